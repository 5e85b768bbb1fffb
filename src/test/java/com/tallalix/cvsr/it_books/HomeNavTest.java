/*
 * Robolectric tests drive HomeNav and ChapterActivity against a JSON database file named by the
 * firebase.database.file system property. Database answers are posted to the main looper rather
 * than given inside setup, so each test idles that looper before reading a list. The tests cover
 * the subject list and a tap on it, an empty department, the offline dialog, a subject's chapters
 * and the menu.
 */
package com.tallalix.cvsr.it_books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen with PhyFragment's subjects, and a subject's chapters, on stubs/database.json. */
@RunWith(RobolectricTestRunner.class)
public class HomeNavTest {
    /**
     * Collects the adapter's items in position order; the cast assumes the list holds strings.
     */
    private static List<String> items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    @Test
    public void listsPhySubjectsAndOpensTheTappedOne() {
        HomeNav home = Robolectric.buildActivity(HomeNav.class).setup().get();
        // Without idling, the posted database answer has not run yet and the list would still be
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        ListView subjects = home.findViewById(R.id.lvcsit);
        // The three subjects under PHY appear in sorted key order.
        assertEquals(Arrays.asList("Mechanics", "Optics", "Thermodynamics"), items(subjects));
        // Position 1 is the second entry, Optics, so the started intent must carry Optics and the
        // department PHY.
        subjects.performItemClick(null, 1, 1);
        Intent chapters = shadowOf(home).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("Optics", chapters.getStringExtra("subject"));
        assertEquals("PHY", chapters.getStringExtra("dept"));
    }

    @Test
    public void emptyDepartmentEndsLoadingAndSaysSo() throws Exception {
        // The sample path is saved so that the finally block points later tests back at it.
        String sample = System.getProperty("firebase.database.file");
        File db = File.createTempFile("database", ".json");
        db.deleteOnExit();
        // DeptSubjects has no children, so the department node does not exist at all.
        Files.write(db.toPath(), "{\"DeptSubjects\": {}}".getBytes());
        System.setProperty("firebase.database.file", db.getPath());
        try {
            HomeNav home = Robolectric.buildActivity(HomeNav.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Even with no subjects arriving, the loading dialog must be closed and the
            // empty-state text tvcsit shown.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, home.findViewById(R.id.tvcsit).getVisibility());
        } finally {
            System.setProperty("firebase.database.file", sample);
        }
    }

    @Test
    public void offlineShowsNoNetworkAndOkLeaves() {
        // With no active network the app treats the device as offline as soon as it starts.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        HomeNav home = Robolectric.buildActivity(HomeNav.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Network Established", shadowOf(dialog).getMessage().toString());
        assertEquals("Hey, you Forgot to on the Mobile data or not connected to Wifi", ShadowToast.getTextOfLatestToast());
        // Pressing OK must finish the activity; idling lets any work posted by the click run
        // first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void chapterActivityListsTheSubjectsChapters() {
        // These are the extras ChapterActivity reads to build its database path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class)
                .putExtra("subject", "Optics").putExtra("dept", "PHY");
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Optics", chapters.getTitle().toString());
        // The keys under DeptSubjects/PHY/Optics, in sorted order.
        assertEquals(Arrays.asList("Diffraction", "Interference", "Polarisation"), items(chapters.findViewById(R.id.lvcsit)));
    }

    @Test
    public void menuLeadsToSuggestionsAndUpload() {
        HomeNav home = Robolectric.buildActivity(HomeNav.class).setup().get();
        // clickMenuItem returns what onOptionsItemSelected returned, which is true for the two
        // handled ids.
        assertTrue(shadowOf(home).clickMenuItem(R.id.suggestions));
        assertEquals(Suggestions.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(home).clickMenuItem(R.id.upload));
        assertEquals(UploadActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
