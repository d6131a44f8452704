// Stand-in for ActiveAndroid (not served): a small working replacement over android.database.sqlite.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the models: @Column fields are stored in the @Table table, keyed by its "Id" column.
 */
public abstract class Model {

    private Long id;

    public void save() {
        SQLiteDatabase db = database(getClass());
        String table = tableName(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                put(values, columnName(field), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (id == null) {
            id = db.insertOrThrow(table, null, values);
        } else {
            db.update(table, values, "Id=?", new String[] {String.valueOf(id)});
        }
    }

    public void delete() {
        database(getClass()).delete(tableName(getClass()), "Id=?", new String[] {String.valueOf(id)});
        id = null;
    }

    /**
     * Runs the query for Select (another package, hence public); not meant for app code.
     */
    public static List<Model> query(Class<? extends Model> type, String where, String[] args,
            String groupBy, String limit) {
        List<Model> rows = new ArrayList<>();
        Cursor cursor = database(type).query(tableName(type), null, where, args, groupBy, null, null, limit);
        try {
            while (cursor.moveToNext()) {
                Model model = type.getDeclaredConstructor().newInstance();
                model.id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                for (Field field : columns(type)) {
                    field.set(model, read(cursor, cursor.getColumnIndexOrThrow(columnName(field)), field.getType()));
                }
                rows.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * Returns the current database, first creating the table and its indexes if not done yet.
     */
    static SQLiteDatabase database(Class<? extends Model> type) {
        SQLiteDatabase db = ActiveAndroid.db;
        // Tables are made here on first use of each model class, with CREATE TABLE IF NOT EXISTS,
        // unlike ActiveAndroid, which creates every model table when its database is first
        // created; an existing table is never altered here, so columns added to a model later are
        // not added to it.
        if (!ActiveAndroid.createdTables.contains(type)) {
            String table = tableName(type);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(columnName(field)).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            for (Field field : columns(type)) {
                if (field.getAnnotation(Column.class).index()) {
                    String column = columnName(field);
                    db.execSQL("CREATE INDEX IF NOT EXISTS index_" + table + "_" + column
                            + " ON " + table + " (" + column + ")");
                }
            }
            ActiveAndroid.createdTables.add(type);
        }
        return db;
    }

    private static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    private static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof java.util.Date) {
            values.put(column, ((java.util.Date) value).getTime());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class) {
            return cursor.getInt(index);
        }
        if (type == long.class) {
            return cursor.getLong(index);
        }
        if (type == boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class) {
            return cursor.getDouble(index);
        }
        // Boxed types such as Integer, Long or Boolean fall through to the string read below,
        // unlike ActiveAndroid, which converts them as it does their primitive types.
        if (cursor.isNull(index)) {
            return null;
        }
        if (type == java.sql.Date.class) {
            return new java.sql.Date(cursor.getLong(index));
        }
        return cursor.getString(index);
    }
}
