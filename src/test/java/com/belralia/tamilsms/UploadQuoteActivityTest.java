/*
 * Runs UploadQuoteActivity against the StubServer that StandIn starts, whose quotes list records
 * each upload it receives. Categories come either from the server, shown behind a "Select
 * Category" placeholder and then cached through OfflineDatabaseHandler, or from that cache. A send
 * click checks the text and category, posts the quote and finishes the screen on the server's
 * answer. StandIn.await polls the main looper because that answer arrives on another thread. Other
 * tests cover the login dialog, shared text, the ten-character threshold for sending and leaving,
 * and the saved typing mode.
 */
package com.belralia.tamilsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AlertDialog;

import com.belralia.tamilsms.Provider.OfflineDatabaseHandler;
import com.belralia.tamilsms.Provider.PrefManager;
import com.belralia.tamilsms.model.Category;
import com.belralia.tamilsms.ui.Activities.LoginActivity;
import com.belralia.tamilsms.ui.Activities.UploadQuoteActivity;
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadQuoteActivityTest {
    private PrefManager prf;
    /**
     * server.quotes is read before and after a send to count what the server received.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = StandIn.server();
        prf = new PrefManager(RuntimeEnvironment.getApplication());
        prf.setString("LOGGED", "TRUE");
        // The server is expected to record this id as the quote's user.
        prf.setString("ID_USER", "7");
    }

    private UploadQuoteActivity start(Intent intent) {
        return Robolectric.buildActivity(UploadQuoteActivity.class, intent).setup().get();
    }

    @Test
    public void loadCatReloadsCategoriesFromServerThenQuoteIsUploaded() throws Exception {
        // A stale cached category together with "load_cat" 1 forces a fetch from the server even
        // though the cache is filled.
        cache("Old", 5);
        prf.setInt("load_cat", 1);
        final UploadQuoteActivity activity = start(new Intent());
        final SmartMaterialSpinner spinner = activity.findViewById(R.id.sp_category);
        StandIn.await(() -> spinner.getAdapter() != null);

        SpinnerAdapter adapter = spinner.getAdapter();
        // Four entries: the placeholder at 0, then three server categories with Love first.
        assertEquals(4, adapter.getCount());
        assertEquals("Select Category", adapter.getItem(0).toString());
        assertEquals("Love", adapter.getItem(1).toString());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        List<Category> cached = new OfflineDatabaseHandler(activity).getCategories();
        // The cache is replaced, not extended: three rows, with "Old" gone and Love first.
        assertEquals(3, cached.size());
        assertEquals("Love", cached.get(0).getTitle());
        // cat_count records the spinner's four entries, placeholder included, and "load_cat" is
        // reset so later starts use the cache.
        assertEquals(4, prf.getInt("cat_count"));
        assertEquals(0, prf.getInt("load_cat"));

        EditText text = activity.findViewById(R.id.edit_view_activity_upload_quote_status);
        text.setText("A quote worth sharing");
        // Position 2 is the second real category, and the server is expected to record category
        // "2" for it.
        spinner.setSelection(2);
        int before = server.quotes.size();
        activity.findViewById(R.id.fab_status_upload_send).performClick();
        // The screen finishes only after the server's reply is handled. await gives up silently
        // after 10 seconds, leaving the assertion below to report it.
        StandIn.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("Your quote was uploaded", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.quotes.size());
        assertEquals("A quote worth sharing", server.quotes.get(before).get("text"));
        assertEquals("2", server.quotes.get(before).get("category"));
        assertEquals("7", server.quotes.get(before).get("user"));
    }

    /** A filled cache, with "load_cat" 0, keeps the screen from asking the server. */
    private void cache(String title, int id) {
        new OfflineDatabaseHandler(RuntimeEnvironment.getApplication()).Add_Category(new Category(title, id));
    }

    private UploadQuoteActivity startWithText(String quote) {
        UploadQuoteActivity activity = start(new Intent());
        ((EditText) activity.findViewById(R.id.edit_view_activity_upload_quote_status)).setText(quote);
        // The idle lets the field's listeners run, so the send button and the back check see the
        // text.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cachedCategoriesAreShownAndAnUnservedOneIsRefused() throws Exception {
        cache("Kept", 9);
        final UploadQuoteActivity activity = startWithText("A quote worth sharing");
        SpinnerAdapter adapter = ((SmartMaterialSpinner) activity.findViewById(R.id.sp_category)).getAdapter();
        // A list read from the cache has no placeholder, so the only entry, "Kept", is what gets
        // sent.
        assertEquals(1, adapter.getCount());
        assertEquals("Kept", adapter.getItem(0).toString());

        activity.findViewById(R.id.fab_status_upload_send).performClick();
        // Category 9 is not among the server's categories. The expected reply is the blocked
        // message, and the screen still finishes.
        StandIn.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("Sorry you are Blocked to Upload!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placeholderCategoryIsNotSent() throws Exception {
        // With an empty cache the screen fetches categories, so the adapter appears only after the
        // reply.
        final UploadQuoteActivity activity = start(new Intent());
        final SmartMaterialSpinner spinner = activity.findViewById(R.id.sp_category);
        StandIn.await(() -> spinner.getAdapter() != null);
        ((EditText) activity.findViewById(R.id.edit_view_activity_upload_quote_status)).setText("A quote worth sharing");
        int before = server.quotes.size();

        activity.findViewById(R.id.fab_status_upload_send).performClick();
        // No request is made, so one idle is enough to show the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select a Category!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.quotes.size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverDownAsksToRetryAndShowsTheButtonAgain() throws Throwable {
        cache("Love", 1);
        // down points the app at a closed port for the body and restores the server URL
        // afterwards, even if an assertion fails.
        StandIn.down(() -> {
            final UploadQuoteActivity activity = startWithText("A quote worth sharing");
            activity.findViewById(R.id.fab_status_upload_send).performClick();
            // The failure toast follows a reply from another thread, so the test polls for any
            // toast before checking its text.
            StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("No connection - Please retry", ShadowToast.getTextOfLatestToast());
            // The send button is visible again for a retry, and the screen stays open.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_status_upload_send).getVisibility());
            assertFalse(activity.isFinishing());
        });
    }

    @Test
    public void signedOutUserIsAskedToLogin() {
        cache("Love", 1);
        prf.setString("LOGGED", "FALSE");
        UploadQuoteActivity activity = start(new Intent());
        // Signed out, the screen opens a dialog at once, and its negative button leads to
        // LoginActivity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        activity = start(new Intent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharedTextFillsTheFieldAndSendShowsFromTenCharacters() {
        cache("Love", 1);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Shared words");
        UploadQuoteActivity activity = start(share);
        EditText text = activity.findViewById(R.id.edit_view_activity_upload_quote_status);
        View send = activity.findViewById(R.id.fab_status_upload_send);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shared words", text.getText().toString());
        // "Shared words" is 12 characters, enough to show the send button.
        assertEquals(View.VISIBLE, send.getVisibility());

        // The text is 14 characters but only 9 once trimmed, below ten, so the button hides:
        // spaces at either end do not count.
        text.setText("  123456789   ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, send.getVisibility());
    }

    @Test
    public void backAsksToConfirmOnlyPastTenCharacters() {
        cache("Love", 1);
        UploadQuoteActivity activity = startWithText("A quote worth sharing");
        // Past ten characters, back opens a confirm dialog instead of leaving, and its positive
        // button finishes the screen.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        activity = startWithText("Short");
        // "Short" has 5 characters, so back finishes without asking.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typingModeIsStoredAndRestored() {
        cache("Love", 1);
        UploadQuoteActivity activity = start(new Intent());
        ((RadioButton) activity.findViewById(R.id.radiooffline1)).performClick();
        assertEquals(2, prf.getInt("translit"));
        ((RadioButton) activity.findViewById(R.id.radiooffline)).performClick();
        assertEquals(1, prf.getInt("translit"));

        // A fresh screen reads the stored mode back and checks the matching radio.
        activity = start(new Intent());
        assertTrue(((RadioButton) activity.findViewById(R.id.radiooffline)).isChecked());
    }
}
