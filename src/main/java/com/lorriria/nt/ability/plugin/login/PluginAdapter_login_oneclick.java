package com.lorriria.nt.ability.plugin.login;

/**
 * One-click phone number login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_oneclick extends PluginAdapter_login_base {
    public PluginAdapter_login_oneclick() {
        classPath2CheckEnabled = "com.mobile.auth.gatewayauth.PhoneNumberAuthHelper";
        name = "oneclick";
        version = "1.0.0";
        apiList.add("login");
    }
}
