/*
 * Immutable holder for one ad format's mediation settings: an in-house flag and the ordered list
 * of network configs, compared by value.
 */
package co.welvito.ads.mediation;

import java.util.List;
import java.util.Objects;

public class AdFormatConfig {
    private final boolean useInhouse;
    private final List<AdNetworkConfig> adNetworksConfigs;

    public AdFormatConfig(boolean useInhouse, List<AdNetworkConfig> adNetworksConfigs) {
        this.useInhouse = useInhouse;
        this.adNetworksConfigs = adNetworksConfigs;
    }

    public boolean isUseInhouse() {
        return useInhouse;
    }

    public List<AdNetworkConfig> getAdNetworksConfigs() {
        return adNetworksConfigs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        AdFormatConfig that = (AdFormatConfig) o;
        // The list is dereferenced directly, so this side's list must be non-null; the
        // deserializer's parseProviders always supplies a list, possibly empty.
        return useInhouse == that.useInhouse && adNetworksConfigs.equals(that.adNetworksConfigs);
    }

    @Override
    public int hashCode() {
        return Objects.hash(useInhouse, adNetworksConfigs);
    }
}
