/*
 * Holds one shared timeout of 60, kept as a boxed Long constant.
 */
package com.dalredor.pedigree;

public final class Timeouts {

    public static final Long TIMEOUT = 60L;
}
