/*
 * Shows the outcome of one check-in: it reads a record id, eight optional option values and a
 * person count from the launching intent, then sends them with the current event id as one
 * delimited request. A background task copies fields of the JSON reply into detail_array.
 * onPostExecute then reads that shared array on the UI thread and takes a success or failure
 * branch. On success it shows the counts, plays a confirmation sound and then a count-specific
 * sound, enables the continue button and schedules a return to Checkinhandler. The stop flag, set
 * by the button or onDestroy, cancels that return.
 */
package com.example.heikoschffel.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class checkin_ok extends AppCompatActivity {

    private TextView infotext;
    public ImageView image;
    public Drawable okay_haken;
    public Drawable warten;
    private String TAG = checkin_ok.class.getSimpleName();

    /**
     * Positional result slots written by doInBackground and read by onPostExecute: 0 result, 1
     * hinweistext, 2 name, 3 verbleibend, 4 gebucht, 5 erschienen. Only these six of the fifty
     * slots are used.
     */
    String detail_array[] = new String[50];
    private Button weiter;
    private MediaPlayer mp;
    /**
     * Set by the continue button and by onDestroy; the delayed runnable checks it so
     * Checkinhandler is not started a second time.
     */
    private boolean stop=false;
    /**
     * Person count kept as a string from the intent; it goes into the request and the info text,
     * and it picks the sound in onPostExecute.
     */
    private String anzahl;
    API_Handler api_handler=new API_Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_ok);
        // The static context must be set before the task starts, because doInBackground passes it
        // to HttpHandler.
        context=getApplicationContext();

        getIntent().getExtras().getString("ID");
        String LOESCHID=getIntent().getExtras().getString("LOESCHID");
        String option1 = getIntent().getExtras().getString("option1");
        String option2 = getIntent().getExtras().getString("option2");
        String option3 = getIntent().getExtras().getString("option3");
        String option4 = getIntent().getExtras().getString("option4");
        String option5 = getIntent().getExtras().getString("option5");
        String option6 = getIntent().getExtras().getString("option6");
        String option7 = getIntent().getExtras().getString("option7");
        String option8 = getIntent().getExtras().getString("option8");
        anzahl=getIntent().getExtras().getString("anzahl");
        // Missing options become empty strings; concatenating a null reference would put the text
        // null into the request fields.
        if (option1 == null) option1="" ;
        if (option2 == null) option2="";
        if (option3 == null) option3="";
        if (option4 == null) option4="";
        if (option5 == null) option5="";
        if (option6 == null) option6="";
        if (option7 == null) option7="";
        if (option8 == null) option8="";
        String EVENTID=api_handler.getEVENTID(context);

        image= findViewById(R.id.imageView6);
        infotext = findViewById(R.id.textView_checkinok);
        weiter = findViewById(R.id.button_checkinweiter);
        // Stays disabled until onPostExecute sees a successful check-in; on failure it is never
        // enabled.
        weiter.setEnabled(false);
        weiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop=true;
                Intent toy = new Intent(checkin_ok.this, Checkinhandler.class);
                startActivity(toy);
                finish();
            }
        });
    this.image.setImageResource(R.drawable.please_wait);

        // The first argument is both the service name and the JSON array key read in
        // doInBackground. The second joins eleven fields with /~/ plus a trailing separator; for
        // example id 17, event 5, all options empty and count 2 give
        // 17/~/5/~//~//~//~//~//~//~//~//~/2/~/.
        new GetContacts().execute("eventcheckin", LOESCHID+"/~/"+EVENTID+"/~/"+option1+"/~/"+option2+"/~/"+option3+"/~/"+option4+"/~/"+option5+"/~/"+option6+"/~/"+option7+"/~/"+option8+"/~/"+anzahl+"/~/");
    }

    /**
     * If a sound is still playing, the next file is chained through a completion listener, so the
     * count sound follows the confirmation sound instead of cutting it off. Otherwise the old
     * player is released and replaced at once. The listener reassigns mp, so onDestroy releases
     * the current player.
     */
    private void playfile(final Integer file) {
        if(mp.isPlaying()){
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                    checkin_ok.this.mp=MediaPlayer.create(checkin_ok.this,file);
                    checkin_ok.this.mp.start();
                }
            });
        }else{
            mp.release();
            mp=MediaPlayer.create(this,file);
            mp.start();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen, also with the back button, ends the delayed return and the sound.
        stop=true;
        if (mp != null) mp.release();
    }

    private static Context context;

    /**
     * doInBackground fills detail_array off the UI thread; onPostExecute then updates the views on
     * the UI thread.
     */
    private class GetContacts extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(String... strings) {
            HttpHandler sh = new HttpHandler();
            // A blocking network call, which can run here because doInBackground is off the UI
            // thread; a null reply takes the else branch below.
            String jsonStr = sh.makeServiceCall(context,strings[0],strings[1],"");
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray termine = jsonObj.getJSONArray(strings[0]);

                    // looping through all entries
                    for (int i = 0; i < termine.length(); i++) {
                        // Each entry overwrites the same six slots, so with several entries the
                        // last one wins. An entry missing any key throws JSONException, which ends
                        // the loop and leaves the slots already written.
                        JSONObject c = termine.getJSONObject(i);
                        String result= c.getString("result");
                        detail_array[0]=result;
                        String hinweistext= c.getString("hinweistext");
                        detail_array[1]=hinweistext;
                        String name= c.getString("name");
                        detail_array[2]=name;
                        String verbleibend= c.getString("verbleibend");
                        detail_array[3]=verbleibend;
                        String gebucht= c.getString("gebucht");
                        detail_array[4]=gebucht;
                        String erschienen= c.getString("erschienen");
                        detail_array[5]=erschienen;

                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    // Toasts have to be shown on the UI thread, so the background thread posts
                    // them with runOnUiThread.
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

            // Only the exact text okay counts as success. After an error, an empty array or no
            // reply the slot can be null, which compares false, so the failure sound plays. The
            // constant stands on the left so a null slot does not throw.
            if ("okay".equals(detail_array[0])) {
                weiter.setEnabled(true);

                infotext.setText(detail_array[2]
                        +" wurde mit "+anzahl+" Person(en) eingecheckt" +
                        "\nVerbleibende Plätze des Teilnehmers "+detail_array[3]+"" +
                        "\nHinweistext "+detail_array[1]+"" +
                        "\n\n Insgesamt bisher erschienen:" +
                        "\n"+detail_array[5]+" von "+detail_array[4]+" Teilnehmern");
                image= findViewById(R.id.imageView6);
                image.setImageResource(R.drawable.okay_haken);
                // The confirmation sound starts first, so the playfile call below finds it playing
                // and queues the count sound after it.
                mp=MediaPlayer.create(checkin_ok.this, R.raw.okay);
                mp.start();
                // Counts 1 to 11 each have their own sound; any other count, such as 12, plays
                // only the confirmation sound.
                if (anzahl.equals("1")) {playfile(R.raw.pers1);}
                if (anzahl.equals("2")) {playfile(R.raw.pers2);}
                if (anzahl.equals("3")) {playfile(R.raw.pers3);}
                if (anzahl.equals("4")) {playfile(R.raw.pers4);}
                if (anzahl.equals("5")) {playfile(R.raw.pers5);}
                if (anzahl.equals("6")) {playfile(R.raw.pers6);}
                if (anzahl.equals("7")) {playfile(R.raw.pers7);}
                if (anzahl.equals("8")) {playfile(R.raw.pers8);}
                if (anzahl.equals("9")) {playfile(R.raw.pers9);}
                if (anzahl.equals("10")) {playfile(R.raw.pers10);}
                if (anzahl.equals("11")) {playfile(R.raw.pers11);}

                // After 8000 ms the screen returns to Checkinhandler by itself unless the user
                // already pressed the button or left the screen, which sets stop.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        if (stop==false){
                        Intent toy = new Intent(checkin_ok.this, Checkinhandler.class);
                        startActivity(toy);
                        finish();
                        }
                    }
                }, 8000);




            }
            else {
                // On failure the button stays disabled and no return is scheduled, so the screen
                // remains until the user leaves it.
                mp=MediaPlayer.create(checkin_ok.this, R.raw.checkin_fehlerhaft);
                mp.start();

            }

        }
    }


}
