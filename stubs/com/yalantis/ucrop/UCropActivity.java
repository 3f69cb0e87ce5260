package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the uCrop library's crop screen: the picture at the source Uri, framed in the active
 * widget colour, under a bar in the toolbar colour with a white tick. The tick writes the picture to the
 * destination Uri and answers RESULT_OK with it; back answers RESULT_CANCELED.
 */
public class UCropActivity extends Activity {
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        try {
            // A picture that can't be opened closes the screen with no result, so the caller sees
            // RESULT_CANCELED, whereas uCrop answers UCrop.RESULT_ERROR.
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream((Uri) intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)));
        } catch (IOException e) {
            finish();
            return;
        }
        getWindow().setStatusBarColor(intent.getIntExtra(UCrop.Options.STATUS_BAR_COLOR, Color.BLACK));

        TextView tick = new TextView(this);
        tick.setText("\u2713");
        tick.setTextSize(28);
        tick.setPadding(40, 16, 40, 16);
        tick.setTextColor(Color.WHITE);
        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri output = UCrop.getOutput(intent);
                try (OutputStream out = getContentResolver().openOutputStream(output)) {
                    // Writes the whole picture uncropped as JPEG at 90 and answers only the output
                    // Uri, whereas uCrop saves the crop the user made.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        bar.setBackgroundColor(intent.getIntExtra(UCrop.Options.TOOLBAR_COLOR, Color.DKGRAY));
        bar.addView(tick);

        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        image.setAdjustViewBounds(true);
        image.setPadding(6, 6, 6, 6);
        image.setBackgroundColor(intent.getIntExtra(UCrop.Options.WIDGET_COLOR, Color.WHITE));
        FrameLayout area = new FrameLayout(this);
        area.addView(image, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(area, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
    }
}
