package com.belralia.tamilsms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belralia.tamilsms.Provider.OfflineDatabaseHandler;
import com.belralia.tamilsms.model.Category;
import com.belralia.tamilsms.ui.Activities.AllCategoryActivity;
import com.belralia.tamilsms.ui.Activities.CategoryNewActivity;
import com.belralia.tamilsms.ui.Activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AllCategoryVideoAdapterTest {
    private MainActivity activity;
    private RecyclerView categories;

    @Before
    public void start() {
        OfflineDatabaseHandler offlinedb = new OfflineDatabaseHandler(RuntimeEnvironment.getApplication());
        offlinedb.Add_Category(new Category("Love", 1));
        offlinedb.Add_Category(new Category("Life", 3));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        categories = activity.findViewById(R.id.recycler_view_categories);
    }

    private Intent opened(View tapped) {
        tapped.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(R.anim.enter, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.exit, shadow.getPendingTransitionExitAnimationResourceId());
        return shadow.getNextStartedActivity();
    }

    @Test
    public void rowShowsTitleInFontOneAndPlaceholderImage() {
        TextView title = categories.getChildAt(1).findViewById(R.id.text_view_item_category);
        assertEquals("Life", title.getText().toString());
        assertEquals("font_1.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        ImageView image = categories.getChildAt(1).findViewById(R.id.image_view_item_category);
        assertEquals(R.drawable.placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void titleAndImageOpenTheCategory() {
        Intent intent = opened(categories.getChildAt(1).findViewById(R.id.text_view_item_category));
        assertEquals(CategoryNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("id", 0));
        assertEquals("Life", intent.getStringExtra("title"));

        intent = opened(categories.getChildAt(0).findViewById(R.id.image_view_item_category));
        assertEquals(CategoryNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("id", 0));
        assertEquals("Love", intent.getStringExtra("title"));
    }

    @Test
    public void showAllRowOpensAllCategories() {
        Intent intent = opened(categories.getChildAt(2).findViewById(R.id.relative_layout_show_all_categories_all));
        assertEquals(AllCategoryActivity.class.getName(), intent.getComponent().getClassName());
    }
}
