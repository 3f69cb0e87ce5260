package com.github.evtevia.Notification.Push;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that hear of new notices.
 */
public class FCMActivity extends AppCompatActivity {
    /** Broadcast when a new "News" notice has been stored. */
    public static final String ACTION_NEWS_UPDATED = "com.github.evtevia.Notification.NEWS_UPDATED";
}
