/*
 * Drives the notification inbox of MainActivity under Robolectric. Rows are written straight into
 * NotiDatabaseHandler and then read back through the RecyclerView. The inbox helper idles the main
 * looper so pending binds finish before a view is looked up. The tap helper brings a position into
 * view, clicks its row layout and pops the next started intent from the application shadow, so
 * each tap yields one intent to check. Row content, read styling, per-type navigation and extras
 * are checked through the screen, while selection bookkeeping and date parsing are checked on a
 * bare NotiListAdapter.
 */
package com.belralia.tamilsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belralia.tamilsms.Adapters.NotiListAdapter;
import com.belralia.tamilsms.Provider.NotiDatabaseHandler;
import com.belralia.tamilsms.model.Notifications;
import com.belralia.tamilsms.model.Status;
import com.belralia.tamilsms.ui.Activities.CategoryNewActivity;
import com.belralia.tamilsms.ui.Activities.ImageActivity;
import com.belralia.tamilsms.ui.Activities.MainActivity;
import com.belralia.tamilsms.ui.Activities.MessageActivity;
import com.belralia.tamilsms.ui.Activities.QuoteActivity;
import com.belralia.tamilsms.ui.Activities.SearchCategoryActivity;
import com.belralia.tamilsms.ui.Activities.UserActivity;
import com.belralia.tamilsms.ui.Activities.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotiListAdapterTest {
    /**
     * Rows added here before MainActivity is built are what the inbox lists on its first bind.
     */
    private final NotiDatabaseHandler notidb = new NotiDatabaseHandler(RuntimeEnvironment.getApplication());

    private RecyclerView inbox(ActivityController<MainActivity> controller) {
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().findViewById(R.id.recycler_view_notifications);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
     * scroll and the idle must come first. getNextStartedActivity removes the intent it returns,
     * so a tap that starts nothing yields null.
     */
    private Intent tap(RecyclerView inbox, int position) {
        inbox.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        inbox.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lyt_notifications).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rowShowsTitleTimeAndIconAndTurnsPlainOnceRead() throws Exception {
        // The returned id is kept so that, after the tap and the reload, position 0 can be shown
        // to still hold this same row.
        int id = notidb.AddtoNotification_status("New quote", "", "1 May 2026, 10:00 AM", 1, NotiDatabaseHandlerTest.status());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView inbox = inbox(controller);
        View row = inbox.getChildAt(0);
        TextView title = row.findViewById(R.id.title);
        assertEquals("New quote", title.getText().toString());
        // A new row starts unread, shown with a bold title.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        String time = ((TextView) row.findViewById(R.id.time)).getText().toString();
        // The bracketed timestamp suffix is 23 characters, so a length above 25 requires at least
        // three more characters in front of it.
        assertTrue(time, time.endsWith(" (1 May 2026, 10:00 AM)") && time.length() > 25);
        final ImageView image = row.findViewById(R.id.image);
        // The icon is set off the main thread. await polls for up to 10 seconds while idling the
        // looper and does not fail on timeout, so a missing icon shows up in the check below.
        StandIn.await(() -> image.getDrawable() != null);
        // ic_quote is the crimson square
        assertEquals(0xFFC51062, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 20));

        // Tapping marks the row read, which the new count of zero confirms.
        tap(inbox, 0);
        assertEquals(0, notidb.getnewcount());
        // The pause and resume cycle makes the screen rebind from the database, so the title style
        // below reflects the stored read state.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, (int) notidb.getallnotification().get(0).getNoti_id());
        Typeface plain = ((TextView) inbox.getChildAt(0).findViewById(R.id.title)).getTypeface();
        // A read row has either no typeface set or a normal one.
        assertTrue(plain == null || plain.getStyle() == Typeface.NORMAL);

        // A link has no picture, so its row shows none, not the icon of the row bound there before.
        notidb.AddtoNotification_link("Link", "", "ts", 6, "http://localhost/page");
        // The link, added last, is listed at position 0, which shows rows run newest first.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ImageView) inbox.getChildAt(0).findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void tappingARowOpensTheScreenOfItsType() {
        // One Status serves all three status rows, so only their type, 1, 2 or 3, can pick the
        // screen.
        Status status = NotiDatabaseHandlerTest.status();
        notidb.AddtoNotification_message("Message", "", "ts", 8, "Hello", 1);
        notidb.AddtoNotification_follow("Follow", "", "ts", 7, 44, "Mala", "appicon.jpg");
        notidb.AddtoNotification_link("Link", "", "ts", 6, "http://localhost/page");
        notidb.AddtoNotification_searchcategory("Search", "", "ts", 5, 13, "Life", "", "rain", 2);
        notidb.AddtoNotification_category("Category", "", "ts", 4, 12, "Love", "");
        notidb.AddtoNotification_status("Video", "", "ts", 3, status);
        notidb.AddtoNotification_status("Image", "", "ts", 2, status);
        // Rows are listed newest first, so the quote added last sits at position 0 and the message
        // added first at position 7.
        notidb.AddtoNotification_status("Quote", "", "ts", 1, status);
        RecyclerView inbox = inbox(Robolectric.buildActivity(MainActivity.class).setup());

        // Indexed by position, which holds types 1 to 8 in order. The link row at position 5 is
        // null because it opens a view intent for its URL instead of an app screen.
        String[] screens = {QuoteActivity.class.getName(), ImageActivity.class.getName(), VideoActivity.class.getName(),
                CategoryNewActivity.class.getName(), SearchCategoryActivity.class.getName(), null,
                UserActivity.class.getName(), MessageActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            Intent intent = tap(inbox, i);
            if (screens[i] == null) {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals("http://localhost/page", intent.getDataString());
            } else {
                assertEquals(screens[i], intent.getComponent().getClassName());
            }
        }
        // Each tap pops a fresh intent, so the extras are read from repeat taps rather than from
        // the intents of the loop.
        Intent quote = tap(inbox, 0);
        assertEquals("Dawn", ((Status) quote.getSerializableExtra("singlestatus")).getTitle());
        assertEquals(12, tap(inbox, 3).getIntExtra("id", 0));
        assertEquals("rain", tap(inbox, 4).getStringExtra("query"));
        assertEquals(44, tap(inbox, 6).getIntExtra("id", 0));
        assertEquals("Hello", tap(inbox, 7).getStringExtra("message"));
        assertEquals(1, tap(inbox, 7).getIntExtra("get_reply", 0));
        // Every row has been tapped, so none is left unread.
        assertEquals(0, notidb.getnewcount());
    }

    /**
     * Noti id and id get the same number, so the getItemId check holds whichever of the two the
     * adapter reports.
     */
    private static Notifications row(int id) {
        Notifications row = new Notifications();
        row.setNoti_id(id);
        row.setId(id);
        row.setNoti_title("Row " + id);
        row.setNoti_type(6);
        row.setNoti_status(1);
        return row;
    }

    @Test
    public void selectionFollowsPositions() {
        NotiListAdapter adapter = new NotiListAdapter(RuntimeEnvironment.getApplication(), new ArrayList<Notifications>());
        adapter.setListItems(Arrays.asList(row(1), row(2), row(3), row(4)));
        // Toggling position 0 twice leaves it unselected, so only positions 1 and 3 remain, giving
        // rows 2 and 4 in position order.
        adapter.toggleSelection(3);
        adapter.toggleSelection(1);
        adapter.toggleSelection(0);
        adapter.toggleSelection(0);
        assertEquals(2, adapter.getSelectedItemCount());
        List<Notifications> selected = adapter.getSelectedItems();
        assertEquals(2, (int) selected.get(0).getNoti_id());
        assertEquals(4, (int) selected.get(1).getNoti_id());

        // Removing rows 2 and 4 leaves rows 1 and 3. Then remove(0) drops row 1, so row 3 moves to
        // position 0.
        adapter.removeSelectedItem();
        adapter.clearSelections();
        assertEquals(2, adapter.getItemCount());
        assertEquals(0, adapter.getSelectedItemCount());
        adapter.remove(0);
        assertEquals(3, adapter.getItemId(0));
    }

    @Test
    public void dateInMillisParsesTheStoredFormatAndGivesZeroOtherwise() {
        // A string in the stored timestamp format parses to a positive time, while free text such
        // as "yesterday" yields 0 rather than an exception.
        assertTrue(NotiListAdapter.getDateInMillis("1 May 2026, 10:00 AM") > 0);
        assertEquals(0, NotiListAdapter.getDateInMillis("yesterday"));
    }
}
