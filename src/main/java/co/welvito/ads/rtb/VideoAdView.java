/*
 * Plays a VAST video ad inside a black frame that stacks a full-size VideoView, a bottom-left
 * remaining-time label and a centered spinner. Once the view is attached, a main-thread task picks
 * the creative's first media file and starts playback. The prepared listener then hides the
 * spinner, reports start and impression, starts a half-second progress timer and enables
 * click-through. The timer reports quartile events and updates the label, and completion or a
 * player error makes the ad closable and notifies the events listener. onPause and onResume keep
 * the playback position across a pause.
 */
package co.welvito.ads.rtb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import co.welvito.logger.AdsATALog;

import java.util.Timer;
import java.util.TimerTask;

public class VideoAdView extends FrameLayout implements IAdView {

    /**
     * Seconds after the playback task runs before an ad that still has not been shown is made
     * closable anyway.
     */
    private static final int MAX_WAIT_LOAD_TIME_SECONDS = 10;
    private VideoAd mVideoAd;
    private VideoView mVideoView;
    private TextView mVideoTimeline;
    private Handler mHandler;
    private Timer mVideoTimer;
    private VideoAdViewEventsListener eventsListener;
    private VASTHelper vastHelper;
    private ProgressBar mProgressBar;
    /**
     * Position in milliseconds at the previous timer tick. A quartile fires only when the position
     * moves from below its threshold to at or above it between two ticks, so in forward play each
     * quartile is reported once.
     */
    int prevPlaybackTime = 0;
    /**
     * Millisecond position saved by onPause and sought back to by onResume; it stays 0 until the
     * first pause.
     */
    private int position = 0;

    /**
     * Called when playback ends, whether it completed or failed with a player error.
     */
    interface VideoAdViewEventsListener {
        void onVideoCompleted();
    }

    /**
     * Reports the VAST complete event and stops the progress timer and the player. It then makes
     * the ad closable before notifying the listener, so the listener already sees a closable ad.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            getVastHelper()
                    .trackEvent(mVideoAd.getVastAd(), "complete");
            if (mVideoTimer != null) {
                mVideoTimer.cancel();
                mVideoTimer = null;
            }
            if (mVideoView != null) {
                mVideoView.suspend();
                mVideoView.stopPlayback();
            }
            mVideoAd.setCanBeClosed();
            fireOnVideoCompleted();
        }
    };
    /**
     * Runs once the media is ready: the spinner gives way to the video, and start, impression and
     * show are reported. The timer and the click-through handler are installed only from here on,
     * so the frame has no click handler while buffering.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mediaPlayer) {
            mProgressBar.setVisibility(View.GONE);
            getVastHelper().trackEvent(mVideoAd.getVastAd(),
                    "start");
            mVideoAd.trackImpression();
            mVideoAd.adShow();
            startTimer();
            setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    mVideoAd.click();
                }
            });
        }
    };

    public VideoAdView(Context context, VideoAd videoAd, VideoAdViewEventsListener listener) {
        super(context);
        this.mVideoAd = videoAd;
        this.eventsListener = listener;
        // Bound to the main looper so the playback task posted in onAttachedToWindow runs on the
        // UI thread.
        this.mHandler = new Handler(Looper.getMainLooper());
        setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        this.mVideoView = new VideoView(getContext());
        // Returning true keeps VideoView's default error handling, whose dialog ends in the
        // completion listener, from running after the ad is marked failed and closable.
        this.mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                AdsATALog.e("co.welvito.ads.rtb.VideoAdView: onError: " + what + " " + extra);
                mVideoAd.setCanBeClosed();
                mVideoAd.showFailed();
                fireOnVideoCompleted();
                return true;
            }
        });
        this.mVideoView.setOnPreparedListener(this.onPreparedListener);
        this.mVideoView.setOnCompletionListener(this.onCompletionListener);
        addView(this.mVideoView, lp);
        float deviceDensity = getResources().getDisplayMetrics().density;

        FrameLayout.LayoutParams playerLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        playerLp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // 5 dp in pixels, used as the label's top and right margins: at a density of 2.0 this is
        // 10 px.
        int offset = (int) (5.0f * deviceDensity);
        playerLp.setMargins(0, offset, offset, 0);
        this.mVideoTimeline = new TextView(getContext());
        // Shown until the first timer tick replaces it with the remaining time.
        this.mVideoTimeline.setText("buffering...");
        this.mVideoTimeline.setTextColor(-6710887);

        addView(this.mVideoTimeline, playerLp);
        FrameLayout.LayoutParams progressBarLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressBarLp.gravity = Gravity.CENTER;
        this.mProgressBar = new ProgressBar(getContext());
        addView(this.mProgressBar, progressBarLp);

    }

    /**
     * The listener is optional; with none set, completion and errors notify nobody.
     */
    private void fireOnVideoCompleted() {
        if (this.eventsListener != null) {
            this.eventsListener.onVideoCompleted();
        }
    }

