/*
 * Robolectric tests of app start and JS bundle choice. One test checks the plugins registered at
 * start and that the built-in bundle is used. One checks that a forced update takes effect at once
 * while a plain one waits for the next start. One checks that a failed download leaves the bundle
 * in use. Updates are sent as ON_UPDATE_BUNDLE events; downloads run asynchronously, so results
 * are awaited by polling.
 */
package com.jaldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactInstanceManager;
import com.google.gson.JsonObject;
import com.lorriria.core.Core;
import com.lorriria.nt.ability.PluginMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The app's start and the JS bundle it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        // Each test begins after Apps.device(), and tearDown calls Apps.reset() after it.
        Apps.device();
    }

    @After
    public void tearDown() {
        Apps.reset();
    }

    @Test
    public void startSetsUpPluginsAndTheBuiltInBundle() {
        MainApplication app = Apps.app();
        assertNotNull(PluginMgr.getInstance().getPlugin("login"));
        assertNotNull(PluginMgr.getInstance().getPlugin("reward_video"));
        assertNotNull(PluginMgr.getInstance().getPlugin("game"));
        assertNotNull(PluginMgr.getInstance().getPlugin("basic"));
        // PluginMgr's device id must match the one DeviceUtil gives.
        assertEquals(PluginMgr.getDeviceId(app), com.lorriria.util.DeviceUtil.getDeviceId(app));
        // No update is installed yet, so the manager uses the built-in asset bundle.
        assertEquals("assets://jaldetix_2.0.1.10_android.zip", app.getReactNativeHost().getReactInstanceManager().getJSBundleFile());
    }

    @Test
    public void forcedUpdateIsUsedAtOnceAndPlainUpdateAtTheNextStart() throws Exception {
        // Starts MainActivity so React is running before the update arrives.
        Robolectric.buildActivity(MainActivity.class).setup();
        ReactInstanceManager manager = Apps.app().getReactNativeHost().getReactInstanceManager();
        Core.emitter.emit(Core.ON_UPDATE_BUNDLE, update("2.0.2", true));
        // force is true, so the manager should switch to 2.0.2 once the download and unpack
        // finish; waitFor polls because the download runs off the test thread.
        Apps.waitFor(() -> manager.getJSBundleFile().endsWith("rn_bundle/2.0.2/index.android.bundle"));
        // Checks the unpacked file's contents, not just its path.
        assertTrue(new String(Files.readAllBytes(new File(manager.getJSBundleFile()).toPath())).contains("bundle 2.0.2"));

        // A plain update only unpacks its files and saves 2.0.3 as pending, so the running manager
        // keeps 2.0.2.
        Core.emitter.emit(Core.ON_UPDATE_BUNDLE, update("2.0.3", false));
        File next = new File(Apps.app().getFilesDir(), "rn_bundle/2.0.3/index.android.bundle");
        Apps.waitFor(next::isFile);
        Apps.waitFor(() -> com.lorriria.util.SPUtil.getInstance(Apps.app()).getString("rnBundlePending").equals("2.0.3"));
        assertTrue(manager.getJSBundleFile().contains("2.0.2"));
        // The next start builds React from the newest installed bundle.
        assertEquals(next.getAbsolutePath(), com.lorriria.nt.ability.plugin.game.RnCodePush.getInstance().getJSBundleFile(Apps.app()));
    }

    @Test
    public void failedDownloadKeepsTheBundleInUse() throws Exception {
        // This version's download is expected to fail, so no version directory is created and the
        // asset bundle stays in use.
        Core.emitter.emit(Core.ON_UPDATE_BUNDLE, update("bad version!", true));
        Apps.settle();
        assertFalse(new File(Apps.app().getFilesDir(), "rn_bundle/bad version!").exists());
        assertEquals("assets://jaldetix_2.0.1.10_android.zip", Apps.app().getReactNativeHost().getReactInstanceManager().getJSBundleFile());
    }

    /**
     * Builds the event body with the version and force fields that the update handler receives.
     */
    private static JsonObject update(String version, boolean force) {
        JsonObject data = new JsonObject();
        data.addProperty("version", version);
        data.addProperty("force", force);
        return data;
    }
}
