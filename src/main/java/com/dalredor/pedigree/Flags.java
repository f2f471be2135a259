package com.dalredor.pedigree;

/**
 * The data-binding variable ids that BR names: FLAG_ONE is info, FLAG_TWO is viewModel.
 */
public class Flags {

    /**
     * 1 << 1 == 2, the id after FLAG_ONE.
     */
    public static final int FLAG_TWO = 1 << 1;
    public static final int FLAG_ONE = 1;
}
