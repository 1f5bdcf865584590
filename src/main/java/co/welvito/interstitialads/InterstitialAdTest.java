/*
 * Shows a full-screen Dialog whose background colour sets apart the three test kinds, with one
 * line each for the kind, the mediation flag and the moderation flag. Nothing is loaded or
 * reported: the Close button only dismisses the dialog and no listener is notified.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-screen test ads shown instead of the mediated ones while test mode is on. Each is a plain
 * placeholder built in code: its kind, the mediation and moderation state, and a Close button.
 */
public final class InterstitialAdTest {

    private InterstitialAdTest() {
    }

    public static void displayTestImage(Activity activity, boolean mediationConfigured, boolean moderated) {
        display(activity, "Test image ad", Color.rgb(33, 150, 243), mediationConfigured, moderated);
    }

    public static void displayTestVideo(Activity activity, boolean mediationConfigured, boolean moderated) {
        display(activity, "Test video ad", Color.rgb(67, 160, 71), mediationConfigured, moderated);
    }

    public static void displayTestRewarded(Activity activity, boolean mediationConfigured, boolean moderated) {
        display(activity, "Test rewarded ad", Color.rgb(142, 36, 170), mediationConfigured, moderated);
    }

    private static void display(Activity activity, String kind, int color, boolean mediationConfigured, boolean moderated) {
        // Each call builds and shows its own dialog; none is kept or reused.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(color);

        layout.addView(text(activity, kind));
        layout.addView(text(activity, mediationConfigured ? "Mediation is configured" : "Mediation is not configured"));
        layout.addView(text(activity, moderated ? "The app is moderated" : "The app is not moderated"));

        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides this button, the back key also closes the dialog, since a Dialog is
                // cancelable by default.
                dialog.dismiss();
            }
        });
        layout.addView(close);

        // MATCH_PARENT on both axes keeps the coloured layout filling the dialog, so the centred
        // texts sit in the middle of the screen.
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    /**
     * White centred text keeps each line readable on all three background colours.
     */
    private static TextView text(Activity activity, String value) {
        TextView textView = new TextView(activity);
        textView.setText(value);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
