/*
 * Turns calls from the React Native side into events on the static, shared RootView.emitter, and
 * relays events from the cocos layer back out through this adapter. Each action method except
 * findView emits one event, carrying the calling activity and the relevant option fields where the
 * event takes them, and then reports success with 1 at once. That 1 only means the event was
 * emitted; it does not wait for any listener to act. findView works differently: it queues work on
 * the React Native UI manager and answers from inside that work, after the view has been resolved.
 */
package com.lorriria.nt.ability.plugin.game;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.lorriria.core.Callback;
import com.lorriria.core.Emitter;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.game.Plugin_game.*;
import com.lorriria.nt.ability.plugin.network.Plugin_network;
import com.lorriria.view.RootView;
import com.lorriria.view.RootView.*;

/**
 * 和游戏有关插件的能力适配
 */
public class PluginAdapter_game_cocos extends PluginAdapter<Plugin_network> {

    /**
     * Sets the adapter name "cocos" and its version, and lists the exposed API names; each of the
     * twelve entries matches one public method below by name.
     */
    public PluginAdapter_game_cocos() {
        name = "cocos";
        version = "1.0.0";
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
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);
        //cocos层发到rn的消息都继续透传到j2n
        RootView.emitter.on(Data_cocosToNative.EVENT, new Emitter.Listener<String>() {
            @Override
            public void onEvent(String event, String message, Emitter emitter) {
                // The raw message string is wrapped in a ChlDataBean with channel "J2N" and
                // re-emitted under the same event name through the adapter's own emit; the
                // listener ignores its event and emitter arguments.
                PluginAdapter_game_cocos.this.emit(Data_cocosToNative.EVENT, new ChlDataBean("J2N", message));
            }
        });
    }

    public void restart(Activity activity, Opt_restart opt, Callback<Result_restart> callback) {
        // Passes restartClass and gameId through unchanged; what the restart does is left to the
        // RootView listeners.
        RootView.emitter.emit(Data_restart.EVENT, new Data_restart(activity, opt.restartClass, opt.gameId));
        callback.success(new Result_restart(1));
    }

    public void toCocos(Activity activity, Opt_toCocos opt, Callback<Result_toCoCos> callback) {
        // Runs in the opposite direction from the relay set up in onInit: the message goes from
        // the React Native side toward the game layer.
        RootView.emitter.emit(Data_rnToNative.EVENT, new Data_rnToNative(activity, opt.message));
        callback.success(new Result_toCoCos(1));
    }

    public void showFloatView(Activity activity, Opt_showFloatView opt, Callback<Result_showFloatView> callback) {
        // Emits a bare event with no payload, unlike the show/hide React view events, which carry
        // the activity.
        RootView.emitter.emit(Data_showFloatView.EVENT);
        callback.success(new Result_showFloatView(1));
    }

    public void hideFloatView(Activity activity, Opt_hideFloatView opt, Callback<Result_hideFloatView> callback) {
        RootView.emitter.emit(Data_hideFloatView.EVENT);
        callback.success(new Result_hideFloatView(1));
    }

    public void showReactView(Activity activity, Opt_showReactView opt, Callback<Result_showReactView> callback) {
        RootView.emitter.emit(Data_showReactView.EVENT, new Data_showReactView(activity));
        callback.success(new Result_showReactView(1));
    }

    public void hideReactView(Activity activity, Opt_hideReactView opt, Callback<Result_hideReactView> callback) {
        RootView.emitter.emit(Data_hideReactView.EVENT, new Data_hideReactView(activity));
        callback.success(new Result_hideReactView(1));
    }

    public void showLoadingView(Activity activity, Opt_showLoadingView opt, Callback<Result_showLoadingView> callback) {
        RootView.emitter.emit(Data_showLoadingView.EVENT);
        callback.success(new Result_showLoadingView(1));
    }

    public void hideLoadingView(Activity activity, Opt_hideLoadingView opt, Callback<Result_hideLoadingView> callback) {
        RootView.emitter.emit(Data_hideLoadingView.EVENT);
        callback.success(new Result_hideLoadingView(1));
    }

    public void loadGame(Activity activity, Opt_loadGame opt, Callback<Result_loadGame> callback) {
        // opt.content is forwarded as is, without parsing or checking.
        RootView.emitter.emit(Data_loadGame.EVENT, new Data_loadGame(activity, opt.content));
        callback.success(new Result_loadGame(1));
    }

    public void exitGame(Activity activity, Opt_exitGame opt, Callback<Result_exitGame> callback) {
        RootView.emitter.emit(Data_exitGame.EVENT, new Data_exitGame(activity));
        callback.success(new Result_exitGame(1));
    }

    public void updateProgressAndState(Activity activity, Opt_updateProgressAndState opt, Callback<Result_updateProgressAndState> callback) {
        // Copies progress, desc and repair from the options into the event in that order; no range
        // check is made on progress.
        RootView.emitter.emit(Data_updateProgressView.EVENT, new Data_updateProgressView(activity, opt.progress, opt.desc, opt.repair));
        callback.success(new Result_updateProgressAndState(1));
    }

    public void findView(Activity activity, Opt_findView opt, Callback<Result_findView> callback) {
        // The cast requires the Application to implement ReactApplication; otherwise it throws
        // ClassCastException before anything is queued.
        ReactApplication app = (ReactApplication) activity.getApplication();
        ReactInstanceManager rm = app.getReactNativeHost().getReactInstanceManager();
        ReactContext context = rm.getCurrentReactContext();
        UIManagerModule ui = context.getNativeModule(UIManagerModule.class);
        // A UIBlock runs on the UI thread after the UI manager's pending view operations, so the
        // view for reactTag can be resolved there; the callback therefore fires later, not before
        // findView returns.
        ui.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nvhm) {
                View view = nvhm.resolveView(opt.reactTag);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                if (callback != null) {
                    // Reports 1 if the view holds focus right after the implicit keyboard request,
                    // and 0 otherwise; for example, an unfocused input gives 0. Only this method
                    // checks the callback for null.
                    callback.success(new Result_findView(view.isFocused() ? 1 : 0));
                }
            }
        });
    }
}
