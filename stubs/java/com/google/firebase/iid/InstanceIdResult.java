// Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult (not served by any registry here).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
