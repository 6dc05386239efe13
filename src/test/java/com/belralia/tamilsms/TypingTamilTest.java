/*
 * Checks the Tamil transliteration behind the text field of UploadQuoteActivity in its three
 * typing modes, chosen by the "translit" preference. In mode 0 each finished word is sent to the
 * StubServer for suggestions, mode 1 converts locally, and mode 2 leaves the text alone. signIn
 * starts the server through StandIn, signs a user in and caches a category so the screen can open.
 * type feeds one character at a time at the cursor and idles the main looper after each, so the
 * field's listeners run between keys as with a real keyboard. Typetamil and JsonUtils are also
 * called directly.
 */
package com.belralia.tamilsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belralia.tamilsms.Provider.JsonUtils;
import com.belralia.tamilsms.Provider.OfflineDatabaseHandler;
import com.belralia.tamilsms.Provider.PrefManager;
import com.belralia.tamilsms.Provider.Typetamil;
import com.belralia.tamilsms.model.Category;
import com.belralia.tamilsms.ui.Activities.UploadQuoteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypingTamilTest {
    private PrefManager prf;
    /**
     * The StubServer's port, used to build a URL that JsonUtils fetches.
     */
    private int port;

    @Before
    public void signIn() throws Exception {
        port = StandIn.server().port();
        prf = new PrefManager(RuntimeEnvironment.getApplication());
        prf.setString("LOGGED", "TRUE");
        // The screen opens signed in as user 7, so no login dialog gets in the way.
        prf.setString("ID_USER", "7");
        new OfflineDatabaseHandler(RuntimeEnvironment.getApplication()).Add_Category(new Category("Love", 1));
    }

    private EditText screenInMode(int translit) {
        // The mode is written before the activity is built, so the screen starts in it.
        prf.setInt("translit", translit);
        UploadQuoteActivity activity = Robolectric.buildActivity(UploadQuoteActivity.class, new Intent()).setup().get();
        return activity.findViewById(R.id.edit_view_activity_upload_quote_status);
    }

    /** Types each key at the cursor, as the keyboard does. */
    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            // Inserting at getSelectionStart follows the cursor wherever the previous conversion
            // left it.
            field.getText().insert(field.getSelectionStart(), String.valueOf(key));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void typetamilRules() {
        String[][] words = {{"ammaa", "அம்மா"}, {"amma", "அம்ம"}, {"kadal", "கடல்"}, {"thamizh", "தமிழ்"},
                {"kiLi", "கிளி"}, {"pUnai", "பூனை"}, {"sheRu", "ஷெறு"}, {"nganjau", "ஙஞௌ"}, {"aiyoo", "ஐயோ"},
                {"wii", "நீ"}, {"eeN", "ஏண்"}, {"chuuR", "சூற்"}, {"auvai", "ஔவை"}};
        for (String[] word : words) {
            // Each word must come out the same whether converted whole or rebuilt key by key. In
            // the key-by-key pass, every step re-converts the previous Tamil output with one more
            // Latin key appended.
            assertEquals(word[1], Typetamil.TamilString(word[0]));
            String keyByKey = "";
            for (char key : word[0].toCharArray()) {
                keyByKey = Typetamil.TamilString(keyByKey + key);
            }
            assertEquals(word[1], keyByKey);
        }
        // Punctuation, digits, letters with no rule and text already in Tamil pass through
        // unchanged.
        assertEquals("கடல், 2 fq! கடல்", Typetamil.TamilString("kadal, 2 fq! கடல்"));
    }

    @Test
    public void offlineModeConvertsKeyByKeyWithCursorAtEnd() {
        EditText field = screenInMode(1);
        type(field, "amma kadal");
        assertEquals("அம்ம கடல்", field.getText().toString());
        // After each conversion the cursor is put back at the end of the field.
        assertEquals(field.length(), field.getSelectionStart());
    }

    @Test
    public void offlineModeConvertsSharedTextWithCursorAtEnd() {
        prf.setInt("translit", 1);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "vaNakkam thOzhi");
        UploadQuoteActivity activity = Robolectric.buildActivity(UploadQuoteActivity.class, share).setup().get();
        EditText field = activity.findViewById(R.id.edit_view_activity_upload_quote_status);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("வணக்கம் தோழி", field.getText().toString());
        // The converted text is 12 characters, 7 for the first word, 1 space and 4 for the second,
        // and the cursor ends after all of them.
        assertEquals(12, field.getSelectionStart());
        // Twelve characters reach the ten-character minimum, so the send button shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_status_upload_send).getVisibility());
    }

    @Test
    public void cursorStopsAtTheStartWhenTheTextAfterItShrinks() throws Exception {
        EditText field = screenInMode(2);
        type(field, "vaNakkam thOzhi");
        ((Activity) field.getContext()).findViewById(R.id.radiooffline).performClick();
        field.setSelection(0);
        // A key typed at position 0 converts too, and the cursor must stay at 0 even though the
        // text after it shrinks.
        type(field, "a");
        assertEquals("அவணக்கம் தோழி", field.getText().toString());
        assertEquals(0, field.getSelectionStart());

        field.setText("");
        ((Activity) field.getContext()).findViewById(R.id.radioonline).performClick();
        // but1 holds the first suggestion and becomes visible once the server's answer for a
        // finished word has been handled.
        final Button but1 = field.getRootView().findViewById(R.id.but1);
        type(field, "nga ");
        StandIn.await(() -> but1.getVisibility() == View.VISIBLE);
        // Picking a suggestion and then moving the cursor to 0 sets up a second pick that replaces
        // the word ahead of the cursor, which must still stay at 0.
        field.getRootView().findViewById(R.id.but2).performClick();
        field.setSelection(0);
        but1.performClick();
        assertEquals("ங ", field.getText().toString());
        assertEquals(0, field.getSelectionStart());
    }

    @Test
    public void onlineModeOffersSuggestionsForEachFinishedWord() throws Exception {
        EditText field = screenInMode(0);
        final Button but1 = field.getRootView().findViewById(R.id.but1);
        Button but2 = field.getRootView().findViewById(R.id.but2);
        // The trailing space finishes the word and sends it. The first suggestion goes into the
        // field, while the buttons offer the alternatives.
        type(field, "nalla ");
        StandIn.await(() -> but1.getVisibility() == View.VISIBLE);

        assertEquals("னல்ல ", field.getText().toString());
        assertEquals("னல்ல", but1.getText().toString());
        assertEquals("ணல்ல", but2.getText().toString());
        // For this answer a third button shows and a fourth stays hidden.
        assertEquals(View.VISIBLE, field.getRootView().findViewById(R.id.but3).getVisibility());
        assertEquals(View.GONE, field.getRootView().findViewById(R.id.but4).getVisibility());
        // Picking the second suggestion replaces the word in place and keeps the space.
        but2.performClick();
        assertEquals("ணல்ல ", field.getText().toString());

        // A suggestion is put in as it reads, not as a pattern.
        type(field, "nalla? ");
        StandIn.await(() -> but1.getVisibility() == View.VISIBLE);
        but2.performClick();
        assertEquals("ணல்ல ணல்ல? ", field.getText().toString());
    }

    private static void connected(ConnectivityManager cm, NetworkInfo.State state) {
        // Sets every network the manager knows to the given state, so DISCONNECTED leaves none
        // reporting a connection.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(state);
        }
    }

    @Test
    public void onlineModeSendsNothingWithoutNetwork() throws Exception {
        EditText field = screenInMode(0);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        connected(cm, NetworkInfo.State.DISCONNECTED);
        assertFalse(JsonUtils.isNetworkAvailable((Activity) field.getContext()));
        // The newline ends the word while offline, so it stays Latin.
        type(field, "nalla\n");

        // Answers come in the order the words were sent, so "amma" converted means "nalla" never went.
        connected(cm, NetworkInfo.State.CONNECTED);
        assertTrue(JsonUtils.isNetworkAvailable((Activity) field.getContext()));
        final Button but1 = field.getRootView().findViewById(R.id.but1);
        type(field, "amma ");
        StandIn.await(() -> but1.getVisibility() == View.VISIBLE);
        assertEquals("nalla\nஅம்ம ", field.getText().toString());
    }

    @Test
    public void noneModeKeepsTheText() {
        EditText field = screenInMode(2);
        type(field, "amma ");
        // Mode 2 leaves typed text as it is, even after a space ends the word.
        assertEquals("amma ", field.getText().toString());
    }

    @Test
    public void jsonUtilsFollowsStatusAndNetwork() {
        // A path the StubServer does not serve yields null rather than a JSON string.
        assertNull(JsonUtils.getJSONString("http://localhost:" + port + "/missing"));
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(JsonUtils.isNetworkConnected(context));
        // The default Robolectric state counts as connected, and clearing the active network makes
        // isNetworkConnected false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(JsonUtils.isNetworkConnected(context));
    }
}
