/*
 * Serves as the start screen, where nine buttons are enabled or disabled depending on whether an
 * active API key exists; each enabled button opens another screen, and one opens a browser page.
 * onCreate first binds the buttons and then asks Firebase for the instance ID token. When that
 * token differs from the stored one, it is stored and sent once per filled key slot through a
 * SET_TOKEN background task. enabledisable reads all key state through api_handler and picks an
 * active key from the five slots when none is set. It runs again in onResume and onRestart, so the
 * buttons follow key changes made on other screens.
 */
package com.example.heikoschffel.test;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class Haupseite extends AppCompatActivity {

    /**
     * Gives access to the stored FCM token, the active key and the five key slots with their
     * detail texts; both the token logic and enabledisable read and write key state only through
     * it.
     */
    API_Handler api_handler = new API_Handler();
    SidebarHandler sidebarHandler = new SidebarHandler();
    private String TAG = Haupseite.class.getSimpleName();
    /**
     * The button fields are kept so enabledisable can toggle them; they stay null until onCreate
     * binds them.
     */
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private Button btn5;
    private Button btn_push;
    private Button btn_select;
    private Button btn_manuell;
    private Button btn_sperre;
    /**
     * Returning true makes Android show the inflated menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haupseite);
        // These bindings must come before the call to enabledisable below, which dereferences
        // every one of these button fields.
        btn1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.button2);
        btn3 = findViewById(R.id.button3);
        btn4 = findViewById(R.id.button4);
        btn5 = findViewById(R.id.button5);
        btn_push = findViewById(R.id.button_push);
        btn_select = findViewById(R.id.button_select);
        btn_manuell = findViewById(R.id.button_manuell);
        btn_sperre = findViewById(R.id.button_sperre);

        // The token request is asynchronous: onComplete runs later on the main thread, so the
        // button wiring below does not wait for it.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the stored token is left unchanged and nothing is sent to the
                        // server.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        Log.w("Token","TOKEN erhalten");
                        // Only a changed token is stored and sent; if the stored string equals the
                        // new one, no request is made. Example: stored "a", new "b", with keys in
                        // slots 1 and 3 filled, starts two SET_TOKEN tasks, one per key.
                        if(!api_handler.getFCM_Token(Haupseite.this).equals(token))
                        {
                            //Token des Geräts hinterlegen
                            api_handler.setFCM_Token(Haupseite.this, token );
                            //Prüfen ob API Schlüssel vorhanden
                            if(!api_handler.getAPI_KEY1(Haupseite.this).equals(""))
                            {
                                //TOken an Server senden
                                new SET_TOKEN().execute("set_token",token,api_handler.getAPI_KEY1(Haupseite.this));
                            }
                            if(!api_handler.getAPI_KEY2(Haupseite.this).equals(""))
                            {
                                //TOken an Server senden
                                new SET_TOKEN().execute("set_token",token,api_handler.getAPI_KEY2(Haupseite.this));
                            }
                            if(!api_handler.getAPI_KEY3(Haupseite.this).equals(""))
                            {
                                //TOken an Server senden
                                new SET_TOKEN().execute("set_token",token,api_handler.getAPI_KEY3(Haupseite.this));
                            }
                            if(!api_handler.getAPI_KEY4(Haupseite.this).equals(""))
                            {
                                //TOken an Server senden
                                new SET_TOKEN().execute("set_token",token,api_handler.getAPI_KEY4(Haupseite.this));
                            }
                            if(!api_handler.getAPI_KEY5(Haupseite.this).equals(""))
                            {
                                //TOken an Server senden
                                new SET_TOKEN().execute("set_token",token,api_handler.getAPI_KEY5(Haupseite.this));
                            }
                        }
                    }
                });

        // Sets the initial enabled state and may promote a slot key to the active key before any
        // button can be clicked.
        enabledisable();
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toy = new Intent(Haupseite.this, Kalender_anmeldungen.class);
                startActivity(toy);
            }
        });
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toy = new Intent(Haupseite.this, Eventuebersuicht.class);
                startActivity(toy);
            }
        });
        findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toy = new Intent(Haupseite.this, checkers.class);
                startActivity(toy);
            }
        });
        findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toy = new Intent(Haupseite.this, history.class);
                startActivity(toy);
            }
        });

        findViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the active key at click time, so a key changed on another screen is used
                // without re-registering the listener; the key becomes the last query parameter of
                // the opened URL.
                String API_link = api_handler.getAPIKEY(Haupseite.this);
                startActivity
                        (new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.eventkalender.example/CAL/kalenderloginnew1.php?CALID=999&API=" + API_link)));
            }
        });
        findViewById(R.id.button_push).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toy = new Intent(Haupseite.this, Push_Settings.class);
                startActivity(toy);
            }
        });
        // btn_select is the only button that enabledisable never disables, so API_Scanner stays
        // reachable when no key is stored.
        findViewById(R.id.button_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toy = new Intent(Haupseite.this, API_Scanner.class);
                startActivity(toy);
            }
        });
        findViewById(R.id.button_manuell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toy = new Intent(Haupseite.this, manueller_termin.class);
                startActivity(toy);

            }
        });
        findViewById(R.id.button_sperre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent toy = new Intent(Haupseite.this, kalendersperren.class);
                startActivity(toy);
            }
        });

        createJob.scheduleJob(this);

        api_handler.getfirstrun(this);
        api_handler.getupdatev17(this);

    }
    @Override
    protected void onResume() {
        // Refreshes the buttons after returning from API_Scanner or any other screen that may have
        // changed the keys.
        super.onResume();
        enabledisable();
    }
    @Override
    protected void onRestart() {

        // Android follows onRestart with onStart and onResume, so enabledisable runs twice here;
        // the second run changes nothing because the first has already settled the key.
        super.onRestart();
        enabledisable();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu handling is delegated to sidebarHandler; returning false lets normal menu
        // processing continue.
        sidebarHandler.sidebaronoptionselected(item,this);
        return false;
    }





    //Verwaltung der Buttons wenn kein API Key aktiv oder vorhanden ist
    public void enabledisable(){
        //Inaktiven KEY auf AKTIV setzen
        if (api_handler.getAPIKEY(this).equals(""))
        {
            // When no key is active, the first non-empty slot in the order 1 to 5 becomes active.
            // Example: slots 1 and 2 empty and slot 3 holding "k3" makes "k3" active, and below
            // btn_select then shows the detail text of slot 3.
            if (!api_handler.getAPI_KEY1(this).equals(""))
            {
                api_handler.setAPIKEY(this,api_handler.getAPI_KEY1(this));
            }
            else if (!api_handler.getAPI_KEY2(this).equals(""))
            {
                api_handler.setAPIKEY(this,api_handler.getAPI_KEY2(this));
            }
            else if (!api_handler.getAPI_KEY3(this).equals(""))
            {
                api_handler.setAPIKEY(this,api_handler.getAPI_KEY3(this));
            }
            else  if (!api_handler.getAPI_KEY4(this).equals(""))
            {
                api_handler.setAPIKEY(this,api_handler.getAPI_KEY4(this));
            }
            else  if (!api_handler.getAPI_KEY5(this).equals(""))
            {
                api_handler.setAPIKEY(this,api_handler.getAPI_KEY5(this));
            }
        }

        // Checked again because the promotion above leaves the key empty when all five slots are
        // empty.
        if (api_handler.getAPIKEY(this).equals(""))
        {
            btn1.setEnabled(false);
            btn2.setEnabled(false);
            btn3.setEnabled(false);
            btn4.setEnabled(false);
            btn5.setEnabled(false);
            btn_push.setEnabled(false);
            // In this branch btn_select only gets the prompt text and stays enabled, so a calendar
            // can still be added.
            btn_select.setText("Kalender\nauswählen");
            btn_manuell.setEnabled(false);
            btn_sperre.setEnabled(false);
        }
        else
        {
            btn1.setEnabled(true);
            btn2.setEnabled(true);
            btn3.setEnabled(true);
            btn4.setEnabled(true);
            btn5.setEnabled(true);
            btn_push.setEnabled(true);
            btn_manuell.setEnabled(true);
            btn_sperre.setEnabled(true);
            // The first slot whose key equals the active key supplies the label; if no slot
            // matches, the label keeps its previous text.
            if (api_handler.getAPIKEY(this).equals(api_handler.getAPI_KEY1(this)))
            {
                btn_select.setText(api_handler.getAPI_DETAIL1(this));
            }
            else if (api_handler.getAPIKEY(this).equals(api_handler.getAPI_KEY2(this)))
            {
                btn_select.setText(api_handler.getAPI_DETAIL2(this));
            }
            else if (api_handler.getAPIKEY(this).equals(api_handler.getAPI_KEY3(this)))
            {
                btn_select.setText(api_handler.getAPI_DETAIL3(this));
            }
            else if (api_handler.getAPIKEY(this).equals(api_handler.getAPI_KEY4(this)))
            {
                btn_select.setText(api_handler.getAPI_DETAIL4(this));
            }
            else if (api_handler.getAPIKEY(this).equals(api_handler.getAPI_KEY5(this)))
            {
                btn_select.setText(api_handler.getAPI_DETAIL5(this));
            }

            // The size is set only in this branch, so once a key has existed the prompt text also
            // shows at 16 for the rest of this activity's life.
            btn_select.setTextSize(16);
        }
    }

    /**
     * Sends one token and key pair per instance; an AsyncTask can execute only once, so each slot
     * gets a new task with its own HttpHandler.
     */
    private class SET_TOKEN extends AsyncTask<String, Void, Void> {

        HttpHandler sh1 = new HttpHandler();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * params must hold the action, the token and the key in that order; the return value of
         * makeServiceCall is discarded and nothing runs on the UI thread afterwards.
         */
        @Override
        protected Void doInBackground(String... params) {



            // Making a request to url and getting response
            sh1.makeServiceCall(Haupseite.this, params[0],params[1],params[2]);
            return null;
        }



    }


}
