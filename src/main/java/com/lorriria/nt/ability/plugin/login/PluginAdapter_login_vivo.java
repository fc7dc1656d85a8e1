package com.lorriria.nt.ability.plugin.login;

/**
 * vivo union login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_vivo extends PluginAdapter_login_base {
    public PluginAdapter_login_vivo() {
        classPath2CheckEnabled = "com.vivo.unionsdk.open.VivoUnionSDK";
        name = "vivo";
        version = "1.0.0";
        apiList.add("login");
    }
}
