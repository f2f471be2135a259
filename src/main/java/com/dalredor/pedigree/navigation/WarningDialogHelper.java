package com.dalredor.pedigree.navigation;

import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.afollestad.materialdialogs.d_2;
import com.afollestad.materialdialogs.lifecycle.a;
import com.dalredor.pedigree.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WarningDialogHelper {
  public static final WarningDialogHelper INSTANCE = new WarningDialogHelper();

  private WarningDialogHelper() {
  }

  /**
   * The dialog is tied to lifecycleOwner; doSomthing runs when the confirm button callback fires.
   */
  public final void show(Context windowContext, final LifecycleOwner lifecycleOwner, String title, Function0<Unit> doSomthing) {
    d_2 dialog = new d_2(windowContext, null, 2, null);
    d_2.d(dialog, Float.valueOf(14f), null, 2, null);
    a.a(dialog, lifecycleOwner);
    com.afollestad.materialdialogs.k.a.b(dialog, R.layout.d_warning, null, false, false, false, false, 62, null);
    // The view is looked up after the custom layout is set, since it comes from that layout.
    TextView cView = (TextView) dialog.findViewById(R.id.warningText);
    cView.setText(title);
    d_2.v(dialog, null, "知道了", null, 5, null);
    com.afollestad.materialdialogs.i.a.c(dialog, new ConfirmListener(lifecycleOwner, title, doSomthing));
    dialog.show();
  }
}
