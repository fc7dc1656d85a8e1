// vivo ad SDK stand-in (not the real SDK)
package com.vivo.mobilead.model;
public interface VCustomController {
    String getImei();
    boolean isCanUseLocation();
    boolean isCanUsePhoneState();
    boolean isCanUseWifiState();
    boolean isCanUseWriteExternal();
    VLocation getLocation();
    boolean isCanUseApplist();
    boolean isCanPersonalRecommend();
    boolean isCanUseImsi();
}
