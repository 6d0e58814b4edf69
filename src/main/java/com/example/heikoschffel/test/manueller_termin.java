/*
 * Lets a user enter a booking by hand and send it to the backend. One TextWatcher is shared by the
 * three fields and re-checks the Save button after every edit, so the button tracks whether all
 * fields hold text. A click joins the field values with "/~/" and passes them, with the endpoint
 * name "manueller_termin", to Sendtermin. Its background step stores the server's answer in the
 * result field. onPostExecute then reads that field on the UI thread to decide whether to confirm
 * and close.
 */
package com.example.heikoschffel.test;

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
 * Enters a booking by hand: name, day (dd.MM.yyyy) and time (HH:mm). Save is enabled only when
 * all three are filled, and the screen closes once the server answers "ok".
 */
public class manueller_termin extends AppCompatActivity {
    private String TAG = manueller_termin.class.getSimpleName();
    private EditText name, tag, zeit;
    private Button btn_speichern;
    /**
     * Written by Sendtermin.doInBackground on the worker thread and read in onPostExecute. It
     * stays null until a response with at least one result row arrives.
     */
    private String result;
    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manueller_termin);

        name = findViewById(R.id.editText_manuell_name);
        tag = findViewById(R.id.editText_manuell_tag);
        zeit = findViewById(R.id.editText_manuell_zeit);
        btn_speichern = findViewById(R.id.button_manuell_speichern);
        // Starts disabled because the watcher only runs after an edit; without this an untouched,
        // empty form could be sent.
        btn_speichern.setEnabled(false);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks all three fields, not only the edited Editable s, so clearing any one of
                // them disables the button again. A field holding only spaces counts as filled.
                btn_speichern.setEnabled(!name.getText().toString().equals("")
                        && !tag.getText().toString().equals("")
                        && !zeit.getText().toString().equals(""));
            }
        };
        name.addTextChangedListener(watcher);
        tag.addTextChangedListener(watcher);
        zeit.addTextChangedListener(watcher);

        btn_speichern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds name/~/tag/~/zeit/~/ with a trailing separator, e.g. "Max" and "15:00"
                // give "Max/~/<tag>/~/15:00/~/". Each click starts a new task; nothing stops a
                // second send while one is running.
                new Sendtermin().execute("manueller_termin", name.getText().toString() + "/~/"
                        + tag.getText().toString() + "/~/" + zeit.getText().toString() + "/~/");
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

    private class Sendtermin extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... arg) {
            HttpHandler sh = new HttpHandler();
            // arg[0] is both the endpoint name passed to makeServiceCall and, below, the JSON key
            // under which the answer array is read.
            String jsonStr = sh.makeServiceCall(manueller_termin.this, arg[0], arg[1], "");
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    // Expects an object whose array sits under the endpoint's own key. A missing
                    // key or a body that is not an object throws JSONException and ends up in the
                    // catch.
                    JSONArray termine = new JSONObject(jsonStr).getJSONArray(arg[0]);
                    for (int i = 0; i < termine.length(); i++) {
                        // Each row overwrites result, so only the last row's value counts; an
                        // empty array leaves result as it was.
                        result = termine.getJSONObject(i).getString("result");
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    // Toasts must be shown on the UI thread, so the message is posted from the
                    // worker instead of shown directly.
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
            // Comparing against the constant means a null result simply skips the branch. Any
            // other answer leaves the screen open with the entered values for another try.
            if ("ok".equals(result)) {
                // The fields are read again at this point, so edits made while the request ran
                // appear in the confirmation text.
                Toast.makeText(getApplicationContext(),
                        "Der Termin für " + name.getText().toString() + " am " + tag.getText().toString()
                                + " um " + zeit.getText().toString() + " Uhr wurde eingetragen!",
                        Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
