/*
 * Application that keeps a static reference to itself, builds the React Native host lazily, and
 * starts the plugin, code-push and domain layers when the process starts. The host takes its JS
 * bundle from RnCodePush and adds CorePackage to the autolinked packages. onCreate also registers
 * the app-wide bundle-update listener, which outlives any single activity.
 */
package com.jaldetix;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.config.ReactFeatureFlags;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonObject;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.plugin.game.FlowGame;
import com.lorriria.nt.ability.plugin.game.RnCodePush;
import com.lorriria.rn.CorePackage;
import com.lorriria.util.DeviceUtil;
import com.lorriria.util.DomainOverrideUtil;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

public class MainApplication extends MultiDexApplication implements ReactApplication {
    /**
     * MainActivity reads this field directly, not through getReactNativeHost, so it stays null
     * until that getter has run once.
     */
    public ReactNativeHost mReactNativeHost;
    private static MainApplication mMainApplication;

    public static MainApplication getInstance() {
        return mMainApplication;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        if (mReactNativeHost == null) {
            mReactNativeHost = new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    List<ReactPackage> packages = new PackageList(this).getPackages();
                    // Packages that cannot be autolinked yet are added manually here
                    packages.add(new CorePackage());
                    return packages;
                }

                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }

                protected String getJSBundleFile() {
                    // The bundle path is decided by RnCodePush each time the host asks, which lets
                    // an updated bundle replace the packaged one.
                    return RnCodePush.getInstance().getJSBundleFile(MainApplication.this);
                }
            };
        }
        return mReactNativeHost;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        android.support.multidex.MultiDex.install(this);
    }

    private static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/jaldetix/MainApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // Set before PluginMgr.init because its device-ID supplier reads mMainApplication.
        mMainApplication = this;
        DomainOverrideUtil.getInstance().init(this);

        // Turned off before SoLoader and before any React instance is built, which is when this
        // flag is read.
        ReactFeatureFlags.useTurboModules = false;

        SoLoader.init(this, /* native exopackage */ false);

        RnCodePush.getInstance().setCompileBundleFile("jaldetix_2.0.1.10_android.zip");

        FlowGame.setGameEnv("");
        PluginMgr.getInstance().init(this, true, () -> DeviceUtil.getDeviceId(mMainApplication));

        Core.emitter.on(Core.ON_UPDATE_BUNDLE, new Emitter.Listener<JsonObject>() {
            @Override
            public void onEvent(String event, JsonObject data, Emitter context) {
                // The payload must carry a string "version" and a boolean "force"; both are passed
                // as they are to RnCodePush.
                RnCodePush.getInstance().onHandleUpdateBundle(data.get("version").getAsString(), data.get("force").getAsBoolean());
            }
        });
    }
}
