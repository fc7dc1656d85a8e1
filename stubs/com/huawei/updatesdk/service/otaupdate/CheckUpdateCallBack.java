// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.updatesdk.service.otaupdate;
import android.content.Intent;
public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent i);
    void onMarketInstallInfo(Intent i);
    void onMarketStoreError(int code);
    void onUpdateStoreError(int code);
}
