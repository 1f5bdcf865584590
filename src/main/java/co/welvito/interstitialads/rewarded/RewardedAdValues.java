package co.welvito.interstitialads.rewarded;

/**
 * The currency a rewarded ad grants, as the server's reward settings give it.
 */
public class RewardedAdValues {
    private final String currencyName;
    private final String currencyAmount;

    public RewardedAdValues(String currencyName, String currencyAmount) {
        this.currencyName = currencyName;
        this.currencyAmount = currencyAmount;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencyAmount() {
        return currencyAmount;
    }
}
