/*
 * Runs the start-up screen. initData checks for network permission, observes the view model's
 * launch event and starts a background cleanup. Each launch event goes through checkPrivacyPolicy,
 * which calls navigateNext directly when the saved privacy version matches the server's and
 * otherwise only after the user agrees in a dialog. navigateNext opens the main page if a sign and
 * token are stored, otherwise the login page, and closes this screen. The cleanup runs on the IO
 * scheduler, is bound to this activity's lifecycle, and reports to ClearCacheObserver, which only
 * logs the result.
 */
package com.dalredor.pedigree.page;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.PermissionChecker;
import androidx.lifecycle.Observer;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.LogUtils;
import com.dalredor.module.lifecycle.LifecycleBindingKt;
import com.dalredor.module.tools.activity.BaseModelActivity;
import com.dalredor.module.thirdpart.ucrop.UCrop;
import com.dalredor.module.views.widget.ToastUtil;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.core.AppState;
import com.dalredor.pedigree.core.UrlConstants;
import com.dalredor.pedigree.core.database.FeedMediaRepository;
import com.dalredor.pedigree.core.database.InsItemRepository;
import com.dalredor.pedigree.core.database.InsPublishRepository;
import com.dalredor.pedigree.entity.LaunchResponseData;
import com.dalredor.pedigree.entity.db.InsItemDBEntity;
import com.dalredor.pedigree.page.account.LoginAt;
import com.dalredor.pedigree.page.launch.LaunchVM;

import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.List;

/**
 * App 启动页 - 验证并加载App信息
 */
