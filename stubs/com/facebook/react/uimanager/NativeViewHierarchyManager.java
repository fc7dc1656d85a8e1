// stand-in for React Native, no JS runs.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.view.View;
import com.facebook.react.bridge.ReactContext;

public class NativeViewHierarchyManager {
    private final ReactContext context;

    NativeViewHierarchyManager(ReactContext context) { this.context = context; }

    /** React tags are view ids here. */
    public View resolveView(int tag) {
        Activity a = context.getCurrentActivity();
        View view = a == null ? null : a.getWindow().getDecorView().findViewById(tag);
        if (view == null) throw new IllegalStateException("no view for tag " + tag);
        return view;
    }
}
