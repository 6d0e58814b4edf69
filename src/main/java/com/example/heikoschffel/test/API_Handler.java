/*
 * Keeps the app's settings and event details in two private SharedPreferences files. The "test"
 * file holds the switches, the API key and detail slots, the notification id and the FCM token;
 * the "event_details" file holds the event values. getfirstrun seeds "test" with defaults once,
 * guarded by the FIRSTRUN flag, and getupdatev17 regenerates only the notification id once,
 * guarded by UPDATEDV17. Every other method reads or writes one key: a getter opens the file
 * through the given Context and returns the stored value or a fixed fallback, and a setter writes
 * one key through a fresh Editor and commits it synchronously.
 */
package com.example.heikoschffel.test;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Each call opens its preference file through the Context it is given, so an instance carries no
 * settings of its own and any number of instances see the same stored values.
 */
public class API_Handler {

    /**
     * Holds whichever file the most recent call opened, "test" or "event_details"; every method
     * assigns it before reading it, so its earlier value is never relied on.
     */
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor editor;
    /**
     * Runs the one-time seeding of the "test" file. Once its commit has succeeded, FIRSTRUN reads
     * false, so later calls skip the branch and change nothing. The declared return type is Void,
     * so the only possible result is null.
     */
    public Void getfirstrun(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        Boolean wert=false;
        // FIRSTRUN falls back to true when the key is missing, which is the case on a fresh
        // install or after the file has been cleared.
        wert = sharedPrefs.getBoolean("FIRSTRUN",true);
        // getBoolean returns a primitive that is boxed into wert, so unboxing it for this
        // comparison never meets null.
        if (wert==true){

            Random r = new Random();
            // nextInt(19999) yields 0 to 19998, so adding 20000 gives a channel from 20000 to
            // 39998; a draw of 0 gives 20000, a draw of 7315 gives 27315 and a draw of 19998 gives
            // 39998.
            int channel = r.nextInt(19999) + 20000;

            // All seeded keys go into this one Editor so a single commit writes them together; if
            // the process ends before the commit, nothing is stored and FIRSTRUN still reads true
            // on the next call.
            SharedPreferences.Editor edit = sharedPrefs.edit();
            // The five message switches and the barcode light, sound, default sound and vibration
            // switches start on, while their getters fall back to false, so before this seeding
            // runs all of them read false.
            edit.putBoolean("MESSAGESENDING1",true);
            edit.putBoolean("MESSAGESENDING2",true);
            edit.putBoolean("MESSAGESENDING3",true);
            edit.putBoolean("MESSAGESENDING4",true);
            edit.putBoolean("MESSAGESENDING5",true);
            edit.putBoolean("BARCODE_LIGHT",true);
            edit.putBoolean("SOUND",true);
            edit.putBoolean("DEFSOUND",true);
            edit.putBoolean("VIBRATION",true);
            // Clearing FIRSTRUN in the same commit as the defaults keeps the seeding from
            // repeating; split across two commits, the defaults could be written with the flag
            // still set, or the flag cleared with no defaults.
            edit.putBoolean("FIRSTRUN",false);
            // API_KEY and API_DETAIL1 to API_DETAIL5 are seeded with the empty string, so after
            // seeding their getters return "" for an unset slot instead of the "Inhalt" fallback;
            // API_KEY1 to API_KEY5 already fall back to "".
            edit.putString("API_KEY","");
            edit.putString("API_KEY1","");
            edit.putString("API_KEY2","");
            edit.putString("API_KEY3","");
            edit.putString("API_KEY4","");
            edit.putString("API_KEY5","");
            edit.putString("API_DETAIL1","");
            edit.putString("API_DETAIL2","");
            edit.putString("API_DETAIL3","");
            edit.putString("API_DETAIL4","");
            edit.putString("API_DETAIL5","");
            // The channel is stored as decimal text, for example 27315 as "27315", because
            // NOTIFYID is read back with getString; a value stored as an int under this key would
            // make getNOTIFYID throw a ClassCastException.
            edit.putString("NOTIFYID",channel+"");
            // commit updates the values in memory and writes the file synchronously on the calling
            // thread, so the defaults are readable and persisted by the time this method returns.
            edit.commit();
        }
        // A Void value can only be null, so this return exists to satisfy the declared type.
        return null;
    }
    /**
     * Applies a one-time change that touches only UPDATEDV17 and NOTIFYID and leaves every other
     * setting as it is. On a fresh install UPDATEDV17 is missing too, so this branch also runs,
     * and whichever of this method and getfirstrun commits last decides the stored NOTIFYID.
     */
    public Void getupdatev17(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        Boolean wert=false;
        // A missing UPDATEDV17 counts as not yet updated, so the branch runs once per install and
        // not again after the commit below.
        wert = sharedPrefs.getBoolean("UPDATEDV17",true);
        if (wert==true){

            Random r = new Random();
            // Same range as in getfirstrun, 20000 to 39998, drawn independently, so the new id has
            // no relation to the old one and can even equal it.
            int channel = r.nextInt(19999) + 20000;

            SharedPreferences.Editor edit = sharedPrefs.edit();
            // The flag and the new id go out in one commit, so the flag is never cleared without
            // the new id being stored, and the reverse.
            edit.putBoolean("UPDATEDV17",false);
            edit.putString("NOTIFYID",channel+"");
            edit.commit();
        }
        return null;
    }


