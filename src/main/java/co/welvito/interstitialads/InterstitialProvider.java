package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

/**
 * One network's adapter for one full-screen ad type, as the InterstitialAdsManager drives it.
 */
public interface InterstitialProvider {

    String getAdType();

    AdProviderDTO getProvider();

    void initializeProviderSDK(Activity activity, String zoneId);

    void showAd(String zoneId);

    void updateProviderSDK(ProviderUpdateAction providerUpdateAction, Activity activity);

    void stop();

    boolean isAvailable(String zoneId);

    boolean isRTB();

    void dismiss();
}
