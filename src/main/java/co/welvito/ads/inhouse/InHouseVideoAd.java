/*
 * Extends the image ad with video data. The static part gains a "video" string, and a separate
 * Video value carries caching, size, skip timer and streaming settings. Both nested types are
 * immutable values with field-by-field equality. The outer equals first defers to InHouseAd.equals
 * and then compares these two parts.
 */
package co.welvito.ads.inhouse;

import co.welvito.inhouse.InHouseAd;

import java.util.Objects;

public class InHouseVideoAd extends InHouseAd {

    /**
     * Holds the same object that is passed to super, kept here with its narrower type so that
     * getStaticData can return InHouseVideoAd.Static without a cast.
     */
    private final Static aStatic;
    private final Video video;

    public InHouseVideoAd(String clickId, String clickUrl, String impressUrl, String storeCountry, String storeId, Static aStatic, Video video) {
        super(clickId, clickUrl, impressUrl, storeCountry, storeId, aStatic);
        this.aStatic = aStatic;
        this.video = video;
    }

    /**
     * A covariant override. Inside this class, Static resolves to the nested
     * InHouseVideoAd.Static, which shadows InHouseAd.Static.
     */
    @Override
    public Static getStaticData() {
        return aStatic;
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a plain InHouseAd and an InHouseVideoAd with
        // the same fields are never equal.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        InHouseVideoAd that = (InHouseVideoAd) o;

        // Objects.equals accepts null on either side, so two ads that both lack a static or video
        // part still compare equal on that part.
        if (!Objects.equals(aStatic, that.aStatic)) return false;
        return Objects.equals(video, that.video);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), aStatic, video);
    }

    /**
     * Adds the static "video" string to the four display fields. equals and hashCode defer to the
     * parent for those four and then add this one.
     */
    public static class Static extends InHouseAd.Static {
        private final String video;

        public Static(String cta, String imageL, String imageP, String orientation, String video) {
            super(cta, imageL, imageP, orientation);
            this.video = video;
        }

        public String getVideo() {
            return video;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Static aStatic = (Static) o;

            return Objects.equals(video, aStatic.video);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), video);
        }
    }

    /**
     * Built from the ad's "video" object. When that object is absent, parseVideo gives false for
     * every boolean and 0 for both ints.
     */
    public static class Video {
        private final boolean cacheable;
        private final String download;
        private final boolean shouldCache;
        private final int size;
        private final int skipTimer;
        private final boolean streamable;
        private final String streaming;

        public Video(boolean cacheable, String download, boolean shouldCache, int size, int skipTimer, boolean streamable, String streaming) {
            this.cacheable = cacheable;
            this.download = download;
            this.shouldCache = shouldCache;
            this.size = size;
            this.skipTimer = skipTimer;
            this.streamable = streamable;
            this.streaming = streaming;
        }

        public boolean isCacheable() {
            return cacheable;
        }

        public String getDownload() {
            return download;
        }

        public boolean isShouldCache() {
            return shouldCache;
        }

        public int getSize() {
            return size;
        }

        public int getSkipTimer() {
            return skipTimer;
        }

        public boolean isStreamable() {
            return streamable;
        }

        public String getStreaming() {
            return streaming;
        }

        @Override
        public boolean equals(Object o) {
            // Compares all seven fields, primitives first, and uses no superclass state. hashCode
            // below hashes the same seven fields, so equal values hash alike.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Video video = (Video) o;

            if (cacheable != video.cacheable) return false;
            if (shouldCache != video.shouldCache) return false;
            if (size != video.size) return false;
            if (skipTimer != video.skipTimer) return false;
            if (streamable != video.streamable) return false;
            if (!Objects.equals(download, video.download))
                return false;
            return Objects.equals(streaming, video.streaming);
        }

        @Override
        public int hashCode() {
            return Objects.hash(cacheable, download, shouldCache, size, skipTimer, streamable, streaming);
        }
    }
}
