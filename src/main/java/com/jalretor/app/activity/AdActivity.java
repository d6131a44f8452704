package com.jalretor.app.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen.
 */
public abstract class AdActivity extends AppCompatActivity {
}
