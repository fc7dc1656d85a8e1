/*
 * Runs MainActivity against the backend server from Apps: a login sent from React brings up the
 * Egret game view, the game talks to native through callFromGame and sentToGame, the float view
 * and closeReact switch between game and React, and restartApp relaunches the screen. setUp resets
 * JosApps and clears EgretNativeAndroid.current so Apps.game() stays null until this test's login
 * brings a game up; tearDown clears the buses. Tests use waitFor where an answer must come from
 * the backend and settle where nothing should change.
 */
package com.jaldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.google.gson.JsonObject;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.lorriria.core.Core;
import com.lorriria.nt.ability.JsWrapper;
import com.lorriria.util.SPUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The launcher's start, login to the game, the game's messages, switching between
 * React and the game, and the restart.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        JosApps.reset();
        EgretNativeAndroid.current = null;
    }

    @After
    public void tearDown() {
        Apps.reset();
    }

    @Test
    public void loginBringsUpTheGameWhichTalksToNative() throws Exception {
        Activity activity = Apps.startMain().get();
        // deviceLogin stores the body under userInfo and, once the backend answers, brings up the
        // game.
        Apps.callNative("deviceLogin", Apps.USER);
        Apps.waitFor(() -> Apps.game() != null);
        assertEquals(Apps.USER, SPUtil.getInstance(activity).getString("userInfo"));
        // While loading the game frame is 5 wide; closeLoading below widens it to MATCH_PARENT.
        assertEquals(5, Apps.game().getLayoutParams().width);
        // Child 1 of the game's parent is React's root view, hidden while the game is up.
        ReactRootView react = (ReactRootView) ((ViewGroup) Apps.game().getParent()).getChildAt(1);
        assertEquals(View.GONE, react.getVisibility());
        assertNotNull(Apps.floatView(activity));

        // The game's init is answered over N2J with the game URL and status success; lastToGame
        // checks the channel name.
        EgretNativeAndroid.current.callFromGame("J2N", "{\"event\":\"init\",\"data\":{}}");
        JsonObject init = Apps.lastToGame();
        assertEquals("init", init.get("event").getAsString());
        assertEquals(EgretNativeAndroid.current.getUrl(), init.getAsJsonObject("data").get("url").getAsString());
        assertTrue(EgretNativeAndroid.current.getUrl().endsWith("/game/android/index.html"));
        assertEquals("success", init.getAsJsonObject("data").get("status").getAsString());
        // modoLogin answers with the saved token tk1 plus non-empty appId, openId, signature and
        // timestamp.
        EgretNativeAndroid.current.callFromGame("J2N", "{\"event\":\"modoLogin\"}");
        JsonObject user = Apps.lastToGame().getAsJsonObject("data");
        assertEquals("tk1", user.get("token").getAsString());
        for (String key : new String[]{"appId", "openId", "signature", "timestamp"}) {
            assertFalse(key, user.get(key).getAsString().isEmpty());
        }
        EgretNativeAndroid.current.callFromGame("J2N", "{\"event\":\"closeLoading\"}");
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, Apps.game().getLayoutParams().width);
    }

    @Test
    public void savedUserLogsInByItselfAndTheFloatViewSwitchesToReact() throws Exception {
        // Saved before the screen starts, so login happens with no callNative from React.
        SPUtil.getInstance(Apps.app()).putString("userInfo", Apps.USER);
        Activity activity = Apps.startMain().get();
        Apps.waitFor(() -> Apps.game() != null);
        ReactRootView react = (ReactRootView) ((ViewGroup) Apps.game().getParent()).getChildAt(1);

        // Clicking the float view shows React, removes the float view and sends the basic plugin's
        // gotoPerson event as the latest body.
        Apps.floatView(activity).performClick();
        assertEquals(View.VISIBLE, react.getVisibility());
        assertNull(Apps.floatView(activity));
        JsonObject event = Apps.toJs().get(Apps.toJs().size() - 1).getAsJsonObject("data");
        assertEquals("basic", event.get("plugin").getAsString());
        assertEquals("gotoPerson", event.get("event").getAsString());

        // loginSuccess shows the float view only while React is hidden.
        EgretNativeAndroid.current.callFromGame("J2N", "{\"event\":\"loginSuccess\"}");
        assertNull(Apps.floatView(activity));
        // closeReact hides React again and the float view comes back.
        Apps.callNative("closeReact", "{}");
        assertEquals(View.GONE, react.getVisibility());
        assertNotNull(Apps.floatView(activity));

        // Back that React leaves to the default goes to the plugins: honor asks to exit the game.
        activity.onBackPressed();
        // The back press does not finish the screen; the honor exit dialog opens instead.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.exit_game_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void restartRelaunchesWithoutTheUserAndKeepsMessagesAndResultsFlowing() throws Exception {
        ActivityController<MainActivity> first = Apps.startMain();
        Apps.callNative("deviceLogin", Apps.USER);
        Apps.waitFor(() -> Apps.game() != null);
        // A huawei login waiting for the sign-in screen's answer when the app restarts.
        JosApps.silentSignInError = new ApiException(1);
        // Silent sign-in fails, so this login waits on the sign-in screen, whose intent is kept
        // for later.
        Apps.invoke(30, "login", "huawei", "login", "{}");
        Intent signIn = shadowOf(first.get()).getNextStartedActivityForResult().intent;

        // restartApp finishes the screen, blanks userInfo to "" and relaunches MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        Apps.callNative("restartApp", "{}");
        assertTrue(first.get().isFinishing());
        assertEquals("", SPUtil.getInstance(Apps.app()).getString("userInfo"));
        Intent relaunch = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Cleared so the game waited for below is the new screen's game, not the old one.
        EgretNativeAndroid.current = null;
        // startMain waits for a new channelMgr, so the second screen's channel is open before the
        // old one is destroyed.
        ActivityController<MainActivity> second = Apps.startMain();
        // Destroyed after the new screen opened the channel, the old one leaves the new one's listeners.
        first.destroy();
        // The result reaches the second screen, yet call 30 still gets exactly one successful
        // answer.
        shadowOf(second.get()).receiveResult(signIn, Activity.RESULT_OK, HuaweiIdAuthManager.signInResult(0));
        assertEquals(1, Apps.answers(30).size());
        assertTrue(Apps.answers(30).get(0).get("success").getAsBoolean());

        // An array so the lambda can count; one deviceLogin must reach Core's bus once, not once
        // per screen created.
        int[] logins = {0};
        Core.emitter.on("deviceLogin", (event, data, emitter) -> logins[0]++);
        Apps.callNative("deviceLogin", Apps.USER);
        assertEquals(1, logins[0]);
        Apps.waitFor(() -> Apps.game() != null);
        EgretNativeAndroid.current.callFromGame("J2N", "{\"event\":\"init\"}");
        // The init is answered once, showing only one screen's listener replied.
        assertEquals(1, EgretNativeAndroid.current.sentToGame.size());

        // The app-wide bundle update outlives the restart.
        Apps.callNative("onUpdateBundle", "{\"version\":\"9.9.1\",\"force\":true}");
        Apps.waitFor(() -> Apps.app().getReactNativeHost().getReactInstanceManager().getJSBundleFile().endsWith("rn_bundle/9.9.1/index.android.bundle"));

        // A destroyed screen leaves no listener behind.
        second.destroy();
        // With no screen alive, restartApp changes nothing, so userInfo keeps the saved user.
        Core.emitter.emit("restartApp");
        assertEquals(Apps.USER, SPUtil.getInstance(Apps.app()).getString("userInfo"));
    }

    @Test
    public void failuresLeaveTheScreenAsItIs() throws Exception {
        Activity activity = Apps.startMain().get();
        // A message without a type is dropped.
        Apps.fromJs("{\"event\":\"callNative\",\"data\":{\"data\":" + Apps.USER + "}}");
        // userInfo stays "", so the typeless message never reached deviceLogin.
        assertEquals("", SPUtil.getInstance(activity).getString("userInfo"));
        // A user token the backend refuses: no game.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Apps.callNative("accountLogin", "{\"platform\":\"android\",\"token\":\"\"}");
        // settle rather than waitFor, since nothing is expected to happen.
        Apps.settle();
        assertNull(Apps.game());
        assertTrue(content instanceof ReactRootView);
        // Without OpenGL ES 2.0, or with a server error, React stays and a toast says why.
        Apps.gl(0x10000);
        Apps.callNative("deviceLogin", Apps.USER);
        // The login stops at the GL check and a toast is shown.
        Apps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        Apps.backendFails(500);
        Apps.callNative("deviceLogin", Apps.USER);
        // With every backend request failing with 500, the toast carries code=500.
        Apps.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("code=500"));
        // The same React root is still the content after both failures.
        assertSame(content, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        // Without the app config nothing is set up, not even a saved user's login.
        SPUtil.getInstance(Apps.app()).putString("userInfo", Apps.USER);
        // startMain would start the backend again, so the screen is built directly.
        Apps.stopBackend();
        // Kept to show no new channel is opened without the config.
        Object channels = JsWrapper.getInstance().channelMgr;
        Robolectric.buildActivity(MainActivity.class).setup();
        Apps.settle();
        // Compared by identity: the same ChannelMgr object means setup never created one.
        assertTrue(channels == JsWrapper.getInstance().channelMgr);
        assertNull(Apps.game());
    }
}
