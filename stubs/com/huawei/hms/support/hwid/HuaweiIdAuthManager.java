// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hms.support.hwid;
import android.app.Activity;
import android.content.Intent;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
public final class HuaweiIdAuthManager {
    public static Service getService(Activity a, HuaweiIdAuthParams p) { return new Service(); }
    // the Intent the sign-in screen returns
    public static Intent signInResult(int statusCode) {
        return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"status\":{\"statusCode\":" + statusCode + "}}");
    }
    public static final class Service {
        /**
         * Returns a finished task; the real SDK completes silent sign-in asynchronously.
         */
        public Task<AuthHuaweiId> silentSignIn() { return Task.done(new AuthHuaweiId(), JosApps.silentSignInError); }
        public Intent getSignInIntent() { return new Intent("com.huawei.hms.account.signIn"); }
    }
}
