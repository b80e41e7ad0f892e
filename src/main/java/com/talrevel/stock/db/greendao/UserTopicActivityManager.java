/*
 * Caches the followed-genius list page by page. saveUserTopicData reads a dataIndex field from the
 * JSON payload and uses it as the page: 0 skips the save, 1 first clears the screen's earlier
 * pages, and any other value adds a page. getUserTopicData returns pages in ascending order.
 * clearUserTopicData deletes exactly those rows in one transaction.
 */
package com.talrevel.stock.db.greendao;

import android.content.Context;

import com.talrevel.stock.db.greendao.base.BaseDao;
import com.talrevel.stock.db.greendao.entity.UserTopicActivityCache;
import com.talrevel.stock.db.greendao.entity.UserTopicActivityCacheDao;

import java.util.List;

import org.json.JSONObject;

/**
 * 我关注的牛人缓存管理
 */

public class UserTopicActivityManager extends BaseDao<UserTopicActivityCache> {

    public UserTopicActivityManager(Context context) {
        super(context);
    }

    public void clearUserTopicData(int requestId, String activityName) {
        List<UserTopicActivityCache> cacheList = getUserTopicData(requestId, activityName);
        // deleteInTx removes the whole matched set in a single transaction.
        if (cacheList != null) {
            daoSession.getUserTopicActivityCacheDao().deleteInTx(cacheList);
        }
    }

    public List<UserTopicActivityCache> getUserTopicData(int requestId, String activityName) {
        return daoSession.getUserTopicActivityCacheDao().queryBuilder().orderAsc(UserTopicActivityCacheDao.Properties.Page).where(UserTopicActivityCacheDao.Properties.RequestID.eq(requestId), UserTopicActivityCacheDao.Properties.ActivityName.eq(activityName)).list();
    }

    public void saveUserTopicData(int requestId, String activityName, String data) {
        try {
            // optInt gives 0 when the key is missing or cannot be read as a number, so such
            // payloads are not saved. A string that is not JSON makes this constructor throw, and
            // the catch ends the call without saving.
            int dataIndex = new JSONObject(data).optInt("dataIndex");
            if (dataIndex == 0) {//数据不缓存，且不删除以前缓存
                return;
            }
            // With pages 1, 2, 3 stored, a new page 1 removes all three and stores itself; a
            // following page 2 is then added beside it.
            if (dataIndex == 1) {
                clearUserTopicData(requestId, activityName);
            }

            UserTopicActivityCache activityCache = new UserTopicActivityCache();
            activityCache.setRequestID(requestId);
            activityCache.setActivityName(activityName);
            activityCache.setData(data);
            activityCache.setPage(dataIndex);
            insertObject(activityCache);
        } catch (Exception e) {
        }
    }


}
