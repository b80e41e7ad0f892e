package com.talrevel.stock.db.greendao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.db.greendao.entity.DaoMaster;
import com.talrevel.stock.db.greendao.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Base of the cache managers: shares the application's session on "cache.db".
 */
public class BaseDao<T> {

    protected DaoSession daoSession;

    public BaseDao(Context context) {
        MyApplication app = MyApplication.getInstance();
        if (app.daoSession == null) {
            // The database is normally opened at start-up in the main process; open it here
            // otherwise, so the managers work in every process.
            SQLiteDatabase db = new MySQLiteOpenHelper(context.getApplicationContext(), "cache.db", null).getWritableDatabase();
            app.db = db;
            app.daoSession = new DaoMaster(db).newSession();
        }
        daoSession = app.daoSession;
    }

    /** Inserts the entity, or replaces the row with the same key. */
    public void insertObject(T object) {
        if (object != null) {
            daoSession.insertOrReplace(object);
        }
    }

    public void insertMultObject(final List<T> objects) {
        if (objects == null || objects.isEmpty()) {
            return;
        }
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (T object : objects) {
                    daoSession.insertOrReplace(object);
                }
            }
        });
    }

    public void updateObject(T object) {
        if (object != null) {
            daoSession.update(object);
        }
    }

    @SuppressWarnings("unchecked")
    public void updateMultObject(List<T> objects, Class clss) {
        if (objects == null || objects.isEmpty()) {
            return;
        }
        ((AbstractDao<T, ?>) daoSession.getDao(clss)).updateInTx(objects);
    }

    @SuppressWarnings("unchecked")
    public void deleteMultObject(List<T> objects, Class clss) {
        if (objects == null || objects.isEmpty()) {
            return;
        }
        ((AbstractDao<T, ?>) daoSession.getDao(clss)).deleteInTx(objects);
    }

    @SuppressWarnings("unchecked")
    public void deleteAll(Class clss) {
        daoSession.deleteAll(clss);
    }

    @SuppressWarnings("unchecked")
    public List<T> queryAll(Class clss) {
        return (List<T>) daoSession.loadAll(clss);
    }

    /**
     * Drops the entities cached in the session. The database itself stays open, because every
     * manager shares it.
     */
    public void closeDataBase() {
        daoSession.clear();
    }
}
