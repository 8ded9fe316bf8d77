/*
 * Decodes the image file named by the "path" extra into a full-screen ImageView on black. It first
 * reads only the image size, then picks a power-of-two sample size so the decoded bitmap stays
 * under twice the screen size in each dimension.
 */
package com.soltavex.cleanmaster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.soltavex.cleanmaster.base.BaseActivity;

/**
 * Shows one image (extra "path") over the whole screen, decoded no larger than the screen.
 */
public class MediaShowActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(0xFF000000);
        setContentView(imageView);
        String path = getIntent().getStringExtra("path");
        if (path == null) {
            // Without a path there is nothing to show, so the screen closes.
            finish();
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size into outWidth and outHeight; no pixel memory is allocated.
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // At least 1, because a screen size of 0 would keep the loop condition true forever.
        int width = Math.max(1, metrics.widthPixels);
        int height = Math.max(1, metrics.heightPixels);
        int sample = 1;
        // Doubles while a further halving would still cover the screen. For a 4000x3000 image on a
        // 1080x1920 screen, sample 2 gives 2000x1500 and the next halving (1000 < 1080, 750 <
        // 1920) stops the loop.
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // When decoding fails the view stays black.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
