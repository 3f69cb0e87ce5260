/*
 * Shows a notification dialog whose title, button labels and colors come from the launching
 * intent's extras, and sends the text typed into its edit field to the server. onCreate binds the
 * views, copies the extras into fields, applies colors through Color.parseColor and then calls
 * updateVisibility to hide empty parts. Button 1 reads a token from the "GCM" preferences and
 * calls updateField with the field name taken from "user_field"; the activity finishes once the
 * request returns or fails. Button 2 closes the dialog at once.
 */
package com.github.evtevia.Notification.UI;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrezo.TextOnPhoto.R;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DeviceHelper;
import unnamed.JsonResponseListener;
import unnamed.NetworkClient;
import unnamed.NetworkError;
import unnamed.RequestPriority;
import unnamed.ServerApi;

public class Dailoge_Text extends Activity {

    TextView titleView, button1View, button2View;
    /**
     * Every color field holds a string that Color.parseColor must accept, such as "#RRGGBB", since
     * each is parsed in onCreate.
     */
    String button2Color, title, button1Text, button2Text, type, message, button1TextColor,
            titleTextColor, button2TextColor, backgroundColor, button1Color, titleBackgroundColor,
            showSeparator, userField;
    LinearLayout buttonBackground, separatorLine;
    RelativeLayout navigationLayout;
    EditText nameEditText;

    // Sends the entered value for the given field to the server; the dialog closes either way.
    private void updateField(String token, final String key, final String value) {

        // The "" + prefix turns a null key or value into the text "null" instead of throwing, so
        // the request is still built.
        NetworkClient.post(ServerApi.buildUrl("/updatefield"))
                .addBodyParameter(AppConstants.PARAM_FIELD, "" + key)
                .addBodyParameter(AppConstants.PARAM_VALUE, "" + value)
                .addBodyParameter(AppConstants.PARAM_APP_KEY, "" + AppConstants.APP_KEY)
                .addBodyParameter(AppConstants.PARAM_DEVICE_ID, "" + DeviceHelper.getDeviceId(this))
                .addHeader(AppConstants.HEADER_TOKEN, token)
                .setPriority(RequestPriority.MEDIUM)
                .build()
                .getAsJsonObject(new JsonResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                       // Both callbacks only finish the activity, so the dialog closes whether or
                       // not the server accepted the value, and the response body is never read.
                       finish();
                    }

                    @Override
                    public void onError(NetworkError error) {
                       finish();
                    }
                });
    }


    /**
     * Reads the fields set in onCreate, so it must run after the extras are copied; a button or
     * the title is hidden only when its text is exactly empty.
     */
    public void updateVisibility() {

        if (button1Text.equals("")) {
            button1View.setVisibility(View.GONE);

        }
        if (button2Text.equals("")) {
            button2View.setVisibility(View.GONE);
        }


        if (title.equals("")) {
            titleView.setVisibility(View.GONE);
        }


        // Only the exact string "1" shows the separator; "0", "true" or any other value hides it.
        if (showSeparator.equals("1")) {
            separatorLine.setVisibility(View.VISIBLE);
        } else {
            separatorLine.setVisibility(View.GONE);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_gcm_dialog_text);
        titleView = (TextView) findViewById(R.id.tv_title);
        button1View = (TextView) findViewById(R.id.tv_btn1);
        button2View = (TextView) findViewById(R.id.tv_btn2);
        buttonBackground = (LinearLayout) findViewById(R.id.btn_bg);

        separatorLine = (LinearLayout) findViewById(R.id.line);
        navigationLayout = (RelativeLayout) findViewById(R.id.navigationItem);
        nameEditText = (EditText) findViewById(R.id.e_name);

        // Each extra key maps onto one field; the values are kept as plain strings and only turned
        // into colors below.
        Bundle bundle = getIntent().getExtras();
        titleTextColor = bundle.getString("title_text_color");
        button1Color = bundle.getString("button1_color");
        button1TextColor = bundle.getString("button1_text_color");
        button2TextColor = bundle.getString("button2_text_color");
        button2Color = bundle.getString("button2_color");
        button1Text = bundle.getString("button1_text");
        button2Text = bundle.getString("button2_text");
        message = bundle.getString("msg");
        type = bundle.getString("type");
        title = bundle.getString("title");
        backgroundColor = bundle.getString("bgcolor");
        title = bundle.getString("title");
        showSeparator = bundle.getString("btn_seprator");
        titleBackgroundColor = bundle.getString("title_bgcolor");
        userField = bundle.getString("user_field");

        button1View.setText(button1Text);
        button2View.setText(button2Text);
        titleView.setText(title);
        // Typed text is always black, whatever colors the extras carry.
        nameEditText.setTextColor(Color.parseColor("#000000"));


        // When the dialog background and title background are equal, e.g. both "#FFFFFF", the
        // field's background drawable is tinted with the title text color instead of the title
        // background color.
        if (backgroundColor.equals(titleBackgroundColor)) {
            nameEditText.getBackground().setColorFilter(Color.parseColor(titleTextColor), PorterDuff.Mode.SRC_ATOP);
        } else {
            nameEditText.getBackground().setColorFilter(Color.parseColor(titleBackgroundColor), PorterDuff.Mode.SRC_ATOP);
        }

        titleView.setTextColor(Color.parseColor(titleTextColor));

        button1View.setTextColor(Color.parseColor(button1TextColor));
        button2View.setTextColor(Color.parseColor( button2TextColor));

        titleView.setBackgroundColor(Color.parseColor(titleBackgroundColor));
        button1View.setBackgroundColor(Color.parseColor(button1Color));
        button2View.setBackgroundColor(Color.parseColor(button2Color));
        navigationLayout.setBackgroundColor(Color.parseColor(backgroundColor));


        // Runs after texts and colors are applied, so hiding acts on fully set-up views.
        updateVisibility();

        button2View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes without sending anything to the server.
                finish();
            }
        });

        button1View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The token is read at click time from the private "GCM" preferences; when none is
                // stored, an empty string is sent as the header.
                SharedPreferences pref = getSharedPreferences("GCM", MODE_PRIVATE);
                String token = pref.getString(AppConstants.PREF_TOKEN, "");
                // The value is sent as typed, including empty input; the dialog stays open until
                // updateField's callback finishes it.
                updateField(token,userField,nameEditText.getText().toString());
            }
        });
    }


}
