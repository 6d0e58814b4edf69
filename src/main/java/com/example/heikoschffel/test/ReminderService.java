/*
 * Runs as a Firebase JobDispatcher job: onStartJob hands the job to an AsyncTask that walks the
 * five stored API keys together with their notification switches. For each slot with a non-empty
 * key and sending switched on, it requests get_benachrichtigungen, posts one notification per
 * message and reports each message as read. onPostExecute then ends the job.
 */
package com.example.heikoschffel.test;

import android.os.AsyncTask;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recurring job: fetches the unread notifications of every stored calendar whose notifications are
 * switched on, posts them and marks them read.
 */
public class ReminderService extends JobService {
    private String TAG = ReminderService.class.getSimpleName();

    @Override
    public boolean onStartJob(JobParameters job) {
        new GetBenachrichtigungen().execute(job);
        // The work goes on in the background and ends with jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning false means the job is not retried when it is stopped early.
        return false;
    }

    private class GetBenachrichtigungen extends AsyncTask<JobParameters, Void, JobParameters> {
        @Override
        protected JobParameters doInBackground(JobParameters... params) {
            API_Handler api_handler = new API_Handler();
            android.content.Context context = ReminderService.this;
            // keys[i] and sending[i] describe the same calendar slot, so both arrays must list the
            // slots in the same order.
            String[] keys = {api_handler.getAPI_KEY1(context), api_handler.getAPI_KEY2(context),
                    api_handler.getAPI_KEY3(context), api_handler.getAPI_KEY4(context), api_handler.getAPI_KEY5(context)};
            Boolean[] sending = {api_handler.getMESSAGESENDING1(context), api_handler.getMESSAGESENDING2(context),
                    api_handler.getMESSAGESENDING3(context), api_handler.getMESSAGESENDING4(context), api_handler.getMESSAGESENDING5(context)};
            for (int i = 0; i < keys.length; i++) {
                // Empty slots must be skipped, because HttpHandler would otherwise replace an
                // empty key with the default stored key.
                if (!keys[i].equals("") && sending[i]) {
                    loadNotifications(context, keys[i]);
                }
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(JobParameters job) {
            // false tells the dispatcher the job needs no rescheduling, even when requests failed.
            jobFinished(job, false);
        }
    }

    private void loadNotifications(android.content.Context context, String key) {
        HttpHandler sh = new HttpHandler();
        String jsonStr = sh.makeServiceCall(context, "get_benachrichtigungen", "", key);
        if (jsonStr == null) {
            Log.e(TAG, "Fehler beim Datenabruf ");
            return;
        }
        try {
            JSONArray messages = new JSONObject(jsonStr).getJSONArray("get_benachrichtigungen");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject c = messages.getJSONObject(i);
                String messageID = c.getString("messageID");
                // The messageID is parsed as an int and used as the notification ID; the last
                // argument 0 is where UpdateService passes 1.
                new Notification_Handler().addNotification(context, c.getString("header"),
                        c.getString("beschreibung") + " \n Im Kalender" + c.getString("kalendername"),
                        Integer.parseInt(messageID), 0);
                // Each message is reported read right after it is posted, so a JSON error on a
                // later entry leaves the earlier ones posted and read; the answer to this call is
                // not checked.
                sh.makeServiceCall(context, "read_benachrichtigungen_firebase", messageID, key);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
        }
    }
}
