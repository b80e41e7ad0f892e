package com.talrevel.trade.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrevel.trade.db.annotation.Column2;
import com.talrevel.trade.db.annotation.Table2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A small object store on SQLite. A class annotated with Table2 is kept in that table, one column
 * per field annotated with Column2 (int, long, boolean, float, double and String fields); the
 * table is created on first use. The open and upgrade listeners of the builder run when the
 * database is opened or its version goes up.
 */
public class TradeDatabase {

    public interface DbOpenListener {
        void onDbOpened(TradeDatabase db);
    }

    public interface DbUpgradeListener {
        void onUpgrade(TradeDatabase db, int oldVersion, int newVersion);
    }

    public static class Builder {
        private String dbName = "trade.db";
        private int dbVersion = 1;
        private DbOpenListener dbOpenListener;
        private DbUpgradeListener dbUpgradeListener;

        public Builder setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public Builder setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public Builder setDbOpenListener(DbOpenListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }

        public Builder setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }

        String getDbName() {
            return dbName;
        }
    }

    private final SQLiteDatabase database;

    TradeDatabase(Context context, final Builder builder) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, builder.dbName, null, builder.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (builder.dbUpgradeListener != null) {
                    builder.dbUpgradeListener.onUpgrade(new TradeDatabase(db), oldVersion, newVersion);
                }
            }
        };
        database = helper.getWritableDatabase();
        if (builder.dbOpenListener != null) {
            builder.dbOpenListener.onDbOpened(this);
        }
    }

    private TradeDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Every stored object of the class; an empty list when its table holds none, and null when the
     * table was never made (nothing of the class stored yet), so a caller can tell "never stored"
     * from "stored empty".
     */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        String table = tableName(entityType);
        if (!tableExists(table)) {
            return null;
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.query(table, null, null, null, null, null, null)) {
            List<Field> fields = columns(entityType);
            while (cursor.moveToNext()) {
                T entity = entityType.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getAnnotation(Column2.class).name());
                    if (index >= 0 && !cursor.isNull(index)) {
                        readColumn(cursor, index, field, entity);
                    }
                }
                result.add(entity);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    /** Stores each object (or every object of a collection), replacing rows with the same id. */
    public void saveOrUpdate(Object entityOrList) throws DbException {
        if (entityOrList == null) {
            return;
        }
        Collection<?> entities = entityOrList instanceof Collection
                ? (Collection<?>) entityOrList : Collections.singletonList(entityOrList);
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                Class<?> type = entity.getClass();
                createTableIfNeeded(type);
                ContentValues values = new ContentValues();
                for (Field field : columns(type)) {
                    Column2 column = field.getAnnotation(Column2.class);
                    if (column.isId() && column.autoGen()) {
                        continue;
                    }
                    putColumn(values, column.name(), field.get(entity));
                }
                database.insertWithOnConflict(tableName(type), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        try {
            database.execSQL("DROP TABLE IF EXISTS \"" + tableName(entityType) + "\"");
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(String table) throws DbException {
        try (Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
            return cursor.moveToFirst();
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void createTableIfNeeded(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(entityType)).append("\" (");
        List<Field> fields = columns(entityType);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Column2 column = field.getAnnotation(Column2.class);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(column.name()).append("\" ").append(sqlType(field.getType()));
            if (column.isId()) {
                sql.append(column.autoGen() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static String tableName(Class<?> entityType) throws DbException {
        Table2 table = entityType.getAnnotation(Table2.class);
        if (table == null) {
            throw new DbException(entityType.getName() + " has no @Table2");
        }
        return table.name();
    }

    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column2.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static void putColumn(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Long) {
            values.put(name, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(name, ((Number) value).doubleValue());
        } else {
            values.put(name, value.toString());
        }
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (type == String.class) {
            field.set(entity, cursor.getString(index));
        }
    }
}
