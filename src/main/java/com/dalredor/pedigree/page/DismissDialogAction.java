package com.dalredor.pedigree.page;

import com.afollestad.materialdialogs.d_2;

import d.b_2;

import f.c0.c.l_2;
import f.c0.d.j_2;
import f.c0.d.k_2;
import f.v;

final class DismissDialogAction extends k_2
    implements l_2 {
    /**
     * One stateless instance serves as the privacy dialog's dismiss handler. It calls b_2.a() and
     * does not use the dialog argument.
     */
    public static final DismissDialogAction instance = new DismissDialogAction();

    public final void dismissDialog(d_2 it) {
        j_2.c(it, "it");
        b_2.a();
    }

    @Override
    public Object j(Object o1) {
        dismissDialog((d_2)o1);
        return v.a;
    }

    DismissDialogAction() {
        super(1);
    }
}
