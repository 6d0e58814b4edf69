// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage (not served by any registry here):
// a push message's data map.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
