/* Stand-in for Google Play services (not served by any registry here): only what the app calls. */
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

/** Only a field type in the app. */
public class MapView extends FrameLayout {
    public MapView(Context context) {
        // Shows no map, unlike Play services' MapView.
        super(context);
    }
}
