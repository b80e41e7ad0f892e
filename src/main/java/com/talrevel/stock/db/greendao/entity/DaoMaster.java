/*
 * Defines the schema of a local SQLite cache for greenDAO: its version number and the DDL for
 * thirteen cache tables, each delegated to its own DAO class. An open helper opens the database
 * file and creates or rebuilds the tables. A DaoMaster built on that database registers every DAO
 * class, which fills the inherited daoConfigMap. newSession then hands that map and the same
 * database to a DaoSession. The tables must exist before a session reads or writes, so the
 * database has to come from one of the helpers here.
 */
package com.talrevel.stock.db.greendao.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to the open helper, which compares it with the version
     * stored in the database file; a file at version 3 opened here calls onUpgrade(db, 3, 4).
     */
    public static final int SCHEMA_VERSION = 4;

    /**
     * With ifNotExists true each CREATE gets IF NOT EXISTS, so calling this again over existing
     * tables does nothing; with false, as in onCreate, a CREATE fails if its table is already
     * there.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DynamicActivityCacheDao.createTable(db, ifNotExists);
        FindDynamicCacheDao.createTable(db, ifNotExists);
        GeniusActivityCacheDao.createTable(db, ifNotExists);
        MessageCenterActivityCacheDao.createTable(db, ifNotExists);
        MyStockEventCacheDao.createTable(db, ifNotExists);
        MyTabActivityCacheDao.createTable(db, ifNotExists);
        QuoteActivityCacheDao.createTable(db, ifNotExists);
        RedPacketsEventFragmentCacheDao.createTable(db, ifNotExists);
        RedPacketsFragmentCacheDao.createTable(db, ifNotExists);
        TradeTabActivityCacheDao.createTable(db, ifNotExists);
        UserIdCacheDao.createTable(db, ifNotExists);
        UserLoginInfoCacheDao.createTable(db, ifNotExists);
        UserTopicActivityCacheDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists true a missing table is skipped instead of making DROP TABLE throw.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        DynamicActivityCacheDao.dropTable(db, ifExists);
        FindDynamicCacheDao.dropTable(db, ifExists);
        GeniusActivityCacheDao.dropTable(db, ifExists);
        MessageCenterActivityCacheDao.dropTable(db, ifExists);
        MyStockEventCacheDao.dropTable(db, ifExists);
        MyTabActivityCacheDao.dropTable(db, ifExists);
        QuoteActivityCacheDao.dropTable(db, ifExists);
        RedPacketsEventFragmentCacheDao.dropTable(db, ifExists);
        RedPacketsFragmentCacheDao.dropTable(db, ifExists);
        TradeTabActivityCacheDao.dropTable(db, ifExists);
        UserIdCacheDao.dropTable(db, ifExists);
        UserLoginInfoCacheDao.dropTable(db, ifExists);
        UserTopicActivityCacheDao.dropTable(db, ifExists);
    }

    /**
     * Each call builds a new DevOpenHelper and DaoMaster; opening a file from an older schema
     * version through it drops every table and its rows.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

    /**
     * Wraps the platform database in greenDAO's StandardDatabase adapter so both constructors end
     * in the same registration code.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * registerDaoClass builds one DaoConfig per DAO class and stores it in daoConfigMap under that
     * class; DaoSession looks up each of these keys, so a DAO that is not registered here gets
     * null from the map and fails when its config is cloned.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DynamicActivityCacheDao.class);
        registerDaoClass(FindDynamicCacheDao.class);
        registerDaoClass(GeniusActivityCacheDao.class);
        registerDaoClass(MessageCenterActivityCacheDao.class);
        registerDaoClass(MyStockEventCacheDao.class);
        registerDaoClass(MyTabActivityCacheDao.class);
        registerDaoClass(QuoteActivityCacheDao.class);
        registerDaoClass(RedPacketsEventFragmentCacheDao.class);
        registerDaoClass(RedPacketsFragmentCacheDao.class);
        registerDaoClass(TradeTabActivityCacheDao.class);
        registerDaoClass(UserIdCacheDao.class);
        registerDaoClass(UserLoginInfoCacheDao.class);
        registerDaoClass(UserTopicActivityCacheDao.class);
    }

    /**
     * The Session identity scope caches loaded entities by key within the session, so loading the
     * same row twice gives the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Implements only table creation; onUpgrade is left to subclasses, and DevOpenHelper is the
     * one defined here.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only when the database file has no schema yet, so plain CREATE without
            // IF NOT EXISTS is used.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every cached row is discarded on any version change; ifExists true lets the drop run
            // even if some tables were never created, and onCreate then rebuilds them at the
            // current version.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
