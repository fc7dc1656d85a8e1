/*
 * Defines the event names and payloads passed over one shared Emitter between React's game calls
 * and the game side. Each nested class holds its event name in EVENT. Classes extending Data also
 * carry the Activity the event concerns, plus final fields set once by the constructor. The five
 * classes without a Data parent hold only a name, so their events carry the game's text
 * (cocosToNative) or nothing. Sending and listening go through the static emitter; the class
 * itself emits nothing.
 */
package com.lorriria.view;

import android.app.Activity;

import com.lorriria.core.Emitter;

/**
 * The bus between React's game calls (cocos adapter) and the game side. Data_cocosToNative carries
 * the game's message text; the others carry their Data_ object, or nothing.
 */
public class RootView {
    /**
     * Static and shared process-wide, so a listener added from any class hears every event emitted
     * here.
     */
    public static final Emitter emitter = new Emitter();

    /**
     * Only a name holder; the payload emitted with this event is the game's message text.
     */
    public static class Data_cocosToNative {
        public static final String EVENT = "cocosToNative";
    }

    /**
     * This and the three classes below are name holders whose events carry no payload.
     */
    public static class Data_showFloatView {
        public static final String EVENT = "showFloatView";
    }

    public static class Data_hideFloatView {
        public static final String EVENT = "hideFloatView";
    }

    public static class Data_showLoadingView {
        public static final String EVENT = "showLoadingView";
    }

    public static class Data_hideLoadingView {
        public static final String EVENT = "hideLoadingView";
    }

    /**
     * The constructor is package-private, so outside code cannot build a bare Data; it uses a
     * subclass's public constructor.
     */
    public static class Data {
        public final Activity activity;

        Data(Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * Carries the class name to restart and a game id beside the activity.
     */
    public static class Data_restart extends Data {
        public static final String EVENT = "restart";
        public final String restartClass;
        public final String gameId;

        public Data_restart(Activity activity, String restartClass, String gameId) {
            super(activity);
            this.restartClass = restartClass;
            this.gameId = gameId;
        }
    }

    /**
     * Carries a message from React to the native side, with the activity it came from.
     */
    public static class Data_rnToNative extends Data {
        public static final String EVENT = "rnToNative";
        public final String message;

        public Data_rnToNative(Activity activity, String message) {
            super(activity);
            this.message = message;
        }
    }

    public static class Data_showReactView extends Data {
        public static final String EVENT = "showReactView";

        public Data_showReactView(Activity activity) {
            super(activity);
        }
    }

    public static class Data_hideReactView extends Data {
        public static final String EVENT = "hideReactView";

        public Data_hideReactView(Activity activity) {
            super(activity);
        }
    }

    /**
     * content is stored as given; no parsing happens here.
     */
    public static class Data_loadGame extends Data {
        public static final String EVENT = "loadGame";
        public final String content;

        public Data_loadGame(Activity activity, String content) {
            super(activity);
            this.content = content;
        }
    }

    public static class Data_exitGame extends Data {
        public static final String EVENT = "exitGame";

        public Data_exitGame(Activity activity) {
            super(activity);
        }
    }

    /**
     * The three values are stored as given; nothing here checks the range of progress.
     */
    public static class Data_updateProgressView extends Data {
        public static final String EVENT = "updateProgressView";
        public final int progress;
        public final String desc;
        public final boolean repair;

        public Data_updateProgressView(Activity activity, int progress, String desc, boolean repair) {
            super(activity);
            this.progress = progress;
            this.desc = desc;
            this.repair = repair;
        }
    }
}
