/*
 * Drives a login screen that signs in with a phone number and a six-character code sent to it.
 * Text watchers on both inputs recolor the login button. The code button asks the view model to
 * send a code, and the login button hands the phone and code to it. View model streams then
 * answer: a sent code starts a countdown that locks the resend button, and a sign-in opens the
 * main route and finishes this screen. Every view is reached through the id-keyed cache in
 * findCachedView.
 */
package com.dalredor.pedigree.page.account;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dalredor.module.tools.application.ActivityUtil;
import com.dalredor.module.views.pictureSelector.utils.FastClickGuard;
import com.dalredor.module.views.widget.ToastUtil;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.Timeouts;
import com.dalredor.pedigree.navigation.InsCacheHelper;
import com.dalredor.pedigree.navigation.RouteNavigator;
import com.dalredor.pedigree.page.BaseAt;
import com.dalredor.pedigree.viewModel.LoginOrRegisterVM;

import kotlin.Unit;

import java.util.HashMap;

@Route(path = "/user/login")
public final class LoginAt extends BaseAt<LoginOrRegisterVM> {

    private boolean fullScreen;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime;
    /**
     * Declared before countDownTimer so it is already set when that field's initializer unboxes
     * it; declared below it, the unboxing would meet null and throw.
     */
    private final Long countdownSeconds = Timeouts.TIMEOUT;
    /**
     * Shared by both inputs, so an edit to either one runs canLogin again to recolor the button;
     * its return value is dropped here.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            canLogin();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * Raw map from boxed view id to View, created on first use by findCachedView.
     */
    private HashMap viewCache;
    /**
     * Ticks once a second for countdownSeconds seconds; onDestroy cancels it.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(1000 * countdownSeconds, 1000) {
        // Restores the resend button's text, color and clickability when the countdown ends.
        @Override
        public void onFinish() {
            ((Button) findCachedView(R.id.btn_vc_countdown)).setText("获取验证码");
            ((Button) findCachedView(R.id.btn_vc_countdown)).setTextColor(getResources().getColor(R.color.jp_cornflower_blue));
            ((Button) findCachedView(R.id.btn_vc_countdown)).setClickable(true);
        }

        // Integer division floors the remaining time: with 59,900 ms left the button shows 59.
        @Override
        public void onTick(long millisUntilFinished) {
            ((Button) findCachedView(R.id.btn_vc_countdown)).setClickable(false);
            ((Button) findCachedView(R.id.btn_vc_countdown)).setText("重新发送" + millisUntilFinished / 1000 + "s");
            ((Button) findCachedView(R.id.btn_vc_countdown)).setTextColor(getResources().getColor(R.color.jp_cornflower_blue_alpha));
        }
    };

    // Updates the login button background and reports whether both inputs are valid.
    private boolean canLogin() {
        String phoneInput = ((EditText) findCachedView(R.id.et_phone)).getText().toString();
        // A phone number failing the RegexUtils.isMobileSimple check greys the button before the code field is even
        // read.
        if (!RegexUtils.isMobileSimple(phoneInput)) {
            ((LinearLayout) findCachedView(R.id.btn_login)).setBackgroundResource(R.drawable.btn_grey);
            return false;
        }
        String verifyCodeInput = ((EditText) findCachedView(R.id.et_verify_code)).getText().toString();
        // Only the length is checked, so any six characters turn the button blue, while five or
        // seven keep it grey.
        if (verifyCodeInput.length() == 6) {
            ((LinearLayout) findCachedView(R.id.btn_login)).setBackgroundResource(R.drawable.btn_blue);
            return true;
        } else {
            ((LinearLayout) findCachedView(R.id.btn_login)).setBackgroundResource(R.drawable.btn_grey);
            return false;
        }
    }

    /**
     * Asks the scroll view for a new layout 100 ms later on the UI thread, not at once; each view
     * model callback below calls it.
     */
    private void relayoutScrollView() {
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public final void run() {
                ((ScrollView) findCachedView(R.id.ul_scrollView)).requestLayout();
            }
        }, 100);
    }

    private void startTimer() {
        countDownTimer.start();
    }

    private void bindListeners() {
        ((Button) findCachedView(R.id.btn_vc_countdown)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                // Taps the guard rejects are dropped before the phone number is read.
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                String phoneInput = ((EditText) findCachedView(R.id.et_phone)).getText().toString();
                if (!RegexUtils.isMobileSimple(phoneInput)) {
                    ToastUtil.showText("错误的手机号格式");
                } else {
                    // The answer to this request arrives through getCodeSent or getErrorMessage in
                    // observeViewModel.
                    LoginOrRegisterVM vm = getViewModel();
                    vm.sendVerifyCode(phoneInput);
                }
            }
        });
        ((EditText) findCachedView(R.id.et_phone)).addTextChangedListener(inputWatcher);
        ((EditText) findCachedView(R.id.et_verify_code)).addTextChangedListener(inputWatcher);
        ((LinearLayout) findCachedView(R.id.btn_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // canLogin both gates the tap and refreshes the button color, so a tap on a grey
                // button does nothing.
                if (!canLogin()) {
                    return;
                }
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                String verifyCode = ((EditText) findCachedView(R.id.et_verify_code)).getText().toString();
                String phone = ((EditText) findCachedView(R.id.et_phone)).getText().toString();
                if (verifyCode.length() != 6) {
                    ToastUtil.showText("错误的验证码格式");
                } else {
                    LoginOrRegisterVM vm = getViewModel();
                    // Success comes back through getSignedIn, failure through getErrorMessage.
                    vm.login(phone, verifyCode);
                }
            }
        });
    }

    private void observeViewModel() {
        LoginOrRegisterVM vm = getViewModel();
        // With no view model no observer is registered, and the screen never reacts to sent codes
        // or sign-in.
        if (vm != null) {
            // This stream starts the resend countdown and reports the code as sent.
            vm.getCodeSent().observe(this, new Observer<Unit>() {
                @Override
                public final void onChanged(Unit t) {
                    ToastUtil.showText("发送成功");
                    startTimer();
                    relayoutScrollView();
                }
            });
            vm.getVerifyCodeMessage().observe(this, new Observer<String>() {
                @Override
                public final void onChanged(String it) {
                    // The message text is not used; it only triggers a relayout.
                    relayoutScrollView();
                }
            });
            vm.getSignedIn().observe(this, new Observer<Unit>() {
                @Override
                public final void onChanged(Unit t) {
                    ToastUtil.showText("登录成功");
                    // The main route is opened before finish, so this screen is gone from the back
                    // stack once the main screen shows.
                    RouteNavigator.INSTANCE.navigateToMain();
                    finish();
                }
            });
            vm.getErrorMessage().observe(this, new Observer<String>() {
                @Override
                public final void onChanged(String it) {
                    // The error text from the view model is shown as it is.
                    ToastUtil.showText(it);
                    relayoutScrollView();
                }
            });
        }
    }

    @Override
    protected boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs once per touch and not on every move.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The current focus may be null when no field has it.
            if (isTouchOutsideEditText(v, ev)) {
                LogUtils.d("隐藏键盘 - " + this.getWindow());
                KeyboardUtils.hideSoftInput(this.getWindow());
            }
        }
        // The event is always passed on, so hiding the keyboard does not swallow the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.p_user_login;
    }

    public final void goRegisterPage(View view) {
        ARouter.getInstance().build("/user/register").navigation();
    }

    @Override
    protected void initData() {
        super.initData();
        // Listeners are bound before the observers are registered, and then InsCacheHelper is
        // cleared on every initialization of this screen.
        bindListeners();
        observeViewModel();
        InsCacheHelper.INSTANCE.clearAll();
    }

    @Override
    public void onBackPressed() {
        // For example, a press 1,500 ms after the last hint exits, while one 2,500 ms after shows
        // the hint again and resets the time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.INSTANCE.showTextRes(R.string.two_back_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // All tracked activities are finished before exitApp, and the default back handling
            // runs last.
            ActivityUtil.Companion.getInstance().finishAllActivity();
            ActivityUtil.Companion.getInstance().exitApp(this);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views of a destroyed screen.
        countDownTimer.cancel();
    }

    // Looks up views by id once and caches them.
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A null from findViewById is stored but reads back as null, so a missing id is looked up
        // again on every call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
