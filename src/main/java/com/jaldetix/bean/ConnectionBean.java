package com.jaldetix.bean;

/**
 * A message between native and the game: {"event": "...", "data": ...}.
 */
public class ConnectionBean {
    public String event;
    public Object data;
}
