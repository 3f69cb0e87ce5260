/*
 * Robolectric tests, with native graphics, for the main editor screen. It is opened with "click" 3
 * and an optional "Text" that starts it with a text sticker. Helpers run the paused main looper
 * after every click, tap recycler rows, search the view tree by text, and answer the picker (100)
 * and crop (69) requests with a real file. The tests cover the tutorial, the background, brush,
 * sticker and texture lists, saving, the logo surprises, back press, the camera result and the
 * tool-tap counter.
 */
package com.garrezo.TextOnPhoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaopo.flying.sticker.StickerView;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.*;

import unnamed.ImageSticker;
import unnamed.StyledTextSticker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity launch(String text) {
        Intent intent = new Intent().putExtra("click", 3).putExtra("Text", text);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // idle(0) runs every task already due, so setup posted during launch has finished before
        // any assertion.
        idle(0);
        return a;
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then; the tutorial and
        // the list taps depend on this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    private static View find(View v, CharSequence text) {
        // A depth-first search for a TextView whose text equals the given string. It returns the
        // first match in child order, or null if there is none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static int resId(View v) {
        // Compares backgrounds by the drawable resource id they were created from rather than by
        // their pixels.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static void tap(RecyclerView list, int position) {
        // The 100 ms lets the list lay out its rows; a row that is not laid out gives a null
        // holder.
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Answers the picker (100) with a real 40x30 picture, then the crop screen (69) with its tick or back. */
    private void pickAndCrop(MainActivity a, boolean tick) throws Exception {
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, picker.requestCode);
        File file = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40x30 PNG, so the crop screen has a decodable picture; its size is checked
            // later on the result.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker answers with the file's Uri as data.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        // The crop intent runs in a real UCropActivity. The tick is found by its check-mark text,
        // while back cancels.
        UCropActivity c = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        if (tick) find(c.getWindow().getDecorView(), "\u2713").performClick();
        else c.onBackPressed();
        assertTrue(c.isFinishing());
        // Whatever code and data the crop screen set are passed on to MainActivity for the crop
        // request.
        shadowOf(a).receiveResult(crop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        idle(0);
    }

    @Test
    public void opensWithBackgroundSaveLogoAndTutorialOnce() {
        MainActivity a = launch(null);
        // The default background is the drawable resource big6.
        assertEquals(R.drawable.big6, resId(a.findViewById(R.id.background_img)));
        assertNotNull(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_save));
        assertNotNull(a.findViewById(R.id.img_logo).getAnimation());
        View decor = a.getWindow().getDecorView();
        // Nothing shows at first. After idle(1000) each "GOT IT" step is dismissed in turn, and
        // the loop records the title from the first child of its parent.
        assertNull(find(decor, "GOT IT"));
        List<String> titles = new ArrayList<>();
        for (idle(1000); find(decor, "GOT IT") != null; idle(0)) {
            View dismiss = find(decor, "GOT IT");
            titles.add(((TextView) ((ViewGroup) dismiss.getParent()).getChildAt(0)).getText().toString());
            dismiss.performClick();
        }
        assertEquals(Arrays.asList("Background", "Add Photo", "Add Text", "Texture", "Sticker", "Brush", "Surprise"), titles);
        // A second launch shows no step even after 3 seconds, so the tutorial appears only once
        // across launches.
        MainActivity again = launch(null);
        idle(3000);
        assertNull(find(again.getWindow().getDecorView(), "GOT IT"));
    }

    @Test
    public void backgroundListTogglesSetsTileAndCropsPickedPicture() throws Exception {
        MainActivity a = launch(null);
        RecyclerView list = a.findViewById(R.id.list_back);
        ImageView background = a.findViewById(R.id.background_img);
        click(a, R.id.background);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list has 34 rows; a second tap on the tool hides it and a third shows it again.
        assertEquals(34, list.getAdapter().getItemCount());
        click(a, R.id.background);
        assertEquals(View.GONE, list.getVisibility());
        click(a, R.id.background);
        tap(list, 2);
        // Row 2 sets the background to the drawable resource big2.
        assertEquals(R.drawable.big2, resId(background));

        tap(list, 0);
        // Row 0 picks a picture: without permission it asks with code 110, and once granted it
        // starts the picker.
        assertEquals(110, shadowOf(a).getLastRequestedPermission().requestCode);
        grant();
        tap(list, 0);
        pickAndCrop(a, true);
        // With the tick, the background takes the cropped 40x30 picture and pendingAction becomes
        // 1.
        assertEquals(40, background.getDrawable().getIntrinsicWidth());
        assertEquals(30, background.getDrawable().getIntrinsicHeight());
        assertEquals(1, MainActivity.pendingAction);
    }

    @Test
    public void cropBackKeepsBackgroundAndPickerCancelToasts() throws Exception {
        grant();
        MainActivity a = launch(null);
        click(a, R.id.background);
        tap(a.findViewById(R.id.list_back), 0);
        pickAndCrop(a, false);
        // Backing out of the crop leaves no background drawable and sets pendingAction to 2.
        assertNull(((ImageView) a.findViewById(R.id.background_img)).getDrawable());
        assertEquals(2, MainActivity.pendingAction);
        tap(a.findViewById(R.id.list_back), 0);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Cancelling the picker shows a toast and starts no crop.
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void brushListSetsPenModeAndDraggingStamps() {
        MainActivity a = launch(null);
        RecyclerView list = a.findViewById(R.id.list_back);
        click(a, R.id.brush);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The brush list has 12 rows; row 3 picks a pen, and the drag then stamps at (20, 20) of
        // the canvas.
        assertEquals(12, list.getAdapter().getItemCount());
        tap(list, 3);
        View canvas = a.findViewById(R.id.sticker_view), page = a.findViewById(R.id.page_brush);
        drag(canvas, 20, 20);
        // Closing the brush list and opening stickers comes before the second drag.
        click(a, R.id.brush);
        assertEquals(View.GONE, list.getVisibility());
        click(a, R.id.sticker);
        drag(canvas, 150, 20);
        Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(drawn));
        assertNotEquals(0, drawn.getPixel(108, 70)); // the stamp at (20, 20), 100 wide
        assertEquals(0, drawn.getPixel(118, 70));
        assertEquals(0, drawn.getPixel(200, 70)); // none at (150, 20), pen mode off
    }

    /** Drags on the screen, ending at (x, y) of view v. */
    private static void drag(View v, float x, float y) {
        int[] at = new int[2];
        // Window coordinates, because the events are dispatched to the activity rather than to the
        // view.
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            ((Activity) v.getContext()).dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + x + 15 * (1 - action), at[1] + y, 0));
    }

    @Test
    public void saveAsksPermissionThenRefusesBlankImage() {
        MainActivity a = launch(null);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.item_save, 0);
        // Without permission, save asks with code 110.
        assertEquals(110, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a).clearNextStartedActivities();
        grant();
        toolbar.getMenu().performIdentifierAction(R.id.item_save, 0);
        // With permission but nothing added to the canvas, save refuses with a toast and starts
        // nothing.
        assertEquals("Can't save blank image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void logoOpensEachSurprise() throws Exception {
        MainActivity a = launch(null);
        Set<String> seen = new HashSet<>();
        // The outcome varies from click to click, so the logo is clicked up to 300 times until all
        // five outcomes are seen.
        for (int i = 0; i < 300 && seen.size() < 5; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            click(a, R.id.img_logo);
            Intent started = shadowOf(a).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (started != null) {
                // A started screen is built from its intent, identified by its title, then closed
                // with its back view.
                Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                        started.getComponent().getClassName()), started).setup().get();
                seen.add(((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
                click(screen, R.id.txt_back);
                assertTrue(screen.isFinishing());
            } else if (dialog != before) {
                // The first new dialog is answered with Later. Any later one is answered with Rate
                // Now, which opens a share whose text ends with the store path.
                boolean later = seen.add("Later");
                dialog.findViewById(later ? R.id.txtLater : R.id.txtRateNow).performClick();
                assertFalse(dialog.isShowing());
                if (!later) {
                    Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("store/apps/details?id=com.garrezo.TextOnPhoto"));
                    seen.add("Share");
                }
            } else {
                // A click that starts no screen and opens no new dialog counts as "nothing".
                seen.add("nothing");
            }
        }
        // The set must equal exactly these five outcomes, so no other outcome may occur.
        assertEquals(new HashSet<>(Arrays.asList("Recommended Apps", "New Offers", "nothing", "Later", "Share")), seen);
    }

    @Test
    public void backAsksWithStickersElseCloses() {
        MainActivity a = launch("Hi");
        // With a text sticker on the canvas, back shows the exit dialog, and cancel keeps the
        // screen open; with no stickers, back closes it.
        a.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(a.isFinishing());
        exit.findViewById(R.id.txt_exit_cancel).performClick();
        assertFalse(exit.isShowing());
        a = launch(null);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void stickerBarOpensSetDialogWhoseTapAddsStickerAndCloses() {
        MainActivity a = launch(null);
        View bar = a.findViewById(R.id.horizontalScrollView1);
        click(a, R.id.sticker);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The sticker tool toggles a horizontal bar of sets, and "Bubble" opens a dialog of 31
        // stickers in 3 columns.
        find(bar, "Bubble").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView grid = dialog.findViewById(R.id.stickers_recycler_view);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(31, grid.getAdapter().getItemCount());
        // Tapping one sticker adds it as an ImageSticker and closes the dialog.
        tap(grid, 4);
        assertFalse(dialog.isShowing());
        StickerView canvas = a.findViewById(R.id.sticker_view);
        assertEquals(1, canvas.getStickerCount());
        assertTrue(canvas.getCurrentSticker() instanceof ImageSticker);
        click(a, R.id.sticker);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void textureListNeedsTextAndFillsItWithTileOrPickedPicture() throws Exception {
        MainActivity a = launch(null);
        click(a, R.id.texture);
        // With no text sticker, texture shows a toast and leaves the list hidden.
        assertEquals("Please Select Text..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.list_back).getVisibility());
        a = launch("Hi");
        RecyclerView list = a.findViewById(R.id.list_back);
        StyledTextSticker text = (StyledTextSticker) ((StickerView) a.findViewById(R.id.sticker_view)).getCurrentSticker();
        click(a, R.id.texture);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list has 38 rows. Row 0 picks and crops a picture into the text's shader, and row 3
        // replaces it with a different shader.
        assertEquals(38, list.getAdapter().getItemCount());
        grant();
        tap(list, 0);
        pickAndCrop(a, true);
        Shader picked = text.getShader();
        assertNotNull(picked);
        tap(list, 3);
        assertNotNull(text.getShader());
        assertNotSame(picked, text.getShader());
        click(a, R.id.texture);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void saveWritesNewPictureIntoAppFolderAndOpensIt() {
        grant();
        MainActivity a = launch("Hi");
        // Each save opens FullImageActivity with source "1" and the path of a file in this folder.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Text On Photo");
        Set<String> paths = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_save, 0);
            Intent full = shadowOf(a).getNextStartedActivity();
            assertEquals(FullImageActivity.class.getName(), full.getComponent().getClassName());
            assertEquals("1", full.getStringExtra("activity"));
            File file = new File(full.getStringExtra("path"));
            assertEquals(folder, file.getParentFile());
            // The file's width equals the canvas width, so the whole canvas is what gets saved.
            assertEquals(a.findViewById(R.id.sticker_view).getWidth(), BitmapFactory.decodeFile(file.getPath()).getWidth());
            paths.add(file.getPath());
        }
        // Two saves give two distinct paths, so the second save does not overwrite the first.
        assertEquals(2, paths.size());
    }

    @Test
    public void cameraResultShowsPictureScaledWhenOverOneMegabyte() {
        MainActivity a = launch(null);
        Bitmap small = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // A small photo is shown as the same bitmap object.
        assertSame(small, camera(a, small));
        // The random pixels use seed 1, so every run gets the same picture. At 2500 x 2500 and 4
        // bytes a pixel it holds 25,000,000 bytes, well over a megabyte.
        int[] noise = new Random(1).ints(2500 * 2500).toArray();
        Bitmap shown = camera(a, Bitmap.createBitmap(noise, 2500, 2500, Bitmap.Config.ARGB_8888));
        assertTrue(shown.getWidth() <= a.getResources().getDisplayMetrics().heightPixels);
    }

    private static Bitmap camera(MainActivity a, Bitmap photo) {
        // The camera result arrives for request 1888, with the photo in the "data" extra.
        a.onActivityResult(1888, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_photo)).getDrawable()).getBitmap();
    }

    @Test
    public void everyToolTapCountsAndAdTapsCarryOn() {
        MainActivity a = launch(null);
        int count = MainActivity.actionCount;
        // Lowered to 2 so that ad intervals fall within the six taps; each tap must still add one
        // to actionCount without finishing the screen.
        HomeActivity.adInterval = 2;
        for (int id : new int[]{R.id.background, R.id.add_photo, R.id.add_text, R.id.sticker, R.id.texture, R.id.brush})
            click(a, id);
        // Restores the value that HomeActivityTest also resets before each of its tests.
        HomeActivity.adInterval = 5;
        assertEquals(count + 6, MainActivity.actionCount);
        assertFalse(a.isFinishing());
    }
}
