/*
 * Holds one unit of work over the database. From the master's shared config map it makes a private
 * copy of each DAO config and gives each copy an identity scope of the requested type. It then
 * builds the five DAOs on those copies and registers each under its entity class. Because the
 * copies belong to this session, clear() empties only this session's caches. The getters return
 * the same DAO instances for the whole life of the session.
 */
package com.dalredor.pedigree.entity.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig feedMediaDBEntityDaoConfig;
    private final DaoConfig friendDBEntityDaoConfig;
    private final DaoConfig insItemDBEntityDaoConfig;
    private final DaoConfig insPublishDBEntityDaoConfig;
    private final DaoConfig userInfoDBEntityDaoConfig;

    private final FeedMediaDBEntityDao feedMediaDBEntityDao;
    private final FriendDBEntityDao friendDBEntityDao;
    private final InsItemDBEntityDao insItemDBEntityDao;
    private final InsPublishDBEntityDao insPublishDBEntityDao;
    private final UserInfoDBEntityDao userInfoDBEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line out of the master's config,
        // which every other session also copies, so each session's cache stays separate.
        feedMediaDBEntityDaoConfig = daoConfigMap.get(FeedMediaDBEntityDao.class).clone();
        // With IdentityScopeType.Session this sets up a cache from keys to loaded entities; with
        // None no cache is made.
        feedMediaDBEntityDaoConfig.initIdentityScope(type);

        friendDBEntityDaoConfig = daoConfigMap.get(FriendDBEntityDao.class).clone();
        friendDBEntityDaoConfig.initIdentityScope(type);

        insItemDBEntityDaoConfig = daoConfigMap.get(InsItemDBEntityDao.class).clone();
        insItemDBEntityDaoConfig.initIdentityScope(type);

        insPublishDBEntityDaoConfig = daoConfigMap.get(InsPublishDBEntityDao.class).clone();
        insPublishDBEntityDaoConfig.initIdentityScope(type);

        userInfoDBEntityDaoConfig = daoConfigMap.get(UserInfoDBEntityDao.class).clone();
        userInfoDBEntityDaoConfig.initIdentityScope(type);

        feedMediaDBEntityDao = new FeedMediaDBEntityDao(feedMediaDBEntityDaoConfig, this);
        friendDBEntityDao = new FriendDBEntityDao(friendDBEntityDaoConfig, this);
        insItemDBEntityDao = new InsItemDBEntityDao(insItemDBEntityDaoConfig, this);
        insPublishDBEntityDao = new InsPublishDBEntityDao(insPublishDBEntityDaoConfig, this);
        userInfoDBEntityDao = new UserInfoDBEntityDao(userInfoDBEntityDaoConfig, this);

        // Registration lets the base session's generic calls, such as insert(entity), find the DAO
        // from the entity's class.
        registerDao(FeedMediaDBEntity.class, feedMediaDBEntityDao);
        registerDao(FriendDBEntity.class, friendDBEntityDao);
        registerDao(InsItemDBEntity.class, insItemDBEntityDao);
        registerDao(InsPublishDBEntity.class, insPublishDBEntityDao);
        registerDao(UserInfoDBEntity.class, userInfoDBEntityDao);
    }
    
    /**
     * Calls clearIdentityScope() on every config this session owns; entities already handed out are left untouched.
     */
    public void clear() {
        feedMediaDBEntityDaoConfig.clearIdentityScope();
        friendDBEntityDaoConfig.clearIdentityScope();
        insItemDBEntityDaoConfig.clearIdentityScope();
        insPublishDBEntityDaoConfig.clearIdentityScope();
        userInfoDBEntityDaoConfig.clearIdentityScope();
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
