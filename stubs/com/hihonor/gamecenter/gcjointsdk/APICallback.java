// Stand-in for Honor game center SDK; not the real SDK.
package com.hihonor.gamecenter.gcjointsdk;
public interface APICallback {
    void onSuccess(String r);
    void onFailure(int code, String msg);
}
