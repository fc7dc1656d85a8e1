package com.lorriria.util;

import com.google.gson.Gson;

public class JsonUtil {
    /**
     * The object as JSON; an object Gson cannot write (such as a Retrofit Response, which holds
     * reflection types) gives its toString().
     */
    public static String stringify(Object object) {
        try {
            return new Gson().toJson(object);
        } catch (RuntimeException e) {
            return String.valueOf(object);
        }
    }
}
