package com.lorriria.nt.ability.plugin.login;

/**
 * Google login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_google extends PluginAdapter_login_base {
    public PluginAdapter_login_google() {
        classPath2CheckEnabled = "com.google.android.gms.auth.api.signin.GoogleSignIn";
        name = "google";
        version = "1.0.0";
        apiList.add("login");
    }
}
