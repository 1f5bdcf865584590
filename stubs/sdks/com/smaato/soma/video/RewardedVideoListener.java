// Stand-in for Smaato's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.smaato.soma.video;

public interface RewardedVideoListener {
    void onReadyToShow();

    void onFailedToLoadAd();

    void onWillShow();

    void onRewardedVideoStarted();

    void onFirstQuartileCompleted();

    void onSecondQuartileCompleted();

    void onThirdQuartileCompleted();

    void onRewardedVideoCompleted();

    void onWillOpenLandingPage();

    void onWillClose();
}
