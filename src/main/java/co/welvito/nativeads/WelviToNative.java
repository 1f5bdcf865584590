package co.welvito.nativeads;

import android.content.Context;

import co.welvito.inhouse.InHouseAd;
import co.welvito.inhouse.WelviToInHouse;

import java.util.List;

/**
 * One native ad, an in-house image ad that the app draws itself from the call-to-action text and
 * the image URL. The app reports when it shows the ad and when the user clicks it.
 */
public class WelviToNative {

    /**
     * Receives the loaded native ads, or the reason why none could be loaded.
     */
    public interface AdLoadListener {
        void onAdLoaded(List<WelviToNative> ads);

        void onAdLoadFailed(String reason);
    }

    private final InHouseAd ad;

    WelviToNative(InHouseAd ad) {
        this.ad = ad;
    }

    public String getCallToAction() {
        return ad.getStaticData().getCta();
    }

    /**
     * The landscape image, or the portrait one when the ad has no landscape image.
     */
    public String getImageUrl() {
        String image = ad.getStaticData().getImageL();
        return image != null ? image : ad.getStaticData().getImageP();
    }

    /**
     * Call when the ad is on screen: requests the impression URL.
     */
    public void onShown() {
        WelviToInHouse.impress(ad);
    }

    /**
     * Call when the user clicks the ad: opens the click URL.
     */
    public void onClicked(Context context) {
        WelviToInHouse.click(context, ad);
    }
}
