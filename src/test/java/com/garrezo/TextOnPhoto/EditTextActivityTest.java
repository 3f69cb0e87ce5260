package com.garrezo.TextOnPhoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ColorPickerFragment;
import unnamed.FontPickerFragment;

@RunWith(RobolectricTestRunner.class)
public class EditTextActivityTest {
    static EditTextActivity open(Intent intent) {
        return Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
    }

    // Taps font n (1-based) and colour n (0-based) of the pickers.
    static void pick(EditTextActivity a, int font, int color) {
        ViewGroup fonts = a.findViewById(R.id.font_list);
        fonts.getChildAt(font - 1).performClick();
        assertSame(((TextView) fonts.getChildAt(font - 1)).getTypeface(), EditTextActivity.textView.getTypeface());
        ((ViewGroup) a.getSupportFragmentManager().getFragments().get(1).getView()).getChildAt(color).performClick();
    }

    @Test
    public void typingAndPickingShowInPreviewAndTickReturnsThem() {
        EditTextActivity a = open(new Intent().putExtra("number", 0));
        ((EditText) a.findViewById(R.id.edittext)).setText("Hi");
        assertEquals("Hi", EditTextActivity.textView.getText().toString());
        pick(a, 3, 4);
        assertEquals(3, FontPickerFragment.selectedFontIndex);
        assertEquals(4, ColorPickerFragment.selectedColorIndex);
        assertEquals("#E5A422", ColorPickerFragment.selectedColor);
        assertEquals(0xFFE5A422, EditTextActivity.textView.getCurrentTextColor());
        a.findViewById(R.id.right_btn).performClick();
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Hi", r.getStringExtra("extra_text_sticker_id"));
        assertEquals(3, r.getIntExtra("extra_font_id", 0));
        assertEquals(4, r.getIntExtra("extra_color_id", 0));
        assertEquals(0, r.getIntExtra("number_id", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyTextStaysAndFirstColourReturnsItsCode() {
        EditTextActivity a = open(new Intent().putExtra("number", 0));
        a.findViewById(R.id.right_btn).performClick();
        assertEquals("Please Write Some Text.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.edittext)).setText("Hi");
        pick(a, 1, 0);
        a.findViewById(R.id.right_btn).performClick();
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("#000000", r.getStringExtra("extra_color_code"));
        assertFalse(r.hasExtra("extra_color_id"));
    }

    @Test
    public void editingRestoresTextColourAndTexture() {
        Intent edit = new Intent().putExtra("number", 1).putExtra("textEdit", "Old").putExtra("colorEdit", 0xFF2222E5);
        EditTextActivity a = open(edit);
        assertEquals("Old", ((EditText) a.findViewById(R.id.edittext)).getText().toString());
        assertEquals("Old", EditTextActivity.textView.getText().toString());
        assertEquals(0xFF2222E5, EditTextActivity.textView.getCurrentTextColor());
        MainActivity.textShader = new BitmapShader(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        MainActivity.selectedTextureIndex = 3;
        a = open(edit);
        assertSame(MainActivity.textShader, EditTextActivity.textView.getPaint().getShader());
        MainActivity.textShader = null;
        MainActivity.selectedTextureIndex = 999;
    }
}
