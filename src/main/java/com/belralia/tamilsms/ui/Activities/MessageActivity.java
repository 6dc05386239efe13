package com.belralia.tamilsms.ui.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen of a message from the app's team.
 */
public class MessageActivity extends AppCompatActivity {
}
