/*
 * Shows a general history list. onCreate starts GetContacts with the service name "history". The
 * task downloads and parses the JSON off the main thread into Termine, and onPostExecute attaches
 * Termine to the ListView with alternating row colours. Errors from the request or from the JSON
 * end up as long toasts posted to the UI thread. The static context assigned in onCreate is read
 * by the task and the adapter, so it must be set before execute is called.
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

public class history extends AppCompatActivity {
    /**
     * Log lines from this activity carry the simple name of Kalender_anmeldungen as their tag.
     */
    private String TAG = Kalender_anmeldungen.class.getSimpleName();

    private ListView lv;
    ArrayList<HashMap<String, String>> Termine;
    /**
     * Application context set in onCreate and read later by the background request and by the
     * adapter's colour lookups.
     */
    private static Context context;
    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_history);
        Termine = new ArrayList<>();
        lv = findViewById(R.id.list_history);

        new GetContacts();
        // Only one argument is passed; doInBackground sends empty strings for the other request
        // values and reads the fixed array key "history".
        new GetContacts().execute("history");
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
        // Returning false marks the item as not consumed, so the framework's normal menu
        // processing continues after the sidebar handler.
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
        String jsonStr = sh.makeServiceCall(context,arg[0],"","");

        Log.e(TAG, "Response from url: " + jsonStr);
        // When no response arrives, parsing is skipped and a toast is shown; onPostExecute still
        // runs and shows an empty list.
        if (jsonStr != null) {
            try {

                JSONObject jsonObj = new JSONObject(jsonStr);
                // Emptied first, so the list holds only the entries of this response.
                Termine.clear();
                // Holen des JSON arrays
                JSONArray Termineist = jsonObj.getJSONArray("history");
                // Schleife für jeden Eintrag der Position
                for (int i = 0; i < Termineist.length(); i++) {
                    // If time, message or ID is missing, getString throws; the catch shows a
                    // toast, and entries parsed before that point remain in the list.
                    JSONObject c = Termineist.getJSONObject(i);
                    String time = c.getString("time");
                    String message = c.getString("message");
                    String ID = c.getString("ID");


                    // temporäre Hashmap für die Hinzufügung der einzelnen Einträge
                    HashMap<String, String> vergangen = new HashMap<>();

                    // Alle benötigten Daten zum HashMap hinzufügen

                    if (!ID.equals("")){
                        // Only entries with a non-empty ID are added to the list.
                        vergangen.put("ID", ID);
                        vergangen.put("time", time);
                        vergangen.put("message", message);

                        // Eintrag zur Liste hinzufügen
                        Termine.add(vergangen);
                    }
                }
            } catch (final JSONException e) {
                Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                // Toasts can't be shown from the worker thread, so the message is posted to the UI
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
        // Executes on the UI thread once parsing is done. Binding follows the two view ids, so
        // only time and message are drawn; ID stays in the row map.
        super.onPostExecute(result);
        /**
         * Aktualisiert die parsed JSON Daten in der ListView
         * */

        ListAdapter adapter = new SimpleAdapter(
                history.this, Termine,
                R.layout.list_history, new String[] { "time","message","ID"}, new int[] { R.id.time,
                R.id.message }
        ) {
            @Override
            public View getView (int position, View convertView, ViewGroup parent) {
                // Wird für das Zeichnen der ListView verwendet

                View view = super.getView(position, convertView, parent);
                // Rows alternate between list1 for even positions and list2 for odd ones, for
                // example rows 0 and 2 against rows 1 and 3. Context.getColor(int) exists from API
                // 23, so below that no colour is set.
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
