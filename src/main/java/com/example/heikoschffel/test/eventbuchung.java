/*
 * Shows the details of one event booking and offers actions on it. onCreate reads the booking ID
 * from the launching intent and the event ID from api_handler, disables every action button, and
 * starts GetContacts. That task fetches the booking in the background, fills detail_array and
 * builds the display text, with prices from eventprice when the event is paid. Its onPostExecute
 * shows that text, colours it by the remaining balance and enables the buttons that the booking's
 * flags allow. The prioritise, confirm and waitlist-to-registered buttons each run a task that
 * posts the booking's loeschid with the event ID and, on "okay", restarts the screen to reload;
 * the mail and delete buttons pass the loeschid to other screens.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are shared between the UI thread and its background tasks: tasks write the
 * loaded values and results in doInBackground, and each onPostExecute reads them back on the UI
 * thread.
 */
public class eventbuchung extends AppCompatActivity {
    private String TAG = eventbuchung.class.getSimpleName();
    private TextView Anmeldedetails;
    private Button btn_back;
    private Button btn_eventmail;
    private Button btn_eventloesch;
    private Button btn_prio;
    private Button btn_angemeldet;
    private Button btn_bestaetigen;
    /**
     * Display text built by GetContacts in the background and put into Anmeldedetails in its
     * onPostExecute; it stays null if the load fails before the text is built.
     */
    private String Anmeldetext;
    /**
     * Result of the confirm request, taken from the "result" field of the last element of the
     * response array; it stays null when the array is empty or parsing fails, which leads to the
     * failure toast.
     */
    private String bestresult;
    /**
     * Result of the prioritise request, filled and read the same way as bestresult.
     */
    private String prioresult;
    /**
     * Result of the waitlist-to-registered request, filled and read the same way as bestresult.
     */
    private String bestwarteanmeldung;
    /**
     * Remaining balance in euros, set only when the event is paid: positive means money is still
     * owed, zero means settled and negative means overpaid. onPostExecute uses it to pick the
     * background colour.
     */
    private Double Restbetrag;

    API_Handler api_handler = new API_Handler();
    /**
     * Booking fields by index: 0 name, 1 loeschid, 2 registration, 3 person count, 4 to 11 options
     * 1 to 8, 12 prio, 13 warte, 14 erschienen, 15 kostet, 16 bezahlt, 17 verbraucht, 18 best.
     * Only indexes 0 to 18 are used, and every slot is null until a load succeeds.
     */
    String[] detail_array = new String[50];
    ArrayList<HashMap<String, String>> Termine;
    eventprice ep = new eventprice();

    /**
     * Static application context, set in onCreate and read by the background tasks and api_handler
     * calls, so it must be assigned before any task starts.
     */
    private static android.content.Context context;
    SidebarHandler sidebarHandler = new SidebarHandler();

