/*
 * Shows the details of one event, identified by the "ID" extra of the starting intent. onCreate
 * wires three buttons that open Checkinhandler, eventhistory and Event_anmeldungen, then runs
 * GetContacts with the endpoint "eventlist" and that ID. The task fetches JSON through HttpHandler
 * on a worker thread, stores every field of each "eventlist" entry through API_Handler setters,
 * and builds a text summary in the eventdetails field. onPostExecute, back on the main thread,
 * shows that summary and enables the buttons. The static context must be set in onCreate before
 * the task starts, because the background code reads it.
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

public class event_details extends AppCompatActivity {

    private Button anmeldungen;
    private Button btn_checkin;
    private Button btn_eventhistory;
    /**
     * Written by doInBackground and read by onPostExecute. It holds the summary of the last array
     * entry, or keeps its prior value (null at first) when the response has no entries or fails to
     * parse.
     */
    private String eventdetails;
    private TextView Anmeldedetails;
    private String TAG = event_details.class.getSimpleName();
    String[] detail_array = new String[50];
    API_Handler api_handler = new API_Handler();
    /**
     * Set in onCreate from the application context and read by the background task for the HTTP
     * call and every API_Handler setter. Being static, it is shared by all instances of this
     * activity.
     */
    private static Context context;
    SidebarHandler sidebarHandler = new SidebarHandler();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The starting intent must carry extras with an "ID" string. It is later sent to the
        // server as the request parameter.
        String ID = getIntent().getExtras().getString("ID");

        setContentView(R.layout.activity_event_details);
        Anmeldedetails = findViewById(R.id.textView4);
        btn_checkin = findViewById(R.id.button7);
        anmeldungen = findViewById(R.id.button6);
        btn_eventhistory = findViewById(R.id.button_eventhistory);
        // Must run before the task is executed at the end of onCreate, since doInBackground reads
        // this field.
        context = getApplicationContext();


        new GetContacts();

        // The history button stays off until onPostExecute enables it, so it cannot be pressed
        // while the event data is still loading.
        btn_eventhistory.setEnabled(false);


        btn_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Check in/out// create Intent Checkinhandler
                Intent toy = new Intent(event_details.this, Checkinhandler.class);
                event_details.this.startActivity(toy);

            }
        });


        btn_eventhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // create Intent eventhistory
                Intent toy = new Intent(event_details.this, eventhistory.class);
                event_details.this.startActivity(toy);

            }
        });


        anmeldungen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent toy = new Intent(event_details.this, Event_anmeldungen.class);
                event_details.this.startActivity(toy);

            }
        });


        // The task takes two strings: arg0[0] is the endpoint name and arg0[1] the parameter, here
        // the event ID from the intent.
        new GetContacts().execute("eventlist", ID);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu handling is delegated to SidebarHandler. Returning false lets the platform continue
        // its normal processing of the item.
        sidebarHandler.sidebaronoptionselected(item, this);
        return false;
    }




    /**
     * Loads one event's data: doInBackground does the network call and parsing on a worker thread,
     * and onPostExecute updates the views on the main thread. Fields of the activity carry the
     * result between the two.
     */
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
            // The fourth argument is passed as an empty string. A null return leads to the else
            // branch below, which only reports the failure.
            String jsonStr = sh.makeServiceCall(context, url, parameter,"");

            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray termine = jsonObj.getJSONArray("eventlist");

                    // Each entry overwrites the same API_Handler values and the eventdetails
                    // string, so with several entries the last one wins. getString throws
                    // JSONException for any missing key, which aborts the loop and shows the error
                    // toast.
                    for (int i = 0; i < termine.length(); i++) {
                        JSONObject c = termine.getJSONObject(i);
                        String name = c.getString("name");
                        api_handler.setEVENT_name(context, name);

                        String tag = c.getString("tag");
                        api_handler.setEVENT_tag(context, tag);

                        String zeit = c.getString("zeit");
                        api_handler.setEVENT_zeit(context, zeit);

                        String bis_zeit = c.getString("bis");
                        api_handler.setEVENT_bis(context, bis_zeit);

                        String EVENTID = c.getString("EVENTID");
                        // event_search and eventanmeldung_loeschen later read this stored EVENTID
                        // back through getEVENTID with the application context.
                        api_handler.setEVENTID(context, EVENTID);

                        String bezahlt = c.getString("bezahlt");
                        api_handler.setEVENT_bezahlt(context, bezahlt);

                        String sperre = c.getString("sperre");
                        api_handler.setEVENT_sperre(context, sperre);

                        String bestaetigung = c.getString("bestaetigung");
                        api_handler.setEVENT_bestaetigung(context, bestaetigung);

                        String location = c.getString("location");
                        api_handler.setEVENT_location(context, location);

                        String maxanz = c.getString("maxanz");
                        api_handler.setEVENT_maxanz(context, maxanz);

                        String maxtermine = c.getString("maxtermine");
                        api_handler.setEVENT_maxtermine(context, maxtermine);

                        String kostet = c.getString("kostet");
                        api_handler.setEVENT_kostet(context, kostet);

                        String preis = c.getString("preis");
                        api_handler.setEVENT_preis(context, preis);


                        // The optionart, optionausw and optionkurz values are copied one to one
                        // under keys suffixed 1 to 8. None of them appears in the summary text.
                        String optionart1 = c.getString("optionart1");
                        api_handler.setEVENT_optionart1(context, optionart1);

                        String optionart2 = c.getString("optionart2");
                        api_handler.setEVENT_optionart2(context, optionart2);

                        String optionart3 = c.getString("optionart3");
                        api_handler.setEVENT_optionart3(context, optionart3);

                        String optionart4 = c.getString("optionart4");
                        api_handler.setEVENT_optionart4(context, optionart4);

                        String optionart5 = c.getString("optionart5");
                        api_handler.setEVENT_optionart5(context, optionart5);

                        String optionart6 = c.getString("optionart6");
                        api_handler.setEVENT_optionart6(context, optionart6);

                        String optionart7 = c.getString("optionart7");
                        api_handler.setEVENT_optionart7(context, optionart7);

                        String optionart8 = c.getString("optionart8");
                        api_handler.setEVENT_optionart8(context, optionart8);



                        String optionausw1 = c.getString("optionausw1");
                        api_handler.setEVENT_optionausw1(context, optionausw1);

                        String optionausw2 = c.getString("optionausw2");
                        api_handler.setEVENT_optionausw2(context, optionausw2);

                        String optionausw3 = c.getString("optionausw3");
                        api_handler.setEVENT_optionausw3(context, optionausw3);

                        String optionausw4 = c.getString("optionausw4");
                        api_handler.setEVENT_optionausw4(context, optionausw4);

                        String optionausw5 = c.getString("optionausw5");
                        api_handler.setEVENT_optionausw5(context, optionausw5);

                        String optionausw6 = c.getString("optionausw6");
                        api_handler.setEVENT_optionausw6(context, optionausw6);

                        String optionausw7 = c.getString("optionausw7");
                        api_handler.setEVENT_optionausw7(context, optionausw7);

                        String optionausw8 = c.getString("optionausw8");
                        api_handler.setEVENT_optionausw8(context, optionausw8);


                        String optionkurz1 = c.getString("optionkurz1");
                        api_handler.setEVENT_optionkurz1(context, optionkurz1);

                        String optionkurz2 = c.getString("optionkurz2");
                        api_handler.setEVENT_optionkurz2(context, optionkurz2);

                        String optionkurz3 = c.getString("optionkurz3");
                        api_handler.setEVENT_optionkurz3(context, optionkurz3);

                        String optionkurz4 = c.getString("optionkurz4");
                        api_handler.setEVENT_optionkurz4(context, optionkurz4);

                        String optionkurz5 = c.getString("optionkurz5");
                        api_handler.setEVENT_optionkurz5(context, optionkurz5);

                        String optionkurz6 = c.getString("optionkurz6");
                        api_handler.setEVENT_optionkurz6(context, optionkurz6);

                        String optionkurz7 = c.getString("optionkurz7");
                        api_handler.setEVENT_optionkurz7(context, optionkurz7);

                        String optionkurz8 = c.getString("optionkurz8");
                        api_handler.setEVENT_optionkurz8(context, optionkurz8);





                        String angemeldet = c.getString("angemeldet");
                        // Count of bookings, default 0. With maxtermine "20" and angemeldet "5"
                        // the free places become 20 - 5 = 15, and with angemeldet "null" they stay
                        // 20. A non-numeric maxtermine also throws NumberFormatException.
                        int angemeldete = 0;
                        // getString yields the text "null" for a JSON null, so this comparison
                        // keeps angemeldete at 0 when no bookings are reported.
                        if (angemeldet.equals("null")!=true){
                            // A non-numeric value throws NumberFormatException, which the
                            // handler below reports like a JSON error.
                            angemeldete = Integer.parseInt(c.getString("angemeldet"));

                        }

                        //Hier anzahl der Buchungen vorhanden, freie Plätze berechnen:
                        int frei = Integer.parseInt(c.getString("maxtermine")) -angemeldete;


                        // Builds the multi-line summary shown in the TextView. Each line label is
                        // padded with spaces, and most values are read again from the entry rather
                        // than taken from the locals above.
                        eventdetails = "Eventname: "+c.getString("name")
                                + "\n" + "Tag      : " + c.getString("tag")+"  Zeit: "+ c.getString("zeit")+ " - "+ c.getString("bis")+ " Uhr" +
                                "\n" + "EventID  : " + c.getString("EVENTID")
                                + "\n" + "Hinweis  : " + c.getString("location")
                                + "\n" + "Plätze   : " + c.getString("maxtermine")
                                + "\n" + "Angemeldet   : " + angemeldete
                                + "\n" + "freie Plätze   : " + frei;


                        // Ticket Berechnen:
                        if(c.getString("kostet").equals("1")){
                            // Only a kostet value of exactly "1" adds the paid notice. For
                            // example, preis "12.50" yields "Preis/Ticket: 12.50€".
                            eventdetails = eventdetails + "\n" +"Kostenpflichtig!" +"\n" + "Preis/Ticket: " + c.getString("preis")+"€";
                        }
                    }
                } catch (final JSONException | NumberFormatException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    // doInBackground runs on a worker thread, so the toast is posted to the main
                    // thread with runOnUiThread.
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
                // A null response skips parsing. onPostExecute still runs afterwards and enables
                // the buttons with whatever eventdetails holds.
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

            // Runs on the main thread after doInBackground returns, on success and on failure
            // alike.
            Anmeldedetails.setText(eventdetails);
            anmeldungen.setEnabled(true);
            btn_checkin.setEnabled(true);
            btn_eventhistory.setEnabled(true);

        }

    }
}
