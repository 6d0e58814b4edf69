/*
 * Shows a support form whose email field is filled in from a background user-details lookup and
 * stays locked until that lookup ends, whatever its outcome. The send button is enabled only while
 * both fields hold text and the email contains "@" and ".". Clicking it locks the form and sends
 * both values in a background request; once that finishes, a toast appears and the screen closes.
 */
package com.example.heikoschffel.test;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class support_message extends AppCompatActivity {

    private EditText message;
    private EditText email;
    private Button send_message;
    API_Handler api_handler = new API_Handler();
    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_message);

        message = findViewById(R.id.editText8);
        email = findViewById(R.id.email);
        send_message = findViewById(R.id.send_support_message);

        String API_KEY = api_handler.getAPIKEY(this);

        //Hole die email Adresse des Benutzers aus der Datenbank
        email.setEnabled(false);
        // The email field was disabled just before this starts and is re-enabled only in
        // GetEMAIL.onPostExecute, so the user cannot type an address while the lookup runs.
        new GetEMAIL().execute("userdetails", API_KEY);

        /*###################################################
       /* Edit Text Feld Listener wenn sich Inhalt ändert
      ###################################################*/

        message.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // checksendbutton reads the fields' current text, so here it still sees the old
                // content; the two later callbacks see the new text.
                checksendbutton();


            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                checksendbutton();
            }

            @Override
            public void afterTextChanged(Editable s) {

                checksendbutton();
            }
        });



        // This watcher also fires when GetEMAIL fills in the fetched address, so the button state
        // follows the prefill without user input.
        email.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                checksendbutton();


            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                checksendbutton();
            }

            @Override
            public void afterTextChanged(Editable s) {

                checksendbutton();
            }
        });

        send_message.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //Eingaben und Button sperren
                        email.setEnabled(false);
                        send_message.setEnabled(false);
                        message.setEnabled(false);
                        send_message.setText("Email wird gesendet");
                        new SendEMAIL().execute("sendsupportmail", email.getText().toString(), message.getText().toString());
                    }
                });

    }



    /**
     * Enabled only when both fields are non-empty and the email contains "@" and "." anywhere:
     * "a@b" stays disabled, while "x.y@z" and "@." both enable it.
     */
    public void checksendbutton() {

        //TESTE SENDE BUTTON

        if ((!email.getText().toString().equals("")) &&
                (!message.getText().toString().equals(""))) {


            String testemail = email.getText().toString();

            if ((testemail.contains("@") == false) ||
                    (testemail.contains(".") == false)) {
                send_message.setEnabled(false);

            } else {

                send_message.setEnabled(true);
            }

        } else {
            send_message.setEnabled(false);
        }
    }
    //Erzeuge sidemenu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        sidebarHandler.sidebaronoptionselected(item,this);
        // Every selection is delegated to the sidebar handler and false is returned.
        return false;
    }

    /**
     * Sends the support request off the UI thread; it expects the action name, the email and the
     * message, in that order.
     */
    private class SendEMAIL extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {

            HttpHandler sh = new HttpHandler();

            // Making a request to url
            sh.makeServiceCall(support_message.this, strings[0], strings[1]+"/~/"+strings[2], "");

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            //Email wurde gesendet
            Toast.makeText(getApplicationContext(), "Support Email wurde gesendet", Toast.LENGTH_LONG).show();

            //close activty

            support_message.this.finish();

        }



    }

    /**
     * Looks up the user's details with the action name and API key, then prefills the email field
     * from the JSON reply.
     */
    private class GetEMAIL extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {

            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(support_message.this, strings[0], strings[1], "");


            // With a null reply nothing is parsed, yet onPostExecute still unlocks the field so
            // the user can type an address.
            if (jsonStr != null) {
                try {

                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray termine = jsonObject.getJSONArray("userdetails");


                    // Each entry with a non-empty "email" posts its own setText, so with several
                    // entries the last one processed is the one left in the field.
                    for (int i = 0; i < termine.length(); i++) {

                        final String email_adresse = termine.getJSONObject(i).getString("email");
                        //Belege Email Textfeld (auf dem UI-Thread)
                        if (!email_adresse.equals("")) {
                            // Views may only be changed on the UI thread, and doInBackground runs
                            // on a worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    email.setText(email_adresse);
                                }
                            });
                        }
                    }
                } catch (final JSONException e) {

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground, whether or not an address was found or
            // parsing failed.
            super.onPostExecute(result);
            //Email Feld wieder freigeben
              email.setEnabled(true);

        }



    }


}
