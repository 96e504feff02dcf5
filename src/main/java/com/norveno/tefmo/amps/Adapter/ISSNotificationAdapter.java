/*
 * Shows notifications in a BaseAdapter list with their name, a shortened preview of the details
 * and the date, colored red when unread and black otherwise, and filters them by name. dsdata is
 * the filter source and filteredData the displayed list. Both start as the list passed in, so
 * addAt and clear, which edit filteredData, also edit that shared list until a filter replaces
 * filteredData with a new one. getFilter matches names off the UI thread, and publishResults swaps
 * in the result and redraws.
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

import com.norveno.tefmo.amps.Model.NotificationData;
import com.norveno.tefmo.amps.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ISSNotificationAdapter extends BaseAdapter implements Filterable {

    /**
     * Static and reassigned by every constructor from the given activity.
     */
    private static LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<NotificationData> dsdata = new ArrayList<>();
    private ArrayList<NotificationData> filteredData = new ArrayList<>();

    public ISSNotificationAdapter(Activity activity, ArrayList<NotificationData> dsdata) {
        this.activity = activity;
        this.filteredData = dsdata;
        this.dsdata = dsdata;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.filteredData.size();
    }

    /**
     * Returns the displayed record itself, unlike getItemId, which returns only the index.
     */
    @Override
    public Object getItem(int i) {
        return this.filteredData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inserts datas in order starting at index i; with i = 2 and three items they land at 2, 3 and
     * 4. i must lie between 0 and the current size or add throws, and a notify runs after each
     * insert.
     */
    public void addAt(int i, ArrayList<NotificationData> datas) {
        for (int j = 0; j < datas.size(); j++) {
            this.filteredData.add(i + j, datas.get(j));
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the displayed list; while it is still the same object as dsdata, the source empties
     * too, so a later blank filter shows nothing.
     */
    public void clear() {
        this.filteredData.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View vi = convertView;
        ViewHolder holder;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.iss_notification_adapter, null);
            TextView procedurename = (TextView) vi.findViewById(R.id.procedureName);
            TextView filename = (TextView) vi.findViewById(R.id.fileName);
            TextView arrow = (TextView) vi.findViewById(R.id.arrow);
            holder = new ViewHolder();
            holder.procedurename = procedurename;
            holder.filename = filename;
            holder.arrow = arrow;
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Read flag 0 means unread and is drawn in red; any other value is drawn in black.
        if (filteredData.get(i).getiReadFlg() == 0) {
            holder.procedurename.setText(filteredData.get(i).getVcNotificationName());
            holder.procedurename.setTextColor(activity.getResources().getColor(R.color.red));

            // Details longer than 74 characters are cut to their first 75 and followed by
            // "...more"; exactly 74 characters are shown in full.
            if (filteredData.get(i).getVcNotificationDetails().length() > 74) {
                String msg = filteredData.get(i).getVcNotificationDetails().substring(0, 75) + "...more";
                holder.filename.setText(msg);
                holder.filename.setTextColor(activity.getResources().getColor(R.color.red));

            } else {
                String msg = filteredData.get(i).getVcNotificationDetails();
                holder.filename.setText(msg);
                holder.filename.setTextColor(activity.getResources().getColor(R.color.red));
            }
            // The date is shown in the view held as arrow.
            holder.arrow.setText(filteredData.get(i).getVcNotificationDate());
            holder.arrow.setTextColor(activity.getResources().getColor(R.color.red));

        } else {
            holder.procedurename.setText(filteredData.get(i).getVcNotificationName());
            holder.procedurename.setTextColor(activity.getResources().getColor(R.color.black));


            // Same preview rule as the unread branch, only in black.
            if (filteredData.get(i).getVcNotificationDetails().length() > 74) {
                String msg = filteredData.get(i).getVcNotificationDetails().substring(0, 75) + "...more";
                holder.filename.setText(msg);
                holder.filename.setTextColor(activity.getResources().getColor(R.color.black));
            } else {
                String msg = filteredData.get(i).getVcNotificationDetails();
                holder.filename.setText(msg);
                holder.filename.setTextColor(activity.getResources().getColor(R.color.black));

            }
            holder.arrow.setText(filteredData.get(i).getVcNotificationDate());
            holder.arrow.setTextColor(activity.getResources().getColor(R.color.black));

        }

        return vi;
    }


    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                filteredData = (ArrayList<NotificationData>) results.values; // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                ArrayList<NotificationData> FilteredArrList = new ArrayList<NotificationData>();

                // A null or empty constraint hands back the source list itself, not a copy.
                if (constraint == null || constraint.length() == 0) {
                    results.values = dsdata;
                    results.count = dsdata.size();
                } else {
                    for (int i = 0; i < dsdata.size(); i++) {
                        String data = dsdata.get(i).getVcNotificationName();
                        // Pattern.quote makes the typed text literal, so characters such as . or *
                        // match themselves, and CASE_INSENSITIVE lets "ALERT" match "Alert"; the
                        // same pattern is compiled again for each item.
                        final Pattern pattern = Pattern.compile(Pattern.quote(constraint.toString()), Pattern.CASE_INSENSITIVE);
                        // find matches the text anywhere in the name, not only at its start.
                        if (pattern.matcher(data).find()) {
                            FilteredArrList.add(dsdata.get(i));
                        }
                    }
                    results.values = FilteredArrList;
                    results.count = FilteredArrList.size();

                }
                return results;
            }
        };
    }

    /**
     * Caches a row's three text views; the date goes in arrow.
     */
    private static class ViewHolder {
        public TextView arrow, procedurename, filename;
    }
}
