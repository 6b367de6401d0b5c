// Stand-in for the Pangle ad SDK's AdSlot (com.bytedance.sdk.openadsdk): the ad request; the blank
// splash needs neither its code id nor its size.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    private AdSlot() {
    }

    public static final class Builder {

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
