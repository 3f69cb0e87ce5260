/*
 * Inflates the option dialog layout and fills its title, message and both button labels from
 * extras read once in onCreate. The first button hands the stored "link1" value to the system as a
 * view intent. Both buttons finish the activity.
 */
package com.github.evtevia.Notification.UI;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrezo.TextOnPhoto.R;

/**
 * Dialog-style screen built from the launching intent's extras: a title, a message and two
 * buttons. The first opens the extras' link and closes, the second only closes.
 */
public class Dailoge_Option extends Activity {

    TextView titleView, messageView, button1View, button2View;
    /**
     * The link is read in onCreate and used later by the first button's click.
     */
    String link;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_dialog_option);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_msg);
        button1View = (TextView) findViewById(R.id.tv_btn1);
        button2View = (TextView) findViewById(R.id.tv_btn2);

        // The intent must carry extras, because getExtras returns null when it has none.
        Bundle bundle = getIntent().getExtras();
        titleView.setText(bundle.getString("title"));
        messageView.setText(bundle.getString("msg"));
        button1View.setText(bundle.getString("button1_text"));
        button2View.setText(bundle.getString("button2_text"));
        link = bundle.getString("link1");

        button1View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system pick an app for the link, such as a browser for a
                // web address. Calling finish right after means the dialog is gone when the user
                // comes back.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                finish();
            }
        });

        button2View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
