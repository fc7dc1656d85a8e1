package com.lorriria.nt.ability.plugin.login;

/**
 * VK login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_vk extends PluginAdapter_login_base {
    public PluginAdapter_login_vk() {
        classPath2CheckEnabled = "com.vk.api.sdk.VK";
        name = "vk";
        version = "1.0.0";
        apiList.add("login");
    }
}
