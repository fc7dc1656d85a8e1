package com.lorriria.nt.ability.plugin.game;

/**
 * The game environment the app runs against ("" for the default).
 */
public class FlowGame {
    private static String sGameEnv = "";

    public static void setGameEnv(String gameEnv) {
        sGameEnv = gameEnv;
    }
}
