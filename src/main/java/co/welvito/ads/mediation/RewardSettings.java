/*
 * An immutable holder of three strings; only currency amount and name have getters, but all three
 * count toward equality and the hash.
 */
package co.welvito.ads.mediation;

import java.util.Objects;

/**
 * The reward's currency and callback URL; any value may be null when the server left it out.
 */
public class RewardSettings {
    private final String callbackUrl;
    private final String currencyAmount;
    private final String currencyName;

    public RewardSettings(String callbackUrl, String currencyAmount, String currencyName) {
        this.callbackUrl = callbackUrl;
        this.currencyAmount = currencyAmount;
        this.currencyName = currencyName;
    }

    public String getCurrencyAmount() {
        return currencyAmount;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing exact classes means an instance never equals one of a subclass, and no null or
        // foreign object reaches the cast.
        if (o == null || getClass() != o.getClass())
            return false;
        RewardSettings that = (RewardSettings) o;
        return Objects.equals(callbackUrl, that.callbackUrl)
                && Objects.equals(currencyAmount, that.currencyAmount)
                && Objects.equals(currencyName, that.currencyName);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts nulls, so a settings object with every field null still gets a
        // hash.
        return Objects.hash(callbackUrl, currencyAmount, currencyName);
    }
}