public final class AppLaunchAt
        extends BaseModelActivity<LaunchVM> {

    @Override
    public int getLayoutId() {
        return R.layout.p_launch;
    }

    @SuppressLint("AutoDispose")
    @Override
    protected void initData() {
        super.initData();

        // 检查权限
        if (PermissionChecker
                .checkSelfPermission(
                        this, Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED) {
            LogUtils.d(
                    "检查权限 - 有网络访问权限");
        } else {
            ToastUtil.show("没有网络访问权限");
        }

        // 绑定事件
        LaunchVM modelView = getViewModel();
        if (modelView != null) {
            // Navigation happens only when the launch event fires, so start-up waits for the view
            // model's launch result.
            modelView.getLaunchEvent().observe(this,
                    new Observer<LaunchResponseData>() {
                        @Override
                        public void onChanged(LaunchResponseData launchResponseData) {
                            checkPrivacyPolicy(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    navigate();
                                    return Unit.INSTANCE;
                                }

                                private void navigate() {
                                    navigateNext();
                                }
                            });
                        }
                    });
        }

        // 清理缓存
        LogUtils.d(
                "清理裁切目录缓存 - 准备");

        // The steps run in order on one IO thread: crop cache, pending publish data, then stale
        // items and their media.
        Completable cleanCompletable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "it");

                UCrop.clearCropCache(UCrop.getCropCacheDir(AppLaunchAt.this));
                InsPublishRepository.Companion
                        .getInstance()
                        .clearAll();

                // Ten days in milliseconds is 1000*60*60*24*10 = 864,000,000, which still fits in
                // an int before it is subtracted from the long time. Items last read before this
                // cutoff count as stale.
                long expireTime = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 10;
                InsItemRepository itemRepository =
                        InsItemRepository
                                .Companion
                                .getInstance();
                List<InsItemDBEntity> currentEntities =
                        itemRepository.listByLastReadDateline(expireTime);
                LogUtils.w("有【" +
                        (currentEntities != null ?
                                Integer.valueOf(currentEntities.size()) :
                                null) + "】条数据有十天为读了，将进行清理");

                // A null result deletes nothing; the log line above then reports null as the
                // count.
                if (currentEntities != null) {
                    for (InsItemDBEntity item : currentEntities) {
                        itemRepository.delete(item);

                        // Each item's feed media is removed by its tid right after the item, so no
                        // orphaned media rows are left.
                        FeedMediaRepository.Companion.getInstance()
                                .deleteByTid(item.getTid());
                    }
                }

                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
        Intrinsics.checkExpressionValueIsNotNull(cleanCompletable, "Completable.create {\n// …scribeOn(Schedulers.io())");
        // Binding to the lifecycle stops the cleanup's result from being handled after the
        // activity is gone.
        LifecycleBindingKt.bindCompletableLifecycle$default(cleanCompletable,
                this, null, 2, null)
                .subscribe(
                        new ClearCacheObserver()
                );
    }

    @Override
    protected void onDestroy() {
        LogUtils.d(
                "LaunchAt Destroy");
        super.onDestroy();
    }

    public final void navigateNext() {
        // 决定下一个页面的去向
        LogUtils.i(
                "跳转");
        AppState localStore = AppState.Companion.getInstance();

        // Both values must be non-empty; a stored token with an empty sign still goes to login.
        if (localStore.getSign().length() > 0 &&
                localStore.getToken().length() > 0) {
            startPage(PageMainAt.class, null);
        } else {
            startActivity(new Intent(this, LoginAt.class));
        }
        // Both branches close this screen, so it is not left on the back stack.
        finish();
    }

    /** 隐私协议版本检查 */
    private void checkPrivacyPolicy(final Function0<Unit> onPassed) {
        LaunchResponseData launchData = AppState.Companion.getInstance().getLaunchData();
        // With no launch data, neither branch runs and onPassed is never called, so the screen
        // does not navigate.
        if (launchData != null) {
            String savedVersion = AppState.Companion.getInstance().getPrivacyVersion();
            final String privacyVersion = launchData.getPrivacy_version();

            // Compares the saved and current versions as values; a first launch with nothing saved
            // is a mismatch and shows the dialog.
            if (!Intrinsics.areEqual(savedVersion, privacyVersion)) {
                // 版本不匹配，需要请求用户处理逻辑

                class AgreeAction extends Lambda implements Function1 {

                    AgreeAction() {
                        super(1);
                    }

                    public final void agree(MaterialDialog it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");

                        // The version is saved before continuing, so the dialog won't come back
                        // for this version on later launches.
                        AppState.Companion.getInstance().setPrivacyVersion(privacyVersion);
                        onPassed.invoke();
                    }

                    @Override
                    public Object invoke(Object dialog) {
                        agree((MaterialDialog)dialog);
                        return Unit.INSTANCE;
                    }
                }

                MaterialDialog dialog = new MaterialDialog(getContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
                dialog.cornerRadius(14.0f, null);
                LifecycleExtKt.lifecycleOwner(dialog, this);
                // Tapping outside is blocked, so the only ways out are the two buttons or a system
                // cancel such as back.
                dialog.cancelOnTouchOutside(false);
                DialogCustomViewExtKt.customView(
                        dialog,
                        R.layout.d_privacy,
                        null,
                        false,
                        false,
                        false,
                        false);

                WebView privacySummary = dialog.findViewById(R.id.privacy_summary);
                Intrinsics.checkExpressionValueIsNotNull(privacySummary, "cView.privacy_summary");
                // Links inside the summary are passed to PrivacyLinkClient rather than followed in
                // place.
                privacySummary.setWebViewClient(new PrivacyLinkClient());

                dialog.positiveButton(null, "同意",
                        new AgreeAction());
                // Refusing cancels the dialog, which fires the onCancel handler below and exits
                // the app; refusal and any other cancel end the same way.
                dialog.negativeButton(null, "不同意",
                        CancelDialogAction.instance);
                DialogCallbackExtKt.onCancel(dialog,
                        ExitAppAction.instance);

                WebView webView = dialog.findViewById(R.id.privacy_summary);
                Intrinsics.checkExpressionValueIsNotNull(webView, "cView.privacy_summary");
                WebSettings webSettings = webView.getSettings();
                Intrinsics.checkExpressionValueIsNotNull(webSettings, "cView.privacy_summary.settings");
                // DOM storage is turned on before the content is loaded, so the summary page's
                // scripts find it from the start.
                webSettings.setDomStorageEnabled(true);

                webView = dialog.findViewById(R.id.privacy_summary);
                // Using the host as base URL lets relative links in the HTML summary resolve
                // against the server.
                webView.loadDataWithBaseURL(UrlConstants.getHost(), launchData.getPrivacy_summary(),
                        "text/html", "utf-8", "");
                dialog.show();

            } else {
                onPassed.invoke();
            }
        }
    }

    @Override
    protected void initWindow() {
        // Sets a full-screen window with no title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
