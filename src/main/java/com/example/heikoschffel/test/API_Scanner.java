/*
 * Manages five slots of keys read from QR codes, lets the user pick one as the active key, and
 * tells the server when a slot is filled or emptied. A scan returns in onActivityResult, which
 * puts a new, distinct key into the first empty slot, records that slot in API_KEY_NOW and starts
 * GetContacts. GetContacts asks the server for "userdetails" of the key and fills detail_array;
 * its onPostExecute either empties the slot again or stores a detail text and starts a settings
 * upload and a token upload. Tapping a slot's text makes that key the active one and colours it
 * green; tapping its button sends an empty token and all-zero settings for the key, then empties
 * the slot. The static context, set in onCreate, is what the static settings task uses to reach
 * the handler.
 */
package com.example.heikoschffel.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class API_Scanner extends AppCompatActivity {
    private TextView API1_KEYVIEW, API2_KEYVIEW, API3_KEYVIEW, API4_KEYVIEW, API5_KEYVIEW,  Anmeldedetails;
    private Button scan_btn, API1_btn, API2_btn, API3_btn, API4_btn, API5_btn;
    private static final int CAMERA_REQUEST = 50;
    /**
     * Static so the static SaveSettingsongeocache_planer can reach it; it is assigned in onCreate,
     * so no settings task may start before onCreate has run.
     */
    private static Context context;
    private String TAG = Kalender_details.class.getSimpleName();
    /**
     * Slot number "1" to "5" of the most recent scan, set in onActivityResult and read in
     * GetContacts.onPostExecute; it stays null until the first scan puts a key into a slot.
     */
    String API_KEY_NOW;
    /**
     * Handler shared by all GetContacts runs; SET_TOKEN and the settings task make their own.
     */
    private HttpHandler sh = new HttpHandler();
    API_Handler api_handler = new API_Handler();
    Push_Settings push_settings = new Push_Settings();
    /**
     * Hand-off from GetContacts.doInBackground to its onPostExecute: index 0 holds the name, 1 the
     * ID, 2 the calid and 3 the calname of the looked-up key. onPostExecute may only read it after
     * doInBackground has written it, which AsyncTask's order of calls ensures within one task.
     */
    String[] detail_array = new String[50];
    Integer API_SAVE = 0;
    /**
     * Receives every options-menu selection in onOptionsItemSelected.
     */
    SidebarHandler sidebarHandler = new SidebarHandler();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.api_scanner);
        // Must come before any task starts, as SaveSettingsongeocache_planer and GetContacts pass
        // this context to the handler.
        context = getApplicationContext();
        scan_btn = findViewById(R.id.scan_btn);
        API1_btn = findViewById(R.id.API1_btn);
        API2_btn = findViewById(R.id.API2_btn);
        API3_btn = findViewById(R.id.API3_btn);
        API4_btn = findViewById(R.id.API4_btn);
        API5_btn = findViewById(R.id.API5_btn);
        API1_KEYVIEW = findViewById(R.id.API1);
        API2_KEYVIEW = findViewById(R.id.API2);
        API3_KEYVIEW = findViewById(R.id.API3);
        API4_KEYVIEW = findViewById(R.id.API4);
        API5_KEYVIEW = findViewById(R.id.API5);
        // The scan itself runs in another activity; its result comes back through
        // onActivityResult.
        scan_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startscanner();
            }
        });
        // Removing slot 1 keeps an order: the server calls read getAPI_KEY1 while the key is still
        // stored, and only then is the slot emptied. Clearing the key first would send both
        // requests with an empty key.
        API1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(API_Scanner.this, "API Schlüssel 1 gelöscht", Toast.LENGTH_LONG).show();

                // If the slot being removed holds the active key, the active key and its green
                // background are cleared too, so nothing stays active for a key that no longer
                // exists.
                if (api_handler.getAPI_KEY1(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                    api_handler.setAPIKEY(API_Scanner.this, "");
                    allebackrounds_off();
                }
                // Second argument is the token slot of set_token, left empty here so the server
                // gets no token for this key.
                new SET_TOKEN().execute("set_token","",api_handler.getAPI_KEY1(API_Scanner.this));
                api_handler.setMESSAGESENDING1(API_Scanner.this, false);
                // Twelve semicolon-terminated zeros, the same layout as the all-but-one-ones
                // string sent after a successful scan.
                new SaveSettingsongeocache_planer().execute("save_settings", "0;0;0;0;0;0;0;0;0;0;0;0;", api_handler.getAPI_KEY1(API_Scanner.this));
                api_handler.setAPI_KEY1(API_Scanner.this, "");
                api_handler.setAPI_DETAIL1(API_Scanner.this, "");
                API1_KEYVIEW.setText("");
            }
        });
        // Same steps as slot 1, for slot 2's key, message flag and detail text.
        API2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(API_Scanner.this, "API Schlüssel 2 gelöscht", Toast.LENGTH_LONG).show();
                if (api_handler.getAPI_KEY2(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                    api_handler.setAPIKEY(API_Scanner.this, "");
                    allebackrounds_off();
                }
                new SET_TOKEN().execute("set_token","",api_handler.getAPI_KEY2(API_Scanner.this));
                api_handler.setMESSAGESENDING2(API_Scanner.this, false);
                new SaveSettingsongeocache_planer().execute("save_settings", "0;0;0;0;0;0;0;0;0;0;0;0;", api_handler.getAPI_KEY2(API_Scanner.this));
                api_handler.setAPI_KEY2(API_Scanner.this, "");
                api_handler.setAPI_DETAIL2(API_Scanner.this, "");
                API2_KEYVIEW.setText("");
            }
        });
        // Same steps as slot 1, for slot 3.
        API3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(API_Scanner.this, "API Schlüssel 3 gelöscht", Toast.LENGTH_LONG).show();
                if (api_handler.getAPI_KEY3(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                    api_handler.setAPIKEY(API_Scanner.this, "");
                    allebackrounds_off();
                }
                new SET_TOKEN().execute("set_token","",api_handler.getAPI_KEY3(API_Scanner.this));
                api_handler.setMESSAGESENDING3(API_Scanner.this, false);
                new SaveSettingsongeocache_planer().execute("save_settings", "0;0;0;0;0;0;0;0;0;0;0;0;", api_handler.getAPI_KEY3(API_Scanner.this));
                api_handler.setAPI_KEY3(API_Scanner.this, "");
                api_handler.setAPI_DETAIL3(API_Scanner.this, "");
                API3_KEYVIEW.setText("");
            }
        });
        // Same steps as slot 1, for slot 4.
        API4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(API_Scanner.this, "API Schlüssel 4 gelöscht", Toast.LENGTH_LONG).show();
                if (api_handler.getAPI_KEY4(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                    api_handler.setAPIKEY(API_Scanner.this, "");
                    allebackrounds_off();
                }
                new SET_TOKEN().execute("set_token","",api_handler.getAPI_KEY4(API_Scanner.this));
                api_handler.setMESSAGESENDING4(API_Scanner.this, false);
                new SaveSettingsongeocache_planer().execute("save_settings", "0;0;0;0;0;0;0;0;0;0;0;0;", api_handler.getAPI_KEY4(API_Scanner.this));
                api_handler.setAPI_KEY4(API_Scanner.this, "");
                api_handler.setAPI_DETAIL4(API_Scanner.this, "");
                API4_KEYVIEW.setText("");
            }
        });
        // Same steps as slot 1, for slot 5.
        API5_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(API_Scanner.this, "API Schlüssel 5 gelöscht", Toast.LENGTH_LONG).show();
                if (api_handler.getAPI_KEY5(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                    api_handler.setAPIKEY(API_Scanner.this, "");
                    allebackrounds_off();
                }
                new SET_TOKEN().execute("set_token","",api_handler.getAPI_KEY5(API_Scanner.this));
                api_handler.setMESSAGESENDING5(API_Scanner.this, false);
                new SaveSettingsongeocache_planer().execute("save_settings", "0;0;0;0;0;0;0;0;0;0;0;0;", api_handler.getAPI_KEY5(API_Scanner.this));
                api_handler.setAPI_KEY5(API_Scanner.this, "");
                api_handler.setAPI_DETAIL5(API_Scanner.this, "");
                API5_KEYVIEW.setText("");
            }
        });

        // Restores the detail text ("Kalender: …\nUser: …") stored for each slot when the key was
        // validated; an empty slot shows an empty string.
        API1_KEYVIEW.setText(api_handler.getAPI_DETAIL1(this));
        API2_KEYVIEW.setText(api_handler.getAPI_DETAIL2(this));
        API3_KEYVIEW.setText(api_handler.getAPI_DETAIL3(this));
        API4_KEYVIEW.setText(api_handler.getAPI_DETAIL4(this));
        API5_KEYVIEW.setText(api_handler.getAPI_DETAIL5(this));
        // The non-empty check matters: with slot 1 empty ("") and no active key (""), the two
        // would be equal and an empty slot would turn green. Only a stored key that equals the
        // active key is highlighted.
        if (!api_handler.getAPI_KEY1(this).equals("") && api_handler.getAPI_KEY1(this).equals(api_handler.getAPIKEY(this))) {
            API1_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
        }
        if (!api_handler.getAPI_KEY2(this).equals("") && api_handler.getAPI_KEY2(this).equals(api_handler.getAPIKEY(this))) {
            API2_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));

        }

        if (!api_handler.getAPI_KEY3(this).equals("") && api_handler.getAPI_KEY3(this).equals(api_handler.getAPIKEY(this))) {
            API3_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
        }
        if (!api_handler.getAPI_KEY4(this).equals("") && api_handler.getAPI_KEY4(this).equals(api_handler.getAPIKEY(this))) {
            API4_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
        }
        if (!api_handler.getAPI_KEY5(this).equals("") && api_handler.getAPI_KEY5(this).equals(api_handler.getAPIKEY(this))) {
            API5_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
        }
        // Tapping a slot's text makes its key the active one; an empty slot is ignored, so the
        // active key never becomes "" this way.
        API1_KEYVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!api_handler.getAPI_KEY1(API_Scanner.this).equals("")) {
                    api_handler.setAPIKEY(API_Scanner.this, api_handler.getAPI_KEY1(API_Scanner.this));
                    Toast.makeText(API_Scanner.this, "API 1 Aktiv", Toast.LENGTH_LONG).show();
                    // All five are reset first, so after the next line exactly one slot is green.
                    allebackrounds_off();
                    API1_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
                }
            }


        });
        API2_KEYVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!api_handler.getAPI_KEY2(API_Scanner.this).equals("")) {
                    api_handler.setAPIKEY(API_Scanner.this, api_handler.getAPI_KEY2(API_Scanner.this));
                    Toast.makeText(API_Scanner.this, "API 2 Aktiv", Toast.LENGTH_LONG).show();
                    allebackrounds_off();
                    API2_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));

                }
            }
        });
        API3_KEYVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!api_handler.getAPI_KEY3(API_Scanner.this).equals("")) {
                    api_handler.setAPIKEY(API_Scanner.this, api_handler.getAPI_KEY3(API_Scanner.this));
                    Toast.makeText(API_Scanner.this, "API 3 Aktiv", Toast.LENGTH_LONG).show();
                    allebackrounds_off();
                    API3_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
                }
            }
        });
        API4_KEYVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!api_handler.getAPI_KEY4(API_Scanner.this).equals("")) {
                    api_handler.setAPIKEY(API_Scanner.this, api_handler.getAPI_KEY4(API_Scanner.this));
                    Toast.makeText(API_Scanner.this, "API 4 Aktiv", Toast.LENGTH_LONG).show();
                    allebackrounds_off();
                    API4_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
                }
            }
        });
        API5_KEYVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!api_handler.getAPI_KEY5(API_Scanner.this).equals("")) {
                    api_handler.setAPIKEY(API_Scanner.this, api_handler.getAPI_KEY5(API_Scanner.this));
                    Toast.makeText(API_Scanner.this, "API 5 Aktiv", Toast.LENGTH_LONG).show();
                    allebackrounds_off();
                    API5_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
                }
            }
        });
    }
    /**
     * Paints all five slot views white; used before a single slot is greened and when the active
     * key is removed.
     */
    public void allebackrounds_off() {
        API1_KEYVIEW.setBackgroundColor(Color.parseColor("#FFFFFF"));
        API2_KEYVIEW.setBackgroundColor(Color.parseColor("#FFFFFF"));
        API3_KEYVIEW.setBackgroundColor(Color.parseColor("#FFFFFF"));
        API4_KEYVIEW.setBackgroundColor(Color.parseColor("#FFFFFF"));
        API5_KEYVIEW.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Every selection is handed to the sidebar handler; false is returned whatever it did.
       sidebarHandler.sidebaronoptionselected(item, this);
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,@Nullable Intent data) {
        // parseActivityResult gives null when the result is not from a scan, and that case goes to
        // the superclass below.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result != null) {
            // Null contents means the scan screen was left without a code.
            if(result.getContents()== null) {
                Toast.makeText(this, "Scannen Abgebrochen", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, result.getContents(), Toast.LENGTH_LONG).show();
                // A key already held in any of the five slots is refused, so the same key never
                // sits in two slots.
                if (!api_handler.getAPI_KEY1(this).equals(result.getContents()) && !api_handler.getAPI_KEY2(this).equals(result.getContents()) && !api_handler.getAPI_KEY3(this).equals(result.getContents()) && !api_handler.getAPI_KEY4(this).equals(result.getContents()) && !api_handler.getAPI_KEY5(this).equals(result.getContents())) {
                   // The first empty slot wins. Example: slots 1 and 2 hold keys, slot 3 is empty,
                   // so the key goes into slot 3, API_KEY_NOW becomes "3" and the lookup runs for
                   // slot 3. The key is stored before it is checked; GetContacts empties the slot
                   // again if the lookup finds no calid.
                   if(api_handler.getAPI_KEY1(this).equals("")) {
                        api_handler.setAPI_KEY1(this, result.getContents());
                        API_KEY_NOW = "1";
                        new GetContacts().execute("userdetails", result.getContents(), "1");
                    } else if(api_handler.getAPI_KEY2(this).equals("")) {
                        api_handler.setAPI_KEY2(this, result.getContents());
                        API_KEY_NOW = "2";
                        new GetContacts().execute("userdetails", result.getContents(), "2");
                    } else if(api_handler.getAPI_KEY3(this).equals("")) {
                        api_handler.setAPI_KEY3(this, result.getContents());
                        API_KEY_NOW = "3";
                        new GetContacts().execute("userdetails", result.getContents(), "3");
                    } else if(api_handler.getAPI_KEY4(this).equals("")) {
                        api_handler.setAPI_KEY4(this, result.getContents());
                        API_KEY_NOW = "4";
                        new GetContacts().execute("userdetails", result.getContents(), "4");
                    } else if(api_handler.getAPI_KEY5(this).equals("")) {
                        api_handler.setAPI_KEY5(this, result.getContents());
                        API_KEY_NOW = "5";
                        new GetContacts().execute("userdetails", result.getContents(), "5");
                    } else {
                        Toast.makeText(this, "Keine API Slots verfügbar", Toast.LENGTH_LONG).show();
                    }
                }  else {
                    Toast.makeText(this, "Dieser Schlüssel ist bereits vorhanden!", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    private void startscanner() {
        // Opens the custom capture screen with the back camera, QR codes only, a beep on success
        // and no saved barcode image.
        new IntentIntegrator(this).setCaptureActivity(CustomScannerActivity.class).setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK).setBeepEnabled(true).setBarcodeImageEnabled(false).setDesiredBarcodeFormats("QR_CODE").initiateScan();
    }
    @SuppressLint("StaticFieldLeak")
    private class SET_TOKEN extends AsyncTask<String, Void, Void> {
        private HttpHandler sh1 = new HttpHandler();
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected Void doInBackground(String... strings) {
            sh1.makeServiceCall(API_Scanner.this,strings[0],strings[1],strings[2]);/////Gebe(context,URLTyp,FCM_TOKEN, String)
            return null;
        }
    }
    @SuppressLint("StaticFieldLeak")
    private class GetContacts extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(String... strings) {
            // Each lookup starts without a calid, so a failed or empty lookup counts as invalid in
            // onPostExecute and no calid of an earlier scan is kept.
            detail_array[2] = "";
            // The key is passed in both value positions of the call.
            String jsonStr = sh.makeServiceCall(context,strings[0], strings[1],strings[1]);/////Gebe(context,URLTyp,API_KEY,API_KEY)
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    // A body that is not a JSON object, or lacks the "userdetails" array or any of
                    // the four fields, throws JSONException and goes to the catch below.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray termine = jsonObj.getJSONArray("userdetails");
                    // Each entry overwrites the same four cells, so with several entries the last
                    // one's values are the ones stored.
                    for (int i = 0; i < termine.length(); i++) {
                        JSONObject c = termine.getJSONObject(i);
                        String name = c.getString("name");
                        detail_array[0] = name;
                        String ID = c.getString("ID");
                        detail_array[1] = ID;
                        String calid = c.getString("calid");
                        detail_array[2] = calid;
                        String calname = c.getString("calname");
                        detail_array[3] = calname;
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    // The handler touches views, so it is posted to the UI thread instead of
                    // running on this background thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(API_Scanner.this, "Der Gescannte Schlüssel ist ungültig! Exeption " + e.getMessage(), Toast.LENGTH_LONG).show();
                            // The slot named by the task argument loses its key and its shown
                            // text.
                            if(strings[2].equals("1")){
                                api_handler.setAPI_KEY1(API_Scanner.this,"");
                                API1_KEYVIEW.setText("");}
                            if(strings[2].equals("2")){
                                api_handler.setAPI_KEY2(API_Scanner.this,"");
                                API2_KEYVIEW.setText("");}
                            if(strings[2].equals("3")){
                                api_handler.setAPI_KEY3(API_Scanner.this,"");
                                API3_KEYVIEW.setText("");}
                            if(strings[2].equals("4")){
                                api_handler.setAPI_KEY4(API_Scanner.this,"");
                                API4_KEYVIEW.setText("");}
                            if(strings[2].equals("5")){
                                api_handler.setAPI_KEY5(API_Scanner.this,"");
                                API5_KEYVIEW.setText("");}

                        }
                    });
                }
            } else {
                Log.e(TAG, "Fehler beim Datenabruf ");
                // A null response only shows a message here. The slot's key is cleared in
                // onPostExecute, as the calid stays empty.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Couldn't get json from server. Check LogCat for possible errors!", Toast.LENGTH_LONG).show();
                    }
                });

            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e(TAG, API_KEY_NOW);
            Log.e(TAG, detail_array[2]);

            // The slot is taken from API_KEY_NOW at the time this runs; the five blocks differ
            // only in which slot's key, details and flag they write.
            if(API_KEY_NOW.equals("1")) {
                // An empty calid marks the key as invalid: the slot's key is cleared while its
                // detail text is left as it was.
                if("".equals(detail_array[2])) {
                     Toast.makeText(API_Scanner.this, "Der Gescannte Schlüssel ist ungültig!", Toast.LENGTH_LONG).show();
                     api_handler.setAPI_KEY1(API_Scanner.this, "");
                } else {
                    // Example: calname "Cal" and name "U1" give "Kalender: Cal\nUser: U1" as the
                    // slot's shown text.
                    api_handler.setAPI_DETAIL1(API_Scanner.this, "Kalender: " + detail_array[3] + "\n" + "User: " + detail_array[0]);
                    Log.e(TAG, "DETAILS_SET");
                    api_handler.setMESSAGESENDING1(API_Scanner.this, true);
                    Log.e(TAG, "SAVE");
                    // Sends twelve semicolon-terminated values, all 1 but the sixth, for the newly
                    // added key.
                    new SaveSettingsongeocache_planer().execute("save_settings", "1;1;1;1;1;0;1;1;1;1;1;1;", api_handler.getAPI_KEY1(API_Scanner.this));
                    Log.e(TAG, "SAVED");
                    // Sends the token read from api_handler together with the new key.
                    new SET_TOKEN().execute("set_token",api_handler.getFCM_Token(API_Scanner.this),api_handler.getAPI_KEY1(API_Scanner.this));

                }
            }

            if(API_KEY_NOW.equals("2")) {
                if("".equals(detail_array[2])) {
                    Toast.makeText(API_Scanner.this, "Der Gescannte Schlüssel ist ungültig!", Toast.LENGTH_LONG).show();
                    api_handler.setAPI_KEY2(API_Scanner.this, "");
                } else {
                    api_handler.setAPI_DETAIL2(API_Scanner.this, "Kalender: " + detail_array[3] + "\n" + "User: " + detail_array[0]);
                    api_handler.setMESSAGESENDING2(API_Scanner.this, true);
                    new SaveSettingsongeocache_planer().execute("save_settings", "1;1;1;1;1;0;1;1;1;1;1;1;", api_handler.getAPI_KEY2(API_Scanner.this));
                    new SET_TOKEN().execute("set_token",api_handler.getFCM_Token(API_Scanner.this),api_handler.getAPI_KEY2(API_Scanner.this));
                }
            }
            if(API_KEY_NOW.equals("3")) {
                if("".equals(detail_array[2])) {
                    Toast.makeText(API_Scanner.this, "Der Gescannte Schlüssel ist ungültig!", Toast.LENGTH_LONG).show();
                    api_handler.setAPI_KEY3(API_Scanner.this, "");
                } else {
                    api_handler.setAPI_DETAIL3(API_Scanner.this, "Kalender: " + detail_array[3] + "\n" + "User: " + detail_array[0]);
                    api_handler.setMESSAGESENDING3(API_Scanner.this, true);
                    new SaveSettingsongeocache_planer().execute("save_settings", "1;1;1;1;1;0;1;1;1;1;1;1;", api_handler.getAPI_KEY3(API_Scanner.this));
                    new SET_TOKEN().execute("set_token",api_handler.getFCM_Token(API_Scanner.this),api_handler.getAPI_KEY3(API_Scanner.this));
                }
            }
            if(API_KEY_NOW.equals("4")) {
                if("".equals(detail_array[2])) {
                    Toast.makeText(API_Scanner.this, "Der Gescannte Schlüssel ist ungültig!", Toast.LENGTH_LONG).show();
                    api_handler.setAPI_KEY4(API_Scanner.this, "");
                } else {
                    api_handler.setAPI_DETAIL4(API_Scanner.this, "Kalender: " + detail_array[3] + "\n" + "User: " + detail_array[0]);
                    api_handler.setMESSAGESENDING4(API_Scanner.this, true);
                    new SaveSettingsongeocache_planer().execute("save_settings", "1;1;1;1;1;0;1;1;1;1;1;1;", api_handler.getAPI_KEY4(API_Scanner.this));
                    new SET_TOKEN().execute("set_token",api_handler.getFCM_Token(API_Scanner.this),api_handler.getAPI_KEY4(API_Scanner.this));
                }
            }
            if(API_KEY_NOW.equals("5")) {
                if("".equals(detail_array[2])) {
                    Toast.makeText(API_Scanner.this, "Der Gescannte Schlüssel ist ungültig!", Toast.LENGTH_LONG).show();
                    api_handler.setAPI_KEY5(API_Scanner.this, "");
                } else {
                    api_handler.setAPI_DETAIL5(API_Scanner.this, "Kalender: " + detail_array[3] + "\n" + "User: " + detail_array[0]);
                    api_handler.setMESSAGESENDING5(API_Scanner.this, true);
                    new SaveSettingsongeocache_planer().execute("save_settings", "1;1;1;1;1;0;1;1;1;1;1;1;", api_handler.getAPI_KEY5(API_Scanner.this));
                    new SET_TOKEN().execute("set_token",api_handler.getFCM_Token(API_Scanner.this),api_handler.getAPI_KEY5(API_Scanner.this));
                }
            }
            Log.e(TAG, "Set Text");
            // All five texts are refreshed, since the branch above may have changed any one slot's
            // details.
            API1_KEYVIEW.setText(api_handler.getAPI_DETAIL1(API_Scanner.this));
            API2_KEYVIEW.setText(api_handler.getAPI_DETAIL2(API_Scanner.this));
            API3_KEYVIEW.setText(api_handler.getAPI_DETAIL3(API_Scanner.this));
            API4_KEYVIEW.setText(api_handler.getAPI_DETAIL4(API_Scanner.this));
            API5_KEYVIEW.setText(api_handler.getAPI_DETAIL5(API_Scanner.this));
            Log.e(TAG, "Seted Text");

        }

    }
    @SuppressLint("StaticFieldLeak")
    private static class SaveSettingsongeocache_planer extends AsyncTask<String, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected Void doInBackground(String... strings) {
            // A new handler is made for each run, separate from the activity's sh.
            HttpHandler sh1 = new HttpHandler();
            sh1.makeServiceCall(context,strings[0],strings[1],strings[2]);////Gebe(context,URLTyp,Settings,API_KEY)
            return null;
        }
    }
}
