/*
 * Maps DynamicActivityCache objects to the DYNAMIC_ACTIVITY_CACHE table through greenDAO's
 * AbstractDao. createTable and dropTable issue the DDL. The bindValues overloads copy an entity
 * into an insert or update statement by 1-based parameter position. The readEntity methods and
 * readKey build or refill an entity from cursor columns counted from an offset. The column order
 * in Properties, the CREATE statement, the bind positions and the cursor offsets must match, so a
 * column added in one place must be added at the same position in all of them.
 */
package com.talrevel.stock.db.greendao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DYNAMIC_ACTIVITY_CACHE".
*/
public class DynamicActivityCacheDao extends AbstractDao<DynamicActivityCache, Long> {

    public static final String TABLENAME = "DYNAMIC_ACTIVITY_CACHE";

    /**
     * Properties of entity DynamicActivityCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: cursor offset plus 0..4, and bind position
         * minus one; true marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RequestID = new Property(1, int.class, "requestID", false, "REQUEST_ID");
        public final static Property ActivityName = new Property(2, String.class, "activityName", false, "ACTIVITY_NAME");
        public final static Property BoundaryId = new Property(3, String.class, "boundaryId", false, "BOUNDARY_ID");
        public final static Property Data = new Property(4, String.class, "data", false, "DATA");
    }


    public DynamicActivityCacheDao(DaoConfig config) {
        super(config);
    }
    
    public DynamicActivityCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows; REQUEST_ID is NOT NULL
        // because the entity field is a primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"DYNAMIC_ACTIVITY_CACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REQUEST_ID\" INTEGER NOT NULL ," + // 1: requestID
                "\"ACTIVITY_NAME\" TEXT," + // 2: activityName
                "\"BOUNDARY_ID\" TEXT," + // 3: boundaryId
                "\"DATA\" TEXT);"); // 4: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DYNAMIC_ACTIVITY_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DynamicActivityCache entity) {
        // Statements are reused between entities, and null fields below are skipped, not bound;
        // clearing leaves those parameters NULL. Without it, inserting one entity with data "x"
        // and then one with null data would store "x" in the second row too.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRequestID());
 
        String activityName = entity.getActivityName();
        if (activityName != null) {
            stmt.bindString(3, activityName);
        }
 
        String boundaryId = entity.getBoundaryId();
        if (boundaryId != null) {
            stmt.bindString(4, boundaryId);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(5, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DynamicActivityCache entity) {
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
 
        String boundaryId = entity.getBoundaryId();
        if (boundaryId != null) {
            stmt.bindString(4, boundaryId);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(5, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; NULL maps to a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DynamicActivityCache readEntity(Cursor cursor, int offset) {
        // The offset lets entity columns start anywhere in a wider cursor: with offset 3, id is
        // read from column 3 and data from column 7.
        DynamicActivityCache entity = new DynamicActivityCache(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // requestID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // activityName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // boundaryId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DynamicActivityCache entity, int offset) {
        // Refills an existing instance instead of creating one, using the same column offsets as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRequestID(cursor.getInt(offset + 1));
        entity.setActivityName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBoundaryId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DynamicActivityCache entity, long rowId) {
        // rowId is the id SQLite returned for the insert; storing it lets hasKey and getKey treat
        // the entity as saved.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DynamicActivityCache entity) {
        // Returns null for a null entity, while hasKey below calls getId directly and so needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DynamicActivityCache entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
