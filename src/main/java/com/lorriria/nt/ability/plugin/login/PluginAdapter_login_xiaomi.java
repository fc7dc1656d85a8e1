package com.lorriria.nt.ability.plugin.login;

/**
 * Xiaomi game center login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_xiaomi extends PluginAdapter_login_base {
    public PluginAdapter_login_xiaomi() {
        classPath2CheckEnabled = "com.xiaomi.gamecenter.sdk.MiCommplatform";
        name = "xiaomi";
        version = "1.0.0";
        apiList.add("login");
    }
}
