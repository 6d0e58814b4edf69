// Stand-in for Firebase's com.google.firebase.events.EventHandler (not served by any registry here).
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
