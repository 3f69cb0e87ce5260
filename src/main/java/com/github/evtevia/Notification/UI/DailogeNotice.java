/*
 * Inflates the notice dialog layout and fills its title and message from the "title" and "msg"
 * extras. Its single button ends the activity.
 */
package com.github.evtevia.Notification.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrezo.TextOnPhoto.R;

/**
 * Dialog-style screen showing the notice in the launching intent's extras, with a button that
 * closes it.
 */
public class DailogeNotice extends Activity {

    /**
     * These are looked up once in onCreate, after setContentView, and are null before that.
     */
    TextView titleView, messageView, button1View;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_dialog_notice);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_msg);
        button1View = (TextView) findViewById(R.id.tv_btn1);

        // The launching intent must carry extras, because getExtras returns null without them. A
        // missing key gives null, which a TextView shows as empty text.
        Bundle bundle = getIntent().getExtras();
        titleView.setText(bundle.getString("title"));
        messageView.setText(bundle.getString("msg"));

        button1View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing returns the user to whatever screen was below this dialog.
                finish();
            }
        });
    }
}
