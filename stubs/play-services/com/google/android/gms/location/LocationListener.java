/* Stand-in for Google Play services (no Play services app exists here); only what the app calls. */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
