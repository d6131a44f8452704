// Stand-in for ActiveAndroid (not served): a small working replacement over android.database.sqlite.
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.List;

/**
 * Builds a SELECT * over one model table; where args are bound as strings.
 */
public class Select {

    private Class<? extends Model> type;
    private String where;
    private String[] args;
    private String groupBy;
    private String limit;

    public Select from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    public Select where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // A Boolean argument binds as true or false here, while ActiveAndroid binds it as 1 or
            // 0, the form in which save stores it.
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public Select groupBy(String groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    public Select limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        return (List<T>) Model.query(type, where, args, groupBy, limit);
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = limit(1).execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
