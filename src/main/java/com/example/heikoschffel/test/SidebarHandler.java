/*
 * Maps the four menu IDs of main_menue to their screens and starts the matching one with the
 * caller's context; any other ID starts nothing. Screens use it by calling it from
 * onOptionsItemSelected.
 */
package com.example.heikoschffel.test;

import android.content.Intent;
import android.view.MenuItem;

/**
 * Opens the screen of the chosen item of the options menu main_menue.
 */
public class SidebarHandler {

    public void sidebaronoptionselected(MenuItem item, android.content.Context context) {
        int id = item.getItemId();
        if (id == R.id.menu_hauptseite) {
            context.startActivity(new Intent(context, Haupseite.class));
        } else if (id == R.id.menu_hilfe) {
            context.startActivity(new Intent(context, Helptext.class));
        } else if (id == R.id.menu_support) {
            context.startActivity(new Intent(context, support_message.class));
        } else if (id == R.id.menu_systeminformation) {
            context.startActivity(new Intent(context, Systeminformation.class));
        }
    }
}
