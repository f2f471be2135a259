/*
 * Gives locked string access to named SharedPreferences files, with one cached instance per name.
 * Companion.getSpUtils turns a blank name into "spUtils", then returns the cached instance or
 * creates one backed by the application's private preferences file of that name. getString and
 * putString each lock on their instance.
 */
package com.dalredor.module.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.SimpleArrayMap;

import com.dalredor.module.tools.application.BaseApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SpUtils {

    public static final Companion Companion = new Companion(null);
    /**
     * One cached instance per preferences file name; getSpUtils is synchronized, as the map is
     * not.
     */
    private static final SimpleArrayMap<String, SpUtils> instances = new SimpleArrayMap<>();

    private final SharedPreferences preferences;

    private SpUtils(String spName) {
        // Opens the named file from BaseApplication's instance in Context.MODE_PRIVATE, so only
        // this app can read it.
        SharedPreferences sharedPreferences = BaseApplication.companion.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "BaseApplication.INSTANCE…me, Context.MODE_PRIVATE)");
        this.preferences = sharedPreferences;
    }

    public SpUtils(String spName, DefaultConstructorMarker defaultConstructorMarker) {
        this(spName);
    }

    public static final SimpleArrayMap getInstances() {
        return instances;
    }

    // Bit 2 of the mask means the caller left out defaultValue, which then becomes "".
    public static String getStringDefault$default(SpUtils spUtils, String key, String defaultValue, int defaultsMask, Object handler) {
        if ((defaultsMask & 2) != 0) {
            defaultValue = "";
        }
        return spUtils.getString(key, defaultValue);
    }

    public final String getString(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        synchronized (this) {
            // An empty result always ends as "". With the key absent and defaultValue "x" the call
            // returns "x", but a stored "" returns "" and not defaultValue.
            String string = this.preferences.getString(key, defaultValue);
            if (!(string == null || string.length() == 0)) {
                return string;
            }
        }
        return "";
    }

    public final void putString(String key, String value, boolean commitNow) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        synchronized (this) {
            // With commitNow, the write reaches disk before returning and commit's boolean result
            // is dropped. Otherwise apply updates memory now and writes to disk in the background.
            if (commitNow) {
                this.preferences.edit().putString(key, value).commit();
            } else {
                this.preferences.edit().putString(key, value).apply();
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Null, empty and all-whitespace strings count as blank, so " \t" is blank while " a" is
         * not.
         */
        private final boolean isBlank(String value) {
            if (value == null) {
                return true;
            }
            int length = value.length();
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(value.charAt(i))) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Locks on the Companion so that two threads asking for the same new name cannot both miss
         * the cache and create two instances.
         */
        public final synchronized SpUtils getSpUtils(String spName) {
            Intrinsics.checkNotNullParameter(spName, "spName");
            if (isBlank(spName)) {
                spName = "spUtils";
            }
            // The cache key is the normalised name, so "" and " " share the "spUtils" instance.
            SpUtils spUtils = (SpUtils) SpUtils.getInstances().get(spName);
            if (spUtils == null) {
                spUtils = new SpUtils(spName, null);
                SpUtils.getInstances().put(spName, spUtils);
            }
            return spUtils;
        }
    }
}
