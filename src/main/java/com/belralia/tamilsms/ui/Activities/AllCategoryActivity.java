package com.belralia.tamilsms.ui.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen of all categories.
 */
public class AllCategoryActivity extends AppCompatActivity {
}
