package com.garrezo.TextOnPhoto;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

// SKELETON: issue 6 fills this in.
public class MyWorkActivity extends AppCompatActivity {
    public static ArrayList<String> imagePaths = new ArrayList<>();
}
