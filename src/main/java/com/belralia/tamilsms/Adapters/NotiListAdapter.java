/*
 * Shows stored notifications in a RecyclerView, one row each, with a title (bold when status is
 * 0), a relative time and a picture chosen by the notification type. Tapping a row marks it read
 * through NotiDatabaseHandler and then opens a screen chosen by type: types below 4 are wrapped in
 * a Status for the quote, image or video screen, and types 4 to 8 open a category, a search, a
 * browser URL, a user profile or a message. The delete button passes the tap to an optional
 * OnMoreButtonClickListener. Selection is kept by position in a SparseBooleanArray, which sets
 * each row's activated state and feeds getSelectedItems and removeSelectedItem. Rows slide in the
 * first time each higher position is bound.
 */
package com.belralia.tamilsms.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belralia.tamilsms.Provider.NotiDatabaseHandler;
import com.belralia.tamilsms.R;
import com.belralia.tamilsms.model.Notifications;
import com.belralia.tamilsms.model.Status;
import com.belralia.tamilsms.ui.Activities.CategoryNewActivity;
import com.belralia.tamilsms.ui.Activities.ImageActivity;
import com.belralia.tamilsms.ui.Activities.MessageActivity;
import com.belralia.tamilsms.ui.Activities.QuoteActivity;
import com.belralia.tamilsms.ui.Activities.SearchCategoryActivity;
import com.belralia.tamilsms.ui.Activities.UserActivity;
import com.belralia.tamilsms.ui.Activities.VideoActivity;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotiListAdapter extends RecyclerView.Adapter<NotiListAdapter.ViewHolder> {

    // Define listener member variable
    private OnMoreButtonClickListener onMoreButtonClickListener;
    /**
     * Becomes the caller's list object. setListItems, remove and removeSelectedItem change it in
     * place, and none of them calls a notify method, so the RecyclerView updates only when the
     * caller notifies it.
     */
    private List<Notifications> original_items = new ArrayList<>();
    /**
     * Starts at -1 so the row at position 0 also animates the first time it is bound.
     */
    private int lastPosition = -1;
    private Context ctx;
    /**
     * Maps adapter positions to true for selected rows. Unselected positions are deleted, not set
     * to false, so size() is the selected count.
     */
    private SparseBooleanArray selectedItems;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView time;
        public ImageView image;
        public ImageView bt_delete;
        public LinearLayout lyt_notifications;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            time = v.findViewById(R.id.time);
            image = v.findViewById(R.id.image);
            bt_delete = v.findViewById(R.id.bt_delete);
            lyt_notifications = v.findViewById(R.id.lyt_notifications);
        }
    }

    /**
     * Gets the clicked view, the notification bound to that row and the row's position.
     */
    public interface OnMoreButtonClickListener {
        void onItemClick(View v, Notifications obj, int position);
    }

    /**
     * May be left null, in which case delete taps do nothing.
     */
    public void setOnMoreButtonClickListener(final OnMoreButtonClickListener onMoreButtonClickListener) {
        this.onMoreButtonClickListener = onMoreButtonClickListener;
    }

    public NotiListAdapter(Context context, List<Notifications> items) {
        ctx = context;
        original_items = items;
        selectedItems = new SparseBooleanArray();
    }

    /**
     * allData must be a different list object from the current one, since clearing first would
     * empty it before the copy.
     */
    public void setListItems(List<Notifications> allData) {
        original_items.clear();
        original_items.addAll(allData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached, as RecyclerView
        // attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Notifications notification = original_items.get(position);
        holder.title.setText(notification.getNoti_title());
        // unread notifications are shown in bold
        if (notification.getNoti_status() == 0) {
            holder.title.setTypeface(null, Typeface.BOLD);
        } else {
            holder.title.setTypeface(null, Typeface.NORMAL);
        }
        long now = System.currentTimeMillis();
        long millis = 0L;
        // A missing timestamp counts as now, while the text in brackets still shows the raw null
        // value.
        if (notification.getNoti_timestamp() == null) {
            millis = System.currentTimeMillis();
        } else {
            // The timestamp's text is parsed by getDateInMillis, and any text it cannot parse
            // gives 0, which is shown as a time relative to the epoch.
            millis = getDateInMillis(notification.getNoti_timestamp().toString());
        }
        // MINUTE_IN_MILLIS is the smallest unit used, so differences under a minute are reported
        // in minutes.
        CharSequence time_difference =
                DateUtils.getRelativeTimeSpanString(
                        millis, now, DateUtils.MINUTE_IN_MILLIS);

        holder.time.setText(time_difference + " (" + notification.getNoti_timestamp() + ")");
        int type = notification.getNoti_type();
        // Type 1 always shows the bundled quote icon. Types 2 and 3 show a progress placeholder,
        // and type 3 falls back to the video icon on error. Other types show no picture.
        if (type == 1) {
            Glide.with(ctx)
                    .load(R.drawable.ic_quote)
                    .into(holder.image);
        } else if (type == 2) {
            Glide.with(ctx)
                    .load(notification.getNoti_image())
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.ic_image)
                    .into(holder.image);
        } else if (type == 3) {
            Glide.with(ctx)
                    .load(notification.getNoti_image())
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.ic_videocam)
                    .into(holder.image);
        } else if (type == 4) {
            // Types 4, 5 and 8 load the notification image with the generic placeholder and fall
            // back to the image icon.
            Glide.with(ctx)
                    .load(notification.getNoti_image())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.ic_image)
                    .into(holder.image);
        } else if (type == 5) {
            Glide.with(ctx)
                    .load(notification.getNoti_image())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.ic_image)
                    .into(holder.image);
        } else if (type == 7) {
            // A user image URL ending in appicon.jpg is swapped for the bundled profile drawable
            // rather than fetched.
            if (notification.getUserimage().endsWith("appicon.jpg")) {
                Glide.with(ctx)
                        .load(R.drawable.profile)
                        .placeholder(R.drawable.profile)
                        .error(R.drawable.profile)
                        .into(holder.image);
            } else {
                Glide.with(ctx)
                        .load(notification.getUserimage())
                        .placeholder(R.drawable.profile)
                        .error(R.drawable.profile)
                        .into(holder.image);
            }
        } else if (type == 8) {
            Glide.with(ctx)
                    .load(notification.getNoti_image())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.ic_image)
                    .into(holder.image);
        } else {
            // For any type not handled above, the pending Glide load is cancelled and the drawable
            // removed, so a recycled row does not keep the previous item's picture.
            Glide.with(ctx).clear(holder.image);
            holder.image.setImageDrawable(null);
        }

        setAnimation(holder.itemView, position);

        holder.lyt_notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is read again at click time from the position captured at bind time.
                int type = original_items.get(position).getNoti_type();
                NotiDatabaseHandler nDB = new NotiDatabaseHandler(ctx);
                // Only the database row is marked read. The in-memory item keeps its status, so
                // the title stays bold until the list is reloaded.
                nDB.updatestatus(original_items.get(position).getNoti_id());
                // Any type below 4, including 0 or negative values, takes this branch. For
                // example, type 0 reaches the final else and opens ImageActivity.
                if (type < 4) {
                    Status status = new Status();
                    status.setId(original_items.get(position).getId());
                    status.setThumbnail(original_items.get(position).getThumbnail());
                    status.setUserid(original_items.get(position).getUserid());
                    status.setUser(original_items.get(position).getUser());
                    status.setUserimage(original_items.get(position).getUserimage());
                    status.setType(original_items.get(position).getType());
                    status.setOriginal(original_items.get(position).getOriginal());
                    status.setExtension(original_items.get(position).getExtension());
                    // The comment flag is always set to true and review to false for statuses
                    // opened from a notification.
                    status.setComment(true);
                    status.setDownloads(original_items.get(position).getDownloads());
                    status.setFavourites(original_items.get(position).getFavourites());
                    status.setViews(original_items.get(position).getViews());
                    status.setReview(false);
                    status.setComments(original_items.get(position).getComments());
                    status.setCreated(original_items.get(position).getCreated());
                    status.setCat_id(original_items.get(position).getCat_id());
                    status.setCategory_name(original_items.get(position).getCategory_name());
                    status.setCategory_image(original_items.get(position).getCategory_image());
                    status.setLike(original_items.get(position).getLike());
                    status.setKind(original_items.get(position).getKind());
                    status.setTitle(original_items.get(position).getTitle());

                    Intent inte;
                    if (type == 1) {
                        inte = new Intent(ctx, QuoteActivity.class);
                    } else if (type == 2) {
                        inte = new Intent(ctx, ImageActivity.class);
                    } else if (type == 3) {
                        inte = new Intent(ctx, VideoActivity.class);
                    } else {
                        inte = new Intent(ctx, ImageActivity.class);
                    }
                    // Passing the Status as an extra requires it to be Serializable or Parcelable.
                    inte.putExtra("singlestatus", status);
                    inte.putExtra("showcomments", 0);
                    inte.putExtra("from", "goback");
                    ctx.startActivity(inte);
                } else {
                    // Types above 8 match no branch, so the tap only marks the notification read.
                    if (type == 4) {
                        Integer cat_id = original_items.get(position).getCat_id();
                        String category_name = original_items.get(position).getCategory_name();
                        String category_image = original_items.get(position).getCategory_image();
                        Intent inte = new Intent(ctx, CategoryNewActivity.class);
                        inte.putExtra("id", cat_id);
                        inte.putExtra("title", category_name);
                        inte.putExtra("image", category_image);
                        inte.putExtra("from", "goback");
                        ctx.startActivity(inte);
                    } else if (type == 5) {

                        Integer cat_id = original_items.get(position).getCat_id();
                        // Type 5 uses the notification title as the screen title, not the category
                        // name.
                        String category_name = original_items.get(position).getNoti_title();
                        String category_image = original_items.get(position).getCategory_image();
                        String query = original_items.get(position).getQuery();
                        String type_s = original_items.get(position).getS_type();
                        Intent inte = new Intent(ctx, SearchCategoryActivity.class);
                        inte.putExtra("id", cat_id);
                        inte.putExtra("title", category_name);
                        inte.putExtra("image", category_image);
                        inte.putExtra("query", query);
                        inte.putExtra("type", type_s);
                        inte.putExtra("from", "goback");
                        ctx.startActivity(inte);
                    } else if (type == 6) {
                        // For type 6 the query field holds the URL that is parsed and opened with
                        // ACTION_VIEW.
                        String url = original_items.get(position).getQuery();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        ctx.startActivity(i);
                    } else if (type == 7) {
                        Intent inte = new Intent(ctx, UserActivity.class);
                        inte.putExtra("name", original_items.get(position).getUser());
                        inte.putExtra("id", original_items.get(position).getUserid());
                        inte.putExtra("image", original_items.get(position).getUserimage());
                        ctx.startActivity(inte);
                    } else if (type == 8) {
                        Intent inte = new Intent(ctx, MessageActivity.class);
                        inte.putExtra("title", original_items.get(position).getNoti_title());
                        inte.putExtra("id", original_items.get(position).getId());
                        inte.putExtra("message", original_items.get(position).getQuery());
                        // The category id field is sent as the get_reply extra for messages.
                        inte.putExtra("get_reply", original_items.get(position).getCat_id());
                        inte.putExtra("from", "goback");
                        ctx.startActivity(inte);
                    }
                }
            }
        });

        // set on more button click listener
        holder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMoreButtonClickListener != null) {
                    // Passes the notification captured at bind time together with its bound
                    // position.
                    onMoreButtonClickListener.onItemClick(view, notification, position);
                }
            }
        });
        // Sets the activated state from the selection map on every bind, so recycled rows do not
        // keep another row's highlight.
        holder.lyt_notifications.setActivated(selectedItems.get(position, false));
    }

    /**
     * Parses text in the pattern "d MMMM yyyy, hh:mm aa" using the device's default locale, so
     * month names and AM/PM markers must match that locale. On a ParseException it prints the
     * stack trace and returns 0.
     */
    public static long getDateInMillis(String srcDate) {
        SimpleDateFormat desiredFormat = new SimpleDateFormat("d MMMM yyyy, hh:mm aa");
        long dateInMillis = 0;
        try {
            Date date = desiredFormat.parse(srcDate);
            dateInMillis = date.getTime();
            return dateInMillis;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Animates only positions beyond the highest one animated so far. For example, after 0 to
        // 5 are bound, lastPosition is 5, so rebinding 3 does not animate but binding 6 does.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    /**
     * Removes by index without notifying the adapter or shifting the selection keys.
     */
    public void remove(int position) {
        original_items.remove(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the notification's getId. RecyclerView uses it only when stable ids
        // are turned on.
        return original_items.get(position).getId();
    }

    /**
     * A selected position is deleted and an unselected one is added. Only that row is rebound,
     * which refreshes its activated state.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Rebinds all rows so that every highlight is cleared.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * removeAll matches items through Notifications.equals. The selection map is left as is, and
     * clearSelections resets it.
     */
    public void removeSelectedItem() {
        List<Notifications> selection = getSelectedItems();
        original_items.removeAll(selection);
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * SparseBooleanArray keeps its keys in ascending order, so items come back in position order.
     * For example, selecting positions 4 and 1 returns the items at 1 and then 4.
     */
    public List<Notifications> getSelectedItems() {
        List<Notifications> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(original_items.get(selectedItems.keyAt(i)));
        }
        return items;
    }
}
