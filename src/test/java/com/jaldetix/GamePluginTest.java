/*
 * Drives the game plugin's cocos and rn adapters through the JS channel and checks what each call
 * does to the RootView bus, the screen and its window, then tests CommonAuthDialog on a plain
 * activity. The plugin tests start MainActivity, send an invoke body with a fresh id and wait for
 * its one successful invokeResult, returning result.status. The calls builder is shared by Core
 * listeners and dialog callbacks, so a test reads the whole trace at once.
 */
package com.jaldetix;

import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldetix.flow.AppMainActivity;
import com.lorriria.core.Core;
import com.lorriria.modolibrary.R;
import com.lorriria.nt.ability.plugin.dialog.CommonAuthDialog;
import com.lorriria.view.RootView;
import com.lorriria.view.RootView.Data;
import com.lorriria.view.RootView.Data_cocosToNative;
import com.lorriria.view.RootView.Data_loadGame;
import com.lorriria.view.RootView.Data_restart;
import com.lorriria.view.RootView.Data_updateProgressView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The game plugin (cocos and rn adapters) and CommonAuthDialog. */
@RunWith(RobolectricTestRunner.class)
public class GamePluginTest {
    /**
     * The launcher screen start() opened; plugin event data and window flags are checked against
     * this instance.
     */
    private MainActivity activity;
    /**
     * JUnit makes a new instance per test, so this starts at zero and the first call gets id 1.
     */
    private int nextId;
    /**
     * Each callback appends a fixed token such as "loaded;" or "open;", so comparing the whole
     * string checks both which callbacks ran and how often.
     */
    private final StringBuilder calls = new StringBuilder();

    @After
    public void tearDown() {
        // Listeners added here to RootView.emitter and Core.emitter stay on those statics unless
        // cleared, and would fire in later tests.
        Apps.reset();
    }

    private void start() throws Exception {
        // startMain returns only after the channel to React is open, so invoke calls made
        // afterwards reach the plugin.
        activity = Apps.startMain().get();
    }

    /** JS calls the game plugin: the status of its one successful answer. */
    private int call(String adapter, String api, String opt) throws Exception {
        int id = ++nextId;
        Apps.invoke(id, "game", adapter, api, opt);
        // Answers appear only once the main looper runs, so waitFor idles it until one exists or
        // ten seconds pass and the test fails.
        Apps.waitFor(() -> !Apps.answers(id).isEmpty());
        JsonObject answer = Apps.answers(id).get(0);
        // A second answer with the same id fails the test, so each API must answer exactly once.
        assertEquals(1, Apps.answers(id).size());
        // The answer's JSON is the failure message, so a failed call shows its code and message.
        assertTrue(answer.toString(), answer.get("success").getAsBoolean());
        // Most APIs answer status 1; findView answers 0 when the named view does not have focus.
        return answer.getAsJsonObject("result").get("status").getAsInt();
    }

    @Test
    public void cocosCallsPutTheirEventsAndGameMessagesReachReact() throws Exception {
        start();
        // Data is collected in emit order, so indexes 0, 1 and 2 match the loadGame,
        // updateProgressAndState and restart calls below.
        List<Object> got = new ArrayList<>();
        for (String e : new String[]{Data_loadGame.EVENT, Data_updateProgressView.EVENT, Data_restart.EVENT}) {
            RootView.emitter.on(e, (event, data, c) -> got.add(data));
        }
        assertEquals(1, call("cocos", "loadGame", "{\"content\":\"g1\"}"));
        assertEquals(1, call("cocos", "updateProgressAndState", "{\"progress\":42,\"desc\":\"load\",\"repair\":true}"));
        assertEquals(1, call("cocos", "restart", "{\"restartClass\":\"x.Y\",\"gameId\":\"g7\"}"));
        // The pattern binds l only when the type fits, so a wrong data class fails the assert
        // rather than throwing.
        assertTrue(got.get(0) instanceof Data_loadGame l && "g1".equals(l.content));
        assertTrue(got.get(1) instanceof Data_updateProgressView p && p.progress == 42 && "load".equals(p.desc) && p.repair);
        assertTrue(got.get(2) instanceof Data_restart r && "x.Y".equals(r.restartClass) && "g7".equals(r.gameId));
        // Each event's data must carry the very activity that made the call, not just an equal
        // one.
        for (Object data : got) {
            assertSame(activity, ((Data) data).activity);
        }
        // An event put on RootView's bus must be forwarded to React as a game pluginEvent, with
        // the payload wrapped as type J2N.
        RootView.emitter.emit(Data_cocosToNative.EVENT, "hi");
        Object want = JsonParser.parseString("{\"event\":\"pluginEvent\",\"data\":{\"plugin\":\"game\",\"adapter\":"
                + "\"cocos\",\"event\":\"" + Data_cocosToNative.EVENT + "\",\"data\":{\"type\":\"J2N\",\"data\":\"hi\"}}}");
        // Both sides are parsed JSON trees, so text formatting does not matter; exactly one such
        // body must be among all sent.
        assertEquals(1, Apps.toJs().stream().filter(want::equals).count());
    }