    //
    // HIER FOLGEN ALLE ZUGRIFFSMETHODEN AUF DAS shared preferences objekt
    //


    public String getAPIKEY(Context context){

        // A missing API_KEY yields the literal "Inhalt"; after getfirstrun it yields "" until a
        // key is set, so a caller can see "Inhalt", "" or a stored key.
        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("API_KEY","Inhalt");
        return wert;
    }
    /**
     * The Boolean returned is boxed from getBoolean's primitive result, so it is never null; a
     * missing BARCODE_LIGHT reads false.
     */
    public Boolean getBARCODELIGHT(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        Boolean wert = sharedPrefs.getBoolean("BARCODE_LIGHT",false);
        return wert;
    }
    /**
     * Passing null makes putString remove API_KEY, after which getAPIKEY returns "Inhalt" again
     * rather than the seeded empty string.
     */
    public void setAPIKEY(Context context, String API_KEY){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("API_KEY",API_KEY);
        edit.commit();
    }
    /**
     * putBoolean takes a primitive, so a null value is unboxed and throws a NullPointerException
     * before anything is written; the same holds for every Boolean setter below.
     */
    public void setBARCODELIGHT(Context context, Boolean value){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean("BARCODE_LIGHT",value);
        edit.commit();
    }

    /**
     * The five MESSAGESENDING switches are independent keys with identical getter and setter
     * pairs; each reads false when missing and true after getfirstrun until set otherwise.
     */
    public Boolean getMESSAGESENDING1(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        Boolean wert = sharedPrefs.getBoolean("MESSAGESENDING1",false);
        return wert;
    }
    /**
     * Each setter builds its own Editor and commits just one key, so changing several switches
     * costs one synchronous disk write per call.
     */
    public void setMESSAGESENDING1(Context context, Boolean value){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean("MESSAGESENDING1",value);
        edit.commit();
    }

    /**
     * Keyed by MESSAGESENDING2; the number in the method name and the number in the key string are
     * tied only by being typed the same, so both must change together.
     */
    public Boolean getMESSAGESENDING2(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        Boolean wert = sharedPrefs.getBoolean("MESSAGESENDING2",false);
        return wert;
    }
    public void setMESSAGESENDING2(Context context, Boolean value){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean("MESSAGESENDING2",value);
        edit.commit();
    }

    /**
     * Keyed by MESSAGESENDING3, seeded true by getfirstrun and false when missing.
     */
    public Boolean getMESSAGESENDING3(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        Boolean wert = sharedPrefs.getBoolean("MESSAGESENDING3",false);
        return wert;
    }
    public void setMESSAGESENDING3(Context context, Boolean value){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean("MESSAGESENDING3",value);
        edit.commit();
    }

