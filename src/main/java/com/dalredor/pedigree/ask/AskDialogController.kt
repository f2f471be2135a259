/*
 * Runs a chain of modal prompts over an activity. checkAppUpdate leads to checkPrivacyThen, then
 * scheduleAskCheck, which takes the first pending ask entry from AppState and lets handleAskEntity
 * pick a dialog by the entry's type. The confirm-name, add-member and avatar dialogs are each
 * built lazily once and reused through hide/show. currentDialog records the one on screen so
 * showCurrentDialog can bring it back. User choices go out through AskActionListener, keyed by
 * currentId. The public methods such as playMarkThenShowAvatar, playAddMemberMarkThen and
 * switchToAddMember move the flow on when called from outside.
 */
package com.dalredor.pedigree.ask

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalredor.module.tools.application.PermissionUtils
import com.dalredor.module.views.animator.RightMarkView
import com.dalredor.module.views.pictureSelector.PictureSelectorHelper
import com.dalredor.module.views.pictureSelector.utils.FastClickGuard
import com.dalredor.module.views.widget.ShakeAnimator
import com.dalredor.module.views.widget.ToastUtil
import com.dalredor.pedigree.R
import com.dalredor.pedigree.core.AppState
import com.dalredor.pedigree.core.UrlConstants
import com.dalredor.pedigree.entity.AskEntity
import com.dalredor.pedigree.entity.AskType
import com.dalredor.pedigree.navigation.RouteNavigator
import com.dalredor.pedigree.navigation.WarningDialogHelper
import com.dalredor.pedigree.page.dialog.DetailConfirmDialog
import com.dalredor.pedigree.page.dialog.LoadingView
import listener.OnBtnClickListener
import model.UiConfig
import model.UpdateConfig
import update.UpdateAppUtils

/**
 * The context must also implement LifecycleOwner, because the dialogs are tied to its lifecycle.
 * fragment is used only to bind the picture selector.
 */
