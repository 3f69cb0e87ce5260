package com.github.evtevia.Notification.UI;

import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.ResourceIds;

/**
 * Screen that only inflates the category selection layout on top of BaseActivity.
 */
public class CategorySelectionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.notification_activity_category_selection);

    }


}
