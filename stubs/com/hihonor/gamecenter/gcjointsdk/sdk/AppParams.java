// Stand-in for Honor game center SDK; not the real SDK.
package com.hihonor.gamecenter.gcjointsdk.sdk;
import com.hihonor.gamecenter.gcjointsdk.sdk.callback.AntiAddictionCallback;
public final class AppParams {
    AntiAddictionCallback exit;
    public static final class Builder {
        private final AppParams p = new AppParams();
        /**
         * These setters drop their values; only the anti-addiction callback is kept.
         */
        public Builder setAppId(String v) { return this; }
        public Builder setCpId(String v) { return this; }
        public Builder setEnableLog(boolean v) { return this; }
        public Builder setShowReconfirmLoginDialog(boolean v) { return this; }
        public Builder setAntiAddictionCallback(AntiAddictionCallback v) { p.exit = v; return this; }
        public AppParams build() { return p; }
    }
}
