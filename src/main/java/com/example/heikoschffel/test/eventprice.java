package com.example.heikoschffel.test;

import android.content.Context;
import android.util.Log;

/**
 * Computes the ticket total from the stored event data: base price times count plus the prices of
 * the chosen options.
 */
public class eventprice {
    private String TAG = event_details.class.getSimpleName();

    API_Handler api_handler = new API_Handler();

    /**
     * Returns 11 strings: total, entry price, option sum, then the eight single option prices in
     * order. anzahl must be an integer string.
     */
    public String [] eventprice(Context context, String anzahl, String option_1, String option_2, String option_3, String option_4, String option_5, String option_6, String option_7, String option_8){

        //Prüfen ob Option 1 auf einem String eines Eventrtikels basiert
        String optionspreis1 = "0";
        // An option is priced only when its type is "2" and the event is marked as costing ("1");
        // otherwise its price stays "0".
        if (api_handler.getEVENT_optionart1(context).equals("2") && api_handler.getEVENT_kostet(context).equals("1")) {
            String optionausw1 = api_handler.getEVENT_optionausw1(context);
            Log.e(TAG, "Daten ausgelesen" + optionausw1);
            // Each ";" entry holds fields split by "%": field 0 is the compared value, field 2 the
            // price.
            String[] optionausw11 = optionausw1.split(";");
            Log.e(TAG, "Nach ; gesplitted " + optionausw11[0]);
            Log.e(TAG, "NAnzahl Datensätze  " + optionausw11.length);
            for (int i = 0; i < optionausw11.length; i++) {
                Log.e(TAG, "Datensatz " + i + " " + optionausw11[i]);
                String[] option = optionausw11[i].split("%");
                Log.e(TAG, "Nach % gesplitted ");

                // Entries with fewer than three fields are skipped instead of failing on
                // option[2].
                if (option.length >= 3) {
                    Log.e(TAG, "Grösser 2 " + option[0]);
                    Log.e(TAG, "Vergleich /  " + option[0] + " Zu " + option_1);

                    // A non-numeric price field throws NumberFormatException; if several entries
                    // match, the last positive one wins.
                    if (option[0].equals(option_1) && Double.parseDouble(option[2]) > 0) {
                        optionspreis1 = option[2];
                        Log.e(TAG, "Optionspreis " + option[2]);
                    }

                }
            }
        }

        //Prüfen ob Option 2 auf einem String eines Eventrtikels basiert
        String optionspreis2= "0";
        if (api_handler.getEVENT_optionart2(context).equals("2") && api_handler.getEVENT_kostet(context).equals("1")) {
            String[] optionausw22 = api_handler.getEVENT_optionausw2(context).split(";");
            //Alle Optionen durchgaehen und vergleichen
            for (int i = 0; i < optionausw22.length; i++) {
                String[] option = optionausw22[i].split("%");
                if (option.length >= 3 && option[0].equals(option_2) && Double.parseDouble(option[2]) > 0 ) {

                    optionspreis2 = option[2];
                }
            }
        }

        //Prüfen ob Option 3 auf einem String eines Eventrtikels basiert
        String optionspreis3= "0";
        if (api_handler.getEVENT_optionart3(context).equals("2") && api_handler.getEVENT_kostet(context).equals("1")) {
            String[] optionausw33 = api_handler.getEVENT_optionausw3(context).split(";");
            //Alle Optionen durchgaehen und vergleichen
            for (int i = 0; i < optionausw33.length; i++) {
                String[] option = optionausw33[i].split("%");
                if (option.length >= 3 && option[0].equals(option_3) && Double.parseDouble(option[2]) > 0 ) {

                    optionspreis3 = option[2];
                }
            }
        }

        //Prüfen ob Option 4 auf einem String eines Eventrtikels basiert
        String optionspreis4= "0";
        if (api_handler.getEVENT_optionart4(context).equals("2") && api_handler.getEVENT_kostet(context).equals("1")) {
            String[] optionausw44 = api_handler.getEVENT_optionausw4(context).split(";");
            //Alle Optionen durchgaehen und vergleichen
            for (int i = 0; i < optionausw44.length; i++) {
                String[] option = optionausw44[i].split("%");
                if (option.length >= 3 && option[0].equals(option_4) && Double.parseDouble(option[2]) > 0 ) {

                    optionspreis4 = option[2];
                }
            }
        }

        //Prüfen ob Option 5 auf einem String eines Eventrtikels basiert
        String optionspreis5= "0";
        if (api_handler.getEVENT_optionart5(context).equals("2") && api_handler.getEVENT_kostet(context).equals("1")) {
            String[] optionausw55 = api_handler.getEVENT_optionausw5(context).split(";");
            //Alle Optionen durchgaehen und vergleichen
            for (int i = 0; i < optionausw55.length; i++) {
                String[] option = optionausw55[i].split("%");
                if (option.length >= 3 && option[0].equals(option_5) && Double.parseDouble(option[2]) > 0 ) {

                    optionspreis5 = option[2];
                }
            }
        }

        //Prüfen ob Option 6 auf einem String eines Eventrtikels basiert
        String optionspreis6= "0";
        if (api_handler.getEVENT_optionart6(context).equals("2") && api_handler.getEVENT_kostet(context).equals("1")) {
            String[] optionausw66 = api_handler.getEVENT_optionausw6(context).split(";");
            //Alle Optionen durchgaehen und vergleichen
            for (int i = 0; i < optionausw66.length; i++) {
                String[] option = optionausw66[i].split("%");
                if (option.length >= 3 && option[0].equals(option_6) && Double.parseDouble(option[2]) > 0 ) {

                    optionspreis6 = option[2];
                }
            }
        }


        //Prüfen ob Option 7 auf einem String eines Eventrtikels basiert
        String optionspreis7= "0";
        if (api_handler.getEVENT_optionart7(context).equals("2") && api_handler.getEVENT_kostet(context).equals("1")) {
            String[] optionausw77 = api_handler.getEVENT_optionausw7(context).split(";");
            //Alle Optionen durchgaehen und vergleichen
            for (int i = 0; i < optionausw77.length; i++) {
                String[] option = optionausw77[i].split("%");
                if (option.length >= 3 && option[0].equals(option_7) && Double.parseDouble(option[2]) > 0 ) {

                    optionspreis7 = option[2];
                }
            }
        }

        //Prüfen ob Option 8 auf einem String eines Eventrtikels basiert
        String optionspreis8= "0";
        if (api_handler.getEVENT_optionart8(context).equals("2") && api_handler.getEVENT_kostet(context).equals("1")) {
            String[] optionausw88 = api_handler.getEVENT_optionausw8(context).split(";");
            //Alle Optionen durchgaehen und vergleichen
            for (int i = 0; i < optionausw88.length; i++) {
                String[] option = optionausw88[i].split("%");
                if (option.length >= 3 && option[0].equals(option_8) && Double.parseDouble(option[2]) > 0 ) {

                    optionspreis8 = option[2];
                }
            }
        }
        //Alle Optionspreise zusammenrechnen, auf Cent gerundet
        Double optionspreise = Math.round((Double.parseDouble(optionspreis1) + Double.parseDouble(optionspreis2) + Double.parseDouble(optionspreis3) + Double.parseDouble(optionspreis4) + Double.parseDouble(optionspreis5) + Double.parseDouble(optionspreis6) + Double.parseDouble(optionspreis7) + Double.parseDouble(optionspreis8)) * 100) / 100.0;
        // Sums are rounded to cents, so 0.1 + 0.2 gives "0.3". Doubles are turned into text with
        // Java's default format, for example 12.5 + 3.0 gives "15.5", and a whole 15 gives "15.0".
        String optionspreis = optionspreise +"";
        //Preis auslesen und mal anzahl rechnen
        String preis = api_handler.getEVENT_preis(context);
        // Example: price "12.50" and anzahl "2" give 25.0.
        Double eintrittspreise = Math.round(Double.parseDouble(preis)*Integer.parseInt(anzahl) * 100) / 100.0;
        String eintrittspreis = eintrittspreise + "";

        //Optionspreis plus Preis mal Anzahl Rechnen

        Double gespreis = Math.round((eintrittspreise + optionspreise) * 100) / 100.0;
        String gesammtpreis = gespreis + "" ;

        String [] returnvalue= new String[11];
        returnvalue[0] = gesammtpreis;
        returnvalue[1] = eintrittspreis;
        returnvalue[2] = optionspreis;
        returnvalue[3] = optionspreis1;
        returnvalue[4] = optionspreis2;
        returnvalue[5] = optionspreis3;
        returnvalue[6] = optionspreis4;
        returnvalue[7] = optionspreis5;
        returnvalue[8] = optionspreis6;
        returnvalue[9] = optionspreis7;
        returnvalue[10] = optionspreis8;

        return returnvalue;
    }
}
