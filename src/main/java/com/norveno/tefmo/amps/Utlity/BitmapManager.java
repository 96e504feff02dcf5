/*
 * Enum singleton holding one shared placeholder Bitmap; it is null until setPlaceholder is first
 * called, and each later call replaces it.
 */
package com.norveno.tefmo.amps.Utlity;

import android.graphics.Bitmap;

/**
 * Holds the placeholder that image views show while their picture loads.
 */
public enum BitmapManager {
    INSTANCE;

    private Bitmap placeholder;

    public void setPlaceholder(Bitmap placeholder) {
        this.placeholder = placeholder;
    }

    public Bitmap getPlaceholder() {
        return placeholder;
    }
}
