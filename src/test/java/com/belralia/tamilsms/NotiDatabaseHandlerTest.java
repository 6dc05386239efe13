/*
 * Checks NotiDatabaseHandler directly. Each AddtoNotification_ method must store a row that
 * getallnotification returns newest first with the fields it was given. The tests also cover the
 * unread count, marking a row read, removing one row and clearing all, and check that
 * createDataBase and DatabaseManager leave the store usable. The asserted row counts rely on the
 * store starting empty in each test.
 */
package com.belralia.tamilsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belralia.tamilsms.Provider.NotiDatabaseHandler;
import com.belralia.tamilsms.model.Notifications;
import com.belralia.tamilsms.model.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotiDatabaseHandlerTest {
    private final NotiDatabaseHandler notidb = new NotiDatabaseHandler(RuntimeEnvironment.getApplication());

    /**
     * Sets every field that has a getter, so each one is non-null when the row is stored.
     */
    static Status status() {
        Status status = new Status();
        status.setId(21);
        status.setThumbnail("t.jpg");
        status.setUserid(5);
        status.setUser("Ravi");
        status.setUserimage("u.jpg");
        status.setType("jpg");
        status.setOriginal("o.jpg");
        status.setExtension("jpg");
        status.setDownloads(3);
        status.setFavourites(4);
        status.setViews(10);
        status.setComments(2);
        status.setCreated("today");
        status.setCat_id(6);
        status.setCategory_name("Love");
        status.setCategory_image("c.jpg");
        status.setLike(8);
        status.setKind("quote");
        status.setTitle("Dawn");
        return status;
    }

    @Test
    public void eachKindOfRowComesBackNewestFirstWithItsFields() {
        // The returned int is the new row's noti_id, which is checked against the read-back row
        // below.
        int statusId = notidb.AddtoNotification_status("Status", "s.jpg", "1 May 2026, 10:00 AM", 1, status());
        notidb.AddtoNotification_follow("Follow", "f.jpg", "ts", 7, 44, "Mala", "m.jpg");
        notidb.AddtoNotification_category("Category", "c.jpg", "ts", 4, 12, "Love", "ci.jpg");
        notidb.AddtoNotification_message("Message", "", "ts", 8, "Hello", 1);
        notidb.AddtoNotification_searchcategory("Search", "", "ts", 5, 13, "Life", "li.jpg", "rain", 2);
        notidb.AddtoNotification_link("Link", "", "ts", 6, "http://localhost/page");

        List<Notifications> rows = notidb.getallnotification();
        // The six rows, added in the order status, follow, category, message, search, link, come
        // back reversed: link at index 0 and status at index 5.
        assertEquals(6, rows.size());
        assertEquals("http://localhost/page", rows.get(0).getQuery());
        assertEquals("rain", rows.get(1).getQuery());
        // The search row's last int argument, 2, comes back as the string "2".
        assertEquals("2", rows.get(1).getS_type());
        assertEquals(13, (int) rows.get(1).getCat_id());
        assertEquals("Hello", rows.get(2).getQuery());
        // The message row's last int argument, 1, is stored in cat_id.
        assertEquals(1, (int) rows.get(2).getCat_id());
        assertEquals("ci.jpg", rows.get(3).getCategory_image());
        assertEquals(44, (int) rows.get(4).getUserid());
        assertEquals("Mala", rows.get(4).getUser());
        Notifications status = rows.get(5);
        assertEquals(statusId, (int) status.getNoti_id());
        assertEquals("Status", status.getNoti_title());
        assertEquals("s.jpg", status.getNoti_image());
        assertEquals("1 May 2026, 10:00 AM", status.getNoti_timestamp());
        assertEquals(1, (int) status.getNoti_type());
        // From here the Status's own fields read back under the same names, while the noti_ fields
        // hold the first four arguments.
        assertEquals(21, (int) status.getId());
        assertEquals("t.jpg", status.getThumbnail());
        assertEquals(6, (int) status.getCat_id());
        assertEquals("o.jpg", status.getOriginal());
        assertEquals("jpg", status.getType());
        assertEquals("u.jpg", status.getUserimage());
        assertEquals(3, (int) status.getDownloads());
        assertEquals(4, (int) status.getFavourites());
        assertEquals(10, (int) status.getViews());
        assertEquals(2, (int) status.getComments());
        assertEquals("today", status.getCreated());
        assertEquals("Love", status.getCategory_name());
        assertEquals(8, (int) status.getLike());
        assertEquals("quote", status.getKind());
        assertEquals("Dawn", status.getTitle());
        // status, follow, category and search rows start unread; message and link rows read
        assertEquals(4, notidb.getnewcount());
    }

    @Test
    public void rowsAreMarkedReadRemovedAndCleared() {
        int first = notidb.AddtoNotification_category("Category", "", "ts", 4, 12, "Love", "");
        int second = notidb.AddtoNotification_category("Other", "", "ts", 4, 13, "Life", "");
        // Marking the first row read leaves only the second unread.
        notidb.updatestatus(first);
        assertEquals(1, notidb.getnewcount());
        // The first row is at index 1 because the second, newer row comes first; a read row's
        // noti_status is 1.
        assertEquals(1, (int) notidb.getallnotification().get(1).getNoti_status());

        // Removing by the returned id drops only that row.
        notidb.RemoveNoti(second);
        assertEquals(1, notidb.getallnotification().size());
        assertEquals(first, (int) notidb.getallnotification().get(0).getNoti_id());
        // deleteallNoti empties the store, and getallnotification then returns an empty list
        // rather than null.
        notidb.deleteallNoti();
        assertTrue(notidb.getallnotification().isEmpty());
    }

    @Test
    public void createDataBaseKeepsTheStoreAndTheManagerOpensAndCloses() throws Exception {
        notidb.AddtoNotification_link("Link", "", "ts", 6, "http://localhost/page");
        // createDataBase on an existing store keeps its rows: the one link row is still there.
        notidb.createDataBase();
        assertEquals(1, notidb.getallnotification().size());

        // INSTANCE is shared; after init the database reads as open, and closeDatabase makes
        // isDatabaseClosed return true.
        NotiDatabaseHandler.DatabaseManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertFalse(NotiDatabaseHandler.DatabaseManager.INSTANCE.isDatabaseClosed());
        NotiDatabaseHandler.DatabaseManager.INSTANCE.closeDatabase();
        assertTrue(NotiDatabaseHandler.DatabaseManager.INSTANCE.isDatabaseClosed());
    }
}
