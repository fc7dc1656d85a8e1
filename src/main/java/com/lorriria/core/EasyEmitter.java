/*
 * Keeps listeners in a copy-on-write list, so emit walks a snapshot: listeners added or removed
 * during an emit take effect from the next one, and a listener added twice runs twice.
 */
package com.lorriria.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One unnamed event: emit hands the data to every listener.
 */
public class EasyEmitter<T> {
    public abstract static class Listener<T> {
        protected abstract void onHandler(T data);
    }

    private final List<Listener<T>> mListeners = new CopyOnWriteArrayList<>();

    public void on(Listener<T> listener) {
        mListeners.add(listener);
    }

    public void off(Listener<T> listener) {
        mListeners.remove(listener);
    }

    public void emit(T data) {
        for (Listener<T> listener : mListeners) {
            listener.onHandler(data);
        }
    }
}
