package com.jaldetix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.bridge.ReactContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.core.Core;
import com.lorriria.view.RootView;

import org.robolectric.RuntimeEnvironment;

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
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }

    /** Thrown where the app calls System.exit, which would end the test JVM. */
    public static final class ExitCalled extends SecurityException {
    }

    public static void trapExit() {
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
            throw new ExitCalled();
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

    public static ReactContext react() {
        return app().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** JavaScript posts a body to native. */
    public static void fromJs(String json) {
        react().callNativeModule("LorririaCore", "postMessage", json);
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
