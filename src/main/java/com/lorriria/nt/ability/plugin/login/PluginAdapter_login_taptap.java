package com.lorriria.nt.ability.plugin.login;

/**
 * TapTap login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_taptap extends PluginAdapter_login_base {
    public PluginAdapter_login_taptap() {
        classPath2CheckEnabled = "com.taptap.sdk.TapLoginHelper";
        name = "taptap";
        version = "1.0.0";
        apiList.add("login");
    }
}
