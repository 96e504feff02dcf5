/*
 * Shows attendance locations (company and branch) in a RecyclerView, lets the user narrow them by
 * text, and turns a row tap into a stored choice that is handed to LocationActivity. The
 * constructor makes the caller's list both the source and the displayed list. getFilter builds the
 * match list in the background, and publishResults swaps it in and redraws. A row click reads the
 * displayed list at the holder's position and writes company, branch and branch key into
 * LocationActivity's static fields and the app preferences. It then calls gotoLocationActivity,
 * which reads the location and result fields the click just set, and finishes the host, which must
 * be an Activity because context is cast to one.
 */
package com.norveno.tefmo.amps.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.AttendanceActivity.LocationActivity;
import com.norveno.tefmo.amps.Model.AttendanceData;
import com.norveno.tefmo.amps.R;

import java.util.ArrayList;
import java.util.List;

public class AttendLocationListAdapter extends RecyclerView.Adapter<AttendLocationListAdapter.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * Last clicked record; the click handler sets it, and gotoLocationActivity reads it
     * afterwards.
     */
    AttendanceData location;
    /**
     * Company and branch names joined by " , ", built in the click handler; for company A and
     * branch B it is "A , B".
     */
    String result;
    private ContactsAdapterListener listener;
    private List<AttendanceData> locationList;
    /**
     * This is the list that rows display and clicks read. It starts as the same object as
     * locationList, and a blank filter points it back there.
     */
    private List<AttendanceData> locationListFiltered;
    private Activity activity;
    private boolean ISMYLOC=false;

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView name,date;
        public LinearLayout  downloadLt;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            date = (TextView) view.findViewById(R.id.date);
            downloadLt = (LinearLayout) view.findViewById(R.id.download_lt);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition indexes the filtered list because that is what the rows
                    // show; reading locationList here would pick the wrong record once a filter is
                    // active.
                    location = locationListFiltered.get(getAdapterPosition());
                    Log.e("name,key", location.getVcCompName() + location.getVcBranchName());
                    LocationActivity.STATUS_COMPANY_NAME = location.getVcCompName();
                    LocationActivity.STATUS_BRANCH_NAME = location.getVcBranchName();
                    LocationActivity.STATUS_BRANCH_KEY = location.getiBrnKey();
                    // The choice is saved to the app preferences as well as to the static fields,
                    // so it is kept outside LocationActivity's statics too.
                    SFMApp.appPreference.setLogCompanyName(LocationActivity.STATUS_COMPANY_NAME);
                    SFMApp.appPreference.setLogBramchName(LocationActivity.STATUS_BRANCH_NAME);
                    SFMApp.appPreference.setLogIbranchkey(LocationActivity.STATUS_BRANCH_KEY);
                    LocationActivity.toRefresh=false;
                    // Example: company X and branch Y give "X , Y", which also goes into
                    // LocationActivity.RESULT.
                    result = LocationActivity.STATUS_COMPANY_NAME + " , " + LocationActivity.STATUS_BRANCH_NAME;
                    LocationActivity.RESULT=result;
                    // Must come after location and result are assigned, because
                    // gotoLocationActivity reads both fields.
                    gotoLocationActivity();
                    ((Activity) context).finish();
                    // When ISMYLOC is true, the first record of the unfiltered list, not the
                    // clicked one, goes into LocationActivity.currentViewCall.
                    if (ISMYLOC) {
                        LocationActivity.currentViewCall=locationList.get(0);
                        Log.e("locationList",String.valueOf(location));
                    }
                }
            });

        }
    }
    /**
     * Sends the selected record under the keys "com_name", "branch_name", "result" and "iBrnKey".
     * It relies on location and result having been set by the click handler first.
     */
    public void gotoLocationActivity()   {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("com_name", location.getVcCompName());
        intent.putExtra("branch_name", location.getVcBranchName());
        intent.putExtra("result", result);
        intent.putExtra("iBrnKey", location.getiBrnKey());
        context.startActivity(intent);
    }

    /**
     * Both fields refer to the caller's list rather than a copy, so the adapter sees that list's
     * changes until a non-empty filter replaces the displayed list.
     */
    public AttendLocationListAdapter(Context context, List<AttendanceData> locationList) {
        this.context = context;
        this.listener = listener;
        this.locationList = locationList;
        this.locationListFiltered = locationList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.att_loc_list_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Every bind logs the whole displayed list; the size check below only keeps get(position)
        // from running on an empty list.
        for (AttendanceData data : locationListFiltered) {
            Log.d("Data", data.toString());
        }
        if (locationListFiltered.size()==0){
            Log.d("error ",String.valueOf(locationListFiltered.size()));
        }

        else {
            final AttendanceData location = locationListFiltered.get(position);
            // Row text is the company, a comma with two spaces, then the branch; the date view is
            // not filled here.
            holder.name.setText(location.getVcCompName()+",  "+location.getVcBranchName() );
        }

    }

    @Override
    public int getItemCount() {
        return locationListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null constraint would throw at toString; an empty one restores the full source
                // list.
                String charString = charSequence.toString();
                List<AttendanceData> shown;
                if (charString.isEmpty()) {
                    shown = locationList;
                } else {
                    List<AttendanceData> filteredList = new ArrayList<>();
                    for (AttendanceData row : locationList) {

                        // Case-insensitive substring match on either company or branch name; for
                        // example "nor" matches a branch named "North".
                        if (row.getVcCompName().toLowerCase().contains(charString.toLowerCase())||(row.getVcBranchName().toLowerCase().contains(charString.toLowerCase()))) {
                            filteredList.add(row);
                        }
                    }

                   // performFiltering runs on a background thread, so the rows shown change only
                   // in publishResults on the UI thread, together with the notify.
                   shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
               // After a blank filter this is locationList again, the same object as the source.
               locationListFiltered = (ArrayList<AttendanceData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback type for reporting a chosen attendance record.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(AttendanceData contact);
    }
}
