/*
 * Keeps a list of listeners per event type and hands each event the mesh service reports to the
 * listeners of that type; doInit starts the service with this hub as its sink, and doDestroy stops
 * it. Registration and lookup share one lock, while delivery runs outside it over copy-on-write
 * lists, so a listener may add or remove listeners during delivery without blocking or breaking
 * the loop.
 */
package com.example.r01lib;

import android.app.Application;

import com.telink.util.Event;
import com.telink.util.EventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event hub and starter of the mesh service: every event the service reports goes to the listeners
 * registered for its type.
 */
public class TelinkUtil implements EventListener<String> {
    private final Map<String, List<EventListener<String>>> listeners = new HashMap<>();

    public TelinkUtil(Application application) {
    }

    public synchronized void addEventListener(String type, EventListener<String> listener) {
        if (!listeners.containsKey(type)) {
            listeners.put(type, new CopyOnWriteArrayList<EventListener<String>>());
        }
        // The same listener added twice to one type is called twice for each event.
        listeners.get(type).add(listener);
    }

    /** Removes the listener from every type. */
    public synchronized void removeEventListener(EventListener<String> listener) {
        for (List<EventListener<String>> typeListeners : listeners.values()) {
            typeListeners.remove(listener);
        }
    }

    /** Starts the service, which then reports EVENT_SERVICE_CONNECTED. */
    public void doInit() {
        TelinkLightService.start(this);
    }

    public void doDestroy() {
        TelinkLightService.stop();
    }

    @Override
    public void performed(Event<String> event) {
        List<EventListener<String>> typeListeners;
        synchronized (this) {
            typeListeners = listeners.get(event.getType());
        }
        // Events whose type has no list are dropped.
        if (typeListeners != null) {
            for (EventListener<String> listener : typeListeners) {
                listener.performed(event);
            }
        }
    }
}
