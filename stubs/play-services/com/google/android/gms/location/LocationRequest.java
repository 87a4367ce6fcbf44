/* Stand-in for Google Play services (no Play services app exists here); only what the app calls. */
package com.google.android.gms.location;

/** How often fixes are wanted; the interval is handed on to LocationManager. */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        // Fixes come as the device's location provider gives them.
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
