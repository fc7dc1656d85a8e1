package com.lorriria.nt.ability.plugin.login;

/**
 * Meizu game center login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_meizu extends PluginAdapter_login_base {
    public PluginAdapter_login_meizu() {
        classPath2CheckEnabled = "com.meizu.gamesdk.online.core.MzGameCenterPlatform";
        name = "meizu";
        version = "1.0.0";
        apiList.add("login");
    }
}
