/*
 * Wraps the Criteo SDK as a banner provider: init registers a banner ad unit with Criteo, plus an
 * interstitial unit when the provider map holds an "interstitial" entry, then builds one
 * CriteoBannerView and starts a load. Criteo's listener callbacks are passed on to the base
 * class's loadSuccess, failLoad and click, and adToView places that same view into mBac. The
 * bannerView field is set only in init, so loadNextAd, adToView and updateProviderSDK each check
 * it for null first.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.criteo.publisher.Criteo;
import com.criteo.publisher.CriteoBannerAdListener;
import com.criteo.publisher.CriteoBannerView;
import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.model.AdUnit;
import com.criteo.publisher.model.BannerAdUnit;
import com.criteo.publisher.model.InterstitialAdUnit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProviderCriteo extends BannerProviderBase implements CriteoBannerAdListener {

    private CriteoBannerView bannerView;
    private BannerAdUnit bannerAdUnit;


    /**
     * Checks for the Criteo banner class by reflection, so a missing SDK yields false rather than
     * an error.
     */
    static boolean isProviderInstalled() {
        try {
            Class.forName("com.criteo.publisher.CriteoBannerView");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    ProviderCriteo(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    @Override
    void init(Context context) {
        // Looks up the configuration entries registered under this provider's name; they are keyed
        // by string, and only the "interstitial" key is read below.
        Map<String, AdProviderDTO> providerDTOMap = mBac.manager.getBannerAdsManager().getWelviToContext().getProvider(getProviderDTO().getProviderName());
        List<AdUnit> adUnits = new ArrayList<AdUnit>();
        AdProviderDTO.BannerSize bannerSize = getBannerForView();
        // The banner unit takes its ad unit id from the size-matched entry and its dimensions from
        // getAdSize. It is kept in a field because the view created after SDK init reuses it.
        bannerAdUnit = new BannerAdUnit(bannerSize.getAppKey(), getAdSize());
        adUnits.add(bannerAdUnit);
        AdProviderDTO interstitialProviderDTO = providerDTOMap.get("interstitial");
        if (interstitialProviderDTO != null) {
            InterstitialAdUnit interstitialAdUnit = new InterstitialAdUnit(interstitialProviderDTO.getAppKey());
            adUnits.add(interstitialAdUnit);
        }
        // All ad units are handed to Criteo in a single init call before the view below is created
        // and loaded.
        try {
            new Criteo.Builder((Application) mBac.getContext().getApplicationContext(), bannerSize.getAppId())
                    .adUnits(adUnits).init();
        } catch (Throwable t) {
            // initialization failures are ignored
        }
        // The view is created whether or not the init call above threw.
        bannerView = new CriteoBannerView(mBac.getContext(), bannerAdUnit);
        bannerView.setCriteoBannerAdListener(this);
        loadNextAd();

    }

    /**
     * Maps the host's size to Criteo dimensions: 300x250 keeps its size, while 320x50 and any
     * other size, such as 300x50, become 320x50.
     */
    private com.criteo.publisher.model.AdSize getAdSize() {
        AdSize adSize = mBac.getSize();
        if (adSize == AdSize.BANNER_320x50) {
            return new com.criteo.publisher.model.AdSize(320, 50);
        } else if (adSize == AdSize.BANNER_300x250) {
            return new com.criteo.publisher.model.AdSize(300,250);
        } else {
            return new com.criteo.publisher.model.AdSize(320,50);
        }
    }

    @Override
    void adToView() {
        if (null == bannerView) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBac.addView(bannerView, layoutParams);
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction type, Activity activity) {
        if (bannerView == null) {
            return;
        }
        // Only DESTROY is handled; any other action leaves the view unchanged.
        switch (type) {
            case DESTROY:
                bannerView.destroy();
                break;
        }
    }

    @Override
    public void loadNextAd() {
        // With no view yet, the load is reported as failed with an empty message instead of being
        // attempted.
        if (bannerView == null) {
            failLoad("");
            return;
        }
        bannerView.loadAd();
    }


    @Override
    public Set<AdSize> getSupportedSizes() {
        Set<AdSize> sizes = new HashSet<AdSize>();
        sizes.add(AdSize.BANNER_320x50);
        sizes.add(AdSize.BANNER_300x250);
        return sizes;
    }

    @Override
    public void onAdReceived(View view) {
        loadSuccess();
    }

    @Override
    public void onAdFailedToReceive(CriteoErrorCode criteoErrorCode) {
        // The string form of the Criteo error code becomes the failure message passed to the base
        // class.
        failLoad(criteoErrorCode.toString());
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClicked() {
        click();
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {

    }
}
