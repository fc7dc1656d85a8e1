// Stand-in for Honor game center SDK; not the real SDK.
package com.hihonor.gamecenter.gcjointsdk.sdk;
import android.app.Application;
import com.hihonor.gamecenter.gcjointsdk.APICallback;
import org.json.JSONException;
import org.json.JSONObject;
public final class GCJointSdk { // init answers at once from these settings
    public static Application application; // last setApplication argument
    public static String token, openid, unionId, displayName; // null: key left out
    public static Integer failCode; // non-null: onFailure(failCode, failMessage)
    public static String failMessage;
    public static boolean antiAddictionExit; // init only calls onExit
    static { reset(); }
    public static void reset() {
        application = null; failCode = null; failMessage = "error"; antiAddictionExit = false;
        token = "token"; openid = "openid"; unionId = "unionId"; displayName = "displayName";
    }
    public static void setApplication(Application app) { application = app; }
    public static void init(AppParams params, APICallback callback) {
        if (antiAddictionExit) { if (params.exit != null) params.exit.onExit(); return; }
        if (failCode != null) { callback.onFailure(failCode, failMessage); return; }
        try {
            callback.onSuccess(new JSONObject().put("token", token).put("openid", openid)
                    .put("unionId", unionId).put("displayName", displayName).toString());
        } catch (JSONException e) { throw new IllegalStateException(e); }
    }
}
