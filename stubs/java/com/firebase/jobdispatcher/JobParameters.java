// Stand-in for com.firebase.jobdispatcher.JobParameters (not served by any registry here).
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}
