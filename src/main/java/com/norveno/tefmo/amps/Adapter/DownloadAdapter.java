/*
 * Lists download entries by name and date in a RecyclerView and narrows them by a name search. The
 * constructor makes the caller's list both the source and the displayed list. getFilter matches
 * names in the background, and publishResults swaps the displayed list and redraws. The view
 * holder sets no click handling on its rows.
 */
package com.norveno.tefmo.amps.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveno.tefmo.amps.Model.DownloadData;
import com.norveno.tefmo.amps.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private ContactsAdapterListener listener;
    private List<DownloadData> downloadList;
    /**
     * This is the displayed list. It is the same object as downloadList until a non-empty filter
     * builds a new one.
     */
    private List<DownloadData> downloadListFiltered;

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView name,date;
        public LinearLayout  downloadLt;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            date = (TextView) view.findViewById(R.id.date);
            downloadLt = (LinearLayout) view.findViewById(R.id.download_lt);
        }
    }


    /**
     * Shares the caller's list instead of copying it, so source and displayed list start as one
     * object.
     */
    public DownloadAdapter(Context context, List<DownloadData> downloadList) {
        this.context = context;
        this.listener = listener;
        this.downloadList = downloadList;
        this.downloadListFiltered = downloadList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.download_list_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Every bind logs the whole displayed list; the size check only guards the get(position)
        // below.
        for (DownloadData data : downloadListFiltered) {
            Log.d("Data", data.toString());
        }
        if (downloadListFiltered.size()==0){
            Log.d("error ",String.valueOf(downloadListFiltered.size()));
        }

        else {
            final DownloadData download = downloadListFiltered.get(position);
            // Name and date both come from the record at this position in the displayed list, not
            // the source list.
            holder.name.setText(download.getName());
            holder.date.setText(download.getDate());
        }

    }

    @Override
    public int getItemCount() {
        return downloadListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null constraint would throw at toString; an empty one restores the full source
                // list.
                String charString = charSequence.toString();
                List<DownloadData> resultList;
                if (charString.isEmpty()) {
                    resultList = downloadList;
                } else {
                    List<DownloadData> filteredList = new ArrayList<>();
                    for (DownloadData row : downloadList) {

                        // Case-insensitive substring match on the name only, so the date is never
                        // searched; for example "rep" matches "Report".
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    // A fresh list, so downloadList itself is never modified by filtering.
                    resultList = filteredList;
                }

                // This runs off the main thread, so the displayed list is left to publishResults.
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
               // Swapped on the UI thread together with notifyDataSetChanged, so getItemCount and
               // binding read the same list.
               downloadListFiltered = (ArrayList<DownloadData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback type for reporting a selected download entry.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(DownloadData contact);
    }
}
