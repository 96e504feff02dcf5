/*
 * Shows a list of policy and procedure entries and lets a search box narrow it by procedure name.
 * The caller's list is held twice: `dsdata` is the fixed source, and `filteredData` is what
 * `getCount`, `getItem` and `getView` read. `getFilter` builds a filter that scans `dsdata` and
 * then replaces `filteredData` with the matches. Every position handed to the adapter methods
 * therefore refers to the current filtered list.
 */
package com.norveno.tefmo.amps.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norveno.tefmo.amps.Model.ISSPolicyData;
import com.norveno.tefmo.amps.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ISSPolicyAdapter extends BaseAdapter implements Filterable {

    private Activity activity;
    /**
     * Static, so one inflater is shared by all instances, and each constructor call overwrites it
     * with one taken from its own activity.
     */
    private static LayoutInflater inflater = null;

    private ArrayList<ISSPolicyData> dsdata = new ArrayList<ISSPolicyData>();

    private ArrayList<ISSPolicyData> filteredData = new ArrayList<ISSPolicyData>();
    public ISSPolicyAdapter(Activity a, ArrayList<ISSPolicyData> items) {
        activity = a;
        // Both fields start as the very list the caller passed, not copies, so changes the caller
        // makes to that list show up here until a filter result replaces `filteredData`.
        filteredData = items;
        dsdata = items;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return filteredData.size();
    }

    public Object getItem(int position) {
        return filteredData.get(position);
    }

    /**
     * The id is only the row's position in the filtered list, so the same entry gets a different
     * id after filtering.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ViewHolder viewHolder;
        if (convertView == null)
        {
            view = inflater.inflate(R.layout.iss_policy_adapter, null);
            TextView procedurename = (TextView)view.findViewById(R.id.procedureName);
            TextView filename      = (TextView)view.findViewById(R.id.fileName);

            viewHolder = new ViewHolder();
            // The file-name view is hidden once, when the row is inflated, yet its text is still
            // set on every bind.
            filename.setVisibility(View.GONE);
            viewHolder.procedurename    = procedurename;
            viewHolder.filename    = filename;
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads from `filteredData`, never from `dsdata`, so `position` indexes the list that is
        // currently shown.
        String pname = filteredData.get(position).getVcPolicynProcedureName();
        viewHolder.procedurename.setText(pname);

        String fname  = filteredData.get(position).getVcFileName();
        viewHolder.filename.setText(fname);

        return view;
    }

    @Override
    public Filter getFilter()
    {

        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // `Filter` runs `performFiltering` on a worker thread and this method on the UI
                // thread, so the list swap and the refresh happen where the view can be touched.
                filteredData = (ArrayList<ISSPolicyData>) results.values;
                notifyDataSetChanged();
            }
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty query skips matching and restores the full source list.
                if (constraint != null && constraint.length() != 0)
                {
                    ArrayList<ISSPolicyData> FilterList = new ArrayList<ISSPolicyData>();
                    for (int i = 0; i < dsdata.size(); i++)
                    {
                        String proname = dsdata.get(i).getVcPolicynProcedureName();
                        // `Pattern.quote` makes the query match as literal text, anywhere in the
                        // name and ignoring case. For example, "fire" matches "Fire Drill" and
                        // "Bonfire rules", and "a.b" matches only a real dot.
                        if (Pattern.compile( Pattern.quote(constraint.toString()), Pattern.CASE_INSENSITIVE).matcher(proname).find()) {
                            FilterList.add(dsdata.get(i));
                        }
                    }

                    results.values = FilterList;
                    results.count = FilterList.size();
                }
                else
                {
                    // Hands back `dsdata` itself rather than a copy, so after clearing the query
                    // both fields point to the same list again.
                    results.values = dsdata;
                    results.count = dsdata.size();
                }
                return results;
            }
        };
    }

    /********* Create a holder Class to contain inflated xml file elements *********/
    private static class ViewHolder{
        public TextView procedurename;
        public TextView filename;
    }

}
