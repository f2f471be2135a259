/*
 * Gives access to InsItemDBEntity rows through the greenDAO Dao taken from GreenDaoManager's
 * session when the singleton is first built, so GreenDaoManager must be initialized before the
 * first getInstance call. Writes go through save (insert or replace), update and the delete
 * methods. Reads look up one row by tid, or return lists in ascending tid order filtered by read
 * time or by owner and type. The static getInstance and Companion.getInstance return the same
 * object from SingletonHolder.
 */
package com.dalredor.pedigree.core.database;

import com.dalredor.pedigree.entity.db.InsItemDBEntity;
import com.dalredor.pedigree.entity.db.InsItemDBEntityDao;

import org.greenrobot.greendao.query.QueryBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class InsItemRepository {

    public static final Companion Companion = new Companion();

    /**
     * Static form of Companion.getInstance(), for Kotlin callers that cannot reach the Companion field.
     */
    public static InsItemRepository getInstance() {
        return Companion.getInstance();
    }

    private InsItemDBEntityDao dao;

    private InsItemRepository() {
        dao = GreenDaoManager.Companion.getInstance().getSession().getInsItemDBEntityDao();
    }

    public final void clearAll() {
        dao.deleteAll();
    }

    /**
     * Deletes by primary key, so it removes a row only when the value passed is that row's key.
     */
    public final void deleteById(long tid) {
        dao.deleteByKey(tid);
    }

    public final void delete(InsItemDBEntity entity) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        dao.delete(entity);
    }

    // saveOrUpdate
    public final void save(InsItemDBEntity entity) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        // insertOrReplace overwrites a row with the same primary key instead of failing, which is
        // what makes this a save-or-update.
        dao.insertOrReplace(entity);
    }

    public final InsItemDBEntity findByTid(long tid) {
        QueryBuilder<InsItemDBEntity> builder = dao.queryBuilder();
        List<InsItemDBEntity> findList = builder != null ? builder.where(InsItemDBEntityDao.Properties.Tid.eq(tid)).list() : null;

        // Returns the first match when several rows share the tid and null when none do, so
        // callers must handle null.
        if (findList != null && findList.size() > 0) {
            return findList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the first limit rows in ascending tid order, with no filter.
     */
    public final List<InsItemDBEntity> listOrderedByTid(int limit) {
        QueryBuilder<InsItemDBEntity> builder = dao.queryBuilder();
        return builder != null
                ? builder.orderAsc(InsItemDBEntityDao.Properties.Tid).limit(limit).list()
                : null;
    }

    /**
     * The comparison is strictly less than, and there is no limit. With rows at 100, 200 and 300
     * and an argument of 200, only the row at 100 is returned.
     */
    public final List<InsItemDBEntity> listByLastReadDateline(long lastReadDateline) {
        QueryBuilder<InsItemDBEntity> builder = dao.queryBuilder();
        return builder != null
                ? builder.where(InsItemDBEntityDao.Properties.LastReadDateline.lt(lastReadDateline)).orderAsc(InsItemDBEntityDao.Properties.Tid).list()
                : null;
    }

    public final List<InsItemDBEntity> listByUid(long uid, int limit) {
        QueryBuilder<InsItemDBEntity> builder = dao.queryBuilder();
        // Chained where calls are combined with AND, so only rows with this uid and type 0
        // qualify. The result is capped at limit rows after sorting by tid.
        return builder != null
                ? builder.where(InsItemDBEntityDao.Properties.Uid.eq(uid)).where(InsItemDBEntityDao.Properties.Type.eq(0)).orderAsc(InsItemDBEntityDao.Properties.Tid).limit(limit).list()
                : null;
    }

    public final void update(InsItemDBEntity entity) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        dao.update(entity);
    }

    // ------------------------------------ companion ------------------------------------
    public static final class Companion {

        private Companion() {}

        public final InsItemRepository getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }

    }

    // ------------------------------------ 单例 ------------------------------------
    private static final class SingletonHolder {
        private static final SingletonHolder INSTANCE = new SingletonHolder();
        /**
         * Created once, on first access to SingletonHolder, so the Dao lookup in the constructor
         * happens at that moment.
         */
        private final InsItemRepository instance = new InsItemRepository();

        public final InsItemRepository getInstance() {
            return this.instance;
        }
    }

}
