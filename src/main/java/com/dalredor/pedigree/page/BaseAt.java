/*
 * Base activity that puts a page's layout inside a shared frame with a toolbar, tips area and
 * content container, unless isUseBaseLayout returns false. initContent installs the frame first.
 * setContentView(int) inflates the page and passes it to setContentView(View), which adds it to
 * the content container and sets up the toolbar. Views are found through findCachedView, which
 * remembers each lookup by id. The view model's start event, when present, logs the user out:
 * credentials are cleared, the login page opens, the database is reset and this page closes.
 */
package com.dalredor.pedigree.page;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.dalredor.module.tools.activity.BaseModelActivity;
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel;
import com.dalredor.module.tools.event.SingleLiveEvent;
import com.dalredor.module.views.widget.ShakeAnimator;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.core.AppState;
import com.dalredor.pedigree.core.database.GreenDaoManager;
import com.dalredor.pedigree.page.account.LoginAt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.HashMap;

/**
 * base activity
 * 基本页面的常用标准实现方式
 */
public abstract class BaseAt<VM extends BaseViewModel> extends BaseModelActivity<VM> {
    /**
     * Subclasses override this to return false and opt out of the shared frame; every
     * setContentView path reads it.
     */
    protected boolean isUseBaseLayout() {
        return useBaseLayout;
    }

    private boolean useBaseLayout = true;

    // 隐藏设置按钮
    public final void hideSettingButton() {
        ImageButton toolbarGoSetting = (ImageButton) findCachedView(R.id.toolbar_go_setting);
        Intrinsics.checkExpressionValueIsNotNull(toolbarGoSetting, "toolbar_go_setting");
        toolbarGoSetting.setVisibility(View.GONE);
    }

    // 显示设置按钮
    public final void showSettingButton() {
        ImageButton toolbarGoSetting = (ImageButton) findCachedView(R.id.toolbar_go_setting);
        Intrinsics.checkExpressionValueIsNotNull(toolbarGoSetting, "toolbar_go_setting");
        toolbarGoSetting.setVisibility(View.VISIBLE);
    }

    // 隐藏后退按钮
    public final void hideBackButton() {
        ImageView toolbarBackBtn = (ImageView) findCachedView(R.id.toolbar_back_btn);
        Intrinsics.checkExpressionValueIsNotNull(toolbarBackBtn, "toolbar_back_btn");
        toolbarBackBtn.setVisibility(View.GONE);
    }

    // 显示后退按钮
    public final void showBackButton() {
        // The icon is tinted black each time it is shown.
        ShakeAnimator.INSTANCE.tint(
                ((ImageView) findCachedView(R.id.toolbar_back_btn))
                        .getDrawable(), ColorUtils.getColor(R.color.black));
        ImageView toolbarBackBtn = (ImageView) findCachedView(R.id.toolbar_back_btn);
        Intrinsics.checkExpressionValueIsNotNull(toolbarBackBtn, "toolbar_back_btn");
        toolbarBackBtn.setVisibility(View.VISIBLE);
    }

    /** 隐藏默认提示 */
    public final void hideTipsLayout() {
        LinearLayout abTipsLayout = (LinearLayout) findCachedView(
                R.id.ab_tips_layout);
        Intrinsics.checkExpressionValueIsNotNull(abTipsLayout, "ab_tips_layout");
        abTipsLayout.setVisibility(View.GONE);
    }

    /** 显示默认提示 */
    public final void showTipsLayout() {
        LinearLayout abTipsLayout = (LinearLayout) findCachedView(
                R.id.ab_tips_layout);
        Intrinsics.checkExpressionValueIsNotNull(abTipsLayout, "ab_tips_layout");
        abTipsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置 Toolbar Title
     * @param title toolbar_title值
     */
    public final void setToolbarTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        TextView toolbarTitle =
                (TextView) findCachedView(R.id.toolbar_title);
        Intrinsics.checkExpressionValueIsNotNull(toolbarTitle, "toolbar_title");
        toolbarTitle.setText(title);
    }

