package com.garrezo.TextOnPhoto;

import android.support.v7.app.AppCompatActivity;

// SKELETON: issue 3 fills this in.
public class RecommendedApp extends AppCompatActivity {
}
