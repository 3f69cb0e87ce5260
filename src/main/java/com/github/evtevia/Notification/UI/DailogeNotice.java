package com.github.evtevia.Notification.UI;

import android.app.Activity;

// SKELETON: issue 8 fills this in.
public class DailogeNotice extends Activity {
}
