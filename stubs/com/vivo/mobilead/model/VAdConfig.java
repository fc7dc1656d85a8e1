// vivo ad SDK stand-in (not the real SDK)
package com.vivo.mobilead.model;
public class VAdConfig {
    public String mediaId;
    public static class Builder {
        private final VAdConfig c = new VAdConfig();
        public Builder setMediaId(String id) { c.mediaId = id; return this; }
        /**
         * setDebug and setCustomController drop their values here.
         */
        public Builder setDebug(boolean d) { return this; }
        public Builder setCustomController(VCustomController x) { return this; }
        public VAdConfig build() { return c; }
    }
}
