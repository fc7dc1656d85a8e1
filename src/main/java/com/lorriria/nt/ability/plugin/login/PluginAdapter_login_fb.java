package com.lorriria.nt.ability.plugin.login;

/**
 * Facebook login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_fb extends PluginAdapter_login_base {
    public PluginAdapter_login_fb() {
        classPath2CheckEnabled = "com.facebook.login.LoginManager";
        name = "fb";
        version = "1.0.0";
        apiList.add("login");
    }
}
