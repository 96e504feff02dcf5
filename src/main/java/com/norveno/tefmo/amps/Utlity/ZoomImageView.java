/*
 * An ImageView with only the two-argument constructor, so it can be inflated from XML layouts but
 * not built in code from a Context alone.
 */
package com.norveno.tefmo.amps.Utlity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the full-screen picture pages.
 */
public class ZoomImageView extends ImageView {

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
