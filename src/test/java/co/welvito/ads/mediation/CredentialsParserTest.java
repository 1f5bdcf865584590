/*
 * Feeds one credentials reply through CredentialsJsonStringDeserialization and checks which format
 * configs and reward fields survive, plus one reply that yields no response at all.
 */
package co.welvito.ads.mediation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The credentials reply parser's rules. */
@RunWith(RobolectricTestRunner.class)
public class CredentialsParserTest {

    @Test
    public void missingFormatStaysNullAndNamelessProviderIsDropped() {
        // The reply carries only a reward block, and its first provider has an id but no name.
        CredentialsResponse response = new CredentialsJsonStringDeserialization().deserialize(
                "{\"status\":\"ok\",\"reward\":{\"cache_size\":3,\"providers\":[{\"id\":1},"
                        + "{\"id\":5,\"name\":\"StartApp\",\"opts\":{\"max_shows\":2}}],"
                        + "\"settings\":{\"currency_name\":\"coins\",\"currency_amount\":\"10\"}}}");
        // Formats absent from the reply give null configs rather than empty ones.
        assertNull(response.getImageAdFormatConfig());
        assertNull(response.getBannerAdFormatConfig());
        RewardAdFormatConfig reward = response.getRewardAdFormatConfig();
        // Two providers go in and one comes out, so the entry without a name is not kept.
        assertEquals(1, reward.getAdNetworksConfigs().size());
        assertEquals("StartApp", reward.getAdNetworksConfigs().get(0).getName());
        assertEquals(2, reward.getAdNetworksConfigs().get(0).getOpts().getMaxShows());
        assertEquals(3, reward.getCacheSize());
        assertEquals("coins", reward.getSettings().getCurrencyName());
        // A reply with no status and no format blocks gives null, not an empty response.
        assertNull(new CredentialsJsonStringDeserialization().deserialize("{\"providers\":[]}"));
    }
}
