/*
 * Runs the same checks on MainActivity and AppMainActivity: after the runtime font scale becomes
 * 1.3 the screen's configuration still reads 1, and the immersive flags are set on focus and set
 * again after the system clears them. It then checks the SafeDK hooks. A touch on MainActivity
 * adds one to DetectTouchUtils.touches. startActivityWithSafeDk starts nothing for a null intent
 * on either screen, but on MainActivity it counts one ad click check before starting a real
 * intent.
 */
package com.jaldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jaldetix.flow.AppMainActivity;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules both screens keep.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {
    /**
     * Compared with equals, so the decor view must carry exactly these flags and no others.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    @After
    public void tearDown() {
        Apps.reset();
    }

    @Test
    public void bothScreensHoldFontScaleAndImmersiveModeAndReportToAnalytics() throws Exception {
        Apps.device();
        for (Class<? extends Activity> type : new Class[]{MainActivity.class, AppMainActivity.class}) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            RuntimeEnvironment.setFontScale(1.3f);
            assertEquals(1f, activity.getResources().getConfiguration().fontScale, 0f);

            activity.onWindowFocusChanged(true);
            View decor = activity.getWindow().getDecorView();
            assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
            // The system shows the bars again: the flags come back.
            decor.setSystemUiVisibility(0);
            decor.dispatchSystemUiVisibilityChanged(0);
            assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These counters are static and the screens built earlier in this test may have changed
        // them, so only the change is checked.
        int touches = DetectTouchUtils.touches;
        main.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(touches + 1, DetectTouchUtils.touches);
        // A null intent must neither throw nor start anything.
        MainActivity.startActivityWithSafeDk(main, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        int checks = BrandSafetyUtils.adClickChecks;
        MainActivity.startActivityWithSafeDk(main, new Intent(Intent.ACTION_VIEW));
        assertEquals(checks + 1, BrandSafetyUtils.adClickChecks);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        AppMainActivity flow = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        AppMainActivity.startActivityWithSafeDk(flow, null);
        assertNull(shadowOf(flow).getNextStartedActivity());
    }
}
