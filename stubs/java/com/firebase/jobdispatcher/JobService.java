// Stand-in for com.firebase.jobdispatcher.JobService (not served by any registry here): the Service a
// scheduled job runs in. Google Play's scheduler, told by jobFinished, is a host service not rebuilt.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
    }

    /**
     * Null here; the library returns its binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
