// Stand-in for InMobi's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public interface BannerAdEventListener {
    void onAdClicked(InMobiBanner banner, Map<Object, Object> params);

    void onAdDismissed(InMobiBanner banner);

    void onAdDisplayed(InMobiBanner banner);

    void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

    void onAdLoadSucceeded(InMobiBanner banner);

    void onRequestPayloadCreated(byte[] payload);

    void onRequestPayloadCreationFailed(InMobiAdRequestStatus status);

    void onRewardsUnlocked(InMobiBanner banner, Map<Object, Object> rewards);

    void onUserLeftApplication(InMobiBanner banner);
}
