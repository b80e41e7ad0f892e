package com.talrevel.stock.db.greendao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GENIUS_ACTIVITY_CACHE".
*/
public class GeniusActivityCacheDao extends AbstractDao<GeniusActivityCache, Long> {

    public static final String TABLENAME = "GENIUS_ACTIVITY_CACHE";

    /**
     * Properties of entity GeniusActivityCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RequestID = new Property(1, int.class, "requestID", false, "REQUEST_ID");
        public final static Property ActivityName = new Property(2, String.class, "activityName", false, "ACTIVITY_NAME");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
    }


    public GeniusActivityCacheDao(DaoConfig config) {
        super(config);
    }
    
    public GeniusActivityCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GENIUS_ACTIVITY_CACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REQUEST_ID\" INTEGER NOT NULL ," + // 1: requestID
                "\"ACTIVITY_NAME\" TEXT," + // 2: activityName
                "\"DATA\" TEXT);"); // 3: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GENIUS_ACTIVITY_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeniusActivityCache entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRequestID());
 
        String activityName = entity.getActivityName();
        if (activityName != null) {
            stmt.bindString(3, activityName);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeniusActivityCache entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRequestID());
 
        String activityName = entity.getActivityName();
        if (activityName != null) {
            stmt.bindString(3, activityName);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GeniusActivityCache readEntity(Cursor cursor, int offset) {
        GeniusActivityCache entity = new GeniusActivityCache(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // requestID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // activityName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeniusActivityCache entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRequestID(cursor.getInt(offset + 1));
        entity.setActivityName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GeniusActivityCache entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GeniusActivityCache entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeniusActivityCache entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
