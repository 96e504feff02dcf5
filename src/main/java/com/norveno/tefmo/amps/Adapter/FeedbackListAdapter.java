/*
 * Shows feedback questions, each with five rating icons from very poor to excellent, through a
 * BaseAdapter. getView reuses row views through a holder kept in the view's tag. It sets each icon
 * to its selected or plain image from the question's stored value and installs the click handlers.
 * A click reports the row position and a value from 1 to 5 to the hosting SFMUpdateFeedback
 * activity, then redraws that row's icons so only the tapped one looks selected. The question list
 * and the inflater are static, so each new adapter replaces them for every instance.
 */
package com.norveno.tefmo.amps.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveno.tefmo.amps.HelpdeskActivity.SFMUpdateFeedback;
import com.norveno.tefmo.amps.Model.FeedbackData;
import com.norveno.tefmo.amps.R;

import java.util.ArrayList;

public class FeedbackListAdapter extends BaseAdapter {

    /**
     * Static, so constructing another adapter replaces the list that an existing one reads.
     */
    private static ArrayList<FeedbackData> question = new ArrayList<>();
    public int feedbak_Position = 0;
    private Context activity;
    /**
     * Static and reassigned in every constructor from the given activity.
     */
    private static LayoutInflater inflater = null;

    public FeedbackListAdapter(Activity activity, ArrayList<FeedbackData> datamodel) {
        this.activity = activity;
        question = datamodel;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return question.size();
    }

    /**
     * Returns the position itself, not the FeedbackData at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Defers to BaseAdapter; every row uses the one feedback_list layout.
     */
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        FeedbackData mdata = question.get(position);
        final ViewHolder holder;
        // Only a fresh row is inflated and given a holder; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.feedback_list, null);
            TextView quest = (TextView) vi.findViewById(R.id.fbk_title);
            ImageView verypoor = (ImageView) vi.findViewById(R.id.verypoor);
            ImageView poor = (ImageView) vi.findViewById(R.id.poor);
            ImageView average = (ImageView) vi.findViewById(R.id.average);
            ImageView good = (ImageView) vi.findViewById(R.id.good);
            ImageView excellent = (ImageView) vi.findViewById(R.id.excellent);
            holder = new ViewHolder();

            holder.quest = quest;
            holder.verypoor = verypoor;
            holder.poor = poor;
            holder.average = average;
            holder.good = good;
            holder.execellent = excellent;
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Example: value 3 selects only the average icon, and any value outside 1 to 5, such as 0,
        // leaves all five plain.
        holder.quest.setText(mdata.getVcFeedbackName());
        // A recycled row still shows the icons of the question it showed before, so all five are
        // set from this question's rating.
        holder.verypoor.setImageResource(mdata.getiFeedbackValue() == 1 ? R.drawable.select_verypoor : R.drawable.verypoor);
        holder.poor.setImageResource(mdata.getiFeedbackValue() == 2 ? R.drawable.select_poor : R.drawable.poor);
        holder.average.setImageResource(mdata.getiFeedbackValue() == 3 ? R.drawable.select_average : R.drawable.average);
        holder.good.setImageResource(mdata.getiFeedbackValue() == 4 ? R.drawable.select_good : R.drawable.good);
        holder.execellent.setImageResource(mdata.getiFeedbackValue() == 5 ? R.drawable.select_execellent : R.drawable.excelllent);

        // Handlers are set again on every bind so each captures this row's current position; the
        // icons change here at once, without waiting for a rebind.
        holder.verypoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SFMUpdateFeedback) activity).onClickFeedbackvalue(position, 1);
                holder.verypoor.setImageResource(R.drawable.select_verypoor);
                holder.poor.setImageResource(R.drawable.poor);
                holder.average.setImageResource(R.drawable.average);
                holder.good.setImageResource(R.drawable.good);
                holder.execellent.setImageResource(R.drawable.excelllent);
            }
        });
        holder.poor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SFMUpdateFeedback) activity).onClickFeedbackvalue(position, 2);
                holder.verypoor.setImageResource(R.drawable.verypoor);
                holder.poor.setImageResource(R.drawable.select_poor);
                holder.average.setImageResource(R.drawable.average);
                holder.good.setImageResource(R.drawable.good);
                holder.execellent.setImageResource(R.drawable.excelllent);
            }
        });
        holder.average.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SFMUpdateFeedback) activity).onClickFeedbackvalue(position, 3);
                holder.average.setImageResource(R.drawable.select_average);
                holder.verypoor.setImageResource(R.drawable.verypoor);
                holder.poor.setImageResource(R.drawable.poor);
                holder.good.setImageResource(R.drawable.good);
                holder.execellent.setImageResource(R.drawable.excelllent);
            }
        });
        holder.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SFMUpdateFeedback) activity).onClickFeedbackvalue(position, 4);
                holder.good.setImageResource(R.drawable.select_good);
                holder.verypoor.setImageResource(R.drawable.verypoor);
                holder.poor.setImageResource(R.drawable.poor);
                holder.average.setImageResource(R.drawable.average);
                holder.execellent.setImageResource(R.drawable.excelllent);
            }
        });holder.execellent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SFMUpdateFeedback) activity).onClickFeedbackvalue(position, 5);
                holder.execellent.setImageResource(R.drawable.select_execellent);
                holder.verypoor.setImageResource(R.drawable.verypoor);
                holder.poor.setImageResource(R.drawable.poor);
                holder.average.setImageResource(R.drawable.average);
                holder.good.setImageResource(R.drawable.good);
            }
        });
        return vi;
    }

    /**
     * Keeps the question text and five icons of a row so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        private TextView quest;
        private ImageView verypoor,poor,average,good,execellent;
    }
}
