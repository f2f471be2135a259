package com.dalredor.pedigree.page;

import com.afollestad.materialdialogs.MaterialDialog;

import com.dalredor.module.tools.application.ActivityUtil;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ExitAppAction extends Lambda
    implements Function1 {
    /**
     * One stateless instance serves as the privacy dialog's cancel handler: refusing the privacy
     * policy leaves the app.
     */
    public static final ExitAppAction instance = new ExitAppAction();

    public final void exitApp(MaterialDialog it) {
        // A null dialog fails here, before the app is asked to exit.
        Intrinsics.checkParameterIsNotNull(it, "it");
        ActivityUtil.Companion.getInstance().exitApp(it.getWindowContext());
    }

    @Override
    public Object invoke(Object dialog) {
        // Any argument that is not a MaterialDialog throws ClassCastException.
        exitApp((MaterialDialog)dialog);
        return Unit.INSTANCE;
    }

    ExitAppAction() {
        // Arity 1: the dialog is the only argument.
        super(1);
    }
}
