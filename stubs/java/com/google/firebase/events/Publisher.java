// Stand-in for Firebase's com.google.firebase.events.Publisher (not served by any registry here).
package com.google.firebase.events;

public interface Publisher {
    void publish(Event<?> event);
}
