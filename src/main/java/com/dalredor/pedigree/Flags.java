package com.dalredor.pedigree;

/**
 * Bit masks meant to be combined with OR: FLAG_ONE | FLAG_TWO == 3.
 */
public class Flags {

    /**
     * 1 << 1 == 2, a separate bit from FLAG_ONE.
     */
    public static final int FLAG_TWO = 1 << 1;
    public static final int FLAG_ONE = 1;
}
