// Stand-in for Vungle's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}
