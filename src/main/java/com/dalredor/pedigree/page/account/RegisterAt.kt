/*
 * Runs the registration screen, where the user enters phone, verification code and name, picks a
 * gender and submits to LoginOrRegisterVM. Text edits and gender taps call isFormValid, which only
 * recolors the submit button. The submit click repeats the checks itself, and on the first failing
 * field it shows a toast and shakes that row. Sending a code goes through vm.sendVerifyCode, and
 * the codeSent observer starts a countdown that holds the resend button until it finishes. A
 * signedIn emission opens the main route and finishes the activity, while the privacy text has its
 * HTML links rebuilt as ClickableLinkSpans.
 */
package com.dalredor.pedigree.page.account

import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.dalredor.module.views.pictureSelector.utils.FastClickGuard
import com.dalredor.module.views.widget.ShakeAnimator
import com.dalredor.module.views.widget.ToastUtil
import com.dalredor.pedigree.R
import com.dalredor.pedigree.Timeouts
import com.dalredor.pedigree.page.BaseAt
import com.dalredor.pedigree.viewModel.LoginOrRegisterVM

@Route(path = "/user/register")
class RegisterAt : BaseAt<LoginOrRegisterVM>() {
    /**
     * -1 means no gender is picked, 0 means man and 1 means woman; register receives it as the
     * string "0" or "1".
     */
    private var gender = -1
    private var agreed = false
    /**
     * Seconds: the timer multiplies this by 1000 to get the milliseconds CountDownTimer takes, and
     * it ticks every 1000 ms.
     */
    private val countdownSeconds = Timeouts.TIMEOUT
    private val countdownTimer = object : CountDownTimer(countdownSeconds * 1000, 1000) {
        override fun onFinish() {
            // 已下完成
            findViewById<Button>(R.id.btn_vc_countdown).text = "获取验证码"
            findViewById<Button>(R.id.btn_vc_countdown).setTextColor(resources.getColor(R.color.jp_cornflower_blue))
            findViewById<Button>(R.id.btn_vc_countdown).isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // 正在倒计时
            findViewById<Button>(R.id.btn_vc_countdown).isClickable = false
            findViewById<Button>(R.id.btn_vc_countdown).text = "重新发送" + millisUntilFinished / 1000 + "s"
            findViewById<Button>(R.id.btn_vc_countdown).setTextColor(resources.getColor(R.color.jp_cornflower_blue_alpha))
        }
    }
    override fun initView() {
        super.initView()
        // 用户协议
        findViewById<TextView>(R.id.privacy_text).apply {
            // Html.fromHtml turns the anchors in the string resource into URLSpans;
            // LinkMovementMethod makes spans in the TextView receive taps.
            text = Html.fromHtml(resources.getString(R.string.register_privacy))
            movementMethod = LinkMovementMethod.getInstance()
            val text = this.text
            // Only a Spannable text is rewritten; any other text keeps its original URLSpans.
            if (text is Spannable) {
                val end = text.length
                val urlSpans = text.getSpans(0, end, URLSpan::class.java)
                val style = SpannableStringBuilder(text)
                // clearSpans drops every span in the copy, URLSpans and styling alike. Start and
                // end positions are still read from the original text, which keeps its spans.
                style.clearSpans()
                for (span in urlSpans) {
                    val url = span.url
                    val clickableSpan =
                        ClickableLinkSpan(url!!, PrivacyLinkListener(span))
                    style.setSpan(
                        clickableSpan,
                        text.getSpanStart(span),
                        text.getSpanEnd(span),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                findViewById<TextView>(R.id.privacy_text).text = style
            }
        }

        // 验证码
        findViewById<Button>(R.id.btn_vc_countdown).setOnClickListener {
            // FastClickGuard drops rapid repeat taps, so one burst sends at most one request.
            if (FastClickGuard.isFastClick()) {
                return@setOnClickListener
            }

            val phone = findViewById<EditText>(R.id.et_phone).text.toString()
            // The phone is checked before any request; a bad number shows a toast and sends
            // nothing.
            if (!RegexUtils.isMobileSimple(phone)) {
                ToastUtil.show("错误的手机号格式")
                return@setOnClickListener
            }
            vm!!.sendVerifyCode(phone)
        }
        // The button is locked only after the VM confirms the code was sent, not at the moment of
        // the tap.
        vm!!.codeSent.observe(this, {
            ToastUtil.show("发送成功")
            startCountdown()
        })
        vm!!.verifyCodeMessage.observe(this, ErrorToastObserver.instance)


        // 文本改变事件
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(inputWatcher)
        findViewById<EditText>(R.id.et_verify_code).addTextChangedListener(inputWatcher)
        findViewById<EditText>(R.id.et_name).addTextChangedListener(inputWatcher)

        // Register Result When Success
        vm!!.signedIn.observe(this, {
            ToastUtil.show("登录成功")
            onLoginSuccess()
        })
        // Registration failures arrive here as strings and are shown as toasts.
        vm!!.errorMessage.observe(this, NoticeToastObserver.instance)
        bindSubmitClick()
        bindGenderClicks()
        // Both gender options start grey, matching gender = -1.
        resetGenderColors()
    }

    private fun resetGenderColors() {
        findViewById<ImageView>(R.id.ug_man_iv).setColorFilter(
            ColorUtils.getColor(R.color.jp_dusty_gray)
        )

        findViewById<ImageView>(R.id.ug_woman_iv).setColorFilter(
            ColorUtils.getColor(R.color.jp_dusty_gray)
        )
        findViewById<RelativeLayout>(R.id.ug_gender_man).setBackgroundColor(
            ColorUtils.getColor(R.color.jp_athens_grey)
        )
        findViewById<RelativeLayout>(R.id.ug_gender_woman).setBackgroundColor(
            ColorUtils.getColor(R.color.jp_athens_grey)
        )
    }

    /**
     * finish() removes this screen, so pressing back from the main page does not return to
     * registration.
     */
    private fun onLoginSuccess() {
        ARouter.getInstance().build("/pedigree/main").navigation()
        finish()
    }

    private fun bindGenderClicks() {
        // Tapping the selected option again clears the choice: with gender 0, a tap on man sets it
        // to -1 and greys both options. Tapping the other option switches the choice.
        findViewById<RelativeLayout>(R.id.ug_gender_man).setOnClickListener {
            if (FastClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            if (gender != 0) {
                gender = 0
                findViewById<RelativeLayout>(R.id.ug_gender_man).setBackgroundColor(
                    ColorUtils.getColor(R.color.jp_cornflower_blue)
                )
                findViewById<ImageView>(R.id.ug_man_iv).setColorFilter(
                    ColorUtils.getColor(R.color.jp_athens_grey)
                )
                findViewById<RelativeLayout>(R.id.ug_gender_woman).setBackgroundColor(
                    ColorUtils.getColor(R.color.jp_athens_grey)
                )
                findViewById<ImageView>(R.id.ug_woman_iv).setColorFilter(
                    ColorUtils.getColor(R.color.jp_dusty_gray)
                )
            } else {
                // 取消
                gender = -1
                resetGenderColors()
                // Returns early after re-validating, so the isFormValid call at the end runs only
                // for the selecting branch.
                isFormValid()
                return@setOnClickListener
            }
            isFormValid()
        }

        findViewById<RelativeLayout>(R.id.ug_gender_woman).setOnClickListener {
            if (FastClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            if (gender != 1) {
                gender = 1
                findViewById<RelativeLayout>(R.id.ug_gender_man).setBackgroundColor(
                    ColorUtils.getColor(R.color.jp_athens_grey)
                )
                findViewById<ImageView>(R.id.ug_man_iv).setColorFilter(
                    ColorUtils.getColor(R.color.jp_dusty_gray)
                )
                // Woman uses carnation as its selected background, while man uses cornflower blue.
                findViewById<RelativeLayout>(R.id.ug_gender_woman).setBackgroundColor(
                    ColorUtils.getColor(R.color.jp_carnation)
                )
                findViewById<ImageView>(R.id.ug_woman_iv).setColorFilter(
                    ColorUtils.getColor(R.color.jp_athens_grey)
                )
            } else {
                gender = -1
                resetGenderColors()
                isFormValid()
                return@setOnClickListener
            }
            isFormValid()
        }
    }

    /**
     * Checks run in this order: phone, gender, a 6-character code, then a non-empty name. The
     * first failure greys the button and returns false. Only the background changes; clicks still
     * reach bindSubmitClick, which does its own checks.
     */
    private fun isFormValid(): Boolean {
        val phone = findViewById<EditText>(R.id.et_phone).text.toString()
        if (!RegexUtils.isMobileSimple(phone)) {
            return disableSubmit()
        }
        if (gender == -1) {
            return disableSubmit()
        }
        val vCode = findViewById<EditText>(R.id.et_verify_code).text.toString()
        // Only the length is checked, so a code such as "12345a" passes here.
        if (vCode.length != 6) {
            return disableSubmit()
        }
        val uName = findViewById<EditText>(R.id.et_name).text.toString()
        if (uName.isEmpty()) {
            return disableSubmit()
        }
        return enableSubmit()
    }

    private fun startCountdown() {
        countdownTimer.start()
    }

    /**
     * Returns a Boolean so that isFormValid can return the call's result directly.
     */
    private fun enableSubmit(): Boolean {
        findViewById<LinearLayout>(R.id.ur_submit).setBackgroundResource(R.drawable.btn_blue)
        return true
    }

    private fun disableSubmit(): Boolean {
        findViewById<LinearLayout>(R.id.ur_submit).setBackgroundResource(R.drawable.btn_grey)
        return false
    }

    /**
     * Forwards a click to the listener; with a null listener the click does nothing.
     */
    class ClickableLinkSpan(url: String, private val listener: LinkClickListener?) :
        ClickableSpan() {

        override fun onClick(widget: View) {
            listener?.onLinkClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            // super runs first, and then the underline and the fixed color override the TextView's
            // own link styling.
            super.updateDrawState(ds)
            ds.isUnderlineText = true
            ds.color = Color.parseColor("#4C1DE3")
        }

        interface LinkClickListener {
            fun onLinkClick(widget: View?)
        }
    }

    /**
     * The order here is name, gender, phone and then code, unlike isFormValid. Each failure shakes
     * the row for that field and sends nothing.
     */
    private fun bindSubmitClick() {
        findViewById<LinearLayout>(R.id.ur_submit).setOnClickListener {
            if (FastClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            val name = findViewById<EditText>(R.id.et_name).text.toString()
            val verifyCode = findViewById<EditText>(R.id.et_verify_code).text.toString()
            val phone = findViewById<EditText>(R.id.et_phone).text.toString()
            if (name.isEmpty()) {
                ToastUtil.show("您的名称不能为空")
                ShakeAnimator.shake(findViewById<LinearLayout>(R.id.ur_name_line))
                return@setOnClickListener
            }
            if (gender == -1) {
                ToastUtil.show("请先选择性别")
                ShakeAnimator.shake(findViewById<LinearLayout>(R.id.ur_gender_line))
                return@setOnClickListener
            }
            if (!RegexUtils.isMobileSimple(phone)) {
                ToastUtil.show("错误的手机号格式")
                ShakeAnimator.shake(findViewById<LinearLayout>(R.id.ur_phone_line))
                return@setOnClickListener
            }
            if (verifyCode.length != 6) {
                ToastUtil.show("错误的验证码格式")
                ShakeAnimator.shake(findViewById<LinearLayout>(R.id.ur_vcode_line))
                return@setOnClickListener
            }
            // The result comes back through the signedIn and errorMessage observers set up in
            // initView.
            vm!!.register(phone, verifyCode, name, gender.toString())
        }
    }

    /**
     * A property initializer runs at construction, so this watcher already exists when initView
     * registers it.
     */
    private val inputWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            isFormValid()
        }
    }


    override fun isAgreed(): Boolean = agreed

    /**
     * On ACTION_DOWN outside the focused view the keyboard is hidden; the event is still
     * dispatched normally in every case.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isTouchOutsideEditText(currentFocus, ev)) {
                LogUtils.d("隐藏键盘 - $window")
                KeyboardUtils.hideSoftInput(window)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getLayoutId(): Int {
        return R.layout.p_user_register
    }

    fun goLoginPage(view: View) {
        // Opens the login route without finishing this activity.
        ARouter.getInstance().build("/user/login").navigation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        countdownTimer.cancel()
    }
}
