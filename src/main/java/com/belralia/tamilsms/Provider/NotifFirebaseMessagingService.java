/*
 * Receives Firebase Cloud Messaging data pushes and turns each one into a stored notification
 * record plus, usually, a system notification that opens a matching screen. onMessageReceived
 * parses the payload and hands it to handleDataMessage. That method picks a branch from the
 * payload's numeric type, fills the instance fields NOTIFICATION_ID and web_noti_id, writes a row
 * through NotiDatabaseHandler, and then calls one of six send methods. Those fields must be set
 * before the send method runs, because each send method reads them rather than taking them as
 * arguments. Every send method repeats the same setup: channel creation, small icon, sound, and an
 * optional downloaded big picture. onNewToken separately saves each refreshed FCM token in
 * preferences.
 */
package com.belralia.tamilsms.Provider;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.belralia.tamilsms.R;
import com.belralia.tamilsms.model.Status;
import com.belralia.tamilsms.ui.Activities.CategoryNewActivity;
import com.belralia.tamilsms.ui.Activities.ImageActivity;
import com.belralia.tamilsms.ui.Activities.MessageActivity;
import com.belralia.tamilsms.ui.Activities.QuoteActivity;
import com.belralia.tamilsms.ui.Activities.SearchCategoryActivity;
import com.belralia.tamilsms.ui.Activities.UserActivity;
import com.belralia.tamilsms.ui.Activities.VideoActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because the class extends FirebaseMessagingService, the Firebase library calls onNewToken and
 * onMessageReceived; per-message state is kept in the instance fields below between those calls.
 */
public class NotifFirebaseMessagingService extends FirebaseMessagingService
{
    /**
     * Log tag used for every Log call in this service.
     */
    private static final String TAG = "FCM Service";

    Bitmap bitmap;

    /**
     * Reassigned at the start of every send method, so it always holds the manager used for the
     * notification being posted.
     */
    private NotificationManager mNotificationManager;

    /**
     * Passed to notify as the notification id. It starts at 1, and each branch of
     * handleDataMessage overwrites it before calling a send method, so reposting with an id
     * already in use replaces that notification.
     */
    public int NOTIFICATION_ID=1;

    /**
     * Holds the Status assembled from a status push (type below 4) and handed to
     * sendStatusNotification.
     */
    private Status singlestatus;

    /**
     * Taken from the payload's noti_id and put on the launch intent as the web_noti_id extra. The
     * status, category, search-category and message branches set it; the link and follow branches
     * leave whatever value the previous message set.
     */
    private String web_noti_id;

    /**
     * Created anew inside handleDataMessage for every incoming message before any branch writes to
     * it.
     */
    public NotiDatabaseHandler notidb ;

