/*
 * Checks the screens that list pujas and the dashboard of one puja, plus the wish list kept in
 * DatabaseHandler. names waits for a list to reach a given size and reads each row's puja name, so
 * the popular and best-rated tests can compare against the server's order. The dashboard and image
 * adapter tests take a snapshot of the running Volley dispatcher threads first, then wait until no
 * new ones remain, which marks the image requests as finished before the view is checked. The wish
 * list test seeds the database directly and checks both the screen and the stored rows after a
 * delete.
 */
package com.draledex.elegant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.draledex.elegant.app.adapter.ImageList_Adapter;
import com.draledex.elegant.app.database.DatabaseHandler;
import com.draledex.elegant.app.ui.BestRating_Activity;
import com.draledex.elegant.app.ui.Index_Activity;
import com.draledex.elegant.app.ui.PopularPandals_Activity;
import com.draledex.elegant.app.ui.PujaDashboard_Activity;
import com.draledex.elegant.app.ui.WishList_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class PujaScreensTest extends AppTest {

    private static List<String> names(android.app.Activity screen, int count) {
        // Waits for the exact count before reading, so a partly loaded list is not read.
        await(() -> rows(screen, R.id.rvIndex) == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(text(row(screen, R.id.rvIndex, i), R.id.tvPujaName));
        }
        return names;
    }

    @Test
    public void popularPandalsListsThePujasInTheServersOrder() {
        Index_Activity home = start(Index_Activity.class);
        home.findViewById(R.id.tvPopularPandal).performClick();
        PopularPandals_Activity popular = follow(home, PopularPandals_Activity.class);
        // Only the first three of the eight rows are checked for order.
        assertEquals(List.of("Bagbazar Sarbojanin", "Santosh Mitra Square", "Sreebhumi Sporting"), names(popular, 8).subList(0, 3));
    }

    @Test
    public void bestRatingListsTheRatedPujasInTheServersOrder() {
        Index_Activity home = start(Index_Activity.class);
        shadowOf(home).clickMenuItem(0);
        BestRating_Activity best = follow(home, BestRating_Activity.class);
        List<String> names = names(best, 6);
        assertEquals("Maddox Square", names.get(0));
        // College Square is not among the six rated pujas listed.
        assertFalse(names.contains("College Square"));
    }

    /** Opens the dashboard of Bagbazar (puja 1) from the home list, as the user does. */
    private static PujaDashboard_Activity bagbazarDashboard() {
        Index_Activity home = start(Index_Activity.class);
        await(() -> rows(home, R.id.rvIndex) == 5);
        row(home, R.id.rvIndex, 0).performClick();
        return follow(home, PujaDashboard_Activity.class);
    }

    @Test
    public void theDashboardShowsThePujaAndItsImagesAndAddsItToTheWishListOnce() {
        // These dispatcher threads were already running, so only the threads started by this
        // screen are waited on.
        Set<Thread> before = imageQueueThreads();
        PujaDashboard_Activity dashboard = bagbazarDashboard();
        assertEquals("Bagbazar Sarbojanin", text(dashboard.getWindow().getDecorView(), R.id.tvPujaName));
        assertEquals("(20)", text(dashboard.getWindow().getDecorView(), R.id.tvRating4));
        await(() -> rows(dashboard, R.id.rvImage) == 2);
        // Each image row's item view is the ImageView itself.
        ImageView image = (ImageView) row(dashboard, R.id.rvImage, 0);
        // Waits until the row holds a decoded bitmap.
        await(() -> image.getDrawable() instanceof BitmapDrawable);

        image.performClick();
        // Tapping an image opens a dialog that shows it larger; tvCancel closes the dialog.
        Dialog big = latestDialog();
        ImageView bigImage = big.findViewById(R.id.ivBigImage);
        await(() -> bigImage.getDrawable() != null);
        big.findViewById(R.id.tvCancel).performClick();
        assertFalse(big.isShowing());
        // Each image's request queue stops once its image is loaded.
        await(() -> before.containsAll(imageQueueThreads()));

        dashboard.findViewById(R.id.btnWishList).performClick();
        assertEquals("Added to your Wish List", ShadowToast.getTextOfLatestToast());
        dashboard.findViewById(R.id.btnWishList).performClick();
        assertEquals("Already in your Wish List", ShadowToast.getTextOfLatestToast());
        // The second tap must not add a duplicate row.
        assertEquals(1, new DatabaseHandler(app()).getWishList().size());
    }

    private static Set<Thread> imageQueueThreads() {
        // Volley runs its cache and network dispatchers as Thread subclasses, so filtering all
        // live threads by type finds the workers of each queue.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).collect(Collectors.toSet());
    }

    @Test
    public void aRowBoundAgainShowsNoImageOfItsEarlierBinding() {
        Set<Thread> before = imageQueueThreads();
        ImageList_Adapter adapter = new ImageList_Adapter(app(), new ArrayList<>(List.of("bagbazar_1.png", "missing.png")));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new RecyclerView(app()), 0);
        // The same holder is bound to the first image and then at once to missing.png.
        adapter.onBindViewHolder((ImageList_Adapter.ViewHolder) holder, 0);
        adapter.onBindViewHolder((ImageList_Adapter.ViewHolder) holder, 1);
        await(() -> before.containsAll(imageQueueThreads()));
        // Once all requests end, the late result for the first image must not appear in the
        // rebound row.
        assertNull(((ImageView) holder.itemView).getDrawable());
    }

    @Test
    public void theWishListShowsTheStoredPujasAndDeleteRemovesOne() {
        DatabaseHandler db = new DatabaseHandler(app());
        // Seeded straight into the database, so the screen shows these pujas without going through
        // the dashboard.
        db.addWishList("1", "Bagbazar Sarbojanin", "Bagbazar Street, Kolkata");
        db.addWishList("2", "Kumartuli Park", "Kumartuli, Kolkata");
        Index_Activity home = start(Index_Activity.class);
        shadowOf(home).clickMenuItem(3);
        WishList_Activity wishList = follow(home, WishList_Activity.class);
        assertEquals(2, rows(wishList, R.id.rvWishList));
        // Rows keep the insertion order, so puja 2 is second.
        assertEquals("Kumartuli Park", text(row(wishList, R.id.rvWishList, 1), R.id.tvPujaName));

        row(wishList, R.id.rvWishList, 0).performClick();
        assertEquals("Do you want to Delete it?", latestDialogText());
        // btnOk confirms the delete; the row disappears and its stored entry goes with it.
        latestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(1, rows(wishList, R.id.rvWishList));
        assertEquals("Kumartuli Park", text(row(wishList, R.id.rvWishList, 0), R.id.tvPujaName));
        // getWishListOne returns an empty string for a deleted id and the name for an id that is
        // still stored.
        assertEquals("", db.getWishListOne("1"));
        assertEquals("Kumartuli Park", db.getWishListOne("2"));
    }
}
