package com.yalantis.ucrop;

import android.app.Activity;

// SKELETON: issue 3 fills this in.
public class UCropActivity extends Activity {
}
