package com.draledex.elegant.app;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.draledex.elegant.app.ui.Index_Activity;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void homeListsTheDistrictsAndTheSavedDistrictsPujas() {
        Index_Activity home = start(Index_Activity.class);
        Spinner spinner = home.findViewById(R.id.spinner_block);
        await(() -> spinner.getAdapter() != null && rows(home, R.id.rvIndex) == 5);
        assertEquals(4, spinner.getAdapter().getCount());
        assertEquals("Bagbazar Sarbojanin", text(row(home, R.id.rvIndex, 0), R.id.tvPujaName));
    }
}
