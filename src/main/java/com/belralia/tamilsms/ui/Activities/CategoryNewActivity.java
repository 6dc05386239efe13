package com.belralia.tamilsms.ui.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen of one category.
 */
public class CategoryNewActivity extends AppCompatActivity {
}
