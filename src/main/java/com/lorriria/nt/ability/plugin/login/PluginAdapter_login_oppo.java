package com.lorriria.nt.ability.plugin.login;

/**
 * OPPO game center login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_oppo extends PluginAdapter_login_base {
    public PluginAdapter_login_oppo() {
        classPath2CheckEnabled = "com.nearme.game.sdk.GameCenterSDK";
        name = "oppo";
        version = "1.0.0";
        apiList.add("login");
    }
}
