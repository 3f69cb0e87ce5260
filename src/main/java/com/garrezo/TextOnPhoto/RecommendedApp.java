package com.garrezo.TextOnPhoto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * The logo's surprise screen of apps to try, in its plainest form: its title (the manifest's
 * label) and a way back.
 */
public class RecommendedApp extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_activity);
        ((TextView) findViewById(R.id.txt_title)).setText(getTitle());
        findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
