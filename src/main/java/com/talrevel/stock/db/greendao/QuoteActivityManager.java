/*
 * Keeps one cached quote-data string per request id and screen name. getQuoteCache fetches the
 * record with unique(). saveQuoteCache refreshes that record's data, or creates a new record with
 * both keys, before passing it to the inherited insertObject.
 */
package com.talrevel.stock.db.greendao;

import android.content.Context;

import com.talrevel.stock.db.greendao.base.BaseDao;
import com.talrevel.stock.db.greendao.entity.QuoteActivityCache;
import com.talrevel.stock.db.greendao.entity.QuoteActivityCacheDao;

/**
 * 行情数据缓存
 */

public class QuoteActivityManager extends BaseDao {

    public QuoteActivityManager(Context context) {
        super(context);
    }

    public QuoteActivityCache getQuoteCache(int requestId, String activityName) {
        // Returns null when no row matches the pair; more than one match makes unique() throw a
        // DaoException.
        return daoSession.getQuoteActivityCacheDao().queryBuilder().where(QuoteActivityCacheDao.Properties.RequestID.eq(requestId), QuoteActivityCacheDao.Properties.ActivityName.eq(activityName)).unique();
    }

    public void saveQuoteCache(int requestId, String activityName, String data) {
        // The found entity keeps its key, so saving an existing pair writes that row instead of
        // building a second one.
        QuoteActivityCache quoteActivityCache = getQuoteCache(requestId, activityName);
        if (quoteActivityCache == null) {
            quoteActivityCache = new QuoteActivityCache();
            quoteActivityCache.setRequestID(requestId);
            quoteActivityCache.setActivityName(activityName);
        }
        quoteActivityCache.setData(data);
        insertObject(quoteActivityCache);
    }
}
