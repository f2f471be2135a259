/*
 * Application entry point that stores itself in a static field and initialises screen adaptation,
 * ARouter, ResUtils and ToolsManager once when the process starts.
 */
package com.dalredor.module.tools.application;

import android.app.Application;

import com.dalredor.module.tools.utils.ResUtils;
import com.dalredor.module.tools.utils.ToolsManager;

import com.alibaba.android.arouter.launcher.ARouter;

import me.jessyan.autosize.AutoSizeConfig;

public class BaseApplication extends Application {
    public static final AppCompanion companion = new AppCompanion();
    /**
     * Null until onCreate runs; AppCompanion.getInstance reads this field.
     */
    public static Application instance;

    public static final class AppCompanion{
        private AppCompanion(){

        }
        public final Application getInstance(){
            return instance;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls, so getInstance already returns this application while
        // they run.
        instance = this;
        AutoSizeConfig autoSize = AutoSizeConfig.getInstance();
        autoSize.setCustomFragment(true); //支持fragment布局加载屏幕适配
        ARouter.init(this);
        ResUtils.INSTANCE.init(this);
        ToolsManager.Companion.getInstance().init(this);
    }
}
