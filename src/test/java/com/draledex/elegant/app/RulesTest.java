/*
 * Checks the app's parsing and storage rules. Each screen test first waits for the screen's own
 * load to finish. It then calls that screen's private reply parser through reflection with
 * hand-built JSON and reads the list field or rows the parser left behind. The wish-list test
 * drives DatabaseHandler directly, and the album test compares the factories' folders with
 * Environment's.
 */
package com.draledex.elegant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.draledex.elegant.app.database.DatabaseHandler;
import com.draledex.elegant.app.modal.DataModel;
import com.draledex.elegant.app.ui.BaseAlbumDirFactory;
import com.draledex.elegant.app.ui.BestRating_Activity;
import com.draledex.elegant.app.ui.FroyoAlbumDirFactory;
import com.draledex.elegant.app.ui.Index_Activity;
import com.draledex.elegant.app.ui.PopularPandals_Activity;
import com.draledex.elegant.app.ui.PujaDashboard_Activity;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class RulesTest extends AppTest {

    /**
     * Looks the parser up on the screen's own class, by name and one String parameter, so an
     * inherited method is not found. An exception thrown inside the parser arrives wrapped by
     * invoke and fails the test.
     */
    private static void parse(Activity screen, String parser, String reply) throws Exception {
        Method method = screen.getClass().getDeclaredMethod(parser, String.class);
        method.setAccessible(true);
        method.invoke(screen, reply);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<DataModel> pujas(Index_Activity home) throws Exception {
        // The private list that getIndexResponse fills, read back so the test can see each parsed
        // DataModel.
        Field field = Index_Activity.class.getDeclaredField("dataModelArrays");
        field.setAccessible(true);
        return (ArrayList<DataModel>) field.get(home);
    }

    /**
     * The rating is inserted unquoted, so "false" becomes a JSON boolean and an object becomes the
     * five counts. The latitude stays a quoted string, so empty or wordy values reach the parser
     * as text.
     */
    private static String puja(String id, String latitude, String rating) {
        return "{\"puja_id\":\"" + id + "\",\"puja_name\":\"P" + id + "\",\"address\":\"A\",\"latitude\":\"" + latitude
                + "\",\"longitude\":\"88.1\",\"rating\":" + rating + "}";
    }

    @Test
    public void theListParserReadsRatingsAndCoordinatesAndStopsAtABadCoordinate() throws Exception {
        Index_Activity home = start(Index_Activity.class);
        // Waits for the screen's own load so that its rows are in place before the test's reply
        // replaces them.
        await(() -> rows(home, R.id.rvIndex) == 5);
        // Trace: puja 1 has an empty latitude and is kept with 0.0 and no ratings. Puja 2 is kept
        // with 22.5 and r5 "9". At puja 3, "north" stops the parse, so puja 4 never arrives and
        // the list holds 2.
        parse(home, "getIndexResponse", "{\"status\":\"1\",\"pujaList\":[" + puja("1", "", "false") + ","
                + puja("2", "22.5", "{\"r1\":\"3\",\"r2\":\"0\",\"r3\":\"1\",\"r4\":\"2\",\"r5\":\"9\"}") + ","
                + puja("3", "north", "false") + "," + puja("4", "22.6", "false") + "]}");
        ArrayList<DataModel> list = pujas(home);
        assertEquals(2, list.size());
        assertEquals(0.0, list.get(0).getLatitude(), 0);
        assertNull(list.get(0).getR1());
        assertEquals(22.5, list.get(1).getLatitude(), 0);
        assertEquals("9", list.get(1).getR5());
        // Row 1 shows puja 2's r5 count in parentheses.
        assertEquals("(9)", text(row(home, R.id.rvIndex, 1), R.id.tvRating5));
    }

    @Test
    public void aStatusOtherThanOneMissingOrNullGivesNoPujas() throws Exception {
        Index_Activity home = start(Index_Activity.class);
        await(() -> rows(home, R.id.rvIndex) == 5);
        String list = ",\"pujaList\":[" + puja("1", "22.5", "false") + "]}";
        // Covers a status of "0", a JSON null status and no status key at all. Each must leave an
        // adapter with 0 rows, not -1.
        for (String status : new String[]{"\"status\":\"0\"", "\"status\":null", "\"ok\":\"1\""}) {
            parse(home, "getIndexResponse", "{" + status + list);
            assertEquals(status, 0, rows(home, R.id.rvIndex));
        }
    }

    @Test
    public void aBadCoordinateDropsTheWholePopularAndRatingList() throws Exception {
        // The second entry's latitude "x" fails. The row count stays where the screen's own load
        // left it, so even the good first entry is not shown.
        for (Class<? extends Activity> screenClass : new Class[]{PopularPandals_Activity.class, BestRating_Activity.class}) {
            Activity screen = start(screenClass);
            await(() -> rows(screen, R.id.rvIndex) > 0);
            int shown = rows(screen, R.id.rvIndex);
            parse(screen, screenClass == BestRating_Activity.class ? "getBestRatingResponse" : "getPopularPandelResponse", "{\"status\":\"1\",\"pujaList\":[" + puja("1", "22.5", "false") + "," + puja("2", "x", "false") + "]}");
            assertEquals(shown, rows(screen, R.id.rvIndex));
        }
    }

    @Test
    public void offlineTheServerScreensSayCheckYourConnectionAndSendNothing() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the screens see being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screenClass : new Class[]{Index_Activity.class, PopularPandals_Activity.class,
                BestRating_Activity.class, PujaDashboard_Activity.class}) {
            Activity screen = start(screenClass);
            assertEquals(screenClass.getSimpleName(), "Please check your Internet connection. Please try again", latestDialogText());
            int list = screenClass == PujaDashboard_Activity.class ? R.id.rvImage : R.id.rvIndex;
            // Runs the looper for 300 ms so that a request, had one been sent, could set an
            // adapter. -1 means no adapter was ever set.
            long end = System.currentTimeMillis() + 300;
            await(() -> System.currentTimeMillis() > end);
            assertEquals(-1, rows(screen, list));
        }
    }

    @Test
    public void theWishListTableKeepsDuplicatesAndDeletesByPuja() {
        DatabaseHandler db = new DatabaseHandler(app());
        // An absent puja gives an empty string, not null.
        assertEquals("", db.getWishListOne("7"));
        db.addWishList("7", "Ekdalia Evergreen", "Gariahat");
        db.addWishList("7", "Ekdalia Evergreen", "Gariahat");
        db.addWishList("8", "Singhi Park", "Gariahat");
        // Both identical rows for puja 7 are kept, plus puja 8's row.
        assertEquals(3, db.getWishList().size());
        assertEquals("Ekdalia Evergreen", db.getWishListOne("7"));
        // Deletes by puja id, removing both duplicates at once and leaving only puja 8.
        db.deleteWishListOne("7");
        assertEquals("", db.getWishListOne("7"));
        assertEquals(1, db.getWishList().size());
        assertEquals("Singhi Park", db.getWishList().get(0).getPuja_name());
    }

    @Test
    public void theAlbumFactoriesGiveThePhotoFolders() {
        // The base factory uses dcim/<name> under the external storage root. The Froyo factory
        // uses <name> under the public Pictures folder.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "dcim/Durga"), new BaseAlbumDirFactory().getAlbumStorageDir("Durga"));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertEquals(new File(pictures, "Durga"), new FroyoAlbumDirFactory().getAlbumStorageDir("Durga"));
        assertEquals("Pictures", pictures.getName());
    }
}
