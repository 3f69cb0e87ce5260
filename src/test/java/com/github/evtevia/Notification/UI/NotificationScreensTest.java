/*
 * Robolectric tests that open the notification screens with extras, click their buttons and check
 * what they show, start or send. open() turns alternating key/value strings into Intent extras and
 * runs the activity through setup, so its views can be queried at once. await() polls a condition
 * while running the main looper, so results delivered there can arrive. The text dialog test
 * starts a local AppServer on the port of the app's server URL and registers a token before
 * sending, so the submitted field can be read back from that server.
 */
package com.github.evtevia.Notification.UI;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garrezo.TextOnPhoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.AppServer;
import unnamed.DeviceHelper;
import unnamed.ServerApi;

@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {
    /**
     * Application context from Robolectric, used to build the intents and to read the app's string
     * resources.
     */
    Context app = RuntimeEnvironment.getApplication();

    <T extends Activity> T open(Class<T> screen, String... kv) {
        Intent intent = new Intent(app, screen);
        // kv holds key and value in turn, so it needs an even length; an odd one makes kv[i + 1]
        // throw. For example "title", "Hi", "msg", "News" gives two extras.
        for (int i = 0; i < kv.length; i += 2) intent.putExtra(kv[i], kv[i + 1]);
        // setup() drives the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds; if the condition never holds it returns
        // quietly, and the caller's next assertion is what fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Only the second button's text varies between uses; user_field "name" matches the field the
     * first test reads back from the server.
     */
    Dailoge_Text textDialog(String button2) {
        return open(Dailoge_Text.class, "title", "Name?", "msg", "m", "type", "3", "bgcolor", "#FFFFFF",
                "title_bgcolor", "#3F51B5", "title_text_color", "#FFFFFF", "button1_text", "Send",
                "button1_color", "#FFFFFF", "button1_text_color", "#000000", "button2_text", button2,
                "button2_color", "#FFFFFF", "button2_text_color", "#000000", "btn_seprator", "0", "user_field", "name");
    }

    @Test
    public void textDialogSendsTheValueAndCloses() throws Exception {
        // The port comes from the app's own server_url, so the dialog's requests reach this local
        // server.
        AppServer server = new AppServer(URI.create(app.getString(R.string.server_url)).getPort(), Map.of());
        server.start();
        try {
            ServerApi.sendToken(app, "tok");
            // Waits until the server links "tok" to a device, so the send below happens after
            // registration.
            await(() -> server.deviceOf("tok") != null);
            Dailoge_Text dialog = textDialog("");
            // An empty button2 text leaves the second button and the separator line hidden.
            assertEquals(View.GONE, dialog.findViewById(R.id.tv_btn2).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.line).getVisibility());
            ((EditText) dialog.findViewById(R.id.e_name)).setText("Bob");
            dialog.findViewById(R.id.tv_btn1).performClick();
            await(dialog::isFinishing);
            // Concatenating with "" turns the device id into a string key, whatever its type.
            assertEquals("Bob", server.field("" + DeviceHelper.getDeviceId(app), "name"));
        } finally {
            server.stop();
        }
        // The server is already stopped here; this click on the second button only has to close
        // the dialog.
        Dailoge_Text dialog = textDialog("Later");
        dialog.findViewById(R.id.tv_btn2).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void noticeOptionAndWebViewShowTheirExtras() {
        DailogeNotice notice = open(DailogeNotice.class, "title", "Hi", "msg", "News");
        assertEquals("Hi", text(notice, R.id.tv_title));
        assertEquals("News", text(notice, R.id.tv_msg));
        notice.findViewById(R.id.tv_btn1).performClick();
        assertTrue(notice.isFinishing());

        Dailoge_Option option = open(Dailoge_Option.class, "title", "Hi", "msg", "Go?", "button1_text", "Yes",
                "button2_text", "No", "link1", "http://example.com/");
        assertEquals("Go?", text(option, R.id.tv_msg));
        assertEquals("Yes", text(option, R.id.tv_btn1));
        assertEquals("No", text(option, R.id.tv_btn2));
        option.findViewById(R.id.tv_btn1).performClick();
        // The click on the first button started an ACTION_VIEW intent whose data is the link1
        // extra, and the screen then finishes.
        Intent view = shadowOf(option).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/", view.getDataString());
        assertTrue(option.isFinishing());

        CustomeWebView web = open(CustomeWebView.class, "link1", "http://example.com/");
        assertEquals("http://example.com/", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void categoriesOpenFromPreferences() {
        PreferenceActivity preferences = Robolectric.setupActivity(PreferenceActivity.class);
        // Runs the work posted to the main looper during setup before the first row is clicked.
        shadowOf(getMainLooper()).idle();
        preferences.getListView().performItemClick(null, 0, 0);
        Intent next = shadowOf(preferences).getNextStartedActivity();
        assertEquals(CategorySelectionActivity.class.getName(), next.getComponent().getClassName());
        Activity categories = Robolectric.buildActivity(CategorySelectionActivity.class, next).setup().get();
        // The first child of the content frame is the view the screen set, expected to be a single
        // TextView.
        View screen = ((ViewGroup) categories.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Categories", ((TextView) screen).getText().toString());
    }
}
