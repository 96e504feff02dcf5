/*
 * Single-instance loader that downloads and decodes on the caller's thread. It applies the scaled
 * bitmap only if the view's tag still equals the URL.
 */
package com.norveno.tefmo.amps.Utlity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture from its URL, scaled to the size asked for, into an image view. The view shows
 * BitmapManager's placeholder until the picture is there; callers allow network on their thread.
 */
public enum ISSBitmapManager {
    INSTANCE;

    public Bitmap loadBitmap(String url, ImageView imageView, int width, int height) {
        // Shown before the download starts; if no placeholder was ever set, this clears the view
        // instead.
        imageView.setImageBitmap(BitmapManager.INSTANCE.getPlaceholder());
        Bitmap bitmap = null;
        try {
            InputStream in = new URL(url).openStream();
            Bitmap loaded = BitmapFactory.decodeStream(in);
            in.close();
            if (loaded != null) {
                bitmap = Bitmap.createScaledBitmap(loaded, width, height, true);
                // A recycled view whose tag now holds another URL keeps its current picture, but
                // the scaled bitmap is still returned to the caller.
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            // Any failure (bad URL, network error, or a stream that cannot be read) is logged,
            // null is returned, and the placeholder stays in place.
            Log.e("ISSBitmapManager", "loadBitmap " + url + " : " + e);
        }
        return bitmap;
    }
}
