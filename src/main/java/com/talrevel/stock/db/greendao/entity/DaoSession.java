/*
 * Gives one unit of work its own set of the thirteen cache DAOs over a shared database. The
 * constructor takes the DaoConfig map filled by DaoMaster and clones each entry, so the identity
 * scope set up on the clone belongs to this session only. It then builds each DAO from its clone
 * and registers it under its entity class, so the generic AbstractDaoSession methods can find the
 * DAO for an entity. Two sessions from one DaoMaster share the database but keep separate entity
 * caches. clear() empties those caches and leaves the database untouched.
 */
package com.talrevel.stock.db.greendao.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity scope for one
     * table.
     */
    private final DaoConfig dynamicActivityCacheDaoConfig;
    private final DaoConfig findDynamicCacheDaoConfig;
    private final DaoConfig geniusActivityCacheDaoConfig;
    private final DaoConfig messageCenterActivityCacheDaoConfig;
    private final DaoConfig myStockEventCacheDaoConfig;
    private final DaoConfig myTabActivityCacheDaoConfig;
    private final DaoConfig quoteActivityCacheDaoConfig;
    private final DaoConfig redPacketsEventFragmentCacheDaoConfig;
    private final DaoConfig redPacketsFragmentCacheDaoConfig;
    private final DaoConfig tradeTabActivityCacheDaoConfig;
    private final DaoConfig userIdCacheDaoConfig;
    private final DaoConfig userLoginInfoCacheDaoConfig;
    private final DaoConfig userTopicActivityCacheDaoConfig;

    /**
     * Created once in the constructor and never replaced, so each getter returns the same DAO for
     * the session's lifetime.
     */
    private final DynamicActivityCacheDao dynamicActivityCacheDao;
    private final FindDynamicCacheDao findDynamicCacheDao;
    private final GeniusActivityCacheDao geniusActivityCacheDao;
    private final MessageCenterActivityCacheDao messageCenterActivityCacheDao;
    private final MyStockEventCacheDao myStockEventCacheDao;
    private final MyTabActivityCacheDao myTabActivityCacheDao;
    private final QuoteActivityCacheDao quoteActivityCacheDao;
    private final RedPacketsEventFragmentCacheDao redPacketsEventFragmentCacheDao;
    private final RedPacketsFragmentCacheDao redPacketsFragmentCacheDao;
    private final TradeTabActivityCacheDao tradeTabActivityCacheDao;
    private final UserIdCacheDao userIdCacheDao;
    private final UserLoginInfoCacheDao userLoginInfoCacheDao;
    private final UserTopicActivityCacheDao userTopicActivityCacheDao;

    /**
     * daoConfigMap must contain an entry for every DAO class used below; a missing key makes get
     * return null and clone throw a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the shared config in the master's map;
        // without it a second session would overwrite the first one's scope.
        dynamicActivityCacheDaoConfig = daoConfigMap.get(DynamicActivityCacheDao.class).clone();
        // With IdentityScopeType.Session the config gets a scope that caches entities by key; with
        // None no caching is set up.
        dynamicActivityCacheDaoConfig.initIdentityScope(type);

        findDynamicCacheDaoConfig = daoConfigMap.get(FindDynamicCacheDao.class).clone();
        findDynamicCacheDaoConfig.initIdentityScope(type);

        geniusActivityCacheDaoConfig = daoConfigMap.get(GeniusActivityCacheDao.class).clone();
        geniusActivityCacheDaoConfig.initIdentityScope(type);

        messageCenterActivityCacheDaoConfig = daoConfigMap.get(MessageCenterActivityCacheDao.class).clone();
        messageCenterActivityCacheDaoConfig.initIdentityScope(type);

        myStockEventCacheDaoConfig = daoConfigMap.get(MyStockEventCacheDao.class).clone();
        myStockEventCacheDaoConfig.initIdentityScope(type);

        myTabActivityCacheDaoConfig = daoConfigMap.get(MyTabActivityCacheDao.class).clone();
        myTabActivityCacheDaoConfig.initIdentityScope(type);

        quoteActivityCacheDaoConfig = daoConfigMap.get(QuoteActivityCacheDao.class).clone();
        quoteActivityCacheDaoConfig.initIdentityScope(type);

        redPacketsEventFragmentCacheDaoConfig = daoConfigMap.get(RedPacketsEventFragmentCacheDao.class).clone();
        redPacketsEventFragmentCacheDaoConfig.initIdentityScope(type);

        redPacketsFragmentCacheDaoConfig = daoConfigMap.get(RedPacketsFragmentCacheDao.class).clone();
        redPacketsFragmentCacheDaoConfig.initIdentityScope(type);

        tradeTabActivityCacheDaoConfig = daoConfigMap.get(TradeTabActivityCacheDao.class).clone();
        tradeTabActivityCacheDaoConfig.initIdentityScope(type);

        userIdCacheDaoConfig = daoConfigMap.get(UserIdCacheDao.class).clone();
        userIdCacheDaoConfig.initIdentityScope(type);

        userLoginInfoCacheDaoConfig = daoConfigMap.get(UserLoginInfoCacheDao.class).clone();
        userLoginInfoCacheDaoConfig.initIdentityScope(type);

        userTopicActivityCacheDaoConfig = daoConfigMap.get(UserTopicActivityCacheDao.class).clone();
        userTopicActivityCacheDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, since each DAO takes its
        // config and this session.
        dynamicActivityCacheDao = new DynamicActivityCacheDao(dynamicActivityCacheDaoConfig, this);
        findDynamicCacheDao = new FindDynamicCacheDao(findDynamicCacheDaoConfig, this);
        geniusActivityCacheDao = new GeniusActivityCacheDao(geniusActivityCacheDaoConfig, this);
        messageCenterActivityCacheDao = new MessageCenterActivityCacheDao(messageCenterActivityCacheDaoConfig, this);
        myStockEventCacheDao = new MyStockEventCacheDao(myStockEventCacheDaoConfig, this);
        myTabActivityCacheDao = new MyTabActivityCacheDao(myTabActivityCacheDaoConfig, this);
        quoteActivityCacheDao = new QuoteActivityCacheDao(quoteActivityCacheDaoConfig, this);
        redPacketsEventFragmentCacheDao = new RedPacketsEventFragmentCacheDao(redPacketsEventFragmentCacheDaoConfig, this);
        redPacketsFragmentCacheDao = new RedPacketsFragmentCacheDao(redPacketsFragmentCacheDaoConfig, this);
        tradeTabActivityCacheDao = new TradeTabActivityCacheDao(tradeTabActivityCacheDaoConfig, this);
        userIdCacheDao = new UserIdCacheDao(userIdCacheDaoConfig, this);
        userLoginInfoCacheDao = new UserLoginInfoCacheDao(userLoginInfoCacheDaoConfig, this);
        userTopicActivityCacheDao = new UserTopicActivityCacheDao(userTopicActivityCacheDaoConfig, this);

        // Keyed by entity class, so the session's generic methods, such as insert(entity), pick
        // the DAO from the entity's class.
        registerDao(DynamicActivityCache.class, dynamicActivityCacheDao);
        registerDao(FindDynamicCache.class, findDynamicCacheDao);
        registerDao(GeniusActivityCache.class, geniusActivityCacheDao);
        registerDao(MessageCenterActivityCache.class, messageCenterActivityCacheDao);
        registerDao(MyStockEventCache.class, myStockEventCacheDao);
        registerDao(MyTabActivityCache.class, myTabActivityCacheDao);
        registerDao(QuoteActivityCache.class, quoteActivityCacheDao);
        registerDao(RedPacketsEventFragmentCache.class, redPacketsEventFragmentCacheDao);
        registerDao(RedPacketsFragmentCache.class, redPacketsFragmentCacheDao);
        registerDao(TradeTabActivityCache.class, tradeTabActivityCacheDao);
        registerDao(UserIdCache.class, userIdCacheDao);
        registerDao(UserLoginInfoCache.class, userLoginInfoCacheDao);
        registerDao(UserTopicActivityCache.class, userTopicActivityCacheDao);
    }

    /**
     * Empties the entity caches of all thirteen configs; later loads read the rows from the
     * database again instead of returning cached objects, which matters after rows were changed
     * outside this session.
     */
    public void clear() {
        dynamicActivityCacheDaoConfig.clearIdentityScope();
        findDynamicCacheDaoConfig.clearIdentityScope();
        geniusActivityCacheDaoConfig.clearIdentityScope();
        messageCenterActivityCacheDaoConfig.clearIdentityScope();
        myStockEventCacheDaoConfig.clearIdentityScope();
        myTabActivityCacheDaoConfig.clearIdentityScope();
        quoteActivityCacheDaoConfig.clearIdentityScope();
        redPacketsEventFragmentCacheDaoConfig.clearIdentityScope();
        redPacketsFragmentCacheDaoConfig.clearIdentityScope();
        tradeTabActivityCacheDaoConfig.clearIdentityScope();
        userIdCacheDaoConfig.clearIdentityScope();
        userLoginInfoCacheDaoConfig.clearIdentityScope();
        userTopicActivityCacheDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor and creates nothing new.
     */
    public DynamicActivityCacheDao getDynamicActivityCacheDao() {
        return dynamicActivityCacheDao;
    }

    public FindDynamicCacheDao getFindDynamicCacheDao() {
        return findDynamicCacheDao;
    }

    public GeniusActivityCacheDao getGeniusActivityCacheDao() {
        return geniusActivityCacheDao;
    }

    public MessageCenterActivityCacheDao getMessageCenterActivityCacheDao() {
        return messageCenterActivityCacheDao;
    }

    public MyStockEventCacheDao getMyStockEventCacheDao() {
        return myStockEventCacheDao;
    }

    public MyTabActivityCacheDao getMyTabActivityCacheDao() {
        return myTabActivityCacheDao;
    }

    public QuoteActivityCacheDao getQuoteActivityCacheDao() {
        return quoteActivityCacheDao;
    }

    public RedPacketsEventFragmentCacheDao getRedPacketsEventFragmentCacheDao() {
        return redPacketsEventFragmentCacheDao;
    }

    public RedPacketsFragmentCacheDao getRedPacketsFragmentCacheDao() {
        return redPacketsFragmentCacheDao;
    }

    public TradeTabActivityCacheDao getTradeTabActivityCacheDao() {
        return tradeTabActivityCacheDao;
    }

    public UserIdCacheDao getUserIdCacheDao() {
        return userIdCacheDao;
    }

    public UserLoginInfoCacheDao getUserLoginInfoCacheDao() {
        return userLoginInfoCacheDao;
    }

    public UserTopicActivityCacheDao getUserTopicActivityCacheDao() {
        return userTopicActivityCacheDao;
    }

}
