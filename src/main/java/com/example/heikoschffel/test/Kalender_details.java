/*
 * Shows the details of one calendar booking, identified by the "ID" extra of the launching intent.
 * onCreate wires two buttons that pass the same ID on to a messaging screen and a deletion screen,
 * then starts GetContacts with an endpoint name and the ID. The task fetches JSON off the main
 * thread and fills the shared detail_array. onPostExecute then writes the booking into the text
 * view and enables messaging only when email support is "yes". The static context must be set in
 * onCreate before the task runs, because the background request reads it.
 */
package com.example.heikoschffel.test;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kalender_details extends AppCompatActivity {
    private Button btn_message;
    private Button btn_delete;
    private TextView Anmeldedetails;
    /**
     * Log tag; every Log.e call in this activity and its task uses it.
     */
    private String TAG = Kalender_details.class.getSimpleName();
    /**
     * Holds the parsed booking fields at fixed slots 0 to 10, from name through emailsupport; the
     * remaining slots stay null.
     */
    String[] detail_array=new String[50];
    /**
     * Static so the inner task can hand it to HttpHandler; it holds the application context, not
     * the activity.
     */
    private static Context context;
    /**
     * Handles the shared menu items, so each screen behaves the same from the options menu.
     */
    SidebarHandler sidebarHandler=new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kalender_details);
        // Must run before the task is executed, since doInBackground passes this field to
        // makeServiceCall.
        this.context=getApplicationContext();
        new GetContacts();
        // The booking ID is captured once and reused by both click listeners and the request, so
        // all three refer to the same booking.
        final String ID = getIntent().getExtras().getString("ID");


        Anmeldedetails=findViewById(R.id.textView);
        btn_message = findViewById(R.id.button_manuell_speichern);
        btn_delete = findViewById(R.id.button5);

        btn_message.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                Intent toy = new Intent(Kalender_details.this,message_kalenderanmeldung.class);
                toy.putExtra("ID", ID);
                startActivity(toy);
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                Intent toy = new Intent(Kalender_details.this,kelenderanmeldung_loeschen.class);
                toy.putExtra("ID", ID);
                startActivity(toy);
                // Closing this screen takes it off the back stack, so going back from the deletion
                // screen skips this booking view.
                finish();
            }
        });
        // Stays disabled unless the server reports email support as "yes" in onPostExecute.
        btn_message.setEnabled(false);
        // Placeholder shown until the fetch completes and onPostExecute replaces the text.
        Anmeldedetails.setText("Reservierungsnummer: "+ID);
        // The two arguments arrive as strings[0] (endpoint name) and strings[1] (booking ID) in
        // doInBackground.
        new GetContacts().execute("anmeldung_details",ID);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        sidebarHandler.sidebaronoptionselected(item,this);
        // Always returns false after delegating, so the item is also offered to any other handler.
        return false;
    }


    /**
     * Fetches and parses one booking in the background; its only output is detail_array, which
     * onPostExecute reads on the main thread.
     */
    private class GetContacts extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Void doInBackground(String... strings) {
            HttpHandler sh = new HttpHandler();
            String jsonStr;
            // Making a request to url and getting response
            jsonStr = sh.makeServiceCall(context,strings[0],strings[1],"");
            // The response carries the login password, so only its size is logged
            Log.e(TAG, "Response from url: " + (jsonStr == null ? "null" : jsonStr.length() + " chars"));
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // The response must wrap its records in an "anmeldung_details" array; a
                    // missing key throws and lands in the catch below.
                    JSONArray termine = jsonObj.getJSONArray("anmeldung_details");
                    // Every entry writes the same slots, so with several entries only the last
                    // one's values remain; with an empty array all slots stay null.
                    for (int i = 0; i < termine.length(); i++) {
                        JSONObject c = termine.getJSONObject(i);
                        String name = c.getString("name");
                        detail_array[0]=name;
                        String password = c.getString("password");
                        detail_array[1]=password;
                        String tag = c.getString("tag");
                        detail_array[2]=tag;
                        String zeit = c.getString("zeit");
                        detail_array[3]=zeit;
                        String start = c.getString("start");
                        detail_array[4]=start;
                        String ende = c.getString("ende");
                        detail_array[5]=ende;
                        String dauer = c.getString("dauer");
                        detail_array[6]=dauer;
                        String ID = c.getString("ID");
                        detail_array[7]=ID;
                        String started = c.getString("started");
                        detail_array[8]=started;
                        String finished = c.getString("finished");
                        detail_array[9]=finished;
                        String emailsupport = c.getString("emailsupport");
                        detail_array[10]=emailsupport;
                    }

                } catch (final JSONException e) {
                    // Any missing field, such as an entry without "emailsupport", aborts the whole
                    // parse here, leaving slots from that entry onward unset.
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    // Toasts must be shown on the UI thread, while doInBackground runs on a worker
                    // thread.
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
                // A null response means the request itself failed, so there is nothing to parse.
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
            // Comparing from the literal side keeps this safe when slot 10 is still null after a
            // failed fetch, in which case the button stays disabled.
            if("yes".equals(detail_array[10])){
                btn_message.setEnabled(true);

            }

            // After a failed fetch, unset slots print as the text "null", since string
            // concatenation turns null into that word.
            Anmeldedetails.setText("Anmelde ID:     "+detail_array[7]+"\nLogin Passwort: "+detail_array[1]+"\nName:           "+detail_array[0]+"\nTag / Zeit :    "+detail_array[2]+"  "+detail_array[3]+" Uhr"+"\nEmail Support : "+detail_array[10]+"\ngestartet :     "+detail_array[8]+"\nbeendet :       "+detail_array[9]+"\nStart :         "+detail_array[4]+"\nEnde :          "+detail_array[5]+"\nDauer :         "+detail_array[6]+"\n");
        }
    }
}
