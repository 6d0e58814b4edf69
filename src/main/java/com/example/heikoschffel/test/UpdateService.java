/*
 * Runs as a Firebase JobDispatcher job that requests "version" from the backend in an AsyncTask,
 * using the stored API key. Each entry's versionCode is compared with the installed versionCode,
 * and a higher one posts the update notice. The job ends in onPostExecute, without rescheduling,
 * whether or not the request or parsing failed.
 */
package com.example.heikoschffel.test;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recurring job: posts a notification opening Systeminformation when the backend offers a newer
 * version than the installed one.
 */
public class UpdateService extends JobService {
    private String TAG = UpdateService.class.getSimpleName();

    @Override
    public boolean onStartJob(JobParameters job) {
        new GetVersion().execute(job);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }

    private class GetVersion extends AsyncTask<JobParameters, Void, JobParameters> {
        @Override
        protected JobParameters doInBackground(JobParameters... params) {
            HttpHandler sh = new HttpHandler();
            // The empty key makes HttpHandler use the stored API key.
            String jsonStr = sh.makeServiceCall(UpdateService.this, "version", "", "");
            if (jsonStr == null) {
                Log.e(TAG, "Fehler beim Datenabruf ");
                // Returning the job even on failure still lets onPostExecute call jobFinished.
                return params[0];
            }
            try {
                JSONArray version = new JSONObject(jsonStr).getJSONArray("version");
                for (int i = 0; i < version.length(); i++) {
                    JSONObject c = version.getJSONObject(i);
                    // Example: installed 7 with server 8 posts the notice, while server 7 or 6
                    // does not.
                    int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    if (c.getInt("versionCode") > installed) {
                        // Notification ID 0 is kept for the update notice; intentart 1 opens Systeminformation.
                        new Notification_Handler().addNotification(UpdateService.this,
                                "Update verfügbar", c.getString("versionName"), 0, 1);
                    }
                }
            } catch (JSONException | PackageManager.NameNotFoundException e) {
                // A JSON error or a missing package ends the check with only a log line.
                Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(JobParameters job) {
            jobFinished(job, false);
        }
    }
}
