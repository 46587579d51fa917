/*
 * Gates retries with one static counter behind the INSTANCE singleton. Every allowRetry call
 * counts as an attempt, refused ones included, and reset restarts the count.
 */
package com.ixvonex.extractor.dex.request2;

import org.jetbrains.annotations.NotNull;

public final class RetryCounter {

    private static int count = 0;

    @NotNull public static final RetryCounter INSTANCE = new RetryCounter();

    private RetryCounter() {
        super();
    }

    // Allows up to five attempts until reset() is called.
    public final synchronized boolean allowRetry() {
        return ++count <= 5;
    }

    public final synchronized void reset() {
        count = 0;
    }
}
