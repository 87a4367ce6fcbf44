/*
 * Loads the pujas around the device and lists them with their distance from the device. onCreate
 * asks for location permission when none is held; onStart connects the Play services client,
 * onConnected asks for location updates once permission is there, and the first update calls the
 * API. The reply is parsed into DataModel rows that RestaurantListAdapter shows. mLastLocation is
 * shared by the request, the distance and the adapter, and stays null until a fix arrives.
 */
package com.draledex.elegant.app.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draledex.elegant.app.R;
import com.draledex.elegant.app.adapter.RestaurantListAdapter;
import com.draledex.elegant.app.modal.DataModel;
import com.draledex.elegant.app.util.CGlobal;
import com.draledex.elegant.app.util.PermissionUtil;
import com.draledex.elegant.app.util.PostInterface;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The pujas near the user's first location fix, nearest first, with their distance; a tap opens
 * walking directions. btnRestaurant fetches them again.
 */
public class NearByPuja_Activity extends NavigationBar_Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Request code that onRequestPermissionsResult matches to recognise this screen's location
     * request.
     */
    private static final int LOCATION_REQUEST = 2000;
    /**
     * Both are asked for at once, but hasLocationPermission accepts either, so a coarse grant
     * alone is enough to get updates.
     */
    private static final String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    Location mLastLocation;
    RecyclerView rv_Pandel_Restaurant;
    ProgressDialog progressdialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pandal_resturent_list_activity);
        create("Nearby Puja");
        bindNavigation();
        // The places' map is not used for pujas.
        findViewById(R.id.map).setVisibility(View.GONE);
        rv_Pandel_Restaurant = findViewById(R.id.rv_Pandel_Restaurant);
        rv_Pandel_Restaurant.setLayoutManager(new LinearLayoutManager(this));
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        Button btnRestaurant = findViewById(R.id.btnRestaurant);
        btnRestaurant.setText("Nearby Puja");
        btnRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first fix there is no position to send, so the button does nothing;
                // after it, each press fetches again from the latest fix.
                if (mLastLocation != null) {
                    getNearByPuja();
                }
            }
        });

        // Asks for a fix every 60 seconds and accepts them as often as every 5; only the first one
        // triggers a load.
        mLocationRequest = new LocationRequest().setInterval(60000).setFastestInterval(5000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Connected in onStart and disconnected in onStop, so the client is connected only while
        // the screen is started.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        if (!hasLocationPermission()) {
            ActivityCompat.requestPermissions(this, LOCATION_PERMS, LOCATION_REQUEST);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    /** Updates stop while the screen is not seen; onStart connects again and onConnected restarts them. */
    @Override
    protected void onStop() {
        super.onStop();
        // Updates are removed only through a connected client, and before disconnect drops it.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A client that connected before the grant started no updates; they start now.
        if (requestCode == LOCATION_REQUEST && PermissionUtil.verifyPermissions(grantResults) && mGoogleApiClient.isConnected()) {
            onConnected(null);
        }
    }

    private boolean hasLocationPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // With the permission denied no updates are asked for, so no fix and no list come until a
        // grant.
        if (hasLocationPermission()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * A suspended or failed connection is ignored, and the list then never loads.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
    }

    /** The first fix loads the list; later fixes only move the point the distances start from. */
    @Override
    public void onLocationChanged(Location location) {
        boolean first = mLastLocation == null;
        mLastLocation = location;
        if (first) {
            getNearByPuja();
        }
    }

    private void getNearByPuja() {
        // Offline, only the alert shows; the progress dialog is not opened and the current list
        // stays.
        if (!CGlobal.getInstance().isConnected(this)) {
            showOfflineAlert();
            return;
        }
        progressdialog.show();
        PostInterface api = new Retrofit.Builder()
                .baseUrl("https://nearby-api.example/pujaapi/v1/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build().create(PostInterface.class);
        // "0" asks for pujas rather than one of the explore categories.
        api.getNearByMe(String.valueOf(mLastLocation.getLatitude()), String.valueOf(mLastLocation.getLongitude()), "0").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog closes on every reply; an unsuccessful code or an empty body leaves
                // the list as it was.
                progressdialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    getNearByPujaResponse(response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed call only logs and closes the dialog; the list is not cleared.
                Log.i("onEmptyResponse", "Returned empty response");
                progressdialog.dismiss();
            }
        });
    }

    private void getNearByPujaResponse(String value) {
        // Rows are added one by one and the catch sits outside the loop, so a bad item, say a
        // latitude of "abc" whose parse throws, ends the loop but keeps the rows read before it.
        ArrayList<DataModel> pujas = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(value);
            String status = CGlobal.getInstance().isNullNotDefined(obj, "status") ? "" : obj.getString("status");
            // Any other status, or none at all, gives an empty list, which still replaces the one
            // shown.
            if (status.equals("1")) {
                JSONArray array = obj.getJSONArray("nearbypuja");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    DataModel model = new DataModel();
                    model.setLocation_name(CGlobal.getInstance().isNullNotDefined(item, "location_name") ? "" : item.getString("location_name"));
                    model.setAddress(CGlobal.getInstance().isNullNotDefined(item, "address") ? "" : item.getString("address"));
                    String latitude = CGlobal.getInstance().isNullNotDefined(item, "latitude") ? "" : item.getString("latitude");
                    String longitude = CGlobal.getInstance().isNullNotDefined(item, "longitude") ? "" : item.getString("longitude");
                    // A missing, null or empty coordinate becomes 0.0, so that puja's distance is
                    // measured to the point 0, 0.
                    model.setLatitude(TextUtils.isEmpty(latitude) ? 0.0 : Double.parseDouble(latitude));
                    model.setLongitude(TextUtils.isEmpty(longitude) ? 0.0 : Double.parseDouble(longitude));
                    model.setType("0");
                    // Uses mLastLocation as it is when the reply is parsed, which is a later fix
                    // than the one sent if an update arrived meanwhile.
                    model.setDistance(String.valueOf(RestaurantList_Activity.distance(mLastLocation.getLatitude(), mLastLocation.getLongitude(), model.getLatitude(), model.getLongitude())));
                    pujas.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when nothing parsed, so a failed parse shows an empty list; the adapter also
        // gets the current fix.
        rv_Pandel_Restaurant.setAdapter(new RestaurantListAdapter(this, pujas, mLastLocation));
    }

    /** A reply that comes after the screen is gone finds its dialog already dismissed. */
    @Override
    protected void onDestroy() {
        progressdialog.dismiss();
        super.onDestroy();
    }
}
