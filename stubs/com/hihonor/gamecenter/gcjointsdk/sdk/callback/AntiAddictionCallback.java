// Stand-in for Honor game center SDK; not the real SDK.
package com.hihonor.gamecenter.gcjointsdk.sdk.callback;
public interface AntiAddictionCallback {
    void onExit();
}
