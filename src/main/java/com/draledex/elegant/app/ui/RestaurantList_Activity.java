/*
 * Shows nearby places of one stored category on a Google map and in a list, fetched around the
 * device's location. onCreate builds the location request and a GoogleApiClient, then checks
 * location permission; once permission is granted and a network is up, gotPermissions sets up the
 * toolbar and init binds the views and click handlers. With permission, onConnected starts fused
 * location updates, and the first fix that finds the map ready moves the camera and calls
 * getExploer with the category code stored under PREFS_SELECT_EXPLORE_NEARBY. getExploer's
 * Retrofit reply goes to getExploerResponse, which rebuilds the markers and the list from the
 * JSON, with distances from distance(). The stored category code, the last fix in mLastLocation
 * and the googleMap reference are the state these steps share.
 */
package com.draledex.elegant.app.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.draledex.elegant.app.R;
import com.draledex.elegant.app.adapter.RestaurantListAdapter;
import com.draledex.elegant.app.modal.DataModel;
import com.draledex.elegant.app.util.CGlobal;
import com.draledex.elegant.app.util.PermissionUtil;
import com.draledex.elegant.app.util.PostInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Activity use for show the list of nearby restaurants as well as place markers in map
 */
public class RestaurantList_Activity extends NavigationBar_Activity implements OnMapReadyCallback, ConnectionCallbacks, OnConnectionFailedListener, LocationListener
{

    /**
     * Shows the label of the stored category and, once init has run, fetches that category again
     * when pressed. onResume looks it up before onLocationChanged writes to it, so it is bound by
     * the time the first fix arrives.
     */
    Button btnRestaurant;

    /**
     * Built and connected in onCreate, connected again in onStart and onResume, and disconnected
     * in onStop after its updates are removed.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * The latest fix, null until the first update. getExploer does nothing while it is null, and
     * every distance, request coordinate and directions start point is read from it.
     */
    Location mLastLocation;

    /**
     * Filled by getExploerResponse with a new adapter on each reply, and emptied when that parse
     * fails.
     */
    RecyclerView rv_Pandel_Restaurant;

    /**
     * Created in init and shown by getExploer while a request is running; the reply, the failure
     * path, the parse catch and onDestroy all dismiss it.
     */
    protected ProgressDialog progressdialog;

    /**
     * Scratch values for the JSON item being read in getExploerResponse; a key that is missing or
     * null leaves an empty string.
     */
    String location_id, location_name, address, latitude, longitude;

    /**
     * Parsed coordinates of the current JSON item, used for both the marker and the distance; an
     * empty coordinate string becomes 0.0.
     */
    double lat, lon;

    /**
     * Rebuilt on each reply. Each place is added here before its marker, so a marker's tag is its
     * index in this list.
     */
    ArrayList<DataModel> commonModelArrayList;

    /**
     * Category entries in the explore panel; each one stores its code ("1" to "6") and fetches
     * that category.
     */
    TextView tvExploreOut, tvExploreIn, tvRestaurant, tvHotel, tvBar, tvBus, tvMetro, tvCafes;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * that carry it.
     */
    private static final int INITIAL_REQUEST = 1999;

    /**
     * Both location permissions are asked for together; onConnected and onLocationChanged go on
     * when at least one of them is granted.
     */
    private static final String[] INITIAL_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Called after a refusal. When Android says a rationale should be shown, a dialog is shown
     * whose button ends this activity; otherwise both permissions are requested again under
     * INITIAL_REQUEST.
     */
    private void requestAllPermission()
    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(RestaurantList_Activity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(RestaurantList_Activity.this, Manifest.permission.ACCESS_COARSE_LOCATION))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(RestaurantList_Activity.this);
            builder.setMessage("This app cannot work without the following permissions:" + "Location...");

            builder.setCancelable(true);

