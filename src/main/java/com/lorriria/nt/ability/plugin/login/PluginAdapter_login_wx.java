package com.lorriria.nt.ability.plugin.login;

/**
 * WeChat login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_wx extends PluginAdapter_login_base {
    public PluginAdapter_login_wx() {
        classPath2CheckEnabled = "com.tencent.mm.opensdk.openapi.WXAPIFactory";
        name = "wx";
        version = "1.0.0";
        apiList.add("login");
    }
}
