package com.talrevel.stock.db.greendao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_STOCK_EVENT_CACHE".
*/
public class MyStockEventCacheDao extends AbstractDao<MyStockEventCache, Long> {

    public static final String TABLENAME = "MY_STOCK_EVENT_CACHE";

    /**
     * Properties of entity MyStockEventCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Innercode = new Property(1, String.class, "innercode", false, "INNERCODE");
        public final static Property Eventid = new Property(2, String.class, "eventid", false, "EVENTID");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
    }


    public MyStockEventCacheDao(DaoConfig config) {
        super(config);
    }
    
    public MyStockEventCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_STOCK_EVENT_CACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"INNERCODE\" TEXT," + // 1: innercode
                "\"EVENTID\" TEXT," + // 2: eventid
                "\"STATUS\" INTEGER NOT NULL);"); // 3: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_STOCK_EVENT_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyStockEventCache entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String innercode = entity.getInnercode();
        if (innercode != null) {
            stmt.bindString(2, innercode);
        }
 
        String eventid = entity.getEventid();
        if (eventid != null) {
            stmt.bindString(3, eventid);
        }
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyStockEventCache entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String innercode = entity.getInnercode();
        if (innercode != null) {
            stmt.bindString(2, innercode);
        }
 
        String eventid = entity.getEventid();
        if (eventid != null) {
            stmt.bindString(3, eventid);
        }
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MyStockEventCache readEntity(Cursor cursor, int offset) {
        MyStockEventCache entity = new MyStockEventCache(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // innercode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventid
            cursor.getInt(offset + 3) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyStockEventCache entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInnercode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MyStockEventCache entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MyStockEventCache entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyStockEventCache entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
