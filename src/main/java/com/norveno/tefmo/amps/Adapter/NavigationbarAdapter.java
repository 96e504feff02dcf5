/*
 * Backs a drawer list with the given labels, each row drawn by the platform's single-TextView
 * layout, and exposes getItem under the name getpositionItem.
 */
package com.norveno.tefmo.amps.Adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The drawer list of the screens: one label a row.
 */
public class NavigationbarAdapter extends ArrayAdapter<String> {

    public NavigationbarAdapter(Activity activity, ArrayList<String> items) {
        super(activity, android.R.layout.simple_list_item_1, items);
    }

    public String getpositionItem(int position) {
        return getItem(position);
    }
}
