package com.dalredor.pedigree.core.database;

import com.dalredor.pedigree.entity.db.UserInfoDBEntity;
import com.dalredor.pedigree.entity.db.UserInfoDBEntityDao;

import kotlin.jvm.internal.Intrinsics;

/**
 * Accesses the user info table through the shared session; it needs the database manager to exist
 * first.
 */
public final class UserInfoRepository {

    public static final Companion Companion = new Companion();

    private UserInfoDBEntityDao dao;

    private UserInfoRepository() {
        // The DAO is fetched once, on the first getInstance. GreenDaoManager's session must be
        // ready by then.
        dao = GreenDaoManager.Companion.getInstance().getSession().getUserInfoDBEntityDao();
    }

    // saveOrUpdate
    public final void save(UserInfoDBEntity entity) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        // insertOrReplace overwrites a row with the same key, so this both inserts and updates.
        dao.insertOrReplace(entity);
    }

    /**
     * uid is the primary key; returns null when nothing is stored.
     */
    public final UserInfoDBEntity findByUid(long uid) {
        return dao.load(uid);
    }

    // ------------------------------------ companion ------------------------------------
    public static final class Companion {

        private Companion() {}

        public final UserInfoRepository getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }

    }

    // ------------------------------------ 单例 ------------------------------------
    private static final class SingletonHolder {
        /**
         * The holder class is initialised on first use, so the repository is built once, lazily,
         * without explicit locking.
         */
        private static final SingletonHolder INSTANCE = new SingletonHolder();
        private final UserInfoRepository instance = new UserInfoRepository();

        public final UserInfoRepository getInstance() {
            return this.instance;
        }
    }

}
