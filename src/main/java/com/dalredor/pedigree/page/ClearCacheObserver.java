package com.dalredor.pedigree.page;

import com.blankj.utilcode.util.q;

import e.a.e_2;
import e.a.u.b_2;

import f.c0.d.j_2;

/**
 * This observes the launch cleanup. Success and failure each only call q.r, so an error neither
 * reaches the UI nor stops navigation.
 */
public final class ClearCacheObserver implements e_2 {

    ClearCacheObserver() {}

    @Override
    public void c(b_2 d) {
        j_2.c(d, "d");
    }

    @Override
    public void a() {
        q.r("异步操作 - 成功");
    }

    @Override
    public void b(Throwable e) {
        j_2.c(e, "e");
        q.r("异步操作 - 失败");
    }
}
