// Stand-in for com.firebase.jobdispatcher.Trigger (not served by any registry here): a job's
// execution window, which only Google Play's scheduler (not rebuilt) would read.
package com.firebase.jobdispatcher;

public final class Trigger {
    private Trigger() {
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger();
    }
}
