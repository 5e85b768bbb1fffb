/*
 * Tests the version check that SplashScreen makes on start. It reads new_version from the database
 * file: when that is equal to the installed 1.0, missing or unreadable, HomeNav opens and the
 * splash finishes. When it differs, a dialog that cannot be cancelled offers the store or home.
 * Each test may point firebase.database.file at a temporary file, and the property is restored
 * after every test.
 */
package com.tallalix.cvsr.it_books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * JUnit builds a new instance for each test, so this captures the property before that test
     * changes it.
     */
    private final String sample = System.getProperty("firebase.database.file");
    private SplashScreen splash;

    @After
    public void restoreSample() {
        // Restoring the property keeps the shared sample in place for the tests that run later.
        System.setProperty("firebase.database.file", sample);
    }

    private void start() {
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Idling runs the posted database answer, which is what triggers the navigation or the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the given text to a temporary file that is deleted when the JVM exits, then starts
     * the splash against it.
     */
    private void startOn(String database) throws Exception {
        File db = File.createTempFile("database", ".json");
        db.deleteOnExit();
        Files.write(db.toPath(), database.getBytes());
        System.setProperty("firebase.database.file", db.getPath());
        start();
    }

    /** Starts the splash against a database whose new_version differs from the installed 1.0. */
    private AlertDialog startWithNewVersion() throws Exception {
        startOn("{\"new_version\": \"2.0\"}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancellable, so Back cannot dismiss the choice; the splash stays open while it
        // waits.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(splash.isFinishing());
        return dialog;
    }

    @Test
    public void sameVersionOpensHome() {
        start();
        assertEquals(HomeNav.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** No new_version in the database, then a database that can't be read. */
    @Test
    public void missingOrUnreadableVersionOpensHome() throws Exception {
        // "not json" makes the JSON parse throw, and the read is then reported through
        // onCancelled; each pass builds a fresh splash, so the assertions read that pass's started
        // intent.
        for (String database : new String[] {"{}", "not json"}) {
            startOn(database);
            assertEquals(HomeNav.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void updateOpensTheStore() throws Exception {
        startWithNewVersion().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button must open the store page for the package as an ACTION_VIEW intent.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.books", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noThanksOpensHome() throws Exception {
        // Declining has the same result as having no newer version.
        startWithNewVersion().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeNav.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
