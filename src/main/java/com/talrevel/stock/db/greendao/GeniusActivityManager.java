/*
 * Caches genius-finder data in two greenDAO tables, both keyed by request id and screen name.
 * GeniusActivityCache keeps one record per pair: saveFindCache looks it up with getFindCache and
 * rewrites its data. FindDynamicCache keeps one record per page. saveFindDynamicCache adds those
 * pages and getFindDynamicCache reads them back in ascending page order. clearFindDynamicCache
 * passes that entity class to the inherited deleteAll.
 */
package com.talrevel.stock.db.greendao;

import android.content.Context;

import com.talrevel.stock.db.greendao.base.BaseDao;
import com.talrevel.stock.db.greendao.entity.FindDynamicCache;
import com.talrevel.stock.db.greendao.entity.FindDynamicCacheDao;
import com.talrevel.stock.db.greendao.entity.GeniusActivityCache;
import com.talrevel.stock.db.greendao.entity.GeniusActivityCacheDao;

import java.util.List;

/**
 * 找牛人数据缓存
 */

public class GeniusActivityManager extends BaseDao {

    public GeniusActivityManager(Context context) {
        super(context);
    }

    public void clearFindDynamicCache() {
        deleteAll(FindDynamicCache.class);
    }

    /**
     * unique() returns null when no row matches and throws a DaoException when more than one does,
     * so callers must handle a null result.
     */
    public GeniusActivityCache getFindCache(int requestId, String activityName) {
        return daoSession.getGeniusActivityCacheDao().queryBuilder().where(GeniusActivityCacheDao.Properties.RequestID.eq(requestId), GeniusActivityCacheDao.Properties.ActivityName.eq(activityName)).unique();
    }

    public List<FindDynamicCache> getFindDynamicCache(int requestId, String activityName) {
        // Sorting by Page returns pages saved in the order 3, 1, 2 as 1, 2, 3.
        return daoSession.getFindDynamicCacheDao().queryBuilder().orderAsc(FindDynamicCacheDao.Properties.Page).where(FindDynamicCacheDao.Properties.RequestID.eq(requestId), FindDynamicCacheDao.Properties.ActivityName.eq(activityName)).list();
    }

    public void saveFindCache(int requestId, String activityName, String data) {
        // Reusing the found entity keeps its primary key, so insertOrReplace overwrites that row
        // instead of adding a second one for the pair, which would make later unique() lookups
        // throw.
        GeniusActivityCache geniusActivityCache = getFindCache(requestId, activityName);
        if (geniusActivityCache == null) {
            geniusActivityCache = new GeniusActivityCache();
            geniusActivityCache.setRequestID(requestId);
            geniusActivityCache.setActivityName(activityName);
        }
        geniusActivityCache.setData(data);
        daoSession.insertOrReplace(geniusActivityCache);
    }

    public void saveFindDynamicCache(int requestId, String activityName, String data, int page) {
        FindDynamicCache findDynamicCache = new FindDynamicCache();
        findDynamicCache.setRequestID(requestId);
        findDynamicCache.setActivityName(activityName);
        findDynamicCache.setData(data);
        findDynamicCache.setPage(page);
        daoSession.insertOrReplace(findDynamicCache);
    }
}
