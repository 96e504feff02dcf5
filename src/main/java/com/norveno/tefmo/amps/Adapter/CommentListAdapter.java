/*
 * Binds comments to RecyclerView rows, each showing the date-time, employee name and comment text
 * of the list passed in, held by reference rather than copied.
 */
package com.norveno.tefmo.amps.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norveno.tefmo.amps.Model.CommentData;
import com.norveno.tefmo.amps.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<CommentData> data;

    public CommentListAdapter(Activity activity, ArrayList<CommentData> data) {
        this.activity = activity;
        this.data = data;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView employee_name,message;
        public TextView   comnt_date;
        public ViewHolder(View view) {
            super(view);
            comnt_date = (TextView) view.findViewById(R.id.date_tm);
            employee_name = (TextView) view.findViewById(R.id.employee_name);
            message = (TextView) view.findViewById(R.id.comment);
        }
    }

    @Override
    public CommentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.iss_comment_list, parent, false);
        return new CommentListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The date text is shown exactly as stored; timeFormatChange is not applied during
        // binding.
        CommentData mdata = data.get(position);
        holder.comnt_date.setText(mdata.getVcCommentDtTm());
        holder.employee_name.setText(mdata.getVcEmployee());
        holder.message.setText(mdata.getVcComments());
    }

    /**
     * Returning the position gives every row its own view type, so a view built for one position
     * is never reused for another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Rewrites "dd/MM/yyyy HH:mm" text as "dd MMM yyyy hh:mm a"; for example a time of 14:30 comes
     * out as 02:30 PM with the month as a short name. Empty input is returned unchanged, and text
     * in another shape throws ParseException.
     */
    public String timeFormatChange(String time) throws ParseException {
        if (time.equals("")) return time;
        else {

            Date date = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(time);
            return new SimpleDateFormat("dd MMM yyyy hh:mm a").format(date);
        }
    }
}
