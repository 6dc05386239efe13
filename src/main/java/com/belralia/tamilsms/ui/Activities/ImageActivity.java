package com.belralia.tamilsms.ui.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen of an image or gif status.
 */
public class ImageActivity extends AppCompatActivity {
}
