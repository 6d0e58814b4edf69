/*
 * Shows a fixed German help text about linking up to five calendars through a scanned API code,
 * with the same sidebar menu as the other screens.
 */
package com.example.heikoschffel.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class Helptext extends AppCompatActivity {

    private TextView Helptext;
    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helptext);

        // The text is set in code and replaces whatever the layout defines for this view.
        Helptext = findViewById(R.id.Helptext);
        Helptext.setText("Hallo liebe Geocacher, " +
                "\n dies ist eine kleine App um die Anmeldungen im Geocache-Planer zu überblicken,\n" +
                "oder euren Eventcheckin einfach zu organisieren\n\n" +
                " um euren Account zu verknüpfen geht einfach in die Benutzerverwaltung eures Geocache-Planers.\n" +
                " Dort findet Ihr den API Code zum Abscannen.\n" +
                " Ihr könnt bis zu 5 Kalender hinzufügen und dann zwischen diesen einfach Switchen. \n" +
                "Die Benachrichtigungen werden immer von allen hinterlegten Kalendern abgerufen.\n" +
                " Die App soll auch nur die wichtigsten Funktionen der Homepage darstellen und diese auch nicht ersetzen. \n" +
                "Falls euch eine Funktion fehlen sollte, könnt Ihr immer auf die Reguläre Homepage zurückgreifen.");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Uses the same sidebar delegation as the other screens; returning false lets normal menu
        // processing continue.
        sidebarHandler.sidebaronoptionselected(item,this);
        return false;
    }


}
