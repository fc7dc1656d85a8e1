package com.jaldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.core.Core;
import com.lorriria.nt.ability.JsWrapper;
import com.lorriria.nt.ability.communication.ChannelMgr;
import com.lorriria.view.RootView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * What the tests share: the backend stand-in on the address of the app's setting, the device
 * with OpenGL ES 2, waiting for the main looper, and React's side of the channel.
 */
public final class Apps {
    private static BackendServer sBackend;

    public static MainApplication app() {
        return (MainApplication) RuntimeEnvironment.getApplication();
    }

    /** Starts the backend once and gives the device GL ES 2, as the game view needs. */
    public static void device() throws Exception {
        if (sBackend == null) {
            sBackend = BackendServer.start(Uri.parse(app().getString(R.string.backend_url)).getPort());
        }
        sBackend.failStatus = 0;
        gl(0x20000);
    }

    /** The OpenGL ES version the device reports. */
    public static void gl(int version) {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = version;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }

    /** From now on the backend answers every request with this HTTP status. */
    public static void backendFails(int status) {
        sBackend.failStatus = status;
    }

    /** Thrown where the app calls System.exit, which would end the test JVM. */
    public static final class ExitCalled extends SecurityException {
    }

    private static volatile Thread sTrappedThread;

    /** From now on System.exit on this test's thread throws ExitCalled; the runner's own exit goes on. */
    public static void trapExit() {
        sTrappedThread = Thread.currentThread();
        if (!(System.getSecurityManager() instanceof ExitTrap)) {
            System.setSecurityManager(new ExitTrap());
        }
    }

    private static final class ExitTrap extends SecurityManager {
        @Override
        public void checkPermission(java.security.Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            if (Thread.currentThread() == sTrappedThread) {
                throw new ExitCalled();
            }
        }
    }

    /** The buses are app-wide statics: each test starts with none of an earlier test's listeners. */
    public static void reset() {
        Core.emitter.offAll();
        RootView.emitter.offAll();
    }

    /** Runs the main looper until the condition holds (backend answers come on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Starts the launcher screen and waits until its channel to React is open. */
    public static ActivityController<MainActivity> startMain() throws Exception {
        device();
        ChannelMgr before = JsWrapper.getInstance().channelMgr;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> JsWrapper.getInstance().channelMgr != before);
        return controller;
    }

    public static void stopBackend() {
        sBackend.stop();
        sBackend = null;
    }

    /** Gives backend answers that may still come time to arrive, then runs the main looper. */
    public static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ReactContext react() {
        return app().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** JavaScript posts a body to native. */
    public static void fromJs(String json) {
        react().callNativeModule("LorririaCore", "postMessage", json);
    }

    /** A user as React's login sends it. */
    public static final String USER = "{\"platform\":\"android\",\"token\":\"tk1\"}";

    /** React sends a callNative body of this type with the data. */
    public static void callNative(String type, String data) {
        fromJs("{\"event\":\"callNative\",\"data\":{\"type\":\"" + type + "\",\"data\":" + data + "}}");
    }

    /** The game's view, once the game came up (null before). */
    public static FrameLayout game() {
        return EgretNativeAndroid.current == null ? null : EgretNativeAndroid.current.getRootFrameLayout();
    }

    public static JsonObject lastToGame() {
        List<String[]> sent = EgretNativeAndroid.current.sentToGame;
        assertEquals("N2J", sent.get(sent.size() - 1)[0]);
        return JsonParser.parseString(sent.get(sent.size() - 1)[1]).getAsJsonObject();
    }

    public static View floatView(Activity activity) {
        return activity.getWindow().getDecorView().findViewWithTag("lorriria.FloatView");
    }

    /** The bodies native sent to JavaScript, oldest first. */
    public static List<JsonObject> toJs() {
        List<JsonObject> bodies = new ArrayList<>();
        synchronized (react().emittedToJs) {
            for (Object[] event : react().emittedToJs) {
                bodies.add(JsonParser.parseString((String) event[1]).getAsJsonObject());
            }
        }
        return bodies;
    }

    /** JavaScript calls a plugin API; answers come back as "invokeResult" with this id. */
    public static void invoke(int id, String plugin, String adapter, String api, String opt) {
        fromJs("{\"event\":\"invoke\",\"data\":{\"id\":" + id + ",\"plugin\":\"" + plugin + "\",\"adapter\":\""
                + adapter + "\",\"api\":\"" + api + "\",\"opt\":" + opt + "}}");
    }

    /** The answers to the call with this id, in order. */
    public static List<JsonObject> answers(int id) {
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject body : toJs()) {
            if (body.get("event").getAsString().equals("invokeResult") && body.getAsJsonObject("data").get("id").getAsInt() == id) {
                answers.add(body.getAsJsonObject("data"));
            }
        }
        return answers;
    }
}
