/*
 * Base screen that fixes the creation order for every subclass activity. onCreate turns on screen
 * adaptation, registers the activity with ActivityUtil, and then calls initWindow, initContent,
 * initData and initView in that order. Subclasses supply getLayoutId and override the empty hooks.
 * A presenter is built lazily and cancelled in onDestroy, which also disposes subscriptions and
 * removes the activity from ActivityUtil. startActivityForResultWithBundle records the last
 * request code for getRequestCode.
 */
package com.dalredor.module.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.dalredor.module.loading.ActivityPresenter;
import com.dalredor.module.tools.application.ActivityUtil;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.AutoSizeConfig;

public abstract class BaseActivity extends AppCompatActivity {


    protected Context context;
    /**
     * Created on the first getValue call through PresenterInitializer; Kotlin's lazy then returns
     * that same instance on every later call.
     */
    private final Lazy presenter = LazyKt.lazy(new PresenterInitializer());
    private CompositeDisposable disposable;
    /**
     * Set only by startActivityForResultWithBundle; it stays 0 until that method first runs and
     * then holds the most recent code.
     */
    private int requestCode;

    /**
     * 获取内容视图
     */
    public abstract int getLayoutId();

    private void disposeSubscription() {
        CompositeDisposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * 释放P层
     */
    protected void releasePresenter(){
        getPresenter().cancel();
    }

    /**
     * 获取当前context
     */
    protected final Context getContext() {
        return context;
    }

    protected final int getRequestCode() {
        return this.requestCode;
    }

    /**
     * 初始化内容
     */
    protected void initContent(){
        // The immersion bar is set up before the layout is set, and BaseBindingActivity keeps the
        // same order.
        initImmersionBar();
        setContentView(getLayoutId());
    }

    /**
     * 初始化数据
     */
    protected void initData(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Device-size adaptation is switched on before super.onCreate, so it is already in effect
        // when the layout is inflated later in this method.
        AutoSizeConfig autoSize = AutoSizeConfig.getInstance();
        autoSize.setUseDeviceSize(true);
        super.onCreate(savedInstanceState);
        ActivityUtil.Companion.getInstance().addActivity(this);
        context = BaseActivity.this;
        // initWindow runs before initContent, so window changes come before setContentView, and
        // initView runs last, so the layout and data exist when the views are set up.
        initWindow();
        initContent();
        initData();
        initView();
    }

    /**
     * 设置内容之前调整窗口
     */
    protected void initWindow(){

    }

    /**
     * 内容与数据就绪后初始化视图
     */
    protected void initView(){

    }

    protected boolean isFullScreen(){
        return false;
    }

    protected boolean isAgreed(){
        return false;
    }

    /**
     * 页面恢复显示时
     */
    protected void onPageResume(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // getPresenter builds the presenter if it was never used, so cancel always has an instance
        // to act on.
        releasePresenter();

        disposeSubscription();
        ActivityUtil.Companion.getInstance().finishActivity(this);

    }

    /**
     * 恢复P层
     */
    protected void resumePresenter(){
        getPresenter().showDialog();
    }

    /**
     * 通过类启动Activity
     */
    protected final void startActivityWithBundle(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected final void startPage(Class<?> clz, Bundle bundle) {
        startActivityWithBundle(clz, bundle);
    }

    /**
     * 通过类启动Activity，并且含有Bundle数据
     * @param clz 启动目标类
     * @param bundle 数据
     */
    protected final void startActivityForResultWithBundle(Class<?> clz, Bundle bundle, int requestCode){
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Recorded before the launch so that getRequestCode reports this code when the result
        // comes back.
        this.requestCode = requestCode;
        startActivityForResult(intent, requestCode);
    }

    /***
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected  void initImmersionBar(){
        ImmersionBar.with(this)
                .init();
    }

    private final ActivityPresenter getPresenter() {
        return (ActivityPresenter) presenter.getValue();
    }
    /**
     * A Kotlin Lambda of arity 0 passed to LazyKt.lazy; invoke builds an ActivityPresenter bound
     * to the enclosing activity.
     */
    private final class PresenterInitializer extends Lambda<ActivityPresenter> implements Function0<ActivityPresenter> {
        PresenterInitializer() {
            super(0);
        }

        @Override
        public final ActivityPresenter invoke() {
            return new ActivityPresenter(BaseActivity.this);
        }
    }
}
