package com.jaldetix.bean;

/**
 * The backend's game info: the game's url and, when the call is accepted, the app id in data.
 */
public class InitBean {
    public String url;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String appId;
    }
}
