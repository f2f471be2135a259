/*
 * Wraps the greenDAO Dao for FeedMediaDBEntity rows: insert adds a row, deleteByTid removes every
 * row with a given tid, and clearAll empties the table. One instance is built through
 * SingletonHolder the first time Companion.getInstance is called. Its constructor takes the Dao
 * from GreenDaoManager's session, so GreenDaoManager must be initialized before that call.
 */
package com.dalredor.pedigree.core.database;

import com.dalredor.pedigree.entity.db.FeedMediaDBEntity;
import com.dalredor.pedigree.entity.db.FeedMediaDBEntityDao;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class FeedMediaRepository {

    public static final Companion Companion = new Companion();

    private FeedMediaDBEntityDao dao;

    private FeedMediaRepository() {
        dao = GreenDaoManager.Companion.getInstance().getSession().getFeedMediaDBEntityDao();
    }

    public final void clearAll() {
        dao.deleteAll();
    }

    public final void deleteByTid(long tid) {
        QueryBuilder<FeedMediaDBEntity> builder = dao.queryBuilder();
        // Builds a single DELETE with a tid condition instead of loading entities.
        // executeDeleteWithoutDetachingEntities leaves any copies already loaded in greenDAO's
        // identity scope.
        DeleteQuery<FeedMediaDBEntity> query = builder != null ? builder.where(FeedMediaDBEntityDao.Properties.Tid.eq(tid)).buildDelete() : null;
        if (query != null) {
            query.executeDeleteWithoutDetachingEntities();
        }
    }


    // insert
    public final void insert(FeedMediaDBEntity entity) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        // A plain insert, unlike insertOrReplace, fails when a row with the same key already
        // exists.
        dao.insert(entity);
    }

    // ------------------------------------ companion ------------------------------------
    public static final class Companion {

        private Companion() {}

        public final FeedMediaRepository getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }

    }

    // ------------------------------------ 单例 ------------------------------------
    private static final class SingletonHolder {
        private static final SingletonHolder INSTANCE = new SingletonHolder();

        /**
         * Created when SingletonHolder's class initializes, which the JVM does once and
         * thread-safely on first access.
         */
        private final FeedMediaRepository instance = new FeedMediaRepository();

        public final FeedMediaRepository getInstance() {
            return this.instance;
        }

    }

}
