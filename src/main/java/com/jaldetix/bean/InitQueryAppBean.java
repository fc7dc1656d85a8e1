/*
 * Wraps the app config's data; FlowMgr keeps it and ReactBase passes its app token to React pages.
 */
package com.jaldetix.bean;

/**
 * The backend's app config.
 */
public class InitQueryAppBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String appToken;

        public String getAppToken() {
            return appToken;
        }
    }
}
