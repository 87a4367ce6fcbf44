/*
 * Shared helpers the screens reach through one lazily made instance that holds no state of its
 * own, so every call works from the Context or Activity passed in. The preference methods give the
 * one private file that carries values from one screen to the next. isConnected and
 * isNullNotDefined guard the API calls and their replies, and the last two methods show prompts
 * for location and Play services.
 */
package com.draledex.elegant.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONObject;

/**
 * App-wide helpers: the one preferences file, the network state, JSON checks and the location
 * and Play services prompts.
 */
public class CGlobal {

    private static final String PREFS_NAME = "puja_prefs";

    private static CGlobal instance;

    /**
     * Synchronized so that two threads calling it first cannot each make an instance.
     */
    public static synchronized CGlobal getInstance() {
        if (instance == null) {
            instance = new CGlobal();
        }
        return instance;
    }

    public SharedPreferences getPersistentPreference(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, so the caller must commit or apply on the same editor it
     * wrote to.
     */
    public SharedPreferences.Editor getPersistentPreferenceEditor(Context context) {
        return getPersistentPreference(context).edit();
    }

    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which counts as not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when the key is missing or holds JSON null. */
    public boolean isNullNotDefined(JSONObject object, String key) {
        // For example {"status":null} and {} both give true, and {"status":"1"} gives false.
        return !object.has(key) || object.isNull(key);
    }

    /** Asks the user to switch location on when no location provider is enabled. */
    public void turnGPSOn1(final Activity activity, GoogleApiClient googleApiClient) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on is enough, so the dialog shows only when both are off.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Location is off. Please switch it on to find places near you.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Shows Play services' own error dialog when they are not available. */
    public boolean checkGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            // Returns false right after showing the dialog, without waiting for the user's answer.
            availability.getErrorDialog(activity, status, 0).show();
            return false;
        }
        return true;
    }
}
