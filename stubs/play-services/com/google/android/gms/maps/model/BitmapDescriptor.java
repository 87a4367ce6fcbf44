/* Stand-in for Google Play services (no Play services app exists here); only what the app calls. */
package com.google.android.gms.maps.model;

/** A marker's icon, kept as the drawable resource it came from. */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
