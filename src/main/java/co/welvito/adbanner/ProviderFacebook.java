/*
 * Wraps Facebook Audience Network banners: each loadNextAd call builds a fresh AdView for the
 * size-matched placement and requests an ad with this object as its listener. Load results and
 * clicks are passed on to loadSuccess, failLoad and click. On error the view is destroyed and
 * cleared, so adToView and updateProviderSDK do nothing until the next loadNextAd builds a new
 * one. init only registers test devices before the first load.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;

import java.util.HashSet;
import java.util.Set;

public class ProviderFacebook extends BannerProviderBase implements AdListener {

	private AdView adView;

	static boolean isProviderInstalled() {
		try {
			Class.forName("com.facebook.ads.AdView");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	ProviderFacebook(AdProviderDTO providerDTO) {
		super(providerDTO);
	}

	@Override
	void init(Context context) {
		// Registers fixed device identifiers with AdSettings as test devices before any ad is
		// requested.
		AdSettings.addTestDevice("56c29dbc09169a18417a80f79a6c4d88");
		AdSettings.addTestDevice("379e2ce0-4742-46e9-908e-c0246b4649db");
		AdSettings.addTestDevice("356b4fce-1560-40fd-8956-ef5403e562a8");
		loadNextAd();
	}

	@Override
	void adToView() {
		if (adView == null) {
			return;
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mBac.addView(adView, layoutParams);
	}

	@Override
	public void updateProviderSDK(ProviderUpdateAction type, Activity activity) {
		if (adView == null) {
			return;
		}
		switch (type) {
			case DESTROY:
				adView.destroy();
				break;
		}
	}

	@Override
	public void loadNextAd() {
		AdProviderDTO.BannerSize bannerSize = getBannerForView();
		// A new view replaces the field on every call; its placement id is the app key of the
		// size-matched entry.
		adView = new AdView(mBac.getContext(), bannerSize.getAppKey(), getAdSize());
		adView.loadAd(adView.buildLoadAdConfig().withAdListener(this).build());
	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	@Override
	public Set<AdSize> getSupportedSizes() {
		Set<AdSize> sizes = new HashSet<AdSize>();
		sizes.add(AdSize.BANNER_300x250);
		sizes.add(AdSize.BANNER_320x50);
		sizes.add(AdSize.BANNER_300x50);
		sizes.add(AdSize.BANNER_728x90);
		return sizes;
	}

	/**
	 * Maps 320x50 and 300x50 to the 50-high banner, 300x250 to the 250-high rectangle and 728x90
	 * to the 90-high banner, and any other size to height 50. Width comes from the MATCH_PARENT
	 * layout params used in adToView.
	 */
	private com.facebook.ads.AdSize getAdSize() {
		if (mBac.getSize() == AdSize.BANNER_320x50) {
			return com.facebook.ads.AdSize.BANNER_HEIGHT_50;
		} else if (mBac.getSize() == AdSize.BANNER_300x50) {
			return com.facebook.ads.AdSize.BANNER_HEIGHT_50;
		} else if (mBac.getSize() == AdSize.BANNER_300x250) {
			return com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
		} else if (mBac.getSize() == AdSize.BANNER_728x90) {
			return com.facebook.ads.AdSize.BANNER_HEIGHT_90;
		} else {
			return com.facebook.ads.AdSize.BANNER_HEIGHT_50;
		}
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// The view is destroyed and nulled before the failure is reported, so later adToView and
		// updateProviderSDK calls skip it.
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		failLoad(adError.getErrorMessage());
	}

	@Override
	public void onAdLoaded(Ad ad) {
		loadSuccess();
	}

	@Override
	public void onAdClicked(Ad ad) {
		click();
	}
}
