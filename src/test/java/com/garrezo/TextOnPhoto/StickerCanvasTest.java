/*
 * Tests the StickerView in MainActivity, which is opened with the extra "click" set to 3. Touches
 * are built as synthetic MotionEvents sent straight to the view. getCorners returns x,y pairs, and
 * the first and fourth points are treated as opposite corners of the sticker's box. Corner taps
 * exercise scaling, flipping, copying and deleting. Other tests check that a double tap opens the
 * text editor, that brush mode paints instead of moving stickers, and that saved files leave out
 * the on-screen icons.
 */
package com.garrezo.TextOnPhoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import unnamed.BaseSticker;
import unnamed.ImageSticker;
import unnamed.StyledTextSticker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCanvasTest {
    private MainActivity a;
    private StickerView sv;
    /**
     * Event clock that goes up by 100 ms per event, so every event is later than the one before
     * it. All events share a downTime of 0.
     */
    private long time;

    @Before
    public void launch() {
        a = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("click", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        sv = a.findViewById(R.id.sticker_view);
    }

    private void touch(int action, float x, float y) {
        time += 100;
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        sv.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A single MOVE jumps straight to the target. Passing the same start and end point makes it a
     * tap.
     */
    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Corner n is at p[2n] and p[2n+1]. The tap lands exactly on the corner, where the sticker
     * view places its icons.
     */
    private void tapCorner(int corner) {
        float[] p = sv.getCurrentSticker().getCorners();
        drag(p[2 * corner], p[2 * corner + 1], p[2 * corner], p[2 * corner + 1]);
    }

    private float[] center() {
        float[] p = sv.getCurrentSticker().getCorners();
        // The midpoint of the diagonal from the first to the fourth corner. For example, (100,50)
        // and (300,150) give (200,100).
        return new float[]{(p[0] + p[6]) / 2, (p[1] + p[7]) / 2};
    }

    /**
     * Opens the sticker dialog, idles so its RecyclerView is laid out, and taps the first item.
     * The newly added sticker becomes the current one.
     */
    private BaseSticker addLove() {
        a.testLove(null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.stickers_recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return sv.getCurrentSticker();
    }

    /**
     * Always uses the sticker view's size, even when a different view is drawn.
     */
    private Bitmap shot(View v) {
        Bitmap b = Bitmap.createBitmap(sv.getWidth(), sv.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void addedStickerIsCurrentAndCountedAndPressSelectsTheOneUnderTheFinger() {
        BaseSticker love = addLove();
        assertTrue(love instanceof ImageSticker);
        assertEquals(1, sv.getStickerCount());
        a.addTextSticker("Hi");
        BaseSticker text = sv.getCurrentSticker();
        assertTrue(text instanceof StyledTextSticker);
        assertEquals(2, sv.getStickerCount());
        float[] c = center();
        // A new sticker starts centered in the view, within 1 pixel.
        assertArrayEquals(new float[]{sv.getWidth() / 2f, sv.getHeight() / 2f}, c, 1);
        drag(c[0], c[1], c[0], c[1] + 100);
        assertEquals(c[1] + 100, center()[1], 1);
        // The text was dragged 100 pixels down, so a press at the old center lands on the love
        // sticker underneath and selects it. A press at the new spot selects the text again.
        drag(c[0], c[1], c[0], c[1]);
        assertSame(love, sv.getCurrentSticker());
        drag(c[0], c[1] + 100, c[0], c[1] + 100);
        assertSame(text, sv.getCurrentSticker());
    }

    @Test
    public void iconsScaleFlipCopyAndDelete() {
        a.addTextSticker("Fg");
        BaseSticker text = sv.getCurrentSticker();
        float[] p = text.getCorners(), c = center();
        // Drags the fourth corner out to 1.5 times its distance from the center. With the center
        // at (200,100) and the corner at (260,120), the target is (290,130), and the sticker's
        // width should grow 1.5 times.
        drag(p[6], p[7], c[0] + 1.5f * (p[6] - c[0]), c[1] + 1.5f * (p[7] - c[1]));
        assertEquals(1.5f * (p[6] - p[0]), text.getCorners()[6] - text.getCorners()[0], 1);

        Bitmap before = Bitmap.createBitmap(sv.getWidth(), sv.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(before));
        tapCorner(2);
        Bitmap after = Bitmap.createBitmap(sv.getWidth(), sv.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(after));
        int ink = 0, mirrored = 0, same = 0;
        for (int x = 0; x < before.getWidth(); x++) {
            // Mirror column about the center: m = 2c - x - 1. For c = 200, x = 150 maps to 249.
            int m = Math.round(2 * c[0] - x - 1);
            for (int y = 0; y < before.getHeight(); y++) {
                // Only pixels that were at least half opaque before are counted, and only when
                // their mirror column lies inside the bitmap.
                if (Color.alpha(before.getPixel(x, y)) < 128 || m < 0 || m >= after.getWidth()) continue;
                ink++;
                if (Color.alpha(after.getPixel(m, y)) >= 128) mirrored++;
                if (Color.alpha(after.getPixel(x, y)) >= 128) same++;
            }
        }
        // More than 95% of the ink reappears mirrored while under 80% stays in place, which shows
        // a horizontal flip. "Fg" is not mirror-symmetric, so the two checks can be told apart.
        assertTrue(mirrored > ink * 0.95 && same < ink * 0.8);

        // Corner 1 adds a second sticker with the same text and makes it current. Corner 0 then
        // removes the current sticker and leaves none selected.
        tapCorner(1);
        assertEquals(2, sv.getStickerCount());
        assertNotSame(text, sv.getCurrentSticker());
        assertEquals("Fg", ((StyledTextSticker) sv.getCurrentSticker()).getText());
        tapCorner(0);
        assertEquals(1, sv.getStickerCount());
        assertNull(sv.getCurrentSticker());
    }

    @Test
    public void doubleTapOnTextStickerOpensTheEditor() {
        a.addTextSticker("Hi");
        float[] c = center();
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
        // A single tap must not open the editor. Only the second tap, 100 ms after the first,
        // starts it with request code 111 and the text in "textEdit".
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(111, r.requestCode);
        assertEquals(EditTextActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals("Hi", r.intent.getStringExtra("textEdit"));
    }

    @Test
    public void lockedCanvasLetsTheDragStampTheBrush() {
        addLove();
        float[] p = sv.getCurrentSticker().getCorners(), c = center();
        // Enters brush mode and picks the first brush. The brush page starts blank.
        a.testMagicBrush(null);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) a.findViewById(R.id.list_back)).findViewHolderForAdapterPosition(0).itemView.performClick();
        View page = a.findViewById(R.id.page_brush);
        assertEquals(0, ink(shot(page)));
        drag(c[0], c[1], c[0] + 30, c[1]);
        // With a tolerance of 0 the sticker must not move at all, while the brush page gains ink:
        // the drag paints instead of moving the sticker.
        assertArrayEquals(p, sv.getCurrentSticker().getCorners(), 0);
        assertTrue(ink(shot(page)) > 0);
    }

    private Bitmap decode(File f) throws Exception {
        byte[] bytes = Files.readAllBytes(f.toPath());
        // decodeByteArray returns null for bytes that are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Counts pixels with any alpha at all, so even faint strokes count as ink.
     */
    private int ink(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (Color.alpha(b.getPixel(x, y)) > 0) n++;
        return n;
    }

    @Test
    public void savedPictureShowsTheStickersWithoutIcons() throws Exception {
        File empty = new File(a.getCacheDir(), "empty.png"), full = new File(a.getCacheDir(), "full.png");
        // A save made before any sticker is added serves as the baseline.
        sv.save(empty);
        addLove();
        float[] p = sv.getCurrentSticker().getCorners();
        sv.save(full);
        Bitmap b0 = decode(empty), b1 = decode(full);
        int changed = 0;
        for (int x = (int) p[0]; x < p[6]; x++)
            for (int y = (int) p[1]; y < p[7]; y++)
                if (b0.getPixel(x, y) != b1.getPixel(x, y)) changed++;
        // More than a quarter of the sticker's box must differ from the baseline. For a 200 by 100
        // box, that is more than 5000 pixels.
        assertTrue(changed > (p[6] - p[0]) * (p[7] - p[1]) / 4);
        // A point 4 pixels up and left of the first corner, outside the sticker. There the saved
        // file matches the baseline while the live drawing does not, so what is drawn around the
        // sticker on screen is left out of the saved file.
        int ix = (int) p[0] - 4, iy = (int) p[1] - 4;
        assertEquals(b0.getPixel(ix, iy), b1.getPixel(ix, iy));
        assertNotEquals(shot(sv).getPixel(ix, iy), b1.getPixel(ix, iy));
    }
}
