// Stand-in for LitePal (org.litepal), which no registry serves: maps a model class to its table:
// the table is named after the class, with an "id" key and one column per stored field (numbers,
// booleans, text), read and written by reflection.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ModelTable {

    private static final ConcurrentHashMap<Class<?>, ModelTable> TABLES = new ConcurrentHashMap<>();

    private final Class<?> modelClass;
    private final String name;
    private final List<Field> fields = new ArrayList<>();

    public static ModelTable of(Class<?> modelClass) {
        ModelTable table = TABLES.get(modelClass);
        if (table == null) {
            table = new ModelTable(modelClass);
            TABLES.put(modelClass, table);
        }
        return table;
    }

    private ModelTable(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.name = modelClass.getSimpleName();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                // Fields whose type sqlType does not list, such as java.util.Date or references to
                // other models, get no column, so they are neither saved nor read here. LitePal,
                // by contrast, stores Date fields and maps associations between model classes.
                if (sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
    }

    public String name() {
        return name;
    }

    public List<String> createStatements() {
        List<String> sql = new ArrayList<>();
        // IF NOT EXISTS leaves an existing table as it is, so a field added to the model later
        // gets no column, and query skips it. LitePal instead alters its tables when the version
        // in litepal.xml is raised.
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields) create.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        sql.add(create.append(')').toString());
        for (Field f : fields) {
            Column column = f.getAnnotation(Column.class);
            if (column != null && column.index()) {
                sql.add("CREATE INDEX IF NOT EXISTS " + name + "_" + f.getName() + " ON " + name + " (" + f.getName() + ")");
            }
        }
        return sql;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) return "INTEGER";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        if (type == String.class || type == char.class || type == Character.class) return "TEXT";
        return null;
    }

    ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields) {
                Object v = f.get(model);
                String key = f.getName();
                if (v == null) values.putNull(key);
                else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
                else if (v instanceof Integer || v instanceof Short || v instanceof Byte) values.put(key, ((Number) v).intValue());
                else if (v instanceof Long) values.put(key, (Long) v);
                else if (v instanceof Float) values.put(key, (Float) v);
                else if (v instanceof Double) values.put(key, (Double) v);
                else values.put(key, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Rows of this table as model objects; where takes "?" placeholders filled from args. */
    @SuppressWarnings("unchecked")
    public <T> List<T> query(SQLiteDatabase db, String where, String[] args, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(name, null, where, args, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                T model = (T) newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0) continue;
                    if (cursor.isNull(i)) {
                        if (!f.getType().isPrimitive()) f.set(model, null);
                        continue;
                    }
                    f.set(model, read(cursor, i, f.getType()));
                }
                if (model instanceof LitePalSupport) {
                    ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private Object newInstance() throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> constructor = modelClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (type == int.class || type == Integer.class) return c.getInt(i);
        if (type == long.class || type == Long.class) return c.getLong(i);
        if (type == short.class || type == Short.class) return c.getShort(i);
        if (type == byte.class || type == Byte.class) return (byte) c.getInt(i);
        if (type == boolean.class || type == Boolean.class) return c.getInt(i) != 0;
        if (type == float.class || type == Float.class) return c.getFloat(i);
        if (type == double.class || type == Double.class) return c.getDouble(i);
        if (type == char.class || type == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        return c.getString(i);
    }

    public static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) return null;
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
