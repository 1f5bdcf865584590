// Stand-in for Unity's ads SDK, written for this project from its callers; not the vendor's
// code. It serves no real ads.
package com.unity3d.services.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class UnityMonetization {
    public enum PlacementContentState {
    }

    /**
     * Reports, posted on the main looper, the game's content as ready (under the game id) when the
     * game id is non-empty, and an error otherwise.
     */
    public static void initialize(Activity activity, final String gameId, final IUnityMonetizationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(gameId)) {
                    listener.onUnityServicesError(UnityServices.UnityServicesError.INVALID_ARGUMENT, "empty game id");
                } else {
                    listener.onPlacementContentReady(gameId, new PlacementContent());
                }
            }
        });
    }
}
