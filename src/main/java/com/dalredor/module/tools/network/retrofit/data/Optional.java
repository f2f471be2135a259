/*
 * Wraps a value that may be null: get throws NoSuchElementException when it is null,
 * getIncludeNull returns it unchecked, and isEmpty reports whether it is null.
 */
package com.dalredor.module.tools.network.retrofit.data;

import androidx.annotation.Nullable;

import java.util.NoSuchElementException;

public final class Optional<M> {

    @Nullable
    private final M includeNull;

    public Optional(@Nullable M includeNull) {
        this.includeNull = includeNull;
    }

    public final M get() {
        M includeNull = this.includeNull;
        if (includeNull != null) {
            return includeNull;
        }
        throw new NoSuchElementException("No value present");
    }

    @Nullable
    public final M getIncludeNull() {
        return this.includeNull;
    }

    public final boolean isEmpty() {
        return this.includeNull == null;
    }
}
