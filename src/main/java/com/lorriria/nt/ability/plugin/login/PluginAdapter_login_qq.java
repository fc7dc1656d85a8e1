package com.lorriria.nt.ability.plugin.login;

/**
 * QQ login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_qq extends PluginAdapter_login_base {
    public PluginAdapter_login_qq() {
        classPath2CheckEnabled = "com.tencent.tauth.Tencent";
        name = "qq";
        version = "1.0.0";
        apiList.add("login");
    }
}