class AskDialogController(
    context: Activity,
    fragment: Fragment?
) {
    private val activity: Activity = context
    /**
     * The unchecked cast throws ClassCastException at construction if the Activity is not a
     * LifecycleOwner.
     */
    private val lifecycleOwner = context as LifecycleOwner

    var currentEntity: AskEntity? = null
    /**
     * Set by handleAskEntity before any dialog shows. Every listener callback except onSubmitName
     * reports this id.
     */
    var currentId: String = ""
        private set
    /**
     * Set on every show and cleared by the hide helpers. It lets showCurrentDialog reopen
     * whichever dialog was last visible.
     */
    private var currentDialog: MaterialDialog? = null

    /**
     * -1 means nothing chosen, 0 the dqtn_gender_man tile and 1 the dqtn_gender_woman tile. Submit
     * refuses -1.
     */
    private var gender: Int = -1
    /**
     * The question template copied from entity.q. Each '*' in it is replaced by the typed
     * character in nameWatcher.
     */
    var currentQ: String = ""
        private set
    var listener: AskActionListener? = null
    /**
     * Once the user defers the update, later calls to checkAppUpdate skip the update prompt and go
     * straight to the privacy check.
     */
    var pendingUpdate = false

    /**
     * Lazy, so the helper and its fragment binding exist only once an avatar pick is first
     * requested.
     */
    val pictureHelper: PictureSelectorHelper by lazy {
        PictureSelectorHelper(activity).apply {
            fragment?.let { bindFragment(it) }
        }
    }

    /**
     * The views are found and wired once, when the dialog is first used. Later showings reuse the
     * same listeners and the shared gender field.
     */
    private val memberAddDialog: MaterialDialog by lazy {
        MaterialDialog(activity).apply {
            cancelable(false)
            cancelOnTouchOutside(false)
            cornerRadius(15f)
            lifecycleOwner(lifecycleOwner)
            customView(R.layout.d_user_member_add)

            // Tapping an unselected tile selects it and greys the other one. Tapping the selected
            // tile again clears the choice back to -1.
            findViewById<RelativeLayout>(R.id.dqtn_gender_man).setOnClickListener {
                // Drops rapid repeat taps, so a double tap does not select and then immediately
                // clear.
                if (FastClickGuard.isFastClick()) return@setOnClickListener
                if (gender != 0) {
                    gender = 0
                    findViewById<RelativeLayout>(R.id.dqtn_gender_man)
                        .setBackgroundColor(ColorUtils.getColor(R.color.jp_cornflower_blue))
                    findViewById<ImageView>(R.id.dqtn_man_iv)
                        .setColorFilter(ColorUtils.getColor(R.color.jp_athens_grey))
                    findViewById<RelativeLayout>(R.id.dqtn_gender_woman)
                        .setBackgroundColor(ColorUtils.getColor(R.color.jp_athens_grey))
                    findViewById<ImageView>(R.id.dqtn_woman_iv)
                        .setColorFilter(ColorUtils.getColor(R.color.jp_dusty_gray))
                } else {
                    gender = -1
                    resetGenderColors()
                }
            }

            findViewById<RelativeLayout>(R.id.dqtn_gender_woman).setOnClickListener {
                if (FastClickGuard.isFastClick()) return@setOnClickListener
                if (gender != 1) {
                    gender = 1
                    findViewById<RelativeLayout>(R.id.dqtn_gender_man)
                        .setBackgroundColor(ColorUtils.getColor(R.color.jp_athens_grey))
                    findViewById<ImageView>(R.id.dqtn_man_iv)
                        .setColorFilter(ColorUtils.getColor(R.color.jp_dusty_gray))
                    findViewById<RelativeLayout>(R.id.dqtn_gender_woman)
                        .setBackgroundColor(ColorUtils.getColor(R.color.jp_carnation))
                    findViewById<ImageView>(R.id.dqtn_woman_iv)
                        .setColorFilter(ColorUtils.getColor(R.color.jp_athens_grey))
                } else {
                    gender = -1
                    resetGenderColors()
                }
            }

            // The name is checked before the gender, and each failure shakes its own row and
            // stops. On success the dialog stays open until a caller hides it.
            findViewById<Button>(R.id.dqtn_submit_btn).setOnClickListener {
                val nameEditText = findViewById<EditText>(R.id.dqtn_true_name)
                val name = nameEditText.text.toString()
                if (name.isEmpty()) {
                    ToastUtil.show("您的名称不能为空")
                    ShakeAnimator.shake(findViewById<LinearLayout>(R.id.dqtn_name_line))
                    return@setOnClickListener
                }
                if (gender == -1) {
                    ToastUtil.show("请先选择性别")
                    ShakeAnimator.shake(findViewById<LinearLayout>(R.id.dqtn_gender_line))
                    return@setOnClickListener
                }
                listener?.onSubmitName(name, gender)
            }
        }
    }

    /**
     * Only the refuse button is wired here. The accepting path runs through nameWatcher on the
     * EditText that showMakeSureName adds.
     */
    private val makeSureDialog: MaterialDialog by lazy {
        MaterialDialog(activity).apply {
            cancelable(false)
            cancelOnTouchOutside(false)
            cornerRadius(15f)
            lifecycleOwner(lifecycleOwner)
            customView(R.layout.d_question_makesure_name)

            // Declining reports the id, hides this dialog and opens the add-member form with
            // gender reset.
            findViewById<Button>(R.id.dqmsn_refuse_btn).setOnClickListener {
                listener?.onRefuse(currentId)
                dismissMakeSureDialog()
                showAddMemberDialog()
            }
        }
    }

    /**
     * Unlike the other two dialogs, this one is cancelable by back press or outside tap.
     */
    private val avatarDialog: MaterialDialog by lazy {
        MaterialDialog(activity).apply {
            cornerRadius(15f)
            lifecycleOwner(lifecycleOwner)
            customView(R.layout.d_question_avatar)

            // cancel() goes through the onCancel block below, so the button, back press and
            // outside tap all end the same way.
            findViewById<Button>(R.id.dir_cancel_btn).setOnClickListener { this.cancel() }
            findViewById<ImageView>(R.id.question_avatar).setOnClickListener {
                requestStoragePermission()
            }
            // Any cancel hides the dialog and reports currentId through onAvatarAccept.
            // openPictureSelector uses hide instead, so it does not reach this block.
            onCancel {
                hideAvatarDialog()
                listener?.onAvatarAccept(currentId)
            }
        }
    }

    // A single Chinese character typed into the box replaces the '*' placeholder of the question
    private val nameWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val nameInput = s.toString()
            // Deleting the character calls this with empty text. Returning early keeps a deletion
            // from triggering the error toast.
            if (nameInput.isEmpty()) return
            // The EditText has LengthFilter(1), so the first character is the whole input.
            val char = nameInput.toCharArray()[0]
            if (char in '\u4e00'..'\u9fa5') {
                // Worked example: q "王*" with input "明" gives "王明". Every '*' in the template
                // receives the same input.
                val maskedName = currentQ.replace("*", nameInput)
                listener?.onNameMasked(currentId, maskedName)
                // showNameSuccess removes this EditText from the row, so the watcher stops
                // receiving input afterwards.
                showNameSuccess()
            } else {
                ToastUtil.show("只能输入中文")
                ShakeAnimator.shake(makeSureDialog.findViewById<LinearLayout>(R.id.dqmsn_name_line))
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    // ---- Event handling ----

    private fun handleAskEntity(entity: AskEntity) {
        currentId = entity.id
        when (entity.type) {
            AskType.MAKE_SURE_NAME.type -> showMakeSureName(entity)
            AskType.NO_MEMBER.type -> showAddMemberDialog()
            AskType.NO_AVATAR.type -> showAvatarDialog()
            AskType.Go_Member_Detail.type -> showMemberDetail(entity)
        }
    }

    /**
     * Rebuilds the name row from the template: each ordinary character becomes a 48dp read-only
     * box, and each '*' becomes a one-character EditText. For example, "李*明" gives box, input,
     * box.
     */
    private fun showMakeSureName(entity: AskEntity) {
        // Clears the checkmark or loading view left by a previous run in the same reused dialog.
        val mark = makeSureDialog.findViewById<LinearLayout>(R.id.dqmn_rightmark_body)
        mark.removeAllViews()
        makeSureDialog.findViewById<LinearLayout>(R.id.dqmsn_name_line).removeAllViews()
        val tipsView = makeSureDialog.findViewById<TextView>(R.id.c_tips_content)
        tipsView.text = entity.desc
        currentQ = entity.q
        // Only the first plain box skips the 20dp start margin. EditTexts always get the margin,
        // so a template starting with '*' is indented.
        var flag = true
        entity.q.forEach { char ->
            if (char != '*') {
                val textView = TextView(activity).apply {
                    gravity = Gravity.CENTER
                    text = char.toString()
                    textSize = 16f
                    setTextColor(ColorUtils.getColor(R.color.jp_charade))
                    setBackgroundResource(R.drawable.bg_border_gray)
                    typeface = Typeface.create("@font/pingfang_bold", Typeface.BOLD)
                }
                val params = LinearLayout.LayoutParams(SizeUtils.dp2px(48f), SizeUtils.dp2px(48f))
                if (!flag) {
                    params.marginStart = SizeUtils.dp2px(20f)
                } else {
                    flag = false
                }
                textView.layoutParams = params
                makeSureDialog.findViewById<LinearLayout>(R.id.dqmsn_name_line).addView(textView)
            } else {
                val editText = EditText(activity).apply {
                    gravity = Gravity.CENTER
                    textSize = 16f
                    id = R.id.question_check_text
                    setTextColor(ColorUtils.getColor(R.color.jp_charade))
                    setBackgroundResource(R.drawable.btn_grey)
                    typeface = Typeface.create("@font/pingfang_bold", Typeface.BOLD)
                }
                val params = LinearLayout.LayoutParams(SizeUtils.dp2px(48f), SizeUtils.dp2px(48f)).apply {
                    marginStart = SizeUtils.dp2px(20f)
                }
                editText.layoutParams = params
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
                editText.addTextChangedListener(nameWatcher)
                makeSureDialog.findViewById<LinearLayout>(R.id.dqmsn_name_line).addView(editText)
                // Focus and the soft keyboard go to the input so the user can type at once. With
                // several '*', focus ends on the last input.
                editText.requestFocus()
                KeyboardUtils.showSoftInput()
            }
            // Restores the label and makes the content visible again, since showNameSuccess and
            // playMarkThenShowAvatar hide it. These lines run inside the loop, so an empty
            // template leaves them untouched.
            makeSureDialog.findViewById<Button>(R.id.dqmsn_refuse_btn).text = entity.refuse_btn
            makeSureDialog.findViewById<LinearLayout>(R.id.dqmn_content_body).visibility =
                View.VISIBLE
        }
        makeSureDialog.show()
        currentDialog = makeSureDialog
    }

    private fun showAddMemberDialog() {
        // Gender and its colours are reset before showing, so a choice made on an earlier
        // showing neither counts for submit nor clears on the first tap.
        gender = -1
        resetGenderColors()
        memberAddDialog.show()
        currentDialog = memberAddDialog
    }

    fun showAvatarDialog() {
        avatarDialog.show()
        currentDialog = avatarDialog
    }

    /**
     * A new DetailConfirmDialog is created for each entry and is not tracked in currentDialog.
     * Whether it can be cancelled comes from the entity.
     */
    private fun showMemberDetail(entity: AskEntity) {
        val dialog = DetailConfirmDialog(activity)
        dialog.setCancelable(entity.can_cancel)
        dialog.listener = AskDetailCallback()
        dialog.showDetail(entity.desc, entity.q)
    }

    // ---- 动画和辅助 ----

    private fun playRightMarkAnimation(body: LinearLayout, callback: () -> Unit) {
        body.removeAllViews()
        val rightMark = RightMarkView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(150f), SizeUtils.dp2px(150f))
            setColors(
                ColorUtils.getColor(R.color.jp_cornflower_blue),
                ColorUtils.getColor(R.color.jp_cornflower_blue)
            )
            animatorEndListener = RightMarkView.AnimatorEndListener { callback() }
        }
        body.addView(rightMark)
        body.visibility = View.VISIBLE
        rightMark.startAnimator()
    }

    /**
     * Hides the question, drops the inputs, closes the keyboard and shows a LoadingView in the
     * checkmark container. playMarkThenShowAvatar later clears that container before animating.
     */
    fun showNameSuccess() {
        makeSureDialog.findViewById<LinearLayout>(R.id.dqmn_content_body).visibility = View.GONE
        makeSureDialog.findViewById<LinearLayout>(R.id.dqmsn_name_line).removeAllViews()
        makeSureDialog.window?.let { KeyboardUtils.hideSoftInput(it) }
        val rightMark = makeSureDialog.findViewById<LinearLayout>(R.id.dqmn_rightmark_body)
        LoadingView(activity, rightMark)
    }

    /**
     * If any permission is missing, both are requested and the method returns. The selector opens
     * here only when both were already granted.
     */
    private fun requestStoragePermission() {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        for (permission in permissions) {
            if (!PermissionUtils.checkPermission(activity, permission)) {
                PermissionUtils.requestPermissions(activity, permissions, 101)
                return
            }
        }
        openPictureSelector()
    }

    /**
     * Uses hide rather than cancel, so the avatar dialog's onCancel, and with it onAvatarAccept,
     * does not fire.
     */
    fun openPictureSelector() {
        hideAvatarDialog()
        pictureHelper.openSelector()
    }

    // ---- Dialog操作方法 ----

    fun playAddMemberMarkThen(afterAnimator: () -> Unit) {
        val body = memberAddDialog.findViewById<LinearLayout>(R.id.dquma_content_body)
        body.visibility = View.GONE
        val rightMark = memberAddDialog.findViewById<LinearLayout>(R.id.dquma_rightmark_body)
        playRightMarkAnimation(rightMark) {
            hideAddMemberDialog()
            afterAnimator()
        }
    }

    /**
     * hide keeps the lazily built confirm dialog for reuse, whereas dismiss would tear it down.
     */
    fun switchToAddMember() {
        makeSureDialog.hide()
        memberAddDialog.show()
        currentDialog = memberAddDialog
    }

    /**
     * Same pattern as playAddMemberMarkThen, but after the animation the flow moves on to the
     * avatar dialog.
     */
    fun playMarkThenShowAvatar() {
        val body = makeSureDialog.findViewById<LinearLayout>(R.id.dqmn_content_body)
        body.visibility = View.GONE
        val rightMark = makeSureDialog.findViewById<LinearLayout>(R.id.dqmn_rightmark_body)
        playRightMarkAnimation(rightMark) {
            dismissMakeSureDialog()
            showAvatarDialog()
        }
    }

    /**
     * Clearing currentDialog makes a later showCurrentDialog call do nothing until another dialog
     * is shown.
     */
    fun hideAddMemberDialog() {
        memberAddDialog.hide()
        currentDialog = null
    }

    fun dismissMakeSureDialog() {
        makeSureDialog.hide()
        currentDialog = null
    }

    private fun hideAvatarDialog() {
        avatarDialog.hide()
        currentDialog = null
    }

    /**
     * Does nothing, and skips the callback, while launchData is null. When the stored privacy
     * version differs from the server's, agreeing saves the new version and runs the callback.
     * Cancelling shows a warning whose action reruns this check, so the callback waits for
     * consent. Example: stored 3 and server 4 shows the dialog, while stored 4 calls straight
     * through.
     */
    private fun checkPrivacyThen(callback: () -> Unit) {
        val item = AppState.getInstance().launchData ?: return
        if (AppState.getInstance().privacyVersion != item.privacy_version) {
            val dialog = MaterialDialog(activity).apply {
                cornerRadius(14f)
                lifecycleOwner(lifecycleOwner)
                cancelOnTouchOutside(false)
                customView(R.layout.d_privacy)
                // Link taps inside the summary are routed by PrivacyWebViewClient instead of
                // loading in this WebView.
                findViewById<WebView>(R.id.privacy_summary).webViewClient = PrivacyWebViewClient()
                positiveButton(null, "同意") {
                    AppState.getInstance().privacyVersion = item.privacy_version
                    currentDialog = null
                    callback()
                }
                onCancel {
                    WarningDialogHelper.INSTANCE.show(activity, lifecycleOwner, "必须同意服务协议才能继续使用哦~") {
                        checkPrivacyThen(callback)
                    }
                }
            }
            dialog.findViewById<WebView>(R.id.privacy_summary).apply {
                settings.domStorageEnabled = true
                // The host is used as the base URL so that relative links and resources in the
                // HTML summary resolve against it.
                loadDataWithBaseURL(UrlConstants.getHost(), item.privacy_summary, "text/html", "utf-8", "")
            }
            dialog.show()
            currentDialog = dialog
        } else {
            callback()
        }
    }

    /**
     * Returns silently without launchData. If the server version is not newer, or the user already
     * deferred, the method skips straight to privacy and then asks.
     */
    fun checkAppUpdate() {
        val item = AppState.getInstance().launchData ?: return
        val versionCode = AppUtils.getAppVersionCode()
        if (item.apk_vcode <= versionCode || pendingUpdate) {
            checkPrivacyThen { scheduleAskCheck() }
            return
        }
        var forceValue = item.is_force
        val apkForce = item.force_vcode
        // A nonzero is_force forces the update. Otherwise the update is forced only below
        // force_vcode. Example: installed 10 and force_vcode 12 is forced, while installed 12 is
        // optional.
        if (forceValue == 0) {
            forceValue = if (versionCode < apkForce) 1 else 0
        }
        val customData = UiConfig().apply {
            uiType = "CUSTOM"
            customLayoutId = R.layout.d_update_custom
            cancelBtnText = "下次再说"
            updateBtnText = "立即更新"
            updateLogoImgRes = R.drawable.bg_custom_update
            updateBtnBgRes = R.drawable.btn_bg
            titleTextColor = Color.BLACK
            titleTextSize = 18f
            contentTextColor = Color.parseColor("#88e16531")
        }
        val config = UpdateConfig().apply {
            force = forceValue != 0
            checkWifi = true
            needCheckMd5 = false
            alwaysShow = false
            thisTimeShow = true
            serverVersionCode = item.apk_vcode
            isShowNotification = true
            notifyImgRes = R.drawable.ic_logo
            apkSaveName = "qipao"
        }
        // The update dialog opens over this activity.
        UpdateAppUtils.init(activity)
        UpdateAppUtils.getInstance().apply {
            apkUrl(item.apk_link)
            updateTitle(item.update_title)
            updateContent(item.update_desc)
            updateConfig(config)
            uiConfig(customData)
            // Deferring sets pendingUpdate and continues with the privacy check and asks. When the
            // update is not deferred, this method does not reach the privacy check.
            setCancelBtnClickListener(object : OnBtnClickListener {
                override fun onClick(): Boolean {
                    pendingUpdate = true
                    checkPrivacyThen { scheduleAskCheck() }
                    return false
                }
            })
        }.update()
    }

    /**
     * Runs after 1000 ms on the UI thread and does nothing without a user or pending asks. It
     * always takes entry 0 and does not remove it, so a repeat call shows the same entry.
     */
    fun scheduleAskCheck() {
        ThreadUtils.runOnUiThreadDelayed({
            val userInfo = AppState.getInstance().userInfo
            if (userInfo == null || AppState.getInstance().askList.size <= 0) return@runOnUiThreadDelayed
            currentEntity = AppState.getInstance().askList[0]
            handleAskEntity(currentEntity!!)
        }, 1000)
    }

    private fun resetGenderColors() {
        memberAddDialog.findViewById<ImageView>(R.id.dqtn_man_iv)
            .setColorFilter(ColorUtils.getColor(R.color.jp_dusty_gray))
        memberAddDialog.findViewById<ImageView>(R.id.dqtn_woman_iv)
            .setColorFilter(ColorUtils.getColor(R.color.jp_dusty_gray))
        memberAddDialog.findViewById<RelativeLayout>(R.id.dqtn_gender_man)
            .setBackgroundColor(ColorUtils.getColor(R.color.jp_athens_grey))
        memberAddDialog.findViewById<RelativeLayout>(R.id.dqtn_gender_woman)
            .setBackgroundColor(ColorUtils.getColor(R.color.jp_athens_grey))
    }

    fun showCurrentDialog() {
        currentDialog?.show()
    }

    /**
     * Agreeing opens the detail page for AppState's memberId, not for anything in the ask entry.
     * Cancelling does nothing.
     */
    class AskDetailCallback : DetailConfirmDialog.ConfirmListener {
        override fun onCancel() {}
        override fun onAgree() {
            val memberId = AppState.getInstance().memberId
            RouteNavigator.navigateToMemberDetail(memberId)
        }
    }

    /**
     * Implemented by the host to act on user choices. onRefuse, onAvatarAccept and onNameMasked
     * receive the current entry's id, while onSubmitName carries the entered name and the gender
     * code.
     */
    interface AskActionListener {
        fun onRefuse(id: String)
        fun onAvatarAccept(id: String)
        fun onNameMasked(id: String, maskedName: String)
        fun onSubmitName(name: String, gender: Int)
    }

    class PrivacyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (request == null) return false
            val url = request.url.toString()
            // Any URL starting with http, case-insensitively and so including https, goes to the
            // app's web view route, and returning true stops this WebView from loading it. Other
            // schemes load in place.
            if (url.startsWith("http", true) or url.startsWith("https", true)) {
                RouteNavigator.openWebView(url)
                return true
            }
            return false
        }
    }
}
