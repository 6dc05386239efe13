package com.belralia.tamilsms.ui.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen of a search in one category.
 */
public class SearchCategoryActivity extends AppCompatActivity {
}
