/*
 * Dispatches lifecycle events to an IViewModel through plain method calls. callMethods picks a
 * single target from the event, or onLifecycleChanged when onAny is true, and skips any call that
 * the logger refuses.
 */
package com.dalredor.module.tools.base.view.viewmodel;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * 生命周期适配器
 * 按事件直接调用IViewModel中对应的方法，而不是用反射
 */
public class IViewModel_LifecycleAdapter implements GeneratedAdapter {
    /**
     * The observer that every callback is forwarded to; it is set once in the constructor.
     */
    final IViewModel viewModel;

    IViewModel_LifecycleAdapter(IViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // With no logger, every matching call runs; with a logger, approveCall decides, so a
        // method it has already approved during this dispatch is not run again.
        boolean hasLogger = logger != null;
        // The ON_ANY pass goes only to onLifecycleChanged and never to an event-specific method,
        // and the ON_ANY event itself has no branch below.
        if (onAny) {
            if (!hasLogger || logger.approveCall("onLifecycleChanged", 4)) {
                this.viewModel.onLifecycleChanged(owner, event);
            }

        } else if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 2)) {
                this.viewModel.onCreate(owner);
            }

        } else if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 2)) {
                this.viewModel.onStart(owner);
            }

        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 2)) {
                this.viewModel.onResume(owner);
            }

        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 2)) {
                this.viewModel.onPause(owner);
            }

        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 2)) {
                this.viewModel.onStop(owner);
            }

        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 2)) {
                this.viewModel.onDestroy(owner);
            }

        }
    }
}
