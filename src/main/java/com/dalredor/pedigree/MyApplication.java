/*
 * Sets up the app when the process starts. The static block installs the SmartRefreshLayout
 * defaults and vector-resource support once, at class load. onCreate then hands the application
 * context to AppState and runs module setup, the database manager and route registration, in that
 * order.
 */
package com.dalredor.pedigree;

import androidx.appcompat.app.AppCompatDelegate;

import com.blankj.utilcode.util.LogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalredor.module.setup.ModuleSetup;
import com.dalredor.module.tools.application.BaseApplication;
import com.dalredor.pedigree.core.AppState;
import com.dalredor.pedigree.core.database.GreenDaoManager;

public final class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // AppState receives the context before any of the setup calls below run.
        AppState.Companion.getInstance().setContext(getApplicationContext());

        ModuleSetup.INSTANCE.init(this);
        GreenDaoManager.Companion.init(this);
        //初始化
        AppInitializer.INSTANCE.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtils.d("Application treminate");
    }

    static {
        //5.0 以下svg
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SmartRefreshLayout.setDefaultRefreshInitializer(AppRefreshInitializer.INSTANCE);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                AppRefreshHeaderCreator.INSTANCE);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(
                AppRefreshFooterCreator.INSTANCE);
    }

}
