/*
 * Wraps a MaterialDialog whose custom layout shows a title and an optional description, and
 * reports the user's choice to a ConfirmListener. The dialog is built lazily on first use and is
 * tied to the context's lifecycle. Agree calls onAgree and then dismisses; the cancel button and
 * other cancels reach onCancel.
 */
package com.dalredor.pedigree.page.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.dalredor.pedigree.R

class DetailConfirmDialog(val context: Context) {

    var listener: ConfirmListener? = null
        set(listener) {
            field = listener
        }

    /**
     * Being lazy lets the body use lifecycleOwner, which is declared below but set during
     * construction, before any first access.
     */
    private val dialog by lazy {
        val d = MaterialDialog(context).apply {
            cornerRadius(15f)
            lifecycleOwner(lifecycleOwner)
            customView(R.layout.d_content, dialogWrapContent = false)
        }
        d.findViewById<LinearLayout>(R.id.dc_agree_btn).also { btn ->
            btn.setOnClickListener {
                // Agree notifies the listener, then closes the dialog.
                listener?.onAgree()
                d.dismiss()
            }
        }
        d.findViewById<Button>(R.id.dc_cancel_btn).also { btn ->
            btn.setOnClickListener(DialogCancelClickListener(d))
        }
        // The cancel button calls dialog.cancel(), which ends here, while Agree's dismiss() does
        // not trigger this callback.
        d.onCancel {
            listener?.onCancel()
        }
        d
    }

    fun setCancelable(cancelable: Boolean) {
        dialog.cancelable(cancelable)
    }

    fun showDetail(title: String, description: String?) {
        // Only null hides the description; an empty string keeps the view visible.
        if (description == null) {
            dialog.findViewById<TextView>(R.id.dc_description).visibility = View.GONE
        } else {
            dialog.findViewById<TextView>(R.id.dc_description).text = description
            dialog.findViewById<TextView>(R.id.dc_description).visibility = View.VISIBLE
        }
        dialog.findViewById<TextView>(R.id.dc_title).text = title
        dialog.show()
    }

    interface ConfirmListener {
        fun onAgree()
        fun onCancel()
    }

    /**
     * Construction throws ClassCastException unless the context is a LifecycleOwner.
     */
    private val lifecycleOwner: LifecycleOwner = context as LifecycleOwner
}
