// Stand-in for Smaato's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.internal.requests.settings.UserSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * asyncLoadNewBanner reports to the ad listeners, on the main looper, a received banner: SUCCESS
 * when both ids are set, ERROR otherwise. A destroyed view reports nothing. Auto reload is not
 * used by the stand-in.
 */
public class BannerView extends BaseView implements AdDownloaderInterface {
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private final List<AdListenerInterface> adListeners = new ArrayList<AdListenerInterface>();
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void addAdListener(AdListenerInterface listener) {
        adListeners.add(listener);
    }

    public void setBannerStateListener(BannerStateListener listener) {
    }

    public void setAutoReloadEnabled(boolean enabled) {
    }

    public void asyncLoadNewBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                final boolean success = adSettings.hasIds();
                ReceivedBannerInterface banner = new ReceivedBannerInterface() {
                    @Override
                    public BannerStatus getStatus() {
                        return success ? BannerStatus.SUCCESS : BannerStatus.ERROR;
                    }

                    @Override
                    public String getErrorMessage() {
                        return success ? null : "no publisher or adspace id";
                    }
                };
                for (AdListenerInterface listener : new ArrayList<AdListenerInterface>(adListeners)) {
                    listener.onReceiveAd(BannerView.this, banner);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
