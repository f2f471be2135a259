/*
 * Shows a reusable dialog for entering a member's phone number. The dialog is built once, lazily,
 * and its contact button is hidden. Each showEditDialog call stores a new callback, clears the
 * input and shows the dialog. The confirm button checks the input, closes the dialog and passes
 * the number to the latest stored callback.
 */
package com.dalredor.pedigree.memberphone

import android.content.Context
import android.widget.EditText
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.blankj.utilcode.util.RegexUtils
import com.dalredor.module.views.pictureSelector.utils.FastClickGuard
import com.dalredor.module.views.widget.ToastUtil
import com.dalredor.pedigree.R

/**
 * The context is cast to LifecycleOwner when the dialog is first built, so passing a context that
 * is not one throws ClassCastException on the first showEditDialog.
 */
class MemberPhoneEditor(activity: Context) {
    /**
     * The dialog is built on first access, which happens in showEditDialog, so the same instance
     * and its views are reused on every later show.
     */
    private val dialog: MaterialDialog by lazy {
        MaterialDialog(activity).apply {
            cornerRadius(6f)
            lifecycleOwner(activity as LifecycleOwner)

            customView(R.layout.d_modify_member_phone)
            // The layout's contact button calls selectContract on the member page; this dialog's
            // hosts have no contact picker.
            findViewById<View>(R.id.dmmp_contact).visibility = View.GONE

            findViewById<LinearLayout>(R.id.do_edit).setOnClickListener {
                // When FastClickGuard reports a fast click, the tap is ignored and nothing is
                // validated or sent.
                if (FastClickGuard.isFastClick())
                    return@setOnClickListener

                // Input is read at click time; the confirm callback fires only when it is
                // non-empty and passes the RegexUtils.isMobileSimple check.
                val key = findViewById<EditText>(R.id.member_phone).text.toString()
                if (key.isEmpty()) {
                    ToastUtil.show("填写的手机号不能为空哦！")
                    return@setOnClickListener
                }

                if (!RegexUtils.isMobileSimple(key)) {
                    ToastUtil.show("错误的手机号格式")
                    return@setOnClickListener
                }

                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                dismiss()
                editCallback?.invoke(key)
            }
        }
    }

    fun showEditDialog(_doEditMemberInfo: ((phone: String) -> Unit)) {
        editCallback = _doEditMemberInfo
        // The input is cleared because the reused dialog would otherwise still show the number
        // entered last time.
        dialog.findViewById<EditText>(R.id.member_phone).setText("")
        dialog.show()
    }

    /**
     * The setter is private, so only showEditDialog replaces the callback, and the most recent
     * caller's callback wins.
     */
    var editCallback: ((phone: String) -> Unit)? = null
        private set(value) {
            field = value
        }
}
