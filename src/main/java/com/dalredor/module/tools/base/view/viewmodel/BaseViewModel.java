/*
 * Holds the event channels a view observes in order to react to the view model: loading state,
 * finish, error codes, start, back, refresh, and two HashMap payloads for data and results. Each
 * event is a final field created along with the view model and exposed only through a getter, so
 * observers always get the same instance. ExtraKeys supplies the string keys for passing a target
 * class, a bundle and a request code.
 */
package com.dalredor.module.tools.base.view.viewmodel;

import com.dalredor.module.tools.event.SingleLiveEvent;

import kotlin.Unit;

import java.util.HashMap;

/**
 * 所有ViewModel的基类
 * 主要是配合界面进行View响应
 */
public class BaseViewModel extends LifecycleViewModel {

    private final SingleLiveEvent<Boolean> loadingEvent = new SingleLiveEvent<Boolean>();
    private final SingleLiveEvent<Unit> finishEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Integer> errorCodeEvent = new SingleLiveEvent<Integer>();
    private final SingleLiveEvent<Unit> startEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Unit> backEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Unit> refreshEvent = new SingleLiveEvent<>();

    /**
     * The payloads are untyped maps, so the sender and the receiver must agree on the keys and the
     * value types.
     */
    private final SingleLiveEvent<HashMap<String,Object>> dataEvent = new SingleLiveEvent<HashMap<String,Object>>();
    private final SingleLiveEvent<HashMap<String,Object>> resultEvent = new SingleLiveEvent<HashMap<String,Object>>();

    public BaseViewModel(){
        new SingleLiveEvent<>();
        new SingleLiveEvent<>();
    }

    /**
     * 获取事件
     * @return finishEvent
     */
    public final SingleLiveEvent<Unit> getFinishEvent() {
        return finishEvent;
    }

    public static final class ExtraKeys {
        /**
         * Single shared instance; the key strings are private and can be reached only through its
         * getters.
         */
        public static final ExtraKeys instance = new ExtraKeys();
        private static String classKey = "CLASS";
        private static String bundleKey = "BUNDLE";
        /**
         * Readers must match this exact string, so the key should come from getRequestCodeKey
         * rather than be typed again.
         */
        private static String requestCodeKey = "REQUSER_CODE";
        private ExtraKeys(){
        }

        public final String getBundleKey() {
            return bundleKey;
        }

        public final String getClassKey() {
            return classKey;
        }

        public final String getRequestCodeKey() {
            return requestCodeKey;
        }
    }

    public final SingleLiveEvent<Integer> getErrorCodeEvent() {
        return errorCodeEvent;
    }

    public final SingleLiveEvent<Boolean> getLoadingEvent() {
        return loadingEvent;
    }

    public final SingleLiveEvent<Unit> getStartEvent() {
        return startEvent;
    }

    public final SingleLiveEvent<Unit> getRefreshEvent() {
        return refreshEvent;
    }

    public final SingleLiveEvent<Unit> getBackEvent() {
        return backEvent;
    }

    public final SingleLiveEvent<HashMap<String,Object>> getDataEvent() {
        return dataEvent;
    }
    public final SingleLiveEvent<HashMap<String,Object>> getResultEvent() {
        return resultEvent;
    }
}
