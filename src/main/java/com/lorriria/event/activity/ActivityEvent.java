/*
 * Holds the payload of an activity result, emitted on Core.emitter under its EVENT name; PluginMgr
 * listens for that name and passes each field to every enabled adapter's onActivityResult.
 */
package com.lorriria.event.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity events put on Core.emitter by the host activities.
 */
public class ActivityEvent {
    public static class Data_onActivityResult {
        public static final String EVENT = "ActivityEvent.onActivityResult";
        public final Activity activity;
        public final int requestCode;
        public final int resultCode;
        /**
         * May be null, as the Intent given to onActivityResult may be.
         */
        public final Intent data;

        public Data_onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
