// Stand-in for the Egret native game runtime: no game runs. It keeps what is sent to the game
// readable, and callFromGame sends a message to native as the game would.
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    /** The runtime that loaded a game last, for a caller that plays the game's part. */
    public static EgretNativeAndroid current;
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    public interface ExternalInterface {
        void callback(String message);
    }

    public final Config config = new Config();
    /** Each {name, message} sent to the game through callExternalInterface. */
    public final List<String[]> sentToGame = new ArrayList<>();
    private final Map<String, ExternalInterface> mInterfaces = new HashMap<>();
    private final Context mContext;
    private FrameLayout mRootFrameLayout;
    private String mUrl;

    public EgretNativeAndroid(Context context) {
        mContext = context;
    }

    /** True when the device reports OpenGL ES 2.0 or later. */
    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    /** Loads the game at url: fails for an empty url. */
    public boolean initialize(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        mUrl = url;
        current = this;
        mRootFrameLayout = new FrameLayout(mContext);
        return true;
    }

    public String getUrl() {
        return mUrl;
    }

    public FrameLayout getRootFrameLayout() {
        return mRootFrameLayout;
    }

    public void setExternalInterface(String name, ExternalInterface externalInterface) {
        mInterfaces.put(name, externalInterface);
    }

    public void callExternalInterface(String name, String message) {
        sentToGame.add(new String[]{name, message});
    }

    /** What the game does to call native: runs the interface set under name. */
    public void callFromGame(String name, String message) {
        ExternalInterface externalInterface = mInterfaces.get(name);
        if (externalInterface != null) {
            externalInterface.callback(message);
        }
    }
}
