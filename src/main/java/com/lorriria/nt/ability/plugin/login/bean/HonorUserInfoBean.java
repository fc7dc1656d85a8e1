package com.lorriria.nt.ability.plugin.login.bean;

/**
 * The honor account that a login gives to JavaScript.
 */
public class HonorUserInfoBean {
    public String token;
    public String openid;
    public String unionId;
    public String displayName;

    public HonorUserInfoBean(String token, String openid, String unionId, String displayName) {
        this.token = token;
        this.openid = openid;
        this.unionId = unionId;
        this.displayName = displayName;
    }
}
