/*
 * Holds the settings of one provider for one ad format: identity, weight, ECPM, main credentials,
 * options, zones and optional per-size credentials, plus a show counter used for throttling.
 * AdProviderConverter fills it, and the show-related methods track and limit how often the
 * provider is shown. addSize and getBannerForSize work as a pair: the first decides the order of
 * the size list, and the second returns the first entry that fits the requested box.
 */
package co.welvito.common;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdProviderDTO implements IAdProviderDTO {
    /**
     * Zero means no limit, as does a zero inactiveTimeout.
     */
    private int maxShows = 0;
    /**
     * Compared with a difference of epoch seconds, so it is measured in seconds.
     */
    private int inactiveTimeout = 0;
    private int showCount = 0;
    /**
     * Epoch seconds of the latest incShow call; zero until the first show.
     */
    private long lastShowTime = 0;
    private String providerName;
    private String providerId;
    private String weight;
    private String ecpm;
    private String appId;
    /**
     * The converter never sets this field, so it stays 0 unless setAppIdInt is called.
     */
    private int appIdInt;
    private String appKey;
    private String options = null;
    private List<BannerSize> sizes = new ArrayList<>();
    private Map<String, String> zones = new HashMap<>();

    @Override
    public String getProviderName() {
        return providerName;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getProviderWeight() {
        return weight;
    }

    @Override
    public String getProviderECPM() {
        return ecpm;
    }

    @Override
    public void setProviderName(String value) {
        this.providerName = value;
    }

    @Override
    public void setProviderId(String value) {
        this.providerId = value;
    }

    @Override
    public void setProviderWeight(String value) {
        this.weight = value;
    }

    @Override
    public void setProviderECPM(String value) {
        this.ecpm = value;
    }

    @Override
    public void setAppId(String value) {
        this.appId = value;
    }

    @Override
    public String getAppId() {
        return this.appId;
    }

    public void setAppIdInt(int value) {
        this.appIdInt = value;
    }

    public int getAppIdInt() {
        return this.appIdInt;
    }

    @Override
    public void setAppKey(String value) {
        this.appKey = value;
    }

    @Override
    public String getAppKey() {
        return this.appKey;
    }

    public int getMaxShows() {
        return maxShows;
    }

    public void setMaxShows(int maxShows) {
        this.maxShows = maxShows;
    }

    public int getInactiveTimeout() {
        return inactiveTimeout;
    }

    public void setInactiveTimeout(int inactiveTimeout) {
        this.inactiveTimeout = inactiveTimeout;
    }

    public String getOptions() { return options; }

    public void setOptions(String options) { this.options = options; }

    public Map<String, String> getZones() { return zones; }

    /**
     * Return zone value by key.
     * @param key Zone key.
     * @return Zone value.
     */
    public String getZone(String key) {
        if (key == null) return null;
        return zones.get(key);
    }

    public void incShow() {
        showCount++;
        lastShowTime = new Date().getTime() / 1000;
    }

    public boolean shouldShow() {
        // Example: maxShows 3 and inactiveTimeout 60. After three incShow calls showCount is 3, so
        // this returns false until 60 seconds have passed since the last show, then resets the
        // count and returns true. The method itself never increments the count.
        if (maxShows == 0 || inactiveTimeout == 0) return true;
        if (showCount < maxShows) {
            return true;
        }

        long timeFromLastShow = (new Date().getTime() / 1000) - lastShowTime;
        if (timeFromLastShow < inactiveTimeout) {
            return false;
        }

        showCount = 0;
        return true;
    }

    /**
     * Only the count is cleared. lastShowTime is kept and is read again only once the count
     * reaches maxShows.
     */
    public void resetBan() {
        showCount = 0;
    }

    public static class BannerSize {
        int width;
        int height;
        String appId;
        String appKey;

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }

    /**
     * The list is only partly sorted: a new entry goes to the front when it is wider than the
     * current first entry, and otherwise to the end. For example, adding 320x50, then 728x90, then
     * 300x250 gives 728x90, 320x50, 300x250. The first entry is always the widest, but the entries
     * after it keep the order they were added in.
     */
    public void addSize(int width, int height, String currentAppId, String currentAppKey) {
        BannerSize bannerSize = new BannerSize();
        bannerSize.width = width;
        bannerSize.height = height;
        bannerSize.appId = currentAppId;
        bannerSize.appKey = currentAppKey;
        int pos = sizes.size();
        if (pos > 0) {
            BannerSize firstSize = sizes.get(0);
            if (bannerSize.width > firstSize.width) {
                pos = 0;
            }
        }
        sizes.add(pos, bannerSize);
    }

    /**
     * Returns the first stored size that fits within the requested box, treating a width or height
     * of 0 or less as unlimited. For example, with 728x90, 320x50 stored, a request of 400x300
     * skips 728x90 and returns 320x50. If neither dimension is set, or nothing fits, it returns a
     * new entry with the requested size and the main credentials. A match is the stored object
     * itself.
     */
    public BannerSize getBannerForSize(int width, int height) {
        BannerSize bannerSizeBase = new BannerSize();
        bannerSizeBase.width = width;
        bannerSizeBase.height = height;
        bannerSizeBase.appId = getAppId();
        bannerSizeBase.appKey = getAppKey();

        if (width <= 0 && height <= 0) return bannerSizeBase;

        for (BannerSize bannerSize : sizes) {
            boolean fits = ((width >= bannerSize.width || width <= 0)) && ((height >= bannerSize.height || height <= 0));

            if (fits) {
                return bannerSize;
            }
        }

        return bannerSizeBase;
    }
}
