/*
 * Checks the home screen: the launcher entry, the district spinner and the puja list it loads, the
 * name search, and opening a puja's dashboard. loadedHome starts the screen and waits until the
 * districts and the expected number of pujas are shown and no dialog text is left, and each test
 * works from that state. The chosen district and the tapped puja are read back from the persistent
 * preferences in CGlobal.
 */
package com.draledex.elegant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.draledex.elegant.app.modal.DataModel;
import com.draledex.elegant.app.ui.Index_Activity;
import com.draledex.elegant.app.ui.PujaDashboard_Activity;
import com.draledex.elegant.app.util.CGlobal;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    private static Index_Activity loadedHome(int pujas) {
        Index_Activity home = start(Index_Activity.class);
        Spinner spinner = home.findViewById(R.id.spinner_block);
        // The spinner's selection asks for the list once more; its reply closes the progress dialog.
        await(() -> spinner.getAdapter() != null && rows(home, R.id.rvIndex) == pujas && latestDialogText() == null);
        return home;
    }

    @Test
    public void theLauncherOpensTheHomeScreen() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(Index_Activity.class.getName(), launch.getComponent().getClassName());
        // setup runs the full lifecycle from create to resume on the launch Intent, so the test
        // fails if any step throws.
        Robolectric.buildActivity(Index_Activity.class, launch).setup();
    }

    @Test
    public void homeListsTheDistrictsAndTheDefaultDistrictsPujasWithTheSavedOneSelected() {
        Index_Activity home = loadedHome(5);
        Spinner spinner = home.findViewById(R.id.spinner_block);
        assertEquals(4, spinner.getAdapter().getCount());
        // Four districts are offered, and position 1 is selected when the screen opens.
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals("Bagbazar Sarbojanin", text(row(home, R.id.rvIndex, 0), R.id.tvPujaName));
        assertEquals("(41)", text(row(home, R.id.rvIndex, 0), R.id.tvRating5));
        // Counts are shown in brackets, and a rating with no votes shows (0).
        assertEquals("(0)", text(row(home, R.id.rvIndex, 2), R.id.tvRating1));
    }

    @Test
    public void choosingADistrictListsItsPujasAndTheNextStartKeepsIt() {
        Index_Activity home = loadedHome(5);
        Spinner spinner = home.findViewById(R.id.spinner_block);
        spinner.setSelection(2);
        await(() -> rows(home, R.id.rvIndex) == 2);
        assertEquals("Shibpur Mandirtala", text(row(home, R.id.rvIndex, 0), R.id.tvPujaName));
        // Selecting position 2 saves that district's id, 306, so the next start selects it and
        // lists its 2 pujas.
        assertEquals("306", CGlobal.getInstance().getPersistentPreference(app()).getString("PREFS_DISTRICT_ID", ""));

        Index_Activity next = loadedHome(2);
        assertEquals(2, ((Spinner) next.findViewById(R.id.spinner_block)).getSelectedItemPosition());
    }

    @Test
    public void theSearchFiltersByNameInAnyCaseAndSaysWhenNothingMatches() {
        Index_Activity home = loadedHome(5);
        EditText search = home.findViewById(R.id.etSearch);
        search.setText("sQuArE");
        // Matching ignores case: sQuArE matches 3 of the 5 names, and clearing the text brings
        // back all 5.
        assertEquals(3, rows(home, R.id.rvIndex));
        assertNull(latestDialogText());
        search.setText("");
        assertEquals(5, rows(home, R.id.rvIndex));
        search.setText("zzz");
        assertEquals(0, rows(home, R.id.rvIndex));
        // An empty result shows a dialog, while a partial match shows none.
        assertTrue(latestDialogText().startsWith("Sorry, no Pandals founds"));
    }

    @Test
    public void tappingAPujaOpensItsDashboard() {
        Index_Activity home = loadedHome(5);
        row(home, R.id.rvIndex, 1).performClick();
        follow(home, PujaDashboard_Activity.class);
        // The tapped puja is stored as JSON under PREFS_PUJA_ITEM_VALUE; row 1 holds puja 2.
        String stored = CGlobal.getInstance().getPersistentPreference(app()).getString("PREFS_PUJA_ITEM_VALUE", "");
        DataModel puja = new Gson().fromJson(stored, DataModel.class);
        assertEquals("2", puja.getPuja_id());
        assertEquals(22.5987, puja.getLatitude(), 1e-9);
    }
}
