package com.talrevel.stock.db.greendao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talrevel.stock.db.greendao.entity.DaoMaster;
import com.talrevel.stock.db.greendao.entity.DynamicActivityCacheDao;
import com.talrevel.stock.db.greendao.entity.FindDynamicCacheDao;
import com.talrevel.stock.db.greendao.entity.GeniusActivityCacheDao;
import com.talrevel.stock.db.greendao.entity.MessageCenterActivityCacheDao;
import com.talrevel.stock.db.greendao.entity.MyStockEventCacheDao;
import com.talrevel.stock.db.greendao.entity.MyTabActivityCacheDao;
import com.talrevel.stock.db.greendao.entity.QuoteActivityCacheDao;
import com.talrevel.stock.db.greendao.entity.RedPacketsEventFragmentCacheDao;
import com.talrevel.stock.db.greendao.entity.RedPacketsFragmentCacheDao;
import com.talrevel.stock.db.greendao.entity.TradeTabActivityCacheDao;
import com.talrevel.stock.db.greendao.entity.UserIdCacheDao;
import com.talrevel.stock.db.greendao.entity.UserLoginInfoCacheDao;
import com.talrevel.stock.db.greendao.entity.UserTopicActivityCacheDao;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of "cache.db" that keeps the rows of every table across a schema upgrade.
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db,
                DynamicActivityCacheDao.class,
                FindDynamicCacheDao.class,
                GeniusActivityCacheDao.class,
                MessageCenterActivityCacheDao.class,
                MyStockEventCacheDao.class,
                MyTabActivityCacheDao.class,
                QuoteActivityCacheDao.class,
                RedPacketsEventFragmentCacheDao.class,
                RedPacketsFragmentCacheDao.class,
                TradeTabActivityCacheDao.class,
                UserIdCacheDao.class,
                UserLoginInfoCacheDao.class,
                UserTopicActivityCacheDao.class);
    }
}
