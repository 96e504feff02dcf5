/*
 * Inflates the shared calls-list layout and forces its empty state by hiding list_layout and
 * showing empty_layout, so this tab never shows rows.
 */
package com.norveno.tefmo.amps.HelpdeskActivity;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norveno.tefmo.amps.R;

/**
 * The "My Desk" tab. Nothing in the app says which calls it lists, so it shows the calls list
 * layout's empty state.
 */
public class SFMHelpDeskmyApprovals extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the fragment manager attach the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.mycall_fragment, container, false);
        view.findViewById(R.id.list_layout).setVisibility(View.GONE);
        view.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
