package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Routes events to subscribers by the exact event type. Events published before the first
 * enablePublishingAndFlushPending() call are held back.
 */
@SuppressWarnings({"JavadocReference", "WeakerAccess"})
class EventBus implements Publisher, Subscriber {
  // Subscribers per event type.
  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap =
      new HashMap<>();

  // Events published before enablePublishingAndFlushPending() is called; null afterwards.
  @GuardedBy("this")
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

  // Used only by the two-argument subscribe.
  private final Executor defaultExecutor;

  EventBus(Executor executor) {
    this.defaultExecutor = executor;
  }

  /**
   * Hands the event to every subscriber registered for its type, each on its own executor. Until
   * the pending events have been flushed, the event is queued instead.
   */
  @Override
  public void publish(Event<?> event) {
    // A null event throws here, before anything is queued.
    Preconditions.checkNotNull(event);
    // Mutating the pending queue is within synchronized block.
    synchronized (this) {
      // A non-null queue means it has not been flushed yet. Checking it under the lock means each
      // event is either queued or delivered, never dropped during a flush.
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }
    // Iterating the live view is weakly consistent: a handler added or removed during the loop may
    // or may not receive this event.
    for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
      // Handlers are dispatched outside the lock. Iterating a ConcurrentHashMap view tolerates
      // concurrent subscribe or unsubscribe without throwing.
      entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
    }
  }

  /**
   * Given an event type, will return all subscribers. It is the caller's responsibility to
   * invoke every returned subscriber.
   */
  private Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
    synchronized (this) {
      // Lookup uses equals on the Class key, so a handler registered for a supertype gets no
      // subtype events.
      Map<EventHandler<Object>, Executor> subscribers = handlerMap.get(event.getType());
      // This returns the live entry view, not a copy.
      return subscribers == null ? Collections.emptySet() : subscribers.entrySet();
    }
  }

  /**
   * Adds a subscriber to listen to events of a particular type.
   *
   * @param type      the type of event that the subscriber wants to listen to.
   * @param executor  the executor on which the handler should be invoked.
   * @param handler   the method that should be called when the specified event type occurs.
   * @param <T>       the type that the handler expects.
   */
  @Override
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);
    // Inner maps are created on first use. unsubscribe removes them again once they are empty.
    if (!handlerMap.containsKey(type)) {
      handlerMap.put(type, new ConcurrentHashMap<>());
    }

    //noinspection unchecked
    handlerMap.get(type).put((EventHandler<Object>) handler, executor);
  }

  /**
   * Adds a subscriber to listen to events of a particular type, using the default executor.
   *
   * @param type    the type of event that the subscriber wants to listen to.
   * @param handler the method that should be called when the specified event type occurs.
   * @param <T>     the type that the handler expects.
   */
  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, defaultExecutor, handler);
  }

  // Removing an unknown type or handler does nothing. A type left without handlers is dropped, so
  // handlerMap only keys types that have subscribers.
  @Override
  public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);

    if (!handlerMap.containsKey(type)) {
      return;
    }

    ConcurrentHashMap<EventHandler<Object>, Executor> handlers =
        handlerMap.get(type);
    // Cast is unfortunate, but safe. Type is wide to put into map.
    handlers.remove((EventHandler<Object>) handler);
    if (handlers.isEmpty()) {
      handlerMap.remove(type);
    }
  }

  /**
   * Delivers all events queued so far to their subscribers; events published afterwards are
   * delivered directly.
   */
  void enablePublishingAndFlushPending() {
    Queue<Event<?>> pendingEventsCopy;
    synchronized (this) {
      if (pendingEvents != null) {
        pendingEventsCopy = pendingEvents;
        // The swap to null is one-way, so a second call finds null and does nothing.
        pendingEvents = null;
      } else {
        pendingEventsCopy = null;
      }
    }

    // Drain the queue outside of synchronized block.
    if (pendingEventsCopy != null) {
      // The copy is only reachable from here after the swap, so iterating it without the lock is
      // fine.
      for (Event<?> event : pendingEventsCopy) {
        // pendingEvents is already null here, so publish delivers directly instead of requeueing.
        // Events are submitted in queue order, but their executors decide the run order.
        publish(event);
      }
    }
  }
}