    /**
     * Keyed by MESSAGESENDING4, with the same fallback and seeding as the other message switches.
     */
    public Boolean getMESSAGESENDING4(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        Boolean wert = sharedPrefs.getBoolean("MESSAGESENDING4",false);
        return wert;
    }
    public void setMESSAGESENDING4(Context context, Boolean value){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean("MESSAGESENDING4",value);
        edit.commit();
    }

    /**
     * Keyed by MESSAGESENDING5, the last of the five switches that getfirstrun seeds.
     */
    public Boolean getMESSAGESENDING5(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        Boolean wert = sharedPrefs.getBoolean("MESSAGESENDING5",false);
        return wert;
    }
    public void setMESSAGESENDING5(Context context, Boolean value){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean("MESSAGESENDING5",value);
        edit.commit();
    }

    /**
     * VIBRATION, SOUND and DEFSOUND follow the same rule as the message switches: false when
     * absent, true once getfirstrun has seeded them.
     */
    public Boolean getVIBRATION(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        Boolean wert = sharedPrefs.getBoolean("VIBRATION",false);
        return wert;
    }
    public void setVIBRATION(Context context, Boolean value){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean("VIBRATION",value);
        edit.commit();
    }

    /**
     * SOUND and DEFSOUND are separate keys; setting one leaves the other unchanged, since nothing
     * here links them.
     */
    public Boolean getSOUND(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        Boolean wert = sharedPrefs.getBoolean("SOUND",false);
        return wert;
    }
    public void setSOUND(Context context, Boolean value){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean("SOUND",value);
        edit.commit();
    }

    public Boolean getDEFSOUND(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        Boolean wert = sharedPrefs.getBoolean("DEFSOUND",false);
        return wert;
    }
    /**
     * Like the other Boolean setters, this commits DEFSOUND alone and throws on a null value
     * before writing.
     */
    public void setDEFSOUND(Context context, Boolean value){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean("DEFSOUND",value);
        edit.commit();
    }

    /**
     * The fallback "Inhalt" is not a number; once getfirstrun or getupdatev17 has run, the value
     * is a decimal string from 20000 to 39998, unless setNOTIFYID has since stored something else.
     */
    public String getNOTIFYID(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("NOTIFYID","Inhalt");
        return wert;
    }
    /**
     * Accepts any string without checking format or range, so the 20000 to 39998 bound holds only
     * for ids written by the two seeding methods; null removes the key and brings back "Inhalt".
     */
    public void setNOTIFYID(Context context, String NOTIFYID){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("NOTIFYID",NOTIFYID);
        edit.commit();
    }

    /**
     * Unlike API_KEY, the slots API_KEY1 to API_KEY5 fall back to the empty string, so an empty
     * result here means either never set or seeded empty, and the two cannot be told apart.
     */
    public String getAPI_KEY1(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("API_KEY1","");
        return wert;
    }
    /**
     * The parameter is named API_KEY in each numbered setter, but only the key string, here
     * API_KEY1, decides which slot receives the value.
     */
    public void setAPI_KEY1(Context context, String API_KEY){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("API_KEY1",API_KEY);
        edit.commit();
    }

    /**
     * Slot API_KEY2, with the same empty fallback as the other numbered slots.
     */
    public String getAPI_KEY2(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("API_KEY2","");
        return wert;
    }
    public void setAPI_KEY2(Context context, String API_KEY){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("API_KEY2",API_KEY);
        edit.commit();
    }

    /**
     * Slot API_KEY3; reading and writing it does not touch the other slots.
     */
    public String getAPI_KEY3(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("API_KEY3","");
        return wert;
    }
    public void setAPI_KEY3(Context context, String API_KEY){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("API_KEY3",API_KEY);
        edit.commit();
    }

    /**
     * Slot API_KEY4, seeded with "" by getfirstrun, which matches its fallback.
     */
    public String getAPI_KEY4(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("API_KEY4","");
        return wert;
    }
    public void setAPI_KEY4(Context context, String API_KEY){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("API_KEY4",API_KEY);
        edit.commit();
    }

