// Stand-in for Google Play services' advertising id, written for this project from its callers;
// not the vendor's code.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

/** Gives one random advertising id, the same for the whole process. */
public final class AdvertisingIdClient {
    private static final Info INFO = new Info(UUID.randomUUID().toString());

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return INFO;
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
