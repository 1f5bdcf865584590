// Stand-in for bytedance's open ad SDK, written for this project from its callers; not the
// vendor's code. It serves no real ads.
package com.bytedance.sdk.openadsdk;

/** Where an ad is to go; the stand-in uses only the code id. */
public class AdSlot {
    final String codeId;

    private AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
