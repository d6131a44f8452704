// Stand-in for ActiveAndroid (not served): a small working replacement over android.database.sqlite.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the one app database; tables are created lazily by Model per database.
 */
public final class ActiveAndroid {

    static SQLiteDatabase db;
    static final Set<Class<?>> createdTables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        db = context.openOrCreateDatabase("activeandroid.db", Context.MODE_PRIVATE, null);
        createdTables.clear();
    }

    public static void dispose() {
        if (db != null) {
            db.close();
        }
        db = null;
        createdTables.clear();
    }

    public static void beginTransaction() {
        db.beginTransaction();
    }

    public static void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public static void endTransaction() {
        db.endTransaction();
    }
}
