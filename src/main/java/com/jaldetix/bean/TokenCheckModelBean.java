package com.jaldetix.bean;

/**
 * The backend's answer to a login by app id; status 0 is a valid user token.
 */
public class TokenCheckModelBean {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public String openId;
        public String signature;
        public String timestamp;
    }
}
