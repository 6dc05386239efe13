package com.belralia.tamilsms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belralia.tamilsms.Provider.NotiDatabaseHandler;
import com.belralia.tamilsms.Provider.OfflineDatabaseHandler;
import com.belralia.tamilsms.model.Category;
import com.belralia.tamilsms.ui.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final NotiDatabaseHandler notidb = new NotiDatabaseHandler(RuntimeEnvironment.getApplication());

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void showsCachedCategoriesThenShowAllAndStoredNotifications() {
        OfflineDatabaseHandler offlinedb = new OfflineDatabaseHandler(RuntimeEnvironment.getApplication());
        offlinedb.Add_Category(new Category("Love", 1));
        offlinedb.Add_Category(new Category("Life", 3));
        notidb.AddtoNotification_link("Read this", "", "1 May 2026, 10:00 AM", 6, "http://localhost/");

        MainActivity activity = start();
        RecyclerView categories = activity.findViewById(R.id.recycler_view_categories);
        assertEquals(3, categories.getChildCount());
        assertEquals("Love", text(categories, 0, R.id.text_view_item_category));
        assertEquals("Life", text(categories, 1, R.id.text_view_item_category));
        assertEquals(R.id.relative_layout_show_all_categories_all, categories.getChildAt(2).getId());
        RecyclerView notifications = activity.findViewById(R.id.recycler_view_notifications);
        assertEquals(1, notifications.getChildCount());
        assertEquals("Read this", text(notifications, 0, R.id.title));
    }

    @Test
    public void deletingANotificationRemovesItFromScreenAndStore() {
        notidb.AddtoNotification_link("First", "", "ts", 6, "http://localhost/1");
        int second = notidb.AddtoNotification_link("Second", "", "ts", 6, "http://localhost/2");
        notidb.AddtoNotification_link("Third", "", "ts", 6, "http://localhost/3");

        RecyclerView notifications = start().findViewById(R.id.recycler_view_notifications);
        notifications.getChildAt(1).findViewById(R.id.bt_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, notifications.getAdapter().getItemCount());
        assertEquals("Third", text(notifications, 0, R.id.title));
        assertEquals("First", text(notifications, 1, R.id.title));
        assertEquals(2, notidb.getallnotification().size());
        assertEquals(second + 1, (int) notidb.getallnotification().get(0).getNoti_id());
    }

    @Test
    public void withNothingStoredOnlyTheShowAllRowShows() {
        MainActivity activity = start();
        RecyclerView categories = activity.findViewById(R.id.recycler_view_categories);
        assertEquals(1, categories.getAdapter().getItemCount());
        assertEquals(R.id.relative_layout_show_all_categories_all, categories.getChildAt(0).getId());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view_notifications)).getAdapter().getItemCount());
    }
}
