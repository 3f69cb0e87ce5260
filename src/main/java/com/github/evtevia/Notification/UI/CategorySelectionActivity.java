package com.github.evtevia.Notification.UI;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garrezo.TextOnPhoto.R;

/**
 * Screen that only inflates the category selection layout on top of AppCompatActivity.
 */
public class CategorySelectionActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity_category_selection);

    }


}
