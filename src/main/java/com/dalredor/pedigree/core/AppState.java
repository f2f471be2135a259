/*
 * Holds process-wide client state in one lazily created AppState instance. The launch payload,
 * current user, member id, ask list and empty-avatar value live only in memory. Token, sign and
 * privacy version are read from and written to the preferences file named userInfo through
 * SpUtils, so they outlast the process. Companion.getInstance creates the instance on first use
 * with double-checked locking; the static getInstance only reads the field and returns null until
 * that has happened. Static fields hold the start time, channel id and constant strings shared by
 * every caller.
 */
package com.dalredor.pedigree.core;

import android.content.Context;

import com.dalredor.module.tools.utils.SpUtils;
import com.dalredor.pedigree.entity.AskEntity;
import com.dalredor.pedigree.entity.LaunchResponseData;
import com.dalredor.pedigree.entity.db.UserInfoDBEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class AppState {
    /**
     * volatile so that a thread seeing a non-null reference in the unlocked check also sees a
     * fully constructed object.
     */
    private volatile static AppState instance;

    public static final Companion Companion = new Companion();

    /**
     * Whole seconds since the Unix epoch, taken when the class is first loaded; integer division
     * drops the remainder, so 5999 ms becomes 5. setStartTimeSeconds can overwrite it.
     */
    private static long startTimeSeconds = System.currentTimeMillis() / 1000;
    private static String channelId = "1";

    private final static String primaryKey = "YOUR_PRIMARY_KEY";
    private final static String secondaryKey = "YOUR_SECONDARY_KEY";
    private final static String apiVersion = "1";

    private UserInfoDBEntity userInfo;
    private LaunchResponseData launchData;
    private Context context;
    private String emptyAvatar = "";
    private long memberId;
    /**
     * Starts as an empty list so getAskList does not return null before launch data arrives.
     * setAskList keeps that rule by rejecting null.
     */
    private List<AskEntity> askList = new ArrayList<>();

    private AppState() {}

    // ---------------------------------- 获取 ----------------------------------
    public static final AppState getInstance() {
        return instance;
    }

    public static final void setInstance(AppState appState) {
        instance = appState;
    }

    /** For Kotlin callers, which cannot reach the Companion field. */
    public static final void setStartTimeSeconds(long startTimeSeconds) {
        Companion.setStartTimeSeconds(startTimeSeconds);
    }

    public Context getContext() {
        return context;
    }

    public String getEmptyAvatar() {
        return emptyAvatar;
    }

    public List<AskEntity> getAskList() {
        return askList;
    }

    public LaunchResponseData getLaunchData() {
        return launchData;
    }

    public UserInfoDBEntity getUserInfo() {
        return userInfo;
    }

    /**
     * Falls back to 0 both when no user is loaded and when the loaded user has no uid, so callers
     * cannot tell the two cases apart from the result.
     */
    public long getUid() {
        UserInfoDBEntity userInfoDBEntity = userInfo;
        if (userInfoDBEntity != null) {
            Long uid = userInfoDBEntity.getUid();
            if (uid != null) {
                return uid;
            }
        }
        return 0L;
    }

    public String getAvatar() {
        String avatar = "";
        UserInfoDBEntity userInfoDBEntity = userInfo;
        if (userInfoDBEntity != null) {
            avatar = userInfoDBEntity.getAvatar();
        }
        // A missing user and a null avatar both give the empty string.
        return avatar != null ? avatar : "";
    }

    public long getMemberId() {
        return memberId;
    }


    // ---------------------------------- 设置 ----------------------------------
    public void setContext(Context context) {
        this.context = context;
    }

    public void setAskList(List<AskEntity> askList) {
        Intrinsics.checkParameterIsNotNull(askList, "<set-?>");
        this.askList = askList;
    }

    public void setLaunchData(LaunchResponseData launchData) {
        this.launchData = launchData;
    }

    public void setEmptyAvatar(String emptyAvatar) {
        Intrinsics.checkParameterIsNotNull(emptyAvatar, "<set-?>");
        this.emptyAvatar = emptyAvatar;
    }

    public void setUserInfo(UserInfoDBEntity userInfo) {
        this.userInfo = userInfo;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }



    // ---------------------------------- 私有属性的公有方法 ----------------------------------
    private final String prefsName = "userInfo";
    private final String tokenKey = "key_token";
    private final String signKey = "key_u_sign";
    private final String privacyKey = "key_privacy_version";

    public String getPrivacyVersion() {
        // Passes no default of its own, so a missing key yields whatever default getStringDefault
        // declares.
        return SpUtils.getStringDefault$default(SpUtils.Companion.getSpUtils(prefsName), privacyKey, null, 2, null);
    }

    public String getSign() {
        return SpUtils.getStringDefault$default(SpUtils.Companion.getSpUtils(prefsName), signKey, null, 2, null);
    }

    public String getToken() {
        return SpUtils.getStringDefault$default(SpUtils.Companion.getSpUtils(prefsName), tokenKey, null, 2, null);
    }

    public final void setToken(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // Writes to the same preferences file and key that getToken reads, so a later getToken
        // returns this value.
        SpUtils.Companion.getSpUtils(prefsName).putString(tokenKey, value, true);
    }

    public final void setPrivacyVersion(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        SpUtils.Companion.getSpUtils(prefsName).putString(privacyKey, value, true);
    }

    public final void setUsign(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        SpUtils.Companion.getSpUtils(prefsName).putString(signKey, value, true);
    }

    // ---------------------------------- companion ----------------------------------
    public static final class Companion {
        private Companion() {}

        public final AppState getInstance() {
            // The unlocked first read keeps the common path free of synchronization once the
            // instance exists.
            AppState mInstance = AppState.getInstance();
            // first check, no lock
            if (mInstance == null) {
                // thread safe
                synchronized(this) {
                    // Re-read under the Companion lock so that two threads which both saw null
                    // create only one instance.
                    mInstance = AppState.getInstance();
                    // second check, has lock
                    if (mInstance == null) {
                        mInstance = new AppState();
                        setInstance(mInstance);
                    }
                }
            }

            return mInstance;
        }

        public final long getStartTimeSeconds() {
            return startTimeSeconds;
        }

        public final void setStartTimeSeconds(long startTimeSeconds) {
            AppState.startTimeSeconds = startTimeSeconds;
        }

        public final String getChannelId() {
            return channelId;
        }

        public final String getPrimaryKey() {
            return primaryKey;
        }

        public final String getSecondaryKey() {
            return secondaryKey;
        }

        public final String getApiVersion() {
            return apiVersion;
        }
    }



}
