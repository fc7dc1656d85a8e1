/*
 * Builds AppMainActivity from the intent the main screen starts, and setUp waits until a React
 * dialog shows a page. Tests drive the screen through native calls, game messages sent via
 * EgretNativeAndroid.current and lifecycle calls on the controller. They check the page shown,
 * toasts, the game view and the what values of Messages posted on the default EventBus. In these
 * sequences the login dialog showing goes with 1 and hiding with 2, so a failed login that brings
 * it back adds 2 then 1.
 */
package com.jaldetix.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.jaldetix.Apps;
import com.jaldetix.R;
import com.lorriria.core.Core;
import com.lorriria.util.SPUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The flow screen, reached as the app allows: the rn adapter's restart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMainActivityTest {
    /**
     * The what of each Message delivered while this test is registered, in the order received.
     */
    private final List<Integer> mMessages = new ArrayList<>();
    private ActivityController<AppMainActivity> mController;

    @Subscribe
    public void onMessage(Message message) {
        mMessages.add(message.what);
    }

    @Before
    public void setUp() throws Exception {
        // Registered before the main screen starts, so the 1 posted when the login dialog first
        // shows is not missed.
        EventBus.getDefault().register(this);
        Activity main = Apps.startMain().get();
        Apps.invoke(1, "game", "rn", "restart", "{\"restartClass\":\"com.jaldetix.flow.AppMainActivity\"}");
        // The restart call leaves a started-activity intent on the main screen, and that intent
        // builds the flow screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Cleared so that any game view seen afterwards comes from this screen and not from an
        // earlier one.
        EgretNativeAndroid.current = null;
        mController = Robolectric.buildActivity(AppMainActivity.class, intent).setup();
        Apps.waitFor(() -> page() != null);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (!mController.get().isDestroyed()) {
            mController.destroy();
        }
        Apps.reset();
    }

    /** The page of the React dialog showing, or null. */
    private static String page() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof DialogReact.DefineDialog) || !dialog.isShowing()) {
            return null;
        }
        ReactRootView root = (ReactRootView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return root.getAppProperties().getString("page");
    }

    private void game() throws Exception {
        Apps.callNative("phoneLogin", Apps.USER);
        Apps.waitFor(() -> Apps.game() != null);
    }

    @Test
    public void loginDialogLeadsToTheGameAndTheFloatViewToThePersonPage() throws Exception {
        AppMainActivity activity = mController.get();
        assertEquals("login", page());
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertEquals(List.of(1), mMessages);

        game();
        assertNull(page());
        assertEquals(List.of(1, 2), mMessages);
        assertEquals(Apps.USER, SPUtil.getInstance(activity).getString("userInfo"));
        EgretNativeAndroid.current.callFromGame("J2N", "{\"event\":\"modoLogin\"}");
        // The game asks for a login, and its latest message back carries a non-empty openId.
        assertFalse(Apps.lastToGame().getAsJsonObject("data").get("openId").getAsString().isEmpty());
        EgretNativeAndroid.current.callFromGame("J2N", "{\"event\":\"closeLoading\"}");
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, Apps.game().getLayoutParams().width);

        EgretNativeAndroid.current.callFromGame("J2N", "{\"event\":\"loginSuccess\"}");
        // loginSuccess makes the float view available; clicking it opens the person page, and
        // closeReact closes that page again.
        Apps.floatView(activity).performClick();
        assertEquals("person", page());
        Apps.callNative("closeReact", "{}");
        assertNull(page());
    }

    @Test
    public void gameInfoWithoutDataShowsTheResponse() throws Exception {
        Apps.callNative("googleLogin", "{\"token\":\"tk1\"}");
        Apps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A googleLogin with only a token gives a toast showing the response (code=200 here) and
        // no game view.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("code=200"));
        assertNull(Apps.game());
    }

    @Test
    public void backGoesToReactThenToThePluginsExitDialog() throws Exception {
        ShadowDialog.getLatestDialog().onBackPressed();
        // Back on the login dialog posts 3 and 4 after the first 1, and the plugin's exit dialog
        // opens.
        assertEquals(List.of(1, 3, 4), mMessages);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Apps.app().getString(R.string.exit_game_title), shadowOf(exit).getTitle().toString());
        exit.dismiss();

        game();
        // With the game showing, the screen handles back itself (onKeyDown returns true), posts 2
        // then 4, and opens the exit dialog again.
        assertTrue(mController.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of(1, 3, 4, 2, 4), mMessages);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void hostEventsReachReactAndPermissionAnswersGoOnce() throws Exception {
        AppMainActivity activity = mController.get();
        com.facebook.react.ReactInstanceManager react = Apps.app().getReactNativeHost().getReactInstanceManager();
        mController.pause();
        // Pausing and resuming the screen moves the React instance manager's lifecycle along with
        // it.
        assertEquals(LifecycleState.BEFORE_RESUME, react.getLifecycleState());
        mController.resume();
        assertEquals(LifecycleState.RESUMED, react.getLifecycleState());
        int[] results = {0};
        // Adds up the request codes it is given, so 7 means one delivery of request 7.
        Apps.react().addActivityEventListener((a, request, result, data) -> results[0] += request);
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(7, results[0]);

        int[] answers = {0};
        String[] camera = {Manifest.permission.CAMERA};
        activity.requestPermissions(camera, 9, (request, permissions, grants) -> ++answers[0] > 0);
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(9, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // The same result a second time must not reach the listener: answers stays 1.
        activity.onRequestPermissionsResult(9, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, answers[0]);
    }

    @Test
    public void restartAndExit() throws Exception {
        AppMainActivity activity = mController.get();
        game();
        Apps.callNative("restartApp", "{}");
        // restartApp clears the stored user to an empty string, finishes this screen and starts a
        // new AppMainActivity.
        assertEquals("", SPUtil.getInstance(activity).getString("userInfo"));
        assertTrue(activity.isFinishing());
        assertEquals(AppMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // This screen's listeners are gone: a login does nothing here any more.
        EgretNativeAndroid.current = null;
        Apps.callNative("deviceLogin", Apps.USER);
        Apps.settle();
        assertNull(Apps.game());

        // Set before the next screen is built, so exitGame below shows up as Apps.ExitCalled.
        Apps.trapExit();
        ActivityController<AppMainActivity> next = Robolectric.buildActivity(AppMainActivity.class).setup();
        Apps.waitFor(() -> page() != null);
        // Destroyed after the next screen opened the channel, the old one leaves the next one's listeners.
        mController.destroy();
        mController = next;
        assertThrows(Apps.ExitCalled.class, () -> Apps.callNative("exitGame", "{}"));
        assertTrue(next.get().isFinishing());
        // A destroyed screen leaves no listener behind.
        next.destroy();
        // No assertion follows: the test passes as long as this emit throws nothing.
        Core.emitter.emit("exitGame");
    }

    @Test
    public void failedLoginsSayWhyAndBringTheLoginBack() throws Exception {
        Apps.callNative("phoneLogin", "{\"platform\":\"android\",\"token\":\"\"}");
        Apps.waitFor(() -> mMessages.size() == 3);
        // An empty token fails the login: the toast shows code=200, and the 2, 1 pair brings the
        // login dialog back.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("code=200"));
        // Without OpenGL ES 2.0 there is no game and the toast says why.
        Apps.gl(0x10000);
        Apps.callNative("phoneLogin", Apps.USER);
        Apps.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("OpenGL"));
        // With backend failures set to 500, the next failed login's toast shows code=500.
        Apps.backendFails(500);
        Apps.callNative("phoneLogin", Apps.USER);
        Apps.waitFor(() -> mMessages.size() == 5);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("code=500"));
        // A new screen built while the backend fails reports that the app config failed.
        Robolectric.buildActivity(AppMainActivity.class).setup();
        Apps.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("App config failed"));
        Apps.stopBackend();
        Apps.callNative("phoneLogin", Apps.USER);
        Apps.waitFor(() -> mMessages.size() == 7);
        // The whole run must end with 1, with the login page showing again.
        assertEquals(List.of(1, 2, 1, 2, 1, 2, 1), mMessages);
        assertEquals("login", page());
    }
}
