/*
 * Feeds NotifFirebaseMessagingService data messages built the way FCM delivers them and checks two
 * outcomes: the row stored through NotiDatabaseHandler and the notification posted through
 * NotificationManager. receive wraps a title, message, timestamp and payload object into one JSON
 * string under the bundle key "data", and receiveStatus fills every status field for one kind.
 * stored reads rows newest first. opened finds a posted notification by id and returns the intent
 * saved in its content PendingIntent. PrefManager switches decide whether a stored row is also
 * shown.
 */
package com.belralia.tamilsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belralia.tamilsms.Provider.NotiDatabaseHandler;
import com.belralia.tamilsms.Provider.NotifFirebaseMessagingService;
import com.belralia.tamilsms.Provider.PrefManager;
import com.belralia.tamilsms.model.Notifications;
import com.belralia.tamilsms.model.Status;
import com.belralia.tamilsms.ui.Activities.CategoryNewActivity;
import com.belralia.tamilsms.ui.Activities.ImageActivity;
import com.belralia.tamilsms.ui.Activities.MessageActivity;
import com.belralia.tamilsms.ui.Activities.QuoteActivity;
import com.belralia.tamilsms.ui.Activities.SearchCategoryActivity;
import com.belralia.tamilsms.ui.Activities.UserActivity;
import com.belralia.tamilsms.ui.Activities.VideoActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifFirebaseMessagingServiceTest {
    /**
     * A new service is created before each test, and the manager shadow counts the notifications
     * posted through it.
     */
    private NotifFirebaseMessagingService service;
    private NotificationManager manager;
    private PrefManager prf;

    @Before
    public void create() {
        service = Robolectric.buildService(NotifFirebaseMessagingService.class).create().get();
        manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        prf = new PrefManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Payload arguments alternate key and value, so an odd count throws on payload[i + 1]. The
     * message is "Text of " plus the title, which stored rows are expected to carry as their
     * title.
     */
    private void receive(String title, Object... payload) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < payload.length; i += 2) {
            body.put((String) payload[i], payload[i + 1]);
        }
        JSONObject data = new JSONObject().put("title", title).put("message", "Text of " + title)
                .put("is_background", false).put("image", "").put("timestamp", "1 May 2026, 10:00 AM").put("payload", body);
        Bundle bundle = new Bundle();
        bundle.putString("data", data.toString());
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    private void receiveStatus(String kind, int newsId) throws Exception {
        // news_id becomes the notification id, so each kind can be posted under its own id and
        // looked up with opened.
        receive("New " + kind, "type", "1", "filename", "t.jpg", "statustype", "jpg", "authorid", "5", "author", "Ravi",
                "userimage", "u.jpg", "original", "o.jpg", "extension", "jpg", "comment", "True", "crown", "0",
                "downloads", "3", "favourites", "4", "views", "10", "comments", "2", "created", "today", "cat_id", "6",
                "category_name", "Love", "category_image", "c.jpg", "like", "8", "kind", kind, "title", "Dawn",
                "show_counts", "True", "news_id", String.valueOf(newsId), "noti_id", "77");
    }

    private List<Notifications> stored() {
        // A new handler per call reads the database as it stands, and index 0 is the row received
        // last.
        return new NotiDatabaseHandler(RuntimeEnvironment.getApplication()).getallnotification();
    }

    private Intent opened(int notificationId) {
        // getNotification gives null when nothing was posted under that id, and reading
        // contentIntent then throws.
        Notification notification = shadowOf(manager).getNotification(notificationId);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void newTokenIsStored() {
        service.onNewToken("token-1");
        // The token is written to preferences under the key read here.
        assertEquals("token-1", prf.getString("ONESIGNALuserid"));
    }

    @Test
    public void statusIsStoredAndOpensTheScreenOfItsKind() throws Exception {
        receiveStatus("quote", 21);
        Notifications row = stored().get(0);
        // The stored title is the message text, not the notification title.
        assertEquals("Text of New quote", row.getNoti_title());
        // The row id is the payload's news_id, 21, and the row starts unread with status 0.
        assertEquals(21, (int) row.getId());
        assertEquals("Ravi", row.getUser());
        assertEquals(0, (int) row.getNoti_status());
        // Statuses are posted under their news_id, so 21 finds this one.
        Intent intent = opened(21);
        assertEquals(QuoteActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Dawn", ((Status) intent.getSerializableExtra("singlestatus")).getTitle());
        // The intent carries the stored row's own noti_id.
        assertEquals((int) row.getNoti_id(), intent.getIntExtra("noti_id", -1));

        // gif and image both open ImageActivity.
        String[][] kinds = {{"video", VideoActivity.class.getName()}, {"gif", ImageActivity.class.getName()},
                {"image", ImageActivity.class.getName()}};
        for (int i = 0; i < kinds.length; i++) {
            receiveStatus(kinds[i][0], 30 + i);
            assertEquals(kinds[i][1], opened(30 + i).getComponent().getClassName());
        }
        // Ids 21, 30, 31 and 32 all differ, so all four notifications stay posted.
        assertEquals(4, shadowOf(manager).size());
    }

    @Test
    public void categoryAndSearchOpenTheirScreens() throws Exception {
        receive("Category", "type", "4", "cat_id", "12", "category_name", "Love", "category_image", "c.jpg", "noti_id", "1");
        // A category notification is posted under its cat_id, 12, and the search one below under
        // its cat_id, 13.
        assertEquals(12, (int) stored().get(0).getCat_id());
        Intent intent = opened(12);
        assertEquals(CategoryNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Love", intent.getStringExtra("title"));

        receive("Search", "type", "5", "query", "rain", "cat_id", "13", "category_name", "Life", "category_image", "c.jpg",
                "s_type", "2", "noti_id", "1");
        assertEquals("rain", stored().get(0).getQuery());
        // s_type is stored as text.
        assertEquals("2", stored().get(0).getS_type());
        intent = opened(13);
        assertEquals(SearchCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("rain", intent.getStringExtra("query"));
    }

    @Test
    public void linkFollowAndMessageOpenTheirTargets() throws Exception {
        // The link is kept in the query field. Link, follow and message notifications are each
        // posted under id 1, each replacing the one before, so opened(1) always reads the latest.
        receive("Link", "type", "6", "link", "http://localhost/page");
        assertEquals("http://localhost/page", stored().get(0).getQuery());
        assertEquals(Intent.ACTION_VIEW, opened(1).getAction());
        assertEquals("http://localhost/page", opened(1).getDataString());

        receive("Follow", "type", "7", "userimage", "u.jpg", "postid", "44", "username", "Mala");
        // Follow titles get " started following you" appended to the message text.
        assertEquals("Text of Follow started following you", stored().get(0).getNoti_title());
        assertEquals(UserActivity.class.getName(), opened(1).getComponent().getClassName());
        assertEquals(44, opened(1).getIntExtra("id", 0));

        receive("Message", "type", "8", "noti_msg", "Hello", "get_reply", "1", "noti_id", "3");
        // The message body is stored in the query field.
        assertEquals("Hello", stored().get(0).getQuery());
        assertEquals(MessageActivity.class.getName(), opened(1).getComponent().getClassName());
        assertEquals(1, opened(1).getIntExtra("get_reply", -1));
        // A get_reply that is not a number is sent as 0, since the default of -1 is not what comes
        // back.
        receive("Message", "type", "8", "noti_msg", "Hello", "get_reply", "yes", "noti_id", "3");
        assertEquals(0, opened(1).getIntExtra("get_reply", -1));
    }

    @Test
    public void settingsOffStoreWithoutShowing() throws Exception {
        // With general notifications off, the link row is stored but not shown, while the quote
        // status below is still shown.
        prf.setString("notifications", "false");
        receive("Link", "type", "6", "link", "http://localhost/page");
        assertEquals(1, stored().size());
        assertEquals(0, shadowOf(manager).size());
        receiveStatus("quote", 21);
        assertEquals(1, shadowOf(manager).size());

        // Turning "noti_approve" off hides the next status, and with "noti_follow" also off the
        // follow is stored unshown. That gives four rows and still one notification.
        prf.setString("noti_approve", "false");
        receiveStatus("quote", 22);
        prf.setString("noti_follow", "false");
        receive("Follow", "type", "7", "userimage", "u.jpg", "postid", "44", "username", "Mala");
        assertEquals(4, stored().size());
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void missingKeyOrTypeThatIsNoNumberStoresNothing() throws Exception {
        // The category lacks category_image and the link's type is not a number. Each message is
        // dropped whole, neither stored nor shown.
        receive("Category", "type", "4", "cat_id", "12", "category_name", "Love", "noti_id", "1");
        receive("Link", "type", "six", "link", "http://localhost/page");
        assertTrue(stored().isEmpty());
        assertEquals(0, shadowOf(manager).size());
    }
}
