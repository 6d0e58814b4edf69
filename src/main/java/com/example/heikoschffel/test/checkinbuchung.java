/*
 * Shows the booking behind one ticket ID and lets the user check in a chosen number of persons for
 * it. onCreate reads the ID from the launching intent, wires the buttons and starts GetContacts.
 * GetContacts fetches the booking details for the current event on a worker thread, fills
 * detail_array and builds the display text, with prices and a remaining balance when the event
 * charges entry. onPostExecute then shows that text, colors it and plays a sound by payment state,
 * and sets up the person spinner, whose choice enables the save button and warns about
 * overbooking. Save passes the booking fields on to checkin_ok, and Back returns to
 * Checkinhandler.
 */
package com.example.heikoschffel.test;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class checkinbuchung extends AppCompatActivity {

    private String TAG = checkinbuchung.class.getSimpleName();
    /**
     * Application context kept in a static field so the worker thread in GetContacts and the
     * api_handler lookups can use it. It is set at the start of onCreate, before anything reads
     * it.
     */
    private static android.content.Context context;
    ArrayList<HashMap<String, String>> Termine;
    API_Handler api_handler = new API_Handler();
    private String Anmeldetext;
    private TextView Anmeldedetails;
    private Button btn_back, btn_checkin_save;
    private Spinner Personenanzahl;
    private MediaPlayer mp1;

    /**
     * Booking fields parsed from the server response, by index: 0 name, 1 loeschid, 2
     * registrierung, 3 booked persons, 4 to 11 options one to eight, 12 prio, 13 warte, 14
     * erschienen, 15 kostet, 16 bezahlt, 17 verbraucht, 18 best. Entries stay null until a
     * response fills them, which onPostExecute tests.
     */
    String[] detail_array = new String[50];

    eventprice ep = new eventprice();
    SidebarHandler sidebarHandler = new SidebarHandler();
    private String bestresult,prioresult;


    /**
     * Price minus amount paid, in euros rounded to cents. It is only set when the event charges
     * entry, and onPostExecute only reads it in that same case.
     */
    private Double Restbetrag;
    private String bestwarteanmeldung;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the AsyncTask starts, since doInBackground passes this context to the
        // HTTP call.
        checkinbuchung.context = getApplicationContext();

        setContentView(R.layout.activity_checkinbuchung);

        Termine = new ArrayList<>();

        GetContacts getContacts = new GetContacts();

        Anmeldedetails = findViewById(R.id.textView_event);
        btn_back = findViewById(R.id.button11);
        btn_checkin_save = findViewById(R.id.button12);
        Personenanzahl = findViewById(R.id.spinner);
        // Plays the scan beep once on entry. This player is later released or replaced by playfile
        // and onPostExecute.
        mp1 = MediaPlayer.create(this, R.raw.scanbeep);
        mp1.start();


        // Throws if the activity is started without extras. The ID is both part of the request and
        // passed on to checkin_ok.
        final String ID = getIntent().getExtras().getString("ID");

        // Stays disabled until the spinner selects a count above zero in onItemSelected.
        btn_checkin_save.setEnabled(false);


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent toy = new Intent(checkinbuchung.this, Checkinhandler.class);
                startActivity(toy);
                finish();
            }
        });


        btn_checkin_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // detail_array is read at click time, so it holds the loaded booking. The button
                // is only enabled after onPostExecute has set up the spinner.
                Intent toy = new Intent(checkinbuchung.this, checkin_ok.class);
                toy.putExtra("ID", ID);
                toy.putExtra("LOESCHID", detail_array[1]);
                toy.putExtra("option1", detail_array[4]);
                toy.putExtra("option2", detail_array[5]);
                toy.putExtra("option3", detail_array[6]);
                toy.putExtra("option4", detail_array[7]);
                toy.putExtra("option5", detail_array[8]);
                toy.putExtra("option6", detail_array[9]);
                toy.putExtra("option7", detail_array[10]);
                toy.putExtra("option8", detail_array[11]);
                // The spinner position itself is sent as the person count, so position n of
                // R.array.personen must mean n persons, as the announcement and overbooking checks
                // below also assume.
                toy.putExtra("anzahl", Personenanzahl.getSelectedItemPosition() + "");
                startActivity(toy);


                finish();


            }
        });

        // The request parameter is the current event ID and the ticket ID joined by a semicolon,
        // for example event 7 and ID 1234 give "7;1234".
        String EVENTID = api_handler.getEVENTID(context);


        getContacts.execute("event_detailed", EVENTID + ";" + ID);



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Navigation is handled by SidebarHandler; returning false leaves the default menu
        // processing in place.
        sidebarHandler.sidebaronoptionselected(item,this);
        return false;
    }


    /**
     * Plays a raw sound resource. If a sound is still playing, the new one is queued through the
     * completion listener instead of cutting the current one off, so two calls in a row play back
     * to back.
     */
    private void playfile(final Integer file) { // Ansage


        if (mp1.isPlaying()) {

            // A player keeps only one completion listener, so a second call before completion
            // replaces the queued sound rather than adding another.
            mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    // The finished player is released before a new one is created for the queued
                    // file.
                    mp.release();
                    mp1 = MediaPlayer.create(checkinbuchung.this, file);
                    mp1.start();

                }

            });

        } else {
            // Releases the idle player first, so each sound gets a fresh MediaPlayer and the old
            // native resources are freed.
            mp1.release();
            mp1 = MediaPlayer.create(checkinbuchung.this, file);
            mp1.start();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees whichever player mp1 currently points to.
        mp1.release();
    }

    /**
     * Called after playfile has already queued the count announcement, so the warning sound plays
     * after it while the toast appears at once.
     */
    private void ueberbuchtmessage(){
        playfile(R.raw.achtung_ueberbuch);
        Toast.makeText(getApplicationContext(), "Mit dieser Aktion werden mehr Personen als gebucht eingecheckt",Toast.LENGTH_LONG).show();
    }


    /**
     * Loads the booking. doInBackground calls the server and parses fields into detail_array and
     * Anmeldetext off the UI thread, then onPostExecute applies them to the views once
     * doInBackground has returned.
     */
    private class GetContacts extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        /**
         * params[0] is the service name and params[1] the joined event and ticket IDs, as passed
         * from onCreate.
         */
        @Override
        protected Void doInBackground(String... params) {


            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response

            String jsonStr = sh.makeServiceCall(context, params[0], params[1], "");
            // Logs the raw response at error level even on success.
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray contacts = jsonObject.getJSONArray("event_detailed");
                    // Each array element overwrites detail_array and resets Anmeldetext, so with
                    // several elements only the last one is shown. With none, both stay as they
                    // were.
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);

                        // getString throws JSONException if a key is missing, which aborts the
                        // loop and lands in the catch below.
                        String name = c.getString("name");
                        detail_array[0] = name;

                        String loeschid = c.getString("loeschid");
                        detail_array[1] = loeschid;

                        String registrierung = c.getString("registrierung");
                        detail_array[2] = registrierung;

                        String anzahl = c.getString("anzahl");
                        detail_array[3] = anzahl;

                        String option1 = c.getString("option1");
                        detail_array[4] = option1;

                        String option2 = c.getString("option2");
                        detail_array[5] = option2;

                        String option3 = c.getString("option3");
                        detail_array[6] = option3;

                        String option4 = c.getString("option4");
                        detail_array[7] = option4;

                        String option5 = c.getString("option5");
                        detail_array[8] = option5;

                        String option6 = c.getString("option6");
                        detail_array[9] = option6;

                        String option7 = c.getString("option7");
                        detail_array[10] = option7;

                        String option8 = c.getString("option8");
                        detail_array[11] = option8;

                        String prio = c.getString("prio");
                        detail_array[12] = prio;

                        String warte = c.getString("warte");
                        detail_array[13] = warte;

                        String erschienen = c.getString("erschienen");
                        detail_array[14] = erschienen;

                        String kostet = c.getString("kostet");
                        detail_array[15] = kostet;

                        String bezahlt = c.getString("bezahlt");
                        detail_array[16] = bezahlt;

                        String verbraucht = c.getString("verbraucht");
                        detail_array[17] = verbraucht;

                        String best = c.getString("best");
                        detail_array[18] = best;



                        // Reset per element so text from an earlier element never carries over.
                        Anmeldetext = "";


                        // Only events that charge entry get price lines and a remaining balance.
                        // The else branch shows the same fields without amounts.
                        if (api_handler.getEVENT_kostet(context).equals("1")) {

                            // Eventkosten Berechnen
                            String[] Preis = ep.eventprice(Context.getAppContext(), anzahl, option1, option2, option3, option4, option5, option6, option7, option8);

                            // Defaults to zero paid when the bezahlt field is empty or the text
                            // "null".
                            Double bez = 0.0;


                            String bezahlt1 = c.getString("bezahlt");


                            if (!bezahlt1.equals("") && !bezahlt1.equals(null) && !bezahlt1.equals("null")) {

                                // bezahlt arrives in cents, for example "1500" becomes 15.0 euros.
                                bez = Double.parseDouble(bezahlt1) / 100;

                            }


                            // Preis[0] is the total price. Preis[1] is shown beside the person
                            // count, and Preis[3] to Preis[10] beside options one to eight.
                            Double gespreis = Double.parseDouble(Preis[0]);

                            // Rounded to cents to remove floating-point residue. For example, a
                            // price of 10.1 with 10.0 paid gives 0.0999999… raw; times 100 that
                            // rounds to 10, and dividing by 100 gives 0.1.
                            Restbetrag = Math.round((gespreis - bez) * 100) / 100.0;

                            String Eintrittspreis = "" + gespreis + " €";
                            String Bezahlt = "" + bez + " €";
                            String REST = String.valueOf(Restbetrag) + " €";


                            Anmeldetext = Anmeldetext + "Name:                       " + detail_array[0] + "\n";
                            Anmeldetext = Anmeldetext + "LöschID:                   " + detail_array[1] + "\n";
                            Anmeldetext = Anmeldetext + "Registrierung:         " + detail_array[2] + "\n";
                            Anmeldetext = Anmeldetext + "Anzahl Personen :  " + detail_array[3] + " - " + Preis[1] + " €" + "\n" + "\n";
                            Anmeldetext = Anmeldetext + "   Eintrittspreis: " + Eintrittspreis + "\n" + "   Bezahlt:           " + Bezahlt + "\n" + "   Rest:                " + REST + "\n" + "\n";


                            // An option line appears only when its optionart setting is not "1".
                            // Option k shows detail_array[k + 3] and Preis[k + 2].
                            if (!api_handler.getEVENT_optionart1(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz1(context) +" : " + detail_array[4] + " - " + Preis[3] + " €" + "\n";
                            if (!api_handler.getEVENT_optionart2(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz2(context) +" : " + detail_array[5] + " - " + Preis[4] + " €" + "\n";
                            if (!api_handler.getEVENT_optionart3(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz3(context) +" : " + detail_array[6] + " - " + Preis[5] + " €" + "\n";
                            if (!api_handler.getEVENT_optionart4(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz4(context) +" : " + detail_array[7] + " - " + Preis[6] + " €" + "\n";
                            if (!api_handler.getEVENT_optionart5(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz5(context) +" : " + detail_array[8] + " - " + Preis[7] + " €" + "\n";
                            if (!api_handler.getEVENT_optionart6(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz6(context) +" : " + detail_array[9] + " - " + Preis[8] + " €" + "\n";
                            if (!api_handler.getEVENT_optionart7(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz7(context) +" : "  +detail_array[10] + " - " + Preis[9] + " €" + "\n";
                            if (!api_handler.getEVENT_optionart8(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz8(context) +" : " + detail_array[11] + " - " + Preis[10] + " €" + "\n";


                        } else {


                            // Same layout as the priced branch, minus the amounts.
                            Anmeldetext = Anmeldetext + "Name:                       " + detail_array[0] + "\n";
                            Anmeldetext = Anmeldetext + "LöschID:                   " + detail_array[1] + "\n";
                            Anmeldetext = Anmeldetext + "Registrierung:         " + detail_array[2] + "\n";
                            Anmeldetext = Anmeldetext + "Anzahl Personen :  " + detail_array[3] + "\n" + "\n";


                            if (!api_handler.getEVENT_optionart1(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz1(context) +" : " + detail_array[4] + "\n";
                            if (!api_handler.getEVENT_optionart2(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz2(context) +" : " + detail_array[5] + "\n";
                            if (!api_handler.getEVENT_optionart3(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz3(context) +" : " + detail_array[6] + "\n";
                            if (!api_handler.getEVENT_optionart4(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz4(context) +" : " + detail_array[7] + "\n";
                            if (!api_handler.getEVENT_optionart5(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz5(context) +" : " + detail_array[8] + "\n";
                            if (!api_handler.getEVENT_optionart6(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz6(context) +" : " + detail_array[9] + "\n";
                            if (!api_handler.getEVENT_optionart7(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz7(context) +" : "  +detail_array[10] + "\n";
                            if (!api_handler.getEVENT_optionart8(context).equals("1"))
                                Anmeldetext = Anmeldetext + api_handler.getEVENT_optionkurz8(context) +" : " + detail_array[11] + "\n";


                        }




                    }


                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    // Toasts must be shown on the UI thread, hence runOnUiThread from the worker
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
                // Reached when the HTTP call returned null. detail_array stays unfilled, so
                // onPostExecute returns early.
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
            // Set before the early return, so any text built is shown even if the setup below is
            // skipped.
            Anmeldedetails.setText(Anmeldetext);
            // A code that matches no booking leaves detail_array empty: nothing is set up.
            if (detail_array[14] == null) { return; }



            // Color and sound reflect the balance. Above zero gives red and the unpaid sound,
            // exactly zero gives green and the paid sound, and below zero, where more than the
            // price was paid, gives yellow and the fehlerhaft sound.
            if (api_handler.getEVENT_kostet(context).equals("1")) { // Eventkosten ja/nein

                // Context.getColor needs API 23 (M), so older devices get no color and no sound in
                // any of the three cases.
                if (Restbetrag > 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    Anmeldedetails.setBackgroundColor(context.getColor(R.color.check_rot));

                    mp1 = MediaPlayer.create(checkinbuchung.this, R.raw.unbezahlt);
                    mp1.start();

                }
                // An exact comparison with 0: Restbetrag is rounded to cents, so paying the price to
                // the cent counts as paid.
                if (Restbetrag == 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    Anmeldedetails.setBackgroundColor(context.getColor(R.color.check_gruen));

                    mp1 = MediaPlayer.create(checkinbuchung.this, R.raw.bezahlt);
                    mp1.start();

                }

                if (Restbetrag < 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    Anmeldedetails.setBackgroundColor(context.getColor(R.color.check_gelb));

                    mp1 = MediaPlayer.create(checkinbuchung.this, R.raw.fehlerhaft);
                    mp1.start();
                }

            }

            // detail_array[14] is filled here: an empty or failed load returned above.
            if (Integer.parseInt(detail_array[14]) > 0){
                // Warns that the ticket was already used, naming how many persons have already
                // checked in with it.
                Toast.makeText(getApplicationContext(),"Mit diesem Eventticket sind bereits " + detail_array[14] + " Person(en) eingecheckt worden!" ,Toast.LENGTH_LONG).show();
            }



            // Persons still open on this booking, clamped at zero. For example, 3 booked and 1
            // checked in give 2, while 2 booked and 3 checked in give 0.
            int Restanz = Integer.parseInt(detail_array[3]) - Integer.parseInt(detail_array[14]);
            if (Restanz < 0){Restanz = 0;}
            final String compareValue;
            // Builds the label the spinner is expected to contain, such as "1 Person" or "2
            // Personen", so the remaining count is preselected.
            if (Restanz == 1){compareValue = Restanz + " Person";}
            else{compareValue = Restanz + " Personen";}

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                    R.array.personen, R.layout.spinner_item);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            Personenanzahl.setAdapter(adapter);
            if (compareValue != null) {
                // getPosition looks the label up by equality, so it only matches if
                // R.array.personen uses exactly this wording.
                int spinnerPosition = adapter.getPosition(compareValue);
                Personenanzahl.setSelection(spinnerPosition);

            }


            // Restanz is reassigned above, so the anonymous listener needs this final copy.
            final int finalRestanz = Restanz;
            Personenanzahl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Positions 1 to 11 announce the selected count; position 0 plays nothing.
                    if (position == 1) {
                        playfile(R.raw.pers1);
                    }

                    if (position == 2) {
                        playfile(R.raw.pers2);
                    }

                    if (position == 3) {
                        playfile(R.raw.pers3);
                    }


                    if (position == 4) {
                        playfile(R.raw.pers4);
                    }


                    if (position == 5) {
                        playfile(R.raw.pers5);
                    }

                    if (position == 6) {
                        playfile(R.raw.pers6);
                    }


                    if (position == 7) {
                        playfile(R.raw.pers7);
                    }


                    if (position == 8) {
                        playfile(R.raw.pers8);
                    }

                    if (position == 9) {
                        playfile(R.raw.pers9);
                    }


                    if (position == 10) {
                        playfile(R.raw.pers10);
                    }


                    if (position == 11) {
                        playfile(R.raw.pers11);
                    }



                    // Position 0 means no persons, so saving stays disabled.
                    if (position == 0) {
                        btn_checkin_save.setEnabled(false);
                    } else {
                        btn_checkin_save.setEnabled(true);
                    }


                    // Warns when the chosen count exceeds the remaining persons, that is position
                    // n with fewer than n open. For example, with 2 open, choosing 3 warns and
                    // choosing 2 does not.
                    if (position == 1 && finalRestanz < 1){ueberbuchtmessage();}

                    if (position == 2 && finalRestanz < 2){ueberbuchtmessage();}

                    if (position == 3 && finalRestanz < 3){ueberbuchtmessage();}

                    if (position == 4 && finalRestanz < 4){ueberbuchtmessage();}

                    if (position == 5 && finalRestanz < 5){ueberbuchtmessage();}

                    if (position == 6 && finalRestanz < 6){ueberbuchtmessage();}

                    if (position == 7 && finalRestanz < 7){ueberbuchtmessage();}

                    if (position == 8 && finalRestanz < 8){ueberbuchtmessage();}

                    if (position == 9 && finalRestanz < 9){ueberbuchtmessage();}

                    if (position == 10 && finalRestanz < 10){ueberbuchtmessage();}

                    if (position == 11 && finalRestanz < 11){ueberbuchtmessage();}


                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Without a selection there is no count to send.
                    btn_checkin_save.setEnabled(false);
                }
            });

        }


    }
}
