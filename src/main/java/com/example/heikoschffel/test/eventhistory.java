/*
 * Shows the history entries of one event. onCreate reads an event id through API_Handler and
 * starts the GetContacts task with the service name "eventhistory" and that id. The task fetches
 * and parses JSON on a background thread and fills Termine with one map per entry; on failure it
 * posts a toast to the UI thread. When the task finishes, onPostExecute binds Termine to the
 * ListView with alternating row colours. The static context set in onCreate is what the task and
 * the adapter use for the request and for colour lookups.
 */
package com.example.heikoschffel.test;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class eventhistory extends AppCompatActivity {
    /**
     * Log output of this activity appears under the simple name of Kalender_anmeldungen, not of
     * this class.
     */
    private String TAG = Kalender_anmeldungen.class.getSimpleName();

    private ListView lv;
    /**
     * Row data for the list; the background task writes it, and it is handed to the adapter only
     * in onPostExecute, after those writes are done.
     */
    ArrayList<HashMap<String, String>> Termine;
    /**
     * Application context stored in onCreate; GetContacts and the row adapter read it, so it has
     * to be set before the task is started.
     */
    private static Context context;
    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_eventhistory);
        Termine = new ArrayList<>();
        lv = findViewById(R.id.list_event_history);
        //ID holen
        API_Handler api_handler = new API_Handler();

        String EVENTID = api_handler.getEVENTID(context);
        // The first argument is both the service name given to makeServiceCall and the key of the
        // JSON array read back; the second argument is the event id.
        new GetContacts().execute("eventhistory",EVENTID);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        // Inflate das Menü; dies fügt Elemente in die Aktionsleiste ein, wenn diese vorhanden ist.
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }

    //Methode für die onOptionSelected Sidebar
    @Override
    public boolean onOptionsItemSelected(MenuItem Item) {
        sidebarHandler.sidebaronoptionselected(Item, this);
        // Returning false leaves the selection unconsumed, so Android goes on with its normal menu
        // handling after the sidebar handler has run.
        return false;
    }
    private class GetContacts extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(String... arg) {
            // Aufrufen der HTTP - Eingabe
            HttpHandler sh = new HttpHandler();

            // Erstellen der GetRequest, Aufruf der Methode bei GetRequest
            String jsonStr = sh.makeServiceCall(context,arg[0],arg[1],"");
            Log.e(TAG, "Response from url: " + jsonStr);
            // A null response skips parsing and only shows a toast; onPostExecute still runs and
            // binds an empty list.
            if (jsonStr != null) {
                try {

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Cleared before parsing, so the list holds only this response's entries.
                    Termine.clear();
                    // Holen des JSON arrays
                    JSONArray Termineist = jsonObj.getJSONArray(arg[0]);
                    // Schleife für jeden Eintrag der Position
                    for (int i = 0; i < Termineist.length(); i++) {
                        // Each entry needs time, message and ID; getString throws if one is
                        // missing, which ends the loop but keeps the entries already added.
                        JSONObject c = Termineist.getJSONObject(i);
                        String time = c.getString("time");
                        String message = c.getString("message");
                        String ID = c.getString("ID");


                        // temporäre Hashmap für die Hinzufügung der einzelnen Einträge
                        HashMap<String, String> vergangen = new HashMap<>();

                        // Alle benötigten Daten zum HashMap hinzufügen

                        if (!ID.equals("")){
                            // Entries with an empty ID are skipped, so every map in the list
                            // carries all three keys.
                            vergangen.put("ID", ID);
                            vergangen.put("time", time);
                            vergangen.put("message", message);

                            // Eintrag zur Liste hinzufügen
                            Termine.add(vergangen);
                        }
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    // A toast has to be shown from the UI thread, so the background thread posts
                    // it there.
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
            // Runs on the UI thread after doInBackground returns. SimpleAdapter pairs the keys
            // with the two view ids given, so time fills R.id.time, message fills R.id.message,
            // and ID is not drawn.
            super.onPostExecute(result);
            /**
             * Aktualisiert die parsed JSON Daten in der ListView
             * */

            ListAdapter adapter = new SimpleAdapter(
                    eventhistory.this, Termine,
                    R.layout.list_event_history, new String[] { "time","message","ID"}, new int[] { R.id.time,
                    R.id.message }
            ) {
                @Override
                public View getView (int position, View convertView, ViewGroup parent) {
                    // Wird für das Zeichnen der ListView verwendet

                    View view = super.getView(position, convertView, parent);
                    // Even positions get list1 and odd ones list2, so rows 0, 2 and 4 use list1
                    // and rows 1 and 3 use list2. Context.getColor(int) needs API 23, so on older
                    // devices a row keeps its layout background.
                    if (position %2 ==0){
                        //gerade
                        if (Build.VERSION.SDK_INT >= 23) {
                            view.setBackgroundColor(context.getColor(R.color.list1));
                        }
                    }else
                        if (Build.VERSION.SDK_INT >= 23) {
                            view.setBackgroundColor(context.getColor(R.color.list2));
                        }
                    return view;
                }
            };

            lv.setAdapter(adapter);
        }
    }

}
