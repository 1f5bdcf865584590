/*
 * Carries one reported event's format, waterfall index, error code and session time behind getters
 * only; the nested Builder is the only way to fill one, and its chained setters all write into a
 * single private instance.
 */
package co.welvito.ads.mediation;

/**
 * One event the SDK reports to the server's log. Instances come from Builder.
 */
public class SdkLog {
    private String format;
    private int waterfallIndex;
    private int errorCode;
    private long sessionTime;

    private SdkLog() {
    }

    public String getFormat() {
        return format;
    }

    public int getWaterfallIndex() {
        return waterfallIndex;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public static class Builder {
        /**
         * build returns this same instance rather than a copy, so a setter called after build
         * still changes the log already handed out; any field never set stays 0 or null.
         */
        private final SdkLog log = new SdkLog();

        public Builder format(String format) {
            log.format = format;
            return this;
        }

        public Builder waterfallIndex(int waterfallIndex) {
            log.waterfallIndex = waterfallIndex;
            return this;
        }

        public Builder errorCode(int errorCode) {
            log.errorCode = errorCode;
            return this;
        }

        public Builder sessionTime(long sessionTime) {
            log.sessionTime = sessionTime;
            return this;
        }

        public SdkLog build() {
            return log;
        }
    }
}
