package com.dalredor.pedigree.entity.db;

import java.util.Map;

import k.a.a.c_2;
import k.a.a.j.d_2;
import k.a.a.k.a;

/**
 * Holds one DAO per entity, each built on its own cloned config so sessions do not share
 * per-session state.
 */
public class DaoSession extends c_2 {

    private final a feedMediaDBEntityDaoConfig;
    private final a friendDBEntityDaoConfig;
    private final a insItemDBEntityDaoConfig;
    private final a insPublishDBEntityDaoConfig;
    private final a userInfoDBEntityDaoConfig;

    private final FeedMediaDBEntityDao feedMediaDBEntityDao;
    private final FriendDBEntityDao friendDBEntityDao;
    private final InsItemDBEntityDao insItemDBEntityDao;
    private final InsPublishDBEntityDao insPublishDBEntityDao;
    private final UserInfoDBEntityDao userInfoDBEntityDao;

    public DaoSession(k.a.a.i.a db, d_2 type, Map<Class<? extends k.a.a.a<?, ?>>, a>
            daoConfigMap) {
        super(db);

        // Cloned so that setting the type and later clearing affect only this session, not the
        // shared config in DaoMaster.
        feedMediaDBEntityDaoConfig = daoConfigMap.get(FeedMediaDBEntityDao.class).clone();
        feedMediaDBEntityDaoConfig.g(type);

        friendDBEntityDaoConfig = daoConfigMap.get(FriendDBEntityDao.class).clone();
        friendDBEntityDaoConfig.g(type);

        insItemDBEntityDaoConfig = daoConfigMap.get(InsItemDBEntityDao.class).clone();
        insItemDBEntityDaoConfig.g(type);

        insPublishDBEntityDaoConfig = daoConfigMap.get(InsPublishDBEntityDao.class).clone();
        insPublishDBEntityDaoConfig.g(type);

        userInfoDBEntityDaoConfig = daoConfigMap.get(UserInfoDBEntityDao.class).clone();
        userInfoDBEntityDaoConfig.g(type);

        // DAOs are built after every config is set up, since each receives its config and this
        // session.
        feedMediaDBEntityDao = new FeedMediaDBEntityDao(feedMediaDBEntityDaoConfig, this);
        friendDBEntityDao = new FriendDBEntityDao(friendDBEntityDaoConfig, this);
        insItemDBEntityDao = new InsItemDBEntityDao(insItemDBEntityDaoConfig, this);
        insPublishDBEntityDao = new InsPublishDBEntityDao(insPublishDBEntityDaoConfig, this);
        userInfoDBEntityDao = new UserInfoDBEntityDao(userInfoDBEntityDaoConfig, this);

        // Registration maps the entity class to its DAO, allowing lookups by entity type through
        // the session.
        registerDao(FeedMediaDBEntity.class, feedMediaDBEntityDao);
        registerDao(FriendDBEntity.class, friendDBEntityDao);
        registerDao(InsItemDBEntity.class, insItemDBEntityDao);
        registerDao(InsPublishDBEntity.class, insPublishDBEntityDao);
        registerDao(UserInfoDBEntity.class, userInfoDBEntityDao);
    }
    
    /**
     * Calls b() on every config this session owns; entities already handed out are left untouched.
     */
    public void clear() {
        feedMediaDBEntityDaoConfig.b();
        friendDBEntityDaoConfig.b();
        insItemDBEntityDaoConfig.b();
        insPublishDBEntityDaoConfig.b();
        userInfoDBEntityDaoConfig.b();
    }

    public FeedMediaDBEntityDao getFeedMediaDBEntityDao() {
        return feedMediaDBEntityDao;
    }

    public FriendDBEntityDao getFriendDBEntityDao() {
        return friendDBEntityDao;
    }

    public InsItemDBEntityDao getInsItemDBEntityDao() {
        return insItemDBEntityDao;
    }

    public InsPublishDBEntityDao getInsPublishDBEntityDao() {
        return insPublishDBEntityDao;
    }

    public UserInfoDBEntityDao getUserInfoDBEntityDao() {
        return userInfoDBEntityDao;
    }

}