    /**
     * Slot API_KEY5, the last numbered key slot; null passed to its setter removes the key and
     * reads back as "".
     */
    public String getAPI_KEY5(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("API_KEY5","");
        return wert;
    }
    public void setAPI_KEY5(Context context, String API_KEY){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("API_KEY5",API_KEY);
        edit.commit();
    }


    /**
     * Event values live in the separate "event_details" file, which neither seeding method writes,
     * so every event getter returns "Inhalt" until the matching setter has stored a value.
     */
    public String getEVENTID(Context context){

        // This key is upper case EVENTID while the other event keys are lower case; keys are
        // case-sensitive, so getter and setter must keep the same spelling.
        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("EVENTID","Inhalt");
        return wert;
    }
    /**
     * Null removes EVENTID and brings back the "Inhalt" fallback; the same null rule holds for
     * every String setter in this file.
     */
    public void setEVENTID(Context context, String EVENTID){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("EVENTID",EVENTID);
        edit.commit();
    }

    /**
     * Every event value is stored as a string; nothing here parses or checks content, so values
     * such as name, tag, zeit, bis and preis come back exactly as the caller passed them.
     */
    public String getEVENT_name(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("name","Inhalt");
        return wert;
    }
    public void setEVENT_name(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("name",value);
        edit.commit();
    }

    /**
     * Keyed by tag in "event_details", independent of zeit and bis.
     */
    public String getEVENT_tag(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("tag","Inhalt");
        return wert;
    }
    public void setEVENT_tag(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("tag",value);
        edit.commit();
    }

    public String getEVENT_zeit(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("zeit","Inhalt");
        return wert;
    }
    public void setEVENT_zeit(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("zeit",value);
        edit.commit();
    }

    /**
     * Keyed by bis; no check here relates it to zeit or tag.
     */
    public String getEVENT_bis(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("bis","Inhalt");
        return wert;
    }
    public void setEVENT_bis(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("bis",value);
        edit.commit();
    }

    /**
     * bezahlt, sperre and bestaetigung are written with putString, so reading these keys anywhere
     * with getBoolean would throw a ClassCastException.
     */
    public String getEVENT_bezahlt(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("bezahlt","Inhalt");
        return wert;
    }
    public void setEVENT_bezahlt(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("bezahlt",value);
        edit.commit();
    }

    public String getEVENT_sperre(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("sperre","Inhalt");
        return wert;
    }
    public void setEVENT_sperre(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("sperre",value);
        edit.commit();
    }

    /**
     * Keyed by bestaetigung, spelled without an umlaut; a caller using another spelling would read
     * the "Inhalt" fallback instead.
     */
    public String getEVENT_bestaetigung(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("bestaetigung","Inhalt");
        return wert;
    }
    public void setEVENT_bestaetigung(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("bestaetigung",value);
        edit.commit();
    }

    /**
     * Keyed by location, the only English event key besides name.
     */
    public String getEVENT_location(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("location","Inhalt");
        return wert;
    }
    public void setEVENT_location(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("location",value);
        edit.commit();
    }

    /**
     * maxanz and maxtermine are kept as text; a caller that needs a number must parse it, and the
     * "Inhalt" fallback will not parse as one.
     */
    public String getEVENT_maxanz(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("maxanz","Inhalt");
        return wert;
    }
    public void setEVENT_maxanz(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("maxanz",value);
        edit.commit();
    }

    public String getEVENT_maxtermine(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("maxtermine","Inhalt");
        return wert;
    }
    public void setEVENT_maxtermine(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("maxtermine",value);
        edit.commit();
    }

    /**
     * optionart1 to optionart8 are eight independent keys; nothing here links an optionart to the
     * optionausw or optionkurz with the same number, so keeping those sets consistent is left to
     * the caller.
     */
    public String getEVENT_optionart1(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionart1","Inhalt");
        return wert;
    }
    /**
     * Each option setter commits only its own slot, so writing all eight means eight synchronous
     * commits, and a read between two of them can see a mix of old and new slots.
     */
    public void setEVENT_optionart1(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionart1",value);
        edit.commit();
    }

