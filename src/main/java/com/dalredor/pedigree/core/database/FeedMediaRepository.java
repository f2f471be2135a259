package com.dalredor.pedigree.core.database;

import com.dalredor.pedigree.entity.db.FeedMediaDBEntity;
import com.dalredor.pedigree.entity.db.FeedMediaDBEntityDao;

import f.c0.d.j_2;

/**
 * Accesses feed media rows through the shared DAO session.
 */
public final class FeedMediaRepository {

    public static final Companion Companion = new Companion();

    private FeedMediaDBEntityDao dao;

    /**
     * Needs GreenDaoManager.getOrCreate to have run first, or getSession fails on a null manager.
     */
    private FeedMediaRepository() {
        dao = GreenDaoManager.Companion.getInstance().getSession().getFeedMediaDBEntityDao();
    }

    public final void clearAll() {
        dao.deleteAll();
    }

    /**
     * Deletes every media row with this tid in one bulk query, without loading the rows first.
     */
    public final void deleteByTid(long tid) {
        k.a.a.l.g_2<FeedMediaDBEntity> builder = dao.queryBuilder();
        k.a.a.l.d_2<FeedMediaDBEntity> query = builder != null ? builder.o(FeedMediaDBEntityDao.Properties.Tid.a(tid)).d() : null;
        if (query != null) {
            query.d();
        }
    }


    // insert
    public final void insert(FeedMediaDBEntity entity) {
        j_2.c(entity, "entity");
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

        private final FeedMediaRepository instance = new FeedMediaRepository();

        public final FeedMediaRepository getInstance() {
            return this.instance;
        }

    }

}
