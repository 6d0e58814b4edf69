package com.example.heikoschffel.test;

import android.os.Environment;

public class CheckForSDCard {
    //Check If SD Card is present or not method
    public static boolean isSDCardPresent() {
        boolean ret=false;
        // Only the fully mounted state counts; read-only or shared storage returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ret =true;
        }
        return ret;
    }
}