    /**
     * Called when a new FCM token is generated.
     */
    @Override
    public void onNewToken(String refreshedToken)
    {
        // Logs the new token at debug level before it is stored.
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        //storing token
        PrefManager user_pref = new PrefManager(getApplicationContext());

        // Stores the token under the preference key "ONESIGNALuserid", overwriting any earlier
        // token saved under that key.
        user_pref.setString("ONESIGNALuserid", refreshedToken);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Only messages with a non-empty data map reach this point; a message carrying only a
            // notification block is ignored by this method.
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                // The data map's string form is fed to the JSONObject parser; if parsing throws,
                // the catch below logs the message and the push is dropped with nothing stored.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Expects a top-level "data" object holding title, message, is_background, image, timestamp
     * and payload; getString, getBoolean and getJSONObject throw on any missing key, so every key
     * must be present. The payload's "type" picks one branch. Each branch reads its fields, sets
     * NOTIFICATION_ID, stores a row through notidb and shows a notification unless a preference is
     * "false". For example, type "4" with cat_id "12" sets NOTIFICATION_ID to 12, stores a
     * category row and opens CategoryNewActivity with id 12.
     */
    private void handleDataMessage(JSONObject json) {
        try {
            JSONObject data = json.getJSONObject("data");

            String title = data.getString("title");
            String message = data.getString("message");
            data.getBoolean("is_background");
            // The image URL is stored with the record and, when non-null, downloaded by the send
            // method for the expanded picture.
            String imageUrl = data.getString("image");
            String timestamp = data.getString("timestamp");
            JSONObject payload = data.getJSONObject("payload");

             // The handler is built here with this service as its context, before any branch
             // writes to it.
             notidb= new NotiDatabaseHandler(this);

            int noti_id;

            PrefManager user_pref = new PrefManager(getApplicationContext());

            // Integer.valueOf throws NumberFormatException for non-numeric text, which the generic
            // catch below swallows, so nothing is stored or shown. Any value below 4, negatives
            // included, is treated as a status. Values 4 to 8 each have their own branch. A type
            // of 9 or more matches no branch, so the message is silently ignored.
            int type = Integer.valueOf(payload.getString("type"));

            // Status pushes need every field below, including numeric strings for the ids and
            // counters; a single bad number aborts the whole message before anything is stored.
            if (type < 4)
            {
                String thumbnail1 = payload.getString("filename");
                String type1 = payload.getString("statustype");
                String userid1 = payload.getString("authorid");
                String user1 = payload.getString("author");
                String userimage1 = payload.getString("userimage");
                String original1 = payload.getString("original");
                String extension1 = payload.getString("extension");
                String comment1 = payload.getString("comment");
                String crown1 = payload.getString("crown");
                String downloads1 = payload.getString("downloads");
                String favourites1 = payload.getString("favourites");
                String views1 = payload.getString("views");
                String comments1 = payload.getString("comments");
                String created1 = payload.getString("created");
                String cat_id = payload.getString("cat_id");
                String category_name = payload.getString("category_name");
                String category_image = payload.getString("category_image");
                String like1 = payload.getString("like");
                String kind1 = payload.getString("kind");
                String title1 = payload.getString("title");
                String show_count1 = payload.getString("show_counts");
                String status_id1 = payload.getString("news_id");
                // The server-side id is kept in the field so sendStatusNotification can attach it
                // to the intent.
                web_noti_id = payload.getString("noti_id");

                // Keying the notification on the status id means a second push for the same
                // news_id, for example "42" twice, replaces the first notification instead of
                // adding another.
                NOTIFICATION_ID= Integer.valueOf(status_id1);
                singlestatus = new Status();
                singlestatus.setId(Integer.valueOf(status_id1));
                singlestatus.setThumbnail(thumbnail1);
                singlestatus.setUserid(Integer.valueOf(userid1));
                singlestatus.setUser(user1);
                singlestatus.setUserimage(userimage1);
                singlestatus.setType(type1);
                singlestatus.setOriginal(original1);
                singlestatus.setExtension(extension1);
                // Only the exact string "True" enables comments; "true", "1" or any other text
                // gives false.
                if (comment1.equals("True")) {
                    singlestatus.setComment(true);
                } else {
                    singlestatus.setComment(false);
                }
                singlestatus.setCrown(crown1);
                singlestatus.setDownloads(Integer.valueOf(downloads1));
                singlestatus.setFavourites(Integer.valueOf(favourites1));
                singlestatus.setViews(Integer.valueOf(views1));
                // Review is always false for a status built from a push, whatever the payload
                // holds.
                singlestatus.setReview(false);
                singlestatus.setComments(Integer.valueOf(comments1));
                singlestatus.setCreated(created1);
                singlestatus.setCat_id(Integer.valueOf(cat_id));
                singlestatus.setCategory_name(category_name);
                singlestatus.setCategory_image(category_image);
                singlestatus.setLike(Integer.valueOf(like1));
                singlestatus.setKind(kind1);
                singlestatus.setTitle(title1);

                // The same exact "True" match applies to show_counts.
                if (show_count1.equals("True")) {
                    singlestatus.setShow_counts(true);
                } else {
                    singlestatus.setShow_counts(false);
                }

                // The row is written before any preference check, so the status is still recorded
                // when the system notification is suppressed. The returned id becomes the noti_id
                // extra of the opened screen.
                noti_id = notidb.AddtoNotification_status(message, imageUrl, timestamp, type,singlestatus);

                // The notification is shown whenever "notifications" is anything other than the
                // string "false".
                if(!user_pref.getString("notifications").equals("false"))
                {
                    sendStatusNotification(status_id1, title, message, imageUrl, kind1, singlestatus,noti_id);
                }
                else
                {
                    // When "notifications" is "false", the notification is still shown if
                    // "noti_approve" is not "false"; only both being "false" suppresses it. Of all
                    // the types, status pushes alone have this second switch.
                    if(!user_pref.getString("noti_approve").equals("false"))
                    {
                        sendStatusNotification(status_id1, title, message, imageUrl, kind1, singlestatus,noti_id);
                    }
                }

            } else if (type == 4)
            {
                // Category pushes need only the category id, name and image; a non-numeric cat_id
                // fails at the Integer.valueOf below.
                String cat_id = payload.getString("cat_id");
                String category_name = payload.getString("category_name");
                String category_image = payload.getString("category_image");
                web_noti_id = payload.getString("noti_id");

                // Notifications for the same category share one id, so a newer push for that
                // category replaces the older one.
                NOTIFICATION_ID= Integer.valueOf(cat_id);

                noti_id = notidb.AddtoNotification_category(message, imageUrl, timestamp, type, Integer.valueOf(cat_id), category_name,category_image);

                // Unlike status pushes, this type is gated only by the "notifications" preference.
                if(!user_pref.getString("notifications").equals("false"))
                {
                    sendNotificationCategory(cat_id, title, imageUrl, message, category_name,category_image,noti_id);
                }

            } else if (type == 5)
            {
                String query = payload.getString("query");
                String cat_id = payload.getString("cat_id");
                String category_name = payload.getString("category_name");
                String category_image = payload.getString("category_image");
                // s_type is stored as an int here but passed to the send method as the raw string.
                String stype = payload.getString("s_type");

                // Search-category notifications are keyed by category id as well, so they replace
                // a category notification with the same number and vice versa.
                NOTIFICATION_ID= Integer.valueOf(cat_id);

                web_noti_id = payload.getString("noti_id");

                // The query and search type are stored alongside the category so the search can be
                // repeated later from the stored row.
                noti_id = notidb.AddtoNotification_searchcategory(message, imageUrl, timestamp, type, Integer.valueOf(cat_id), category_name,category_image,query,Integer.valueOf(stype));

                if(!user_pref.getString("notifications").equals("false"))
                {
                    sendNotificationSearchCategory(cat_id, title, imageUrl, message, query, stype,category_name,category_image,noti_id);
                }

            }
            else if (type == 6)
            {
                // Link pushes carry only the URL in their payload.
                String link = payload.getString("link");

                // Link, follow and message pushes all post under id 1, so each one replaces
                // whichever of them was shown last.
                NOTIFICATION_ID=1;

                // The link is stored with the record; this branch does not touch web_noti_id.
                noti_id = notidb.AddtoNotification_link(message, imageUrl, timestamp, type,link);

                if(!user_pref.getString("notifications").equals("false"))
                {
                    sendNotificationUrl(title, imageUrl, message, link,noti_id);
                }

            }
            else if (type == 7)
            {
                String userimage = payload.getString("userimage");
                String postid = payload.getString("postid");
                String username = payload.getString("username");

                // The suffix is added before storing, so both the saved row and the notification
                // show the extended text.
                message = message + " " + getResources().getString(R.string.following_you);

                NOTIFICATION_ID=1;

                // postid is stored as the numeric id and is later passed to UserActivity as its
                // "id" extra.
                noti_id = notidb.AddtoNotification_follow(message, imageUrl, timestamp, type, Integer.valueOf(postid), username,userimage);

                // Follow notifications depend only on "noti_follow"; the general "notifications"
                // preference has no effect on them.
                if(!user_pref.getString("noti_follow").equals("false"))
                {
                    sendNotificationAlerts(String.valueOf(type), Integer.valueOf(postid), username, title, message, userimage,noti_id);
                }
            }
            else if (type == 8)
            {
                String noti_msg = payload.getString("noti_msg");
                String get_reply = payload.getString("get_reply");

                // Only the exact string "1" yields 1; "0", "true" or an empty string all give 0.
                int reply = get_reply.equals("1") ? 1 : 0;

                NOTIFICATION_ID=1;

                web_noti_id = payload.getString("noti_id");

                // For this type the push title is stored in the first slot, and noti_msg is stored
                // as the message body.
                noti_id = notidb.AddtoNotification_message(title, imageUrl, timestamp, type, noti_msg, reply);

                if(!user_pref.getString("notifications").equals("false"))
                {
                    sendNotificationMessage(title, imageUrl, noti_msg, reply,noti_id);
                }
            }


        } catch (JSONException e) {
            // A missing key or wrong JSON type ends up here. Every branch reads all of its fields
            // before its database call, so a JSONException leaves nothing stored for that message.
            Log.e(TAG, "Json Exception: " + e.getMessage());
            System.out.println("in 1st CATCH");
        } catch (Exception e) {
            // Number-format errors and failures raised inside the send methods land here; a
            // failure inside a send method comes after the row was stored, so the record remains
            // even though no notification appears.
            Log.e(TAG, "Exception: " + e.getMessage());
            System.out.println("in 2nd CATCH");
        }
    }

    /**
     * Posts a follow notification that opens UserActivity for the given user. The same sequence as
     * the other send methods is used: an intent, a pending intent, a channel on O and later, a
     * builder with icon and sound, an optional big picture, then notify under NOTIFICATION_ID.
     */
    private void sendNotificationAlerts(String type,Integer user_id, String username,String title, String message,String userimage,Integer noti_id) {

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, UserActivity.class);
        // A unique action per call keeps each Intent distinct under Intent.filterEquals. Without
        // it, PendingIntent.getActivity with the shared request code 0 and FLAG_UPDATE_CURRENT
        // would reuse one pending intent and overwrite the extras already attached to an earlier
        // notification.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.putExtra("id", user_id);
        intent.putExtra("name", username);
        intent.putExtra("image", userimage);
        intent.putExtra("noti_id",noti_id);
        intent.putExtra("from","notification");

        final String NOTIFICATION_CHANNEL_DESC = getResources().getString(R.string.notification_description);
        final String NOTIFICATION_CHANNEL = getResources().getString(R.string.notification_topic);

        //Set sound of notification
        Uri soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.notification);

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        // Channels exist only from Android O on. Creating a channel whose id already exists only
        // updates its name and description, so the importance, lights and sound set here take
        // effect only the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String NOTIFICATION_CHANNEL_NAME = getResources().getString(R.string.notification_channel);

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel
                    (NOTIFICATION_CHANNEL, NOTIFICATION_CHANNEL_NAME, importance);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.YELLOW);
            notificationChannel.enableVibration(false);
            if(soundUri != null)
            {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                notificationChannel.setSound(soundUri,attributes);
            }
            notificationChannel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(notificationChannel);

        }

        // Before O there is no channel, so the builder's own sound and lights apply; from O on,
        // the channel settings govern instead.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setChannelId(NOTIFICATION_CHANNEL)
                .setLights(Color.RED, 800, 800);
        // getNotificationIcon also sets the accent colour on this builder as a side effect.
        mBuilder.setSmallIcon(getNotificationIcon(mBuilder));
        mBuilder.setContentTitle(title);
        mBuilder.setTicker(message);

        // With an image URL, the picture is downloaded synchronously on the calling thread and
        // shown in big-picture style with the message as summary text; without one, the message
        // becomes plain content text.
        if(userimage!=null)
        {
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(getBitmapFromURL(userimage))/*Notification with Image*/
                   .setSummaryText(message));
        }
        else
        {
            mBuilder.setContentText(message);
        }

        mBuilder.setContentIntent(pIntent);
        Notification notification = mBuilder.build();
        // The id comes from the field set in handleDataMessage, so this method must run after that
        // assignment for the current message.
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Posts a message notification that opens MessageActivity with the text, image, reply flag,
     * local row id and server-side id.
     */
    private void sendNotificationMessage(String title,String image,String message,Integer reply,Integer noti_id) {

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, MessageActivity.class);
        intent.setAction(Long.toString(System.currentTimeMillis()));
        // CLEAR_TOP together with SINGLE_TOP delivers the intent to an existing MessageActivity at
        // the top of the task through onNewIntent instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("title", title);
        intent.putExtra("image", image);
        intent.putExtra("message", message);
        intent.putExtra("noti_id",noti_id);
        intent.putExtra("get_reply", reply);
        // Read from the field, which the type 8 branch sets just before calling this method.
        intent.putExtra("web_noti_id",web_noti_id);
        intent.putExtra("from", "notification");

        final String NOTIFICATION_CHANNEL_DESC = getResources().getString(R.string.notification_description);
        final String NOTIFICATION_CHANNEL = getResources().getString(R.string.notification_topic);

        //Set sound of notification
        Uri soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.notification);

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String NOTIFICATION_CHANNEL_NAME = getResources().getString(R.string.notification_channel);

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel
                    (NOTIFICATION_CHANNEL, NOTIFICATION_CHANNEL_NAME, importance);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.YELLOW);
            notificationChannel.enableVibration(false);
            if(soundUri != null)
            {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                notificationChannel.setSound(soundUri,attributes);
            }
            notificationChannel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(notificationChannel);

        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setChannelId(NOTIFICATION_CHANNEL)
                .setLights(Color.RED, 800, 800);
        mBuilder.setSmallIcon(getNotificationIcon(mBuilder));
        mBuilder.setContentTitle(title);
        mBuilder.setTicker(message);

        if(image!=null)
        {
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(getBitmapFromURL(image))/*Notification with Image*/
                    .setSummaryText(message));
        }
        else
        {
            mBuilder.setContentText(message);
        }

        mBuilder.setContentIntent(pIntent);
        Notification notification = mBuilder.build();
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Posts a search-category notification that opens SearchCategoryActivity with the category,
     * query and search type.
     */
    private void sendNotificationSearchCategory(String id,String title, String image,String message,String query,String type,String category_title,String category_image,Integer noti_id) {

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, SearchCategoryActivity.class);
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This parse of the id cannot fail with a new error, because handleDataMessage already
        // parsed the same string with Integer.valueOf before calling.
        intent.putExtra("id", Integer.parseInt(id));
        intent.putExtra("title", category_title);
        intent.putExtra("image", category_image);
        intent.putExtra("query", query);
        // The search type travels as the raw payload string, not the int that was stored.
        intent.putExtra("type", type);
        intent.putExtra("noti_id",noti_id);
        intent.putExtra("web_noti_id",web_noti_id);
        intent.putExtra("from", "notification");

        final String NOTIFICATION_CHANNEL_DESC = getResources().getString(R.string.notification_description);
        final String NOTIFICATION_CHANNEL = getResources().getString(R.string.notification_topic);

        //Set sound of notification
        Uri soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.notification);

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String NOTIFICATION_CHANNEL_NAME = getResources().getString(R.string.notification_channel);

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel
                    (NOTIFICATION_CHANNEL, NOTIFICATION_CHANNEL_NAME, importance);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.YELLOW);
            notificationChannel.enableVibration(false);
            if(soundUri != null)
            {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                notificationChannel.setSound(soundUri,attributes);
            }
            notificationChannel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(notificationChannel);

        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setChannelId(NOTIFICATION_CHANNEL)
                .setLights(Color.RED, 800, 800);
        mBuilder.setSmallIcon(getNotificationIcon(mBuilder));
        mBuilder.setContentTitle(title);
        mBuilder.setTicker(message);

        if(image!=null)
        {
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(getBitmapFromURL(image))/*Notification with Image*/
                    .setSummaryText(message));
        }
        else
        {
            mBuilder.setContentText(message);
        }

        mBuilder.setContentIntent(pIntent);
        Notification notification = mBuilder.build();
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Posts a category notification that opens CategoryNewActivity for the category id.
     */
    private void sendNotificationCategory(String id, String title,String image,String message,String category_title,String category_image,Integer noti_id) {

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        getBitmapfromUrl(image);

        Intent intent = new Intent(this, CategoryNewActivity.class);
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The category id goes to the screen as an int, while the notification id used for notify
        // is the field set from the same value.
        intent.putExtra("id", Integer.parseInt(id));
        intent.putExtra("title", category_title);
        intent.putExtra("image", category_image);
        intent.putExtra("noti_id",noti_id);
        intent.putExtra("web_noti_id",web_noti_id);
        intent.putExtra("from", "notification");

        final String NOTIFICATION_CHANNEL_DESC = getResources().getString(R.string.notification_description);
        final String NOTIFICATION_CHANNEL = getResources().getString(R.string.notification_topic);

        //Set sound of notification
        Uri soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.notification);

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String NOTIFICATION_CHANNEL_NAME = getResources().getString(R.string.notification_channel);

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel
                    (NOTIFICATION_CHANNEL, NOTIFICATION_CHANNEL_NAME, importance);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.YELLOW);
            notificationChannel.enableVibration(false);
            if(soundUri != null)
            {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                notificationChannel.setSound(soundUri,attributes);
            }
            notificationChannel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(notificationChannel);

        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setChannelId(NOTIFICATION_CHANNEL)
                .setLights(Color.RED, 800, 800);
        mBuilder.setSmallIcon(getNotificationIcon(mBuilder));
        mBuilder.setContentTitle(title);
        mBuilder.setTicker(message);

        if(image!=null)
        {
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(getBitmapFromURL(image))/*Notification with Image*/
                    .setSummaryText(message));
        }
        else
        {
            mBuilder.setContentText(message);
        }

        mBuilder.setContentIntent(pIntent);
        Notification notification = mBuilder.build();
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Posts a link notification whose tap opens the URL in whatever app handles it.
     */
    private void sendNotificationUrl(String title, String image,String message,String url,Integer noti_id) {

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        //to open the link
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with the link as data lets the system choose a handler, such as a browser.
        // Links that differ give distinct intents because their data differs, so no unique action
        // is needed for them to stay apart.
        intent.setData(Uri.parse(url));

        final String NOTIFICATION_CHANNEL_DESC = getResources().getString(R.string.notification_description);
        final String NOTIFICATION_CHANNEL = getResources().getString(R.string.notification_topic);

        //Set sound of notification
        Uri soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.notification);

        // Pushes with the same URL share one pending intent; because it carries no extras,
        // updating it changes nothing.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String NOTIFICATION_CHANNEL_NAME = getResources().getString(R.string.notification_channel);

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel
                    (NOTIFICATION_CHANNEL, NOTIFICATION_CHANNEL_NAME, importance);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.YELLOW);
            notificationChannel.enableVibration(false);
            if(soundUri != null)
            {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                notificationChannel.setSound(soundUri,attributes);
            }

            notificationChannel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setChannelId(NOTIFICATION_CHANNEL)
                .setLights(Color.RED, 800, 800);
        mBuilder.setSmallIcon(getNotificationIcon(mBuilder));
        mBuilder.setContentTitle(title);
        mBuilder.setTicker(message);

        if(image!=null)
        {
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(getBitmapFromURL(image))/*Notification with Image*/
                    .setSummaryText(message));
        }
        else
        {
            mBuilder.setContentText(message);
        }

        mBuilder.setContentIntent(pIntent);
        Notification notification = mBuilder.build();
        mNotificationManager.notify(NOTIFICATION_ID, notification);

    }

    /**
     * Posts a status notification whose target screen depends on the status kind, and passes the
     * whole Status so the screen can show it without another lookup.
     */
    private void sendStatusNotification(String id,String title, String message,String image,String type,Status singlestatus,Integer noti_id) {

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // VideoActivity is the default, so any kind other than the four listed also opens
        // VideoActivity.
        Intent intent = new Intent(this, VideoActivity.class);

        // "gif" and "image" both go to ImageActivity, and "quote" goes to QuoteActivity; the
        // comparison is case-sensitive.
        if(type.equals("video"))
        {
            intent = new Intent(this, VideoActivity.class);
        }
        else if(type.equals("quote"))
        {
            intent = new Intent(this, QuoteActivity.class);
        }
        else if(type.equals("gif"))
        {
            intent = new Intent(this, ImageActivity.class);
        }
        else if(type.equals("image"))
        {
            intent = new Intent(this, ImageActivity.class);
        }

        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", "notification");
        intent.putExtra("web_noti_id",web_noti_id);
        intent.putExtra("noti_id",noti_id);
        // The Status built in handleDataMessage travels as an extra, together with both
        // notification ids.
        intent.putExtra("singlestatus", singlestatus);
        // 0 is passed for showcomments on every status opened from a notification.
        intent.putExtra("showcomments", 0);

        final String NOTIFICATION_CHANNEL_DESC = getResources().getString(R.string.notification_description);
        final String NOTIFICATION_CHANNEL = getResources().getString(R.string.notification_topic);

        //Set sound of notification
        Uri soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.notification);

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String NOTIFICATION_CHANNEL_NAME = getResources().getString(R.string.notification_channel);

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel
                    (NOTIFICATION_CHANNEL, NOTIFICATION_CHANNEL_NAME, importance);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.YELLOW);
            notificationChannel.enableVibration(false);
            if(soundUri != null)
            {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                notificationChannel.setSound(soundUri,attributes);
            }
            notificationChannel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(notificationChannel);

        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setChannelId(NOTIFICATION_CHANNEL)
                .setLights(Color.RED, 800, 800);
        mBuilder.setSmallIcon(getNotificationIcon(mBuilder));
        mBuilder.setContentTitle(title);
        mBuilder.setTicker(message);

        // Same image rule as the other send methods; the download happens before notify, so a slow
        // server delays the notification.
        if(image!=null)
        {
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(getBitmapFromURL(image))/*Notification with Image*/
                    .setSummaryText(message));
        }
        else
        {
            mBuilder.setContentText(message);
        }

        mBuilder.setContentIntent(pIntent);
        Notification notification = mBuilder.build();
        // For a status, NOTIFICATION_ID equals the status id, so repeated pushes for one status
        // collapse into a single notification.
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Sets the accent colour on the builder and returns the small icon resource
     *
     * @return int
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        // Lollipop and later get the app_icon drawable plus the accent colour; older versions get
        // the launcher mipmap and no colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(getColour());
            return R.drawable.app_icon;
        }
        return R.mipmap.ic_launcher;
    }

    /**
     * Downloads an image for the notification
     *
     * @param src imageurl
     * @return bitmap, or null on failure
     */
    public static Bitmap getBitmapFromURL(String src) {
        // This is a blocking network call. FCM delivers onMessageReceived on a background thread,
        // which is why it can run directly inside the send methods.
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, so null can come
            // back without any exception.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            // Only IOException is caught, including MalformedURLException for an empty or
            // malformed address. Other runtime exceptions propagate through the send method to the
            // generic catch in handleDataMessage.
            return null;
        }
    }

    /**
     * Performs the same download as getBitmapFromURL but catches every Exception, prints its stack
     * trace and returns null.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * Accent colour of the notification
     *
     * @return int
     */
    private int getColour() {
        // A fixed ARGB value applied as the notification accent colour on Lollipop and later.
        return 0xFF3F51B5;
    }

}
