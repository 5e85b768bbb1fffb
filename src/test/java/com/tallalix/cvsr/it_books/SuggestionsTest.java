/*
 * Tests the submit button of Suggestions. With network and non-empty text, the text goes into an
 * email handed to a chooser, and the activity finishes. Empty text puts an error on the field and
 * starts nothing. Offline, a no-network dialog and a toast appear and the activity stays open. A
 * fresh activity is built for each test by the field initializer.
 */
package com.tallalix.cvsr.it_books;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
    /**
     * JUnit creates one instance per test, so no test sees another test's typed text or started
     * intents.
     */
    private final Suggestions suggestions = Robolectric.buildActivity(Suggestions.class).setup().get();

    /**
     * Types the text and then presses submit, in the order a user would.
     */
    private void submit(String text) {
        ((EditText) suggestions.findViewById(R.id.editText)).setText(text);
        suggestions.findViewById(R.id.submit).performClick();
    }

    @Test
    public void textIsHandedToAMailApp() {
        submit("More physics notes");
        Intent chooser = shadowOf(suggestions).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The message/rfc822 type limits the chooser to apps that handle email.
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@books.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Suggestions", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("More physics notes", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(suggestions.isFinishing());
    }

    @Test
    public void emptyTextPutsAnErrorOnTheField() {
        submit("");
        assertEquals("Please give your suggestions or complaints if any",
                ((EditText) suggestions.findViewById(R.id.editText)).getError().toString());
        // null means that no intent was started at all.
        assertNull(shadowOf(suggestions).getNextStartedActivity());
        assertFalse(suggestions.isFinishing());
    }

    @Test
    public void offlineShowsNoNetworkAndStays() {
        // Even with valid text, having no network must stop the send before any intent is built.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        submit("More physics notes");
        assertEquals("No Network Established", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Hey, you Forgot to on the Mobile data or not connected to Wifi", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(suggestions).getNextStartedActivity());
        // Unlike the offline case on HomeNav, this screen stays open after the warning.
        assertFalse(suggestions.isFinishing());
    }
}
