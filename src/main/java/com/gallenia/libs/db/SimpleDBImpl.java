package com.gallenia.libs.db;

import android.content.Context;

import com.gallenia.libs.db.annotation.Column;
import com.gallenia.libs.db.annotation.Table;
import com.gallenia.libs.log.Tracer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * A single-record store: the fields a subclass marks with {@link Column} are kept under the
 * store named by the subclass's {@link Table}. load() reads them back (a field never saved keeps
 * its initial value) and save() writes them all.
 */
public abstract class SimpleDBImpl {
    private final Context mContext;

    public SimpleDBImpl(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    private String getStoreName() {
        Table table = getClass().getAnnotation(Table.class);
        if (table != null) {
            return table.value();
        }
        return getClass().getName();
    }

    private GlobalDBHelper openStore() {
        return new GlobalDBHelper(mContext, getStoreName());
    }

    /** Reads every column field from the store. */
    protected void load() {
        GlobalDBHelper helper = openStore();
        for (Class<?> c = getClass(); c != null && c != SimpleDBImpl.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                String text = helper.getString(column.value(), null);
                if (text == null) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    setFieldFromText(f, text);
                } catch (Exception e) {
                    Tracer.printStackTrace(e);
                }
            }
        }
    }

    /** Writes every column field to the store. */
    public void save() {
        GlobalDBHelper helper = openStore();
        for (Class<?> c = getClass(); c != null && c != SimpleDBImpl.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(this);
                    helper.setString(column.value(), value == null ? null : value.toString());
                } catch (Exception e) {
                    Tracer.printStackTrace(e);
                }
            }
        }
    }

    private void setFieldFromText(Field f, String text) throws Exception {
        Class<?> type = f.getType();
        if (type == String.class) {
            f.set(this, text);
        } else if (type == int.class || type == Integer.class) {
            f.set(this, Integer.parseInt(text));
        } else if (type == long.class || type == Long.class) {
            f.set(this, Long.parseLong(text));
        } else if (type == boolean.class || type == Boolean.class) {
            f.set(this, Boolean.parseBoolean(text));
        } else if (type == float.class || type == Float.class) {
            f.set(this, Float.parseFloat(text));
        } else if (type == double.class || type == Double.class) {
            f.set(this, Double.parseDouble(text));
        } else if (type == short.class || type == Short.class) {
            f.set(this, Short.parseShort(text));
        } else if (type == JSONObject.class) {
            f.set(this, new JSONObject(text));
        } else if (type == JSONArray.class) {
            f.set(this, new JSONArray(text));
        }
    }
}
