/*
 * Calls the login plugin's honor and huawei adapters from JavaScript and checks their invokeResult
 * answers, dialogs and the huawei float window. GCJointSdk and JosApps expose static fields such
 * as failCode, initError, silentSignInError and updateFound that each test sets before a call to
 * choose the path taken. setUp resets both, traps System.exit on the test thread and starts
 * MainActivity. Unlike GamePluginTest, call idles the main looper once and returns every answer
 * carrying the id, so a test can see zero, one or two answers.
 */
package com.jaldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.lorriria.nt.ability.PluginMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * JavaScript logs in through the honor and huawei adapters of the login plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPluginTest {
    /**
     * A non-empty honorAppId; honorLoginFailures sends an empty one to reach the appid check.
     */
    private static final String HONOR = "{\"honorAppId\":\"app\"}";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // These fields are static and would carry one test's settings into the next, so both
        // classes are reset first.
        GCJointSdk.reset();
        JosApps.reset();
        // Trapped before the screen starts: the honor exit paths reach System.exit, which would
        // otherwise end the JVM running the tests.
        Apps.trapExit();
        // The controller is kept so the huawei test can pause and resume the screen around login.
        controller = Apps.startMain();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Apps.reset();
    }

    @Test
    public void honorLoginAnswersTheAccount() {
        // result asserts a single successful answer; data is compared as serialized text, so key
        // order and every value must match.
        JsonObject data = result(call(1, "honor", "login", HONOR)).getAsJsonObject("data");
        assertEquals("{\"token\":\"token\",\"openid\":\"openid\",\"unionId\":\"unionId\",\"displayName\":\"displayName\"}", data.toString());
        // Login handed the activity's application to the SDK.
        assertEquals(activity.getApplication(), GCJointSdk.application);
    }

    @Test
    public void honorLoginFailures() {
        // The empty appid fails before the SDK is used, with an empty message.
        assertFail(call(1, "honor", "login", "{\"honorAppId\":\"\"}").get(0), "honor_login_appid_empty", "");

        // The SDK's failure code ends up inside message as a JSON string, with the code written as
        // text: 5001 becomes "5001".
        GCJointSdk.failCode = 5001;
        List<JsonObject> answers = call(2, "honor", "login", HONOR);
        assertEquals(1, answers.size());
        assertFail(answers.get(0), "honor_login_error", null);
        // Both sides are parsed, so the check ignores formatting of the message string.
        assertEquals(JsonParser.parseString("{\"code\":\"5001\",\"errorMessage\":\"error\"}"),
                JsonParser.parseString(answers.get(0).get("message").getAsString()));

        GCJointSdk.failCode = 207013;
        // With this failCode the adapter sends no answer at all.
        assertTrue(call(3, "honor", "login", HONOR).isEmpty());

        GCJointSdk.antiAddictionExit = true;
        answers = call(4, "honor", "login", HONOR);
        // The exit path answers a failure first; the trapped exit then surfaces as a second answer
        // naming ExitCalled.
        assertFail(answers.get(0), "honor_login_exit", "");
        // System.exit came next: the trap's exception ends the call.
        assertTrue(answers.get(1).get("message").getAsString().contains("ExitCalled"));
    }

    @Test
    public void honorBackShowsTheExitDialog() {
        // The back button goes to the plugins, where the honor adapter shows the exit dialog.
        PluginMgr.getInstance().onBackButton(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertText(R.string.exit_game_title, shadowOf(dialog).getTitle());
        assertText(R.string.exit_game_summary, shadowOf(dialog).getMessage());
        // Not cancelable, so only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        // The positive button shows the cancel text and the negative one the confirm text; the
        // negative one exits.
        assertText(R.string.cancel_btn_text, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertText(R.string.confirm_btn_text, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // The click leads to System.exit on this thread, which the trap turns into ExitCalled
        // thrown out of click.
        assertThrows(Apps.ExitCalled.class, () -> click(dialog, AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void huaweiLoginAnswersThePlayerAndShowsTheBuoy() {
        controller.pause().resume();
        // A pause and resume before login leaves the buoy hidden, so it is shown only once login
        // succeeds.
        assertFalse(JosApps.floatWindowShown);

        JsonObject data = result(call(1, "huawei", "login", "{}")).getAsJsonObject("data");
        assertEquals("{\"displayName\":\"player\",\"gameAuthSign\":\"playerSign\",\"isAuth\":1,\"newType\":1,"
                + "\"playerId\":\"playerId\",\"playerLevel\":1,\"ts\":\"signTs\"}", data.toString());
        assertTrue(JosApps.floatWindowShown);
        // After login the buoy follows the screen: hidden on pause, shown again on resume.
        controller.pause();
        assertFalse(JosApps.floatWindowShown);
        controller.resume();
        assertTrue(JosApps.floatWindowShown);
    }

    @Test
    public void huaweiInteractiveSignIn() {
        // Silent sign-in fails, so login starts the sign-in screen; a result code of 0 then
        // answers once with data.
        JosApps.silentSignInError = new ApiException(2001);
        assertTrue(result(signIn(1, HuaweiIdAuthManager.signInResult(0))).has("data"));

        // 2012: the dialog's retry starts over from silent sign-in.
        assertTrue(signIn(2, HuaweiIdAuthManager.signInResult(2012)).isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertText(R.string.login_game_title, shadowOf(dialog).getTitle());
        assertText(R.string.exit_btn_text, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // Cleared before the retry so its silent sign-in succeeds and id 2 gets its answer.
        JosApps.silentSignInError = null;
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(result(Apps.answers(2)).has("data"));

        // Set again so ids 3 and 4 take the sign-in screen path: code 2002 fails with its status
        // in the message, and an Intent with no result fails as empty.
        JosApps.silentSignInError = new ApiException(2001);
        assertFail(signIn(3, HuaweiIdAuthManager.signInResult(2002)).get(0), "huawei_login_result_failed", "statusCode=2002");
        assertFail(signIn(4, new Intent()).get(0), "huawei_login_result_is_empty", "");
    }

    @Test
    public void huaweiInitAndPlayerFailures() {
        JosApps.initError = new ApiException(907135000);
        // With init failing, login answers once with init_failed and never shows the buoy.
        assertFail(call(1, "huawei", "login", "{}").get(0), "huawei_login_init_failed", "");
        assertFalse(JosApps.floatWindowShown);

        JosApps.initError = null;
        JosApps.currentPlayerError = new ApiException(7001);
        List<JsonObject> answers = call(2, "huawei", "login", "{}");
        assertEquals(1, answers.size());
        // The message embeds the exception's own toString after a fixed prefix.
        assertFail(answers.get(0), "huawei_login_failed", "currentPlayer fail=" + new ApiException(7001));

        // 7018: init runs again and its login answers too.
        JosApps.currentPlayerError = new ApiException(7018);
        answers = call(3, "huawei", "login", "{}");
        // Both answers carry id 3: a success first, then the failure of the call that hit the
        // error.
        assertEquals(2, answers.size());
        assertTrue(answers.get(0).get("success").getAsBoolean());
        assertEquals("huawei_login_failed", answers.get(1).get("code").getAsString());
    }

    @Test
    public void huaweiCheckUpdateShowsTheDialogOnlyWhenFound() {
        // checkUpdate answers status 1 whether or not an update is found.
        assertEquals("{\"status\":1}", result(call(1, "huawei", "checkUpdate", "{\"mustBtnOne\":true}")).toString());
        assertFalse(JosApps.updateDialogShown);

        // Only now is the dialog shown, with mustBtnOne passed through.
        JosApps.updateFound = true;
        assertEquals("{\"status\":1}", result(call(2, "huawei", "checkUpdate", "{\"mustBtnOne\":true}")).toString());
        assertTrue(JosApps.updateDialogShown);
        assertTrue(JosApps.updateDialogMustBtnOne);
    }

    private static List<JsonObject> call(int id, String adapter, String api, String opt) {
        Apps.invoke(id, "login", adapter, api, opt);
        // A single idle: answers that wait on a started activity's result are not yet in the list,
        // which signIn relies on.
        shadowOf(Looper.getMainLooper()).idle();
        return Apps.answers(id);
    }

    /** Logs in with silent sign-in failing; the sign-in screen returns this result. */
    private List<JsonObject> signIn(int id, Intent result) {
        // Silent sign-in failed, so there is no answer yet and the sign-in screen was started.
        assertTrue(call(id, "huawei", "login", "{}").isEmpty());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.huawei.hms.account.signIn", started.getAction());
        // Delivers the screen's result as RESULT_OK with the given data; the idle that follows
        // lets the answer arrive.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        return Apps.answers(id);
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs what the click posted to the main looper before the test checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertText(int string, CharSequence text) {
        assertEquals(activity.getString(string), text.toString());
    }

    /**
     * Fails unless there is exactly one successful answer, then returns its result object.
     */
    private static JsonObject result(List<JsonObject> answers) {
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).get("success").getAsBoolean());
        return answers.get(0).getAsJsonObject("result");
    }

    private static void assertFail(JsonObject answer, String code, String message) {
        assertFalse(answer.get("success").getAsBoolean());
        assertEquals(code, answer.get("code").getAsString());
        // null skips the message check, for answers whose message is checked separately.
        if (message != null) {
            assertEquals(message, answer.get("message").getAsString());
        }
    }
}
