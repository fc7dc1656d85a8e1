package com.lorriria.nt.ability.plugin.login;

/**
 * 233 login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_ersansan extends PluginAdapter_login_base {
    public PluginAdapter_login_ersansan() {
        classPath2CheckEnabled = "com.meta.android.mpg.cm.MetaApi";
        name = "ersansan";
        version = "1.0.0";
        apiList.add("login");
    }
}
