// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hms.jos;
public interface AntiAddictionCallback {
    void onExit();
}
