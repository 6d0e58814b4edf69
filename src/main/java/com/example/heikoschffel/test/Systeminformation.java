/*
 * Shows the installed version from the package manager at once, and fills in the newest version
 * after a background "version" request to the backend. GetVersion parses the JSON array "version"
 * into the fields versionName and versionCode in doInBackground and shows them in onPostExecute,
 * which keeps view updates on the main thread. Errors become toasts posted with runOnUiThread, and
 * the text then reads as not available. Options menu items go to SidebarHandler.
 */
package com.example.heikoschffel.test;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the installed app version and the newest version the backend offers.
 */
public class Systeminformation extends AppCompatActivity {
    private String TAG = Systeminformation.class.getSimpleName();
    private TextView version_installiert;
    private TextView version_aktuell;
    /**
     * Written by GetVersion on its background thread and read in onPostExecute; null there means
     * no version arrived.
     */
    private String versionName;
    private String versionCode;
    /**
     * Set to the application context in each onCreate and used by GetVersion for its request.
     */
    private static Context context;
    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systeminformation);
        context = getApplicationContext();
        version_installiert = findViewById(R.id.version_installiert);
        version_aktuell = findViewById(R.id.version_aktuell);

        try {
            // Flags 0 asks only for basic package data, which already holds versionName and
            // versionCode.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version_installiert.setText("Installierte Version: " + info.versionName + " (" + info.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Fehler beim Lesen der Version " + e.getMessage());
        }
        // Placeholder that onPostExecute replaces.
        version_aktuell.setText("Neueste Version: wird geladen ...");
        new GetVersion().execute("version");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        sidebarHandler.sidebaronoptionselected(item, this);
        return false;
    }

    /**
     * Loads the newest version off the main thread and shows it in onPostExecute.
     */
    private class GetVersion extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            HttpHandler sh = new HttpHandler();
            // The empty key makes HttpHandler use the stored API key.
            String jsonStr = sh.makeServiceCall(context, strings[0], "", "");
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray version = jsonObj.getJSONArray("version");
                    // With several entries each one overwrites the previous values, so the last
                    // entry is the one shown.
                    for (int i = 0; i < version.length(); i++) {
                        JSONObject c = version.getJSONObject(i);
                        versionCode = c.getString("versionCode");
                        versionName = c.getString("versionName");
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    // A toast must be shown on the main thread, so it is posted with runOnUiThread
                    // from doInBackground.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Fehler beim Datenabruf " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
            } else {
                Log.e(TAG, "Fehler beim Datenabruf ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Couldn't get json from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Testing versionName is enough, because it is set last in each loop step; if reading
            // it fails, versionCode may hold a value but nothing is shown.
            if (versionName != null) {
                version_aktuell.setText("Neueste Version: " + versionName + " (" + versionCode + ")");
            } else {
                version_aktuell.setText("Neueste Version: nicht verfügbar");
            }
        }
    }
}
