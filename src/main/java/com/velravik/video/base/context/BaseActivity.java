package com.velravik.video.base.context;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the video module's plain screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
