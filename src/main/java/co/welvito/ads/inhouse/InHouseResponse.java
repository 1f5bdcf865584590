/*
 * Immutable result of an in-house call. It holds the status kept by BaseResponse, the moderate
 * flag, and three ad lists filled by InHouseJsonStringDeserialization.
 */
package co.welvito.ads.inhouse;

import co.welvito.ads.base.BaseResponse;
import co.welvito.inhouse.InHouseAd;

import java.util.List;
import java.util.Objects;

public class InHouseResponse extends BaseResponse {

    private final boolean moderate;
    /**
     * The lists are stored as given, not copied, so later changes made through a caller's
     * reference show through the getters.
     */
    private final List<InHouseAd> imageAds;
    private final List<InHouseVideoAd> videoAds;
    private final List<InHouseVideoAd> rewardAds;

    public InHouseResponse(String status, boolean moderate, List<InHouseAd> imageAds, List<InHouseVideoAd> videoAds, List<InHouseVideoAd> rewardAds) {
        super(status);
        this.moderate = moderate;
        this.imageAds = imageAds;
        this.videoAds = videoAds;
        this.rewardAds = rewardAds;
    }

    public boolean isModerate() {
        return moderate;
    }

    public List<InHouseAd> getImageAds() {
        return imageAds;
    }

    public List<InHouseVideoAd> getVideoAds() {
        return videoAds;
    }

    public List<InHouseVideoAd> getRewardAds() {
        return rewardAds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        InHouseResponse that = (InHouseResponse) o;

        if (moderate != that.moderate) return false;
        // The lists are compared by calling equals on them directly, so they must not be null; the
        // deserializer always supplies lists. List equality depends on order, so the same ads in a
        // different order make two responses unequal.
        if (!imageAds.equals(that.imageAds)) return false;
        if (!videoAds.equals(that.videoAds)) return false;
        return rewardAds.equals(that.rewardAds);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, including the superclass part, which keeps
        // the two methods consistent.
        return Objects.hash(super.hashCode(), moderate, imageAds, videoAds, rewardAds);
    }
}
