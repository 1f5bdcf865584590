/*
 * Adds one RewardSettings value to the interstitial waterfall settings and includes it in equality
 * and hashing.
 */
package co.welvito.ads.mediation;

import java.util.List;
import java.util.Objects;

/**
 * The rewarded waterfall: an interstitial waterfall plus the reward settings, which the parser
 * always supplies.
 */
public class RewardAdFormatConfig extends InterstitialAdFormatConfig {
    private final RewardSettings settings;

    public RewardAdFormatConfig(boolean useInhouse, List<AdNetworkConfig> adNetworksConfigs,
                                int cacheSize, int nthreads, int nthreads0, RewardSettings settings) {
        super(useInhouse, adNetworksConfigs, cacheSize, nthreads, nthreads0);
        this.settings = settings;
    }

    public RewardSettings getSettings() {
        return settings;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals runs first and guards the cast, and Objects.equals then also treats two
        // null settings as equal.
        return super.equals(o) && Objects.equals(settings, ((RewardAdFormatConfig) o).settings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), settings);
    }
}
