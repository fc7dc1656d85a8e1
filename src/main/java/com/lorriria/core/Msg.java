package com.lorriria.core;

/**
 * A failure sent back to JavaScript: a code (usually a text such as "vivo_ad_init_failed") and a
 * message.
 */
public class Msg {
    public String code;
    public String message;

    public Msg(String code) {
        this(code, "");
    }

    public Msg(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
