/*
 * Binds call-log records to cards in a `RecyclerView` and sends the card's button taps to the
 * `IncidentCallList` fragment. In `onBindViewHolder` the record's status string is compared
 * against string resources. The matching branch sets the status text, card colour, name or remark
 * line, button labels and which rows are shown. The click listeners then decide what to do from
 * the label a button currently carries, passing the bound position, or for feedback the record
 * itself, to the fragment. The constructor leaves `ISMYCALLS` true, and every listener branches on
 * it.
 */
package com.norveno.tefmo.amps.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveno.tefmo.amps.IncidentActivity.IncidentCallList;
import com.norveno.tefmo.amps.Model.CallLogData;
import com.norveno.tefmo.amps.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IncidentCallListAdapter extends RecyclerView.Adapter<IncidentCallListAdapter.ViewHolder> {

    private Activity              activity;
    private ArrayList<CallLogData> data;
    /**
     * Only `ISMYCALLS` is set, by the constructor, so the other two flags stay false for instances
     * made here.
     */
    private boolean                ISMYOPS        = false;
    private boolean                ISMYCALLS      = false;
    private boolean                ISMAPPROVALS   = false;
    private IncidentCallList fragment_mycals;

    /**
     * Looks up every child view once, when the card is inflated, so binding does no `findViewById`
     * work.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView calllog_id;
        public TextView callLog_Date,calllog_header;
        public TextView calllog_category,calllog_expected_date,callstatus;
        public TextView calllog_client_name;
        public Button   calllog_status;
        public Button   calllog_proceed;
        public LinearLayout statusbackground;
        public RelativeLayout   buttonstatus;
        public static LinearLayout ratinglayout;
        public RatingBar custoerRating;
        public LinearLayout viewcall,clintnuber;

        public ViewHolder(View v) {
            super(v);
            calllog_id             = (TextView) v.findViewById(R.id.calllogid);
            callLog_Date           = (TextView) v.findViewById(R.id.date);
            calllog_header         = (TextView) v.findViewById(R.id.calllogtitle);
            calllog_category       = (TextView) v.findViewById(R.id.calllogcategory);
            calllog_expected_date  = (TextView) v.findViewById(R.id.expecteddate);
            callstatus             = (TextView) v.findViewById(R.id.callstatus);
            calllog_client_name    = (TextView) v.findViewById(R.id.clientname);
            calllog_status         = (Button)   v.findViewById(R.id.confirm);
            calllog_proceed        = (Button)   v.findViewById(R.id.reopencall);
            statusbackground       = (LinearLayout)   v.findViewById(R.id.statuslayout);
            ratinglayout           = (LinearLayout)   v.findViewById(R.id.statuslayout);
            buttonstatus           = (RelativeLayout)   v.findViewById(R.id.buttonlayout);
            custoerRating          = (RatingBar)v.findViewById(R.id.ratingBar);
            viewcall               = (LinearLayout) v.findViewById(R.id.callview);
            clintnuber             = (LinearLayout) v.findViewById(R.id.clientno);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public IncidentCallListAdapter(Activity a, ArrayList<CallLogData> data, IncidentCallList fragment_mycals) {
        this.activity = a;
        this.data = data;
        this.fragment_mycals = fragment_mycals;
        // Marks this adapter as the "my calls" list, which is the flag the click listeners check
        // before calling the fragment.
        ISMYCALLS  = true;
    }

    @Override
    public IncidentCallListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sfm_call_log_list, parent, false);

        return new IncidentCallListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final IncidentCallListAdapter.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        CallLogData details = data.get(position);
        String status = details.getVcStatusFlg();
        // A call number of "------" is shown in red as "Sync Pending". Both branches set the
        // colour, so a reused card never keeps the other branch's colour.
        if(details.getVcCallNo().equals("------"))
        {
            holder.calllog_id.setTextColor(activity.getResources().getColor(R.color.red));
            holder.calllog_id.setText("Sync Pending");
        }
        else
        {
            holder.calllog_id.setText(details.getVcCallNo());
            holder.calllog_id.setTextColor(activity.getResources().getColor(R.color.black));
        }
        try {
            // If the date cannot be parsed, the exception is only logged and the date view keeps
            // whatever text it already had.
            holder.callLog_Date.setText(timeFormatChange(details.getDtCallDttm()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.calllog_header.setText(details.getVcCallDetail());
        // The service and category names are joined with " ; ", for example "Electrical ;
        // Lighting".
        holder.calllog_category.setText(details.getVcServiceName()+" ; "+details.getVcCallCatName());
        try {
            holder.calllog_expected_date.setText(timeFormatChange(details.getDtExpDttm()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Open, Intimated and Escalated calls show only the assignee name with no mobile. They
        // hide the number row and give the status button the cancel label, so a tap goes to
        // `onClickCallCancel`.
        if(status.equals(activity.getResources().getString(R.string.Open)) || status.equals(activity.getResources().getString(R.string.Intimated)) || status.equals(activity.getResources().getString(R.string.Escalated))){
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText(details.getVcAssignEmpName());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusassigned));
            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_callCancle));
            holder.clintnuber.setVisibility(View.GONE);
            holder.buttonstatus.setVisibility(View.VISIBLE);

        }else if(status.equals(activity.getResources().getString(R.string.Allocated))) {
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText(details.getVcAssignEmpName() + " - " + details.getVcAssignMobile());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusassigned));
            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_callCancle));
            holder.clintnuber.setVisibility(View.VISIBLE);
            holder.buttonstatus.setVisibility(View.VISIBLE);
        }
        else if(status.equals(activity.getResources().getString(R.string.Re_Assigned))) {
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText(details.getVcAssignEmpName() + " - " + details.getVcAssignMobile());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusassigned));
            holder.calllog_proceed.setVisibility(View.GONE);
            // The re-assigned label is not the confirm label, so a tap on this button is routed to
            // `onClickCallCancel`, just as it is for a cancel label.
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_re_assigned));
            holder.clintnuber.setVisibility(View.VISIBLE);
            holder.buttonstatus.setVisibility(View.VISIBLE);
        }
        else if(status.equals(activity.getResources().getString(R.string.In_Process))){
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText(details.getVcAssignEmpName() + " - " + details.getVcAssignMobile());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusassigned));
            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_in_process));
            holder.clintnuber.setVisibility(View.VISIBLE);
            holder.buttonstatus.setVisibility(View.VISIBLE);
        }
        else if(status.equals(activity.getResources().getString(R.string.Finish_Approval))){
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText(details.getVcAssignEmpName() + " - " + details.getVcAssignMobile());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusassigned));
            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_finish_approval));
            holder.clintnuber.setVisibility(View.VISIBLE);
            holder.buttonstatus.setVisibility(View.VISIBLE);
        }
        else if(status.equals(activity.getResources().getString(R.string.Reopened)))
        {
            holder.callstatus.setText(status);
            // Reopened calls show the reopen remark where the assignee would appear, and leave the
            // number row's visibility as it was.
            holder.calllog_client_name.setText(details.getVcReOpenRem());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusassigned));
            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_client_name.setText(details.getVcReOpenRem());
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_callCancle));
            holder.buttonstatus.setVisibility(View.VISIBLE);
        }

        else if(status.equals(activity.getResources().getString(R.string.Postponed))){
            holder.callstatus.setText(status);
            // Postponed calls show the cancellation remark instead of the assignee.
            holder.calllog_client_name.setText(details.getvcCancelRem());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusassigned));
            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_callCancle));
            holder.clintnuber.setVisibility(View.VISIBLE);
            holder.buttonstatus.setVisibility(View.VISIBLE);
        }
        else if(status.equals(activity.getResources().getString(R.string.Finished))){
            // Finished calls show a separate finished text rather than the raw status. They switch
            // to the finished colour and show both buttons, labelled confirm and reopen.
            holder.callstatus.setText(activity.getResources().getString(R.string.status_text_finished));
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusfinished));
            holder.calllog_client_name.setText(details.getVcAssignEmpName()+"-"+details.getVcAssignMobile());
            holder.calllog_proceed.setText(activity.getResources().getString(R.string.helpdsk_btn_status_reopencall));
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_confirm));
            holder.calllog_proceed.setVisibility(View.VISIBLE);
            holder.buttonstatus.setVisibility(View.VISIBLE);
        }
        else if(status.equals(activity.getResources().getString(R.string.ConfirmationClosed))){
            holder.callstatus.setText(status);
            // Confirmed-closed calls clear the name line and hide both the number row and the
            // button bar, so no action can be taken on them.
            holder.calllog_client_name.setText("");
            holder.clintnuber.setVisibility(View.GONE);
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusfinished));
            holder.buttonstatus.setVisibility(View.GONE);
        }
        else if(status.equals(activity.getResources().getString(R.string.CancelAllocated))||status.equals(activity.getResources().getString(R.string.CallUnfinished))){
            holder.callstatus.setText(status);
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusfinished));
            holder.calllog_client_name.setText(details.getVcAssignEmpName()+"-"+details.getVcAssignMobile());
            holder.calllog_proceed.setText(activity.getResources().getString(R.string.helpdsk_btn_status_reopencall));
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_confirm));
            holder.calllog_proceed.setVisibility(View.VISIBLE);
            holder.buttonstatus.setVisibility(View.VISIBLE);
        }
        else if(status.equals(activity.getResources().getString(R.string.UserCancelled))){
            // User-cancelled calls show the cancellation remark and hide the button bar.
            holder.callstatus.setText(status);
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusfinished));
            holder.calllog_client_name.setText(details.getvcCancelRem());
            holder.buttonstatus.setVisibility(View.GONE);
        }
        else if(status.equals(activity.getResources().getString(R.string.PostponedApproval))){
            // Postponed-approval calls show the general remarks and keep the cancel label, but the
            // button bar's visibility is not set here. A status matching no branch leaves every
            // status view as an earlier bind left it.
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText(details.getvcRemarks());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusfinished));
            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_callCancle));
        }
        // The action follows the label set above. For example, a Finished card carries the confirm
        // label, so a tap sends `data.get(position)` to `onClickFeedbackSataus`, while an Open
        // card carries the cancel label, so a tap sends `position` to `onClickCallCancel`.
        holder.calllog_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ISMYCALLS){
                    if(holder.calllog_status.getText().equals(activity.getResources().getString(R.string.helpdsk_btn_status_confirm))) {
                        fragment_mycals.onClickFeedbackSataus(data.get(position));
                    }
                    else {
                        fragment_mycals.onClickCallCancel(position);
                    }
                }else if(holder.calllog_status.getText().equals(activity.getResources().getString(R.string.helpdsk_btn_status_confirm))){
                    fragment_mycals.onClickFeedbackSataus(data.get(position));
                }
            }
        });
        // The reopen label, set for Finished, CancelAllocated and CallUnfinished, calls
        // `onClickReopen`. Any other label falls through to `onClickCallPostponed`.
        holder.calllog_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ISMYCALLS){
                    if(holder.calllog_proceed.getText().equals(activity.getResources().getString(R.string.helpdsk_btn_status_reopencall))){
                        fragment_mycals.onClickReopen(position);
                    }
                    else
                    {
                        fragment_mycals.onClickCallPostponed(position);
                    }
                }else if (ISMAPPROVALS || ISMYOPS){

                }
            }
        });
        // The fragment passes the chosen call to IncidentViewCalls through its static fields and
        // opens it, keyed by position like the other row actions.
        holder.viewcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ISMYCALLS) {
                    fragment_mycals.onViewcallchicked(position);
                }
                else
                {

                }
            }
        });
        // The number row hands the position to the fragment, which looks up the record's contact
        // details itself.
        holder.clintnuber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ISMYCALLS) {
                    fragment_mycals.onViewNumberClicked(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list each time, so the caller must call a notify method
        // after changing that list.
        return data.size();
    }

    /**
     * Reformats "dd/MM/yyyy HH:mm" (24-hour) into "dd MMM yyyy hh:mm a": the month number becomes
     * its short name in the default locale and an AM/PM marker is added. An empty string is
     * returned unchanged. A null string throws NullPointerException, and unparsable text throws
     * ParseException to the caller.
     */
    public String timeFormatChange(String dateString) throws ParseException {
        if (dateString.equals(""))
        {return dateString;}

        // Both formatters use the default locale. For example, "14:30" in the input becomes "02:30
        // PM" in an English locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date = formatter.parse(dateString);
        SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");

        return newFormat.format(date);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so `RecyclerView` puts a pooled card back only at
        // the position it was created for.
        return position;
    }
}
