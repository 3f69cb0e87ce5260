/*
 * Robolectric tests for the home screen, backed by a local AppServer listening on the port of the
 * app's server_url string. Before each test the static adInterval is reset to 5, and the server
 * starts with adInterval 7 and other 3. A first launch sends the Firebase token and the server
 * records the device; a second launch with the known token sets adInterval to 3. Other tests cover
 * the full-screen window, the slider, the buttons, the storage permission and the back-press
 * dialogs.
 */
package com.garrezo.TextOnPhoto;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.daimajia.slider.library.SliderLayout;
import com.facebook.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.Permission;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.AppServer;
import unnamed.AppConstants;
import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * Started before and stopped after every test, so no server state carries over between tests.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // adInterval is a static that launches and other test classes change, so it is reset each
        // time.
        HomeActivity.adInterval = 5;
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("adInterval", "7");
        parameters.put("other", "3");
        // Only the port is taken from server_url; the parameters are kept in insertion order by
        // the LinkedHashMap.
        server = new AppServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort(), parameters);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static HomeActivity launch() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 50 ms each, about 10 seconds, and idles the main looper each
        // time so results posted to the main thread get delivered. The final assert fails if the
        // condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void grant() {
        // The permissions are granted on the application, so every later launch sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    private static Intent click(HomeActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensFullScreenWithSliderAndButtonsAndAsksForStorage() {
        HomeActivity activity = launch();
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Six indicator children, one for each slide.
        assertEquals(6, ((SliderLayout) activity.findViewById(R.id.slider)).getPagerIndicator().getChildCount());
        for (int id : new int[]{R.id.img_textart, R.id.img_mywork, R.id.img_rateapp}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // A first launch without storage permissions asks for them with code 110; after grant() a
        // new launch asks for nothing.
        assertEquals(110, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant();
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void unknownTokenIsSentAgainThenKnownTokenSetsAdInterval() throws Exception {
        launch();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The server must record a device under exactly this token.
        waitFor(() -> server.deviceOf(token) != null);
        // The token is still unknown at this point, so adInterval stays 5, and the token is saved
        // in the "GCM" preferences under PREF_TOKEN.
        assertEquals(5, HomeActivity.adInterval);
        assertEquals(token, RuntimeEnvironment.getApplication().getSharedPreferences("GCM", 0).getString(AppConstants.PREF_TOKEN, null));
        // On the second launch the token is known, and the reply sets adInterval to 3, the value
        // listed under "other".
        launch();
        waitFor(() -> HomeActivity.adInterval == 3);
    }

    @Test
    public void failedRequestKeepsAdInterval() throws Exception {
        // With the server stopped the request fails: the app logs under the tag "Error" and
        // adInterval keeps its value of 5.
        server.stop();
        launch();
        waitFor(() -> !ShadowLog.getLogsForTag("Error").isEmpty());
        assertEquals(5, HomeActivity.adInterval);
    }

    @Test
    public void sliderOpensStorePageOfCurrentPosition() {
        HomeActivity activity = launch();
        SliderLayout slider = activity.findViewById(R.id.slider);
        // The store page depends on the current slide: positions 1 and 4 open different pages.
        slider.setCurrentPosition(1);
        slider.getCurrentSlider().getView().performClick();
        assertEquals(STORE + "com.s4ittech.PipPhotoEditor", shadowOf(activity).getNextStartedActivity().getDataString());
        slider.setCurrentPosition(4);
        slider.getCurrentSlider().getView().performClick();
        assertEquals(STORE + "com.s4ittech.TextPhotoEditor", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void textArtOpensEditor() {
        Intent intent = click(launch(), R.id.img_textart);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("click", 0));
    }

    @Test
    public void myWorkOpensWhenPermittedElseAsksAgain() {
        HomeActivity activity = launch();
        Object asked = shadowOf(activity).getLastRequestedPermission();
        // Clearing the queue lets the null below prove that the click started nothing.
        shadowOf(activity).clearNextStartedActivities();
        assertNull(click(activity, R.id.img_mywork));
        // Without permission the click asks again, which creates a new request object that still
        // uses code 110.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(110, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant();
        Intent intent = click(activity, R.id.img_mywork);
        assertEquals(MyWorkActivity.class.getName(), intent.getComponent().getClassName());
        // MyWork opens with "click" 4, while text art uses 3.
        assertEquals(4, intent.getIntExtra("click", 0));
    }

    @Test
    public void rateAppOpensStorePage() {
        assertEquals(STORE + "com.garrezo.TextOnPhoto", click(launch(), R.id.img_rateapp).getDataString());
    }

    @Test
    public void backShowsRateDialogUntilNeverThenExitDialog() {
        HomeActivity activity = launch();
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        // Rate Now closes the dialog and opens the app's market page.
        rate.findViewById(R.id.txtRateNow).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=com.garrezo.TextOnPhoto", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onBackPressed();
        rate = ShadowDialog.getLatestDialog();
        ((CheckBox) rate.findViewById(R.id.checkBox_Never)).setChecked(true);
        // With Never checked, Later exits the process with status 0 and stores neverRateKey as
        // true.
        exits(rate.findViewById(R.id.txtLater));
        assertTrue(activity.isFinishing());
        PreferenceHelper prefs = new PreferenceHelper(activity);
        assertTrue(prefs.getBoolean(prefs.neverRateKey, false));

        // A fresh launch after Never skips the rate dialog and shows the exit dialog, whose banner
        // container holds an AdView as its first child.
        activity = launch();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(((ViewGroup) exit.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        // Cancel only closes the dialog; the next back press and OK exit with status 0.
        exit.findViewById(R.id.txt_exit_cancel).performClick();
        assertFalse(exit.isShowing());
        activity.onBackPressed();
        exits(ShadowDialog.getLatestDialog().findViewById(R.id.txt_exit_ok));
        assertTrue(activity.isFinishing());
    }

    private static void exits(View button) {
        // System.exit is caught by a SecurityManager whose checkExit throws with the status, while
        // checkPermission allows everything else so the click can run.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            button.performClick();
            // A click that returns without exiting fails the test.
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager in finally keeps later code able to run normally.
            System.setSecurityManager(null);
        }
    }
}
