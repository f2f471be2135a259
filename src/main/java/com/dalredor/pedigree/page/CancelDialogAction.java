package com.dalredor.pedigree.page;

import com.afollestad.materialdialogs.d_2;

import f.c0.c.l_2;
import f.c0.d.j_2;
import f.c0.d.k_2;
import f.v;

final class CancelDialogAction
    extends k_2 implements l_2 {
    /**
     * One stateless instance serves as the disagree button action. It cancels the dialog, so the
     * launch flow does not continue.
     */
    public static final CancelDialogAction instance = new CancelDialogAction();

    public final void cancelDialog(d_2 it) {
        j_2.c(it, "it");
        it.cancel();
    }

    @Override
    public Object j(Object o1) {
        cancelDialog((d_2)o1);
        return v.a;
    }

    CancelDialogAction() {
        super(1);
    }
}
