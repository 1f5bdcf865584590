/*
 * Describes one ad network in a waterfall: a fixed id and name, flat and per-size credential maps,
 * zones, an eCPM string, a weight and show limits. Instances come only from the nested Builder,
 * whose build() creates the object through the private constructor and then copies every collected
 * field into it. The deserializer drives that Builder once per provider JSON entry. Value equality
 * spans all fields, so whole format configs and responses can be compared.
 */
package co.welvito.ads.mediation;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AdNetworkConfig {
    private final int id;
    private final String name;
    /**
     * The remaining fields are non-final so that Builder.build() can assign them after the private
     * constructor has run.
     */
    private Map<String, String> credentials;
    private Map<String, Map<String, String>> credentialsBySizes;
    private Map<String, String> zones;
    private String ecpm;
    private int weight;
    private Options opts;

    private AdNetworkConfig(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getWeight() {
        return weight;
    }

    public String getEcpm() {
        return ecpm;
    }

    public Map<String, String> getCredentials() {
        return credentials;
    }

    public Map<String, Map<String, String>> getCredentialsBySizes() {
        return credentialsBySizes;
    }

    public Map<String, String> getZones() {
        return zones;
    }

    public Options getOpts() {
        return opts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        AdNetworkConfig that = (AdNetworkConfig) o;
        // name, credentials and opts are dereferenced directly and must be non-null on this side;
        // the Builder gives credentials and opts non-null defaults, while credentialsBySizes,
        // zones and ecpm may be null and go through Objects.equals.
        return id == that.id
                && weight == that.weight
                && name.equals(that.name)
                && credentials.equals(that.credentials)
                && Objects.equals(credentialsBySizes, that.credentialsBySizes)
                && Objects.equals(zones, that.zones)
                && Objects.equals(ecpm, that.ecpm)
                && opts.equals(that.opts);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, credentials, credentialsBySizes, zones, ecpm, weight, opts);
    }

    /**
     * Per-network display limits. When nothing is supplied, the Builder and the deserializer both
     * use inactiveTimeout 0 and maxShows Integer.MAX_VALUE.
     */
    public static class Options {
        private final int inactiveTimeout;
        private final int maxShows;

        public Options(int inactiveTimeout, int maxShows) {
            this.inactiveTimeout = inactiveTimeout;
            this.maxShows = maxShows;
        }

        public int getInactiveTimeout() {
            return inactiveTimeout;
        }

        public int getMaxShows() {
            return maxShows;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            Options options = (Options) o;
            return inactiveTimeout == options.inactiveTimeout
                    && maxShows == options.maxShows;
        }

        @Override
        public int hashCode() {
            return Objects.hash(inactiveTimeout, maxShows);
        }
    }

    /**
     * id and name are fixed when the Builder is created, and every other field is optional; each
     * setter returns this so calls can be chained before build().
     */
    public static class Builder {
        private final int id;
        private final String name;
        private Map<String, String> credentials;
        private Map<String, Map<String, String>> credentialsBySizes;
        private Map<String, String> zones;
        private String ecpm;
        private int weight;
        private Options opts;

        public Builder(int id, String name) {
            this.id = id;
            this.name = name;
            // These defaults mean a built config has non-null credentials and opts even if those
            // setters are never called, which equals and hashCode depend on.
            credentials = new HashMap<>();
            opts = new Options(0, Integer.MAX_VALUE);
        }

        public Builder credentials(Map<String, String> credentials) {
            this.credentials = credentials;
            return this;
        }

        public Builder credentialsBySizes(Map<String, Map<String, String>> credentialsBySizes) {
            this.credentialsBySizes = credentialsBySizes;
            return this;
        }

        public Builder zones(Map<String, String> zones) {
            this.zones = zones;
            return this;
        }

        public Builder ecpm(String ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public Builder weight(int weight) {
            this.weight = weight;
            return this;
        }

        public Builder opts(Options opts) {
            this.opts = opts;
            return this;
        }

        /**
         * Each call creates a new config. The maps are assigned by reference, so changes to a map
         * after it has been passed to the builder show through in the built config.
         */
        public AdNetworkConfig build() {
            AdNetworkConfig config = new AdNetworkConfig(id, name);
            config.credentials = credentials;
            config.credentialsBySizes = credentialsBySizes;
            config.zones = zones;
            config.ecpm = ecpm;
            config.weight = weight;
            config.opts = opts;
            return config;
        }
    }
}
