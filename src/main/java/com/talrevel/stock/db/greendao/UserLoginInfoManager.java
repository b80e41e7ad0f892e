/*
 * Stores login records by name. saveLoginInfo updates the first stored record for a name, or
 * inserts a new one when none exists. getLogInfoList returns the records for a name, and
 * clearLoginInfo passes the entity class to the inherited deleteAll.
 */
package com.talrevel.stock.db.greendao;

import android.content.Context;

import com.talrevel.stock.db.greendao.base.BaseDao;
import com.talrevel.stock.db.greendao.entity.UserLoginInfoCache;
import com.talrevel.stock.db.greendao.entity.UserLoginInfoCacheDao;

import java.util.List;

/**
 * 用户登陆信息保存
 */

public class UserLoginInfoManager extends BaseDao<UserLoginInfoCache> {

    public UserLoginInfoManager(Context context) {
        super(context);
    }

    public void clearLoginInfo() {
        deleteAll(UserLoginInfoCache.class);
    }

    public List<UserLoginInfoCache> getLogInfoList(String name) {
        return daoSession.getUserLoginInfoCacheDao().queryBuilder().orderDesc(UserLoginInfoCacheDao.Properties.Name).where(UserLoginInfoCacheDao.Properties.Name.eq(name)).list();
    }

    public void saveLoginInfo(String name, String pwd) {
        // Same query as getLogInfoList; every result has the same Name, so the descending sort
        // does not decide which row comes first.
        List<UserLoginInfoCache> userLoginInfoList = daoSession.getUserLoginInfoCacheDao().queryBuilder().orderDesc(UserLoginInfoCacheDao.Properties.Name).where(UserLoginInfoCacheDao.Properties.Name.eq(name)).list();
        UserLoginInfoCache userLoginInfoCache = new UserLoginInfoCache(name, pwd);
        // With rows present, only the first is changed, through greenDAO's update, which writes by
        // its key. Otherwise the entity built above is inserted; for two stored rows named "a",
        // one is updated and the other keeps its old pwd.
        if (userLoginInfoList != null && userLoginInfoList.size() > 0) {
            UserLoginInfoCache info = userLoginInfoList.get(0);
            info.setName(name);
            info.setPwd(pwd);
            daoSession.getUserLoginInfoCacheDao().update(info);
        } else {
            insertObject(userLoginInfoCache);
        }
    }

}
