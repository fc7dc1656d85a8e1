/*
 * Declares plugin "game", its two adapters and the JSON shapes of each API's options and result.
 * PluginMgr.invoke parses a call's opt into the Opt_ class of the chosen method with Gson, and the
 * adapter's answer goes back to JavaScript serialized from a Result_ class. Every Result_ class
 * carries only the status field it inherits from Result.
 */
package com.lorriria.nt.ability.plugin.game;

import com.lorriria.nt.ability.Plugin;

import java.util.ArrayList;

/**
 * Plugin "game": the cocos adapter relays calls to the game side over RootView.emitter, the rn
 * adapter restarts the screen and reports React's load.
 */
public class Plugin_game extends Plugin<Plugin_game.Config> {

    public static class Config {
    }

    {
        name = "game";
        version = "1.0.0";
        // The plugin's own list; PluginMgr.invoke checks the adapter's apiList, so listing a name
        // here alone does not make it callable.
        apiList.add("restart");
        apiList.add("toCocos");
        apiList.add("showFloatView");
        apiList.add("hideFloatView");
        apiList.add("showReactView");
        apiList.add("hideReactView");
        apiList.add("showLoadingView");
        apiList.add("hideLoadingView");
        apiList.add("loadGame");
        apiList.add("exitGame");
        apiList.add("updateProgressAndState");
        apiList.add("findView");
        apiList.add("rnLoadSuccess");
        apiList.add("setFlagSecure");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList prepared) {
        super.onPrepareAdapters2Register(prepared);
        // Order matters: getAdapter returns the first adapter with a matching name, and enabled
        // adapters get lifecycle events and back presses cocos first.
        prepared.add(new PluginAdapter_game_cocos());
        prepared.add(new PluginAdapter_game_rn());
    }

    /**
     * A message of the game side sent on to React: type "J2N" and the message text.
     */
    public static class ChlDataBean {
        public String type;
        public String data;

        public ChlDataBean(String type, String data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Every result of this plugin: status 1 when the call was carried out.
     */
    public static class Result {
        /**
         * Gson serializes fields whatever their access, so this package-private field still
         * reaches JavaScript as "status"; a null status is left out of the JSON.
         */
        Integer status;

        public Result(Integer status) {
            this.status = status;
        }
    }

    public static class Opt_restart {
        /**
         * Gson fills these public fields from the opt JSON; any key left out stays null.
         */
        public String restartClass;
        public String gameId;
        /** Passed on to the restarted activity as the extra "changeLang". */
        public String changeLang;
    }

    /**
     * Result_ classes only pass their status up; a new one needs a constructor calling super like
     * these.
     */
    public static class Result_restart extends Result {
        public Result_restart(Integer status) {
            super(status);
        }
    }

    public static class Opt_toCocos {
        public String message;
    }

    public static class Result_toCoCos extends Result {
        public Result_toCoCos(Integer status) {
            super(status);
        }
    }

    /**
     * Empty option classes accept any opt object, since Gson ignores keys with no matching field.
     */
    public static class Opt_showFloatView {
    }

    public static class Result_showFloatView extends Result {
        public Result_showFloatView(Integer status) {
            super(status);
        }
    }

    public static class Opt_hideFloatView {
    }

    public static class Result_hideFloatView extends Result {
        public Result_hideFloatView(Integer status) {
            super(status);
        }
    }

    public static class Opt_showReactView {
    }

    public static class Result_showReactView extends Result {
        public Result_showReactView(Integer status) {
            super(status);
        }
    }

    public static class Opt_hideReactView {
    }

    public static class Result_hideReactView extends Result {
        public Result_hideReactView(Integer status) {
            super(status);
        }
    }

    public static class Opt_showLoadingView {
    }

    public static class Result_showLoadingView extends Result {
        public Result_showLoadingView(Integer status) {
            super(status);
        }
    }

    public static class Opt_hideLoadingView {
    }

    public static class Result_hideLoadingView extends Result {
        public Result_hideLoadingView(Integer status) {
            super(status);
        }
    }

    public static class Opt_loadGame {
        public String content;
    }

    public static class Result_loadGame extends Result {
        public Result_loadGame(Integer status) {
            super(status);
        }
    }

    public static class Opt_exitGame {
    }

    public static class Result_exitGame extends Result {
        public Result_exitGame(Integer status) {
            super(status);
        }
    }

    public static class Opt_updateProgressAndState {
        /**
         * Primitive fields keep their defaults when absent from opt, so {"progress": 50} gives
         * progress 50, repair false and desc null.
         */
        public int progress;
        public String desc;
        public boolean repair;
    }

    public static class Result_updateProgressAndState extends Result {
        public Result_updateProgressAndState(Integer status) {
            super(status);
        }
    }

    public static class Opt_findView {
        /**
         * Stays 0 when opt has no reactTag.
         */
        public int reactTag;
    }

    public static class Result_findView extends Result {
        public Result_findView(Integer status) {
            super(status);
        }
    }

    /**
     * Options of the rnLoadSuccess API, whose name equals Core.RN_LOAD_SUCCESS; nothing is read
     * from opt.
     */
    public static class Opt_rnLoadSuccess {
    }

    public static class Result_rnLoadSuccess extends Result {
        public Result_rnLoadSuccess(Integer status) {
            super(status);
        }
    }

    /**
     * Like the other empty options, any opt object is accepted here.
     */
    public static class Opt_setFlagSecure {
    }

    public static class Result_setFlagSecure extends Result {
        public Result_setFlagSecure(Integer status) {
            super(status);
        }
    }
}
