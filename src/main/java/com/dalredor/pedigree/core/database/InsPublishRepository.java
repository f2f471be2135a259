package com.dalredor.pedigree.core.database;

import com.dalredor.pedigree.entity.db.InsPublishDBEntity;
import com.dalredor.pedigree.entity.db.InsPublishDBEntityDao;

import f.c0.d.j_2;

import java.util.List;

/**
 * Accesses pending publish rows, which are marked by tid -1.
 */
public final class InsPublishRepository {

    public static final Companion Companion = new Companion();

    private InsPublishDBEntityDao dao;

    private InsPublishRepository() {
        dao = GreenDaoManager.Companion.getInstance().getSession().getInsPublishDBEntityDao();
    }

    public final void delete(InsPublishDBEntity entity) {
        j_2.c(entity, "entity");
        dao.delete(entity);
    }

    /**
     * Deletes only rows with tid -1, not the whole table.
     */
    public final void clearAll() {
        k.a.a.l.g_2<InsPublishDBEntity> builder = dao.queryBuilder();
        k.a.a.l.d_2<InsPublishDBEntity> query = builder != null ? builder.o(InsPublishDBEntityDao.Properties.Tid.a(-1)).d() : null;
        if (query != null) {
            query.d();
        }
    }

    // insert
    public final void insert(InsPublishDBEntity entity) {
        j_2.c(entity, "entity");
        dao.insert(entity);
    }

    /**
     * Returns only entries with tid -1.
     */
    public final List<InsPublishDBEntity> findAll() {
        k.a.a.l.g_2<InsPublishDBEntity> builder = dao.queryBuilder();
        return builder != null
                ? builder.o(InsPublishDBEntityDao.Properties.Tid.a(-1)).l()
                : null;

    }

    // update
    public final void update(InsPublishDBEntity entity) {
        j_2.c(entity, "entity");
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
