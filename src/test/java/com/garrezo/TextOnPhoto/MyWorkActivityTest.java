/*
 * Tests the My Work grid and the full-screen pager by writing real PNG files into the public
 * Pictures "Text On Photo" folder. Every picture is 10 pixels high, so its width is what tells the
 * pictures apart. openSecond builds the grid, taps the second entry, checks the launch intent and
 * starts FullActivity with it. It keeps both activity controllers in fields so each test can later
 * pause and resume either screen. The tests then cover reloading on resume, deleting after a
 * confirmation dialog, and sharing through a chooser.
 */
package com.garrezo.TextOnPhoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkActivityTest {
    /**
     * Creates the folder if needed and overwrites any file of the same name, so calling it again
     * with a new width replaces the picture's contents in place. PNG is lossless, so the quality
     * argument is ignored.
     */
    static File pic(String name, int width) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Text On Photo");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Reads the width back from disk. decodeFile returns null for bytes it cannot decode, which
     * makes this throw.
     */
    static int width(String path) {
        return BitmapFactory.decodeFile(path).getWidth();
    }

    /**
     * Kept as fields rather than locals so tests can drive each screen's lifecycle after
     * openSecond has returned.
     */
    ActivityController<MyWorkActivity> work;
    ActivityController<FullActivity> pager;

    /** Two saved pictures in My Work; a tap on the second opens the pager; returns it. */
    FullActivity openSecond() throws Exception {
        pic("a.png", 40);
        pic("b.png", 20);
        work = Robolectric.buildActivity(MyWorkActivity.class).setup();
        GridView grid = work.get().findViewById(R.id.grid_my_work);
        assertEquals(2, grid.getCount());
        // The second cell must already hold a decoded bitmap, not just an empty ImageView.
        assertNotNull(((BitmapDrawable) ((ImageView) grid.getChildAt(1)).getDrawable()).getBitmap());
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(work.get()).getNextStartedActivity();
        assertEquals(FullActivity.class.getName(), intent.getComponent().getClassName());
        // Index 1 is checked against MyWorkActivity.imagePaths rather than against "b.png", so the
        // test does not depend on the order in which files are listed.
        assertEquals(1, intent.getIntExtra("imgPos", -1));
        assertEquals("0", intent.getStringExtra("activity"));
        assertEquals(MyWorkActivity.imagePaths.get(1), intent.getStringExtra("path"));
        return (pager = Robolectric.buildActivity(FullActivity.class, intent).setup()).get();
    }

    @Test
    public void listsSavedPicturesAndPagesThemReloadingOnResume() throws Exception {
        FullActivity full = openSecond();
        ViewPager pager = full.findViewById(R.id.myfivepanelpager);
        assertEquals(1, pager.getCurrentItem());
        // Widths 40 and 20 show that both pages of the pager hold their own decoded pictures.
        assertEquals(Set.of(40, 20), shown(pager));
        // Rewrites the file on the current page with width 30 and adds a third picture with width
        // 50, both while the pager is open.
        pic(new File(MyWorkActivity.imagePaths.get(1)).getName(), 30);
        pic("c.png", 50);
        // Pause and resume only the pager. Three pages and a shown width of 30 prove the list was
        // re-read from disk and the bitmaps were decoded again.
        this.pager.pause().resume();
        assertEquals(3, pager.getAdapter().getCount());
        Set<Integer> files = new HashSet<>();
        for (String path : FullActivity.imagePaths) files.add(width(path));
        assertTrue(files.contains(30));
        assertEquals(files, shown(pager));
    }

    /**
     * Gathers the widths of the bitmaps attached as the pager's children. Because it is a set,
     * repeated widths collapse. Any child that is not an ImageView holding a BitmapDrawable throws
     * ClassCastException.
     */
    static Set<Integer> shown(ViewPager pager) {
        Set<Integer> widths = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            widths.add(((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap().getWidth());
        }
        return widths;
    }

    @Test
    public void deleteAsksThenRemovesTheCurrentPicture() throws Exception {
        FullActivity full = openSecond();
        File second = new File(MyWorkActivity.imagePaths.get(1));
        full.findViewById(R.id.ll_delete_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Declining closes the dialog and leaves both the file and the activity in place.
        dialog.findViewById(R.id.txtNoExit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(second.exists());
        assertFalse(full.isFinishing());
        full.findViewById(R.id.ll_delete_img).performClick();
        // Confirming deletes the file and finishes the pager.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYesExit).performClick();
        assertFalse(second.exists());
        assertTrue(full.isFinishing());
        // The grid only drops the deleted entry after My Work is resumed, which makes it read the
        // folder again.
        work.pause().resume();
        assertEquals(1, ((GridView) work.get().findViewById(R.id.grid_my_work)).getCount());
        assertFalse(MyWorkActivity.imagePaths.contains(second.getPath()));
    }

    @Test
    public void shareSendsTheCurrentPicture() throws Exception {
        FullActivity full = openSecond();
        full.findViewById(R.id.ll_share_img).performClick();
        Intent chooser = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        // The shared content URI is opened through the content resolver, and its decoded width
        // matches the current file, so the current picture's bytes were sent.
        Bitmap shared = BitmapFactory.decodeStream(full.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertEquals(width(MyWorkActivity.imagePaths.get(1)), shared.getWidth());
        // Once the file is corrupted, a second share starts no activity at all.
        Files.write(Paths.get(MyWorkActivity.imagePaths.get(1)), "not a picture".getBytes());
        full.findViewById(R.id.ll_share_img).performClick();
        assertNull(shadowOf(full).getNextStartedActivity());
    }
}
