// Stand-in for com.firebase.jobdispatcher.Trigger (not served by any registry here): a job's
// execution window in seconds.
package com.firebase.jobdispatcher;

public final class Trigger {
    private final int windowStart;
    private final int windowEnd;

    private Trigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger(windowStart, windowEnd);
    }
}
