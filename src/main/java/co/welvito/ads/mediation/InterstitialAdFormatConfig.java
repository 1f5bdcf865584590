/*
 * An immutable value holder that adds three ints to AdFormatConfig and widens its equality and
 * hashing to cover them.
 */
package co.welvito.ads.mediation;

import java.util.List;
import java.util.Objects;

/**
 * An interstitial-like waterfall: AdFormatConfig plus how many ads are cached and how many
 * providers load at once (nthreads0 for the first round, nthreads afterwards).
 */
public class InterstitialAdFormatConfig extends AdFormatConfig {
    private final int cacheSize;
    private final int nthreads;
    private final int nthreads0;

    public InterstitialAdFormatConfig(boolean useInhouse, List<AdNetworkConfig> adNetworksConfigs,
                                      int cacheSize, int nthreads, int nthreads0) {
        super(useInhouse, adNetworksConfigs);
        this.cacheSize = cacheSize;
        this.nthreads = nthreads;
        this.nthreads0 = nthreads0;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getNthreads() {
        return nthreads;
    }

    public int getNthreads0() {
        return nthreads0;
    }

    @Override
    public boolean equals(Object o) {
        // The cast below depends on super.equals having returned true; equality then also needs a
        // matching cache size and matching counts for both rounds of concurrent loads.
        if (!super.equals(o))
            return false;
        InterstitialAdFormatConfig that = (InterstitialAdFormatConfig) o;
        return cacheSize == that.cacheSize && nthreads == that.nthreads && nthreads0 == that.nthreads0;
    }

    @Override
    public int hashCode() {
        // Mixes the parent's hash with the three ints, so objects that are equal under equals also
        // hash alike.
        return Objects.hash(super.hashCode(), cacheSize, nthreads, nthreads0);
    }
}
