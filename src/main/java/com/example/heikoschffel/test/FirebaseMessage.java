/*
 * Turns each incoming push message's data fields into a local notification through
 * Notification_Handler. A background SETOK task then calls HttpHandler with the request name, the
 * message id and the message's API value.
 */
package com.example.heikoschffel.test;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessage extends FirebaseMessagingService{

    android.content.Context context=this;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
            Log.d("Messagetext", "Message erhalten");
            Notification_Handler notification_handler=new Notification_Handler();
            // The header, beschreibung and kalendername fields form the title and text. messageID
            // must be a decimal integer, because it is parsed to serve as the notification id.
            notification_handler.addNotification(
                    this,
                    remoteMessage.getData().get("header"),
                    remoteMessage.getData().get("beschreibung")+" \n Im Kalender"+remoteMessage.getData().get("kalendername"),
                    Integer.parseInt(remoteMessage.getData().get("messageID")),0);

            // Mark the message as read on the server
            new SETOK().execute("read_benachrichtigungen_firebase",remoteMessage.getData().get("messageID"),remoteMessage.getData().get("API"));
        }

    /**
     * Runs the service call off the main thread and ignores its result.
     */
    private class SETOK extends AsyncTask<String, Void, Void> {
        HttpHandler sh1 = new HttpHandler();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            sh1.makeServiceCall(FirebaseMessage.this, params[0], params[1], params[2]);
            return null;
        }
    }

}