    /**
     * Slot optionart2; the pattern repeats unchanged through optionart8.
     */
    public String getEVENT_optionart2(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionart2","Inhalt");
        return wert;
    }
    public void setEVENT_optionart2(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionart2",value);
        edit.commit();
    }

    public String getEVENT_optionart3(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionart3","Inhalt");
        return wert;
    }
    public void setEVENT_optionart3(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionart3",value);
        edit.commit();
    }

    public String getEVENT_optionart4(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionart4","Inhalt");
        return wert;
    }
    public void setEVENT_optionart4(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionart4",value);
        edit.commit();
    }

    public String getEVENT_optionart5(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionart5","Inhalt");
        return wert;
    }
    public void setEVENT_optionart5(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionart5",value);
        edit.commit();
    }

    public String getEVENT_optionart6(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionart6","Inhalt");
        return wert;
    }
    public void setEVENT_optionart6(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionart6",value);
        edit.commit();
    }

    public String getEVENT_optionart7(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionart7","Inhalt");
        return wert;
    }
    public void setEVENT_optionart7(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionart7",value);
        edit.commit();
    }

    public String getEVENT_optionart8(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionart8","Inhalt");
        return wert;
    }
    public void setEVENT_optionart8(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionart8",value);
        edit.commit();
    }

    /**
     * optionausw1 to optionausw8 follow the same scheme: string values, "Inhalt" when missing, one
     * commit per setter call.
     */
    public String getEVENT_optionausw1(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionausw1","Inhalt");
        return wert;
    }
    public void setEVENT_optionausw1(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionausw1",value);
        edit.commit();
    }

    /**
     * Slot optionausw2; writing it leaves the optionart and optionkurz slots with the same number
     * unchanged.
     */
    public String getEVENT_optionausw2(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionausw2","Inhalt");
        return wert;
    }
    public void setEVENT_optionausw2(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionausw2",value);
        edit.commit();
    }

    public String getEVENT_optionausw3(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionausw3","Inhalt");
        return wert;
    }
    public void setEVENT_optionausw3(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionausw3",value);
        edit.commit();
    }

    public String getEVENT_optionausw4(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionausw4","Inhalt");
        return wert;
    }
    public void setEVENT_optionausw4(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionausw4",value);
        edit.commit();
    }

    /**
     * Slot optionausw5, still in "event_details" like the rest of the option sets.
     */
    public String getEVENT_optionausw5(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionausw5","Inhalt");
        return wert;
    }
    public void setEVENT_optionausw5(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionausw5",value);
        edit.commit();
    }

    public String getEVENT_optionausw6(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionausw6","Inhalt");
        return wert;
    }
    public void setEVENT_optionausw6(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionausw6",value);
        edit.commit();
    }

    public String getEVENT_optionausw7(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionausw7","Inhalt");
        return wert;
    }
    public void setEVENT_optionausw7(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionausw7",value);
        edit.commit();
    }

    /**
     * Slot optionausw8, the last of this set.
     */
    public String getEVENT_optionausw8(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionausw8","Inhalt");
        return wert;
    }
    public void setEVENT_optionausw8(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionausw8",value);
        edit.commit();
    }






    /**
     * optionkurz1 to optionkurz8 form the third numbered set; the slot number appears in both the
     * method name and the key string, and only the key string counts.
     */
    public String getEVENT_optionkurz1(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionkurz1","Inhalt");
        return wert;
    }
    public void setEVENT_optionkurz1(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionkurz1",value);
        edit.commit();
    }

    public String getEVENT_optionkurz2(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionkurz2","Inhalt");
        return wert;
    }
    public void setEVENT_optionkurz2(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionkurz2",value);
        edit.commit();
    }

    public String getEVENT_optionkurz3(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionkurz3","Inhalt");
        return wert;
    }
    public void setEVENT_optionkurz3(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionkurz3",value);
        edit.commit();
    }

    /**
     * Slot optionkurz4, returning "Inhalt" until its setter has run.
     */
    public String getEVENT_optionkurz4(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionkurz4","Inhalt");
        return wert;
    }
    public void setEVENT_optionkurz4(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionkurz4",value);
        edit.commit();
    }

