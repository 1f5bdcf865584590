package co.welvito.logger;

/**
 * Receives every line the SDK logs while logging is enabled.
 */
public interface LogEventListener {
    void onLogEvent(String log);
}
