/*
 * Gives every screen its toolbar title, its navigation links and its options menu. A subclass sets
 * its layout, then calls create with the title and bindNavigation to wire the links; both look
 * views up by id, so that layout must contain every id they use. The options menu is built from
 * two parallel arrays whose index is also the item id, and onOptionsItemSelected maps that id back
 * to the screen to start.
 */
package com.draledex.elegant.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.draledex.elegant.app.R;
import com.draledex.elegant.app.util.CGlobal;

/**
 * Base of every screen: the toolbar as action bar with the screen's title, and the menu that opens
 * the screens the navigation bar has no link for.
 */
public class NavigationBar_Activity extends AppCompatActivity {

    /**
     * Must keep the same length and order as MENU_TITLES: menu item i starts MENU_SCREENS[i], so
     * "Wish List" at index 3 opens WishList_Activity.
     */
    private static final Class<?>[] MENU_SCREENS = {
            BestRating_Activity.class, PujaTimeTable_Activity.class, Distributor_Activity.class, WishList_Activity.class
    };
    private static final String[] MENU_TITLES = {"Best Rating", "Puja Time Table", "Distributor", "Wish List"};

    /** Makes R.id.toolbar the action bar and shows the title on it; may be called again. */
    protected void create(String title) {
        // The toolbar is looked up in the content view, so create must be called after
        // setContentView.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    /**
     * Wires the navigation bar and the explore panel of the screens added beside the first ones,
     * as those screens wire theirs: each link opens its screen, and a category stores its code
     * "1" to "6" for RestaurantList_Activity.
     */
    protected void bindNavigation() {
        // The panel starts hidden; tvExploreOut and tvExploreIn swap visibility so that only the
        // one matching the panel's state is shown.
        final LinearLayout llExplore = findViewById(R.id.llExplore);
        final View tvExploreOut = findViewById(R.id.tvExploreOut);
        final View tvExploreIn = findViewById(R.id.tvExploreIn);
        llExplore.setVisibility(View.GONE);
        openOnClick(R.id.tvHome, Index_Activity.class);
        openOnClick(R.id.tvNearByPuja, NearByPuja_Activity.class);
        openOnClick(R.id.tvPopularPandal, PopularPandals_Activity.class);
        openOnClick(R.id.ivAboutUs, AboutUs_Activity.class);
        tvExploreOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llExplore.setVisibility(View.VISIBLE);
                tvExploreIn.setVisibility(View.VISIBLE);
                tvExploreOut.setVisibility(View.GONE);
            }
        });
        tvExploreIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llExplore.setVisibility(View.GONE);
                tvExploreIn.setVisibility(View.GONE);
                tvExploreOut.setVisibility(View.VISIBLE);
            }
        });
        // The order fixes the stored codes: index i stores i + 1, so tvBar stores "1" and tvMetro
        // stores "6".
        int[] categories = {R.id.tvBar, R.id.tvHotel, R.id.tvRestaurant, R.id.tvCafes, R.id.tvBus, R.id.tvMetro};
        for (int i = 0; i < categories.length; i++) {
            final String code = String.valueOf(i + 1);
            findViewById(categories[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // startActivity only queues the new screen, so the code committed on the next
                    // line, which commit writes before returning, is already stored when
                    // RestaurantList_Activity is created.
                    startActivity(new Intent(NavigationBar_Activity.this, RestaurantList_Activity.class));
                    CGlobal.getInstance().getPersistentPreferenceEditor(NavigationBar_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", code).commit();
                    // Closes the panel through the same listener as a tap on tvExploreIn, so this
                    // screen is collapsed when the user comes back.
                    tvExploreIn.callOnClick();
                }
            });
        }
    }

    /** The alert that the screens show instead of loading when there is no network. */
    protected void showOfflineAlert() {
        new AlertDialog.Builder(this)
                .setMessage("Please check your Internet connection. Please try again")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Each tap starts a new instance with no intent flags, so repeated taps stack screens on the
     * back stack.
     */
    private void openOnClick(int viewId, final Class<?> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NavigationBar_Activity.this, screen));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The loop index is both the item's id and its order, which onOptionsItemSelected maps
        // back to MENU_SCREENS.
        for (int i = 0; i < MENU_TITLES.length; i++) {
            menu.add(Menu.NONE, i, i, MENU_TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and returns to the one below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Ids outside the array's range fall through to the superclass.
        if (item.getItemId() >= 0 && item.getItemId() < MENU_SCREENS.length) {
            startActivity(new Intent(this, MENU_SCREENS[item.getItemId()]));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
