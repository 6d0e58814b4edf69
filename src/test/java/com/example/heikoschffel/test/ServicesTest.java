package com.example.heikoschffel.test;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTestBase {

    @Test
    public void pushMessagePostsNotificationWithSettingsAndMarksItRead() {
        api.getfirstrun(app);
        Map<String, String> data = new HashMap<>();
        data.put("header", "Neue Anmeldung");
        data.put("beschreibung", "Lena Schmidt hat einen Termin gebucht");
        data.put("kalendername", "Escape-Room Alpha");
        data.put("messageID", "1");
        data.put("API", "KEY-ALPHA-1");
        Robolectric.setupService(FirebaseMessage.class).onMessageReceived(new RemoteMessage(data));
        idle();
        Notification n = notifications().getNotification(1);
        assertEquals("Neue Anmeldung", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Lena Schmidt hat einen Termin gebucht \n Im KalenderEscape-Room Alpha",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(api.getNOTIFYID(app), n.getChannelId());
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId());
        assertTrue(channel.shouldVibrate());
        assertEquals("android.resource://com.example.heikoschffel.test/2131755010", channel.getSound().toString());
        assertEquals("1", message("1").get("read"));
    }

    @Test
    public void reminderPostsUnreadMessagesOfSendingKeysAndIsScheduled() {
        activeKey(2, "KEY-BETA-2");
        activeKey(1, "KEY-ALPHA-1");
        api.setMESSAGESENDING2(app, false);
        ReminderService reminder = Robolectric.setupService(ReminderService.class);
        assertTrue(reminder.onStartJob(() -> "Notifiations_abfragen2"));
        idle();
        ShadowNotificationManager posted = notifications();
        assertEquals(2, posted.size());
        assertEquals("Hilfe angefordert", posted.getNotification(2).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(posted.getNotification(4));
        assertEquals("1", message("1").get("read"));
        assertEquals("1", message("2").get("read"));
        assertEquals("0", message("4").get("read"));
        launch(Haupseite.class);
        Map<String, Job> jobs = FirebaseJobDispatcher.scheduledJobs();
        assertEquals(ReminderService.class, jobs.get("Notifiations_abfragen2").getService());
        assertEquals(UpdateService.class, jobs.get("Updates abfragen").getService());
    }

    @Test
    public void updateNoticeOpensSysteminformationWithBothVersions() {
        activeKey(1, "KEY-ALPHA-1");
        UpdateService update = Robolectric.setupService(UpdateService.class);
        backend.rows("version").get(0).put("versionCode", "17");
        update.onStartJob(() -> "Updates abfragen");
        idle();
        assertEquals(0, notifications().size());
        backend.rows("version").get(0).put("versionCode", "18");
        update.onStartJob(() -> "Updates abfragen");
        idle();
        Notification n = notifications().getNotification(0);
        assertEquals("Update verfügbar", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("1.8", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Systeminformation.class.getName(), open.getComponent().getClassName());
        Systeminformation info = Robolectric.buildActivity(Systeminformation.class, open).setup().get();
        idle();
        assertEquals("Installierte Version: 1.7 (17)", text(info, R.id.version_installiert));
        assertEquals("Neueste Version: 1.8 (18)", text(info, R.id.version_aktuell));
    }

    @Test
    public void firstStartWritesDefaultsOnceAndV17RenewsTheChannelOnce() {
        launch(Haupseite.class);
        assertTrue(api.getMESSAGESENDING5(app) && api.getVIBRATION(app) && api.getSOUND(app)
                && api.getDEFSOUND(app) && api.getBARCODELIGHT(app));
        assertEquals("", api.getAPIKEY(app));
        SharedPreferences prefs = app.getSharedPreferences("test", 0);
        prefs.edit().remove("UPDATEDV17").putString("NOTIFYID", "123").putString("API_KEY1", "KEY-ALPHA-1").commit();
        launch(Haupseite.class);
        String channel = api.getNOTIFYID(app);
        int number = Integer.parseInt(channel);
        assertTrue(number >= 20000 && number <= 39998);
        assertEquals("KEY-ALPHA-1", api.getAPI_KEY1(app));
        launch(Haupseite.class);
        assertEquals(channel, api.getNOTIFYID(app));
    }

    @Test
    public void appContextFileProviderAndSdCard() {
        assertSame(app, Context.getAppContext());
        assertEquals(GenericFileProvider.class.getName(), app.getPackageManager()
                .resolveContentProvider("com.example.heikoschffel.test.provider", 0).name);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(CheckForSDCard.isSDCardPresent());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(CheckForSDCard.isSDCardPresent());
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    private Map<String, String> message(String id) {
        for (Map<String, String> r : backend.rows("notifications")) {
            if (r.get("messageID").equals(id)) return r;
        }
        return null;
    }
}
