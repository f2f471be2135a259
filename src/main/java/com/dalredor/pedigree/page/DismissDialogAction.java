package com.dalredor.pedigree.page;

import com.afollestad.materialdialogs.MaterialDialog;

import com.dalredor.module.tools.application.ActivityUtil;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class DismissDialogAction extends Lambda
    implements Function1 {
    /**
     * One stateless instance serves as the privacy dialog's cancel handler: refusing the privacy
     * policy leaves the app.
     */
    public static final DismissDialogAction instance = new DismissDialogAction();

    public final void dismissDialog(MaterialDialog it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        ActivityUtil.Companion.getInstance().exitApp(it.getWindowContext());
    }

    @Override
    public Object invoke(Object o1) {
        dismissDialog((MaterialDialog)o1);
        return Unit.INSTANCE;
    }

    DismissDialogAction() {
        super(1);
    }
}
