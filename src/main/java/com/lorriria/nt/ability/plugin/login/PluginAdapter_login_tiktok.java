package com.lorriria.nt.ability.plugin.login;

/**
 * TikTok login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_tiktok extends PluginAdapter_login_base {
    public PluginAdapter_login_tiktok() {
        classPath2CheckEnabled = "com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory";
        name = "tiktok";
        version = "1.0.0";
        apiList.add("login");
    }
}
