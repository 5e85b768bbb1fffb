/*
 * Tests the UploadActivity form, which has a department spinner, subject and chapter fields, and a
 * document chosen through a content picker. With everything filled, submit sends a mailto chooser
 * holding the details and the document, shows a toast and finishes. Anything missing is reported
 * on its field or in a toast, and nothing starts. A fresh activity is built for each test.
 */
package com.tallalix.cvsr.it_books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {
    private final UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
    /**
     * The uri is only passed through the intents and is never opened.
     */
    private final Uri document = Uri.parse("content://documents/optics.pdf");

    private EditText field(int id) {
        return upload.findViewById(id);
    }

    private void fill(String subject, String chapter) {
        ((Spinner) upload.findViewById(R.id.depts)).setSelection(1);
        field(R.id.subj).setText(subject);
        field(R.id.chapnm).setText(chapter);
    }

    /** Taps the label, checks the picker it starts, and answers it with the document. */
    private void pickDocument() {
        upload.findViewById(R.id.att).performClick();
        // The picker must be a content-picking intent started for a result.
        Intent picker = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The test expects request code 123 for that result.
        assertEquals(123, shadowOf(upload).getNextStartedActivityForResult().requestCode);
        // Delivers the picked uri back to the activity as if the picker had returned it.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        // The label text confirms that a document was taken.
        assertEquals("Selected*", ((TextView) upload.findViewById(R.id.att)).getText().toString());
    }

    @Test
    public void fullFormMailsTheNotes() {
        fill("Physics", "Optics");
        pickDocument();
        upload.findViewById(R.id.sur).performClick();
        Intent chooser = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // ACTION_SENDTO with a mailto uri sends the message to that address.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@books.example", mail.getDataString());
        // The body has one line each for department, subject and chapter, in that order.
        assertEquals("Department: CSIT\nSubject: Physics\nChapter: Optics", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The attachment is the exact uri that the picker returned.
        assertEquals(document, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        // Only the start of the toast is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("* If you could not attach the file"));
        assertTrue(upload.isFinishing());
    }

    @Test
    public void emptyFormShowsWhatIsMissing() {
        // With nothing filled and no document, all three complaints must appear at once.
        upload.findViewById(R.id.sur).performClick();
        assertEquals("Enter Subject Name", field(R.id.subj).getError().toString());
        assertEquals("Enter Chapter Name", field(R.id.chapnm).getError().toString());
        assertEquals("Select the Document", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(upload).getNextStartedActivity());
        assertFalse(upload.isFinishing());
    }

    @Test
    public void fieldEmptiedAfterAnEarlierSubmitStillBlocks() {
        fill("Physics", "Optics");
        // This first submit has no document yet, so nothing is sent.
        upload.findViewById(R.id.sur).performClick();
        field(R.id.subj).setText("");
        // Emptying the subject and then picking a document means only the subject is missing at
        // the second submit.
        pickDocument();
        upload.findViewById(R.id.sur).performClick();
        // Each submit must check the fields as they are now; a field that passed on an earlier
        // submit cannot count.
        assertEquals("Enter Subject Name", field(R.id.subj).getError().toString());
        assertNull(shadowOf(upload).getNextStartedActivity());
        assertFalse(upload.isFinishing());
    }
}
