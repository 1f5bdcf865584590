/*
 * Fixed banner sizes in dp; BannerAdContainer multiplies width and height by screen density, so
 * 320x50 at density 2 becomes 640x100 pixels.
 */
package co.welvito.adbanner;

/**
 * The banner sizes a WelviToBanner can take, in dp.
 */
public enum AdSize {
    BANNER_320x50(320, 50),
    BANNER_300x250(300, 250),
    BANNER_300x50(300, 50),
    BANNER_728x90(728, 90);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
