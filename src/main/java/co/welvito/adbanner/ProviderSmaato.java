/*
 * Adapts the Smaato SOMA BannerView to the BannerProviderBase contract. init builds one view per
 * provider instance, copies the publisher and adspace ids from getBannerForView and the targeting
 * parameters from the banner's WelviToContext, and registers this object as both ad listener and
 * banner state listener. loadNextAd starts a download, and onReceiveAd reports the result back to
 * the base class through loadSuccess or failLoad; a landing page about to open counts as a click.
 * adToView, loadNextAd, updateProviderSDK and setAutoRefresh all return early while adView is
 * null, so after destroy they do nothing until init builds a new view.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.init.WelviTo;

import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerStateListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.BaseView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.internal.requests.settings.UserSettings;

import java.util.HashSet;
import java.util.Set;

public final class ProviderSmaato extends BannerProviderBase implements BannerStateListener, AdListenerInterface {

    /**
     * Loads the SDK's banner class by name to check that the dependency is on the classpath; a
     * ClassNotFoundException returns false, so the provider can be skipped without a linkage
     * error.
     */
    static boolean isProviderInstalled() {
        try {
            Class.forName("com.smaato.soma.BannerView");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Created in init and cleared in destroy; null means there is no view.
     */
    private BannerView adView;
    /**
     * When true, the publisher and adspace ids are sent as 0 instead of being parsed from the
     * configuration.
     */
    private boolean demoMode = false;

    ProviderSmaato(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    @Override
    public Set<AdSize> getSupportedSizes() {
        // A new set is built on each call, so a caller may change it without affecting later
        // calls.
        Set<AdSize> supportedSizes = new HashSet<>();
        supportedSizes.add(AdSize.BANNER_300x250);
        supportedSizes.add(AdSize.BANNER_320x50);
        supportedSizes.add(AdSize.BANNER_300x50);
        supportedSizes.add(AdSize.BANNER_728x90);
        return supportedSizes;
    }

    /**
     * Maps the container's size to the SDK's dimension: 300x50 becomes XLARGE and 320x50 becomes
     * XXLARGE, and any size other than the four supported ones also falls back to XXLARGE.
     */
    public AdDimension getSize() {
        switch (mBac.getSize()) {
            case BANNER_300x50:
                return AdDimension.XLARGE;
            case BANNER_320x50:
                return AdDimension.XXLARGE;
            case BANNER_300x250:
                return AdDimension.MEDIUMRECTANGLE;
            case BANNER_728x90:
                return AdDimension.LEADERBOARD;
            default:
                return AdDimension.XXLARGE;
        }
    }

    @Override
    void init(Context activityContext) {
        // A second init reuses the existing view and its listeners; only the load decision at the
        // end runs again.
        if (adView == null) {
            AdProviderDTO.BannerSize bannerSizeForView = getBannerForView();
            adView = new BannerView(activityContext);

            adView.getAdSettings().setAdDimension(getSize());
            // Both ids go through Integer.parseInt, so an app id or key that is not numeric or
            // lies outside the int range throws NumberFormatException here.
            adView.getAdSettings().setPublisherId(demoMode ? 0L : Integer.parseInt(bannerSizeForView.getAppId()));
            adView.getAdSettings().setAdspaceId(demoMode ? 0L : Integer.parseInt(bannerSizeForView.getAppKey()));

            // Every targeting parameter is optional, and a null value leaves its user setting
            // untouched. Age, latitude and longitude are parsed as numbers and throw on malformed
            // text.
            WelviToContext welviToContext = WelviTo.getWelviToContextForBanner(mBac.manager);
            String age = welviToContext.getTargetingParam("age");
            String interests = welviToContext.getTargetingParam("interests");
            String keywords = welviToContext.getTargetingParam("keywords");
            String gender = welviToContext.getTargetingParam("gender");
            String latitude = welviToContext.getTargetingParam("latitude");
            String longitude = welviToContext.getTargetingParam("longitude");

            if (age != null) adView.getUserSettings().setAge(Integer.parseInt(age));
            if (latitude != null) adView.getUserSettings().setLatitude(Double.parseDouble(latitude));
            if (longitude != null) adView.getUserSettings().setLongitude(Double.parseDouble(longitude));
            // Only the exact lowercase strings "male" and "female" set a gender; a value such as
            // "Male" sets none.
            if (gender != null && gender.equals("male")) adView.getUserSettings().setUserGender(UserSettings.Gender.MALE);
            else if (gender != null && gender.equals("female")) adView.getUserSettings().setUserGender(UserSettings.Gender.FEMALE);
            if (interests != null) adView.getUserSettings().setSearchQuery(interests);
            if (keywords != null) adView.getUserSettings().setKeywordList(keywords);

            adView.addAdListener(this);
            adView.setBannerStateListener(this);
            // autoRefresh is the flag held by the base class, which setAutoRefresh keeps in step
            // with the live view.
            adView.setAutoReloadEnabled(autoRefresh);
        }

        // With auto-reload on, the explicit load is made only when initializationState is 0. With
        // auto-reload off, every init call loads.
        if (initializationState == 0 || !autoRefresh) {
            loadNextAd();
        }
    }

    @Override
    public void loadNextAd() {
        if (adView == null) return;
        adView.asyncLoadNewBanner();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction command, Activity activity) {
        // Only DESTROY is handled; any other command passes through the switch with no effect.
        if (adView == null) return;
        switch (command) {
            case DESTROY:
                destroy();
                break;
        }
    }

    private void destroy() {
        if (adView != null){
            // Auto-reload is turned off first, then the view is released and the field is nulled,
            // which makes the guarded methods return early.
            adView.setAutoReloadEnabled(false);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        // Before init this stores only the base flag, and init applies it to the view it creates.
        super.setAutoRefresh(autoRefresh);
        if (adView != null) {
            adView.setAutoReloadEnabled(autoRefresh);
        }
    }

    @Override
    void adToView() {
        if (adView == null) return;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view fills the container's width and wraps its own height.
        mBac.addView(adView, params);
    }

    @Override
    public void onWillOpenLandingPage(BaseView baseView) {
        click();
    }

    @Override
    public void onWillCloseLandingPage(BaseView baseView) {
    }

    @Override
    public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) {
        // Only ERROR and SUCCESS are reported; any other status leaves the base state unchanged.
        switch (receivedBannerInterface.getStatus()){
            case ERROR:
                failLoad(receivedBannerInterface.getErrorMessage());
                break;
            case SUCCESS:
                loadSuccess();
                break;
        }
    }
}
