package com.gallenia.libs.db;

import android.content.Context;

import com.gallenia.libs.log.Tracer;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives one loaded instance per {@link SimpleDBImpl} class, so every caller shares (and saves)
 * the same record.
 */
public class SimpleDBFactory {
    private static SimpleDBFactory sInstance;

    private final Map<Class<?>, SimpleDBImpl> mDBs = new HashMap<Class<?>, SimpleDBImpl>();

    private SimpleDBFactory() {
    }

    public static synchronized SimpleDBFactory getInstance() {
        if (sInstance == null) {
            sInstance = new SimpleDBFactory();
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SimpleDBImpl> T createDB(Context context, Class<T> clazz) {
        SimpleDBImpl db = mDBs.get(clazz);
        if (db == null) {
            try {
                db = clazz.getConstructor(Context.class).newInstance(context);
                db.load();
                mDBs.put(clazz, db);
            } catch (Exception e) {
                Tracer.printStackTrace(e);
                return null;
            }
        }
        return (T) db;
    }
}
