package co.welvito.toolkit;

/**
 * Turns a reply body into a value; null means the body was not valid.
 */
public interface JsonStringDeserialization<T> {
    T deserialize(String json);
}
