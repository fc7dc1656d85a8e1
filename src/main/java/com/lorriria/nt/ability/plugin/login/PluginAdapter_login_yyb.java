package com.lorriria.nt.ability.plugin.login;

/**
 * YSDK login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_yyb extends PluginAdapter_login_base {
    public PluginAdapter_login_yyb() {
        classPath2CheckEnabled = "com.tencent.ysdk.api.YSDKApi";
        name = "yyb";
        version = "1.0.0";
        apiList.add("login");
    }
}
