/*
 * Lets the user type a text sticker and pick its font and color, with a live preview, then returns
 * the choices to the caller as an activity result. onCreate reads the launch extras, fills in the
 * editor when an existing sticker is being edited, forces the keyboard open and builds a two-tab
 * pager of font and color pickers. A text watcher copies each edit into the preview TextView, and
 * the confirm button reads the text back from that preview. Picker choices come from static fields
 * of the picker fragments, which are reset once a result is returned.
 */
package com.garrezo.TextOnPhoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrezo.TextOnPhoto.view.CustomTabLayout;

import unnamed.ColorPickerFragment;
import unnamed.FontPickerFragment;
import unnamed.TabPagerAdapter;

public class EditTextActivity extends AppCompatActivity {

    /**
     * These are public static, so code outside this instance can reach the pager, preview and
     * current color; each onCreate overwrites them with the newest instance's values.
     */
    public static ViewPager viewPager;
    public static TextView textView;
    public static int color;
    private CustomTabLayout tabLayout;
    private EditText editText;
    private ImageView rightButton;
    private String text;
    /**
     * Copies each change of the edit field into the preview, which is where the confirm button
     * takes the returned text from.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            textView.setText(charSequence);

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edittext_activity);

        Intent intent = getIntent();

        // The value 1 selects edit mode below; whatever arrives is passed back unchanged as
        // number_id.
        final int number = intent.getExtras().getInt("number");
        // This is the default preview color. In edit mode colorEdit replaces it below, but the
        // preview switches to that color only when the sticker text is non-empty and no texture
        // applies.
        color = getResources().getColor(R.color.color3);
        textView = (TextView) findViewById(R.id.textview);
        editText = (EditText) findViewById(R.id.edittext);
        rightButton = (ImageView) findViewById(R.id.right_btn);
        textView.setTextColor(color);
        textView.setTypeface(MainActivity.font);

        if (number == 1) {
            text = intent.getExtras().getString("textEdit");
            color = intent.getExtras().getInt("colorEdit");
            if (text != null && !text.isEmpty()) {
                editText.setText(text);
                textView.setText(text);
                // Index 999 or a null shader means no texture is selected, so the plain color is
                // used. Otherwise the shared shader's local matrix is set to a 0.3 scale, which
                // shrinks the texture pattern on the preview glyphs and on anything else drawing
                // with that same shader.
                if (MainActivity.selectedTextureIndex == 999 || MainActivity.textShader == null) {
                    textView.setTextColor(color);
                } else {
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.3F, 0.3F);
                    MainActivity.textShader.setLocalMatrix(matrix);
                    textView.getPaint().setShader(MainActivity.textShader);
                }
            }
        }
        // SHOW_FORCED opens the soft keyboard as soon as the screen is created.
        InputMethodManager imgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = textView.getText().toString();
                String colorCode = String.valueOf(textView.getTextColors());
                // Empty text gets a toast and the screen stays open. Otherwise the result carries
                // the text, font index and number, plus the raw color value when color index 0 is
                // selected, or the color index in any other case.
                if (!text.isEmpty()) {
                    InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("extra_text_sticker_id", text);
                    returnIntent.putExtra("extra_font_id", FontPickerFragment.selectedFontIndex);
                    returnIntent.putExtra("number_id", number);
                    if (ColorPickerFragment.selectedColorIndex == 0) {
                        returnIntent.putExtra("extra_color_code", ColorPickerFragment.selectedColor);
                    } else {
                        returnIntent.putExtra("extra_color_id", ColorPickerFragment.selectedColorIndex);
                    }
                    setResult(RESULT_OK, returnIntent);
                    // Resets the shared picker selections to font 1 and color 0, so the next
                    // launch starts from these values.
                    FontPickerFragment.selectedFontIndex = 1;
                    ColorPickerFragment.selectedColorIndex = 0;
                    finish();
                } else {
                    Toast.makeText(EditTextActivity.this, "Please Write Some Text.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        editText.addTextChangedListener(textWatcher);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Fragments are added font first and color second, which is why tab 0 gets the font icon
        // and tab 1 the color icon. Tabs exist only after setupWithViewPager, so the icon calls
        // must follow it.
        TabPagerAdapter adapter = new TabPagerAdapter(this);
        adapter.addFragment(new FontPickerFragment(), "");
        adapter.addFragment(new ColorPickerFragment(), "");
        viewPager.setAdapter(adapter);
        tabLayout = (CustomTabLayout) findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_font_text_t);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_color_dot);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


}
