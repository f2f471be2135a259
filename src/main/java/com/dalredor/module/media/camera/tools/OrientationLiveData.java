/*
 * Integer live data that enables the orientation listener while it has active observers and
 * disables it when the last one goes inactive.
 */
package com.dalredor.module.media.camera.tools;

import androidx.lifecycle.LiveData;

/**
 *设备方向监听
 */
public final class OrientationLiveData extends LiveData<Integer> {
    private OrientationListener orientationListener=new OrientationListener();

    @Override
    protected void onActive(){
        super.onActive();
        orientationListener.enable();
    }

    @Override
    protected void onInactive(){
        super.onInactive();
        orientationListener.disable();
    }
    


}
