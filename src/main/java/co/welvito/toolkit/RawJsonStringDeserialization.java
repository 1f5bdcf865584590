package co.welvito.toolkit;

/**
 * Hands the body back as it is.
 */
public class RawJsonStringDeserialization implements JsonStringDeserialization<String> {

    @Override
    public String deserialize(String json) {
        return json;
    }
}
