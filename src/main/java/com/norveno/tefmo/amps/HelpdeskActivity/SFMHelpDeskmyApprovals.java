package com.norveno.tefmo.amps.HelpdeskActivity;

import android.app.Fragment;
import android.content.Context;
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

    private OnFragmentInteractionListener mListener;

    public SFMHelpDeskmyApprovals() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mycall_fragment, container, false);
        view.findViewById(R.id.list_layout).setVisibility(View.GONE);
        view.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
