/*
 * Keeps one cached data string per request id and screen name for the trade tab. getTradeTabCache
 * fetches the record with unique(). saveTradeTabData refreshes that record's data, or builds a new
 * record with both keys, and passes it to the inherited insertObject.
 */
package com.talrevel.stock.db.greendao;

import android.content.Context;

import com.talrevel.stock.db.greendao.base.BaseDao;
import com.talrevel.stock.db.greendao.entity.TradeTabActivityCache;
import com.talrevel.stock.db.greendao.entity.TradeTabActivityCacheDao;

/**
 * tab交易界面数据缓存
 */

public class TradeTabActivityManager extends BaseDao<TradeTabActivityCache> {

    public TradeTabActivityManager(Context context) {
        super(context);
    }

    public TradeTabActivityCache getTradeTabCache(int requestId, String activityName) {
        // Returns null when the pair has no row; several matching rows make unique() throw a
        // DaoException.
        return daoSession.getTradeTabActivityCacheDao().queryBuilder().where(TradeTabActivityCacheDao.Properties.RequestID.eq(requestId), TradeTabActivityCacheDao.Properties.ActivityName.eq(activityName)).unique();
    }

    public void saveTradeTabData(int requestId, String activityName, String data) {
        // The stored entity, with its key, is reused so an existing pair is written from that row
        // rather than from a new entity.
        TradeTabActivityCache tradeTabCache = getTradeTabCache(requestId, activityName);
        if (tradeTabCache == null) {
            tradeTabCache = new TradeTabActivityCache();
            tradeTabCache.setRequestID(requestId);
            tradeTabCache.setActivityName(activityName);
        }
        tradeTabCache.setData(data);
        insertObject(tradeTabCache);
    }

}
