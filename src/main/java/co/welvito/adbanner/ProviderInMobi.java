/*
 * Wraps InMobi banners. init builds a GDPR consent object from the WelviTo context, starts
 * InMobiSdk with it, and sets age, location and gender targeting. The banner is created in the
 * SDK's initialization callback, only when none exists yet, and is loaded there. Banner events
 * arrive through the bannerListener field rather than through this class, and are passed on to
 * click, failLoad and loadSuccess. The view is sized in pixels from fixed dp dimensions, and both
 * loadNextAd and adToView add it to mBac with those layout params.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.GDPRUserConsent;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;
import co.welvito.common.Utilities;
import co.welvito.init.WelviTo;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProviderInMobi extends BannerProviderBase {

	private InMobiBanner adView;

	/**
	 * Checks for the InMobi banner class by reflection; a missing class yields false.
	 */
	static boolean isProviderInstalled() {
		try {
			Class.forName("com.inmobi.ads.InMobiBanner");
		} catch (ClassNotFoundException e) {
			return false;
		}

		return true;
	}

	ProviderInMobi(AdProviderDTO providerDTO) {
		super(providerDTO);
	}

	/**
	 * Kept in a field so it can be attached to the banner once the SDK callback creates it. Only
	 * click, load failure and load success are passed on.
	 */
	private BannerAdEventListener bannerListener = new BannerAdEventListener() {

		@Override
		public void onAdClicked(InMobiBanner banner,
								Map<Object, Object> paramsMap) {
			click();
		}

		@Override
		public void onAdDismissed(InMobiBanner banner) {

		}

		@Override
		public void onAdDisplayed(InMobiBanner banner) {

		}

		@Override
		public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
			// The request status message becomes the failure reason.
			failLoad(inMobiAdRequestStatus.getMessage());
		}

		@Override
		public void onAdLoadSucceeded(InMobiBanner banner) {
			loadSuccess();
		}

		@Override
		public void onRequestPayloadCreated(byte [] payload) {

		}

		@Override
		public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {

		}

		@Override
		public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> rewards) {

		}

		@Override
		public void onUserLeftApplication(InMobiBanner banner) {

		}
	};

	@Override
	public int getMinAndroidApiVer() {
		return 15;
	}

	@Override
	void init(final Context context) {
		if (WelviTo.isLoggingEnabled()) {
			InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
		}
		final AdProviderDTO.BannerSize bannerSize = getBannerForView();
		final WelviToContext welviToContext = WelviTo.getWelviToContextForBanner(mBac.manager);
		// The consent flag is true only when the user consent is exactly CONSENT, and "gdpr" is
		// "1" or "0" depending on whether GDPR applies. On a JSONException the trace is printed
		// and the partly filled object is still passed to init.
		JSONObject consent = new JSONObject();
		try {
			if (welviToContext.getGdprUserConsent() == GDPRUserConsent.CONSENT) {
				consent.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true);
			} else {
				consent.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, false);
			}
			if (welviToContext.isGDPRApplicable()) {
				consent.put("gdpr","1");
			} else {
				consent.put("gdpr","0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		InMobiSdk.init(context, bannerSize.getAppId(), consent, new SdkInitializationListener() {
			@Override
			public void onInitializationComplete(Error error) {
                // The banner is created once and reused if the callback runs again. The error
                // argument is not checked, so a load is attempted in either case.
                if (adView == null)
                {
					// The context must be an Activity, or this cast throws. The app key is parsed
					// as a long, so a non-numeric key throws NumberFormatException.
					adView = new InMobiBanner((Activity) context, Long.parseLong(bannerSize.getAppKey()));
					final String keywords = welviToContext.getTargetingParam("keywords");
					if (keywords != null) {
						adView.setKeywords(keywords);
					}
					RelativeLayout.LayoutParams layoutParams = newLayoutParams();
					adView.setLayoutParams(layoutParams);
					adView.setListener(bannerListener);
					adView.setEnableAutoRefresh(autoRefresh);
				}
				loadNextAd();
			}
		});
		// Targeting is applied right after init is called, without waiting for the callback. A
		// non-numeric age makes Integer.parseInt throw.
		final String age = welviToContext.getTargetingParam("age");
		if (age != null) {
			InMobiSdk.setAge(Integer.parseInt(age));
		}
		final String locationLatitude = welviToContext.getTargetingParam("latitude");
		final String locationLongitude = welviToContext.getTargetingParam("longitude");
		// Location is set only when both coordinates are present.
		if (locationLatitude != null && locationLongitude != null) {
			InMobiSdk.setLocation(TargetingParam.getLocation(locationLatitude, locationLongitude));
		}
		final String gender = welviToContext.getTargetingParam("gender");
		if (gender != null) {
			// Any gender value other than "male" is sent as FEMALE.
			if (gender.equals("male")) {
				InMobiSdk.setGender(InMobiSdk.Gender.MALE);
			} else {
				InMobiSdk.setGender(InMobiSdk.Gender.FEMALE);
			}
		}
	}

	/**
	 * Computes the banner's pixel size from dp: 300x250 stays 300x250, and any other size becomes
	 * 468x60 on tablets or 320x50 otherwise. For example, a phone with density 2.0 gives 320*2+0.5
	 * = 640 by 50*2+0.5 = 100, where the +0.5 rounds to the nearest pixel before the int cast.
	 */
	private RelativeLayout.LayoutParams newLayoutParams() {
		boolean tablet = Utilities.isTablet(mBac.getContext());
		int width;
		int height = 50;
		if (mBac.getSize() == AdSize.BANNER_300x250) {
			width = 300;
			height = 250;
		} else {
			width = tablet ? 468 : 320;
			height = tablet ? 60 : 50;
		}
		final float scale = this.mBac.getContext().getResources().getDisplayMetrics().density;
		width = (int) (width * scale + 0.5f);
		height = (int) (height * scale + 0.5f);
		return new RelativeLayout.LayoutParams(width, height);
	}

	@Override
	public void loadNextAd() {
		if (adView == null) {
			return;
		}
		// The view is added to mBac before each load, using the layout params set when it was
		// created.
		mBac.addView(adView, adView.getLayoutParams());
		adView.load();
	}

	@Override
	public void setAutoRefresh(boolean refresh) {
		// The base keeps the flag for use when the view is built, and an existing banner is
		// updated at once.
		super.setAutoRefresh(refresh);
		if (adView != null) {
			adView.setEnableAutoRefresh(refresh);
		}
	}

	@Override
	void adToView() {
		if (adView == null) {
			return;
		}
		mBac.addView(adView, adView.getLayoutParams());
	}

	@Override
	public void updateProviderSDK(ProviderUpdateAction type, Activity activity) {

	}

	@Override
	public Set<AdSize> getSupportedSizes() {
		Set<AdSize> sizes = new HashSet<AdSize>();
		sizes.add(AdSize.BANNER_320x50);
		sizes.add(AdSize.BANNER_300x250);
		sizes.add(AdSize.BANNER_728x90);
		return sizes;
	}
}
