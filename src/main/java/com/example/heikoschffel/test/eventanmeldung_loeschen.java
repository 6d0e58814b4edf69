/*
 * Shows one event registration and lets the user delete it with a message. onCreate reads the "ID"
 * and "LOESCHID" extras, shows ID as the reservation number, and runs GetContacts with
 * "event_detailed" and "EVENTID;ID" to fetch the name and count. The delete button runs
 * Sendmessage, which posts LOESCHID, the stored EVENTID and the typed message. The activity
 * finishes when the server answers with state "ok". Both tasks write into slots 0 and 1 of the
 * shared detail_array, which each onPostExecute then reads.
 */
package com.example.heikoschffel.test;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class eventanmeldung_loeschen extends AppCompatActivity {
    private TextView Anmeldedetails_event;
    private EditText Messagetext_event;
    private Button btn_delete_eventanmeld;
    private String TAG = eventanmeldung_loeschen.class.getSimpleName();
    API_Handler api_handler = new API_Handler();
    /**
     * Only slots 0 and 1 are used. GetContacts stores name and anzahl there and Sendmessage stores
     * ID and state, so each task overwrites the other's values.
     */
    String[] detail_array = new String[50];
    private static Context context;
    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_eventanmeldung_loeschen);

        context = getApplicationContext();

        new GetContacts();

        //Bundles auslesen

        String ID = getIntent().getExtras().getString("ID");
        // Both "ID" and "LOESCHID" must be present as extras. ID is used for display and lookup,
        // and LOESCHID is sent with the delete request.
        String LOESCHID = getIntent().getExtras().getString("LOESCHID");


        Anmeldedetails_event = findViewById(R.id.textView_eventloesch);
        Messagetext_event = findViewById(R.id.editText_message_eventloesch);
        btn_delete_eventanmeld = findViewById(R.id.button_eventanmeldung_loeschen);
        btn_delete_eventanmeld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are joined with "/~/". For example, LOESCHID "17", EVENTID "5" and
                // message "abc" give "17/~/5/~/abc", and a message containing "/~/" adds further
                // separators. Each click starts a new request.
                new Sendmessage().execute("eventanmeldung_loeschen", LOESCHID+"/~/"+api_handler.getEVENTID(context)+"/~/"+Messagetext_event.getText().toString());

            }
        });

        // Shown at once, but GetContacts later replaces this whole text with the name and count.
        Anmeldedetails_event.setText("Reservierungsnummer: " +ID);
        // EVENTID is the value stored earlier through API_Handler. For example, EVENTID "5" and ID
        // "42" send "5;42".
        new GetContacts().execute("event_detailed", api_handler.getEVENTID(context)+";"+ID);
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
     * Sends the delete request and parses the "eventanmeldung_loeschen" array from the reply. The
     * last entry's ID and state decide in onPostExecute whether the screen closes.
     */
    private class Sendmessage extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(String... arg0) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String url = arg0[0];
            String parameter = arg0[1];
            String jsonStr = sh.makeServiceCall(context, url, parameter,"");

            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {

                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray termine = jsonObj.getJSONArray("eventanmeldung_loeschen");

                    for (int i = 0; i < termine.length(); i++) {
                        JSONObject c = termine.getJSONObject(i);
                        String ID = c.getString("ID");
                        detail_array[0] = ID;

                        String state = c.getString("state");
                        detail_array[1] = state;

                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Fehler beim Datenabruf "+ e.getMessage(),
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
            // Closes only when slot 0 is non-null and non-empty and slot 1 is exactly "ok". If the
            // reply had no entries, the slots still hold what GetContacts wrote. On any other
            // state the screen stays open without a message.
            if (detail_array[0] != null && detail_array[0].equals("") != true) {
                if ("ok".equals(detail_array[1])){
                    Toast.makeText(getApplicationContext(),
                            "Eventanmeldung erfolgreich gelöscht!",
                            Toast.LENGTH_LONG)
                            .show();
                    finish();
                }
            }
        }

    }




    /**
     * Fetches the registration's name and count for display. With several array entries the last
     * one wins.
     */
    private class GetContacts extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(String... arg0) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String url = arg0[0];
            String parameter = arg0[1];
            String jsonStr = sh.makeServiceCall(context, url, parameter,"");

            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {

                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray termine = jsonObj.getJSONArray("event_detailed");

                    for (int i = 0; i < termine.length(); i++) {
                        JSONObject c = termine.getJSONObject(i);
                        String name = c.getString("name");
                        detail_array[0] = name;

                        String anzahl = c.getString("anzahl");
                        detail_array[1] = anzahl;

                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Fehler beim Datenabruf "+ e.getMessage(),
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

            // If the request failed on first load, both slots are still null, and string
            // concatenation shows "null" for them.
            Anmeldedetails_event.setText("Name:      " + detail_array[0]+"\n"+"Anzahl:    "+detail_array[1]);

        }

    }
}
