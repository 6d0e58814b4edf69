/*
 * Shows and edits a set of push notification options that live on a remote service reached through
 * HttpHandler. onCreate sets the master switch sw2 from a locally stored flag, chosen by matching
 * the active API key against five stored keys, and enables the twelve detail switches only while
 * sw2 is on. GetContacts then reads the settings in the background, parses them into detail_array
 * and applies them to sw6–sw17 on the UI thread, setting loaded afterwards. From then on, any
 * change to a detail switch sends all twelve states as one semicolon-joined string of 0/1 flags.
 * Turning sw2 off sends all zeros and reads the settings again.
 */
package com.example.heikoschffel.test;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Push_Settings extends AppCompatActivity {

    /**
     * Used to find the active API key and to read or write the messaging flag stored for whichever
     * of the five key slots matches it.
     */
    API_Handler api_handler = new API_Handler();
    /**
     * Static so the static nested SaveSettingsongeocache_planer can reach it without an activity
     * instance; it is assigned in onCreate, so both tasks must only be started after that.
     */
    private static Context context;

    /**
     * sw2 is the master switch. sw6 to sw17 are the twelve detail switches, and their order
     * matches positions 0 to 11 in both the saved string and detail_array.
     */
    private Switch sw2, sw6, sw7, sw8, sw9, sw10, sw11, sw12, sw13, sw14, sw15, sw16, sw17;

    private String TAG = Push_Settings.class.getSimpleName();
    /**
     * Stays false until the first successful read has been applied to the switches. It is never
     * reset, so later reads that change a switch each trigger a save of the current states.
     */
    private boolean loaded = false;
    /**
     * Written on the background thread in GetContacts and read in onPostExecute. An empty array
     * leaves it at its previous value.
     */
    private boolean gotdata = false;
    /**
     * Only indexes 0 to 11 are used. If the response holds several elements, the values of the
     * last one remain.
     */
    String [] detail_array = new String[50];

    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every switch id looked up below, or the later calls on these
        // fields fail.
        setContentView(R.layout.push_settings);
        context = getApplicationContext();

        sw2 = findViewById(R.id.messages);
        sw6 = findViewById(R.id.ntfy_anmeldung);
        sw7 = findViewById(R.id.ntfy_start);
        sw8 = findViewById(R.id.ntfy_final);
        sw9 = findViewById(R.id.ntfy_oeffentlicher);
        sw10 = findViewById(R.id.ntfy_falsche_uhrzeit);
        sw11 = findViewById(R.id.aufruf);
        sw12 = findViewById(R.id.ntfy_hilfe);
        sw13 = findViewById(R.id.ntfy_terminloesch);
        sw14 = findViewById(R.id.ntfy_eventtermin_anmeld);
        sw15 = findViewById(R.id.ntfy_eventterminloesch);
        sw16 = findViewById(R.id.ntfy_speedstation);
        sw17 = findViewById(R.id.ntfy_geozone);

        Boolean MESSAGESENDING;
        // Einstellung zum aktiven API-Key laden
        MESSAGESENDING = false;
        // Key slots are checked in order 1 to 5 and the first match wins. If no stored key equals
        // the active one, the flag stays false and every detail switch is disabled.
        if (api_handler.getAPIKEY(context).equals(api_handler.getAPI_KEY1(context))){
            MESSAGESENDING = api_handler.getMESSAGESENDING1(context);
        } else if (api_handler.getAPIKEY(context).equals(api_handler.getAPI_KEY2(context))){
            MESSAGESENDING = api_handler.getMESSAGESENDING2(context);
        } else if (api_handler.getAPIKEY(context).equals(api_handler.getAPI_KEY3(context))){
            MESSAGESENDING = api_handler.getMESSAGESENDING3(context);
        } else if (api_handler.getAPIKEY(context).equals(api_handler.getAPI_KEY4(context))){
            MESSAGESENDING = api_handler.getMESSAGESENDING4(context);
        } else if (api_handler.getAPIKEY(context).equals(api_handler.getAPI_KEY5(context))){
            MESSAGESENDING = api_handler.getMESSAGESENDING5(context);
        }
        // This runs before the listener is attached, so setting the initial state does not write
        // the flag back or send anything.
        sw2.setChecked(MESSAGESENDING);

        // The enabled state of the detail switches always follows the master switch, here and in
        // its listener.
        if (!sw2.isChecked()) {
            sw6.setEnabled(false);
            sw7.setEnabled(false);
            sw8.setEnabled(false);
            sw9.setEnabled(false);
            sw10.setEnabled(false);
            sw11.setEnabled(false);
            sw12.setEnabled(false);
            sw13.setEnabled(false);
            sw14.setEnabled(false);
            sw15.setEnabled(false);
            sw16.setEnabled(false);
            sw17.setEnabled(false);
        } else {
            sw6.setEnabled(true);
            sw7.setEnabled(true);
            sw8.setEnabled(true);
            sw9.setEnabled(true);
            sw10.setEnabled(true);
            sw11.setEnabled(true);
            sw12.setEnabled(true);
            sw13.setEnabled(true);
            sw14.setEnabled(true);
            sw15.setEnabled(true);
            sw16.setEnabled(true);
            sw17.setEnabled(true);
        }

        // Stores the new state in the same key slot that onCreate read from. Turning the switch on
        // only re-enables the detail switches and sends nothing, so the remote values stay as they
        // were until a detail switch is changed.
        sw2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Einstellung zum aktiven API-Key speichern
                if (api_handler.getAPIKEY(context).equals(api_handler.getAPI_KEY1(context))){
                    api_handler.setMESSAGESENDING1(context, isChecked);
                } else if (api_handler.getAPIKEY(context).equals(api_handler.getAPI_KEY2(context))){
                    api_handler.setMESSAGESENDING2(context, isChecked);
                } else if (api_handler.getAPIKEY(context).equals(api_handler.getAPI_KEY3(context))){
                    api_handler.setMESSAGESENDING3(context, isChecked);
                } else if (api_handler.getAPIKEY(context).equals(api_handler.getAPI_KEY4(context))){
                    api_handler.setMESSAGESENDING4(context, isChecked);
                } else if (api_handler.getAPIKEY(context).equals(api_handler.getAPI_KEY5(context))){
                    api_handler.setMESSAGESENDING5(context, isChecked);
                }

                // Switching off first queues a save of all zeros and a fresh read, then disables
                // the twelve switches. The read later sets them all unchecked.
                if (!isChecked) {
                    SaveSettingsonGeoplaner_aus();
                    sw6.setEnabled(false);
                    sw7.setEnabled(false);
                    sw8.setEnabled(false);
                    sw9.setEnabled(false);
                    sw10.setEnabled(false);
                    sw11.setEnabled(false);
                    sw12.setEnabled(false);
                    sw13.setEnabled(false);
                    sw14.setEnabled(false);
                    sw15.setEnabled(false);
                    sw16.setEnabled(false);
                    sw17.setEnabled(false);
                } else {
                    sw6.setEnabled(true);
                    sw7.setEnabled(true);
                    sw8.setEnabled(true);
                    sw9.setEnabled(true);
                    sw10.setEnabled(true);
                    sw11.setEnabled(true);
                    sw12.setEnabled(true);
                    sw13.setEnabled(true);
                    sw14.setEnabled(true);
                    sw15.setEnabled(true);
                    sw16.setEnabled(true);
                    sw17.setEnabled(true);
                }
            }
        });

        // Every detail listener ignores isChecked and sends the full state of all twelve switches.
        // The loaded check keeps the programmatic setChecked calls of the first read from sending
        // anything.
        sw6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loaded) {
                    SaveSettingsonGeoplaner();
                }
            }
        });

        sw7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loaded) {
                    SaveSettingsonGeoplaner();
                }
            }
        });

        sw8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loaded) {
                    SaveSettingsonGeoplaner();
                }
            }
        });

        sw9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loaded) {
                    SaveSettingsonGeoplaner();
                }
            }
        });

        sw10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loaded) {
                    SaveSettingsonGeoplaner();
                }
            }
        });

        sw11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loaded) {
                    SaveSettingsonGeoplaner();
                }
            }
        });

        sw12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loaded) {
                    SaveSettingsonGeoplaner();
                }
            }
        });

        sw13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loaded) {
                    SaveSettingsonGeoplaner();
                }
            }
        });

        sw14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loaded) {
                    SaveSettingsonGeoplaner();
                }
            }
        });

        sw15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loaded) {
                    SaveSettingsonGeoplaner();
                }
            }
        });

        sw16.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loaded) {
                    SaveSettingsonGeoplaner();
                }
            }
        });

        sw17.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loaded) {
                    SaveSettingsonGeoplaner();
                }
            }
        });

        // Action "read_settings" with an empty payload. The response is handled in
        // GetContacts.doInBackground and applied in onPostExecute.
        new GetContacts().execute("read_settings", ""); // Einstellungen laden

    }

    /**
     * Sends twelve zeros, each followed by a semicolon ("0;0;0;0;0;0;0;0;0;0;0;0;"), without
     * checking loaded, and then reads the settings again.
     */
    public void SaveSettingsonGeoplaner_aus() {
        String api_anmeldung, api_start, api_final, api_oeffentlicher, api_falsche_uhrzeit, api_aufruf,
                api_hilfe, api_terminloesch, api_eventtermin_anmeld, api_eventterminloesch, api_speed, api_geozone;
        api_anmeldung = "0";
        api_start = "0";
        api_final = "0";
        api_oeffentlicher = "0";
        api_falsche_uhrzeit = "0";
        api_aufruf = "0";
        api_hilfe = "0";
        api_terminloesch = "0";
        api_eventtermin_anmeld = "0";
        api_eventterminloesch = "0";
        api_speed = "0";
        api_geozone = "0";

        new SaveSettingsongeocache_planer().execute("save_settings", api_anmeldung + ";" + api_start + ";" + api_final + ";" + api_oeffentlicher + ";" + api_falsche_uhrzeit + ";" + api_aufruf
                + ";" + api_hilfe + ";" + api_terminloesch + ";" + api_eventtermin_anmeld + ";" + api_eventterminloesch  + ";" + api_speed  + ";" + api_geozone + ";");

        // Both tasks use AsyncTask's default serial executor, so this read starts only after the
        // save above has finished.
        new GetContacts().execute("read_settings", ""); // Einstellungen laden
    }

    /**
     * Builds the same twelve-field format from the current switch states. Nothing is sent before
     * the first read has been applied.
     */
    public void SaveSettingsonGeoplaner() {
        if (loaded) {
            String api_anmeldung, api_start, api_final, api_oeffentlicher, api_falsche_uhrzeit, api_aufruf,
                    api_hilfe, api_terminloesch, api_eventtermin_anmeld, api_eventterminloesch, api_speed, api_geozone;
            api_anmeldung = "0";
            api_start = "0";
            api_final = "0";
            api_oeffentlicher = "0";
            api_falsche_uhrzeit = "0";
            api_aufruf = "0";
            api_hilfe = "0";
            api_terminloesch = "0";
            api_eventtermin_anmeld = "0";
            api_eventterminloesch = "0";
            api_speed = "0";
            api_geozone = "0";


            // Each checked switch turns its field into "1". For example, with only sw6 and sw17
            // checked the payload is "1;0;0;0;0;0;0;0;0;0;0;1;".
            if (sw6.isChecked()) {
                api_anmeldung = "1";
            }
            if (sw7.isChecked()) {
                api_start = "1";
            }
            if (sw8.isChecked()) {
                api_final = "1";
            }
            if (sw9.isChecked()) {
                api_oeffentlicher = "1";
            }
            if (sw10.isChecked()) {
                api_falsche_uhrzeit = "1";
            }
            if (sw11.isChecked()) {
                api_aufruf = "1";
            }
            if (sw12.isChecked()) {
                api_hilfe = "1";
            }
            if (sw13.isChecked()) {
                api_terminloesch = "1";
            }
            if (sw14.isChecked()) {
                api_eventtermin_anmeld = "1";
            }
            if (sw15.isChecked()) {
                api_eventterminloesch = "1";
            }
            if (sw16.isChecked()) {
                api_speed = "1";
            }
            if (sw17.isChecked()) {
                api_geozone = "1";
            }

            // The field order here must match the index order in GetContacts.onPostExecute, or the
            // settings end up on the wrong switches.
            new SaveSettingsongeocache_planer().execute("save_settings", api_anmeldung + ";" + api_start + ";" + api_final + ";" + api_oeffentlicher + ";" + api_falsche_uhrzeit + ";" + api_aufruf
                    + ";" + api_hilfe + ";" + api_terminloesch + ";" + api_eventtermin_anmeld + ";" + api_eventterminloesch  + ";" + api_speed  + ";" + api_geozone + ";");
        }
    }

    // Menü erstellen
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Fills the action bar from the shared main menu resource.
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu handling is delegated to SidebarHandler. Returning false lets the default item
        // processing continue.
        sidebarHandler.sidebaronoptionselected(item, this);

        return false;
    }


    /**
     * Fire-and-forget sender: strings[0] is the action and strings[1] the semicolon payload. The
     * response is discarded, so a failed save shows no feedback and the switches keep their local
     * state.
     */
    public static class SaveSettingsongeocache_planer extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            HttpHandler sh = new HttpHandler();
            // Uses the static context, since this nested class holds no reference to the activity.
            sh.makeServiceCall(context, strings[0], strings[1], "");
            return null;
        }

    }


    /**
     * An inner class because it writes the activity's fields (detail_array, gotdata, loaded) and
     * updates its switches.
     */
    private class GetContacts extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(context, strings[0], strings[1], "");
            // The full raw response is logged at error level on every read.
            Log.e(TAG, "Response from url: " + jsonStr);

            // A null response is treated as a failed read: gotdata goes false and a toast is
            // shown.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray termine = jsonObj.getJSONArray("benachrichtigungen");

                    // looping through all notification settings
                    for (int i = 0; i < termine.length(); i++) {
                        JSONObject c = termine.getJSONObject(i);

                        final String api_anmeldung = c.getString("api_anmeldung");
                        detail_array[0] = api_anmeldung;
                        final String api_start = c.getString("api_start");
                        detail_array[1] = api_start;
                        final String api_final = c.getString("api_final");
                        detail_array[2] = api_final;
                        final String api_oeffentlicher = c.getString("api_oeffentlicher");
                        detail_array[3] = api_oeffentlicher;
                        final String api_falsche_uhrzeit = c.getString("api_falsche_uhrzeit");
                        detail_array[4] = api_falsche_uhrzeit;
                        final String api_aufruf = c.getString("api_aufruf");
                        detail_array[5] = api_aufruf;
                        final String api_hilfe = c.getString("api_hilfe");
                        detail_array[6] = api_hilfe;
                        final String api_terminloesch = c.getString("api_terminloesch");
                        detail_array[7] = api_terminloesch;
                        final String api_eventtermin_anmeld = c.getString("api_eventtermin_anmeld");
                        detail_array[8] = api_eventtermin_anmeld;
                        final String api_eventterminloesch = c.getString("api_eventterminloesch");
                        detail_array[9] = api_eventterminloesch;
                        final String api_speed = c.getString("api_speed");
                        detail_array[10] = api_speed;
                        final String api_geozone = c.getString("api_geozone");
                        detail_array[11] = api_geozone;

                        // Set inside the loop, so it becomes true only after at least one element
                        // has been fully read.
                        gotdata = true;
                    }
                } catch (final JSONException e) {
                    // A failure partway through may leave some slots updated, but with gotdata
                    // false nothing is applied to the switches.
                    gotdata = false;
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    // A toast has to be shown from the UI thread, so it is posted there from the
                    // background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Daten konnten nicht abgerufen werden " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                Log.e(TAG, "Fehler beim Datenabruf ");
                gotdata = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Daten konnten nicht abgerufen werden", Toast.LENGTH_LONG).show();
                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after doInBackground. On a failed read the switches keep their
            // current states.
            if (gotdata) {
                // Setzen der Daten
                if (detail_array[0].equals("1")) {
                    // setChecked fires the listener of a switch whose state changes, which saves
                    // only if loaded is already true.
                    sw6.setChecked(true);
                } else {
                    sw6.setChecked(false);
                }
                if (detail_array[1].equals("1")) {
                    sw7.setChecked(true);
                } else {
                    sw7.setChecked(false);
                }
                if (detail_array[2].equals("1")) {
                    sw8.setChecked(true);
                } else {
                    sw8.setChecked(false);
                }
                if (detail_array[3].equals("1")) {
                    sw9.setChecked(true);
                } else {
                    sw9.setChecked(false);
                }
                if (detail_array[4].equals("1")) {
                    sw10.setChecked(true);
                } else {
                    sw10.setChecked(false);
                }
                if (detail_array[5].equals("1")) {
                    sw11.setChecked(true);
                } else {
                    sw11.setChecked(false);
                }
                if (detail_array[6].equals("1")) {
                    sw12.setChecked(true);
                } else {
                    sw12.setChecked(false);
                }
                if (detail_array[7].equals("1")) {
                    sw13.setChecked(true);
                } else {
                    sw13.setChecked(false);
                }
                if (detail_array[8].equals("1")) {
                    sw14.setChecked(true);
                } else {
                    sw14.setChecked(false);
                }
                if (detail_array[9].equals("1")) {
                    sw15.setChecked(true);
                } else {
                    sw15.setChecked(false);
                }
                if (detail_array[10].equals("1")) {
                    sw16.setChecked(true);
                } else {
                    sw16.setChecked(false);
                }
                // Index 11 is the last field used, matching sw17 and the final field of the save
                // string.
                if (detail_array[11].equals("1")) {
                    sw17.setChecked(true);
                } else {
                    sw17.setChecked(false);
                }
                // Set only after all twelve switches are updated, so populating them the first
                // time sends no saves. From now on, detail switch changes are sent.
                loaded = true;
            }
        }

    }

}
