// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hms.support.hwid.result;
public class AuthHuaweiId {
}
