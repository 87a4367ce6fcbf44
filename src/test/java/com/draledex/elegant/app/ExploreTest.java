/*
 * Checks the explore panel's category links and the nearby lists they open, using Robolectric with
 * a simulated device position and location permissions. explore opens the panel, taps one category
 * and returns the Intent that tap started; each test then feeds that Intent to a
 * RestaurantList_Activity it builds by hand. mapOf captures the screen's GoogleMap so the camera,
 * markers and marker listener can be checked. The tests cover a list loaded from a fix, the
 * permission request and denial path, a tap and a fix that arrive before the screen is running,
 * the code stored for each category, and the nearby puja list.
 */
package com.draledex.elegant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.draledex.elegant.app.ui.Index_Activity;
import com.draledex.elegant.app.ui.NearByPuja_Activity;
import com.draledex.elegant.app.ui.RestaurantList_Activity;
import com.draledex.elegant.app.util.CGlobal;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class ExploreTest extends AppTest {
    /**
     * Both location permissions, granted up front by the tests that skip the request dialog.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * CATEGORIES, LABELS and ICONS are parallel arrays: index i gives one category's link, its
     * button and toolbar text, and its row icon.
     */
    private static final int[] CATEGORIES = {R.id.tvBar, R.id.tvHotel, R.id.tvRestaurant, R.id.tvCafes, R.id.tvBus, R.id.tvMetro};
    private static final String[] LABELS = {"Bar", "Hotel", "Restaurant", "Cafes", "Bus", "Metro"};
    private static final int[] ICONS = {R.drawable.bar_icon, R.drawable.hotel_icon, R.drawable.restaurant_icon,
            R.drawable.cafes_icon, R.drawable.bus_icon, R.drawable.metro_icon};

    private static GoogleMap mapOf(AppCompatActivity screen) {
        // A one-element array lets the callback lambda store the map, because locals captured by a
        // lambda must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return map[0];
    }

    private static Intent explore(Activity from, int category) {
        from.findViewById(R.id.tvExploreOut).performClick();
        assertEquals(View.VISIBLE, from.findViewById(R.id.llExplore).getVisibility());
        from.findViewById(category).performClick();
        // getNextStartedActivity takes the Intent off the shadow's queue, so each later call
        // returns a later start.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void barsNearTheFirstFixAreListedAndMarkedAndOpenDirections() {
        shadowOf(app()).grantPermissions(LOCATION);
        deviceAt(22.5440, 88.3520);
        Index_Activity home = start(Index_Activity.class);
        Intent intent = explore(home, R.id.tvBar);
        RestaurantList_Activity bars = Robolectric.buildActivity(RestaurantList_Activity.class, intent).setup().get();
        await(() -> rows(bars, R.id.rv_Pandel_Restaurant) == 3);

        GoogleMap map = mapOf(bars);
        // The camera centres on the device's first fix at zoom 14.
        assertEquals(22.5440, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(14f, map.getCameraPosition().zoom, 0);
        assertTrue(map.isMyLocationEnabled());
        View first = row(bars, R.id.rv_Pandel_Restaurant, 0);
        assertEquals("Olypub", text(first, R.id.tvPandal));
        assertEquals("Park Street, Kolkata", text(first, R.id.tvName));
        // The first bar is at 22.553, 88.352, which is 0.009 degrees of latitude north of the
        // device; at about 111 km per degree that gives 1.00 KM.
        assertEquals("1.00 KM", text(first, R.id.tvDistance));
        assertEquals(R.drawable.bar_icon, shadowOf(((ImageView) first.findViewById(R.id.ivMap)).getDrawable()).getCreatedFromResId());

        List<Marker> markers = map.getMarkers();
        assertEquals(3, markers.size());
        for (int i = 0; i < 3; i++) {
            // Each marker is tagged with its row index and carries the category's icon.
            assertEquals(i, markers.get(i).getTag());
            assertEquals(R.drawable.bar_icon, markers.get(i).getIcon().getResourceId());
        }
        assertEquals(22.5680, markers.get(1).getPosition().latitude, 1e-9);

        first.performClick();
        Intent walk = shadowOf(bars).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", walk.getPackage());
        // A row click asks the maps app for walking directions from the fix to the row, with
        // coordinates written without trailing zeros, so 22.5440 becomes 22.544.
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=22.544,88.352&destination=22.553,88.352&travelmode=walking", walk.getDataString());

        map.getOnMarkerClickListener().onMarkerClick(markers.get(1));
        // A marker click opens the saddr/daddr form of the link instead, here from the fix to
        // marker 1 at 22.568, 88.354.
        assertEquals("http://maps.google.com/maps?saddr=22.544,88.352&daddr=22.568,88.354", shadowOf(bars).getNextStartedActivity().getDataString());

        RecyclerView.Adapter<?> shown = ((RecyclerView) bars.findViewById(R.id.rv_Pandel_Restaurant)).getAdapter();
        bars.findViewById(R.id.btnRestaurant).performClick();
        // Pressing the category button fetches the list again; a new adapter object shows that the
        // list was refreshed.
        await(() -> ((RecyclerView) bars.findViewById(R.id.rv_Pandel_Restaurant)).getAdapter() != shown);
        assertEquals(3, rows(bars, R.id.rv_Pandel_Restaurant));
    }

    @Test
    public void theFirstExploreAsksForLocationAndListsOnceGrantedAfterADenial() {
        deviceAt(22.5440, 88.3520);
        Index_Activity home = start(Index_Activity.class);
        ActivityController<RestaurantList_Activity> controller =
                Robolectric.buildActivity(RestaurantList_Activity.class, explore(home, R.id.tvHotel)).setup();
        RestaurantList_Activity hotels = controller.get();
        assertEquals("Hotel", ((Button) hotels.findViewById(R.id.btnRestaurant)).getText().toString());
        // Without a grant, the screen first shows its own explanation before asking the system.
        assertEquals("This app cannot work without the following permissions:Location...", latestDialogText());
        ((android.app.AlertDialog) latestDialog()).getButton(-1).performClick();
        // -1 is DialogInterface.BUTTON_POSITIVE; the permission request is posted, so the main
        // looper is idled before the request is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1999, shadowOf(hotels).getLastRequestedPermission().requestCode);

        answerPermissions(hotels, false);
        // After a denial nothing is listed, and -1 is the value the test expects from rows in that
        // state.
        assertEquals(-1, rows(hotels, R.id.rv_Pandel_Restaurant));

        // The system's permission dialog pauses the screen; the grant arrives before it resumes.
        controller.pause();
        answerPermissions(hotels, true);
        controller.resume();
        await(() -> rows(hotels, R.id.rv_Pandel_Restaurant) == 2);
        assertEquals("Fairlawn Hotel", text(row(hotels, R.id.rv_Pandel_Restaurant, 0), R.id.tvPandal));

        // Location updates stop while the screen is not seen, and start again when it is.
        controller.pause().stop();
        // Stopping the screen removes its GPS listener.
        assertTrue(locationRequests().isEmpty());
        controller.start().resume();
        await(() -> !locationRequests().isEmpty());
    }

    private static List<?> locationRequests() {
        // Reads the GPS requests still registered with the shadow LocationManager for this app.
        return shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).getLocationRequests(LocationManager.GPS_PROVIDER);
    }

    @Test
    public void aCategoryTapBeforeTheFirstFixWaitsForItAndAFixBeforeTheMapIsShownOnceTheMapIsReady() {
        shadowOf(app()).grantPermissions(LOCATION);
        // Stores code 1 (Bar) before the screen exists; the Cafes tap below must replace it, as
        // the button label checked at the end shows.
        CGlobal.getInstance().getPersistentPreferenceEditor(app()).putString("PREFS_SELECT_EXPLORE_NEARBY", "1").commit();
        // Only create is run, so both the tap and the fix below land before start and resume.
        ActivityController<RestaurantList_Activity> controller = Robolectric.buildActivity(RestaurantList_Activity.class).create();
        RestaurantList_Activity bars = controller.get();
        // Tapping a category on this screen starts this same screen class again.
        assertEquals(RestaurantList_Activity.class.getName(), explore(bars, R.id.tvCafes).getComponent().getClassName());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5440);
        fix.setLongitude(88.3520);
        // The fix is delivered directly, before the map is shown or ready.
        bars.onLocationChanged(fix);
        controller.start().postCreate(null).resume().visible();
        await(() -> rows(bars, R.id.rv_Pandel_Restaurant) == 2);
        assertEquals(22.5440, mapOf(bars).getCameraPosition().target.latitude, 1e-9);
        assertEquals("Cafes", ((Button) bars.findViewById(R.id.btnRestaurant)).getText().toString());
    }

    @Test
    public void eachCategoryStoresItsCodeAndOpensItsList() {
        shadowOf(app()).grantPermissions(LOCATION);
        deviceAt(22.5535, 88.3525);
        Index_Activity home = start(Index_Activity.class);
        for (int i = 0; i < CATEGORIES.length; i++) {
            Intent intent = explore(home, CATEGORIES[i]);
            assertEquals(View.GONE, home.findViewById(R.id.llExplore).getVisibility());
            // The stored code is the category's position plus one, so Bar stores 1 and Metro
            // stores 6.
            assertEquals(String.valueOf(i + 1), com.draledex.elegant.app.util.CGlobal.getInstance()
                    .getPersistentPreference(app()).getString("PREFS_SELECT_EXPLORE_NEARBY", ""));
            RestaurantList_Activity list = Robolectric.buildActivity(RestaurantList_Activity.class, intent).setup().get();
            // Waits for each new list before checking its labels and the icon of its first row.
            await(() -> rows(list, R.id.rv_Pandel_Restaurant) > 0);
            assertEquals(LABELS[i], ((Button) list.findViewById(R.id.btnRestaurant)).getText().toString());
            assertEquals(LABELS[i], ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
            ImageView icon = row(list, R.id.rv_Pandel_Restaurant, 0).findViewById(R.id.ivMap);
            assertEquals(ICONS[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void nearbyPujaListsThePujasNearTheDevice() {
        deviceAt(22.5535, 88.3525);
        Index_Activity home = start(Index_Activity.class);
        home.findViewById(R.id.tvNearByPuja).performClick();
        ActivityController<NearByPuja_Activity> controller =
                Robolectric.buildActivity(NearByPuja_Activity.class, shadowOf(home).getNextStartedActivity()).setup();
        NearByPuja_Activity nearby = controller.get();
        // This screen makes its own permission request, with code 2000.
        assertEquals(2000, shadowOf(nearby).getLastRequestedPermission().requestCode);
        controller.pause();
        answerPermissions(nearby, true);
        controller.resume();
        await(() -> rows(nearby, R.id.rv_Pandel_Restaurant) == 4);
        View first = row(nearby, R.id.rv_Pandel_Restaurant, 0);
        assertEquals("Santosh Mitra Square", text(first, R.id.tvPandal));
        // From 22.5535, 88.3525 to 22.5633, 88.3672 the point moves 0.0098 degrees north, about
        // 1.09 km, and 0.0147 degrees east, about 1.51 km at this latitude, which gives about 1.86
        // km.
        assertEquals("1.86 KM", text(first, R.id.tvDistance));
        first.performClick();
        assertTrue(shadowOf(nearby).getNextStartedActivity().getDataString().endsWith("&destination=22.5633,88.3672&travelmode=walking"));
    }
}
