/*
 * Caches message-center data page by page. saveMessageCache builds a fresh entity for each page
 * and hands it to the inherited insertObject. getMessageCache returns a screen's pages in
 * ascending page order, and clearMessageCache empties the table.
 */
package com.talrevel.stock.db.greendao;

import android.content.Context;

import com.talrevel.stock.db.greendao.base.BaseDao;
import com.talrevel.stock.db.greendao.entity.MessageCenterActivityCache;
import com.talrevel.stock.db.greendao.entity.MessageCenterActivityCacheDao;

import java.util.List;

/**
 * 消息中心数据缓存
 */

public class MessageCenterActivityManager extends BaseDao<MessageCenterActivityCache> {

    public MessageCenterActivityManager(Context context) {
        super(context);
    }

    public void clearMessageCache() {
        // greenDAO's deleteAll removes every row of this entity, across all request ids and screen
        // names, not only one screen's pages.
        daoSession.deleteAll(MessageCenterActivityCache.class);
    }

    public List<MessageCenterActivityCache> getMessageCache(int requestId, String activityName) {
        // Pages stored as 2 and then 1 come back as 1, 2; a pair with no rows gives an empty list.
        return daoSession.getMessageCenterActivityCacheDao().queryBuilder().orderAsc(MessageCenterActivityCacheDao.Properties.Page).where(MessageCenterActivityCacheDao.Properties.RequestID.eq(requestId), MessageCenterActivityCacheDao.Properties.ActivityName.eq(activityName)).list();
    }

    public void saveMessageCache(int requestId, String activityName, String data, int page) {
        MessageCenterActivityCache cache = new MessageCenterActivityCache();
        cache.setRequestID(requestId);
        cache.setActivityName(activityName);
        cache.setData(data);
        cache.setPage(page);
        insertObject(cache);
    }

}
