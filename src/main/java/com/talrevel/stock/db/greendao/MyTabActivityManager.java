/*
 * Keeps one cached data string per request id and screen name for the "my" tab. getMyTabCache
 * fetches that record with unique(). saveMyTabCache either refreshes the stored record's data or
 * builds a new record with both keys, then passes it to the inherited insertObject.
 */
package com.talrevel.stock.db.greendao;

import android.content.Context;

import com.talrevel.stock.db.greendao.base.BaseDao;
import com.talrevel.stock.db.greendao.entity.MyTabActivityCache;
import com.talrevel.stock.db.greendao.entity.MyTabActivityCacheDao;

/**
 * 我的tab数据缓存
 */
public class MyTabActivityManager extends BaseDao<MyTabActivityCache> {

    public MyTabActivityManager(Context context) {
        super(context);
    }

    public MyTabActivityCache getMyTabCache(int requestId, String activityName) {
        // unique() yields null when nothing matches and throws a DaoException if several rows
        // share the pair.
        return daoSession.getMyTabActivityCacheDao().queryBuilder().where(MyTabActivityCacheDao.Properties.RequestID.eq(requestId), MyTabActivityCacheDao.Properties.ActivityName.eq(activityName)).unique();
    }

    public void saveMyTabCache(int requestId, String activityName, String data) {
        // Reusing the stored entity keeps its key, so an existing pair is written from that row
        // rather than from a fresh entity.
        MyTabActivityCache myTabActivityCache = getMyTabCache(requestId, activityName);
        if (myTabActivityCache == null) {
            myTabActivityCache = new MyTabActivityCache();
            myTabActivityCache.setRequestID(requestId);
            myTabActivityCache.setActivityName(activityName);
        }
        myTabActivityCache.setData(data);
        insertObject(myTabActivityCache);
    }

}
