/*
 * Holds an in-house ad's click id, click and impression URLs, store country and store id, and its
 * Static creative, all set once in the constructor. equals and hashCode compare every field by
 * value, the nested Static included. So two ads built from the same data are equal and can serve
 * as map keys or set members.
 */
package co.welvito.inhouse;

import java.util.Objects;

/**
 * One in-house image ad as the server sends it: tracking, store data and the static creative.
 */
public class InHouseAd {

    private final String clickId;
    private final String clickUrl;
    private final String impressUrl;
    private final String storeCountry;
    private final String storeId;
    private final Static aStatic;

    /**
     * Values are stored as given, with no checks, so any of them may be null.
     */
    public InHouseAd(String clickId, String clickUrl, String impressUrl, String storeCountry, String storeId, Static aStatic) {
        this.clickId = clickId;
        this.clickUrl = clickUrl;
        this.impressUrl = impressUrl;
        this.storeCountry = storeCountry;
        this.storeId = storeId;
        this.aStatic = aStatic;
    }

    public String getClickId() {
        return clickId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImpressUrl() {
        return impressUrl;
    }

    public Static getStaticData() {
        return aStatic;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass test, a subclass instance never equals an InHouseAd.
        if (o == null || getClass() != o.getClass()) return false;

        InHouseAd that = (InHouseAd) o;

        // storeCountry and storeId have no getters but still decide equality; Objects.equals
        // treats two null fields as equal.
        return Objects.equals(clickId, that.clickId)
                && Objects.equals(clickUrl, that.clickUrl)
                && Objects.equals(impressUrl, that.impressUrl)
                && Objects.equals(storeCountry, that.storeCountry)
                && Objects.equals(storeId, that.storeId)
                && Objects.equals(aStatic, that.aStatic);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal ads always give equal hashes.
        return Objects.hash(clickId, clickUrl, impressUrl, storeCountry, storeId, aStatic);
    }

    /**
     * The creative: call-to-action text, landscape and portrait image URLs and the orientation.
     */
    public static class Static {
        private final String cta;
        private final String imageL;
        private final String imageP;
        /**
         * orientation has no getter here, yet it still counts in equals and hashCode.
         */
        private final String orientation;

        public Static(String cta, String imageL, String imageP, String orientation) {
            this.cta = cta;
            this.imageL = imageL;
            this.imageP = imageP;
            this.orientation = orientation;
        }

        public String getCta() {
            return cta;
        }

        public String getImageL() {
            return imageL;
        }

        public String getImageP() {
            return imageP;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Static that = (Static) o;

            // Two Static values with the same texts, and with null fields in the same places, are
            // equal.
            return Objects.equals(cta, that.cta)
                    && Objects.equals(imageL, that.imageL)
                    && Objects.equals(imageP, that.imageP)
                    && Objects.equals(orientation, that.orientation);
        }

        @Override
        public int hashCode() {
            return Objects.hash(cta, imageL, imageP, orientation);
        }
    }
}
