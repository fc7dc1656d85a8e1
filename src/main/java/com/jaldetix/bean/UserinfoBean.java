package com.jaldetix.bean;

/**
 * The user that React's login sends; the backend's app id, openId, signature and timestamp are
 * added before it goes to the game.
 */
public class UserinfoBean {
    private String platform;
    private String token;
    private String appId;
    private String openId;
    private String signature;
    private String timestamp;

    public String getPlatform() {
        return platform;
    }

    public String getToken() {
        return token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
