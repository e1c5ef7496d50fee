// Stand-in for LitePal (org.litepal), which no registry serves: a query being built by
// LitePal.where / LitePal.order, run by find or findFirst.
package org.litepal;

import org.litepal.crud.ModelTable;
import org.litepal.tablemanager.Connector;

import java.util.List;

public class FluentQuery {

    String[] conditions;
    String orderBy;
    String limit;

    FluentQuery() {
    }

    public FluentQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        ModelTable table = ModelTable.of(modelClass);
        return table.query(Connector.getDatabase(table), ModelTable.where(conditions), ModelTable.args(conditions), orderBy, limit);
    }

    /** The first row the query finds, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        String saved = limit;
        limit = "1";
        List<T> list = find(modelClass);
        limit = saved;
        return list.isEmpty() ? null : list.get(0);
    }
}
