package com.belralia.tamilsms.ui.Activities;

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
import com.belralia.tamilsms.model.Category;
import com.belralia.tamilsms.model.Notifications;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: the cached categories, followed by the show-all row, and the notification inbox.
 */
public class MainActivity extends AppCompatActivity {

    private NotiDatabaseHandler notidb;
    private NotiListAdapter notiListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        List<Category> categories = new OfflineDatabaseHandler(this).getCategories();
        // a null entry stands for the "show all categories" item
        categories.add(null);
        RecyclerView recycler_view_categories = findViewById(R.id.recycler_view_categories);
        recycler_view_categories.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_categories.setAdapter(new AllCategoryVideoAdapter(categories, this));

        notidb = new NotiDatabaseHandler(this);
        notiListAdapter = new NotiListAdapter(this, new ArrayList<Notifications>());
        notiListAdapter.setOnMoreButtonClickListener(new NotiListAdapter.OnMoreButtonClickListener() {
            @Override
            public void onItemClick(View v, Notifications obj, int position) {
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
