/*
 * Drives the distributor form from the home menu in Robolectric and checks how it validates input,
 * submits it and reacts to replies. openForm and fill are the shared path: openForm reaches the
 * form and reveals its fields with Yes, and fill types four values and presses Send. submissions
 * counts the files kept under SUBMISSIONS, so a test reads it before and after sending to tell
 * whether the server kept anything. The last test builds the screen on its own so it can destroy
 * it while a reply is still pending.
 */
package com.draledex.elegant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.draledex.elegant.app.ui.Distributor_Activity;
import com.draledex.elegant.app.ui.Index_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class DistributorTest extends AppTest {
    /**
     * Directory where the server side of these tests keeps one file per accepted submission;
     * submissions counts its entries.
     */
    private static final File SUBMISSIONS = new File("target/puja-api/submissions");

    private static Distributor_Activity openForm() {
        Index_Activity home = start(Index_Activity.class);
        // Menu item 2 is the distributor entry, as the menu order in NavigationTest also shows;
        // the details block stays hidden until Yes is pressed.
        shadowOf(home).clickMenuItem(2);
        Distributor_Activity distributor = follow(home, Distributor_Activity.class);
        assertEquals(View.GONE, distributor.findViewById(R.id.llTMTInfo).getVisibility());
        distributor.findViewById(R.id.btnYes).performClick();
        assertEquals(View.VISIBLE, distributor.findViewById(R.id.llTMTInfo).getVisibility());
        assertEquals(View.GONE, distributor.findViewById(R.id.llTMT).getVisibility());
        return distributor;
    }

    private static void fill(Distributor_Activity screen, String name, String mobile, String address, String email) {
        ((EditText) screen.findViewById(R.id.tietName)).setText(name);
        ((EditText) screen.findViewById(R.id.tietMobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.tietAddress)).setText(address);
        ((EditText) screen.findViewById(R.id.tietEmail)).setText(email);
        screen.findViewById(R.id.btnSend).performClick();
    }

    private static int submissions() {
        String[] files = SUBMISSIONS.list();
        // list returns null while the directory does not exist yet, and that counts as no
        // submissions.
        return files == null ? 0 : files.length;
    }

    @Test
    public void aValidFormIsKeptByTheServerAndThanked() throws Exception {
        Distributor_Activity distributor = openForm();
        int before = submissions();
        fill(distributor, "Asha Das", "9830012345", "12 Lake Road", "asha@example.com");
        await(() -> "Thank you for your valuable credentials".equals(latestDialogText()));
        assertEquals(before + 1, submissions());
        boolean kept = false;
        for (File file : SUBMISSIONS.listFiles()) {
            // kept becomes true if any file in the directory holds the four fields as key=value
            // lines, one per line, in form order.
            kept |= Files.readString(file.toPath()).contains("name=Asha Das\nmobile=9830012345\naddress=12 Lake Road\nemail=asha@example.com");
        }
        assertTrue(kept);
    }

    @Test
    public void eachInvalidFieldGetsItsOwnAlertInOrderAndNothingIsSent() {
        Distributor_Activity distributor = openForm();
        // Each row asserts only the first failing check: in the third row the address and email
        // are filled, yet the nine-digit mobile is reported, while the ten-digit number in later
        // rows passes.
        String[][] cases = {
                {"", "", "", "", "Please enter Name"},
                {"Asha", "", "", "", "Please enter Mobile Number"},
                {"Asha", "983001234", "x", "e", "Mobile Number is not valid"},
                {"Asha", "9830012345", "", "", "Please enter Address"},
                {"Asha", "9830012345", "12 Lake Road", "", "Please enter Email"},
        };
        int before = submissions();
        for (String[] c : cases) {
            fill(distributor, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], latestDialogText());
            // Dismissed so that the next row reads its own alert.
            latestDialog().dismiss();
        }
        assertEquals(before, submissions());
    }

    @Test
    public void noGoesHomeAndClosesTheScreen() {
        Index_Activity home = start(Index_Activity.class);
        shadowOf(home).clickMenuItem(2);
        Distributor_Activity distributor = follow(home, Distributor_Activity.class);
        distributor.findViewById(R.id.btnNo).performClick();
        follow(distributor, Index_Activity.class);
        assertTrue(distributor.isFinishing());
    }

    @Test
    public void aReplyThatComesAfterTheScreenIsGoneShowsNothing() {
        ActivityController<Distributor_Activity> controller = Robolectric.buildActivity(Distributor_Activity.class).setup();
        Distributor_Activity distributor = controller.get();
        distributor.findViewById(R.id.btnYes).performClick();
        fill(distributor, "Asha Das", "9830012345", "12 Lake Road", "asha@example.com");
        // Taken right after Send, so this is the progress dialog opened for the request.
        Dialog progress = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        settle();
        // The reply arrives after destroy, so the progress dialog must be closed and no result
        // dialog shown.
        assertFalse(progress.isShowing());
        assertNull(latestDialog());
    }
}
