/*
 * Robolectric tests for the full-size viewer, opened with an "activity" source, a "path" and an
 * "imgPos". They check which picture each source shows: a MyWork entry for "0", the file at the
 * path for "1", and the static bitmap for "2". They also cover sharing to a package only when it
 * is installed, the store-link card share, and the filter and home buttons. Pictures come from
 * MyWorkActivityTest.pic, whose width is its second argument, as the width assertions rely on.
 */
package com.garrezo.TextOnPhoto;

import static com.garrezo.TextOnPhoto.MyWorkActivityTest.pic;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullImageActivityTest {
    static FullImageActivity open(String activity, String path, int pos) {
        Intent intent = new Intent().putExtra("activity", activity).putExtra("path", path).putExtra("imgPos", pos);
        return Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
    }

    static Bitmap shown(FullImageActivity a) {
        // The shown picture is read back from the full_img view's bitmap drawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.full_img)).getDrawable()).getBitmap();
    }

    static Intent chooserTarget(FullImageActivity a) {
        // Every share goes through a chooser, and the real send intent is its EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsThePictureOfEachSource() throws Exception {
        pic("a.png", 40);
        pic("b.png", 20);
        // Building MyWorkActivity fills the static imagePaths, which source "0" reads at imgPos.
        Robolectric.buildActivity(MyWorkActivity.class).setup();
        FullImageActivity work = open("0", null, 1);
        assertEquals(View.GONE, work.findViewById(R.id.ll_text).getVisibility());
        // The comparison uses the width of imagePaths.get(1), whichever file that is, so the
        // list's order does not matter.
        assertEquals(MyWorkActivityTest.width(MyWorkActivity.imagePaths.get(1)), shown(work).getWidth());
        FullImageActivity saved = open("1", pic("c.png", 30).getPath(), 0);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.ll_save).getVisibility());
        assertEquals(30, shown(saved).getWidth());
        Bitmap inHand = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
        FullImageActivity.imageBitmap = inHand;
        // Source "2" shows the static bitmap object itself.
        assertSame(inHand, shown(open("2", null, 0)));
    }

    @Test
    public void whatsappSharesOnlyWhenInstalled() throws Exception {
        String path = pic("a.png", 40).getPath();
        FullImageActivity without = open("1", path, 0);
        without.findViewById(R.id.btn_whatsup).performClick();
        // Without the target package, the button shows a toast and starts nothing.
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(without).getNextStartedActivity());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        // Registering a package by that name with the shadow package manager is enough for a newly
        // opened viewer to share to it.
        shadowOf(without.getPackageManager()).installPackage(info);
        FullImageActivity with = open("1", path, 0);
        with.findViewById(R.id.btn_whatsup).performClick();
        Intent send = chooserTarget(with);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("image/jpeg", send.getType());
        Bitmap shared = BitmapFactory.decodeStream(with.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        // The shared stream decodes to the 40-wide picture, so the file at the path is what gets
        // sent.
        assertEquals(40, shared.getWidth());
        File unreadable = new File(path + ".txt");
        Files.write(unreadable.toPath(), "not a picture".getBytes());
        // The path holds text rather than an image, and neither share button then starts an
        // activity.
        FullImageActivity none = open("1", unreadable.getPath(), 0);
        none.findViewById(R.id.btn_whatsup).performClick();
        none.findViewById(R.id.btn_share).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void cardSharesStoreLinkFilterOpensEffectsHomeGoesHome() throws Exception {
        FullImageActivity a = open("1", pic("a.png", 40).getPath(), 0);
        a.findViewById(R.id.card_sharing).performClick();
        Intent send = chooserTarget(a);
        assertEquals("text/plain", send.getType());
        // The shared text ends with the app's store page address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://play.google.com/store/apps/details?id=com.garrezo.TextOnPhoto"));
        a.findViewById(R.id.filter).performClick();
        Intent effects = shadowOf(a).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), effects.getComponent().getClassName());
        assertEquals("1", effects.getStringExtra("Value"));
        // Filter passes the source on as "Value" and finishes the viewer.
        assertTrue(a.isFinishing());
        a.findViewById(R.id.home).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }
}
