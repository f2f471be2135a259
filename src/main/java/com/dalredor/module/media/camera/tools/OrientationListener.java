/*
 * Orientation sensor listener bound to the application instance from BaseApplication rather than
 * an activity; reported angles are received but not acted on.
 */
package com.dalredor.module.media.camera.tools;

import android.view.OrientationEventListener;

import com.dalredor.module.tools.application.BaseApplication;

/** Orientation sensor listener */
public final class OrientationListener extends OrientationEventListener {
    protected OrientationListener() {

        super(BaseApplication.companion.getInstance());

    }

    @Override
    public void onOrientationChanged(int orientation) {
    }
}
