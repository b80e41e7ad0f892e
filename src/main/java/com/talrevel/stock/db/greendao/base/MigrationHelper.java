package com.talrevel.stock.db.greendao.base;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Moves each table to the schema of its DAO: the old table is renamed, the new one created, the
 * columns both have copied over, and the old table dropped.
 */
public final class MigrationHelper {

    private static final String TAG = "MigrationHelper";

    /** Logs each step when true. */
    public static boolean DEBUG = false;

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            boolean existed = tableExists(db, table);
            if (existed) {
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            invoke(daoClass, "createTable", db, true);
            if (existed) {
                List<String> oldColumns = columns(db, temp);
                List<String> common = new ArrayList<>();
                List<String> filled = new ArrayList<>();
                List<String> fills = new ArrayList<>();
                for (String column : config.allColumns) {
                    if (oldColumns.contains(column)) {
                        common.add("\"" + column + "\"");
                    } else {
                        String fill = fillValue(db, table, column);
                        if (fill != null) {
                            filled.add("\"" + column + "\"");
                            fills.add(fill);
                        }
                    }
                }
                if (!common.isEmpty()) {
                    String list = join(common);
                    String extraColumns = filled.isEmpty() ? "" : "," + join(filled);
                    String extraValues = fills.isEmpty() ? "" : "," + join(fills);
                    db.execSQL("INSERT INTO \"" + table + "\" (" + list + extraColumns + ") SELECT " + list + extraValues + " FROM \"" + temp + "\"");
                }
                db.execSQL("DROP TABLE \"" + temp + "\"");
            }
            if (DEBUG) {
                Log.d(TAG, "migrated " + table + (existed ? "" : " (new table)"));
            }
        }
    }

    private static void invoke(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            throw new RuntimeException("Cannot call " + name + " of " + daoClass.getName(), e);
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    /** Returns a literal for a NOT NULL column that has no default, or null when none is needed. */
    private static String fillValue(Database db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                if (column.equals(cursor.getString(1))) {
                    if (cursor.getInt(3) == 0 || !cursor.isNull(4)) {
                        return null;
                    }
                    String type = String.valueOf(cursor.getString(2)).toUpperCase(Locale.ROOT);
                    if (type.contains("CHAR") || type.contains("TEXT") || type.contains("CLOB")) {
                        return "''";
                    }
                    return type.contains("BLOB") ? "X''" : "0";
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
