package co.welvito.init;

/**
 * The ad type names, as the String overloads of WelviTo and the server use them.
 */
public interface AdType {
    String IMAGE = "image";
    String VIDEO = "video";
    String INTERSTITIAL = "interstitial";
    String REWARD = "reward";
    String NATIVE = "native";
    String BANNER = "banner";
    String AUDIO = "audio";
}
