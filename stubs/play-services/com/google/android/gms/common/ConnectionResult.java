/* Stand-in for Google Play services (no Play services app exists here); only what the app calls. */
package com.google.android.gms.common;

/** Why a client could not connect. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
