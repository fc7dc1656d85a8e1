package com.lorriria.nt.ability.communication;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;

/**
 * The channel to React Native: JavaScript posts JSON bodies through CorePackage's module, and
 * bodies go to JavaScript as the device event JS_EVENT with the JSON text.
 */
public class Channel_rn extends Channel {
    public static final String JS_EVENT = "LorririaChannel";
    private static Channel_rn sActive;
    private final ReactNativeHost mReactNativeHost;

    public Channel_rn(ReactNativeHost reactNativeHost) {
        mReactNativeHost = reactNativeHost;
    }

    @Override
    protected void onRegister(ChannelMgr channelMgr) {
        super.onRegister(channelMgr);
        sActive = this;
    }

    /**
     * A body that JavaScript sent; it goes to the channel registered last.
     */
    public static void receiveFromJs(String json) {
        Channel_rn channel = sActive;
        if (channel != null) {
            channel.receive(new Gson().fromJson(json, Body.class));
        }
    }

    @Override
    public void send(Body body) {
        ReactContext context = mReactNativeHost.getReactInstanceManager().getCurrentReactContext();
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(JS_EVENT, new Gson().toJson(body));
        }
    }
}
