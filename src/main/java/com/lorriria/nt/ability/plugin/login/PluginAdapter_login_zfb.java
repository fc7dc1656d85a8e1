package com.lorriria.nt.ability.plugin.login;

/**
 * Alipay login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_zfb extends PluginAdapter_login_base {
    public PluginAdapter_login_zfb() {
        classPath2CheckEnabled = "com.alipay.sdk.app.AuthTask";
        name = "zfb";
        version = "1.0.0";
        apiList.add("login");
    }
}
