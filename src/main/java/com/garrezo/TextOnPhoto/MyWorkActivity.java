/*
 * Keeps a static list of picture paths from the Pictures/<app_name> folder and shows it in a grid.
 * Cells are decoded no larger than a third of the screen width. onCreate builds the adapter over
 * that list, and onResume then clears and refills the list and notifies the adapter, so onCreate
 * must run first. A tap sends the cell's position and path to FullActivity.
 */
package com.garrezo.TextOnPhoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import unnamed.BitmapScaler;

/**
 * Shows the pictures saved under the app's Pictures folder as a grid; a tap opens FullActivity.
 */
public class MyWorkActivity extends AppCompatActivity {
    /**
     * The adapter wraps this very list object, so changes to it reach the grid once
     * notifyDataSetChanged runs. Being static, it outlives this activity.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_work_activity);
        // For example, a 1080-pixel-wide screen gives 360, so each cell's picture is halved until
        // both of its sides fit within 360.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        // The resource id is 0 because getView inflates its own cell layout and never relies on
        // the adapter's default view.
        adapter = new ArrayAdapter<String>(this, 0, imagePaths) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused, and only a new one is inflated. Every cell is
                // therefore assumed to be an ImageView.
                ImageView image = (ImageView) (view != null ? view : getLayoutInflater().inflate(R.layout.my_work_item, parent, false));
                // When the path is not a picture, the scaler returns null and the cell is left
                // with no image.
                image.setImageBitmap(BitmapScaler.getInstance().loadScaledBitmap(getItem(position), size, size));
                return image;
            }
        };
        GridView grid = (GridView) findViewById(R.id.grid_my_work);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyWorkActivity.this, FullActivity.class);
                intent.putExtra("imgPos", position);
                intent.putExtra("activity", "0");
                // Both the position and the path identify the tapped picture, which lets the
                // receiver use either.
                intent.putExtra("path", imagePaths.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every return, as FullActivity.loadImages does, so deleted pictures leave.
        imagePaths.clear();
        // listFiles returns null when the folder does not exist yet, for example before any
        // picture is saved. The order of the files it lists is not defined.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name)).listFiles();
        if (files != null) {
            for (File file : files) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
