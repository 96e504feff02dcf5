/*
 * Pages through a list of bitmaps, one per page, each shown in a zoomable image view.
 * `instantiateItem` inflates the full-screen layout, sets the page's bitmap, adds the page to the
 * container and returns that view. `isViewFromObject` checks that view by identity, and
 * `destroyItem` takes it out of the container again.
 */
package com.norveno.tefmo.amps.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norveno.tefmo.amps.R;
import com.norveno.tefmo.amps.Utlity.ZoomImageView;

import java.util.ArrayList;

public class KNBImageLoader extends PagerAdapter {

    private Activity _activity;
    private ArrayList<Bitmap> _images;
    private LayoutInflater inflater;

    // constructor
    public KNBImageLoader(Activity activity, ArrayList<Bitmap> images) {
        this._activity = activity;
        this._images = images;
    }

    @Override
    public int getCount() {
        return this._images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Bitmap imgBitmap = _images.get(position);

        // A fresh inflater is fetched for each page, and the field only holds the latest one.
        inflater = (LayoutInflater) _activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.fullscreen_image, container,
                false);

        ZoomImageView imgDisplay = (ZoomImageView) viewLayout.findViewById(R.id.imgDisplay);

        imgDisplay.setImageBitmap(imgBitmap);

        // The page must be added here because the pager does not add it itself. The returned view
        // is the key that the pager later passes to `isViewFromObject` and `destroyItem`.
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);

    }
}
