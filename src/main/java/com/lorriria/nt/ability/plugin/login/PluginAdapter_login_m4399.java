package com.lorriria.nt.ability.plugin.login;

/**
 * 4399 login; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_login_m4399 extends PluginAdapter_login_base {
    public PluginAdapter_login_m4399() {
        classPath2CheckEnabled = "cn.m4399.operate.OperateCenter";
        name = "m4399";
        version = "1.0.0";
        apiList.add("login");
    }
}