    @Test
    public void findViewShowsKeyboardAndAnswersFocus() throws Exception {
        start();
        // The ids play the part of React tags: 41 will hold focus, 42 exists but does not.
        EditText focused = new EditText(activity), other = new EditText(activity);
        focused.setId(41);
        other.setId(42);
        activity.addContentView(focused, new LayoutParams(100, 50));
        activity.addContentView(other, new LayoutParams(100, 50));
        focused.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the call, so the later true comes from findView.
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals(1, call("cocos", "findView", "{\"reactTag\":41}"));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Tag 42 names a view that is not focused, so the keyboard step is skipped and status is
        // 0.
        assertEquals(0, call("cocos", "findView", "{\"reactTag\":42}"));
    }

    @Test
    public void rnRestartLoadSuccessAndFlagSecure() throws Exception {
        start();
        assertEquals(1, call("rn", "restart", "{\"restartClass\":\"com.jaldetix.flow.AppMainActivity\",\"changeLang\":\"en\"}"));
        assertTrue(activity.isFinishing());
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppMainActivity.class, shadowOf(next).getIntentClass());
        assertEquals("en", next.getStringExtra("changeLang"));
        // Registered after the restart call; only rnLoadSuccess should append, so "loaded;"
        // appears once.
        Core.emitter.on(Core.RN_LOAD_SUCCESS, (e, d, c) -> calls.append("loaded;"));
        assertEquals(1, call("rn", "rnLoadSuccess", "{}"));
        assertEquals("loaded;", calls.toString());
        // Masking isolates the FLAG_SECURE bit; zero before the call shows setFlagSecure is what
        // sets it.
        assertEquals(0, activity.getWindow().getAttributes().flags & FLAG_SECURE);
        assertEquals(1, call("rn", "setFlagSecure", "{}"));
        assertEquals(FLAG_SECURE, activity.getWindow().getAttributes().flags & FLAG_SECURE);
    }

    @Test
    public void rnRestartWithEmptyOrUnknownClassUsesCurrentOne() throws Exception {
        start();
        for (String name : new String[]{"", "no.such.Screen"}) {
            // Both an empty name and one that names no class fall back to MainActivity; the name
            // is the assert message so a failure shows which one broke.
            assertEquals(1, call("rn", "restart", "{\"restartClass\":\"" + name + "\"}"));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(name, MainActivity.class, shadowOf(next).getIntentClass());
        }
    }

    private CommonAuthDialog dialog(boolean withCallback) {
        // A plain activity is enough: these dialog tests never start MainActivity, the backend or
        // the channel.
        CommonAuthDialog d = CommonAuthDialog.build(Robolectric.buildActivity(Activity.class).setup().get());
        // withCallback false passes null, so the buttons must close the dialog without calling
        // anything.
        d.setCallback(!withCallback ? null : new CommonAuthDialog.NotificationAuthCallback() {
            @Override
            public void cancel() {
                calls.append("cancel;");
            }

            @Override
            public void open() {
                calls.append("open;");
            }
        }).show();
        return d;
    }

    @Test
    public void authDialogShowsTextsAndConfirmOpens() {
        // The setters run after show, so texts set on a showing dialog must still reach its views.
        CommonAuthDialog d = dialog(true).setTitle("T").setSummary("S").setConfirmText("Y").setCancelText("N");
        String shown = "";
        // Texts are read in title, summary, confirm, cancel order; "TSYN" proves each setter
        // writes its own view.
        for (int id : new int[]{R.id.tv_dialog_title, R.id.tv_dialog_summary, R.id.btn_confirm, R.id.btn_cancel}) {
            shown += ((TextView) d.findViewById(id)).getText();
        }
        assertEquals("TSYN", shown);
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals("open;", calls.toString());
        // Confirm both calls open and dismisses the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void authDialogCancelsAndClosesWithOrWithoutCallback() {
        CommonAuthDialog d = dialog(true);
        d.findViewById(R.id.btn_cancel).performClick();
        assertEquals("cancel;", calls.toString());
        assertFalse(d.isShowing());
        // A fresh dialog per button is needed, since one click already closes it.
        for (int button : new int[]{R.id.btn_confirm, R.id.btn_cancel}) {
            CommonAuthDialog silent = dialog(false);
            silent.findViewById(button).performClick();
            assertFalse(silent.isShowing());
        }
    }
}
