package com.belralia.tamilsms.ui.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen of a video status.
 */
public class VideoActivity extends AppCompatActivity {
}
