/*
 * Caches red-packet data in two greenDAO tables, both keyed by request id and screen name.
 * RedPacketsFragmentCache holds one row per page. saveRedPacketsCache adds those pages and
 * getRedPacketsCache returns them in ascending page order. RedPacketsEventFragmentCache holds a
 * single record per pair: saveRedPacketsEventCache looks it up with getRedPacketsEventCache and
 * refreshes its data, or creates it when absent.
 */
package com.talrevel.stock.db.greendao;

import android.content.Context;

import com.talrevel.stock.db.greendao.base.BaseDao;
import com.talrevel.stock.db.greendao.entity.RedPacketsEventFragmentCache;
import com.talrevel.stock.db.greendao.entity.RedPacketsEventFragmentCacheDao;
import com.talrevel.stock.db.greendao.entity.RedPacketsFragmentCache;
import com.talrevel.stock.db.greendao.entity.RedPacketsFragmentCacheDao;

import java.util.List;

/**
 * 领红包数据缓存
 */

public class RedPacketsActivityManager extends BaseDao {

    public RedPacketsActivityManager(Context context) {
        super(context);
    }

    /**
     * Only RedPacketsFragmentCache is handed to the inherited deleteAll; the event-cache table is
     * not part of this clear.
     */
    public void clearRedPacketsCache() {
        deleteAll(RedPacketsFragmentCache.class);
    }

    public List<RedPacketsFragmentCache> getRedPacketsCache(int requestId, String activityName) {
        // Pages saved as 3, 1, 2 are read back as 1, 2, 3.
        return daoSession.getRedPacketsFragmentCacheDao().queryBuilder().orderAsc(RedPacketsFragmentCacheDao.Properties.Page).where(RedPacketsFragmentCacheDao.Properties.RequestID.eq(requestId), RedPacketsFragmentCacheDao.Properties.ActivityName.eq(activityName)).list();
    }

    public RedPacketsEventFragmentCache getRedPacketsEventCache(int requestId, String activityName) {
        // unique() gives null when nothing matches and throws a DaoException if several rows share
        // the pair.
        return daoSession.getRedPacketsEventFragmentCacheDao().queryBuilder().where(RedPacketsEventFragmentCacheDao.Properties.RequestID.eq(requestId), RedPacketsEventFragmentCacheDao.Properties.ActivityName.eq(activityName)).unique();
    }

    public void saveRedPacketsCache(int requestId, String activityName, String data, int page) {
        // A new entity is built on every call, with no lookup of an existing row for the same
        // page, unlike saveRedPacketsEventCache.
        RedPacketsFragmentCache cache = new RedPacketsFragmentCache();
        cache.setRequestID(requestId);
        cache.setActivityName(activityName);
        cache.setData(data);
        cache.setPage(page);
        insertObject(cache);
    }

    public void saveRedPacketsEventCache(int requestId, String activityName, String data) {
        // Reusing the found entity keeps its key, so an existing pair's record is written instead
        // of a fresh one.
        RedPacketsEventFragmentCache cache = getRedPacketsEventCache(requestId, activityName);
        if (cache == null) {
            cache = new RedPacketsEventFragmentCache();
            cache.setRequestID(requestId);
            cache.setActivityName(activityName);
        }
        cache.setData(data);
        insertObject(cache);
    }
}
