/*
 * Manages stored user-id records. It looks records up by user id, lists them all sorted by user
 * id, and deletes one record or the whole table. Batch updates are passed unchanged to the base
 * class.
 */
package com.talrevel.stock.db.greendao;

import android.content.Context;

import com.talrevel.stock.db.greendao.base.BaseDao;
import com.talrevel.stock.db.greendao.entity.UserIdCache;
import com.talrevel.stock.db.greendao.entity.UserIdCacheDao;

import java.util.List;

/**
 * 用户账户缓存和操作管理
 */

public class UserIdManager extends BaseDao<UserIdCache> {
    public UserIdManager(Context context) {
        super(context);
    }


    public void clearUserIdCache() {
        // greenDAO's deleteAll removes every UserIdCache row at once.
        daoSession.deleteAll(UserIdCache.class);
    }


    public void deleteUserIdCatche(UserIdCache bean) {
        // greenDAO's delete works by the entity's key, so bean must be a stored record with its
        // key set.
        daoSession.delete(bean);
    }

    public List<UserIdCache> getListById(String id) {
        // Returns every row with an equal UserId; an id with no rows gives an empty list.
        return daoSession.getUserIdCacheDao().queryBuilder().where(UserIdCacheDao.Properties.UserId.eq(id)).list();
    }

    public List<UserIdCache> getUserList( ) {
        return daoSession.getUserIdCacheDao().queryBuilder().orderAsc(UserIdCacheDao.Properties.UserId).list();
    }

    @Override
    public void updateMultObject(List<UserIdCache> list, Class c) {
        super.updateMultObject(list, c);
    }
}
