/*
 * Robolectric tests for the text editor screen and its round trip with the main editor. Static
 * helpers open the editor from an intent and type text. pick taps a font and a colour, and the
 * tests then tick. The tests read the result extras, the static preview view and the picker
 * selections. edit feeds that result back to MainActivity for request 111 and returns the sticker
 * left current, so the last two tests check a sticker that is added or updated.
 */
package com.garrezo.TextOnPhoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.xiaopo.flying.sticker.StickerView;

import unnamed.BaseSticker;
import unnamed.ColorPickerFragment;
import unnamed.FontPickerFragment;
import unnamed.StyledTextSticker;

@RunWith(RobolectricTestRunner.class)
public class EditTextActivityTest {
    static EditTextActivity open(Intent intent) {
        // setup() runs create, start and resume, so the views and picker fragments exist before
        // any click.
        return Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
    }

    // Taps font n (1-based) and colour n (0-based) of the pickers.
    static void pick(EditTextActivity a, int font, int color) {
        ViewGroup fonts = a.findViewById(R.id.font_list);
        // getChildAt(font - 1) makes the font argument 1-based.
        fonts.getChildAt(font - 1).performClick();
        // The check is for the same Typeface instance, not just matching metrics. The next line
        // taps a child of the second fragment in the manager's list, whose children are the colour
        // swatches in order.
        assertSame(((TextView) fonts.getChildAt(font - 1)).getTypeface(), EditTextActivity.textView.getTypeface());
        ((ViewGroup) a.getSupportFragmentManager().getFragments().get(1).getView()).getChildAt(color).performClick();
    }

    @Test
    public void typingAndPickingShowInPreviewAndTickReturnsThem() {
        // No textEdit or colorEdit extras are passed, so the editor starts empty.
        EditTextActivity a = open(new Intent().putExtra("number", 0));
        ((EditText) a.findViewById(R.id.edittext)).setText("Hi");
        // The preview follows the edit field as soon as the text is set, before any tick.
        assertEquals("Hi", EditTextActivity.textView.getText().toString());
        pick(a, 3, 4);
        assertEquals(3, FontPickerFragment.selectedFontIndex);
        assertEquals(4, ColorPickerFragment.selectedColorIndex);
        // Colour index 4 maps to "#E5A422", and the preview shows that colour with full alpha as
        // 0xFFE5A422.
        assertEquals("#E5A422", ColorPickerFragment.selectedColor);
        assertEquals(0xFFE5A422, EditTextActivity.textView.getCurrentTextColor());
        a.findViewById(R.id.right_btn).performClick();
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result carries the text, the 1-based font, the 0-based colour, and the incoming
        // "number" echoed back as number_id.
        assertEquals("Hi", r.getStringExtra("extra_text_sticker_id"));
        assertEquals(3, r.getIntExtra("extra_font_id", 0));
        assertEquals(4, r.getIntExtra("extra_color_id", 0));
        assertEquals(0, r.getIntExtra("number_id", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyTextStaysAndFirstColourReturnsItsCode() {
        EditTextActivity a = open(new Intent().putExtra("number", 0));
        // Ticking with nothing typed shows a toast and leaves the editor open.
        a.findViewById(R.id.right_btn).performClick();
        assertEquals("Please Write Some Text.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.edittext)).setText("Hi");
        pick(a, 1, 0);
        a.findViewById(R.id.right_btn).performClick();
        Intent r = shadowOf(a).getResultIntent();
        // Colour 0 is returned as a code under extra_color_code with no extra_color_id, unlike
        // colour 4 in the previous test.
        assertEquals("#000000", r.getStringExtra("extra_color_code"));
        assertFalse(r.hasExtra("extra_color_id"));
    }

    @Test
    public void editingRestoresTextColourAndTexture() {
        // number 1, together with textEdit and colorEdit, reopens existing text, and both the
        // field and the preview start from these extras.
        Intent edit = new Intent().putExtra("number", 1).putExtra("textEdit", "Old").putExtra("colorEdit", 0xFF2222E5);
        EditTextActivity a = open(edit);
        assertEquals("Old", ((EditText) a.findViewById(R.id.edittext)).getText().toString());
        assertEquals("Old", EditTextActivity.textView.getText().toString());
        assertEquals(0xFF2222E5, EditTextActivity.textView.getCurrentTextColor());
        // Texture state lives in MainActivity statics. With a shader and an index set, reopening
        // the editor puts that very shader on the preview's paint.
        MainActivity.textShader = new BitmapShader(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        MainActivity.selectedTextureIndex = 3;
        a = open(edit);
        assertSame(MainActivity.textShader, EditTextActivity.textView.getPaint().getShader());
        // Restores the statics so they cannot leak into other tests that run in the same JVM.
        MainActivity.textShader = null;
        MainActivity.selectedTextureIndex = 999;
    }

    // Runs the editor for MainActivity's request: types, picks, ticks and hands the result back.
    static StyledTextSticker edit(MainActivity main, String text, int font, int color) {
        // MainActivity asked for the editor with code 111, and its intent becomes the editor's
        // launch intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(111, request.requestCode);
        EditTextActivity a = open(request.intent);
        ((EditText) a.findViewById(R.id.edittext)).setText(text);
        pick(a, font, color);
        a.findViewById(R.id.right_btn).performClick();
        // Delivers the editor's result to MainActivity as the answer to that same request.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        return (StyledTextSticker) ((StickerView) main.findViewById(R.id.sticker_view)).getCurrentSticker();
    }

    static MainActivity main() {
        // "click" 3 is the extra that HomeActivityTest shows the text-art button sending.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("click", 3)).setup().get();
    }

    @Test
    public void addTextResultAddsStickerInPickedFontAndColour() {
        MainActivity main = main();
        main.findViewById(R.id.add_text).performClick();
        StyledTextSticker s = edit(main, "Hi", 3, 4);
        assertEquals("Hi", s.getText());
        // Font 3 corresponds to the asset font3.ttf.
        assertEquals(Typeface.createFromAsset(main.getAssets(), "font3.ttf"), s.getTypeface());
        assertEquals(0xFFE5A422, s.getTextColor());
    }

    @Test
    public void editResultUpdatesTheDoubleTappedSticker() {
        MainActivity main = main();
        // A sticker is added directly, then a double tap on its centre opens the editor for that
        // sticker.
        main.addTextSticker("Old");
        StickerView view = main.findViewById(R.id.sticker_view);
        BaseSticker old = view.getCurrentSticker();
        float[] p = old.getCorners();
        for (int t = 0; t < 400; t += 100) // two taps: down, up, down, up
            view.dispatchTouchEvent(MotionEvent.obtain(0, t, t % 200 == 0 ? 0 : 1, (p[0] + p[6]) / 2, (p[1] + p[7]) / 2, 0));
        StyledTextSticker s = edit(main, "New", 2, 7);
        // The edit works in place: the returned sticker is the old object and the count stays at
        // 1.
        assertSame(old, s);
        assertEquals(1, view.getStickerCount());
        assertEquals("New", s.getText());
        assertEquals(0xFF63E522, s.getTextColor());
    }
}
