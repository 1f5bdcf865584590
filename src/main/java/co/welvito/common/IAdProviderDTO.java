package co.welvito.common;

/**
 * A network's identity, ranking and credentials as the providers read them.
 */
public interface IAdProviderDTO {
    String getProviderName();

    String getProviderId();

    String getProviderWeight();

    String getProviderECPM();

    void setProviderName(String value);

    void setProviderId(String value);

    void setProviderWeight(String value);

    void setProviderECPM(String value);

    void setAppId(String value);

    String getAppId();

    void setAppKey(String value);

    String getAppKey();
}
