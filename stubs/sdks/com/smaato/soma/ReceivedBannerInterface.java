// Stand-in for Smaato's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.smaato.soma;

public interface ReceivedBannerInterface {
    BannerStatus getStatus();

    String getErrorMessage();
}
