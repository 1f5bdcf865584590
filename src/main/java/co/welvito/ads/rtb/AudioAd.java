/*
 * Loads and plays one audio ad. load looks for the RTB entry in the "audio" providers queue and
 * asks RTBWebService for a VAST document with that provider's options. It keeps the result only
 * when the result names a media file. play then takes that kept ad, streams it through a new
 * MediaPlayer and sends the VAST impression, start and complete URLs through VASTHelper. Each
 * outcome reaches the optional listener, and every failure goes through fail with a reason text.
 */
package co.welvito.ads.rtb;

import android.media.MediaPlayer;

import co.welvito.ads.base.WebServiceCallback;
import co.welvito.ads.base.WebServiceError;
import co.welvito.common.AdProvider;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.WelviToContext;

import java.io.IOException;
import java.util.List;

/**
 * An audio ad from the "audio" waterfall's RTB network: its VAST is loaded from the SDK's server
 * and its media file played with a MediaPlayer.
 */
public class AudioAd {

    private static final String AD_TYPE = "audio";

    public interface AudioAdListener {
        void onAudioAdLoaded();

        void onAudioAdFailed(String reason);

        void onAudioAdStarted();

        void onAudioAdCompleted();
    }

    private final WelviToContext welviToContext;
    private final VASTHelper vastHelper = new VASTHelper();
    private AudioAdListener listener;
    private VASTAd vastAd;

    public AudioAd(WelviToContext welviToContext, AudioAdListener listener) {
        this.welviToContext = welviToContext;
        this.listener = listener;
    }

    public void setListener(AudioAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdProviderDTO provider = null;
        // A missing "audio" queue leaves provider null; when RTB appears more than once, the loop
        // keeps the provider of the last entry.
        List<String> queue = welviToContext.getProvidersQueues().get(AD_TYPE);
        if (queue != null) {
            for (String name : queue) {
                if (name.equals(AdProvider.RTB)) provider = welviToContext.getProvider(name, AD_TYPE);
            }
        }
        if (provider == null || welviToContext.getContext() == null) {
            fail("no audio network");
            return;
        }
        new RTBWebService().getVast(welviToContext.getContext(), AD_TYPE, provider.getOptions(), new WebServiceCallback<VASTAd>() {
            @Override
            public void onSuccess(VASTAd response) {
                // An ad without a media URL is reported as a failure and not kept, so a later play
                // fails with "no ad loaded".
                if (response.getMediaUrl() == null) {
                    fail("no media file");
                    return;
                }
                vastAd = response;
                if (listener != null) listener.onAudioAdLoaded();
            }

            @Override
            public void onError(WebServiceError error) {
                fail(error.getMessage());
            }
        });
    }

    /**
     * Plays the loaded ad once; each play needs a new load.
     */
    public void play() {
        // The field is cleared before the null check, so each loaded ad is played at most once,
        // even when its playback later fails.
        final VASTAd ad = vastAd;
        vastAd = null;
        if (ad == null) {
            fail("no ad loaded");
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Impression and start are tracked only once the player has prepared and started,
                // not when play is called.
                mp.start();
                vastHelper.trackImpression(ad);
                vastHelper.trackEvent(ad, "start");
                if (listener != null) listener.onAudioAdStarted();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // play creates a new player every time, so each one is released on completion, on
                // error, or when setDataSource throws.
                mp.release();
                vastHelper.trackEvent(ad, "complete");
                if (listener != null) listener.onAudioAdCompleted();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.release();
                fail("playback error " + what + " " + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and "complete" is not tracked.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(ad.getMediaUrl());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            mediaPlayer.release();
            fail(e.getMessage());
        }
    }

    private void fail(String reason) {
        if (listener != null) listener.onAudioAdFailed(reason);
    }
}
