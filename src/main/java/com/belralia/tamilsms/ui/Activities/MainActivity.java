/*
 * Builds the start screen from three sources. The cached category list is shown first and replaced
 * in place once the server's list arrives. The notification rows come from NotiDatabaseHandler and
 * are reloaded each time the screen resumes, and a button opens UploadQuoteActivity. The category
 * list object is used by both the adapter and the network callback. The notification adapter is
 * created empty in onCreate and filled in onResume, which runs after onCreate.
 */
package com.belralia.tamilsms.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belralia.tamilsms.Adapters.AllCategoryVideoAdapter;
import com.belralia.tamilsms.Adapters.NotiListAdapter;
import com.belralia.tamilsms.Provider.NotiDatabaseHandler;
import com.belralia.tamilsms.Provider.OfflineDatabaseHandler;
import com.belralia.tamilsms.R;
import com.belralia.tamilsms.api.apiClient;
import com.belralia.tamilsms.api.apiRest;
import com.belralia.tamilsms.model.Category;
import com.belralia.tamilsms.model.Notifications;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's start: the categories, cached until the server's answer replaces them, followed by the
 * show-all row, a button to write a quote, and the notification inbox.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These are fields because onResume and the delete listener use them after onCreate returns.
     */
    private NotiDatabaseHandler notidb;
    private NotiListAdapter notiListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Read on the main thread before the request is sent, so the cached rows show even if the
        // server never answers.
        final List<Category> categories = new OfflineDatabaseHandler(this).getCategories();
        // a null entry stands for the "show all categories" item
        categories.add(null);
        RecyclerView recycler_view_categories = findViewById(R.id.recycler_view_categories);
        recycler_view_categories.setLayoutManager(new LinearLayoutManager(this));
        final AllCategoryVideoAdapter categoryAdapter = new AllCategoryVideoAdapter(categories, this);
        recycler_view_categories.setAdapter(categoryAdapter);

        // The served categories, with their images, take the cached ones' place. Without an answer
        // the cached list stays.
        apiRest apiRest = apiClient.getClient().create(com.belralia.tamilsms.api.apiRest.class);
        apiRest.categories("addpost").enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                // Only a 2xx answer replaces the rows; an error status leaves the cached list,
                // just as onFailure does.
                if (response.isSuccessful()) {
                    categories.clear();
                    categories.addAll(response.body());
                    // The null goes back after the served entries so the show-all row stays last;
                    // three served categories give four rows.
                    categories.add(null);
                    categoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
            }
        });

        findViewById(R.id.button_write_quote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, UploadQuoteActivity.class));
            }
        });

        notidb = new NotiDatabaseHandler(this);
        // Starts empty; onResume, which runs after onCreate, loads the stored rows into it.
        notiListAdapter = new NotiListAdapter(this, new ArrayList<Notifications>());
        notiListAdapter.setOnMoreButtonClickListener(new NotiListAdapter.OnMoreButtonClickListener() {
            @Override
            public void onItemClick(View v, Notifications obj, int position) {
                // The store row is removed first by its noti_id, then the adapter entry at the
                // clicked position, so screen and store stay in step; with rows Third, Second,
                // First, deleting position 1 leaves Third, First.
                notidb.RemoveNoti(obj.getNoti_id());
                notiListAdapter.remove(position);
                notiListAdapter.notifyDataSetChanged();
            }
        });
        RecyclerView recycler_view_notifications = findViewById(R.id.recycler_view_notifications);
        recycler_view_notifications.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_notifications.setAdapter(notiListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded again on each return, so a row read in the meantime shows plain.
        notiListAdapter.setListItems(notidb.getallnotification());
        notiListAdapter.notifyDataSetChanged();
    }
}
