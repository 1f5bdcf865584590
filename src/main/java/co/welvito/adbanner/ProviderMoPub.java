/*
 * Wraps MoPub banners. init starts the MoPub SDK through a shared initialization listener, or
 * calls onInitializationFinished directly when the SDK is already initialized. That callback
 * builds the MoPubView once, with this object as its banner listener, and then loads. Banner
 * callbacks are passed on to loadSuccess, failLoad and click, and DESTROY clears the view so that
 * later loads and adToView do nothing.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.init.WelviTo;
import co.welvito.interstitialads.ProviderMoPub.SingleSdkInitializationListener;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.HashSet;
import java.util.Set;

public class ProviderMoPub extends BannerProviderBase implements MoPubView.BannerAdListener, SdkInitializationListener {

	private MoPubView moPubView;

	ProviderMoPub(AdProviderDTO providerDTO) {
		super(providerDTO);
	}

	static boolean isProviderInstalled() {
		try {
			Class.forName("com.mopub.common.MoPub");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	@Override
	public Set<AdSize> getSupportedSizes() {
		Set<AdSize> sizes = new HashSet<AdSize>();
		sizes.add(AdSize.BANNER_320x50);
		sizes.add(AdSize.BANNER_300x250);
		sizes.add(AdSize.BANNER_300x50);
		sizes.add(AdSize.BANNER_728x90);
		return sizes;
	}

	@Override
	void init(Context context) {
		if (!MoPub.isSdkInitialized()) {
			// The SDK is configured with the provider's own app key, while the view built later
			// uses the app key of the size-matched entry.
			final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getProviderDTO().getAppKey()).build();
			// This provider is added to the listener returned by getInstance before initializeSdk
			// runs, so it receives the finish callback.
			SingleSdkInitializationListener listener = SingleSdkInitializationListener.getInstance();
			listener.addListener(this);
			MoPub.initializeSdk(context, sdkConfiguration, listener);
		} else {
			onInitializationFinished();
		}

    }

	@Override
	public void setAutoRefresh(boolean refresh) {
		// The base keeps the flag, which onInitializationFinished reads when it builds the view,
		// and an existing view gets it at once.
		super.setAutoRefresh(refresh);
		if (moPubView != null) {
			moPubView.setAutorefreshEnabled(refresh);
		}
	}

    @Override
    void adToView() {
        if (moPubView == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBac.addView(moPubView, layoutParams);
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction type, Activity activity) {
        if (moPubView == null) {
            return;
        }
        switch (type) {
            case DESTROY:
                // Nulling the field after destroy turns later loadNextAd and adToView calls into
                // no-ops.
                moPubView.destroy();
                moPubView = null;
                break;
        }

    }

    @Override
    public void loadNextAd() {
		// Until initialization finishes there is no view, so the request is dropped without any
		// report.
		if (moPubView != null) {
			moPubView.loadAd();
		}
    }


	@Override
	public void onBannerLoaded(MoPubView moPubView) {
		loadSuccess();
	}

	@Override
	public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
		failLoad(moPubErrorCode.toString());
	}

	@Override
	public void onBannerClicked(MoPubView moPubView) {
		click();
	}

	@Override
	public void onBannerExpanded(MoPubView moPubView) {

	}

	@Override
	public void onBannerCollapsed(MoPubView moPubView) {

	}

	@Override
	public void onInitializationFinished() {
		// The view is built only once; a repeated finish callback only loads again.
		if (moPubView == null) {
			final AdProviderDTO.BannerSize adProviderSize = getBannerForView();
			moPubView = new MoPubView(mBac.getContext());
			moPubView.setBannerAdListener(this);
			moPubView.setAdUnitId(adProviderSize.getAppKey());
			moPubView.setAutorefreshEnabled(autoRefresh);

			// 300x250 gets HEIGHT_250, 320x50 and 300x50 get HEIGHT_50, 728x90 gets HEIGHT_90, and
			// any other size falls back to HEIGHT_50.
			switch (mBac.getSize()) {
				case BANNER_300x250:
					moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250);
					break;
				case BANNER_320x50:
				case BANNER_300x50:
					moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
					break;
				case BANNER_728x90:
					moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_90);
					break;
				default:
					moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
					break;
			}

			final String keywords = WelviTo.getWelviToContextForBanner(mBac.manager).getTargetingParam("keywords");
			if (keywords != null) {
				moPubView.setKeywords(keywords);
			}
		}
		loadNextAd();
	}
}