    /** init toolbar */
    public void initToolbar() {
        // 设置 toolbar
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));

        // Whether the toolbar title and up arrow are hidden depends on an action bar being present
        // after the toolbar is set.
        if (getSupportActionBar() != null) {
            if (getSupportActionBar() == null) {
                throw null;
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                if (getSupportActionBar() == null) {
                    throw null;
                }

                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }

        ImageView toolbarBackBtn = (ImageView) findCachedView(R.id.toolbar_back_btn);
        // The back arrow goes through onBackPressed, so subclass overrides of back handling apply
        // to it too.
        toolbarBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onBackPressed();
            }
        });

        ShakeAnimator.INSTANCE.tint(
                ((ImageView) findCachedView(R.id.toolbar_back_btn))
                        .getDrawable(), ColorUtils.getColor(R.color.black));
    }

    /**
     * 判断触摸点是否在 EditText 之外
     * @param view EditText View
     * @param event 当前PointerMotion
     */
    protected final boolean isTouchOutsideEditText(View view, MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Only an EditText can report a touch as outside; any other view, or null, gives false.
        if (view instanceof EditText) {
            int[] leftTop = new int[2];
            view.getLocationOnScreen(leftTop);

            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. For an
            // EditText at (100, 200) sized 300x50, inside means 100 < x < 400 and 200 < y < 250; a
            // touch at (400, 220) is outside. Raw screen coordinates are compared with on-screen
            // location, so scrolling and window offsets don't skew the result.
            boolean flag = event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom;

            return !flag;
        } else {
            return false;
        }
    }
    
    public final void logout() {
        // Credentials are cleared first, then the login page is started, then the database is
        // reset and this page finished.
        AppState.Companion.getInstance().setUsign("");
        AppState.Companion.getInstance().setToken("");

        this.startPage(LoginAt.class, null);

        GreenDaoManager dbManager = GreenDaoManager.Companion.getInstance();
        if (dbManager != null) {
            dbManager.resetDatabase();
            finish();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Takes a View so a layout's onClick attribute can call it; the view itself is ignored.
     */
    public final void goSettingPage(View view) {
        ARouter.getInstance().build("/assist/setting").navigation();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initContent() {
        if (isUseBaseLayout()) {
            // The frame is set with the parent's setContentView, bypassing this class's overrides,
            // so it replaces the window content instead of being nested in the content container.
            super.setContentView(R.layout.base_page);
        }

        super.initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after the parent's teardown to release any input-method reference to this page.
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initWindow() {
        // White status and navigation bars with dark icons; keyboardEnable and fitsSystemWindows
        // keep content clear of the keyboard and system bars.
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.white);
        statusBar.statusBarDarkFont(true);
        statusBar.navigationBarColor(R.color.white);
        statusBar.navigationBarDarkIcon(true);
        statusBar.keyboardEnable(true);
        statusBar.fitsSystemWindows(true);
        statusBar.init();
    }

    @Override
    public void setContentView(int layoutResID) {
        if (isUseBaseLayout()) {
            // The page is inflated without a parent so the View overload can attach it to the
            // content container with full-size layout params.
            setContentView(View.inflate(this, layoutResID, null));
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (isUseBaseLayout()) {
            // This lookup needs the frame already installed by initContent; otherwise the content
            // container can't be found.
            LinearLayout contentLayout = (LinearLayout) findCachedView(R.id.content_layout);
            // initToolbar runs on every call, so adding content twice sets up the toolbar again.
            contentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            initToolbar();
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void observeViewModelEvents() {
        super.observeViewModelEvents();

        VM modelView = getViewModel();

        // Pages whose view model has no start event never log out through this path.
        if (modelView != null) {
            SingleLiveEvent<Unit> startEvent = modelView.getStartEvent();
            if (startEvent != null) {
                startEvent.observe(this, new Observer<Unit>() {
                    @Override
                    public void onChanged(Unit unit) {
                        logout();
                    }
                });
            }
        }
    }

    private HashMap viewCache;

    /**
     * Each id is looked up once and then served from the cache. A null result is stored as null,
     * so that id is looked up again on the next call. The cache is never cleared, so a view
     * replaced after its first lookup keeps returning the old instance.
     */
    public View findCachedView(int item) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(item);
        if (view == null) {
            view = this.findViewById(item);
            viewCache.put(item, view);
        }

        return view;
    }
}
