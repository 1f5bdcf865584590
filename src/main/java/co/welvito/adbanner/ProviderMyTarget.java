/*
 * Wraps myTarget banners. The first init applies GDPR consent and age and gender targeting, then
 * builds and initializes a MyTargetView with this object as its listener before loading; later
 * init calls skip the build and only load. Load, no-ad and click callbacks are passed on to
 * loadSuccess, failLoad and click. DESTROY destroys and clears the view, so loadNextAd and
 * adToView do nothing after it.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.GDPRUserConsent;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.init.WelviTo;

import com.my.target.ads.MyTargetView;
import com.my.target.common.CustomParams;
import com.my.target.common.MyTargetPrivacy;

import java.util.HashSet;
import java.util.Set;

public final class ProviderMyTarget extends BannerProviderBase implements MyTargetView.MyTargetViewListener {

	private MyTargetView adView;

	static boolean isProviderInstalled() {
		try {
			Class.forName("com.my.target.ads.MyTargetView");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	ProviderMyTarget(AdProviderDTO providerDTO) {
		super(providerDTO);
	}

    @Override
    void init(Context context) {
        if (adView == null) {
			final WelviToContext welviToContext = WelviTo.getWelviToContextForBanner(mBac.manager);
			// Consent is passed to myTarget only when GDPR applies, and it is true only for
			// CONSENT.
			if (welviToContext.isGDPRApplicable()) {
				MyTargetPrivacy.setUserConsent((welviToContext.getGdprUserConsent() == GDPRUserConsent.CONSENT));
			}
            adView = new MyTargetView(context);
            final CustomParams customParams = adView.getCustomParams();
            final String age = welviToContext.getTargetingParam("age");
			final String gender = welviToContext.getTargetingParam("gender");
			// A non-numeric age makes Integer.parseInt throw.
			if (age != null) {
				customParams.setAge(Integer.parseInt(age));
			}
			// "male" sets gender 1 and "female" sets 2; any other value, or none, leaves gender
			// unset.
			if (gender != null && gender.equals("male")) {
				customParams.setGender(1);
			} else if (gender != null && gender.equals("female")) {
				customParams.setGender(2);
			}
            AdProviderDTO.BannerSize bannerSize = getBannerForView();
            // The app id is parsed as an int, so it must be numeric. The false argument is passed
            // unchanged to myTarget's init.
            adView.init(Integer.parseInt(bannerSize.getAppId()), getAdSize(), false);
            adView.setListener(this);
        }
        loadNextAd();
    }

	@Override
	public Set<AdSize> getSupportedSizes() {
		Set<AdSize> sizes = new HashSet<AdSize>();
		sizes.add(AdSize.BANNER_300x250);
		sizes.add(AdSize.BANNER_320x50);
		sizes.add(AdSize.BANNER_728x90);
		return sizes;
	}

	/**
	 * Maps 300x250 to 1 and 728x90 to 2; 320x50 and any other size give 0. The result is the size
	 * argument of MyTargetView.init.
	 */
	int getAdSize() {
        switch (mBac.getSize()) {
            case BANNER_300x250:
                return 1;
            case BANNER_728x90:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public void loadNextAd() {
        if (adView == null) {
            return;
        }
        adView.load();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction type, Activity activity) {
        if (adView == null) {
            return;
        }

        switch (type) {
            case DESTROY:
                destroy();
                break;
            default:
        }
    }

    /**
     * Destroys the view and clears the field; a second call finds the field null and does nothing.
     */
    private void destroy() {
        if (adView != null) {
			adView.destroy();
			adView = null;
		}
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
    public void onClick(MyTargetView myTargetView) {
        click();
    }

	@Override
	public void onLoad(MyTargetView myTargetView) {
		loadSuccess();
	}

	@Override
	public void onNoAd(String reason, MyTargetView myTargetView) {
		// The reason string from myTarget becomes the failure message.
		failLoad(reason);
	}

	@Override
	public void onShow(MyTargetView myTargetView) {
		// Nothing to do
	}
}
