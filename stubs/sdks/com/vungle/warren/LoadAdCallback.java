// Stand-in for Vungle's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
