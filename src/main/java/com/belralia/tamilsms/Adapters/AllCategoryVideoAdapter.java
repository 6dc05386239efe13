/*
 * Shows categories in a RecyclerView with two row kinds: a category row with title and image, and
 * a "show all" row for each null entry in the list. getItemViewType returns 1 for a category and 2
 * for null, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts
 * the holder by the same type. Clicking a category's title or image opens CategoryNewActivity with
 * its id, title and image as extras. Clicking the "show all" row opens AllCategoryActivity, and
 * both paths play the enter/exit transition.
 */
package com.belralia.tamilsms.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belralia.tamilsms.R;
import com.belralia.tamilsms.model.Category;
import com.belralia.tamilsms.ui.Activities.AllCategoryActivity;
import com.belralia.tamilsms.ui.Activities.CategoryNewActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AllCategoryVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty list is replaced by the constructor's list. getItemCount and every bind read that
     * list, so it must not be null.
     */
    private List<Category> categoryList = new ArrayList<>();
    private Activity activity;

    /**
     * Holds only the clickable layout of the "show all" row, which gets its listener in
     * onBindViewHolder.
     */
    private class AllHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout relative_layout_show_all_categories_all;

        public AllHolder(View view) {
            super(view);
            relative_layout_show_all_categories_all = view.findViewById(R.id.relative_layout_show_all_categories_all);
        }

    }

    /**
     * Holds the title and image views of one category row. Both are filled and made clickable on
     * each bind.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {

        private TextView text_view_item_category;
        private ImageView image_view_item_category;

        public CategoryHolder(View view) {
            super(view);
            text_view_item_category = itemView.findViewById(R.id.text_view_item_category);
            image_view_item_category = itemView.findViewById(R.id.image_view_item_category);
        }
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list are what the adapter
     * reads.
     */
    public AllCategoryVideoAdapter(List<Category> categoryList, Activity activity) {
        this.categoryList = categoryList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only in the default branch, which is never reached because getItemViewType
        // returns just 1 or 2.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case 1: {
                View view_category = inflater.inflate(R.layout.item_category, null);
                viewHolder = new CategoryHolder(view_category);
                break;
            }

            case 2: {
                View view_all = inflater.inflate(R.layout.item_category_all, null);
                viewHolder = new AllHolder(view_all);
                break;
            }

            default: {

                break;

            }

        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        // a null entry stands for the "show all categories" item
        if (categoryList.get(position) == null) {
            return 2;
        }
        return 1;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the same position, so the cast below matches the holder that
        // onCreateViewHolder built for this type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1: {
                CategoryHolder categoryHolder = (CategoryHolder) holder;

                categoryHolder.text_view_item_category.setText(categoryList.get(position).getTitle());

                // The font is loaded from the asset file font_1.ttf on every bind of a category
                // row.
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "font_1.ttf");

                categoryHolder.text_view_item_category.setTypeface(typeface);

                // The category image URL is loaded through the application context. The same
                // placeholder drawable shows while loading and if the load fails.
                Glide.with(activity.getApplicationContext())
                        .load(categoryList.get(position).getImage())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(categoryHolder.image_view_item_category);

                // The listener captures the bound position and reads the list at click time, so it
                // opens whatever category sits at that index when clicked.
                categoryHolder.text_view_item_category.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent send = new Intent(activity.getApplicationContext(), CategoryNewActivity.class);
                        send.putExtra("id", categoryList.get(position).getId());
                        send.putExtra("title", categoryList.get(position).getTitle());
                        send.putExtra("image", categoryList.get(position).getImage());
                        activity.startActivity(send);
                        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });

                // The image click builds the same intent as the title click, so either view opens
                // the category.
                categoryHolder.image_view_item_category.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent send = new Intent(activity.getApplicationContext(), CategoryNewActivity.class);
                        send.putExtra("id", categoryList.get(position).getId());
                        send.putExtra("title", categoryList.get(position).getTitle());
                        send.putExtra("image", categoryList.get(position).getImage());
                        activity.startActivity(send);
                        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });

                break;
            }

            case 2: {
                AllHolder allHolder = (AllHolder) holder;
                allHolder.relative_layout_show_all_categories_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No extras are passed, so AllCategoryActivity gets no category data from
                        // this row.
                        Intent send = new Intent(activity.getApplicationContext(), AllCategoryActivity.class);
                        activity.startActivity(send);
                        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });
                break;
            }

            default: {
                break;
            }

        }
    }


    @Override
    public int getItemCount() {
        // Null entries are counted too, because each one is shown as a "show all" row.
        return categoryList.size();
    }
}
