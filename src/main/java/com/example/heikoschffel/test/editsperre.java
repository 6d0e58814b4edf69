/*
 * Screen for editing or deleting one record, identified by the ID extra of the starting intent.
 * onCreate disables the controls and starts GetSperre, whose result fills the date buttons and the
 * text field and enables them. The two date picker fragments and the text watcher write the shared
 * static date fields and call checkokay, which gates the save button. Saving runs sperre_speichern
 * and deleting runs sperre_loeschen. Both read the server result from slot 0 of detail_array and
 * finish the activity when it is "ok".
 */
package com.example.heikoschffel.test;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class editsperre extends AppCompatActivity {

    private String TAG = editsperre.class.getSimpleName();
    /**
     * Shared result buffer for all three tasks. GetSperre writes ID, grund, von and bis to slots 0
     * to 3, while the save and delete tasks write the server result to slot 0 only, so slot 0
     * means whatever the last task put there.
     */
    String[] detail_array = new String[50];
    private TextView Anmeldedetails;

    /**
     * Views and date state are static so the static picker fragments and the static checkokay can
     * reach them without an activity reference. They are reassigned on each onCreate.
     */
    @SuppressLint("StaticFieldLeak")
    private static EditText text_grund;
    private static Button btn_date1;
    private static Button btn_date2;
    private static Button btn_speichern;
    private static Button loeschen;
    private static android.content.Context context;
    /**
     * Hold the range as dd.mm.yyyy with two-digit day and month, the form sent when saving.
     */
    private static String finaldate1,finaldate2;
    SidebarHandler sidebarHandler = new SidebarHandler();
    /**
     * Months here are 1-based (1 to 12), unlike DatePicker, which is why conversions add or
     * subtract one.
     */
    private static int day1,month1,year1,day2,month2,year2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editsperre);
        // Kept for the background tasks, which pass it to HttpHandler.
        context = getApplicationContext();




        Bundle extras = getIntent().getExtras();

        // All three requests use this ID, and the click listeners below capture it.
        String ID = extras.getString("ID");



        btn_speichern = findViewById(R.id.button_sperre_speichern_edit);
        loeschen = findViewById(R.id.button_sperre_loeschen);
        btn_date1 = findViewById(R.id.button_date1_edit);
        btn_date2 = findViewById(R.id.button_date2_edit);
        text_grund = findViewById(R.id.gruns_sperre_edit);

        // Controls start disabled. GetSperre enables the date and delete buttons once a record has
        // loaded, while the save button is enabled only by checkokay.
        btn_speichern.setEnabled(false);
        btn_date2.setEnabled(false);
        btn_date1.setEnabled(false);
        loeschen.setEnabled(false);



        btn_speichern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the action name followed by the ID, both formatted dates and the current
                // text; sperre_speichern joins the last four into one argument.
                new sperre_speichern().execute("editsperre",ID,finaldate1,finaldate2,text_grund.getText().toString());
            }
        });

        loeschen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new sperre_loeschen().execute("delete_sperre",ID);
            }
        });


        // checkokay reruns on each edit so the save button follows the text. afterTextChanged runs
        // last, so the final state reflects the new text.
        text_grund.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                checkokay();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkokay();

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkokay();

            }
        });


        // Started after the listeners are in place; the views stay disabled until its
        // onPostExecute runs.
        new GetSperre().execute("getsperre",ID);
    }


    public boolean onCreateOptionsMenu (Menu menu){
        // build the action bar from the main menu XML file
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }
    /**
     * Every item is handed to SidebarHandler, and false is returned regardless.
     */
    public boolean onOptionsItemSelected (MenuItem item){
        sidebarHandler.sidebaronoptionselected(item,this);
        return false;
    }


    /**
     * Takes a View so it matches the signature of a layout click handler.
     */
    public void showDatePickerDialog1(View v) {
        DialogFragment newFragment1 = new DatePickerFragment1();
        newFragment1.show(getSupportFragmentManager(), "datePicker1");
    }

    public void showDatePickerDialog2(View v) {
        DialogFragment newFragment2 = new DatePickerFragment2();
        newFragment2.show(getSupportFragmentManager(), "datePicker2");
    }


    /**
     * The fragments are public static nested classes so the framework can recreate them with their
     * no-argument constructor. They therefore share state with the activity only through the outer
     * static fields.
     */
    public static class DatePickerFragment1 extends DialogFragment implements DatePickerDialog.OnDateSetListener {


        /**
         * Opens on the stored start date. month1 is 1-based, so one is subtracted for
         * DatePickerDialog, which counts January as 0.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year1, month1-1, day1);
        }

        /**
         * DatePicker reports a 0-based month, so month 2 becomes month1 3 and the text "03". The
         * day is zero-padded the same way, so day 5 becomes "05". The button label and finaldate1
         * are then updated and the save button rechecked.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            day1 = day;
            month1 = month + 1;
            year1 = year;
            String daystring = "";
            if(day<10){
                daystring = "0"+day;
            }else{
                daystring = ""+day;
            }

            String monthstring = "";
            if(month+1<10){
                monthstring = "0"+(month+1);
            }else{
                monthstring = ""+(month+1);
            }
            btn_date1.setText("Von: " + daystring + "." + monthstring + "." + year);
            finaldate1 = daystring+"."+monthstring+"."+year;
            checkokay();
        }
    }

    /**
     * Mirror of DatePickerFragment1 for the end date, writing day2, month2, year2, finaldate2 and
     * btn_date2.
     */
    public static class DatePickerFragment2 extends DialogFragment implements DatePickerDialog.OnDateSetListener {


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year2, month2-1, day2);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            day2 = day;
            month2 = month + 1;
            year2 = year;
            String daystring = "";
            if(day<10){
                daystring = "0"+day;
            }else{
                daystring = ""+day;
            }

            String monthstring = "";
            if(month+1<10){
                monthstring = "0"+(month+1);
            }else{
                monthstring = ""+(month+1);
            }
            btn_date2.setText("Bis: " + daystring + "." + monthstring+ "." + year);
            finaldate2 = daystring+"."+monthstring+"."+year;
            checkokay();
        }
    }

    /**
     * Sole gate for the save button, called from both pickers and the text watcher.
     */
    private static void checkokay() {

        // dates as yyyymmdd so they compare in calendar order
        int datum1 = year1 * 10000 + month1 * 100 + day1;
        int datum2 = year2 * 10000 + month2 * 100 + day2;

        // Equal values pass, so a one-day range is allowed. With year Y, month 12 and day 31, the
        // value is Y*10000+1231, still below (Y+1)*10000+101 for January 1 of the next year, so a
        // later date gives a larger number. Save also needs text_grund to be non-empty.
        if(datum1 <=datum2 && !text_grund.getText().toString().equals("")){

            btn_speichern.setEnabled(true);

        }else{

            btn_speichern.setEnabled(false);

        }
    }

    /**
     * Loads the record for the given ID on a background thread and fills the form on the UI
     * thread.
     */
    private class GetSperre extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(String... strings) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            final String jsonStr = sh.makeServiceCall(context,strings[0],strings[1],"");
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray termine = jsonObj.getJSONArray(strings[0]);
                    String ID,grund,von,bis;
                    // The array sits under the key equal to the action name. Each element
                    // overwrites slots 0 to 3, so with several elements the last one is kept, and
                    // with none the buffer is left as it was.
                    for (int i = 0; i < termine.length(); i++) {

                        JSONObject c = termine.getJSONObject(i);

                        ID = c.getString("ID");
                        detail_array[0] = ID;
                        grund = c.getString("grund");
                        detail_array[1] = grund;
                        von = c.getString("von");
                        detail_array[2] = von;
                        bis = c.getString("bis");
                        detail_array[3] = bis;


                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    // doInBackground runs off the main thread, so toasts are posted through
                    // runOnUiThread.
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
                // With no response body the controls stay disabled unless slot 0 was already
                // filled.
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
            // Only a non-empty ID enables the controls and fills the form.
            if (detail_array[0] != null && !detail_array[0].equals("")) {
                btn_date2.setEnabled(true);
                btn_date1.setEnabled(true);
                loeschen.setEnabled(true);


                // von and bis are read as dd.mm.yyyy: characters 0-1 give the day, 3-4 the month
                // and 6-9 the year, so a value starting 05.03. gives day 5 and month 3.
                day1 = Integer.valueOf(detail_array[2].substring(0,2));
                day2 = Integer.valueOf(detail_array[3].substring(0,2));
                // Months are made 0-based here, and the steps below add one back, leaving month1
                // and month2 1-based as the pickers and checkokay expect.
                month1 = (Integer.valueOf(detail_array[2].substring(3,5))) -1;
                month2 = (Integer.valueOf(detail_array[3].substring(3,5))) -1;
                year1 = Integer.valueOf(detail_array[2].substring(6,10));
                year2 = Integer.valueOf(detail_array[3].substring(6,10));

                month1 = month1 +1;
                // Zero-pads day and month to two digits so the labels and finaldate strings match
                // the picker output.
                String daystring1 = "";
                if(day1<10){
                    daystring1 = "0"+day1;
                }else{
                    daystring1 = ""+day1;
                }

                String monthstring1 = "";
                if(month1<10){
                    monthstring1 = "0"+month1;
                }else{
                    monthstring1 = ""+month1;
                }



                month2 = month2 +1;
                String daystring2 = "";
                if(day2<10){
                    daystring2 = "0"+day2;
                }else{
                    daystring2 = ""+day2;
                }

                String monthstring2 = "";
                if(month2<10){
                    monthstring2 = "0"+month2;
                }else{
                    monthstring2 = ""+month2;
                }

                btn_date1.setText("Von: " + daystring1 + "." + monthstring1+ "." + year1);
                btn_date2.setText("Bis: " + daystring2 + "." + monthstring2+ "." + year2);

                // Set here as well so that saving without touching a picker still sends the loaded
                // range.
                finaldate1 = daystring1+"."+monthstring1+"."+year1;
                finaldate2 = daystring2+"."+monthstring2+"."+year2;



                // Setting the text fires the watcher, which runs checkokay and may enable the save
                // button.
                text_grund.setText(detail_array[1]);
            }
        }
    }



    @SuppressLint("StaticFieldLeak")
    private class sperre_loeschen extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(String... strings) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            final String jsonStr = sh.makeServiceCall(context,strings[0],strings[1],"");
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray termine = jsonObj.getJSONArray(strings[0]);
                    String result;
                    // Each element's result overwrites slot 0, so the last one decides the
                    // outcome.
                    for (int i = 0; i < termine.length(); i++) {

                        JSONObject c = termine.getJSONObject(i);

                        result = c.getString("result");
                        detail_array[0] = result;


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
            // Only "ok" counts as success; any other result leaves the activity open with no
            // message.
            if (detail_array[0].equals("ok")) {
                Toast.makeText(getApplicationContext(),
                        "Die Kalendersperre wurde gelöscht!",
                        Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    private class sperre_speichern extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(String... strings) {
            // The four values after the action are each followed by "/~/" and sent as one
            // argument, so ID 7, two dates and text x become 7/~/from/~/to/~/x/~/.
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            final String jsonStr = sh.makeServiceCall(context,strings[0],strings[1]+"/~/"+strings[2]+"/~/"+strings[3]+"/~/"+strings[4]+"/~/","");
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray termine = jsonObj.getJSONArray(strings[0]);
                    String result;
                    for (int i = 0; i < termine.length(); i++) {

                        JSONObject c = termine.getJSONObject(i);

                        result = c.getString("result");
                        detail_array[0] = result;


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
            // On "ok" the toast repeats the saved text and range before closing; otherwise nothing
            // is shown.
            if (detail_array[0].equals("ok")) {
                Toast.makeText(getApplicationContext(),
                        "Die Kalendersperre mit dem Grund " + text_grund.getText().toString()+ " vom "+finaldate1+" bis "+finaldate2+" wurde erfolgreich geändert!",
                        Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
