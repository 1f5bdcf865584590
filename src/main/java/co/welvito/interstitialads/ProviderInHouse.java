/*
 * Loads one in-house ad per init from the lists WelviToInHouse stored and shows it in a
 * full-screen Dialog. init picks the first stored ad; a video or reward ad counts as loaded once
 * it has a video URL, while an image ad downloads its bitmap on a background thread and reports
 * the result on the main thread. showAd builds the layout with a call-to-action and a close
 * button, reports the start and sends the impression. Closing the dialog runs close(), which
 * resets the state and lets the manager reload.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import co.welvito.ads.inhouse.InHouseVideoAd;
import co.welvito.common.AdProviderDTO;
import co.welvito.inhouse.InHouseAd;
import co.welvito.inhouse.WelviToInHouse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The in-house network: shows the first ad that WelviToInHouse stored for the ad type, full screen
 * in a Dialog built in code. An image ad shows its image, a video or reward ad plays its video and
 * can be closed after its skip timer.
 */
public class ProviderInHouse extends InterstitialProviderBase {

    /**
     * The ad picked by the last init; showAd shows this one.
     */
    private InHouseAd ad;
    /**
     * Set only by the image branch of init, on the main thread; null after a failed download.
     */
    private Bitmap image;
    /**
     * The dialog on screen, or null; dismiss uses it to choose between closing the dialog and the
     * base close.
     */
    private Dialog dialog;

    public ProviderInHouse(String adType, Map<String, AdProviderDTO> adProviders, InterstitialAdsManager interstitialAdsManager) {
        super(adType, adProviders, interstitialAdsManager);
    }

    public static boolean isProviderInstalled() {
        return true;
    }

    @Override
    protected void init(Activity activity, String zoneId) {
        // The stored list is read at each init, so a newer server response is used by the next
        // load.
        List<? extends InHouseAd> ads = WelviToInHouse.getStoredAds(activity, getAdType());
        if (ads.isEmpty()) {
            loadFail("no in-house ads stored");
            return;
        }
        ad = ads.get(0);
        if (ad instanceof InHouseVideoAd) {
            // Video ads are not prefetched: the URL is streamed when shown, so only its presence
            // is checked.
            if (((InHouseVideoAd) ad).getStaticData().getVideo() == null) {
                loadFail("no video URL");
            } else {
                loadSuccess();
            }
            return;
        }
        InHouseAd.Static creative = ad.getStaticData();
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        String preferred = landscape ? creative.getImageL() : creative.getImageP();
        // The current orientation's image is preferred with the other as fallback, e.g. in
        // landscape imageL, else imageP; with neither, url is null and the download reports a
        // failed load.
        final String url = preferred != null ? preferred : landscape ? creative.getImageP() : creative.getImageL();
        // The download runs off the main thread, where Android forbids network I/O; the result is
        // posted back so the state and the manager change on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = downloadBitmap(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        image = bitmap;
                        if (bitmap == null) {
                            loadFail("image not loaded: " + url);
                        } else {
                            loadSuccess();
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap downloadBitmap(String url) {
        if (url == null) return null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                // decodeByteArray returns null for bytes that are not an image, which init reports
                // as a failed load.
                return BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Any I/O failure, including an HTTP error status that makes getInputStream throw,
            // becomes null and so a failed load.
            return null;
        }
    }

    @Override
    public void showAd(String zoneId) {
        final Activity activity = interstitialAdsManager.getWelviToContext().getActivity();
        // A finishing activity cannot host a new dialog window, so the show is reported failed
        // instead.
        if (activity == null || ad == null || activity.isFinishing()) {
            showFailed();
            return;
        }
        // A final copy for the listeners, so a click still acts on this ad if a later init
        // replaces the field.
        final InHouseAd shown = ad;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        final Button closeButton = new Button(activity);
        final Runnable allowClose = new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                // dialog is null after a dismiss, so a late timer or completion then only touches
                // the button.
                if (dialog != null) dialog.setCancelable(true);
            }
        };
        if (shown instanceof InHouseVideoAd) {
            final InHouseVideoAd videoAd = (InHouseVideoAd) shown;
            VideoView videoView = new VideoView(activity);
            videoView.setVideoURI(Uri.parse(videoAd.getStaticData().getVideo()));
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Only the reward type pays out, and only on completion; an error or an
                    // earlier close gives no reward.
                    if (getAdType().equals("reward")) rewardComplete();
                    allowClose.run();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // On a playback error the close button shows at once; returning true marks the
                    // error handled, so the completion listener is not called.
                    allowClose.run();
                    return true;
                }
            });
            root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            closeButton.setVisibility(View.GONE);
            // Example: a skip timer of 5 shows the close button and enables back after 5000 ms,
            // unless the video ends or fails first.
            new Handler(Looper.getMainLooper()).postDelayed(allowClose, videoAd.getVideo().getSkipTimer() * 1000L);
            videoView.start();
        } else {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(image);
            root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        Button ctaButton = new Button(activity);
        ctaButton.setText(shown.getStaticData().getCta());
        ctaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WelviToInHouse.click(activity, shown);
                // The URL is opened and the click id saved before the app listener hears of the
                // click.
                click();
            }
        });
        root.addView(ctaButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        closeButton.setText("Close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() closes the dialog; its dismiss listener then runs close().
                dismiss();
            }
        });
        root.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        // For a video ad back stays disabled until allowClose runs; an image ad is cancelable at
        // once.
        dialog.setCancelable(closeButton.getVisibility() == View.VISIBLE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Cleared before close() so a later dismiss() takes the base path and allowClose
                // no longer touches this dialog.
                dialog = null;
                close();
            }
        });
        dialog.show();
        // The start is reported only once the dialog is up, and the impression URL is requested
        // after it.
        start();
        WelviToInHouse.impress(shown);
    }

    @Override
    public void dismiss() {
        // With a dialog, its dismiss listener reports the close; without one, the base dismiss
        // calls close() directly.
        if (dialog != null) {
            dialog.dismiss();
        } else {
            super.dismiss();
        }
    }
}
