// Stand-in for Yandex's mobile ads SDK, written for this project from its callers; not the
// vendor's code. It serves no real ads.
package com.yandex.mobile.ads;

/** A banner size in dp; 0 x 0 stands for the flexible size that follows the container. */
public class AdSize {
    public static final AdSize BANNER_300x250 = new AdSize(300, 250);
    public static final AdSize BANNER_320x50 = new AdSize(320, 50);
    public static final AdSize BANNER_728x90 = new AdSize(728, 90);
    private static final AdSize FLEXIBLE = new AdSize(0, 0);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize flexibleSize() {
        return FLEXIBLE;
    }
}
