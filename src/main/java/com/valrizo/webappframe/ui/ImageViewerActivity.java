/*
 * Displays a list of image URLs one at a time in a single ImageView with Glide, keeping the
 * current index in a field. A JSON string that cannot be parsed closes the screen at once. After
 * that, each tap advances the index and reloads the view.
 */
package com.valrizo.webappframe.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the images of extra "json" (a JSON array of image URLs) full screen, starting at extra
 * "position"; a tap shows the next one, wrapping round to the first.
 */
public class ImageViewerActivity extends Activity {

    private JSONArray images;
    private int position;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        try {
            // The listener below is set only after a successful parse, so it always has an array
            // to work on.
            images = new JSONArray(getIntent().getStringExtra("json"));
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }
        position = getIntent().getIntExtra("position", 0);
        showImage();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modulo wraps the index, so with 3 images a tap at position 2 gives (2 + 1) %
                // 3 = 0.
                position = (position + 1) % images.length();
                showImage();
            }
        });
    }

    private void showImage() {
        // Glide loads asynchronously and replaces whatever the view showed before.
        Glide.with(this).load(images.optString(position)).into(imageView);
    }
}
