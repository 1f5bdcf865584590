package co.welvito.ads.rtb;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * An RTB video ad: its VAST data, and the full-screen dialog that plays it in a VideoAdView.
 */
public class VideoAd {

    /**
     * What the ad reports to its provider.
     */
    public interface Listener {
        void onVideoAdStarted();

        void onVideoAdClicked();

        void onVideoAdShowFailed();

        void onVideoAdCompleted();

        void onVideoAdClosed();
    }

    private final VASTAd vastAd;
    private final Listener listener;
    private final VASTHelper vastHelper = new VASTHelper();
    private Dialog dialog;
    private IAdView adView;
    private Button closeButton;
    private boolean shown;
    private boolean failed;

    public VideoAd(VASTAd vastAd, Listener listener) {
        this.vastAd = vastAd;
        this.listener = listener;
    }

    public VASTAd getVastAd() {
        return vastAd;
    }

    /**
     * Shows the ad full screen; the view is built on the activity, which its timer needs. The close
     * button appears and the back key works once setCanBeClosed has run.
     */
    public void show(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        VideoAdView videoAdView = new VideoAdView(activity, this, new VideoAdView.VideoAdViewEventsListener() {
            public void onVideoCompleted() {
                if (!failed) listener.onVideoAdCompleted();
            }
        });
        adView = videoAdView;
        root.addView(videoAdView, new FrameLayout.LayoutParams(-1, -1));
        closeButton = new Button(activity);
        closeButton.setText("Close");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(Color.DKGRAY);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        root.addView(closeButton, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                adView = null;
                listener.onVideoAdClosed();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCanBeClosed() {
        if (closeButton != null) closeButton.setVisibility(View.VISIBLE);
        if (dialog != null) dialog.setCancelable(true);
    }

    public void trackImpression() {
        vastHelper.trackImpression(vastAd);
    }

    public void adShow() {
        shown = true;
        listener.onVideoAdStarted();
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Opens the click-through URL, when the ad has one, and reports the click.
     */
    public void click() {
        String url = vastAd.creative.clickThrough;
        if (url != null && dialog != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialog.getContext().startActivity(intent);
        }
        listener.onVideoAdClicked();
    }

    /**
     * Reports the failed show and takes the ad off the screen.
     */
    public void showFailed() {
        failed = true;
        listener.onVideoAdShowFailed();
        dismiss();
    }

    public void onPause() {
        if (adView != null) adView.onPause();
    }

    public void onResume() {
        if (adView != null) adView.onResume();
    }
}
