package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EventBusTest {

    @Test
    public void eventsAreHeldUntilEnabledThenDeliveredByExactType() {
        List<Object> got = new ArrayList<>();
        EventBus bus = new EventBus(Runnable::run);
        EventHandler<String> texts = e -> got.add(e.getPayload());
        bus.subscribe(String.class, texts);
        bus.subscribe(Integer.class, e -> got.add(e.getPayload()));
        bus.publish(new Event<>(String.class, "früh"));
        bus.publish(new Event<>(Integer.class, 1));
        assertTrue(got.isEmpty());
        bus.enablePublishingAndFlushPending();
        assertEquals(Arrays.asList("früh", 1), got);
        bus.publish(new Event<>(CharSequence.class, "anderer Typ"));
        bus.unsubscribe(String.class, texts);
        bus.publish(new Event<>(String.class, "abgemeldet"));
        bus.publish(new Event<>(Integer.class, 2));
        assertEquals(Arrays.asList("früh", 1, 2), got);
    }
}
