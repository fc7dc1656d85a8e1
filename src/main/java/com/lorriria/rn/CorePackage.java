/*
 * Registers one native module, LorririaCore, with React Native. Its postMessage method is how
 * JavaScript sends a JSON string to the native side. Each string is handed unchanged to
 * Channel_rn.receiveFromJs, and nothing is returned to JavaScript.
 */
package com.lorriria.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorriria.nt.ability.communication.Channel_rn;

import java.util.ArrayList;
import java.util.List;

/**
 * The React package of the framework: JavaScript calls LorririaCore.postMessage(json) to send a
 * body to Channel_rn.
 */
public class CorePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new CoreModule(reactContext));
        return modules;
    }

    public static class CoreModule extends ReactContextBaseJavaModule {
        CoreModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            // The name JavaScript uses to reach this module through NativeModules.
            return "LorririaCore";
        }

        @ReactMethod
        public void postMessage(String json) {
            Channel_rn.receiveFromJs(json);
        }
    }
}
