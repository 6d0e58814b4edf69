/*
 * Loads the name, day and time of one booking with anmeldung_details and offers to delete it with
 * kalenderanmeldung_loeschen. Both requests share Request, which sends arg[0] with PARAM arg[1],
 * parses the JSON array named like the request and hands each entry to read. The subclasses write
 * into detail_array and update the screen in onPostExecute. The delete parameter joins the booking
 * ID and the typed message with "/~/". Failed requests are logged and toasted, and the screen
 * stays open. Options menu items go to SidebarHandler.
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

/**
 * Shows the booking given by the "ID" extra and deletes it with an optional message. It closes
 * only after the server confirms with state "ok".
 */
public class kelenderanmeldung_loeschen extends AppCompatActivity {
    private TextView Anmeldedetails;
    private EditText Messagetext;
    private Button btn_delete;
    private String TAG = kelenderanmeldung_loeschen.class.getSimpleName();
    /**
     * GetContacts fills 0 name, 1 tag, 2 zeit; Sendmessage fills 3 state.
     */
    String[] detail_array = new String[4];
    /**
     * Set to the application context in each onCreate and used by Request for its calls.
     */
    private static Context context;
    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kelenderanmeldung_loeschen);
        context = getApplicationContext();

        // Expects the starting intent to carry the booking number as the "ID" extra.
        final String ID = getIntent().getExtras().getString("ID");

        Anmeldedetails = findViewById(R.id.textView_kalenderloesch);
        Messagetext = findViewById(R.id.editText_message_kalenderloesch);
        btn_delete = findViewById(R.id.button_kalenderanmeldung_loeschen);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: ID "42" with message "Sorry" sends PARAM "42/~/Sorry", and an empty
                // message gives "42/~/"; each tap starts a new request.
                new Sendmessage().execute("kalenderanmeldung_loeschen", ID + "/~/" + Messagetext.getText().toString());
            }
        });

        // Shown until GetContacts replaces the text with the booking details.
        Anmeldedetails.setText("Reservierungsnummer: " + ID);
        new GetContacts().execute("anmeldung_details", ID);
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
     * Runs the request arg[0] with PARAM arg[1] and passes each entry of the array arg[0] to read.
     */
    private abstract class Request extends AsyncTask<String, Void, Void> {
        abstract void read(JSONObject c) throws JSONException;

        @Override
        protected Void doInBackground(String... arg) {
            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(context, arg[0], arg[1], "");
            // The response carries the login password, so only its size is logged
            Log.e(TAG, "Response from url: " + (jsonStr == null ? "null" : jsonStr.length() + " chars"));
            if (jsonStr != null) {
                try {
                    // The array in the answer has the same name as the request type, for example
                    // "anmeldung_details".
                    JSONArray termine = new JSONObject(jsonStr).getJSONArray(arg[0]);
                    for (int i = 0; i < termine.length(); i++) {
                        // With several entries read runs once for each, and the last entry's
                        // values remain in detail_array.
                        read(termine.getJSONObject(i));
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Fehler beim Datenabruf " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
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
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }
    }

    private class GetContacts extends Request {
        @Override
        void read(JSONObject c) throws JSONException {
            detail_array[0] = c.getString("name");
            detail_array[1] = c.getString("tag");
            detail_array[2] = c.getString("zeit");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // If no entry arrived, the missing fields print as "null".
            Anmeldedetails.setText("Name:         " + detail_array[0] + "\nTag / Zeit : " + detail_array[1] + "  " + detail_array[2] + " Uhr");
        }
    }

    private class Sendmessage extends Request {
        @Override
        void read(JSONObject c) throws JSONException {
            detail_array[3] = c.getString("state");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // "ok".equals also accepts a null state; any other or missing state keeps the screen
            // open with no success toast.
            if ("ok".equals(detail_array[3])) {
                Toast.makeText(getApplicationContext(),
                        "Anmeldung erfolgreich gelöscht!",
                        Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
