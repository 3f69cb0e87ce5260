/*
 * Starts a local AppServer, opens whichever activity the manifest names as launcher, and lets the
 * main looper run for a while. It then renders the window into target/home.png and prints the
 * visible texts. The server is stopped in a finally block, so it goes down even when a step fails.
 */
package com.garrezo.TextOnPhoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;

/** The app's start here: runs the server stand-in, opens the launcher screen, draws and prints it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        // Port 8089 and the adInterval value are what the app reads from this server during
        // startup.
        AppServer server = new AppServer(8089, Map.of("adInterval", "3"));
        server.start();
        try {
            // The launch intent comes from the package manager, so the test follows the manifest's
            // launcher entry instead of naming a class.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            ((SliderLayout) activity.findViewById(R.id.slider)).stopAutoCycle();
            // Each round sleeps 200 ms of real time, giving background threads such as network
            // calls a chance to finish. It then advances the main looper's clock by 200 ms to run
            // what they posted, for 2 seconds of simulated time in total.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            View decor = activity.getWindow().getDecorView();
            // The decor view's size comes from the layout pass done by setup().
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            printTexts(decor);
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first and prints every TextView whose ancestors are all visible, which
     * is what isShown checks. Buttons and EditTexts are TextView subclasses and are printed too.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
