package co.welvito.ads.mediation;

/**
 * Supplies the services WelviTo starts the SDK with.
 */
public interface DependenciesFactory {
    CredentialsService getCredentialsService();

    StatService getStatService();
}
