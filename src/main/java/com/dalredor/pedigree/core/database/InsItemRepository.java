package com.dalredor.pedigree.core.database;

import com.dalredor.pedigree.entity.db.InsItemDBEntity;
import com.dalredor.pedigree.entity.db.InsItemDBEntityDao;

import f.c0.d.j_2;

import java.util.List;

/**
 * Accesses the ins item table through the shared session; it needs the database manager to exist
 * first.
 */
public final class InsItemRepository {

    public static final Companion Companion = new Companion();

    private InsItemDBEntityDao dao;

    private InsItemRepository() {
        dao = GreenDaoManager.Companion.getInstance().getSession().getInsItemDBEntityDao();
    }

    public final void clearAll() {
        dao.deleteAll();
    }

    /**
     * tid is used here as the primary key.
     */
    public final void deleteById(long tid) {
        dao.deleteByKey(tid);
    }

    public final void delete(InsItemDBEntity entity) {
        j_2.c(entity, "entity");
        dao.delete(entity);
    }

    // saveOrUpdate
    public final void save(InsItemDBEntity entity) {
        j_2.c(entity, "entity");
        dao.insertOrReplace(entity);
    }

    /**
     * Returns the first match, or null when there is none.
     */
    public final InsItemDBEntity findByTid(long tid) {
        k.a.a.l.g_2<InsItemDBEntity> builder = dao.queryBuilder();
        List<InsItemDBEntity> findList = builder != null ? builder.o(InsItemDBEntityDao.Properties.Tid.a(tid)).l() : null;

        if (findList != null && findList.size() > 0) {
            return findList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Despite the name, this returns the first limit rows in ascending tid order with no filter.
     */
    public final List<InsItemDBEntity> listByTid(int limit) {
        k.a.a.l.g_2<InsItemDBEntity> builder = dao.queryBuilder();
        return builder != null
                ? builder.n(InsItemDBEntityDao.Properties.Tid).k(limit).l()
                : null;
    }

    /**
     * Returns rows whose LastReadDateline meets the condition with lastReadDateline, in ascending
     * tid order.
     */
    public final List<InsItemDBEntity> listByLastReadDateline(long lastReadDateline) {
        k.a.a.l.g_2<InsItemDBEntity> builder = dao.queryBuilder();
        return builder != null
                ? builder.o(InsItemDBEntityDao.Properties.LastReadDateline.b(lastReadDateline)).n(InsItemDBEntityDao.Properties.Tid).l()
                : null;
    }

    /**
     * Only rows with type 0 for this user, at most limit rows, in ascending tid order.
     */
    public final List<InsItemDBEntity> listByUid(long uid, int limit) {
        k.a.a.l.g_2<InsItemDBEntity> builder = dao.queryBuilder();
        return builder != null
                ? builder.o(InsItemDBEntityDao.Properties.Uid.a(uid)).o(InsItemDBEntityDao.Properties.Type.a(0)).n(InsItemDBEntityDao.Properties.Tid).k(limit).l()
                : null;
    }

    public final void update(InsItemDBEntity entity) {
        j_2.c(entity, "entity");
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
        private final InsItemRepository instance = new InsItemRepository();

        public final InsItemRepository getInstance() {
            return this.instance;
        }
    }

}
