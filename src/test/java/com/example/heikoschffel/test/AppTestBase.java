package com.example.heikoschffel.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in from its seed for every test, points the app at it and runs the app's
 * AsyncTasks in place, so a test reads the result after idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;
    protected final API_Handler api = new API_Handler();
    protected android.content.Context app;

    @Before
    public void startBackend() {
        // A fresh backend per test, so changes one test makes to its rows do not reach the next.
        backend = BackendServer.start(0);
        // Set before any screen is launched, so the first request already goes to this backend.
        System.setProperty("eventkalender.url", backend.baseUrl());
        // doInBackground now runs inline on the calling thread. onPostExecute is still posted to
        // the main looper, so results appear only after idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        // Runs after every test, including failed ones, so no backend outlives its test.
        backend.stop();
    }

    /** Runs what the main looper holds (onPostExecute, posted toasts). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a key in a slot and makes it the active one, as API_Scanner does after a scan. */
    protected void activeKey(int slot, String key) {
        api.getfirstrun(app);
        switch (slot) {
            case 1: api.setAPI_KEY1(app, key); break;
            case 2: api.setAPI_KEY2(app, key); break;
            case 3: api.setAPI_KEY3(app, key); break;
            case 4: api.setAPI_KEY4(app, key); break;
            // Any slot other than 1 to 4 writes slot 5.
            default: api.setAPI_KEY5(app, key);
        }
        api.setAPIKEY(app, key);
    }

    protected static <T extends Activity> T launch(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras are name/value pairs, e.g. ("ID", "1"); an odd trailing name is ignored.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last, or null. */
    protected static Intent started(Activity activity) {
        // Consumes the entry: a second call returns the next started screen, or null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
