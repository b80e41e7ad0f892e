/*
 * Keeps cached dynamic-feed entries in a greenDAO table keyed by a request id and a screen name.
 * saveDynamicData adds one row per call, tagged with a boundary id. getDynamicData reads a pair's
 * rows sorted on that boundary id, and clearDynamicData deletes exactly the rows that query
 * returns.
 */
package com.talrevel.stock.db.greendao;

import android.content.Context;

import com.talrevel.stock.db.greendao.base.BaseDao;
import com.talrevel.stock.db.greendao.entity.DynamicActivityCache;
import com.talrevel.stock.db.greendao.entity.DynamicActivityCacheDao;

import java.util.List;

/**
 * 功能描述：某个牛人动态缓存管理
 */

public class DynamicActivityManager extends BaseDao {

    public DynamicActivityManager(Context context) {
        super(context);
    }

    /**
     * Deletes the matched rows together in a single transaction through deleteInTx, using the same
     * filter as getDynamicData.
     */
    public void clearDynamicData(int requestId, String activityName) {
        List<DynamicActivityCache> cacheList = getDynamicData(requestId, activityName);
        if (cacheList != null) {
            daoSession.getDynamicActivityCacheDao().deleteInTx(cacheList);
        }
    }

    /**
     * BoundaryId is set from a String, so the descending sort compares text; for example "9" comes
     * before "10".
     */
    public List<DynamicActivityCache> getDynamicData(int requestId, String activityName) {
        return daoSession.getDynamicActivityCacheDao().queryBuilder().orderDesc(DynamicActivityCacheDao.Properties.BoundaryId).where(DynamicActivityCacheDao.Properties.RequestID.eq(requestId), DynamicActivityCacheDao.Properties.ActivityName.eq(activityName)).list();
    }

    public void saveDynamicData(int requestId, String activityName, String data, String boundaryId) {
        // A new entity is built on every call, with no lookup of an earlier row for the same
        // boundary id.
        DynamicActivityCache activityCache = new DynamicActivityCache();
        activityCache.setRequestID(requestId);
        activityCache.setActivityName(activityName);
        activityCache.setData(data);
        activityCache.setBoundaryId(boundaryId);
        insertObject(activityCache);
    }
}
