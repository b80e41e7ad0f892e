package com.gallenia.libs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallenia.libs.log.Tracer;

/**
 * A key/value store kept in the app's global database. Each store name (e.g. a user-info or
 * server-list store) holds its own keys, so equal key names in two stores don't collide.
 */
public class GlobalDBHelper {
    private static final String DB_NAME = "globaldb.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "global_kv";
    private static final String COL_STORE = "store";
    private static final String COL_KEY = "kv_key";
    private static final String COL_VALUE = "kv_value";

    private static OpenHelper sOpenHelper;

    private final String mStoreName;

    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COL_STORE + " TEXT NOT NULL, "
                    + COL_KEY + " TEXT NOT NULL, " + COL_VALUE + " TEXT, PRIMARY KEY ("
                    + COL_STORE + ", " + COL_KEY + "))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }

    private static synchronized OpenHelper getOpenHelper(Context context) {
        if (sOpenHelper == null) {
            sOpenHelper = new OpenHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sOpenHelper;
    }

    private final Context mContext;

    public GlobalDBHelper(Context context, String storeName) {
        mContext = context;
        mStoreName = storeName;
    }

    /** The stored text of key, or defValue when the key was never set. */
    public String getString(String key, String defValue) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getOpenHelper(mContext).getReadableDatabase();
            cursor = db.query(TABLE, new String[]{COL_VALUE}, COL_STORE + " = ? AND " + COL_KEY + " = ?",
                    new String[]{mStoreName, key}, null, null, null);
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defValue;
    }

    public void setString(String key, String value) {
        try {
            SQLiteDatabase db = getOpenHelper(mContext).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COL_STORE, mStoreName);
            values.put(COL_KEY, key);
            values.put(COL_VALUE, value);
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = getString(key, null);
        if (value == null) {
            return defValue;
        }
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public void setBoolean(String key, boolean value) {
        setString(key, value ? "1" : "0");
    }

    public int getInt(String key, int defValue) {
        String value = getString(key, null);
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public void setInt(String key, int value) {
        setString(key, String.valueOf(value));
    }

    public long getLong(String key, long defValue) {
        String value = getString(key, null);
        if (value == null) {
            return defValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public void setLong(String key, long value) {
        setString(key, String.valueOf(value));
    }

    /** Removes key from this store. */
    public void remove(String key) {
        try {
            SQLiteDatabase db = getOpenHelper(mContext).getWritableDatabase();
            db.delete(TABLE, COL_STORE + " = ? AND " + COL_KEY + " = ?", new String[]{mStoreName, key});
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }
    }
}
