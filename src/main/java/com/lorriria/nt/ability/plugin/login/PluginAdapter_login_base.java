package com.lorriria.nt.ability.plugin.login;

import com.lorriria.nt.ability.PluginAdapter;

/**
 * The base of the login plugin's channel adapters.
 */
public abstract class PluginAdapter_login_base extends PluginAdapter<Plugin_login> {
}
