/*
 * Maps each event name to its list of listeners; registration and removal lock the emitter, while
 * emit locks only to copy the list.
 */
package com.lorriria.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named events: emit calls each listener of the event in the order it was added, on the caller's
 * thread.
 */
public class Emitter {
    public interface Listener<T> {
        void onEvent(String event, T data, Emitter context);
    }

    private final Map<String, List<Listener>> mListeners = new HashMap<>();

    /**
     * Returns this so registrations can be chained.
     */
    public synchronized Emitter on(String event, Listener listener) {
        mListeners.computeIfAbsent(event, key -> new ArrayList<>()).add(listener);
        return this;
    }

    public void emit(String event) {
        emit(event, null);
    }

    @SuppressWarnings("unchecked")
    public void emit(String event, Object data) {
        List<Listener> listeners;
        // Listeners run on a copy outside the lock, so one may register or remove listeners
        // without deadlock and without changing the current emit; an unknown event reaches nobody.
        synchronized (this) {
            listeners = new ArrayList<>(mListeners.getOrDefault(event, new ArrayList<>()));
        }
        for (Listener listener : listeners) {
            listener.onEvent(event, data, this);
        }
    }

    public synchronized void offAll() {
        mListeners.clear();
    }

    public synchronized void offAll(String event) {
        mListeners.remove(event);
    }
}
