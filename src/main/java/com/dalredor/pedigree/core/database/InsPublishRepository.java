/*
 * Stores InsPublishDBEntity rows through the greenDAO Dao obtained from GreenDaoManager's session
 * when the singleton is first built, so GreenDaoManager must be initialized first. Rows are added
 * with insert and changed with update or delete. findAll and clearAll act only on rows whose tid
 * is -1 and leave rows with any other tid in place. Both getInstance methods return the one
 * instance held by SingletonHolder.
 */
package com.dalredor.pedigree.core.database;

import com.dalredor.pedigree.entity.db.InsPublishDBEntity;
import com.dalredor.pedigree.entity.db.InsPublishDBEntityDao;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class InsPublishRepository {

    public static final Companion Companion = new Companion();

    /**
     * Static form of Companion.getInstance(), for Kotlin callers that cannot reach the Companion field.
     */
    public static InsPublishRepository getInstance() {
        return Companion.getInstance();
    }

    private InsPublishDBEntityDao dao;

    private InsPublishRepository() {
        dao = GreenDaoManager.Companion.getInstance().getSession().getInsPublishDBEntityDao();
    }

    public final void delete(InsPublishDBEntity entity) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        dao.delete(entity);
    }

    public final void clearAll() {
        QueryBuilder<InsPublishDBEntity> builder = dao.queryBuilder();
        // Deletes only rows with tid -1, in one statement. With rows at tid -1, -1 and 42, the two
        // -1 rows go and the 42 row stays.
        DeleteQuery<InsPublishDBEntity> query = builder != null ? builder.where(InsPublishDBEntityDao.Properties.Tid.eq(-1)).buildDelete() : null;
        if (query != null) {
            query.executeDeleteWithoutDetachingEntities();
        }
    }

    // insert
    public final void insert(InsPublishDBEntity entity) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        dao.insert(entity);
    }

    public final List<InsPublishDBEntity> findAll() {
        QueryBuilder<InsPublishDBEntity> builder = dao.queryBuilder();
        // Uses the same tid -1 filter as clearAll, so the two cover the same rows. Rows with any
        // other tid are not returned here.
        return builder != null
                ? builder.where(InsPublishDBEntityDao.Properties.Tid.eq(-1)).list()
                : null;

    }

    // update
    public final void update(InsPublishDBEntity entity) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        // update matches the row by primary key, so the entity must already carry one.
        dao.update(entity);
    }

    // ------------------------------------ companion ------------------------------------
    public static final class Companion {

        private Companion() {}

        public final InsPublishRepository getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }

    }

    // ------------------------------------ 单例 ------------------------------------
    private static final class SingletonHolder {
        private static final SingletonHolder INSTANCE = new SingletonHolder();

        private final InsPublishRepository instance = new InsPublishRepository();

        public final InsPublishRepository getInstance() {
            return this.instance;
        }

    }

}
