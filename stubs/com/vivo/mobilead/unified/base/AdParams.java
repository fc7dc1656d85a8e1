// vivo ad SDK stand-in (not the real SDK)
package com.vivo.mobilead.unified.base;
public class AdParams {
    public String posId;
    public static class Builder {
        private final AdParams p = new AdParams();
        public Builder(String posId) { p.posId = posId; }
        public AdParams build() { return p; }
    }
}
