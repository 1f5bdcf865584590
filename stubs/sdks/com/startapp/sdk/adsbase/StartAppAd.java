// Stand-in for StartApp's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.model.AdPreferences;

/**
 * A full-screen ad. A load reports, posted on the main looper, onReceiveAd once StartAppSDK has a
 * non-empty app id, onFailedToReceiveAd otherwise. A show takes the loaded ad and reports it
 * displayed, then (video modes) the video completed, then hidden; with no loaded ad it reports
 * adNotDisplayed.
 */
public class StartAppAd extends Ad {
    public enum AdMode {
        AUTOMATIC, FULLPAGE, VIDEO, REWARDED_VIDEO
    }

    private AdMode loadedMode;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        loadAd(mode, new AdPreferences(), listener);
    }

    public void loadAd(final AdMode mode, AdPreferences preferences, final AdEventListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                errorMessage = StartAppSDK.loadError();
                if (errorMessage != null) {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                    return;
                }
                loadedMode = mode;
                listener.onReceiveAd(StartAppAd.this);
            }
        });
    }

    public void showAd(String adTag, final AdDisplayListener listener) {
        final AdMode mode = loadedMode;
        loadedMode = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (mode == null) {
                    listener.adNotDisplayed(StartAppAd.this);
                    return;
                }
                listener.adDisplayed(StartAppAd.this);
                if ((mode == AdMode.VIDEO || mode == AdMode.REWARDED_VIDEO) && videoListener != null) {
                    videoListener.onVideoCompleted();
                }
                listener.adHidden(StartAppAd.this);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
