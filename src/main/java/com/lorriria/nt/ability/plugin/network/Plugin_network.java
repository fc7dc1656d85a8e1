package com.lorriria.nt.ability.plugin.network;

import com.lorriria.nt.ability.Plugin;

/**
 * The network plugin; the game adapters name it as their plugin type.
 */
public class Plugin_network extends Plugin<Object> {
}
