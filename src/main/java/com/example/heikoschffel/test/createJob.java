/*
 * Builds and schedules two recurring background jobs through FirebaseJobDispatcher: one runs
 * ReminderService about every ten to eleven minutes, and the other runs UpdateService about every
 * ten to eleven hours, both only with a network connection. scheduleJob is the entry point. It
 * creates one dispatcher per job, has createJob and createJob1 configure each job, then schedules
 * both.
 */
package com.example.heikoschffel.test;

import android.content.Context;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

public class createJob {

    public static Job createJob(FirebaseJobDispatcher dispatcher) {
        // The execution window is in seconds, so 600 to 660 runs the job 10 to 11 minutes after
        // each run. FOREVER keeps it across reboots, and setReplaceCurrent swaps out any scheduled
        // job with the same tag.
        Job job = dispatcher.newJobBuilder()
                .setLifetime(Lifetime.FOREVER)
                .setService(ReminderService.class)
                .setTag("Notifiations_abfragen2")
                .setReplaceCurrent(true)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(600, 660))
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
        return job;

    }

    public static Job createJob1(FirebaseJobDispatcher dispatcher) {
        // Same setup as createJob but with a 36000 to 40000 second window, that is 10 to about
        // 11.1 hours.
        Job job = dispatcher.newJobBuilder()
                .setLifetime(Lifetime.FOREVER)
                .setService(UpdateService.class)
                .setTag("Updates abfragen")
                .setReplaceCurrent(true)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(36000, 40000))
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
        return job;

    }

    public static void scheduleJob(Context context) {

        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        FirebaseJobDispatcher dispatcher2 = new FirebaseJobDispatcher(new GooglePlayDriver(context));

        Job myJob = createJob(dispatcher);
        Job myJob2 = createJob1(dispatcher2);

        dispatcher.schedule(myJob);
        dispatcher2.schedule(myJob2);
    }

}
