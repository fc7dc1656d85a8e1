// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hms.support.hwid.request;
public class HuaweiIdAuthParamsHelper {
    private final HuaweiIdAuthParams p;
    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams p) { this.p = p; }
    public HuaweiIdAuthParams createParams() { return p; }
}
