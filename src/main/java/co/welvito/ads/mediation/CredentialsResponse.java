/*
 * Holds the parsed mediation answer: the status, passed up to BaseResponse, four global flags, and
 * one config per ad format, each of which is null when the server omitted that format. Instances
 * are created only through the nested Builder, which the deserializer fills field by field and
 * whose build() copies everything into a fresh object. Image, interstitial and video share the
 * cache-aware interstitial config type, reward has its own type, and audio, banner and native use
 * the base type. Equality and hashing include the superclass state and every flag and format
 * config.
 */
package co.welvito.ads.mediation;

import co.welvito.ads.base.BaseResponse;

import java.util.Objects;

public class CredentialsResponse extends BaseResponse {
    /**
     * The fields are non-final so that Builder.build() can assign them after the private
     * constructor, which only hands status to the superclass.
     */
    private boolean isGDPRApplicable;
    private boolean moderate;
    private boolean mute;
    /**
     * This global in-house flag is separate from the per-format useInhouse held inside each
     * AdFormatConfig.
     */
    private boolean useInhouse;
    private AdFormatConfig audioAdFormatConfig;
    private AdFormatConfig bannerAdFormatConfig;
    private InterstitialAdFormatConfig imageAdFormatConfig;
    private InterstitialAdFormatConfig interstitialAdFormatConfig;
    private InterstitialAdFormatConfig videoAdFormatConfig;
    private AdFormatConfig nativeAdFormatConfig;
    private RewardAdFormatConfig rewardAdFormatConfig;

    private CredentialsResponse(String status) {
        super(status);
    }

    public boolean isGDPRApplicable() {
        return isGDPRApplicable;
    }

    public boolean isModerate() {
        return moderate;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isUseInhouse() {
        return useInhouse;
    }

    public AdFormatConfig getAudioAdFormatConfig() {
        return audioAdFormatConfig;
    }

    public AdFormatConfig getBannerAdFormatConfig() {
        return bannerAdFormatConfig;
    }

    public InterstitialAdFormatConfig getImageAdFormatConfig() {
        return imageAdFormatConfig;
    }

    public InterstitialAdFormatConfig getInterstitialAdFormatConfig() {
        return interstitialAdFormatConfig;
    }

    public InterstitialAdFormatConfig getVideoAdFormatConfig() {
        return videoAdFormatConfig;
    }

    public AdFormatConfig getNativeAdFormatConfig() {
        return nativeAdFormatConfig;
    }

    public RewardAdFormatConfig getRewardAdFormatConfig() {
        return rewardAdFormatConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        // Delegates to BaseResponse first, so whatever that class compares must also match before
        // the fields here are checked.
        if (!super.equals(o))
            return false;
        CredentialsResponse that = (CredentialsResponse) o;
        // The format configs are compared with Objects.equals because any of them may be null when
        // its JSON key was absent.
        return isGDPRApplicable == that.isGDPRApplicable
                && moderate == that.moderate
                && mute == that.mute
                && useInhouse == that.useInhouse
                && Objects.equals(audioAdFormatConfig, that.audioAdFormatConfig)
                && Objects.equals(bannerAdFormatConfig, that.bannerAdFormatConfig)
                && Objects.equals(imageAdFormatConfig, that.imageAdFormatConfig)
                && Objects.equals(interstitialAdFormatConfig, that.interstitialAdFormatConfig)
                && Objects.equals(videoAdFormatConfig, that.videoAdFormatConfig)
                && Objects.equals(nativeAdFormatConfig, that.nativeAdFormatConfig)
                && Objects.equals(rewardAdFormatConfig, that.rewardAdFormatConfig);
    }

    @Override
    public int hashCode() {
        // super.hashCode() is included to stay consistent with equals, which also delegates to the
        // superclass.
        return Objects.hash(super.hashCode(), isGDPRApplicable, moderate, mute, useInhouse, audioAdFormatConfig, bannerAdFormatConfig,
                imageAdFormatConfig, interstitialAdFormatConfig, videoAdFormatConfig, nativeAdFormatConfig, rewardAdFormatConfig);
    }

    /**
     * Starts with only the status. Every flag defaults to false and every format config to null
     * until its setter is called, which matches what the deserializer leaves for missing keys.
     * Each setter returns this for chaining.
     */
    public static class Builder {
        private final String status;
        private boolean isGDPRApplicable;
        private boolean moderate;
        private boolean mute;
        private boolean useInhouse;
        private AdFormatConfig audioAdFormatConfig;
        private AdFormatConfig bannerAdFormatConfig;
        /**
         * The image, interstitial, video and reward fields follow the setter names, and build()
         * maps them onto the matching AdFormatConfig fields of the response.
         */
        private InterstitialAdFormatConfig imageWaterfall;
        private InterstitialAdFormatConfig interstitialWaterfall;
        private InterstitialAdFormatConfig videoWaterfall;
        private AdFormatConfig nativeAdFormatConfig;
        private RewardAdFormatConfig rewardWaterfall;

        public Builder(String status) {
            this.status = status;
        }

        public Builder isGDPRApplicable(boolean isGDPRApplicable) {
            this.isGDPRApplicable = isGDPRApplicable;
            return this;
        }

        public Builder moderate(boolean moderate) {
            this.moderate = moderate;
            return this;
        }

        public Builder mute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder useInhouse(boolean useInhouse) {
            this.useInhouse = useInhouse;
            return this;
        }

        public Builder audioWaterfall(AdFormatConfig audioAdFormatConfig) {
            this.audioAdFormatConfig = audioAdFormatConfig;
            return this;
        }

        public Builder bannerWaterfall(AdFormatConfig bannerAdFormatConfig) {
            this.bannerAdFormatConfig = bannerAdFormatConfig;
            return this;
        }

        public Builder imageWaterfall(InterstitialAdFormatConfig imageWaterfall) {
            this.imageWaterfall = imageWaterfall;
            return this;
        }

        public Builder interstitialWaterfall(InterstitialAdFormatConfig interstitialWaterfall) {
            this.interstitialWaterfall = interstitialWaterfall;
            return this;
        }

        public Builder videoWaterfall(InterstitialAdFormatConfig videoWaterfall) {
            this.videoWaterfall = videoWaterfall;
            return this;
        }

        public Builder nativeWaterfall(AdFormatConfig nativeAdFormatConfig) {
            this.nativeAdFormatConfig = nativeAdFormatConfig;
            return this;
        }

        public Builder rewardWaterfall(RewardAdFormatConfig rewardWaterfall) {
            this.rewardWaterfall = rewardWaterfall;
            return this;
        }

        /**
         * Each call creates a new response. The format configs are passed by reference, so
         * repeated builds share the same config objects.
         */
        public CredentialsResponse build() {
            CredentialsResponse credential = new CredentialsResponse(status);
            credential.isGDPRApplicable = isGDPRApplicable;
            credential.moderate = moderate;
            credential.mute = mute;
            credential.useInhouse = useInhouse;
            credential.audioAdFormatConfig = audioAdFormatConfig;
            credential.bannerAdFormatConfig = bannerAdFormatConfig;
            credential.imageAdFormatConfig = imageWaterfall;
            credential.interstitialAdFormatConfig = interstitialWaterfall;
            credential.videoAdFormatConfig = videoWaterfall;
            credential.nativeAdFormatConfig = nativeAdFormatConfig;
            credential.rewardAdFormatConfig = rewardWaterfall;
            return credential;
        }
    }
}
