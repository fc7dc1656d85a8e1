package com.lorriria.nt.ability.communication;

import com.google.gson.JsonObject;

/**
 * One message on a channel: {"event": "...", "data": {...}}.
 */
public class Body {
    public String event;
    public JsonObject data;

    public Body(String event, JsonObject data) {
        this.event = event;
        this.data = data;
    }
}