    /**
     * Created on the first tracked event and reused for every later one.
     */
    private VASTHelper getVastHelper() {
        if (this.vastHelper == null) {
            this.vastHelper = new VASTHelper();
        }
        return this.vastHelper;
    }

    /**
     * Playback starts from a task posted to the main looper, so it runs after this callback has
     * returned.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Runnable showVideoTask = new Runnable() {
            public void run() {
                VASTAd.Creative creative = mVideoAd.getVastAd().creative;
                VASTAd.MediaFile mediaFile = null;
                // Only the first media file is used. With no creative, no media files or a null
                // URL, the ad is reported failed and returns early. Neither playback nor the close
                // fallback is scheduled, and the events listener is not called.
                if (creative != null && creative.mediaFiles.size() > 0) {
                    mediaFile = mVideoAd.getVastAd().creative.mediaFiles.get(0);
                }
                if (mediaFile == null || mediaFile.url == null) {
                    mVideoAd.showFailed();
                    return;
                }
                if (mVideoView != null) {
                    mVideoView.setVideoURI(Uri.parse(mediaFile.url));
                    mVideoView.start();
                } else {
                    mVideoAd.showFailed();
                }
                // allow closing if the ad still hasn't been shown after 10 seconds
                postDelayed(new Runnable() {
                    public void run() {
                        if (!mVideoAd.isShown()) {
                            mVideoAd.setCanBeClosed();
                        }
                    }
                }, MAX_WAIT_LOAD_TIME_SECONDS * 1000);
            }
        };
        this.mHandler.post(showVideoTask);
    }

    /**
     * The timer holds the view and its activity, so it stops once the view leaves its window.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.mVideoTimer != null) {
            this.mVideoTimer.cancel();
            this.mVideoTimer = null;
        }
    }

    /**
     * Ticks every 500 ms after a first 500 ms delay, on the Timer's own thread. Each tick hops to
     * the UI thread to read the player and set the label, so getContext() must be an Activity or
     * the cast throws ClassCastException.
     */
    private void startTimer() {
        this.mVideoTimer = new Timer();
        this.mVideoTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        if (mVideoView != null) {
                            int currentTime = mVideoView.getCurrentPosition();
                            int duration = mVideoView.getDuration();
                            // Remaining time is rounded up to whole seconds: a 30000 ms video at
                            // 12400 ms leaves 17600 ms, which is 17.6 and shows as 18.
                            long timeleft = Math.round(Math.ceil((duration - currentTime) / 1000.0));
                            // Thresholds use integer division; for 30000 ms they are 7500, 15000
                            // and 22500. Moving from 7200 to 7700 reports firstQuartile. Because
                            // the checks form an else-if chain, one tick reports at most one
                            // event.
                            if (currentTime >= duration / 4 && currentTime > prevPlaybackTime
                                    && prevPlaybackTime < duration / 4) {
                                getVastHelper().trackEvent(mVideoAd.getVastAd(),
                                        "firstQuartile");
                            } else if (currentTime >= duration / 2 && currentTime > prevPlaybackTime
                                    && prevPlaybackTime < duration / 2) {
                                getVastHelper().trackEvent(mVideoAd.getVastAd(),
                                        "midpoint");
                            } else if (currentTime >= (duration / 4) * 3 && currentTime > prevPlaybackTime
                                    && prevPlaybackTime < (duration / 4) * 3) {
                                getVastHelper().trackEvent(mVideoAd.getVastAd(),
                                        "thirdQuartile");
                            }
                            prevPlaybackTime = currentTime;
                            mVideoTimeline.setText(String.format("%s seconds remaining...", timeleft));
                        }
                    }
                });
            }
        }, 500, 500);
    }

    /**
     * Records the position before pausing, because onResume seeks back to it.
     */
    public void onPause() {
        getVastHelper().trackEvent(this.mVideoAd.getVastAd(), "pause");
        if (this.mVideoView != null) {
            this.position = this.mVideoView.getCurrentPosition();
            this.mVideoView.pause();
        }
    }

    /**
     * Seeks to the saved position before restarting. The resume event is tracked on every call,
     * whether or not onPause came first.
     */
    public void onResume() {
        getVastHelper().trackEvent(this.mVideoAd.getVastAd(), "resume");
        if (this.mVideoView != null) {
            this.mVideoView.seekTo(this.position);
            this.mVideoView.start();
        }
    }
}
