/*
 * Builds the single CookieUtils for CookieUtils.instanceLazy. The synchronized lazy calls invoke
 * at most once, and each call creates a new instance.
 */
package com.dalredor.module.tools.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InstanceFactory extends Lambda<CookieUtils> implements Function0<CookieUtils> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    InstanceFactory() {
        super(0);
    }

    @Override
    public final CookieUtils invoke() {
        return new CookieUtils(null);
    }
}
