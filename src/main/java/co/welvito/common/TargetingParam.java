package co.welvito.common;

import android.location.Location;

/**
 * Turns targeting values into the types the networks take.
 */
public final class TargetingParam {

    private TargetingParam() {
    }

    /**
     * A Location from the "latitude" and "longitude" targeting strings, or null when either is
     * missing or not a number.
     */
    public static Location getLocation(String latitude, String longitude) {
        if (latitude == null || longitude == null) return null;
        try {
            Location location = new Location("welvito");
            location.setLatitude(Double.parseDouble(latitude));
            location.setLongitude(Double.parseDouble(longitude));
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
