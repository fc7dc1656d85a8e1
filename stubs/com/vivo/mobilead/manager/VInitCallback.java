// vivo ad SDK stand-in (not the real SDK)
package com.vivo.mobilead.manager;
public interface VInitCallback {
    void suceess();
    void failed(com.vivo.mobilead.unified.base.VivoAdError e);
}
