/*
 * Calls the reward_video load and play APIs for the oppo and vivo adapters through Apps.invoke,
 * each call under its own id, and checks the answers collected for that id: success, type, state
 * and the rewarded flag, or the failure code and message. Static fields on MobAdManager and
 * VivoAdManager decide how each ad call turns out, and the tests flip them between calls. Order
 * matters within a test, since a play is expected to fail unless a load succeeded before it.
 */
package com.jaldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.heytap.msp.mobad.api.MobAdManager;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Reward video through the React channel, oppo and vivo. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * Load arguments; the tests check that oa, vm and vp reach MobAdManager.appId,
     * VivoAdManager.mediaId and VivoAdManager.posId.
     */
    private static final String OPPO = "{\"oppAppId\":\"oa\",\"oppoPosId\":\"op\"}";
    private static final String VIVO = "{\"mediaId\":\"vm\",\"posId\":\"vp\"}";

    @Before
    public void setUp() throws Exception {
        // Reset before the main screen starts, so flags flipped by an earlier test don't carry
        // into this one.
        MobAdManager.reset();
        VivoAdManager.reset();
        Apps.startMain();
    }

    @After
    public void tearDown() {
        Apps.reset();
    }

    /** JavaScript calls the API; returns its answers once there are n. */
    private static List<JsonObject> call(int id, String adapter, String api, int n) throws Exception {
        // A play always sends an empty object; a load sends OPPO for the oppo adapter and VIVO for
        // any other adapter.
        Apps.invoke(id, "reward_video", adapter, api, api.equals("play") ? "{}" : adapter.equals("oppo") ? OPPO : VIVO);
        // n is 2 for a vivo play, which answers once when the ad shows and again when it closes.
        Apps.waitFor(() -> Apps.answers(id).size() >= n);
        return Apps.answers(id);
    }

    private static JsonObject result(JsonObject answer, String type) {
        assertTrue(answer.toString(), answer.get("success").getAsBoolean());
        JsonObject result = answer.getAsJsonObject("result");
        assertEquals(type, result.get("type").getAsString());
        assertEquals(1, result.get("state").getAsInt());
        return result;
    }

    private static int rewarded(JsonObject answer, String type) {
        return result(answer, type).get("rewarded").getAsInt();
    }

    private static String failure(JsonObject answer, String code) {
        assertFalse(answer.toString(), answer.get("success").getAsBoolean());
        assertEquals(code, answer.get("code").getAsString());
        return answer.get("message").getAsString();
    }

    @Test
    public void oppoLoadsAndPlays() throws Exception {
        result(call(1, "oppo", "load", 1).get(0), "oppo_ad_load");
        assertEquals("oa", MobAdManager.appId);
        assertEquals(1, rewarded(call(2, "oppo", "play", 1).get(0), "oppo_ad_close"));
        MobAdManager.reward = false;
        call(3, "oppo", "load", 1);
        assertEquals(0, rewarded(call(4, "oppo", "play", 1).get(0), "oppo_ad_close"));
    }

    @Test
    public void oppoFailures() throws Exception {
        failure(call(1, "oppo", "play", 1).get(0), "oppo_ad_play_failed");
        MobAdManager.loadOk = false;
        MobAdManager.errCode = 3;
        MobAdManager.errMsg = "no fill";
        // The code carries errCode (3 gives "oppo ad load error: 3") and the message is errMsg.
        assertEquals("no fill", failure(call(2, "oppo", "load", 1).get(0), "oppo ad load error: 3"));
        failure(call(3, "oppo", "play", 1).get(0), "oppo_ad_play_failed");
        MobAdManager.loadOk = true;
        MobAdManager.playError = "decode";
        call(4, "oppo", "load", 1);
        failure(call(5, "oppo", "play", 1).get(0), "oppo ad play error: decode");
        // Once pending work settles, the load under id 4 still has exactly one answer, so the play
        // error goes only to id 5.
        Apps.settle();
        assertEquals(1, Apps.answers(4).size());
    }

    @Test
    public void vivoLoadsAndPlays() throws Exception {
        result(call(1, "vivo", "load", 1).get(0), "vivo_ad_ready");
        assertEquals(1, VivoAdManager.initCount);
        assertEquals("vm", VivoAdManager.mediaId);
        assertEquals("vp", VivoAdManager.posId);
        List<JsonObject> play = call(2, "vivo", "play", 2);
        assertEquals(0, rewarded(play.get(0), "vivo_ad_show"));
        assertEquals(1, rewarded(play.get(1), "vivo_ad_close"));
        VivoAdManager.reward = false;
        call(3, "vivo", "load", 1);
        // Still 1: a second load after a successful init does not init again.
        assertEquals(1, VivoAdManager.initCount);
        assertEquals(0, rewarded(call(4, "vivo", "play", 2).get(1), "vivo_ad_close"));
    }

    @Test
    public void vivoFailures() throws Exception {
        VivoAdManager.initOk = false;
        failure(call(1, "vivo", "load", 1).get(0), "vivo_ad_init_failed");
        failure(call(2, "vivo", "play", 1).get(0), "vivo_ad_play_failed");
        VivoAdManager.initOk = true;
        VivoAdManager.loadError = new VivoAdError(5, "no ad");
        String message = failure(call(3, "vivo", "load", 1).get(0), "vivo_ad_failed");
        // 2 after a failed init and this one, so a failed init is tried again on the next load.
        assertEquals(2, VivoAdManager.initCount);
        // Compared as parsed JSON, so key order and spacing don't matter; the code arrives as the
        // string "5".
        assertEquals(JsonParser.parseString("{\"code\":\"5\",\"msg\":\"no ad\"}"), JsonParser.parseString(message));
    }
}
