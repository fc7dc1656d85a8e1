/*
 * Adds a round button to an activity's decor view and removes it again. Finding the button by a
 * fixed tag keeps it to one per activity. One static click handler serves the button in every
 * activity.
 */
package com.lorriria.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorriria.modolibrary.R;

/**
 * A round button floating over an activity; a tap runs the click given to initFloatView.
 */
public class FloatView {
    private static final String TAG = "lorriria.FloatView";
    /**
     * Shared by all activities; until initFloatView sets it, a tap does nothing.
     */
    private static Runnable sClick;

    public static void initFloatView(Runnable click) {
        sClick = click;
    }

    /**
     * Shows the button on the activity, once.
     */
    public static void attach(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tag check makes repeated attach calls on the same activity add nothing.
        if (decor.findViewWithTag(TAG) != null) {
            return;
        }
        ImageView button = new ImageView(activity);
        button.setTag(TAG);
        button.setImageResource(R.drawable.float_view);
        button.setOnClickListener(v -> {
            if (sClick != null) {
                sClick.run();
            }
        });
        // 48 dp in pixels: at density 2.0 this is 96 px.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        // The decor view is a FrameLayout, so these params place the button at the start edge,
        // centered vertically.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        decor.addView(button, params);
    }

    public static void detach(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Finds the button by the same tag attach set, so detaching an activity without one does
        // nothing.
        View button = decor.findViewWithTag(TAG);
        if (button != null) {
            decor.removeView(button);
        }
    }
}
