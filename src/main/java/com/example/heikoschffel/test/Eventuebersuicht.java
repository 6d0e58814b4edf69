/*
 * Lists the events returned by the eventlist request and opens event_details with the tapped row's
 * ID. onCreate starts one GetContacts task. Its worker thread parses the JSON into the shared
 * Termine list, and onPostExecute wraps that list in a SimpleAdapter that shades rows alternately.
 * Fetch or parse errors are logged and shown as a toast on the UI thread.
 */
package com.example.heikoschffel.test;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Eventuebersuicht extends AppCompatActivity {

    private String TAG = Kalender_anmeldungen.class.getSimpleName();
    private static android.content.Context context;

    private ListView lv;

    /**
     * Rows shared by onCreate, the background task and the adapter; created empty in onCreate and
     * refilled by each successful fetch.
     */
    ArrayList<HashMap<String, String>> Termine;
    SidebarHandler sidebarHandler = new SidebarHandler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getApplicationContext();
        setContentView(R.layout.activity_eventuebersuicht);

        Termine = new ArrayList<>();
        lv = findViewById(R.id.list_events);
        new GetContacts();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> o = (HashMap<String, String>) lv.getItemAtPosition(position);
                // Every row carries an ID key, because rows are only added together with it, and
                // that value is passed on to event_details.
                String ID = o.get("ID");
                Intent event_details = new Intent(Eventuebersuicht.this, event_details.class);
                event_details.putExtra("ID", ID);
                startActivity(event_details);
            }
        });

        // The request name eventlist reaches doInBackground as params[0].
        new GetContacts().execute("eventlist");
    }


    private class GetContacts extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {
            // makeServiceCall gets only the request name, with empty third and fourth arguments; a
            // null result goes to the else branch.
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(context, params[0], "", "");

            Log.e(TAG, "Response from url: " + jsonStr);


            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Cleared only after the response parses as a JSON object, so a failed fetch
                    // leaves earlier rows in place.
                    Termine.clear();
                    // Getting JSON Array node
                    JSONArray contacts = jsonObj.getJSONArray("eventlist");

                    // looping through All Contacts
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);

                        // getString throws JSONException if any of these keys is missing, which
                        // ends the loop and leaves only the rows added so far.
                        String name = c.getString("name");
                        String tag = c.getString("tag");
                        String zeit = c.getString("zeit");
                        String ID = c.getString("ID");
                        String EVENTID = c.getString("EVENTID");
                        String angemeldet = c.getString("angemeldet");
                        String maxtermine = c.getString("maxtermine");

                        // tmp hash map for single contact
                        HashMap<String, String> Termine_Eintrag = new HashMap<>();

                        // adding each child node to HashMap key => value
                        if (!name.equals("")) {
                            // Entries with an empty name are skipped, and no placeholder is added
                            // for an empty array, so the list can show no rows at all.
                            Termine_Eintrag.put("name", "Name: " + name + "");
                            Termine_Eintrag.put("tag", "Tag: " + tag + " " + zeit + " Uhr");
                            Termine_Eintrag.put("ID", ID);
                            Termine_Eintrag.put("EVENTID", EVENTID);
                            // For example, angemeldet "8" and maxtermine "20" give "8 Teilnehmer
                            // von 20 Plätzen". EVENTID is stored but bound to no view.
                            Termine_Eintrag.put("angemeldet",angemeldet+" Teilnehmer von "+maxtermine+" Plätzen");
                            Termine.add(Termine_Eintrag);

                        }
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


            // Three view ids are given, so only name, tag and angemeldet are shown; ID stays in
            // the map for the click listener.
            ListAdapter adapter = new SimpleAdapter(
                    Eventuebersuicht.this, Termine,
                    R.layout.list_events, new String[]{"name", "tag", "angemeldet","ID"},
                         new int[]{R.id.name, R.id.tag, R.id.angemeldet}){

                @Override
                public View getView(int position, View convertView, ViewGroup parent){

                    View view = super.getView(position, convertView, parent);

                    // Even positions get list1 and odd ones list2, but only on API 23 and later,
                    // where Context.getColor(int) exists.
                    if(position %2 == 0){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            view.setBackgroundColor(context.getColor(R.color.list1));
                        }
                    }
                    else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            view.setBackgroundColor(context.getColor(R.color.list2));
                        }
                    }

                    return view;
                }
            };

            // updating listview
            lv.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delegates to SidebarHandler and returns false so normal menu processing continues.
        sidebarHandler.sidebaronoptionselected(item,this);
        return false;
    }
}
