/*
 * Shows a warning dialog with the given text from the d_warning layout. When the dialog is
 * dismissed, it runs the caller's action through ConfirmListener.
 */
package com.dalredor.pedigree.navigation;

import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import com.dalredor.pedigree.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WarningDialogHelper {
  public static final WarningDialogHelper INSTANCE = new WarningDialogHelper();

  private WarningDialogHelper() {
  }

  public final void show(Context windowContext, final LifecycleOwner lifecycleOwner, String title, Function0<Unit> doSomthing) {
    MaterialDialog dialog = new MaterialDialog(windowContext, MaterialDialog.getDEFAULT_BEHAVIOR());
    // Rounds the dialog corners to 14.
    dialog.cornerRadius(Float.valueOf(14f), null);
    // Ties the dialog to the lifecycle owner's lifecycle.
    LifecycleExtKt.lifecycleOwner(dialog, lifecycleOwner);
    // The custom view must be set before findViewById, and the d_warning layout must contain a
    // TextView with id warningText, or the cast or setText fails.
    DialogCustomViewExtKt.customView(dialog, R.layout.d_warning, null, false, false, false, false);
    TextView cView = (TextView) dialog.findViewById(R.id.warningText);
    cView.setText(title);
    dialog.positiveButton(null, "知道了", null);
    // The action is attached to dismissal, not to the button, so it runs however the dialog
    // closes.
    DialogCallbackExtKt.onDismiss(dialog, new ConfirmListener(lifecycleOwner, title, doSomthing));
    dialog.show();
  }
}
