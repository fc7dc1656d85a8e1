// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hms.jos;
import com.huawei.hms.support.account.request.AccountAuthParams;
public class AppParams {
    public AppParams(AccountAuthParams p, AntiAddictionCallback c) { }
}