    public String getEVENT_optionkurz5(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionkurz5","Inhalt");
        return wert;
    }
    public void setEVENT_optionkurz5(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionkurz5",value);
        edit.commit();
    }

    public String getEVENT_optionkurz6(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionkurz6","Inhalt");
        return wert;
    }
    public void setEVENT_optionkurz6(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionkurz6",value);
        edit.commit();
    }

    public String getEVENT_optionkurz7(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionkurz7","Inhalt");
        return wert;
    }
    public void setEVENT_optionkurz7(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionkurz7",value);
        edit.commit();
    }

    public String getEVENT_optionkurz8(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("optionkurz8","Inhalt");
        return wert;
    }
    /**
     * Eighth and last optionkurz slot, matching the eight optionart and eight optionausw slots.
     */
    public void setEVENT_optionkurz8(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("optionkurz8",value);
        edit.commit();
    }


    /**
     * kostet and preis are separate keys; storing one does not change the other, and each returns
     * "Inhalt" until set.
     */
    public String getEVENT_kostet(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("kostet","Inhalt");
        return wert;
    }
    public void setEVENT_kostet(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("kostet",value);
        edit.commit();
    }

    /**
     * The preis value is text, so any currency or decimal format is whatever the caller stored.
     */
    public String getEVENT_preis(Context context){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("preis","Inhalt");
        return wert;
    }
    public void setEVENT_preis(Context context, String value){

        sharedPrefs = context.getSharedPreferences("event_details",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("preis",value);
        edit.commit();
    }


    /**
     * API_DETAIL1 to API_DETAIL5 sit in the "test" file beside the key slots; their fallback is
     * "Inhalt", but getfirstrun seeds them with "", so after first run an unset detail reads as
     * the empty string.
     */
    public String getAPI_DETAIL1(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("API_DETAIL1","Inhalt");
        return wert;
    }
    /**
     * Writes to "test", not "event_details", so the detail slots share a file with the switches
     * and keys rather than with the event values.
     */
    public void setAPI_DETAIL1(Context context, String API_DETAIL){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("API_DETAIL1",API_DETAIL);
        edit.commit();
    }

    public String getAPI_DETAIL2(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("API_DETAIL2","Inhalt");
        return wert;
    }
    public void setAPI_DETAIL2(Context context, String API_DETAIL){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("API_DETAIL2",API_DETAIL);
        edit.commit();
    }

    /**
     * Slot API_DETAIL3, independent of API_KEY3 even though the numbers match.
     */
    public String getAPI_DETAIL3(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("API_DETAIL3","Inhalt");
        return wert;
    }
    public void setAPI_DETAIL3(Context context, String API_DETAIL){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("API_DETAIL3",API_DETAIL);
        edit.commit();
    }

    public String getAPI_DETAIL4(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("API_DETAIL4","Inhalt");
        return wert;
    }
    public void setAPI_DETAIL4(Context context, String API_DETAIL){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("API_DETAIL4",API_DETAIL);
        edit.commit();
    }

    /**
     * Fifth detail slot; null passed to its setter removes the key, and the getter then returns
     * "Inhalt", not the seeded empty string.
     */
    public String getAPI_DETAIL5(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("API_DETAIL5","Inhalt");
        return wert;
    }
    public void setAPI_DETAIL5(Context context, String API_DETAIL){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("API_DETAIL5",API_DETAIL);
        edit.commit();
    }



    /**
     * FCM_Token falls back to the empty string and is not seeded by getfirstrun, so an empty
     * result means no token has been stored or an empty one was.
     */
    public String getFCM_Token(Context context){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        String wert = sharedPrefs.getString("FCM_Token","");
        return wert;
    }
    /**
     * Replaces any earlier token in one synchronous commit; passing null removes the key, after
     * which getFCM_Token returns the empty string.
     */
    public void setFCM_Token(Context context, String FCM_Token){

        sharedPrefs = context.getSharedPreferences("test",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("FCM_Token",FCM_Token);
        edit.commit();
    }

}
