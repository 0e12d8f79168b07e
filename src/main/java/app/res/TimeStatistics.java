/*
 * Records durations one at a time, keeping the minimum, maximum, running total, count, failure
 * count and a histogram. The histogram has one counter per entry in BUCKET_LIMITS, and record
 * increments the first counter whose inclusive upper limit is at least the value. All state is
 * kept in plain fields without synchronization.
 */
package app.res;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Accumulate summary statistics on recorded times.
 */
public final class TimeStatistics {
    public static final Companion COMPANION = new Companion(null);
    public static final int BUCKETS = 8;
    /**
     * The limits are ascending inclusive upper bounds. For example, 100 goes to index 0, 250 to
     * index 2 and 900 to index 8 (1000). Because the last limit is Long.MAX_VALUE, every value
     * finds a bucket, and negative values fall into index 0.
     */
    private static final Long[] BUCKET_LIMITS = new Long[]{100L, 200L, 300L, 400L, 500L, 600L, 700L, 800L, 1000L, 1500L, 2000L, 3000L, 4000L, 5000L, Long.MAX_VALUE};
    private final int[] bucket;
    /**
     * These start at the extremes so that the first record replaces both; until then they keep
     * these sentinel values.
     */
    private long min = Long.MAX_VALUE;
    private long max = Long.MIN_VALUE;
    private long total;
    private int count;
    private int failures;

    public TimeStatistics() {
        this.bucket = new int[BUCKET_LIMITS.length];
    }

    public final void record(long ms, boolean failure) {
        int index;
        if (ms < this.min) {
            this.min = ms;
        }
        if (ms > this.max) {
            this.max = ms;
        }
        // Long addition wraps silently if the sum passes Long.MAX_VALUE.
        this.total += ms;
        this.count++;
        // Find the first bucket whose upper limit covers ms.
        Long[] limits = BUCKET_LIMITS;
        int length = limits.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                index = -1;
                break;
            } else if (limits[i].longValue() >= ms) {
                index = i;
                break;
            } else {
                i++;
            }
        }
        if (index != -1) {
            int[] counts = this.bucket;
            int current = counts[index];
            counts[index] = current + 1;
        }
        if (failure) {
            this.failures++;
        }
    }

    /**
     * Has no members; the public constructor taking a marker only delegates to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
