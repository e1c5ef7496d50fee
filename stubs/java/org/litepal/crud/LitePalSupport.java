// Stand-in for LitePal (org.litepal), which no registry serves: the base of stored models; save()
// inserts the object as a row of its class's table, or updates its row once it has one; delete()
// removes that row.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

public class LitePalSupport {

    /** The row id; 0 until the object is saved or read from the table. */
    long baseObjId;

    public boolean save() {
        try {
            ModelTable table = ModelTable.of(getClass());
            SQLiteDatabase db = Connector.getDatabase(table);
            if (baseObjId > 0) {
                return db.update(table.name(), table.values(this), "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insert(table.name(), null, table.values(this));
            if (id == -1) return false;
            baseObjId = id;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public int delete() {
        if (baseObjId <= 0) return 0;
        ModelTable table = ModelTable.of(getClass());
        int rows = Connector.getDatabase(table).delete(table.name(), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
