// Stand-in for com.firebase.jobdispatcher.FirebaseJobDispatcher (not served by any registry here).
// Google Play's scheduler is a host service and is not rebuilt: scheduled jobs are kept by tag,
// shared by all dispatchers; a job with the same tag replaces the earlier one.
package com.firebase.jobdispatcher;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseJobDispatcher {
    private static final Map<String, Job> SCHEDULED = new ConcurrentHashMap<>();

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Always 0; the library may return error codes.
     */
    public int schedule(Job job) {
        SCHEDULED.put(job.getTag(), job);
        return 0;
    }

    public static Map<String, Job> scheduledJobs() {
        return Collections.unmodifiableMap(SCHEDULED);
    }
}
