package co.welvito.ads.rtb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parts of a VAST document the SDK uses: impression URLs and the linear creative with its
 * media files, tracking URLs by event name and click-through URL.
 */
public class VASTAd {

    final List<String> impressions = new ArrayList<>();
    Creative creative;

    public static class Creative {
        final List<MediaFile> mediaFiles = new ArrayList<>();
        final Map<String, List<String>> trackingEvents = new HashMap<>();
        String clickThrough;
    }

    public static class MediaFile {
        final String url;

        MediaFile(String url) {
            this.url = url;
        }
    }

    /**
     * The first media file's URL, or null when the ad has none.
     */
    public String getMediaUrl() {
        if (creative == null || creative.mediaFiles.isEmpty()) return null;
        return creative.mediaFiles.get(0).url;
    }
}
