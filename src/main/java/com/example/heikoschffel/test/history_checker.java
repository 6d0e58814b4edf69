/*
 * Lists the recorded attempts for one check, identified by the CHECKID extra of the starting
 * intent. GetContacts requests "checkerhistory" with that id in the background and turns each JSON
 * entry into a map. Each map's message combines the input, the number of attempts and the status,
 * and the maps are stored in Termine. onPostExecute binds them to the ListView and colours each
 * row by the status text found in its map: green, yellow, red or none. Failures are reported as
 * toasts on the UI thread.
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

public class history_checker extends AppCompatActivity {
    /**
     * Log output appears under the simple name of Kalender_anmeldungen.
     */
    private String TAG = Kalender_anmeldungen.class.getSimpleName();

    private ListView lv1;
    private ListView lv;
    ArrayList<HashMap<String, String>> Termine;
    private static Context context;
    SidebarHandler sidebarHandler = new SidebarHandler();

    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_history_checker);
        Termine = new ArrayList<>();
        lv = findViewById(R.id.list_history_checker);
        // The starting intent must carry extras; if it has none, getExtras() returns null and this
        // line throws.
        String CHECKID  = getIntent().getExtras().getString("CHECKID");
        // The first argument names the service and is also the JSON array key read back; the
        // second is the check id.
        new GetContacts().execute("checkerhistory",CHECKID);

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
        // Returning false leaves the menu event unconsumed, so Android continues its normal
        // handling after the sidebar handler.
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
            // With a null response, only a toast is shown, and onPostExecute binds an empty list.
            if (jsonStr != null) {
                try {


                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Cleared so the list reflects only this response.
                    Termine.clear();
                    // Holen des JSON arrays
                    JSONArray Termineist = jsonObj.getJSONArray(arg[0]);
                    // Schleife für jeden Eintrag der Position
                    for (int i = 0; i < Termineist.length(); i++) {
                        JSONObject c = Termineist.getJSONObject(i);
                        String time = c.getString("time");
                        String eingabe = c.getString("eingabe");
                        String ID = c.getString("ID");


                        // The keys ip, status and buchunganz must also be present in every entry;
                        // getString throws for a missing key, and the catch then ends parsing.
                        String ip = c.getString("ip");
                         status = c.getString("status");
                        String buchunganz = c.getString("buchunganz");



                        // temporäre Hashmap für die Hinzufügung der einzelnen Einträge
                        HashMap<String, String> vergangen = new HashMap<>();

                        // Alle benötigten Daten zum HashMap hinzufügen

                        if (!ID.equals("")){

                            // Entries whose ID is empty are left out of the list.
                            vergangen.put("ID", ID);
                            vergangen.put("time", time);
                            // The status text decides the row colour later. For example, eingabe
                            // "1234", buchunganz "2" and status "richtig" give "Eingabe:1234\n
                            // Versuche: 2\n Status: richtig", which turns the row green.
                            vergangen.put("message","Eingabe:" + eingabe + "\n Versuche: "+ buchunganz + "\n Status: " + status );

                            // Eintrag zur Liste hinzufügen
                            Termine.add(vergangen);
                        }
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    // The toast is posted to the UI thread because doInBackground runs on a worker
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
            // Runs on the UI thread after parsing. Only time and message are bound, because the
            // adapter pairs keys with the two view ids given; ID is not drawn.
            super.onPostExecute(result);
            /**
             * Aktualisiert die parsed JSON Daten in der ListView
             * */

            ListAdapter adapter = new SimpleAdapter(
                    history_checker.this, Termine,
                    R.layout.list_history_checker, new String[] { "time","message","ID"}, new int[] { R.id.time,
                    R.id.message }
            ) {

                @Override
                public View getView (int position, View convertView, ViewGroup parent) {

                    // Hintergrundfarbe je nach Status des Eintrags


                    // Wird für das Zeichnen der ListView verwendet

                    View view = super.getView(position, convertView, parent);
                    // getItem returns the row's map from Termine. Its toString holds every key and
                    // value, so the tests below search the whole entry, not only the message.
                    @SuppressWarnings("unchecked")

                    HashMap<String, Object> obj = (HashMap<String, Object>) getItem(position);


                    String value = (obj.toString());
                    // The tests run in this order because "Status: falsch mit Hilfe" also contains
                    // "Status: falsch"; if the red test came first, that status would show red
                    // instead of yellow. Colours are only applied on API 23 and up, where
                    // Context.getColor(int) exists.
                    if (value.contains("Status: richtig" )) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            view.setBackgroundColor(context.getColor(R.color.check_gruen));
                        }
                    }else if (value.contains("falsch mit Hilfe" )){

                        if (Build.VERSION.SDK_INT >= 23) {
                            view.setBackgroundColor(context.getColor(R.color.check_gelb));
                        }


                    } else if(value.contains("Status: falsch" )){
                        if (Build.VERSION.SDK_INT >= 23) {
                            view.setBackgroundColor(context.getColor(R.color.check_rot));
                        }
                    }else{
                        // Colour 0 is fully transparent. It clears any colour left on a recycled
                        // row view whose entry matches no status, and it runs on every API level.
                        view.setBackgroundColor(0);
                    }
                    return view;
                }
            };

            lv.setAdapter(adapter);
        }
    }

}
