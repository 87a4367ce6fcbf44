/*
 * Checks how the app's screens link to each other: the bottom links and explore panel shared by
 * many screens, the home menu and its Up action, the time table tabs, and the about page link. The
 * first test starts each screen in turn with location granted and a device position set, then taps
 * each link and uses follow to confirm the screen it leads to. The other tests reach their screen
 * from the home menu or a link and check its views and started Intents directly.
 */
package com.draledex.elegant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draledex.elegant.app.ui.AboutUs_Activity;
import com.draledex.elegant.app.ui.BestRating_Activity;
import com.draledex.elegant.app.ui.Distributor_Activity;
import com.draledex.elegant.app.ui.Index_Activity;
import com.draledex.elegant.app.ui.NearByPuja_Activity;
import com.draledex.elegant.app.ui.PopularPandals_Activity;
import com.draledex.elegant.app.ui.PujaDashboard_Activity;
import com.draledex.elegant.app.ui.PujaTimeTable_Activity;
import com.draledex.elegant.app.ui.RestaurantList_Activity;
import com.draledex.elegant.app.ui.WishList_Activity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class NavigationTest extends AppTest {

    @Test
    public void everyScreensNavigationBarAndExplorePanelOpenTheirScreens() {
        // Location is granted and a position is set so that the two location-based screens can be
        // started like the others.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Class<?>[] screens = {Index_Activity.class, PopularPandals_Activity.class, BestRating_Activity.class,
                Distributor_Activity.class, PujaTimeTable_Activity.class, AboutUs_Activity.class, PujaDashboard_Activity.class,
                WishList_Activity.class, NearByPuja_Activity.class, RestaurantList_Activity.class};
        deviceAt(22.5535, 88.3525);
        for (Class<?> screenClass : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<? extends Activity>) screenClass);
            if (screenClass == RestaurantList_Activity.class) {
                // Its category links fetch at once from the last fix, so they wait for the first.
                await(() -> rows(screen, R.id.rv_Pandel_Restaurant) > 0);
            } else {
                // RestaurantList_Activity gives its Home link no action.
                screen.findViewById(R.id.tvHome).performClick();
                follow(screen, Index_Activity.class);
            }
            screen.findViewById(R.id.tvNearByPuja).performClick();
            // Each link is tapped in turn on the same screen instance.
            follow(screen, NearByPuja_Activity.class);
            screen.findViewById(R.id.tvPopularPandal).performClick();
            follow(screen, PopularPandals_Activity.class);
            screen.findViewById(R.id.ivAboutUs).performClick();
            follow(screen, AboutUs_Activity.class);

            View panel = screen.findViewById(R.id.llExplore);
            // The screen's simple name is the failure message, so a failing assertion names the
            // screen.
            assertEquals(screenClass.getSimpleName(), View.GONE, panel.getVisibility());
            screen.findViewById(R.id.tvExploreOut).performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());
            // tvExploreOut hides itself while the panel is open, and tvExploreIn closes the panel
            // again.
            assertEquals(View.GONE, screen.findViewById(R.id.tvExploreOut).getVisibility());
            screen.findViewById(R.id.tvExploreIn).performClick();
            assertEquals(View.GONE, panel.getVisibility());
            screen.findViewById(R.id.tvExploreOut).performClick();
            screen.findViewById(R.id.tvMetro).performClick();
            // Metro is tapped to show that the panel's category links still work after the panel
            // is reopened.
            assertEquals(RestaurantList_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theMenuOpensTheOtherScreensAndUpClosesTheScreen() {
        Index_Activity home = start(Index_Activity.class);
        Class<?>[] entries = {BestRating_Activity.class, PujaTimeTable_Activity.class, Distributor_Activity.class, WishList_Activity.class};
        for (int i = 0; i < entries.length; i++) {
            // Menu positions 0 to 3 start BestRating, TimeTable, Distributor and WishList, in that
            // order.
            shadowOf(home).clickMenuItem(i);
            assertEquals(entries[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RestaurantList_Activity list = start(RestaurantList_Activity.class);
        // android.R.id.home is the Up action; handling it finishes the list screen.
        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(list.isFinishing());
    }

    @Test
    public void theTimeTableTabsSwitchTheImageAndTheirColours() {
        Index_Activity home = start(Index_Activity.class);
        shadowOf(home).clickMenuItem(1);
        PujaTimeTable_Activity table = follow(home, PujaTimeTable_Activity.class);
        TextView bengali = table.findViewById(R.id.tvBengali);
        TextView english = table.findViewById(R.id.tvEnglish);
        int white = table.getResources().getColor(R.color.White, null);
        int red = table.getResources().getColor(R.color.Red, null);
        assertEquals(View.VISIBLE, table.findViewById(R.id.ivBengali).getVisibility());
        assertEquals(View.GONE, table.findViewById(R.id.ivEnglish).getVisibility());
        // Bengali is the selected tab at start: its image shows and its text is white.
        assertEquals(white, bengali.getCurrentTextColor());

        english.performClick();
        assertEquals(View.GONE, table.findViewById(R.id.ivBengali).getVisibility());
        assertEquals(View.VISIBLE, table.findViewById(R.id.ivEnglish).getVisibility());
        assertEquals(white, english.getCurrentTextColor());
        assertEquals(red, bengali.getCurrentTextColor());
        // The selected tab gets background_red_all and the other tab gets background_red, with the
        // text colours swapped to match.
        assertEquals(R.drawable.background_red_all, shadowOf(english.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.background_red, shadowOf(bengali.getBackground()).getCreatedFromResId());

        bengali.performClick();
        assertEquals(View.VISIBLE, table.findViewById(R.id.ivBengali).getVisibility());
        // Switching back brings back the Bengali image and turns English red again.
        assertEquals(red, english.getCurrentTextColor());
    }

    @Test
    public void aboutUsLinkOpensTheWebPageInABrowser() {
        Index_Activity home = start(Index_Activity.class);
        home.findViewById(R.id.ivAboutUs).performClick();
        AboutUs_Activity about = follow(home, AboutUs_Activity.class);
        about.findViewById(R.id.ivLinkAboutUs).performClick();
        Intent browse = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The page opens through a browsable VIEW Intent rather than inside the app.
        assertTrue(browse.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://page.example/", browse.getDataString());
    }
}
