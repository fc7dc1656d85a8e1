package com.lorriria.core;

/**
 * The app-wide event bus and the names of its framework events.
 */
public class Core {
    /** Data: {"version": String, "force": boolean}; React sends it as a callNative type. */
    public static final String ON_UPDATE_BUNDLE = "onUpdateBundle";
    public static final String RN_LOAD_SUCCESS = "rnLoadSuccess";

    public static final Emitter emitter = new Emitter();
}
