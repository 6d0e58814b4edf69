// Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (not served by any registry here): the
// driver of Google Play's scheduler, a host service that is not rebuilt.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    public GooglePlayDriver(Context context) {
    }
}
