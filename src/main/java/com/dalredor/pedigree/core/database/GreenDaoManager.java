/*
 * Owns the app's single greenDAO session. getOrCreate, or init, opens test.db through
 * DatabaseHelper and creates a DaoSession, after which the repositories fetch their Daos from
 * getSession. Companion.getInstance only reads the stored instance and returns null until
 * getOrCreate has run, so initialization must come first. resetDatabase drops and recreates every
 * generated table on the same helper.
 */
package com.dalredor.pedigree.core.database;

import android.content.Context;

import com.dalredor.pedigree.entity.db.DaoMaster;
import com.dalredor.pedigree.entity.db.DaoSession;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class GreenDaoManager {
    public static final Companion Companion = new Companion();

    private final DatabaseHelper helper;

    // -------------------------- getter --------------------------
    private DaoSession session;

    public final DaoSession getSession() {
        return session;
    }

    // -------------------------- 单例 --------------------------
    private volatile static GreenDaoManager instance;

    public static final GreenDaoManager getInstance() {
        return instance;
    }

    public static final void setInstance(GreenDaoManager greenDaoManager) {
        instance = greenDaoManager;
    }

    // -------------------------- constructor --------------------------
    private GreenDaoManager(Context context) {
        helper = new DatabaseHelper(context, "test.db");
        // getWritableDb opens the file and triggers DatabaseHelper's onCreate or onUpgrade when
        // the file is new or at an older schema version.
        session = new DaoMaster(helper.getWritableDb()).newSession();

        session.getInsPublishDBEntityDao();
    }

    // -------------------------- method --------------------------
    public final void resetDatabase() {
        // Passing true to both calls lets the reset work whether or not the tables currently
        // exist. All rows are lost.
        DaoMaster.dropAllTables(helper.getWritableDb(), true);
        DaoMaster.createAllTables(helper.getWritableDb(), true);
    }



    // ------------------------------------ companion ------------------------------------
    public static final class Companion {

        private Companion() {}

        public final GreenDaoManager getInstance() {
            return GreenDaoManager.getInstance();
        }

        /**
         * The context is used only by the call that creates the manager; later calls return the
         * existing manager and ignore it.
         */
        public final GreenDaoManager getOrCreate(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");

            GreenDaoManager mInstance = getInstance();
            if (mInstance == null) {
                // Locks on the class object. The second null check inside stops two racing callers
                // from both opening the database.
                synchronized (GreenDaoManager.class) {
                    mInstance = getInstance();
                    if (mInstance == null) {
                        mInstance = new GreenDaoManager(context);
                        Companion.setInstance(mInstance);
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            // Reads the field again rather than returning mInstance, which gives the same object
            // once the block has run.
            return getInstance();
        }

        public final void init(Context context) { getOrCreate(context); }


        public final void setInstance(GreenDaoManager greenDaoManager) {
            GreenDaoManager.setInstance(greenDaoManager);
        }

    }


}
