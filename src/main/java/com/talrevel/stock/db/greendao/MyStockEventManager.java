/*
 * Manages cached stock-event rows, each carrying an innercode and an event id. insertStock calls
 * deleteStock first, which passes every stored row with the new entry's innercode for deletion,
 * and then writes the entry. getStockList reads all rows sorted by innercode, or filters by both
 * innercode and event id.
 */
package com.talrevel.stock.db.greendao;

import android.content.Context;

import com.talrevel.stock.db.greendao.base.BaseDao;
import com.talrevel.stock.db.greendao.entity.MyStockEventCache;
import com.talrevel.stock.db.greendao.entity.MyStockEventCacheDao;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class MyStockEventManager extends BaseDao<MyStockEventCache> {
    public MyStockEventManager(Context context) {
        super(context);
    }

    public void deleteStock(MyStockEventCache cache) {
        // Matches on innercode alone, so rows with any event id are collected; rows ("A", "1") and
        // ("A", "2") both match an entry whose innercode is "A".
        List<MyStockEventCache> list = daoSession.getMyStockEventCacheDao().queryBuilder().where(MyStockEventCacheDao.Properties.Innercode.eq(cache.getInnercode())).list();
        if (!CommonUtils.isListEmpty(list)) {
            deleteMultObject(list, MyStockEventCache.class);
        }
    }

    public List<MyStockEventCache> getStockList() {
        return daoSession.getMyStockEventCacheDao().queryBuilder().orderAsc(MyStockEventCacheDao.Properties.Innercode).list();
    }

    public void insertStock(MyStockEventCache cache) {
        // Runs before the write so that rows sharing this innercode go to deletion before
        // insertOrReplace stores the new entry.
        deleteStock(cache);
        daoSession.insertOrReplace(cache);
    }

    @Override
    public void updateObject(MyStockEventCache bean) {
        super.updateObject(bean);
    }

    public List<MyStockEventCache> getStockList(String innercode, String eventid) {
        return daoSession.getMyStockEventCacheDao().queryBuilder().where(MyStockEventCacheDao.Properties.Innercode.eq(innercode), MyStockEventCacheDao.Properties.Eventid.eq(eventid)).list();
    }
}
