/*
 * Delivers each value set here to an observer at most once. setValue raises a shared pending flag,
 * and each wrapped observer clears it atomically before forwarding, so a value is not replayed to
 * a new subscription, and with several observers only the first one notified receives it.
 */
package com.dalredor.module.tools.event;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final static String TAG = "SingleLiveEvent";
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        // This only warns: extra observers are still registered, but they lose the race for the
        // pending flag.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        // Notify the observer only once per pending value
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        pending.set(true);
        // The flag must be raised before super.setValue, which dispatches at once on the main
        // thread and would otherwise find the flag false.
        super.setValue(t);
    }

    @MainThread
    public final void clear() {
        // Clearing still counts as an event: the observer receives null once.
        setValue(null);
    }
}
