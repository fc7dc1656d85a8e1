package com.lorriria.nt.ability.plugin.login;

/**
 * Twitter login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_twitter extends PluginAdapter_login_base {
    public PluginAdapter_login_twitter() {
        classPath2CheckEnabled = "com.twitter.sdk.android.core.Twitter";
        name = "twitter";
        version = "1.0.0";
        apiList.add("login");
    }
}
