// OPPO ad SDK stand-in (not the real SDK)
package com.heytap.msp.mobad.api;
public class InitParams {
    public static class Builder {
        public Builder setDebug(boolean d) { return this; }
        public InitParams build() { return new InitParams(); }
    }
}
