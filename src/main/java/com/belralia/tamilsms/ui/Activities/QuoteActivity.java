package com.belralia.tamilsms.ui.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen of a quote status.
 */
public class QuoteActivity extends AppCompatActivity {
}
