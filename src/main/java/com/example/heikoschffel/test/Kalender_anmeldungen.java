/*
 * Lists event registrations for the period chosen on a three-state toggle and opens a detail
 * screen for a tapped entry. Each load starts a GetContacts task with an action string. The task
 * fetches JSON in the background, turns each entry of the "anmeldungen" array into a row map, and
 * in onPostExecute installs a fresh adapter over those rows. The static context is set in onCreate
 * and read by both the background task and the row colouring, so it must be set before any load.
 * Loads start on creation, on every toggle change, and again in onResume and onRestart, where
 * zeitraum keeps them in step with the toggle.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kalender_anmeldungen extends AppCompatActivity {

    private String TAG = Kalender_anmeldungen.class.getSimpleName();

    private ListView lv;

    /**
     * Holds the application context rather than the activity, so the static field does not keep a
     * finished screen alive; it is assigned in onCreate before the first load.
     */
    private static Context context;

    SidebarHandler sidebarHandler = new SidebarHandler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Kalender_anmeldungen.context = getApplicationContext();
        setContentView(R.layout.kalenderanmeldungen);

        lv = findViewById(R.id.list);


        new GetContacts();
        getActionBar();




        MultiStateToggleButton button = findViewById(R.id.mstb_multi_id);
        button.setColorRes(R.color.black,R.color.grey);
        // Index 0 is selected first, which matches the default "anmeldungen_heute" load at the end
        // of onCreate.
        button.setElements(R.array.planets_array,0);
        findViewById(R.id.mstb_multi_id);






        button.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                // Each change starts a new task; tasks started with execute run one after another
                // on AsyncTask's serial executor, so the last chosen period is the one shown at
                // the end.
                switch (position) {
                    case 1:
                        new GetContacts().execute("anmeldungen_kommend");
                        break;
                    case 2:
                        new GetContacts().execute("anmeldungen_vergangen");
                        break;
                    default:
                        new GetContacts().execute("anmeldungen_heute");
                        break;
                }



                //Positions nummer vom Toogel = Such nummer
                //1.. Anmeldungen Alle Kommenden
                //2..Vergangene Anmeldungen
                //sonst heute

            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id){
                // Rows are the HashMaps built in doInBackground; the placeholder row has an empty
                // ID, so tapping it opens nothing.
                Map<String,String> text = (Map)lv.getItemAtPosition(position);

                String ID= text.get("ID");
                if (!ID.equals(""))
                {
                Intent kalender_details = new Intent(Kalender_anmeldungen.this, Kalender_details.class);
                kalender_details.putExtra("ID",ID);
                startActivity(kalender_details);
            }}
        });




        // Android calls onResume after onCreate, so on the first start this load is followed by a
        // second one for the same period.
        new GetContacts().execute("anmeldungen_heute");
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        sidebarHandler.sidebaronoptionselected(item,this);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the period that the toggle shows, so list and toggle agree after coming back.
        new GetContacts().execute(zeitraum());
    }
    @Override
    protected void onRestart() {

        super.onRestart();

        new GetContacts().execute(zeitraum());

    }

    //Positions nummer vom Toogel wie im Listener: 1 Kommende, 2 Vergangene, sonst heute
    private String zeitraum() {
        MultiStateToggleButton button = findViewById(R.id.mstb_multi_id);
        // Any value other than 1 or 2, including the start value 0, maps to today.
        switch (button.getValue()) {
            case 1:
                return "anmeldungen_kommend";
            case 2:
                return "anmeldungen_vergangen";
            default:
                return "anmeldungen_heute";
        }
    }

    private class GetContacts extends AsyncTask<String, Void, Void> {
        // Each load fills its own list, so the worker thread never changes the rows that the shown
        // adapter reads.
        private final ArrayList<HashMap<String, String>> Termine = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        /**
         * Takes one parameter, the action name, which is passed to HttpHandler with empty second
         * and third arguments.
         */
        @Override
        protected Void doInBackground(String... params) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Kalender_anmeldungen.context, params[0],"","");

            // The response carries the login password, so only its size is logged
            Log.e(TAG, "Response from url: " + (jsonStr == null ? "null" : jsonStr.length() + " chars"));

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);




                    // getJSONArray throws if the key is missing, and so does getString for any
                    // entry lacking one of the eight keys below. Both cases end in the catch, and
                    // rows parsed before the failure are still shown because onPostExecute runs
                    // anyway.
                    JSONArray events = jsonObj.getJSONArray("anmeldungen");

                    // looping through All Events
                    for (int i = 0; i < events.length(); i++) {
                        JSONObject c = events.getJSONObject(i);

                        final String name = c.getString("name");
                        final String password  = c.getString("password");
                        final String tag = c.getString("tag");
                        final String zeit = c.getString("zeit");
                        final String start = c.getString("start");
                        final String ende = c.getString("ende");
                        final String dauer = c.getString("dauer");
                        final String ID = c.getString("ID");

                        HashMap<String, String> vergangen = new HashMap<>();

                        // Entries with an empty name are skipped; if every entry is nameless, the
                        // list ends up empty, because the placeholder below is added only for an
                        // empty array.
                        if (!name.equals("")) {
                            String Name = "Name: " + name + "  (" + password + ")";
                            // Example: tag "Sa", zeit "14:00", start "14:10" and ende "" give "
                            // Tag: Sa 14:00 Uhr\n   Start: 14:10\n "; Dauer appears only together
                            // with Ende.
                            String Anmeldetext = "   Tag: " + tag + " " + zeit + " Uhr";
                            if (!start.equals("")) {
                                Anmeldetext = Anmeldetext + "\n   Start: " + start;
                            }
                            if (!ende.equals("")) {
                                Anmeldetext = Anmeldetext + "\n   Ende: " + ende;
                                Anmeldetext = Anmeldetext + "\n   Dauer: " + dauer;
                            }

                            // The trailing newline and space add a blank line under each entry's
                            // text.
                            Anmeldetext= Anmeldetext +"\n ";

                            vergangen.put("ID", ID);
                            vergangen.put("Name", Name);
                            vergangen.put("Anmeldetext", Anmeldetext);
                            Termine.add(vergangen);

                        }
                    }
                    // An empty result shows one message row instead of an empty list; its empty ID
                    // marks it as not tappable.
                    if(events.length()==0)
                    {
                        HashMap<String, String> vergangen = new HashMap<>();
                        vergangen.put("ID", "");
                        vergangen.put("Name","Keine Ergebnisse für diesen Zeitraum!");
                        vergangen.put("Anmeldetext","");
                        Termine.add(vergangen);
                    }



                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf \n hinterlege bitte deinen API Schlüssel");

                    // Toasts must be shown from the UI thread, while doInBackground runs on a
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Fehler beim Datenabruf \n hinterlege bitte deinen API Schlüssel",
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                }
            } else {
                // A null response shows the same message; onPostExecute still installs an adapter
                // over the empty list, so earlier rows disappear.
                Log.e(TAG, "Fehler beim Datenabruf \n hinterlege bitte deinen API Schlüssel");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Fehler beim Datenabruf \n hinterlege bitte deinen API Schlüssel",
                                Toast.LENGTH_LONG).show();
                    }
                });

            }

            return null;
        }

        /**
         * Runs on the UI thread after doInBackground, and each load's new adapter replaces the
         * whole previous list.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            /**
             * Updating parsed JSON data into ListView
             * */
            ListAdapter adapter = new SimpleAdapter(Kalender_anmeldungen.this, Termine,
                    R.layout.list_item, new String[]{"Name", "Anmeldetext", "ID"},
                    new int[]{R.id.name, R.id.anmeldetext}){


                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Rows alternate colours: list1 at even positions and list2 at odd ones, so
                    // rows 0 and 2 get list1 and row 1 gets list2. Context.getColor exists only
                    // from API 23, so older devices keep the layout's background.
                    View view = super.getView(position, convertView, parent);

                    // The alternate background color
                    if (position % 2 == 0) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                view.setBackgroundColor(Kalender_anmeldungen.context.getColor(R.color.list1));
                            }

                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            view.setBackgroundColor(Kalender_anmeldungen.context.getColor(R.color.list2));
                        }
                    }
                    return view;
                }



            };


            // The adapter is set only here, after the task has finished, so the worker thread
            // never touches the ListView.
            lv.setAdapter(adapter);


        }

    }

}
