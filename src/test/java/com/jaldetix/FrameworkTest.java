package com.jaldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.lorriria.nt.ability.PluginMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The channel's rules: what a JS call may name, and what reaches React.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    @After
    public void tearDown() {
        Apps.reset();
    }

    private static void assertFails(int id, String code) {
        List<JsonObject> answers = Apps.answers(id);
        assertEquals(1, answers.size());
        assertFalse(answers.get(0).get("success").getAsBoolean());
        assertEquals(code, answers.get(0).get("code").getAsString());
    }

    @Test
    public void callsNamingNoEnabledAdapterOrApiFail() throws Exception {
        Apps.startMain();
        Apps.invoke(1, "nothing", "rn", "restart", "{}");
        assertFails(1, "adapter_not_found");
        Apps.invoke(2, "game", "nothing", "restart", "{}");
        assertFails(2, "adapter_not_found");
        Apps.invoke(3, "login", "google", "login", "{}");
        assertFails(3, "adapter_disabled");
        // A public method of the adapter that is not in its apiList is no API.
        Apps.invoke(4, "game", "rn", "startActivityWithSafeDk", "{}");
        assertFails(4, "api_not_found");
        // Options that do not fit the Opt type fail the call.
        Apps.invoke(5, "game", "cocos", "findView", "{\"reactTag\":\"x\"}");
        assertFails(5, "api_error");
    }

    @Test
    public void pluginEventsReachReact() throws Exception {
        Apps.startMain();
        PluginMgr.getInstance().getPlugin("basic").emitter.emit("gotoPerson", "now");
        JsonObject event = Apps.toJs().get(0);
        assertEquals("pluginEvent", event.get("event").getAsString());
        assertEquals("{\"plugin\":\"basic\",\"event\":\"gotoPerson\",\"data\":\"now\"}", event.get("data").toString());
    }
}
