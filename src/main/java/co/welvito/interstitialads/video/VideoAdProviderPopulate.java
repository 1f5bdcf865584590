package co.welvito.interstitialads.video;

import co.welvito.common.WelviToContext;
import co.welvito.interstitialads.InterstitialAdProviderPopulateBase;

/**
 * Video-ad registry. No network has a video-only adapter, so the names map to the shared
 * interstitial adapters.
 */
public final class VideoAdProviderPopulate extends InterstitialAdProviderPopulateBase {

    public VideoAdProviderPopulate(WelviToContext welviToContext, String adType) {
        super(welviToContext, adType);
    }
}
