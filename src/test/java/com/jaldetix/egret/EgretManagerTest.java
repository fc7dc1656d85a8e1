/*
 * Checks that EgretManager.addEgretView returns the root frame layout of
 * EgretNativeAndroid.current, and that a J2N call from the game reaches a Core.emitter listener as
 * a ConnectionBean. It then checks that the view is null for an empty URL or after
 * Apps.gl(0x10000).
 */
package com.jaldetix.egret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import com.jaldetix.Apps;
import com.jaldetix.bean.ConnectionBean;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game view of EgretManager.
 */
@RunWith(RobolectricTestRunner.class)
public class EgretManagerTest {
    @After
    public void tearDown() {
        Apps.reset();
    }

    @Test
    public void buildsTheGameViewAndRelaysItsMessages() throws Exception {
        Apps.device();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EgretManager manager = new EgretManager();
        View view = manager.addEgretView(activity, "http://127.0.0.1/game");
        assertSame(EgretNativeAndroid.current.getRootFrameLayout(), view);
        // A one-slot array lets the lambda store what it receives.
        ConnectionBean[] got = new ConnectionBean[1];
        Core.emitter.on("init", (Emitter.Listener<ConnectionBean>) (event, data, emitter) -> got[0] = data);
        EgretNativeAndroid.current.callFromGame("J2N", "{\"event\":\"init\",\"data\":7}");
        assertEquals("init", got[0].event);
        // The number 7 in the message arrives as the Double 7.0.
        assertEquals(7.0, got[0].data);

        assertNull(manager.addEgretView(activity, ""));
        Apps.gl(0x10000);
        assertNull(manager.addEgretView(activity, "http://127.0.0.1/game"));
    }
}
