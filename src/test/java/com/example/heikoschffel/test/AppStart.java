package com.example.heikoschffel.test;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The app's start (README): the backend stand-in with its seed, then the manifest's launcher activity
 * inside Robolectric; prints what the main screen shows. Not part of the default test run.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Takes the first launcher match; an empty result throws IndexOutOfBoundsException.
        Class<? extends Activity> screen =
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start and resume; idle() then delivers what the first requests
        // posted.
        Activity main = Robolectric.buildActivity(screen, launcher).setup().get();
        idle();
        System.out.println("Backend stand-in: " + backend.baseUrl());
        System.out.println("Started " + screen.getSimpleName() + " (" + main.getTitle() + ")");
        // Every id must exist in the main layout, otherwise findViewById returns null and the loop
        // throws.
        int[] ids = {R.id.button_select, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button_push, R.id.button_manuell, R.id.button_sperre};
        for (int id : ids) {
            Button button = main.findViewById(id);
            System.out.println("[" + (button.isEnabled() ? "aktiv" : "inaktiv") + "] "
                    + button.getText().toString().replace('\n', ' '));
        }
    }
}
