// Stand-in for bytedance's open ad SDK, written for this project from its callers; not the
// vendor's code. It serves no real ads.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Loads rewarded videos: reports, posted on the main looper, a new ad when the SDK's app id and
 * the slot's code id are non-empty, an error otherwise.
 */
public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private final String appId;

    TTAdNative(String appId) {
        this.appId = appId;
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onError(1, "empty app id");
                } else if (TextUtils.isEmpty(adSlot.codeId)) {
                    listener.onError(2, "empty code id");
                } else {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                    listener.onRewardVideoCached();
                }
            }
        });
    }
}
