/*
 * Feeds data messages straight into FIRMessagingService and inspects what it posts under its
 * notification id. Each type from 1 to 6 must open its own screen, and type 6 messages also
 * appear, newest first, in the open news list. Messages with a missing or non-numeric type post
 * nothing. A new token is registered with a local AppServer, stored in preferences, and used to
 * subscribe to two topics.
 */
package com.garrezo.TextOnPhoto.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garrezo.TextOnPhoto.HomeActivity;
import com.garrezo.TextOnPhoto.R;
import com.github.evtevia.Notification.UI.*;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import server.AppServer;
import unnamed.AppConstants;
import unnamed.DeviceHelper;

@RunWith(RobolectricTestRunner.class)
public class FIRMessagingServiceTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for every test, so each test gets a freshly created service.
     */
    FIRMessagingService service = Robolectric.setupService(FIRMessagingService.class);

    /**
     * Turns key/value pairs into the message data; an odd number of arguments throws. It idles the
     * main looper so posted work runs, then returns the notification or null.
     */
    Notification send(String... kv) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        service.onMessageReceived(new RemoteMessage(data));
        shadowOf(getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(FIRMessagingService.notificationId);
    }

    String row(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void eachTypeOpensItsScreenAndNewsAreListed() {
        // The news screen is opened first so it is already live when type 6 messages arrive.
        Notification_MainActivity news = Robolectric.setupActivity(Notification_MainActivity.class);
        Class<?>[] screens = {HomeActivity.class, DailogeNotice.class, Dailoge_Text.class, Dailoge_Option.class, CustomeWebView.class, Notification_MainActivity.class};
        for (int t = 1; t <= 6; t++) {
            Notification n = send("type", "" + t, "title", "T" + t, "msg", "M" + t);
            assertEquals("Text On Photochannel_01", n.getChannelId());
            assertEquals("M" + t, n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
            Intent[] saved = shadowOf(n.contentIntent).getSavedIntents();
            // The last saved intent is the screen the notification opens; any earlier ones form
            // the back stack.
            Intent screen = saved[saved.length - 1];
            assertEquals(screens[t - 1].getName(), screen.getComponent().getClassName());
            // Only types 2 to 5 pass the title on to their screen.
            assertEquals(t > 1 && t < 6 ? "T" + t : null, screen.getStringExtra("title"));
        }
        send("type", "6", "title", "T7", "msg", "M7");
        ListView list = (ListView) ((ViewGroup) news.findViewById(android.R.id.content)).getChildAt(0);
        // Two rows: only the two type 6 messages are listed, and the later T7 comes first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("T7", row(list, 0));
        assertEquals("T6", row(list, 1));
    }

    @Test
    public void messagesWithoutNumericTypePostNothing() {
        assertNull(send("title", "T", "msg", "M"));
        assertNull(send("type", "x", "title", "T", "msg", "M"));
    }

    @Test
    public void newTokenSubscribesAndRegisters() throws Exception {
        // The port comes from the server_url resource, so the service contacts this server.
        AppServer server = new AppServer(URI.create(app.getString(R.string.server_url)).getPort(), Map.of());
        server.start();
        try {
            service.onNewToken("tok");
            // Waits up to 200 × 50 ms, which is 10 seconds, for the registration to arrive.
            for (int i = 0; i < 200 && server.deviceOf("tok") == null; i++) Thread.sleep(50);
            assertEquals("" + DeviceHelper.getDeviceId(app), server.deviceOf("tok"));
        } finally {
            server.stop();
        }
        assertEquals("tok", app.getSharedPreferences("GCM", 0).getString(AppConstants.PREF_TOKEN, null));
        // The log entries are checked in order: the global topic first, then ADVANCE_PUSH.
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg.startsWith("subscribed to global"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").get(1).msg.startsWith("subscribed to ADVANCE_PUSH"));
    }
}
