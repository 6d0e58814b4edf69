/*
 * Sends a free-text message tied to an event booking and, on success, goes back to that booking's
 * eventbuchung screen. Two intent extras are used: LOESCHID goes into the request payload, and ID
 * is kept in a field for the follow-up Intent. A watcher on the message field gates the Send
 * button. A click builds "LOESCHID/~/event id/~/text" and runs Sendmessage. Its worker step parses
 * the answer into result, which onPostExecute reads on the UI thread.
 */
package com.example.heikoschffel.test;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a message to the person of the event booking given by the "LOESCHID" extra. Send is
 * enabled only with text; on "ok" the booking ("ID") opens again in eventbuchung.
 */
public class message_eventanmeldung extends AppCompatActivity {
    private String TAG = message_eventanmeldung.class.getSimpleName();
    private EditText message;
    private Button send_message;
    /**
     * ID is a field because onPostExecute needs it long after onCreate returns. result is set on
     * the worker thread and read on the UI thread.
     */
    private String result, ID;
    /**
     * Supplies the event id at click time for the request payload.
     */
    API_Handler api_handler = new API_Handler();
    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_eventanmeldung);

        // getExtras() is dereferenced directly, so the activity must be started with extras. A
        // missing key yields null, which is forwarded unchanged in the follow-up Intent.
        ID = getIntent().getExtras().getString("ID");
        // A missing LOESCHID becomes the text "null" when concatenated into the payload.
        final String LOESCHID = getIntent().getExtras().getString("LOESCHID");
        message = findViewById(R.id.editText_message_event);
        send_message = findViewById(R.id.button_message_event);
        // Disabled until the first edit, since the watcher does not run for the initial empty
        // field.
        send_message.setEnabled(false);

        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables sending, and clearing the field disables it again.
                send_message.setEnabled(!message.getText().toString().equals(""));
            }
        });

        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event id is fetched from api_handler on every click rather than cached in
                // onCreate. Unlike the manual booking form, no separator follows the message text,
                // e.g. "7/~/<event id>/~/Hallo".
                new Sendmessage().execute("message_eventanmeldung", LOESCHID + "/~/"
                        + api_handler.getEVENTID(message_eventanmeldung.this) + "/~/" + message.getText().toString());
            }
        });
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

    private class Sendmessage extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... arg) {
            HttpHandler sh = new HttpHandler();
            // arg[0] doubles as the endpoint name here and as the key of the answer array below.
            String jsonStr = sh.makeServiceCall(message_eventanmeldung.this, arg[0], arg[1], "");
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    // A body without an array under the endpoint's key throws JSONException and is
                    // reported by toast instead.
                    JSONArray termine = new JSONObject(jsonStr).getJSONArray(arg[0]);
                    for (int i = 0; i < termine.length(); i++) {
                        // Later rows overwrite earlier ones, so the last row decides; an empty
                        // array leaves result unchanged.
                        result = termine.getJSONObject(i).getString("result");
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    // Posted to the UI thread because a Toast cannot be shown from the worker.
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

        @Override
        protected void onPostExecute(Void r) {
            super.onPostExecute(r);
            // A null or non-"ok" result keeps the screen open with the typed message.
            if ("ok".equals(result)) {
                // Starts eventbuchung again with the same booking ID and finishes this screen, so
                // Back does not return to the sent message.
                Intent toy = new Intent(message_eventanmeldung.this, eventbuchung.class);
                toy.putExtra("ID", ID);
                startActivity(toy);
                finish();
            }
        }
    }
}
