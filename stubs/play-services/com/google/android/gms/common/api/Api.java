/* Stand-in for Google Play services (no Play services app exists here); only what the app calls. */
package com.google.android.gms.common.api;

/** An API that a client is built with. */
public final class Api {
}