     @Override
     protected void onCreate (Bundle savedInstanceState){
         super.onCreate(savedInstanceState);
         context = getApplicationContext();
         setContentView(R.layout.activity_eventbuchung);

         Termine = new ArrayList<HashMap<String, String>>();

         new GetContacts();

         Anmeldedetails = findViewById(R.id.textView_event);

         btn_back = findViewById(R.id.button11);
         btn_eventmail = findViewById(R.id.button_eventmail);
         btn_eventloesch = findViewById(R.id.button_eventloesch);
         btn_prio = findViewById(R.id.button_prio);
         btn_angemeldet = findViewById(R.id.button_angemeldet_setzen);
         btn_bestaetigen = findViewById(R.id.button_bestaetigen);

         // Every action stays off until the details load, because the click handlers read
         // detail_array[1], which is still null before then.
         btn_angemeldet.setEnabled(false);
         btn_prio.setEnabled(false);
         btn_eventmail.setEnabled(false);
         btn_eventloesch.setEnabled(false);
         btn_bestaetigen.setEnabled(false);

         // The launching intent must carry extras with an "ID" entry, because Intent.getExtras
         // returns null when there are no extras and this call would then throw.
         String ID = getIntent().getExtras().getString("ID");

         btn_back.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 finish();

             }
         });

         btn_eventmail.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 // Passes the booking's loeschid and the booking ID to the mail screen, then
                 // finishes, so this screen leaves the back stack.
                 Intent toy = new Intent(eventbuchung.this, message_eventanmeldung.class);
                 toy.putExtra("LOESCHID", detail_array[1]);
                 toy.putExtra("ID", ID);
                 startActivity(toy);
                 finish();

             }
         });

         btn_eventloesch.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 // Same hand-off as the mail button, but to the delete screen.
                 Intent toy = new Intent(eventbuchung.this, eventanmeldung_loeschen.class);
                 toy.putExtra("LOESCHID", detail_array[1]);
                 toy.putExtra("ID", ID);
                 startActivity(toy);
                 finish();

             }
         });

         // The event ID is read once here and captured by the three action listeners and the
         // detail request.
         String EVENTID = api_handler.getEVENTID(context);

         btn_prio.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 // The first argument is both the service action and the JSON key the task reads
                 // the reply from. The second is "loeschid;eventid", so for example loeschid 42
                 // and event 7 give "42;7".
                 new setprio().execute("event_prio", detail_array[1] + ";" + EVENTID);

             }
         });

         btn_bestaetigen.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 // Same call shape as the prioritise button, using the confirm action.
                 new setbest().execute("event_bestaetigen", detail_array[1] + ";" + EVENTID);

             }
         });

         btn_angemeldet.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 // Same call shape, using the waitlist-to-registered action.
                 new warteanmeldung().execute("event_warteanmeldung", detail_array[1] + ";" + EVENTID);

             }
         });



         // Loads the booking with the payload "eventid;bookingid", for example event 7 and booking
         // ID 15 give "7;15".
         new GetContacts().execute("event_detailed", EVENTID + ";" + ID);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // All menu handling goes to SidebarHandler, and false is returned in every case.
        sidebarHandler.sidebaronoptionselected(item, this);
        return false;

    }


    /**
     * Moves a waitlisted booking to registered and reloads the screen when the server answers
     * "okay".
     */
    private class warteanmeldung extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... strings) {


            HttpHandler sh = new HttpHandler();

            api_handler.getEVENTID(context);

            // strings[0] is the action name and strings[1] the "loeschid;eventid" payload; the
            // last argument is passed empty.
            String jsonStr = sh.makeServiceCall(context, strings[0], strings[1], "");

            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // The reply must be an object whose key equals the action name and whose value
                    // is an array of objects with a "result" field. Each element overwrites the
                    // field, so the last one wins. A missing key or field throws JSONException and
                    // ends in the error toast.
                    JSONArray termine = jsonObj.getJSONArray(strings[0]);
                    for (int i = 0; i < termine.length(); i++) {
                        JSONObject c = termine.getJSONObject(i);
                        String result = c.getString("result");
                        bestwarteanmeldung = result;
                    }


                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    // doInBackground runs off the UI thread, so the toast is posted to the UI
                    // thread with runOnUiThread.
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
            super.onPostExecute(result);

            // Comparing with the literal first also handles a null result, which takes the failure
            // branch.
            if ("okay".equals(bestwarteanmeldung)) {
                Toast.makeText(getApplicationContext(),
                        "Buchung von Warteliste auf angemeldet gesetzt",
                        Toast.LENGTH_LONG)
                        .show();
                btn_angemeldet.setEnabled(false);
                // finish followed by startActivity(getIntent()) relaunches with the same extras,
                // so a fresh instance reloads the booking and re-evaluates which buttons are
                // enabled.
                finish();
                startActivity(getIntent());
            } else {
                Toast.makeText(getApplicationContext(),
                        "Buchung konnte nicht von Warteliste auf angemeldet gesetzt werden",
                        Toast.LENGTH_LONG)
                        .show();
                // Re-enables the button so the request can be retried after a failure.
                btn_angemeldet.setEnabled(true);
            }

        }
    }

    /**
     * Marks the booking as confirmed; the request, parsing and restart follow the same flow as
     * warteanmeldung, with the outcome stored in bestresult.
     */
    private class setbest extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... strings) {


            HttpHandler sh = new HttpHandler();

            api_handler.getEVENTID(context);

            String jsonStr = sh.makeServiceCall(context, strings[0], strings[1], "");

            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONArray termine = jsonObj.getJSONArray(strings[0]);
                    for (int i = 0; i < termine.length(); i++) {
                        JSONObject c = termine.getJSONObject(i);
                        String result = c.getString("result");
                        bestresult = result;
                    }


                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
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
            super.onPostExecute(result);

            // On "okay" the screen reloads, otherwise the confirm button stays usable for a retry.
            if ("okay".equals(bestresult)) {
                Toast.makeText(getApplicationContext(),
                        "Buchung als bestätigt markiert",
                        Toast.LENGTH_LONG)
                        .show();
                btn_bestaetigen.setEnabled(false);
                finish();
                startActivity(getIntent());
            } else {
                Toast.makeText(getApplicationContext(),
                        "Buchung konnte nicht als bestätigt markiert werden",
                        Toast.LENGTH_LONG)
                        .show();
                btn_bestaetigen.setEnabled(true);
            }

        }
    }

    /**
     * Gives the waitlisted booking priority, following the same flow as warteanmeldung, with the
     * outcome stored in prioresult.
     */
    private class setprio extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... strings) {


            HttpHandler sh = new HttpHandler();

            api_handler.getEVENTID(context);

            String jsonStr = sh.makeServiceCall(context, strings[0], strings[1], "");

            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONArray termine = jsonObj.getJSONArray(strings[0]);
                    for (int i = 0; i < termine.length(); i++) {
                        JSONObject c = termine.getJSONObject(i);
                        String result = c.getString("result");
                        prioresult = result;
                    }


                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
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
            super.onPostExecute(result);

            // On "okay" the screen reloads, otherwise the prioritise button stays usable for a
            // retry.
            if ("okay".equals(prioresult)) {
                Toast.makeText(getApplicationContext(),
                        "Anmeldung auf Warteliste bevorzugt",
                        Toast.LENGTH_LONG)
                        .show();
                btn_prio.setEnabled(false);
                finish();
                startActivity(getIntent());
            } else {
                Toast.makeText(getApplicationContext(),
                        "Anmeldung auf Warteliste konnte nicht bevorzugt werden",
                        Toast.LENGTH_LONG)
                        .show();
                btn_prio.setEnabled(true);
            }

        }
    }


    /**
     * Fetches the booking details, copies them into detail_array and builds the display text; the
     * UI is updated in onPostExecute.
     */
    private class GetContacts extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... strings) {


            HttpHandler sh = new HttpHandler();

            // strings[0] is "event_detailed" and strings[1] is "eventid;bookingid" as passed from
            // onCreate.
            String jsonStr = sh.makeServiceCall(context, strings[0], strings[1], "");

            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // The array is always read under "event_detailed", whatever action name was
                    // passed.
                    JSONArray termine = jsonObj.getJSONArray("event_detailed");
                    // Each element overwrites detail_array, so with several elements the last one
                    // is shown. With an empty array detail_array[18] stays null and onPostExecute
                    // stops after setting the text.
                    for (int i = 0; i < termine.length(); i++) {
                        JSONObject c = termine.getJSONObject(i);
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


                        // Reset for each element, so the text describes only the element processed
                        // last.
                        Anmeldetext = "";
                        // A kostet value of "1" means a paid event: the text then includes prices
                        // and the balance, which is what makes Restbetrag valid.
                        if(api_handler.getEVENT_kostet(context).equals("1")) {
                            // In the returned array, index 0 is the total, index 1 is the price
                            // shown beside the person count, and indexes 3 to 10 are the prices
                            // shown beside options 1 to 8.
                            String[] Preis = ep.eventprice(Context.getAppContext(), anzahl, option1, option2, option3, option4, option5, option6, option7, option8);
                            Double bez = 0.0;
                            // bezahlt is stored in cents
                            if (!bezahlt.equals("") && !bezahlt.equals(null) && !bezahlt.equals("null")){ bez = Double.parseDouble(bezahlt) / 100;

                            }
                            // Restbetrag is the total minus the amount paid, rounded to cents. For
                            // example, a total of "25.0" and bezahlt "1500" give 25.0 − 15.0 = 10.0
                            // still owed.
                            Double gespreis = Double.parseDouble(Preis[0]);
                            // Rounding to cents removes floating-point noise; for example, a raw
                            // difference of 6.8999999999999995 becomes 690 cents and then 6.9.
                            Restbetrag = Math.round((gespreis - bez) * 100) / 100.0;
                            // Doubles are concatenated with Java's default formatting, so a total
                            // of 25 is shown as "25.0 €".
                            String Eintrittspreis = gespreis + " €";
                            String Bezahlt = bez + " €";
                            String REST = String.valueOf(Restbetrag) + " €";

                            Anmeldetext=Anmeldetext+"Name:                       " + detail_array[0] + "\n";
                            Anmeldetext=Anmeldetext+"LöschID:                   " + detail_array[1] + "\n";
                            Anmeldetext=Anmeldetext+"Registrierung:         " + detail_array[2] + "\n";
                            Anmeldetext=Anmeldetext+"Anzahl Personen :  " + detail_array[3] + " - " + Preis[1] + " €" + "\n\n";
                            Anmeldetext=Anmeldetext+"   Eintrittspreis: " + Eintrittspreis+"\n";
                            Anmeldetext=Anmeldetext+"   Bezahlt:           " + Bezahlt+"\n";
                            Anmeldetext=Anmeldetext+"   Rest:                " + REST+"\n\n";
                            // An option line appears only when that option's optionart is not "1",
                            // using optionkurz as its label and its price from Preis. The same
                            // rule holds for options 1 to 8.
                            if (!api_handler.getEVENT_optionart1(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz1(context)+" : " + option1 + " - " + Preis[3]+ " €"+"\n";}
                            if (!api_handler.getEVENT_optionart2(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz2(context)+" : " + option2 + " - " + Preis[4]+ " €"+"\n";}
                            if (!api_handler.getEVENT_optionart3(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz3(context)+" : " + option3 + " - " + Preis[5]+ " €"+"\n";}
                            if (!api_handler.getEVENT_optionart4(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz4(context)+" : " + option4 + " - " + Preis[6]+ " €"+"\n";}
                            if (!api_handler.getEVENT_optionart5(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz5(context)+" : " + option5 + " - " + Preis[7]+ " €"+"\n";}
                            if (!api_handler.getEVENT_optionart6(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz6(context)+" : " + option6 + " - " + Preis[8]+ " €"+"\n";}
                            if (!api_handler.getEVENT_optionart7(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz7(context)+" : " + option7 + " - " + Preis[9]+ " €"+"\n";}
                            if (!api_handler.getEVENT_optionart8(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz8(context)+" : " + option8 + " - " + Preis[10]+ " €"+"\n";}
                        } else {
                            // Free-event layout: the same fields and option rule as the paid
                            // layout, but without prices or balance.
                            Anmeldetext=Anmeldetext+"Name:                       " + detail_array[0] + "\n";
                            Anmeldetext=Anmeldetext+"LöschID:                   " + detail_array[1] + "\n";
                            Anmeldetext=Anmeldetext+"Registrierung:         " + detail_array[2] + "\n";
                            Anmeldetext=Anmeldetext+"Anzahl Personen :  " + detail_array[3] +  "\n\n";
                            // Same option filter as the paid layout, without the price suffix.
                            if (!api_handler.getEVENT_optionart1(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz1(context)+" : " + option1 + "\n";}
                            if (!api_handler.getEVENT_optionart2(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz2(context)+" : " + option2 + "\n";}
                            if (!api_handler.getEVENT_optionart3(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz3(context)+" : " + option3 + "\n";}
                            if (!api_handler.getEVENT_optionart4(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz4(context)+" : " + option4 + "\n";}
                            if (!api_handler.getEVENT_optionart5(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz5(context)+" : " + option5 + "\n";}
                            if (!api_handler.getEVENT_optionart6(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz6(context)+" : " + option6 + "\n";}
                            if (!api_handler.getEVENT_optionart7(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz7(context)+" : " + option7 + "\n";}
                            if (!api_handler.getEVENT_optionart8(context).equals("1")) {Anmeldetext=Anmeldetext+api_handler.getEVENT_optionkurz8(context)+" : " + option8 + "\n";}
                        }
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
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
            super.onPostExecute(result);

            // Runs on the UI thread, so the text built in the background can be applied to the
            // view here.
            Anmeldedetails.setText(Anmeldetext);
            // A failed or empty load leaves detail_array empty: every action stays disabled.
            if (detail_array[18] == null) { return; }

            if(api_handler.getEVENT_kostet(context).equals("1")) {
                // Red means money is still owed, green means settled and yellow means overpaid.
                // Colours are set only on API 23 or later, because Context.getColor(int) exists
                // from that level; older devices keep the default background.
                if (Restbetrag > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {Anmeldedetails.setBackgroundColor(context.getColor(R.color.check_rot));}
                if (Restbetrag == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {Anmeldedetails.setBackgroundColor(context.getColor(R.color.check_gruen));}
                if (Restbetrag < 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {Anmeldedetails.setBackgroundColor(context.getColor(R.color.check_gelb));}
            }

            // Prioritise requires prio "0", warte "1" and best "1"; for example, prio "1" leaves
            // the button disabled even on the waitlist.
            if (detail_array[12].equals("0") && detail_array[13].equals("1") && detail_array[18].equals("1")) {
                btn_prio.setEnabled(true);
            }
            // Waitlist-to-registered requires warte "1" and best "1", regardless of prio.
            if (detail_array[13].equals("1") && detail_array[18].equals("1")) {
                btn_angemeldet.setEnabled(true);
            }
            // Confirm is offered when best is "0" or "2"; a booking with best "1" cannot be
            // confirmed again from here.
            if (detail_array[18].equals("2") || detail_array[18].equals("0")) {
                btn_bestaetigen.setEnabled(true);
            }

            // Delete is allowed only when bezahlt is "0" or empty and the event is not paid, so a
            // free booking with a recorded payment cannot be deleted here.
            if ((detail_array[16].equals("0") || detail_array[16].equals("")) && !api_handler.getEVENT_kostet(context).equals("1")) {
                btn_eventloesch.setEnabled(true);
            }

            // Mail is enabled after every load that reaches this point, whatever the booking's
            // flags are.
            btn_eventmail.setEnabled(true);

        }
    }

}
