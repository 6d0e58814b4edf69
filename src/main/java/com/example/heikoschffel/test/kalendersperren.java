/*
 * Fetches the blocks for the stored API key in a background task and shows each block as a list
 * row, with its reason as the title and its from–to range below. Each row is a map with the keys
 * ID, Name and Anmeldetext, and a tap reads ID back from the tapped map and passes it to
 * editsperre as "ID". Every load builds a fresh list and replaces the adapter, so changes made in
 * editsperre show on return. Errors are logged and toasted, and the list then shows only the rows
 * parsed before the error, or none. Options menu items go to SidebarHandler.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the blocks (Sperren) of the calendar; a tap opens the block in editsperre. The list
 * loads in onResume, so it reloads whenever the screen shows again.
 */
public class kalendersperren extends AppCompatActivity {
    private String TAG = kalendersperren.class.getSimpleName();

    private ListView lv;
    /**
     * Set to the application context in each onCreate and used by GetContacts for its request.
     */
    private static Context context;
    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_kalendersperren);
        lv = findViewById(R.id.list_sperren);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The items are the HashMaps built by GetContacts, so this cast holds for every
                // row the adapter shows.
                Map<String, String> map = (Map<String, String>) lv.getItemAtPosition(position);
                Intent toy = new Intent(kalendersperren.this, editsperre.class);
                toy.putExtra("ID", map.get("ID"));
                startActivity(toy);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is created each time because an AsyncTask can run only once.
        new GetContacts().execute("sperren");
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

    private class GetContacts extends AsyncTask<String, Void, Void> {
        /**
         * Filled in doInBackground and handed to the adapter in onPostExecute; each new task
         * starts with an empty list.
         */
        ArrayList<HashMap<String, String>> Termine = new ArrayList<>();

        @Override
        protected Void doInBackground(String... arg) {
            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(context, arg[0], "", "");
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    // The request type also names the JSON array read from the answer, so both are
                    // "sperren".
                    JSONArray Termineist = new JSONObject(jsonStr).getJSONArray(arg[0]);
                    for (int i = 0; i < Termineist.length(); i++) {
                        JSONObject c = Termineist.getJSONObject(i);
                        HashMap<String, String> sperre = new HashMap<>();
                        sperre.put("ID", c.getString("ID"));
                        sperre.put("Name", c.getString("grund"));
                        // Example: von "A" and bis "B" give "A – B"; both strings are shown
                        // exactly as the server sends them.
                        sperre.put("Anmeldetext", c.getString("von") + " – " + c.getString("bis"));
                        Termine.add(sperre);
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

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The keys "Name" and "Anmeldetext" feed the views name and anmeldetext of list_item,
            // so the map keys above must match them.
            lv.setAdapter(new SimpleAdapter(kalendersperren.this, Termine, R.layout.list_item,
                    new String[]{"Name", "Anmeldetext"}, new int[]{R.id.name, R.id.anmeldetext}));
        }
    }
}
