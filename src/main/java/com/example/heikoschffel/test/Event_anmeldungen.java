/*
 * Shows the registrations of one event in a list, one of three server lists at a time:
 * event_angemeldet, event_unbestaetigt or event_warteliste, chosen with a three-state toggle. The
 * first load and each toggle change start a GetContacts task. The task fetches JSON on a worker
 * thread and turns each registration into a map of display strings plus a payment colour, then
 * hands the list to a new SimpleAdapter on the UI thread. The adapter colours rows by payment
 * balance, or else by remaining time or alternating shades. Tapping a row with a non-empty ID
 * opens eventbuchung for it.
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

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event_anmeldungen extends AppCompatActivity {

    private String TAG = Event_anmeldungen.class.getSimpleName();

    /**
     * Set from the application context in onCreate and read by the worker thread and by getView;
     * it is null until the first onCreate runs.
     */
    private static android.content.Context context;


    private ListView lv;
    eventprice ep = new eventprice();


    SidebarHandler sidebarHandler = new SidebarHandler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getApplicationContext();

        setContentView(R.layout.eventanmeldungen);


        lv = findViewById(R.id.list_eventanmeldungen);
        new GetContacts();

        getActionBar();


        MultiStateToggleButton button = findViewById(R.id.mstb_multi_id_events);
        button.setColorRes(R.color.black, R.color.grey);
        // Index 0 is selected at start, matching the event_angemeldet load started at the end of
        // onCreate.
        button.setElements(R.array.events, 0);


        button.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                // Maps the toggle index to a request name: 1 gives event_unbestaetigt, 2 gives
                // event_warteliste, and 0 or any other index gives event_angemeldet. Each change
                // starts a fresh task whose adapter replaces the shown one.
                switch (position){
                    case 1:
                        new GetContacts().execute("event_unbestaetigt");
                        break;
                    case 2:
                        new GetContacts().execute("event_warteliste");
                        break;
                    default:
                        new GetContacts().execute("event_angemeldet");
                }

            }
        });



        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are the HashMaps built in doInBackground, so this cast matches what the
                // adapter holds.
                HashMap<String, String> o = (HashMap<String, String>) lv.getItemAtPosition(position);
                String ID = o.get("ID");
                // An empty ID marks the placeholder row added for an empty list, so tapping it
                // does nothing.
                if (ID.equals("")){

                } else {
                    Intent kalender_details = new Intent(Event_anmeldungen.this, eventbuchung.class);
                    kalender_details.putExtra("ID", ID);
                    startActivity(kalender_details);
                }


            }
        });

        new GetContacts().execute("event_angemeldet");
    }


    /**
     * Fetches the list named in params[0] and builds the row maps off the UI thread, then installs
     * a new adapter in onPostExecute.
     */
    private class GetContacts extends AsyncTask<String, Void, Void> {
        // Each load fills its own list, so the worker thread never changes the rows that the shown
        // adapter reads.
        private final ArrayList<HashMap<String, String>> Termine = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {
            HttpHandler sh = new HttpHandler();
            API_Handler api_handler = new API_Handler();
            // Making a request to url and getting response
            String Link = params[0];
            // Passes the request name and the event id from API_Handler to makeServiceCall; a null
            // result counts as a failed fetch and leads to the else branch below.
            String jsonStr = sh.makeServiceCall(context, Link, api_handler.getEVENTID(Event_anmeldungen.this), "");

            Log.e(TAG, "Response from url: " + jsonStr);


            if (jsonStr != null) {
                try {
                    // Any JSONException here or in the loop, such as a key missing in getString,
                    // skips the remaining entries; rows added before it are still shown by
                    // onPostExecute.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray contacts = jsonObj.getJSONArray("eventanmeldungen");

                    // Payment colour, set anew for each entry below
                    String Zahlfarbe = "";

                    // looping through All Contacts
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);

                        String name = c.getString("name");
                        String registrierung = c.getString("registrierung");
                        String loeschid = c.getString("loeschid");
                        String anzahl = c.getString("anzahl");
                        String ID = c.getString("ID");
                        String option1 = c.getString("option1");
                        String option2 = c.getString("option2");
                        String option3 = c.getString("option3");
                        String option4 = c.getString("option4");
                        String option5 = c.getString("option5");
                        String option6 = c.getString("option6");
                        String option7 = c.getString("option7");
                        String option8 = c.getString("option8");

                        String Anmeldetext = "";
                        // Reset for each entry so a colour from the previous registration never
                        // carries over; it stays empty when the event is free or the name is
                        // empty.
                        Zahlfarbe = "";
                        String PREIS = "";
                        String BEZAHLT = "";
                        String REST = "";
                        String Name = "";
                        Double Eintrittspreis = 0.0;

                        // tmp hash map for single contact
                        HashMap<String, String> Termine_Eintrag = new HashMap<>();


                        // adding each child node to HashMap key => value
                        if (!name.equals("")) {
                            // Entries with an empty name are still added, but with an empty Name
                            // and only a trailing line break as text, so they keep their ID and
                            // stay tappable.
                            Name = "Name: " + name;
                            Anmeldetext = Anmeldetext + "   Registrierung: " + registrierung;
                            Anmeldetext = Anmeldetext + "\n   LOESCHID: " + loeschid;
                            Anmeldetext = Anmeldetext + "\n   Anzahl: " + anzahl;
                            // verbleibend is read only for the event_unbestaetigt list, so other
                            // lists need not send that key; its text is what getView later
                            // searches to choose red or yellow.
                            if (params[0].equals("event_unbestaetigt")) {
                                String verbleibend = c.getString("verbleibend");
                                Anmeldetext = Anmeldetext + "\n   Verbleibende Zeit: " + verbleibend + " Minuten";
                            }

                            // Price, paid and balance lines are built only when getEVENT_kostet
                            // returns "1"; otherwise Zahlfarbe stays empty for this entry.
                            if (api_handler.getEVENT_kostet(context).equals("1")) {
                                Double bezahlt_pseudo = 0.0;
                                String bezahlt = c.getString("bezahlt");
                                if (!bezahlt.equals("") && !bezahlt.equals(null) && !bezahlt.equals("null")) {
                                    // The server value is divided by 100, so "1250" becomes 12.5;
                                    // empty or "null" text counts as 0.0 paid.
                                    bezahlt_pseudo = Double.parseDouble(bezahlt) / 100;
                                }
                                // The total is the first string of the array returned by the
                                // eventprice call for the count and the eight option values,
                                // parsed as a double.
                                Double Gesamtpreis_temp = Double.parseDouble(ep.eventprice(Context.getAppContext(), anzahl, option1, option2, option3, option4, option5, option6, option7, option8)[0]);
                                // Rounding to two decimals keeps floating-point leftovers from
                                // pushing an exactly paid balance off zero. For example, a total
                                // of 25.0 and bezahlt "1250" give Rest 12.5.
                                Double Rest = Math.round((Gesamtpreis_temp - bezahlt_pseudo) * 100) / 100.0;
                                Eintrittspreis = Gesamtpreis_temp;
                                PREIS = Eintrittspreis + " €";
                                BEZAHLT = bezahlt_pseudo + " €";
                                REST = Rest + " €";
                                Anmeldetext = Anmeldetext + "\n   Eintrittspreis: " + PREIS;
                                Anmeldetext = Anmeldetext + "\n   Bezahlt:           " + BEZAHLT;
                                Anmeldetext = Anmeldetext + "\n   Rest:                " + REST + " ";
                                // A positive balance gives rot, zero gives gruen, and a negative
                                // balance (more paid than the price) gives gelb; Rest 12.5 gives
                                // rot.
                                if(Rest>0){
                                    Zahlfarbe="rot";
                                }
                                if(Rest==0){
                                    Zahlfarbe="gruen";
                                }
                                if(Rest<0){
                                    Zahlfarbe="gelb";
                                }
                            }
                        }
                        Anmeldetext = Anmeldetext + "\n ";



                        // adding contact to contact list

                        Termine_Eintrag.put("ID", ID);
                        Termine_Eintrag.put("Name", Name);
                        Termine_Eintrag.put("Anmeldetext", Anmeldetext);
                        Termine_Eintrag.put("Zahlfarbe", Zahlfarbe);

                        Termine.add(Termine_Eintrag);
                    }
                    // For an empty array, one placeholder row is added with an empty ID. Zahlfarbe
                    // is still empty because the loop never ran, so getView shows the row in the
                    // list1 shade at position 0.
                    if (contacts.length() == 0) {
                        HashMap<String, String> Termine_Eintrag = new HashMap<>();
                        Termine_Eintrag.put("ID", "");
                        Termine_Eintrag.put("Name", "Keine Einträge in dieser Spate!");
                        Termine_Eintrag.put("Anmeldetext", "");
                        Termine_Eintrag.put("Zahlfarbe", Zahlfarbe);
                        Termine.add(Termine_Eintrag);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf \n hinterlege bitte deinen API Schlüssel");
                    // Toasts must be shown on the UI thread, so the worker posts this one through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Fehler beim Datenabruf \n hinterlege bitte deinen API Schlüssel" + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                }
            } else {
                // A null response adds no rows, not even the placeholder, so the list is shown
                // empty after the toast.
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

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            // Only Name and Anmeldetext are bound to views, since two view ids are given; ID and
            // Zahlfarbe are read in code by the click listener and getView.
            ListAdapter adapter = new SimpleAdapter(
                    Event_anmeldungen.this, Termine,
                    R.layout.list_eventanmeldungen, new String[]{"Name", "Anmeldetext","ID","Zahlfarbe"}, new int[]{R.id.name,
                    R.id.anmeldetext}){

                @Override
                public View getView(int position, View convertView, ViewGroup parent){

                    View view = super.getView(position, convertView, parent);
                    HashMap<String, Object> obj = (HashMap<String, Object>) getItem( position);
                    String Zahlfarbe = (String) obj.get("Zahlfarbe");
                    // toString of the whole map includes the Anmeldetext value, so the
                    // remaining-time text can be searched here.
                    String value=obj.toString();
                    // A non-empty payment colour wins over remaining time, so when getEVENT_kostet
                    // was "1", even event_unbestaetigt rows are coloured by balance.
                    if (Zahlfarbe.equals("")){
                        // Text such as "Verbleibende Zeit: 0 Minuten" turns the row red and
                        // "Verbleibende Zeit: 12 Minuten" turns it yellow. Rows without that line
                        // get alternating shades by position parity.
                        if(value.contains("Verbleibende Zeit: 0")){
                            // Context.getColor(int) exists only from API 23, so on older devices
                            // rows keep the layout's own background.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                view.setBackgroundColor(context.getColor(R.color.check_rot));
                            }
                        }
                        else if (value.contains("Verbleibende Zeit: ")){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                view.setBackgroundColor(context.getColor(R.color.check_gelb));
                            }
                        }
                        else {
                            if (position % 2 == 0) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    view.setBackgroundColor(context.getColor(R.color.list1));
                                }
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    view.setBackgroundColor(context.getColor(R.color.list2));
                                }
                            }
                        }
                    }

                    else {
                        if (Zahlfarbe.equals("rot")){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                view.setBackgroundColor(context.getColor(R.color.check_rot));
                            }
                        }
                        if (Zahlfarbe.equals("gruen")){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                view.setBackgroundColor(context.getColor(R.color.check_gruen));
                            }
                        }
                        if (Zahlfarbe.equals("gelb")){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                view.setBackgroundColor(context.getColor(R.color.check_gelb));
                            }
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
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu handling is delegated to SidebarHandler; returning false lets normal menu
        // processing continue.
        sidebarHandler.sidebaronoptionselected(item,this);
        return false;
    }
}