            builder.setPositiveButton("Grant permission", new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    finish();
                }
            });

            AlertDialog dialog = builder.create();
            // No dialog is shown for an activity that is already finishing, since its window may
            // be going away.
            if (!isFinishing())
            {
                dialog.show();
            }
        } else
        {
            // The outcome comes back through onRequestPermissionsResult with INITIAL_REQUEST.
            ActivityCompat.requestPermissions(RestaurantList_Activity.this, INITIAL_PERMS, INITIAL_REQUEST);
        }
    }

    /**
     * True only when there is an active network and it reports itself connected; a null active
     * network (none at all) gives false.
     */
    public boolean isInternetAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * On a grant, location updates start for a client that is already connected and the screen is
     * set up when online; on a refusal, requestAllPermission runs again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case INITIAL_REQUEST:
                // How the grant results are judged is left to PermissionUtil.verifyPermissions.
                if (PermissionUtil.verifyPermissions(grantResults))
                {
                    // A client that connected before the grant started no updates; they start now.
                    if (mGoogleApiClient.isConnected())
                        onConnected(null);
                    // Without a network the grant is kept but init does not run, so the views and
                    // click handlers stay unbound.
                    if (isInternetAvailable())
                        gotPermissions();
                } else
                {
                    // A refusal leads either to the rationale dialog or to a new request, as
                    // requestAllPermission decides.
                    requestAllPermission();
                }

        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pandal_resturent_list_activity);
        // Must come before connect: onConnected passes mLocationRequest to requestLocationUpdates
        // and would otherwise have no request to pass.
        createLocationRequest();
        // Create an instance of GoogleAPIClient.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();

        // This alert only informs; startup goes on whatever the answer is.
        if (!CGlobal.getInstance().isConnected(RestaurantList_Activity.this))
        {
            new androidx.appcompat.app.AlertDialog.Builder(RestaurantList_Activity.this).setMessage("Please check your Internet connection. Please try again").setPositiveButton("Ok", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).show();
        }

        // Runtime location permission exists from Android 6.0 (API 23, M); below it the permission
        // comes with the install, so only the network is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // The dialog appears if either permission is missing, though onConnected and
            // onLocationChanged need only one of them.
            if (ActivityCompat.checkSelfPermission(RestaurantList_Activity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(RestaurantList_Activity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(RestaurantList_Activity.this);
                builder.setMessage("This app cannot work without the following permissions:" + "Location...");
                builder.setCancelable(true);
                builder.setPositiveButton("Grant permission", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // The result returns to onRequestPermissionsResult, which finishes the
                        // setup on a grant.
                        ActivityCompat.requestPermissions(RestaurantList_Activity.this, INITIAL_PERMS, INITIAL_REQUEST);
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                if (!isFinishing())
                {
                    dialog.show();
                }
            } else
            {
                // With permission already held, the setup runs at once when a network is up.
                if (isInternetAvailable())
                    gotPermissions();
            }
        } else
        {
            if (isInternetAvailable())
                gotPermissions();
        }
    }

    /**
     * Reached only after location permission is known to be granted and the network check passes;
     * init depends on the toolbar and layout set up here.
     */
    private void gotPermissions()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar read here is that
        // toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setSubtitle("");
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        init();

    }

    /**
     * Reconnects the client, makes the CGlobal checks, asks for the map if it is not yet ready,
     * and labels the button from the stored category.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Resuming the periodic location updates
        mGoogleApiClient.connect();
        CGlobal.getInstance().turnGPSOn1(this, mGoogleApiClient);
        // Both checks are delegated to CGlobal on every resume.
        CGlobal.getInstance().checkGooglePlayServicesAvailable(this);
        // getMapAsync is asked for only until onMapReady has stored the map, so a later resume
        // does not ask again.
        if (googleMap == null)
        {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        }
        // The label and the create() call follow the same code-to-category mapping as the category
        // clicks. init() binds btnRestaurant only once the permission is granted.
        btnRestaurant = findViewById(R.id.btnRestaurant);
        // The stored code picks the label; an empty default or an unknown code leaves the label as
        // it is and calls create() with nothing.
        String get_explorer = CGlobal.getInstance().getPersistentPreference(this).getString("PREFS_SELECT_EXPLORE_NEARBY", "");
        if (get_explorer.equals("3"))
        {
            btnRestaurant.setText("Restaurant");
        } else if (get_explorer.equals("1"))
        {
            btnRestaurant.setText("Bar");
        } else if (get_explorer.equals("2"))
        {
            btnRestaurant.setText("Hotel");
        } else if (get_explorer.equals("4"))
        {
            btnRestaurant.setText("Cafes");
        } else if (get_explorer.equals("5"))
        {
            btnRestaurant.setText("Bus");
        } else if (get_explorer.equals("6"))
        {
            btnRestaurant.setText("Metro");
        }
        // Each code calls create() with the same label text set just above.
        if (get_explorer.equals("3"))
        {

            create("Restaurant");
        } else if (get_explorer.equals("1"))
        {
            create("Bar");
        } else if (get_explorer.equals("2"))
        {
            create("Hotel");
        } else if (get_explorer.equals("4"))
        {
            create("Cafes");
        } else if (get_explorer.equals("5"))
        {
            create("Bus");
        } else if (get_explorer.equals("6"))
        {
            create("Metro");
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Pairs with the disconnect in onStop; once connected, onConnected starts the updates
        // again.
        mGoogleApiClient.connect();
    }

    /** Updates stop while the screen is not seen; onStart connects again and onConnected restarts them. */
    @Override
    protected void onStop()
    {
        super.onStop();
        // removeLocationUpdates is called only on a connected client; then the client is
        // disconnected in either case.
        if (mGoogleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
    }



    /**
     * The most recent marker added in getExploerResponse; its tag is set just after it is created.
     */
    Marker marker;
    boolean isGetLocation=false;
    /**
     * Becomes true once the first fix has moved the camera and started a fetch, so later fixes
     * only update mLastLocation.
     */
    boolean isZoom = false;
    /**
     * Asks for a fix every 60000 ms (60 s) at most and accepts one as often as every 5000 ms (5
     * s), with high accuracy. For example, another app's fixes can reach onLocationChanged up to
     * 12 times in a minute.
     */
    protected void createLocationRequest()
    {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(60000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    LocationRequest mLocationRequest;

    /**
     * Null until onMapReady; getExploerResponse and onLocationChanged draw on it.
     */
    private GoogleMap googleMap;

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        this.googleMap = googleMap;
        // A fix that arrived before the map is applied now.
        if (mLastLocation != null)
            onLocationChanged(mLastLocation);
    }
    /**
     * Called when the location has changed.
     *
     * <p> There are no restrictions on the use of the supplied Location object.
     *
     * @param location The new location, as a Location object.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        // Kept even when the map is not ready, so onMapReady and getExploer can use it later.
        mLastLocation = location;
        // The first fix is applied once the map is there too; onMapReady applies an earlier one.
        if(!isZoom && googleMap != null)
        {
            LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            // Zoom level 14 with a 70 degree tilt, centred on the fix.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(14).tilt(70).build();
            // Without either permission the method returns before isZoom is set, so the next fix
            // tries again.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            // Turning on the my-location layer needs a location permission, which the check just
            // above ensures.
            googleMap.setMyLocationEnabled(true);
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            isZoom=true;
            // The stored code sets the label and starts a fetch for that category; an empty or
            // unknown code does neither.
            String get_explorer = CGlobal.getInstance().getPersistentPreference(this).getString("PREFS_SELECT_EXPLORE_NEARBY", "");
            if (get_explorer.equals("3"))
            {
                btnRestaurant.setText("Restaurant");
                getExploer(get_explorer);
            } else if (get_explorer.equals("1"))
            {
                btnRestaurant.setText("Bar");
                getExploer(get_explorer);
            } else if (get_explorer.equals("2"))
            {
                btnRestaurant.setText("Hotel");
                getExploer(get_explorer);
            } else if (get_explorer.equals("4"))
            {
                btnRestaurant.setText("Cafes");
                getExploer(get_explorer);
            } else if (get_explorer.equals("5"))
            {
                btnRestaurant.setText("Bus");
                getExploer(get_explorer);
            } else if (get_explorer.equals("6"))
            {
                btnRestaurant.setText("Metro");
                getExploer(get_explorer);
            }
            // create() receives the same label for the code as the branches above.
            if (get_explorer.equals("3"))
            {
                create("Restaurant");
            } else if (get_explorer.equals("1"))
            {
                create("Bar");
            } else if (get_explorer.equals("2"))
            {
                create("Hotel");
            } else if (get_explorer.equals("4"))
            {
                create("Cafes");
            } else if (get_explorer.equals("5"))
            {
                create("Bus");
            } else if (get_explorer.equals("6"))
            {
                create("Metro");
            }
        }

    }
    /**
     * Invoked by the "client" to provide a
     * {@link com.google.android.gms.common.ConnectionResult} indicating why the client
     * could not connect to Google Play services
     *
     * @param result the ConnectionResult indicating the error
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result)
    {

    }

    /**
     * Called when the client is temporarily in a disconnected state.
     * This can happen if there is a problem with the remote service
     * (e.g. a crash or resource problem causes it to be killed by the system).
     * When called, all requests have been canceled and no outstanding listeners will be executed.
     * GoogleApiClient will automatically attempt to restore the connection.
     * Applications should disable UI components that require the service, and wait for a call
     * to onConnected(Bundle) to re-enable them.
     *
     * @param i indicates which type of disconnection has occurred
     */
    @Override
    public void onConnectionSuspended(int i)
    {

    }

    /**
     * Called once the client is connected; starts location updates if a location permission is granted.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle)
    {
        // Updates start only when at least one of fine or coarse location is granted. Otherwise
        // the client stays connected without updates, until the grant arrives.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        // Fixes from this request arrive at onLocationChanged until onStop removes them.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

    }

    /**
     * Binds the list, the buttons and the explore panel and sets their click handlers. It runs
     * from gotPermissions, after the permission and network checks.
     */
    private void init()
    {
        // create() is called with the label of the stored code, in the same mapping as onResume.
        String get_explorer = CGlobal.getInstance().getPersistentPreference(this).getString("PREFS_SELECT_EXPLORE_NEARBY", "");
        if (get_explorer.equals("3"))
        {
            create("Restaurant");
        } else if (get_explorer.equals("1"))
        {
            create("Bar");
        } else if (get_explorer.equals("2"))
        {
            create("Hotel");
        } else if (get_explorer.equals("4"))
        {
            create("Cafes");
        } else if (get_explorer.equals("5"))
        {
            create("Bus");
        } else if (get_explorer.equals("6"))
        {
            create("Metro");
        }
        btnRestaurant = findViewById(R.id.btnRestaurant);

        rv_Pandel_Restaurant = findViewById(R.id.rv_Pandel_Restaurant);
        // A press refetches the stored category; codes outside "1" to "6" start nothing.
        btnRestaurant.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String get_explorer = CGlobal.getInstance().getPersistentPreference(RestaurantList_Activity.this).getString("PREFS_SELECT_EXPLORE_NEARBY", "");
                if (get_explorer.equals("1"))
                    getExploer(get_explorer);
                else if (get_explorer.equals("2"))
                    getExploer(get_explorer);
                else if (get_explorer.equals("3"))
                    getExploer(get_explorer);
                else if (get_explorer.equals("4"))
                    getExploer(get_explorer);
                else if (get_explorer.equals("5"))
                    getExploer(get_explorer);
                else if (get_explorer.equals("6"))
                    getExploer(get_explorer);
            }
        });
        tvExploreOut = findViewById(R.id.tvExploreOut);
        tvExploreIn = findViewById(R.id.tvExploreIn);

        tvBar = findViewById(R.id.tvBar);
        tvHotel = findViewById(R.id.tvHotel);
        tvRestaurant = findViewById(R.id.tvRestaurant);
        tvCafes = findViewById(R.id.tvCafes);

        tvBus = findViewById(R.id.tvBus);
        tvMetro = findViewById(R.id.tvMetro);
        // The explore panel starts hidden; tvExploreOut shows it and tvExploreIn hides it again.
        llExplore = findViewById(R.id.llExplore);
        llExplore.setVisibility(View.GONE);
        TextView tvNearByPuja = findViewById(R.id.tvNearByPuja);
        tvNearByPuja.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RestaurantList_Activity.this, NearByPuja_Activity.class);
                startActivity(intent);
            }
        });
        ivAboutUs = findViewById(R.id.ivAboutUs);
        // Made here and nowhere else, so getExploer relies on init having run before it shows the
        // dialog.
        progressdialog = new ProgressDialog(RestaurantList_Activity.this);
        progressdialog.setMessage("Please Wait....");
        ivAboutUs.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RestaurantList_Activity.this, AboutUs_Activity.class);
                startActivity(intent);
            }
        });
        tvPopularPandal = findViewById(R.id.tvPopularPandal);
        tvPopularPandal.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RestaurantList_Activity.this, PopularPandals_Activity.class);
                startActivity(intent);

            }
        });
        // Opening the panel also swaps which of the two toggles is visible.
        tvExploreOut.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                llExplore.setVisibility(View.VISIBLE);
                tvExploreIn.setVisibility(View.VISIBLE);
                tvExploreOut.setVisibility(View.GONE);
            }
        });
        tvExploreIn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                llExplore.setVisibility(View.GONE);
                tvExploreIn.setVisibility(View.GONE);
                tvExploreOut.setVisibility(View.VISIBLE);
            }
        });

        // Each category click starts a new instance of this activity, stores the code with commit
        // so the new instance reads it, closes the panel and fetches the category on this screen
        // as well.
        tvBar.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RestaurantList_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);
                // commit writes synchronously, so the stored code is in place before the click
                // handler goes on.
                CGlobal.getInstance().getPersistentPreferenceEditor(RestaurantList_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "1").commit();
                // Runs the close handler directly to hide the panel after a pick.
                tvExploreIn.callOnClick();
                getExploer("1");
            }
        });
        tvHotel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RestaurantList_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);
                CGlobal.getInstance().getPersistentPreferenceEditor(RestaurantList_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "2").commit();
                tvExploreIn.callOnClick();
                getExploer("2");
            }
        });
        tvRestaurant.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RestaurantList_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);
                CGlobal.getInstance().getPersistentPreferenceEditor(RestaurantList_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "3").commit();
                tvExploreIn.callOnClick();
                getExploer("3");
            }
        });
        tvCafes.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RestaurantList_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);
                CGlobal.getInstance().getPersistentPreferenceEditor(RestaurantList_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "4").commit();
                tvExploreIn.callOnClick();
                getExploer("4");
            }
        });
        tvBus.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RestaurantList_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);
                CGlobal.getInstance().getPersistentPreferenceEditor(RestaurantList_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "5").commit();
                tvExploreIn.callOnClick();
                getExploer("5");
            }
        });
        tvMetro.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RestaurantList_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);
                CGlobal.getInstance().getPersistentPreferenceEditor(RestaurantList_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "6").commit();
                tvExploreIn.callOnClick();
                getExploer("6");

            }
        });
    }

    TextView tvPopularPandal;
    LinearLayout llExplore;

    ImageView ivAboutUs;

    /**
     * Fetches nearby places of the given category id ("1" to "6") around the last location fix.
     * The result is handed to getExploerResponse. With no connection, only an alert is shown and
     * nothing is requested; before the first fix, nothing happens.
     */
    private void getExploer(final String exp_id)
    {
        // Nothing is fetched before the first fix, which fetches the stored category itself.
        if (mLastLocation == null)
            return;
        // The connection check comes after the fix check, so with no fix there is neither a
        // request nor an alert.
        if (CGlobal.getInstance().isConnected(RestaurantList_Activity.this))
        {
            try
            {
                // A failure while showing the dialog is printed and the request still goes ahead.
                progressdialog.show();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // The scalars converter hands the body back as a plain String, which
            // getExploerResponse parses as JSON.
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://nearby-api.example/pujaapi/v1/").addConverterFactory(ScalarsConverterFactory.create()).build();
            PostInterface service = retrofit.create(PostInterface.class);
            // The coordinates are sent as the decimal strings of the last fix.
            Call<String> call = service.getNearByMe(String.valueOf(mLastLocation.getLatitude()), String.valueOf(mLastLocation.getLongitude()), exp_id);
            // Retrofit delivers these callbacks on the Android main thread, so the dialog, map and
            // list can be touched from them.
            call.enqueue(new Callback<String>()
            {
                @Override
                public void onResponse(Call<String> call, Response<String> response)
                {
                    Log.i("Responsestring", String.valueOf(response.body()));

                    // The dialog is dismissed for every reply, successful or not, before the body
                    // is looked at.
                    progressdialog.dismiss();
                    // A reply that is not successful is dropped and the map and list keep their
                    // current contents.
                    if (response.isSuccessful())
                    {
                        if (response.body() != null)
                        {
                            Log.i("onSuccess", response.body().toString());
                            String jsonresponse = response.body().toString();

                            // exp_id travels with the body so the response is drawn with that
                            // category's icon.
                            getExploerResponse(jsonresponse, exp_id);
                        } else
                        {
                            Log.i("onEmptyResponse", "Returned empty response");
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t)
                {
                    // A network failure only dismisses the dialog; nothing is shown to the user.
                    Log.i("onEmptyResponse", "Returned empty response");
                    progressdialog.dismiss();
                }
            });
        } else
        {
            // With no connection, only this alert is shown and nothing is requested.
            new AlertDialog.Builder(RestaurantList_Activity.this).setMessage("Please check your Internet connection. Please try again").setPositiveButton("Ok", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).show();
        }


    }

    /**
     * Parses the reply into DataModel items, adds one marker per item with the category's icon,
     * and puts a new adapter on the list. The map is cleared and the list field replaced before
     * parsing, so each reply replaces the last one.
     */
    private void getExploerResponse(String response, String exp_id)
    {
        try
        {
            googleMap.clear();
            commonModelArrayList = new ArrayList<>();
            JSONObject jsobj = new JSONObject(response);
            // A status key that is missing or null counts as an empty string, which fails the
            // check below.
            String status = CGlobal.getInstance().isNullNotDefined(jsobj, "status") ? "" : jsobj.getString("status");
            // Any status other than "1" leaves the map cleared and the RecyclerView showing its
            // previous adapter.
            if (status.equals("1"))
            {
                // org.json's getJSONArray throws a JSONException when the key is missing, which
                // ends up in the catch below.
                if (jsobj.getJSONArray("nearbypuja") != null)
                {
                    JSONArray jsonArray = jsobj.getJSONArray("nearbypuja");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        DataModel model = new DataModel();
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        location_id = CGlobal.getInstance().isNullNotDefined(jobj, "location_id") ? "" : jobj.getString("location_id");
                        location_name = CGlobal.getInstance().isNullNotDefined(jobj, "location_name") ? "" : jobj.getString("location_name");
                        address = CGlobal.getInstance().isNullNotDefined(jobj, "address") ? "" : jobj.getString("address");
                        latitude = CGlobal.getInstance().isNullNotDefined(jobj, "latitude") ? "" : jobj.getString("latitude");
                        longitude = CGlobal.getInstance().isNullNotDefined(jobj, "longitude") ? "" : jobj.getString("longitude");

                        model.setLocation_id(location_id);
                        model.setLocation_name(location_name);
                        model.setAddress(address);
                        // The category code is stored with each item, so the adapter can tell the
                        // categories apart.
                        model.setType(exp_id);
                        // A missing latitude becomes 0.0, so the marker and the distance use
                        // latitude 0 for that item.
                        if (TextUtils.isEmpty(latitude))
                        {
                            model.setLatitude(0.0);
                            lat = 0.0;
                        } else
                        {
                            // A coordinate that is not a number throws NumberFormatException here,
                            // and the catch then empties the list and the map.
                            model.setLatitude(Double.parseDouble(latitude));
                            lat = Double.parseDouble(latitude);
                        }
                        if (TextUtils.isEmpty(longitude))
                        {
                            model.setLongitude(0.0);
                            lon = 0.0;
                        } else
                        {
                            model.setLongitude(Double.parseDouble(longitude));
                            lon = Double.parseDouble(longitude);
                        }
                        // The distance is measured from the last fix, in kilometres, using distance().
                        // It is stored as the text of a double.
                        model.setDistance(String.valueOf(distance(mLastLocation.getLatitude(), mLastLocation.getLongitude(), lat, lon)));
                        commonModelArrayList.add(model);

                        // The code picks the icon: "1" bar, "2" hotel, "3" restaurant, "4" cafes,
                        // "5" bus, "6" metro.
                        if (exp_id.equals("1"))
                        {
                            marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).icon(BitmapDescriptorFactory.fromResource(R.drawable.bar_icon)));

                        } else if (exp_id.equals("2"))
                        {
                            marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).icon(BitmapDescriptorFactory.fromResource(R.drawable.hotel_icon)));
                        } else if (exp_id.equals("3"))
                        {
                            marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).icon(BitmapDescriptorFactory.fromResource(R.drawable.restaurant_icon)));
                        } else if (exp_id.equals("4"))
                        {
                            marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).icon(BitmapDescriptorFactory.fromResource(R.drawable.cafes_icon)));
                        } else if (exp_id.equals("5"))
                        {
                            marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_icon)));
                        } else if (exp_id.equals("6"))
                        {
                            marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).icon(BitmapDescriptorFactory.fromResource(R.drawable.metro_icon)));
                        }
                        // The tag is the loop index and matches this item's position in
                        // commonModelArrayList, which the marker click listener uses.
                        marker.setTag(i);

                    }
                }
                // Set again on every reply; the listener reads commonModelArrayList when a marker
                // is clicked, so it sees the current list.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
                {
                    @Override
                    public boolean onMarkerClick(Marker marker)
                    {

                        // The tag was set to an int index, so it unboxes back to the list
                        // position.
                        int pos = (int) marker.getTag();
                        // Opens a directions view from the last fix to the tapped place, both
                        // given as latitude,longitude pairs.
                        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + mLastLocation.getLatitude() + "," + mLastLocation.getLongitude() + "&daddr=" + commonModelArrayList.get(pos).getLatitude() + "," + commonModelArrayList.get(pos).getLongitude()));
                        startActivity(navigation);
                        // Returning false lets the map also run its default marker handling, such
                        // as centring on the marker.
                        return false;
                    }
                });

                // The adapter receives the new list and the fix the distances were measured from.
                RestaurantListAdapter adapter = new RestaurantListAdapter(RestaurantList_Activity.this, commonModelArrayList, mLastLocation);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RestaurantList_Activity.this);
                rv_Pandel_Restaurant.setLayoutManager(linearLayoutManager);
                rv_Pandel_Restaurant.setItemAnimator(new DefaultItemAnimator());
                rv_Pandel_Restaurant.setAdapter(adapter);

            }

        } catch (Exception e)
        {
            // Any JSON or number error ends with the dialog dismissed, an empty map and an empty
            // list.
            progressdialog.dismiss();
            googleMap.clear();
            commonModelArrayList = new ArrayList<DataModel>();
            RestaurantListAdapter adapter = new RestaurantListAdapter(RestaurantList_Activity.this, commonModelArrayList, mLastLocation);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RestaurantList_Activity.this);
            rv_Pandel_Restaurant.setLayoutManager(linearLayoutManager);
            rv_Pandel_Restaurant.setItemAnimator(new DefaultItemAnimator());
            rv_Pandel_Restaurant.setAdapter(adapter);

            e.printStackTrace();

        }


    }

    /**
     * Great-circle distance by the spherical law of cosines, returned in kilometres. The arc
     * angle in degrees times 60 gives nautical miles, and times 1.852 gives kilometres. For
     * example, two points one degree of arc apart give 1 * 60 * 1.852 = 111.12 km. Inputs are
     * in decimal degrees, and longitude order does not matter because the cosine of theta is
     * symmetric.
     */
    static double distance(double lat1, double lon1, double lat2, double lon2)
    {
        // Longitude difference in degrees; its sign has no effect because only its cosine is used.
        double theta = lon1 - lon2;
        // For a point at the pole (lat 90) and one on the equator (lat 0), the first term is 1 * 0
        // and the second has cos 90 = 0, so the sum is 0, acos gives 90 degrees, and 90 * 60 *
        // 1.852 = 10000.8 km.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // The acos argument is the cosine of the central angle. For identical points it is 1, so
        // the distance is 0; rounding can push it just above 1, which acos could not take.
        dist = Math.acos(Math.min(dist, 1));
        // acos gives radians; converting to degrees lets the 60 nautical miles per degree factor
        // below apply.
        dist = rad2deg(dist);
        // 60 nautical miles per degree of arc, and 1.852 kilometres per nautical mile.
        dist = dist * 60 * 1.852;
        return (dist);
    }

    private static double deg2rad(double deg)
    {
        // Multiplies by pi over 180; for example 180 degrees gives pi, and 90 degrees gives pi /
        // 2.
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad)
    {
        // Multiplies by 180 over pi; for example pi / 2 radians gives 90 degrees.
        return (rad * 180.0 / Math.PI);
    }

    /** A reply that comes after the screen is gone finds its dialog already dismissed. */
    @Override
    protected void onDestroy()
    {
        // init() makes the dialog, and it may not have run.
        if (progressdialog != null)
            progressdialog.dismiss();
        // The dialog is dismissed before the activity's own teardown, so it is not left attached
        // to a window that is going away.
        super.onDestroy();
    }
}
