// Stand-in for LitePal (org.litepal), which no registry serves: opens the app's LitePal database
// (litepal.db in the app's database folder) and creates each model's table on first use.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;
import org.litepal.crud.ModelTable;

import java.util.HashSet;
import java.util.Set;

public class Connector {

    private static final String DB_NAME = "litepal.db";

    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Set<String> createdTables = new HashSet<>();

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            helperContext = context;
            createdTables.clear();
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** The database, with the model's table created if this is its first use. */
    public static synchronized SQLiteDatabase getDatabase(ModelTable table) {
        SQLiteDatabase db = getDatabase();
        if (createdTables.add(table.name())) {
            for (String sql : table.createStatements()) db.execSQL(sql);
        }
        return db;
    }
}
