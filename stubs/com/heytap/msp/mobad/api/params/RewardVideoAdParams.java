// OPPO ad SDK stand-in (not the real SDK)
package com.heytap.msp.mobad.api.params;
public class RewardVideoAdParams {
    public static class Builder {
        public Builder setFetchTimeout(long ms) { return this; }
        public RewardVideoAdParams build() { return new RewardVideoAdParams(); }
    }
}
