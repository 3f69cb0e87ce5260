/*
 * Shows the "News" notices from NoticeStore in a ListView built in code, copying each row's title
 * and msg columns into the item layout's views. A receiver registered in onCreate and removed in
 * onDestroy swaps in a fresh cursor on each ACTION_NEWS_UPDATED broadcast.
 */
package com.github.evtevia.Notification.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.garrezo.TextOnPhoto.R;
import com.github.evtevia.Notification.Push.FCMActivity;

import unnamed.NoticeStore;

/**
 * The stored "News" notices, newest first; the list reloads when a new one is stored.
 */
public class Notification_MainActivity extends FCMActivity {

    NoticeStore noticeStore;
    SimpleCursorAdapter adapter;

    /**
     * changeCursor closes the previous cursor, so each refresh does not leave the old query open.
     */
    BroadcastReceiver newsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.changeCursor(noticeStore.getNotices("News"));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        noticeStore = new NoticeStore(this);
        // SimpleCursorAdapter needs an _id column, and getNotices selects every column of the
        // notice table, _id included.
        adapter = new SimpleCursorAdapter(this, R.layout.notification_item, noticeStore.getNotices("News"),
                new String[]{"title", "msg"}, new int[]{R.id.tv_title, R.id.tv_msg}, 0);
        listView.setAdapter(adapter);
        // The receiver stays registered for the activity's whole life, not only while it is
        // visible.
        registerReceiver(newsReceiver, new IntentFilter(ACTION_NEWS_UPDATED));
    }

    @Override
    protected void onDestroy() {
        // This must pair with the registration in onCreate, because unregistering a receiver that
        // was never registered throws.
        unregisterReceiver(newsReceiver);
        super.onDestroy();
    }
}
