/*
 * Cancels the dialog on click, so its cancel callbacks run instead of a plain dismiss.
 */
package com.dalredor.pedigree.page.dialog

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class DialogCancelClickListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.cancel()
    }
}
