// Stand-in for Smaato's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.smaato.soma.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.AdSettings;
import com.smaato.soma.internal.requests.settings.UserSettings;

/**
 * asyncLoadNewBanner reports, on the main looper, ready to show when both ids are set, a failed
 * load otherwise. show plays the loaded video: will show, started, the quartiles, completed, then
 * will close. A show with no loaded video does nothing.
 */
public class RewardedVideo {
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoListener listener;
    private boolean ready;

    public RewardedVideo(Activity activity) {
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public void asyncLoadNewBanner() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = adSettings.hasIds();
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onReadyToShow();
                } else {
                    listener.onFailedToLoadAd();
                }
            }
        });
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onWillShow();
                listener.onRewardedVideoStarted();
                listener.onFirstQuartileCompleted();
                listener.onSecondQuartileCompleted();
                listener.onThirdQuartileCompleted();
                listener.onRewardedVideoCompleted();
                listener.onWillClose();
            }
        });
    }
}
