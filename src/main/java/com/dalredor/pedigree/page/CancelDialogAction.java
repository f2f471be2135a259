/*
 * Callback for a MaterialDialog negative button that takes the dialog and cancels it. One shared
 * stateless instance serves every use. Cancelling rather than dismissing makes any onCancel
 * handler on the dialog run.
 */
package com.dalredor.pedigree.page;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class CancelDialogAction
    extends Lambda implements Function1 {
    public static final CancelDialogAction instance = new CancelDialogAction();

    public final void cancelDialog(MaterialDialog it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        it.cancel();
    }

    @Override
    public Object invoke(Object dialog) {
        cancelDialog((MaterialDialog)dialog);
        return Unit.INSTANCE;
    }

    CancelDialogAction() {
        super(1);
    }
}
