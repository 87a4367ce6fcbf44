/* Stand-in for Google Play services (no Play services app exists here); only what the app calls. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
