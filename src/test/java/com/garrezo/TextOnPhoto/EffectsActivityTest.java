/*
 * Robolectric tests for the filter screen, opened with a "Value" extra. openWithPicture first puts
 * a shared 300x200 bitmap and a path into the statics of FullImageActivity and MainActivity. The
 * tests cover effect thumbnails, the strength slider and the hold-to-compare view. They also check
 * where done and close lead: back to FullImageActivity with the path, or, for the editor, a result
 * that MainActivity turns into an image sticker.
 */
package com.garrezo.TextOnPhoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.xiaopo.flying.sticker.StickerView;

import java.io.File;

import unnamed.BaseSticker;
import unnamed.ImageSticker;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {
    /**
     * One bitmap instance shared by every test, so assertSame can show that it comes back as the
     * same object.
     */
    static final Bitmap PICTURE = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);

    static EffectsActivity open(String value) {
        return Robolectric.buildActivity(EffectsActivity.class, new Intent().putExtra("Value", value)).setup().get();
    }

    static EffectsActivity openWithPicture(String value) {
        FullImageActivity.imageBitmap = MainActivity.pickedBitmap = PICTURE;
        // Only this string is checked later, as the "path" extra of the intents that follow.
        FullImageActivity.imagePath = "/some/dir/shot.jpg";
        return open(value);
    }

    @Test
    public void showsBorderedThumbnailOnEveryEffect() {
        EffectsActivity a = openWithPicture("1");
        for (int i = 1; i <= 25; i++) {
            // Effect buttons are looked up by name from "e1" to "e25", and each must carry a
            // bitmap background 206 pixels wide.
            View button = a.findViewById(a.getResources().getIdentifier("e" + i, "id", a.getPackageName()));
            assertEquals(206, ((BitmapDrawable) button.getBackground()).getBitmap().getWidth());
        }
    }

    @Test
    public void withoutPictureToastsAndCloses() {
        // With no picked bitmap, the screen shows the selectingerror string and finishes at once.
        MainActivity.pickedBitmap = null;
        EffectsActivity a = open("2");
        assertEquals(a.getString(R.string.selectingerror), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void sliderShowsForAdjustableEffectsAndMovesStrength() {
        EffectsActivity a = openWithPicture("2");
        SeekBar seek = a.findViewById(R.id.seek);
        a.findViewById(R.id.e1).performClick(); // sepia, 0..2
        assertEquals(View.VISIBLE, seek.getVisibility());
        // Progress 50 gives strength 1 and progress 100 gives strength 2, consistent with strength
        // = 2 * progress / 100 over sepia's 0..2 range.
        assertEquals(50, seek.getProgress());
        assertEquals(1f, a.gpuImageView.filter.strength, 0.001);
        seek.setProgress(100);
        assertEquals(2f, a.gpuImageView.filter.strength, 0.001);
        a.findViewById(R.id.e4).performClick(); // grayscale
        // An effect without a strength setting hides the slider completely (GONE, not INVISIBLE).
        assertEquals(View.GONE, seek.getVisibility());
    }

    @Test
    public void compareShowsOriginalWhileHeld() {
        EffectsActivity a = openWithPicture("2");
        View compare = a.findViewById(R.id.compare), original = a.findViewById(R.id.image1);
        // image1 is visible only while compare is held down; on release it becomes INVISIBLE
        // again.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, original.getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.INVISIBLE, original.getVisibility());
    }

    @Test
    public void doneFromSavedPictureWritesFileAndReopensItRoundAfterRound() {
        EffectsActivity a = openWithPicture("1");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                a.getString(R.string.app_name) + "/shot.jpg");
        // Each of the two rounds reopens the effects screen through FullImageActivity's filter
        // button, so done must also work on a screen reached that way.
        for (int round = 0; round < 2; round++) {
            // Deleting the file first means a length above 0 proves that this round wrote it.
            saved.delete();
            a.findViewById(R.id.done).performClick();
            assertTrue(saved.length() > 0);
            assertTrue(a.isFinishing());
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(FullImageActivity.class.getName(), next.getComponent().getClassName());
            // After done, FullImageActivity receives "activity" "2" with the original path,
            // whereas close sends "1".
            assertEquals("2", next.getStringExtra("activity"));
            assertEquals("/some/dir/shot.jpg", next.getStringExtra("path"));
            FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, next).setup().get();
            full.findViewById(R.id.filter).performClick();
            a = Robolectric.buildActivity(EffectsActivity.class, shadowOf(full).getNextStartedActivity()).setup().get();
        }
    }

    @Test
    public void closeFromSavedPictureReopensItsPath() {
        EffectsActivity a = openWithPicture("1");
        a.findViewById(R.id.close_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/some/dir/shot.jpg", next.getStringExtra("path"));
        assertEquals("1", next.getStringExtra("activity"));
    }

    @Test
    public void doneForEditorReturnsPictureThatBecomesImageSticker() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("click", 3)).setup().get();
        // Set before opening, together with Value "2", for the editor path.
        MainActivity.pendingAction = 3;
        EffectsActivity a = openWithPicture("2");
        // Cleared so that the assertSame below proves done put the picture back into the static.
        MainActivity.pickedBitmap = null;
        a.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertSame(PICTURE, MainActivity.pickedBitmap);
        // The result is handed to MainActivity by hand for request 108. The new current sticker is
        // an ImageSticker 300 wide, the picture's own width.
        main.onActivityResult(108, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        BaseSticker sticker = ((StickerView) main.findViewById(R.id.sticker_view)).getCurrentSticker();
        assertTrue(sticker instanceof ImageSticker);
        assertEquals(300, sticker.getWidth());
    }
}
