package com.lorriria.nt.ability.plugin.login;

/**
 * x7sy login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_x7sy extends PluginAdapter_login_base {
    public PluginAdapter_login_x7sy() {
        classPath2CheckEnabled = "com.smwl.smsdk.app.SMPlatformManager";
        name = "x7sy";
        version = "1.0.0";
        apiList.add("login");
    }
}
