/*
 * Turns Firebase data messages into system notifications. onMessageReceived passes the message's
 * data map to showNotification, which copies it into a Bundle, chooses the activity to open from
 * the numeric "type" entry, and posts a notification titled with "title" and showing "msg". Type 6
 * also saves the message as a news item and sends an update broadcast. onNewToken subscribes the
 * device to two topics and forwards the new token to ServerApi.
 */
package com.garrezo.TextOnPhoto.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.github.evtevia.Notification.Push.FCMActivity;
import com.github.evtevia.Notification.UI.CustomeWebView;
import com.github.evtevia.Notification.UI.DailogeNotice;
import com.github.evtevia.Notification.UI.Dailoge_Option;
import com.github.evtevia.Notification.UI.Dailoge_Text;
import com.github.evtevia.Notification.UI.Notification_MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garrezo.TextOnPhoto.HomeActivity;
import com.garrezo.TextOnPhoto.R;

import java.util.Map;

import unnamed.NoticeItem;
import unnamed.NoticeStore;
import unnamed.ServerApi;

public class FIRMessagingService extends FirebaseMessagingService {

    Handler handler ;
    /**
     * Being static, it counts across all messages handled in this process and starts again at 1
     * when the process restarts; each message advances it twice, once for the PendingIntent
     * request code and once for the notification id.
     */
    public static int notificationId = 1;

    SharedPreferences preferences ;
    SharedPreferences.Editor preferencesEditor;
    boolean silent = false ;

    TaskStackBuilder stackBuilder ;
    private void showNotification(Map<String, String> remoteMessage){

        notificationId++;

        Bundle bundle = new Bundle();
        // Every data entry is copied as a string extra, so types 2 to 5 can pass the whole payload
        // to the activity they open.
        for (String key : remoteMessage.keySet()) {
           bundle.putString(key,remoteMessage.get(key));
        }

        preferences = getSharedPreferences("UPDATE_INSTANCE", MODE_PRIVATE);
        preferencesEditor =preferences.edit();
        Intent intent = new Intent(getApplicationContext(), Notification_MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = null;


        // parseInt throws NumberFormatException when "type" is absent or not numeric, ending the
        // call before anything is posted; a number outside 1 to 6 leaves pendingIntent null, so
        // the notification is shown with no tap action.
        switch (Integer.parseInt( bundle.getString("type")))
        {
            case 1:
              intent = new Intent(getApplicationContext(), HomeActivity.class);
                stackBuilder = TaskStackBuilder.create(FIRMessagingService.this);
                stackBuilder.addNextIntent(intent);
                pendingIntent =  stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 2:
                intent = new Intent(getApplicationContext(), DailogeNotice.class);
                intent.putExtras(bundle);
                stackBuilder = TaskStackBuilder.create(FIRMessagingService.this);
                stackBuilder.addNextIntent(intent);
                // Building through TaskStackBuilder gives the opened activity its own back stack,
                // and the per-message request code keeps FLAG_UPDATE_CURRENT from rewriting the
                // extras held by PendingIntents of earlier notifications still on screen.
                pendingIntent =  stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

                break;
            case 3:
                intent = new Intent(getApplicationContext(), Dailoge_Text.class);
                intent.putExtras(bundle);
                stackBuilder = TaskStackBuilder.create(FIRMessagingService.this);
                stackBuilder.addNextIntent(intent);
                pendingIntent =  stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

                break;
            case 4:
                intent = new Intent(getApplicationContext(), Dailoge_Option.class);
                intent.putExtras(bundle);
                stackBuilder = TaskStackBuilder.create(FIRMessagingService.this);
                stackBuilder.addNextIntent(intent);
                pendingIntent =  stackBuilder.getPendingIntent(notificationId,PendingIntent.FLAG_UPDATE_CURRENT);

                break;
            case 5:
                intent = new Intent(getApplicationContext(), CustomeWebView.class);
                intent.putExtras(bundle);
                stackBuilder = TaskStackBuilder.create(FIRMessagingService.this);
                stackBuilder.addNextIntent(intent);
                pendingIntent =  stackBuilder.getPendingIntent(notificationId,PendingIntent.FLAG_UPDATE_CURRENT);

                break;
            case 6:

                intent = new Intent(getApplicationContext(), Notification_MainActivity.class);
                stackBuilder = TaskStackBuilder.create(FIRMessagingService.this);
                stackBuilder.addNextIntent(intent);

                pendingIntent =  stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                // Save the notice
                NoticeStore mm = new NoticeStore(getApplicationContext());
                // Stores title, message, "link1" and "image" under the "News" category before the
                // broadcast below announces the change; unlike types 2 to 5, the intent opened
                // from this notification carries no extras.
                mm.insert(new NoticeItem(bundle.getString("title"),bundle.getString("msg"),bundle.getString("link1"),bundle.getString("image")),"News");

                Intent intent1  = new Intent(FCMActivity.ACTION_NEWS_UPDATED);
                intent1.putExtra("DUMMY", "MUST");
                sendBroadcast(intent1);

                break;


        }

        if(!silent){
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The id is derived from the app name, so it is the same for every message, and
            // creating the channel again on each message keeps using the existing one.
            String NOTIFICATION_CHANNEL_ID = getString(R.string.app_name) +"channel_01";
            NotificationCompat.Builder mBuilder;
            // Notification channels exist only from API 26; on older versions the builder ignores
            // the channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString( R.string.app_name), importance);
                mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            else {
                mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID);


            }

            mBuilder.
                    setSmallIcon(R.drawable.ic_stat_fcm).
                    setContentTitle(bundle.getString("title")).
                    setStyle(new NotificationCompat.BigTextStyle().bigText(bundle.getString("msg").toString())).
                    setAutoCancel(true).
                    setChannelId(NOTIFICATION_CHANNEL_ID).
                    setContentText(bundle.getString("msg"));

            mBuilder.setContentIntent(pendingIntent);

            mBuilder.setColor(Color.WHITE);

            // The pre-increment gives this notification an id one above its PendingIntent's
            // request code and different from every earlier id in the process, so a new message
            // adds a notification instead of replacing the previous one.
            mNotificationManager.notify(++notificationId, mBuilder.build());


        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        try {
                // Any exception from parsing or posting is swallowed here, so a malformed message
                // yields no notification and no log entry.
                showNotification(remoteMessage.getData());
        } catch (Exception e) {
        }
    }

    @Override
    public void onNewToken(String token)
    {

        // Subscribes this device to the "global" and "ADVANCE_PUSH" topics on every call, then
        // passes the token to ServerApi.sendToken.
        FirebaseMessaging.getInstance().subscribeToTopic("global");
        FirebaseMessaging.getInstance().subscribeToTopic("ADVANCE_PUSH");

        ServerApi.sendToken(this,token);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }
}
