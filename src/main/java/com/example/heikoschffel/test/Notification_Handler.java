/*
 * Posts a system notification whose sound, vibration and channel id come from the settings
 * API_Handler reads from the context. The sound and vibration choices are resolved first. From
 * Android O on, a high-importance channel is then created and the notification goes out through
 * it. Older versions use a NotificationCompat builder that sets sound, vibration, lights and
 * grouping on the notification itself. In both branches intentart picks the screen a tap opens,
 * and notificationID decides which notification is posted or replaced.
 */
package com.example.heikoschffel.test;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class Notification_Handler {
    public void addNotification(Context context, String header, String message, int notificationID, int intentart) {
        Uri defaultSoundUri = null;
        Uri channel_defaultSoundUri = null;
        // A single zero entry means no vibration; it is replaced only when vibration is enabled.
        long [] vibrate={0};
        API_Handler api_handler =new API_Handler();
        Boolean VIBRATION=api_handler.getVIBRATION(context);

        Boolean SOUND=api_handler.getSOUND(context);
        Boolean DEFSOUND=api_handler.getDEFSOUND(context);
        // With sound off, both URIs stay null, so neither the channel nor the pre-O builder gets a
        // sound.
        if(SOUND){
            if(DEFSOUND){
                // The pre-O builder refers to the bundled sound by its resource path name.
                defaultSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/birds");
                // The channel takes its own URI form (the resource id), separate from the one the
                // pre-O builder uses.
                channel_defaultSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.birds);
            }else{
                // Falls back to the system's default notification tone when the bundled sound is
                // not chosen.
                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                channel_defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            }


        }
        if(VIBRATION){
            // Values alternate pause and vibrate in milliseconds: wait 250, buzz 100, wait 250,
            // buzz 100, wait 250, buzz 250.
            vibrate=new long[]{250,100,250,100,250,250};

        }
        // Grouping is applied only in the pre-O branch; the channel branch never sets a group.
        String GROUPE="com.example.heikoschffel.test.GROUP";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel id is read from settings, so posts with different stored ids go to
            // separate channels, each named with its id.
            String CHANNEL_ID = api_handler.getNOTIFYID(context);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Geocache-Planer-Benachrichtigung (Channel: "+CHANNEL_ID+")", importance);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            mChannel.setSound(channel_defaultSoundUri,audioAttributes);
            // The channel description is set to the current message text each time the channel is
            // created.
            mChannel.setDescription(message);
            mChannel.enableVibration(VIBRATION);
            mChannel.setVibrationPattern(vibrate);

            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            NotificationManager mNotifyManager = context.getSystemService(NotificationManager.class);
            mNotifyManager.createNotificationChannel(mChannel);
            Notification.Builder mBuilder = new Notification.Builder(context.getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification)
                    .setColor(Color.GREEN)
                    .setContentTitle(header)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setTicker(message)
                    .setStyle(new Notification.BigTextStyle()
                            .setSummaryText(message));
            // A value of 1 opens Systeminformation on tap; any other value opens Haupseite.
            if(intentart==1){
                Intent notificationIntent = new Intent(context, Systeminformation.class);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target
                // screen and refreshes its extras instead of adding new ones.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(contentIntent);
            } else {
                Intent notificationIntent = new Intent(context, Haupseite.class);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(contentIntent);
            }
            // Posting with an id already shown replaces that notification instead of adding a
            // second one.
            mNotifyManager.notify(notificationID, mBuilder.build());
        }
else{


        // Get an instance of the Notification manager
        NotificationManager mNotifyManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

// Create a Builder object using NotificationCompat class. This will allow control over all the flags



            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, "0")
                            .setSmallIcon(R.drawable.notification)
                            .setColor(Color.GREEN)
                            .setGroup(GROUPE)
                            .setVibrate(vibrate)
                            .setLights(Color.WHITE, 200, 500)
                            .setSound(defaultSoundUri)
                            .setContentInfo("Geocache-Planer-Benachrichtigung Infotext")
                            .setContentTitle(header)
                            .setGroupSummary(true)
                            .setTicker(message)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(message))
                            .setContentText(message);

                // Same tap-target choice as the channel branch, so both Android version paths open
                // the same screens.
                if(intentart==1) {
                    Intent notificationIntent = new Intent(context, Systeminformation.class);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(contentIntent);
                }
                else{
                    Intent notificationIntent = new Intent(context, Haupseite.class);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(contentIntent);
                }



        // Marked as group summary with a fixed group key, so successive pre-O notifications with
        // different ids share one group.
        mNotifyManager.notify(notificationID,mBuilder.build());
        }

}}
