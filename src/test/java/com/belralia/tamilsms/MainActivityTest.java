/*
 * Drives MainActivity under Robolectric against the HTTP server that StandIn starts. The tests
 * check the category rows as served and as cached, where each row leads, the write-quote button
 * and deleting a notification. Each test builds the activity with start(), which idles the main
 * looper so work posted there, such as Retrofit's callbacks, runs before the assertions. Tests
 * that need the served rows wait in startServed until the list and its images are in place. The
 * cached case runs inside StandIn.down, so the request fails.
 */
package com.belralia.tamilsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belralia.tamilsms.Provider.NotiDatabaseHandler;
import com.belralia.tamilsms.Provider.OfflineDatabaseHandler;
import com.belralia.tamilsms.model.Category;
import com.belralia.tamilsms.ui.Activities.AllCategoryActivity;
import com.belralia.tamilsms.ui.Activities.CategoryNewActivity;
import com.belralia.tamilsms.ui.Activities.MainActivity;
import com.belralia.tamilsms.ui.Activities.UploadQuoteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The tests rely on rows added through this handler being the ones MainActivity loads in
     * onResume.
     */
    private final NotiDatabaseHandler notidb = new NotiDatabaseHandler(RuntimeEnvironment.getApplication());
    private int port;

    @Before
    public void standIn() throws Exception {
        // Kept so the expected image addresses can be built with the port that StandIn's server
        // listens on.
        port = StandIn.server().port();
    }

    private MainActivity start() {
        // setup() runs onCreate, onStart and onResume, so the notification list is already filled
        // when this returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what was posted to the main looper, such as a Retrofit callback that has already
        // arrived; it does not wait for a response still in flight.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(RecyclerView list, int position, int id) {
        // getChildAt indexes the laid-out children, so position means a visible row, which matches
        // the adapter position only while the list is not scrolled.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static int pixel(RecyclerView categories, int position) {
        ImageView image = categories.getChildAt(position).findViewById(R.id.image_view_item_category);
        // Reads one pixel at (20, 20), and throws ClassCastException unless the image holds a
        // BitmapDrawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 20);
    }

    /** The start screen once the stand-in's categories and their pictures, not the grey placeholder, show. */
    private MainActivity startServed() throws Exception {
        MainActivity activity = start();
        final RecyclerView categories = activity.findViewById(R.id.recycler_view_categories);
        // Four children means three served categories plus the show-all row; the picture checks
        // cover the three category rows.
        StandIn.await(() -> categories.getChildCount() == 4
                && pixel(categories, 0) != 0xFFBDBDBD && pixel(categories, 1) != 0xFFBDBDBD && pixel(categories, 2) != 0xFFBDBDBD);
        return activity;
    }

    @Test
    public void servedCategoriesShowInFontOneWithTheirOwnPicturesThenShowAll() throws Exception {
        RecyclerView categories = startServed().findViewById(R.id.recycler_view_categories);
        String[] titles = {"Love", "Friendship", "Life"};
        // The picture colour expected for each served category, in the same order as the titles.
        int[] colours = {0xFFE53935, 0xFFFDD835, 0xFF00897B};
        for (int i = 0; i < 3; i++) {
            TextView title = categories.getChildAt(i).findViewById(R.id.text_view_item_category);
            assertEquals(titles[i], title.getText().toString());
            assertEquals("font_1.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
            assertEquals(colours[i], pixel(categories, i));
        }
        assertEquals(R.id.relative_layout_show_all_categories_all, categories.getChildAt(3).getId());
    }

    private static Intent opened(MainActivity activity, View tapped) {
        tapped.performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Each tap must also set the enter and exit animations before the started intent is
        // returned.
        assertEquals(R.anim.enter, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.exit, shadow.getPendingTransitionExitAnimationResourceId());
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call of opened
        // sees only the activity started by its own tap.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void servedRowsOpenTheirCategoryAndShowAllOpensAllCategories() throws Exception {
        MainActivity activity = startServed();
        RecyclerView categories = activity.findViewById(R.id.recycler_view_categories);
        // Tapping the title of the second row opens that category with its id, title and image
        // address as extras.
        Intent intent = opened(activity, categories.getChildAt(1).findViewById(R.id.text_view_item_category));
        assertEquals(CategoryNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("id", 0));
        assertEquals("Friendship", intent.getStringExtra("title"));
        assertEquals("http://localhost:" + port + "/image/friendship.png", intent.getStringExtra("image"));

        // The picture is a tap target too; the third row carries id 3.
        intent = opened(activity, categories.getChildAt(2).findViewById(R.id.image_view_item_category));
        assertEquals(CategoryNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("id", 0));
        assertEquals("Life", intent.getStringExtra("title"));
        assertEquals("http://localhost:" + port + "/image/life.png", intent.getStringExtra("image"));

        intent = opened(activity, categories.getChildAt(3).findViewById(R.id.relative_layout_show_all_categories_all));
        assertEquals(AllCategoryActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void serverDownShowsCachedCategoriesThenShowAllAndStoredNotifications() throws Throwable {
        OfflineDatabaseHandler offlinedb = new OfflineDatabaseHandler(RuntimeEnvironment.getApplication());
        // Two cached categories with ids 1 and 3 and no image, plus one stored notification, are
        // in place before the activity starts.
        offlinedb.Add_Category(new Category("Love", 1));
        offlinedb.Add_Category(new Category("Life", 3));
        notidb.AddtoNotification_link("Read this", "", "1 May 2026, 10:00 AM", 6, "http://localhost/");
        StandIn.down(() -> {
            MainActivity activity = start();
            // The refused request's failure reaches the main thread.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();

            RecyclerView categories = activity.findViewById(R.id.recycler_view_categories);
            assertEquals(3, categories.getChildCount());
            assertEquals("Love", text(categories, 0, R.id.text_view_item_category));
            assertEquals("Life", text(categories, 1, R.id.text_view_item_category));
            ImageView image = categories.getChildAt(1).findViewById(R.id.image_view_item_category);
            // A cached category has no image, so its row shows the placeholder drawable.
            assertEquals(R.drawable.placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(R.id.relative_layout_show_all_categories_all, categories.getChildAt(2).getId());
            RecyclerView notifications = activity.findViewById(R.id.recycler_view_notifications);
            assertEquals(1, notifications.getChildCount());
            assertEquals("Read this", text(notifications, 0, R.id.title));
        });
    }

    @Test
    public void writeQuoteButtonOpensTheUploadScreen() {
        MainActivity activity = start();
        Button write = activity.findViewById(R.id.button_write_quote);
        assertEquals("Write a quote", write.getText().toString());
        write.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadQuoteActivity.class.getName(), intent.getComponent().getClassName());
        // An explicit intent that names only the class, with no action.
        assertNull(intent.getAction());
    }

    @Test
    public void deletingANotificationRemovesItFromScreenAndStore() {
        notidb.AddtoNotification_link("First", "", "ts", 6, "http://localhost/1");
        // Only the second id is kept; the test checks later that the newest remaining row has id
        // second + 1.
        int second = notidb.AddtoNotification_link("Second", "", "ts", 6, "http://localhost/2");
        notidb.AddtoNotification_link("Third", "", "ts", 6, "http://localhost/3");

        RecyclerView notifications = start().findViewById(R.id.recycler_view_notifications);
        // Rows show newest first (Third, Second, First), so child 1 is Second.
        notifications.getChildAt(1).findViewById(R.id.bt_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, notifications.getAdapter().getItemCount());
        assertEquals("Third", text(notifications, 0, R.id.title));
        assertEquals("First", text(notifications, 1, R.id.title));
        assertEquals(2, notidb.getallnotification().size());
        // Ids run in insertion order here: Third was added right after Second, so it has id second
        // + 1 and stays first in the store.
        assertEquals(second + 1, (int) notidb.getallnotification().get(0).getNoti_id());
    }
}
