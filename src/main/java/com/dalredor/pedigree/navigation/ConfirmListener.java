/*
 * Adapts a no-argument callback to the one-argument Function1 form that the dialog callbacks
 * expect. When called with the dialog, it runs the stored action.
 */
package com.dalredor.pedigree.navigation;

import androidx.lifecycle.LifecycleOwner;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** 对话框回调触发时执行传入的操作 */
final class ConfirmListener extends Lambda implements Function1 {
  final Function0 doSomthing;

  public final void invoke(MaterialDialog it) {
    this.doSomthing.invoke();
  }

  @Override
  public Object invoke(Object dialog) {
    // The Object overload casts to MaterialDialog and returns Unit.INSTANCE, because Function1
    // must return a value.
    this.invoke((MaterialDialog) dialog);
    return Unit.INSTANCE;
  }

  ConfirmListener(LifecycleOwner lifecycleOwner, String title, Function0 doSomthing) {
    // Arity 1 declares a single parameter to the Kotlin Lambda base class.
    super(1);
    this.doSomthing = doSomthing;
  }
}
