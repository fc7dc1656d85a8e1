// vivo ad SDK stand-in (not the real SDK)
package com.vivo.mobilead.unified.base.callback;
public interface MediaListener {
    void onVideoStart();
    void onVideoPause();
    void onVideoPlay();
    void onVideoCompletion();
    void onVideoCached();
    void onVideoError(com.vivo.mobilead.unified.base.VivoAdError e);
}
