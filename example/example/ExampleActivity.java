/*
 * A demo activity that places a 320x50 banner in a vertical layout and registers an interstitial
 * listener that prints each event. It then asks the SDK to initialize with every format flag.
 * Native ads are requested only from the success callback, so no native load starts unless
 * initialization reports success. showInterstitial waits for an outside caller, and the lifecycle
 * overrides pass each resume, pause and destroy on to WelviTo. All output goes through print,
 * which RunExample also uses, so both write to the same stream.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.List;

import co.welvito.adbanner.WelviToBanner;
import co.welvito.init.WelviTo;
import co.welvito.init.WelviToInitializationListener;
import co.welvito.interstitialads.InterstitialListener;
import co.welvito.nativeads.WelviToNative;

/**
 * The host app's part: initializes every format, holds a banner, shows an interstitial and loads
 * a native ad once initialized, and prints each callback.
 */
public class ExampleActivity extends Activity {

    public static final String SDK_KEY = "example-sdk-key";

    private WelviToBanner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The one-argument constructor picks the 320x50 size, and adding the banner to the layout
        // before setContentView attaches it along with the activity's window.
        banner = new WelviToBanner(this);
        layout.addView(banner);
        setContentView(layout);

        WelviTo.setInterstitialListener(new InterstitialListener() {
            public void onFirstInterstitialLoad(String adType, String provider) {
                print("first " + adType + " ad loaded by " + provider);
            }

            public void onInterstitialStarted(String adType, String provider) {
                print(adType + " ad started: " + provider);
            }

            public void onInterstitialClicked(String adType, String provider) {
                print(adType + " ad clicked: " + provider);
            }

            public void onInterstitialClosed(String adType, String provider) {
                print(adType + " ad closed: " + provider);
            }

            public void onInterstitialFailedToShow(String adType) {
                print(adType + " ad failed to show");
            }

            public void onRewardedCompleted(String provider, String currencyName, String currencyAmount) {
                print("reward from " + provider + ": " + currencyAmount + " " + currencyName);
            }
        });

        // Bitwise OR of every format flag; the same int form comes back as mask in both
        // initialization callbacks.
        int allFormats = WelviTo.MASK_IMAGE | WelviTo.MASK_VIDEO | WelviTo.MASK_INTERSTITIAL | WelviTo.MASK_REWARDED
                | WelviTo.MASK_NATIVE | WelviTo.MASK_BANNER | WelviTo.MASK_AUDIO;
        WelviTo.initializeSDK(this, SDK_KEY, allFormats, new WelviToInitializationListener() {
            public void onInitializationSuccess(int mask) {
                print("initialized, mask " + mask);
                loadNativeAd();
            }

            public void onInitializationFail(int mask) {
                print("initialization failed, mask " + mask);
            }
        });
    }

    /** Called by the app once an interstitial is cached. */
    public void showInterstitial() {
        // The availability is read and printed before the show call, using the same "interstitial"
        // type string that the show call receives.
        print("interstitial available: " + WelviTo.isAvailableAd("interstitial"));
        WelviTo.showInterstitialAd("interstitial");
    }

    private void loadNativeAd() {
        WelviTo.loadNativeAd(this, new WelviToNative.AdLoadListener() {
            public void onAdLoaded(List<WelviToNative> ads) {
                for (WelviToNative ad : ads) {
                    print("native ad: " + ad.getCallToAction() + " " + ad.getImageUrl());
                }
            }

            public void onAdLoadFailed(String reason) {
                print("native ad failed: " + reason);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WelviTo hears of resume after the activity's own super call, and of pause and destroy
        // before theirs, so its calls nest inside the activity's lifecycle.
        WelviTo.onResume(this);
    }

    @Override
    protected void onPause() {
        WelviTo.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        WelviTo.onDestroy(this);
        super.onDestroy();
    }

    /**
     * Package-visible and static so RunExample can print to standard output with the same
     * "[example]" prefix.
     */
    static void print(String line) {
        System.out.println("[example] " + line);
    }
}
