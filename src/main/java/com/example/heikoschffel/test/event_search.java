/*
 * Searches within the current event and routes the user by how many matches the server returns.
 * onCreate reads the "Search" extra and the stored EVENTID from API_Handler, then runs GetContacts
 * with the endpoint "event_search" and the parameter "EVENTID;Search". The background step fills
 * the Termine list with one map per named result, records the count in Lenght and keeps the last
 * ID in IDs. On zero results onPostExecute returns to Checkinhandler, and on one it opens
 * checkinbuchung directly. Otherwise it shows the count and lists the results, and tapping a row
 * opens checkinbuchung for that row's ID.
 */
package com.example.heikoschffel.test;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class event_search extends AppCompatActivity {

    private ListView lv;
    private String TAG = event_search.class.getSimpleName();
    private static Context context;
    /**
     * Rows for the SimpleAdapter. The list is cleared at the start of each parse, so a repeated
     * search does not keep old rows.
     */
    ArrayList<HashMap<String, String>> Termine;
    /**
     * Number of entries in the response array, counted before empty names are filtered out. It
     * keeps its prior value (0 at first) when the request or parse fails before it is set, and
     * onPostExecute then treats that as no results.
     */
    private Integer Lenght = 0;
    /**
     * ID of the last array entry, including entries with an empty name. It is only read when
     * Lenght is 1, where it is the sole entry's ID.
     */
    String IDs="";
    SidebarHandler sidebarHandler = new SidebarHandler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();


        setContentView(R.layout.activity_event_search);

        Termine = new ArrayList<>();
        lv = findViewById(R.id.list_event_search);

        new GetContacts();

        //suchbegriff empfangen
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry extras with a "Search" string.
        String Search = bundle.getString("Search");

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row item is one of the HashMaps from Termine, so the "ID" key holds the raw
                // entry ID without a label prefix.
                Map<String, String> map = (Map<String, String>) lv.getItemAtPosition(position);
                String ID = map.get("ID");

                    Intent event_buchung = new Intent(event_search.this, checkinbuchung.class);
                    event_buchung.putExtra("ID", ID);
                    event_search.this.startActivity(event_buchung);
                event_search.this.finish(); // mit finish (), welches die Activity beendet, kann der Anwender nicht zurück

            }
        });

        API_Handler api_handler = new API_Handler();
        String EVENTID = api_handler.getEVENTID(context);

        // The parameter joins both values with a semicolon; for example, EVENTID "5" and search
        // text "abc" send "5;abc".
        new GetContacts().execute("event_search",EVENTID+";"+Search);

    }


    @Override public void onBackPressed() {
        super.onBackPressed();

        // Back first lets the superclass close this screen, then opens Checkinhandler explicitly.
        Intent toy = new Intent(this, Checkinhandler.class);
        this.startActivity(toy);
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
                    Termine.clear();
                    JSONArray termine = jsonObj.getJSONArray("event_search");
                    Lenght = termine.length();

                    for (int i = 0; i < termine.length(); i++) {
                        JSONObject c = termine.getJSONObject(i);
                        String name = c.getString("name");
                        // A missing "ticket", "name" or "ID" key throws JSONException and ends
                        // parsing with the error toast.
                        String anzahl = c.getString("ticket");

                        String ID = c.getString("ID");
                        IDs = ID;


                        // tmp hash map for single contact
                        HashMap<String, String> vergangen = new HashMap<>();

                        // adding each child node to HashMap key => value
                        if (name.equals("")!=true){
                            // Entries with an empty name are left out of the list but are still
                            // counted in Lenght and still set IDs.
                            vergangen.put("name", "Name: "+name);
                            // The map is added before its ticket and ID entries are put. The list
                            // holds the same object, so the row still gets all three keys.
                            Termine.add(vergangen);

                            vergangen.put("ticket", "Ticket: " +anzahl);

                            vergangen.put("ID", ID);
                        }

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


            // Three-way routing on the count: 0 plays a sound, shows a toast and returns to
            // Checkinhandler; 1 opens the booking screen directly; 2 or more show the count and
            // keep this list.
            if (Lenght == 0) {
                //Töne abspielen
                MediaPlayer mp = MediaPlayer.create(event_search.this,R.raw.no_results);
                // Releases the player once playback ends, since nothing else keeps a reference to
                // it.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
                mp.start();

                Toast.makeText(event_search.this,"Keine Ergebnisse gefunden!",Toast.LENGTH_LONG).show();
                Intent toy = new Intent(event_search.this, Checkinhandler.class);
                event_search.this.startActivity(toy);
                event_search.this.finish();


            } else if (Lenght == 1) {
                //weiterleiten zur Eventbuchung:
                Intent toy = new Intent(event_search.this, checkinbuchung.class);
                // Passes the single match's ID under the same "ID" key that the row click uses.
                toy.putExtra("ID", IDs);
                event_search.this.startActivity(toy);
                //Event zu beenden, um zurücknavigieren zu vermeiden!
                event_search.this.finish();


            }else{
                Toast.makeText(event_search.this,""+Lenght+" Ergebnisse",Toast.LENGTH_LONG).show();

            }



            /**
             * Updating parsed JSON data into ListView
             * */

            ListAdapter adapter = new SimpleAdapter(
                    event_search.this, Termine,
                    R.layout.list_event_search, new String[]{"name", "ticket","ID"},
                    new int[]{R.id.name, R.id.tag, R.id.angemeldet}){
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Even positions get color list1 and odd ones list2, giving alternating rows.
                    // Context.getColor needs API 23, so older devices keep the default background.
                    View view = super.getView(position, convertView, parent);
                    if(position %2 == 0)
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            view.setBackgroundColor(context.getColor(R.color.list1));
                        }
                        // Set the background color for alternate row/item
                    }
                    else
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            view.setBackgroundColor(context.getColor(R.color.list2));
                        }
                        // Set the background color for alternate row/item
                    }
                    return view;
                }
            };
            // The keys name, ticket and ID fill the views name, tag and angemeldet of
            // list_event_search, in that order.
            lv.setAdapter(adapter);
        }

    }
}
