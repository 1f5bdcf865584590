package co.welvito.ads.mediation;

import java.util.List;

/**
 * Names a waterfall by the ids of its providers in queue order, such as "5-27-18"; null ids
 * (providers without a descriptor) are left out.
 */
public final class SessionIdGenerator {

    private SessionIdGenerator() {
    }

    public static String generateSessionId(List<Integer> providerIds) {
        StringBuilder sessionId = new StringBuilder();
        for (Integer id : providerIds) {
            if (id == null) continue;
            if (sessionId.length() > 0) sessionId.append('-');
            sessionId.append(id);
        }
        return sessionId.toString();
    }
}
