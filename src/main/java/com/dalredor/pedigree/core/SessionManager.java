/*
 * Copies server session payloads into AppState and the user cache. saveLoginData first stores the
 * sign and token in preferences, then passes the same object to saveLaunchData, so
 * LoginResponseData must be assignable to LaunchResponseData. saveLaunchData fills AppState's
 * in-memory fields and saves the user record through UserInfoCacheHelper. The manager keeps no
 * state of its own and is created lazily by Companion.getInstance with double-checked locking.
 */
package com.dalredor.pedigree.core;

import com.dalredor.pedigree.entity.LaunchResponseData;
import com.dalredor.pedigree.entity.LoginResponseData;
import com.dalredor.pedigree.entity.db.UserInfoDBEntity;
import com.dalredor.pedigree.navigation.UserInfoCacheHelper;

import kotlin.jvm.internal.Intrinsics;

public final class SessionManager {

    private volatile static SessionManager instance;

    public static final Companion Companion = new Companion();

    public static final SessionManager getInstance() {
        return instance;
    }

    public static final void setInstance(SessionManager sessionManager) {
        instance = sessionManager;
    }

    public final void saveLaunchData(LaunchResponseData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        AppState.Companion.getInstance().setLaunchData(data);
        AppState.Companion.getInstance().setMemberId(data.getM_mid());
        // Set even when getMyInfo is null, which clears any previous user in AppState. The cache
        // save below is skipped in that case.
        AppState.Companion.getInstance().setUserInfo(data.getMyInfo());
        // setAskList and setEmptyAvatar reject null. A payload missing either value throws here,
        // after the launch data and member id have already been written.
        AppState.Companion.getInstance().setAskList(data.getAskList());
        AppState.Companion.getInstance().setEmptyAvatar(data.getEmptyAvatar());
        UserInfoDBEntity userInfo = data.getMyInfo();
        if (userInfo != null) {
            UserInfoCacheHelper.INSTANCE.save(userInfo);
        }
    }

    public final void saveLoginData(LoginResponseData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        AppState.Companion.getInstance().setUsign(data.getUsign());
        AppState.Companion.getInstance().setToken(data.getToken());
        saveLaunchData(data);
    }


    // ------------------------------------ companion ------------------------------------

    public static final class Companion {

        private Companion() {}

        public final SessionManager getInstance() {
            SessionManager mInstance = SessionManager.getInstance();
            // first check, no lock
            if (mInstance == null) {
                // thread safe
                synchronized(this) {
                    mInstance = SessionManager.getInstance();
                    // second check, has lock
                    if (mInstance == null) {
                        mInstance = new SessionManager();
                        setInstance(mInstance);
                    }
                }
            }

            return mInstance;
        }


    }


}
