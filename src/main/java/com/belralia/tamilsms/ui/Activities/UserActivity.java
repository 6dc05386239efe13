package com.belralia.tamilsms.ui.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen of a user's profile.
 */
public class UserActivity extends AppCompatActivity {
}
