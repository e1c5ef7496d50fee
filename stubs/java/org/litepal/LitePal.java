// Stand-in for LitePal (org.litepal), which no registry serves: the static query and update API the
// app calls. Rows live in SQLite (see tablemanager.Connector); conditions are a where clause with "?"
// placeholders followed by their values, which are passed as SQL parameters.
package org.litepal;

import android.content.ContentValues;

import org.litepal.crud.ModelTable;
import org.litepal.tablemanager.Connector;

import java.util.List;

public class LitePal {

    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    public static FluentQuery order(String column) {
        FluentQuery query = new FluentQuery();
        query.orderBy = column;
        return query;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    /** The row with the smallest id, or null. */
    public static <T> T findFirst(Class<T> modelClass) {
        FluentQuery query = new FluentQuery();
        query.orderBy = "id";
        return query.findFirst(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        ModelTable table = ModelTable.of(modelClass);
        return Connector.getDatabase(table).delete(table.name(), ModelTable.where(conditions), ModelTable.args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        ModelTable table = ModelTable.of(modelClass);
        return Connector.getDatabase(table).update(table.name(), values, ModelTable.where(conditions), ModelTable.args(conditions));
    }
}
