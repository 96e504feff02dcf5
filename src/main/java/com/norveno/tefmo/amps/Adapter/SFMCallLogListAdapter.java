/*
 * Binds a list of call-log entries to card rows in a RecyclerView and routes each card's button
 * taps back to the hosting SFMHelpDeskmyCalls fragment. onBindViewHolder reads the row's
 * CallLogData and chooses a card layout by matching its status text against string resources. That
 * choice sets the status label, background colour, visible buttons and the button captions. The
 * click listeners later read those captions back to decide which fragment callback to run, so the
 * captions and the click branches have to stay in step. ViewHolder looks up the card's child views
 * once per inflated row.
 */
package com.norveno.tefmo.amps.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveno.tefmo.amps.HelpdeskActivity.SFMHelpDeskmyCalls;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMViewCalls;
import com.norveno.tefmo.amps.Model.CallLogData;
import com.norveno.tefmo.amps.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SFMCallLogListAdapter extends RecyclerView.Adapter<SFMCallLogListAdapter.ViewHolder> {

    /**
     * Used both for resource lookups (colours, strings) and as the context for starting
     * SFMViewCalls.
     */
    private Activity activity;
    /**
     * Rows come from this list by adapter position, and click handlers index into it later, so its
     * order must still match what was bound.
     */
    private ArrayList<CallLogData> data;
    /**
     * Receives every row action: feedback, cancel, reopen, postpone and number taps.
     */
    private SFMHelpDeskmyCalls fragment_mycals;
    private boolean ISMYOPS = false;
    /**
     * The shown constructor sets this to true, and every click handler checks it before calling
     * the fragment or opening a call.
     */
    private boolean ISMYCALLS = false;
    private boolean ISMAPPROVALS = false;
    public SFMCallLogListAdapter(Activity activity, ArrayList<CallLogData> data, SFMHelpDeskmyCalls fragment_mycals) {
        this.activity=activity;
        this.data=data;
        this.fragment_mycals=fragment_mycals;
        this.ISMYCALLS=true;
    }

    /**
     * Each position is its own view type, so a holder is only rebound for the same position and
     * never recycled into a different row's slot.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public SFMCallLogListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //create a new view

        View v =
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.sfm_call_log_list, viewGroup, false);

        // The inflate call passes false for attachToRoot because RecyclerView attaches the row
        // itself.
        return new SFMCallLogListAdapter.ViewHolder(v);
    }



    @Override
    public void onBindViewHolder(final SFMCallLogListAdapter.ViewHolder holder, final int position) {
        // Status is matched by exact string equality against resource text, so it must equal the
        // resource value for the current locale to hit any branch.
        CallLogData details = data.get(position);
        String status = details.getVcStatusFlg();

        // A call number of "------" is shown in red as "Sync Pending"; any other number is shown
        // in black.
        if(details.getVcCallNo().equals("------")){
            holder.calllog_id.setTextColor(activity.getResources().getColor(R.color.red));
            holder.calllog_id.setText("Sync Pending");
        }else {
            holder.calllog_id.setText(details.getVcCallNo());
            holder.calllog_id.setTextColor(activity.getResources().getColor(R.color.black));
        }

        // A date that does not parse only logs the stack trace, and the date view keeps whatever
        // text it already had.
        try {
            holder.callLog_Date.setText(timeFormatChange(details.getDtCallDttm()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.calllog_header.setText(details.getVcCallDetail());
        holder.calllog_category.setText(details.getVcServiceName()+" ; "+
                details.getVcCallCatName());
        try {
            holder.calllog_expected_date.setText(timeFormatChange(details.getDtExpDttm()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The first matching branch wins. A status matching no branch leaves the status, name and
        // button views as the layout or an earlier bind left them.
        if(status.equals(activity.getResources().getString(R.string.Open))||
                status.equals(activity.getResources().getString(R.string.Intimated))||
                status.equals(activity.getResources().getString(R.string.Escalated))
                ){
            // Open, Intimated and Escalated show only the assignee's name, hide the number link
            // and the proceed button, and give the status button the cancel caption.
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText(details.getVcAssignEmpName());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusassigned));
            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_callCancle));
            holder.clintnuber.setVisibility(View.GONE);
            holder.buttonstatus.setVisibility(View.VISIBLE);

        }else if(status.equals(activity.getResources().getString(R.string.Allocated))){
            // With name A and mobile 123, the name line reads "A - 123", and the number link is
            // shown so the fragment can act on it.
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText(details.getVcAssignEmpName()
                    +" - "+details.getVcAssignMobile());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusassigned));
            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_callCancle));
            holder.clintnuber.setVisibility(View.VISIBLE);
            holder.buttonstatus.setVisibility(View.VISIBLE);

        }else if(status.equals(activity.getResources().getString(R.string.Re_Assigned))){
            // Same card as Allocated except for the status button caption. That caption is not the
            // confirm text, so a tap goes to onClickCallCancel.
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText(details.getVcAssignEmpName()
                    +" - "+details.getVcAssignMobile());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusassigned));
            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_re_assigned));
            holder.clintnuber.setVisibility(View.VISIBLE);
            holder.buttonstatus.setVisibility(View.VISIBLE);


        }else if(status.equals(activity.getResources().getString(R.string.In_Process))){
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText(details.getVcAssignEmpName()
                    +" - "+details.getVcAssignMobile());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusassigned));
            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_in_process));
            holder.clintnuber.setVisibility(View.VISIBLE);
            holder.buttonstatus.setVisibility(View.VISIBLE);

        }else if(status.equals(activity.getResources().getString(R.string.Finish_Approval))){
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText(details.getVcAssignEmpName()
                    +" - "+details.getVcAssignMobile());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusassigned));
            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_finish_approval));
            holder.clintnuber.setVisibility(View.VISIBLE);
            holder.buttonstatus.setVisibility(View.VISIBLE);

        }else if(status.equals(activity.getResources().getString(R.string.Reopened))){
            // The name line carries the reopen remark instead of a person. The number link's
            // visibility is not set here.
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText(details.getVcReOpenRem());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusassigned));

            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_client_name.setText(details.getVcReOpenRem());
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_callCancle));
            holder.buttonstatus.setVisibility(View.VISIBLE);

        }else if(status.equals(activity.getResources().getString(R.string.Postponed))){
            // Postponed shows the cancel remark in the name line, with the cancel caption on the
            // status button.
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText(details.getvcCancelRem());
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusassigned));
            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_callCancle));
            holder.clintnuber.setVisibility(View.VISIBLE);
            holder.buttonstatus.setVisibility(View.VISIBLE);

        }else if(status.equals(activity.getResources().getString(R.string.Finished))){
            // Finished is the only status whose label comes from a separate resource rather than
            // the raw status. Its name line uses "-" without spaces, so A and 123 give "A-123".
            holder.callstatus.setText(activity.getResources().getString(R.string.status_text_finished));
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusfinished));
            holder.calllog_client_name.setText(details.getVcAssignEmpName()+
                    "-"+details.getVcAssignMobile());
            // Setting the reopen and confirm captions here is what makes the click handlers call
            // onClickReopen and onClickFeedbackSataus for this row.
            holder.calllog_proceed.setText(activity.getResources().getString(R.string.helpdsk_btn_status_reopencall));
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_confirm));
            holder.calllog_proceed.setVisibility(View.VISIBLE);
            holder.clintnuber.setVisibility(View.VISIBLE);
            holder.buttonstatus.setVisibility(View.VISIBLE);

        }else if(status.equals(activity.getResources().getString(R.string.ConfirmationClosed))){
            // Closed cards hide the whole button area and the number link and clear the name line.
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText("");
            holder.clintnuber.setVisibility(View.GONE);
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusfinished));
            holder.buttonstatus.setVisibility(View.GONE);
        }
        else if(status.equals(activity.getResources().getString(R.string.CancelAllocated))
                || status.equals(activity.getResources().getString(R.string.CallUnfinished))){
            // CancelAllocated and CallUnfinished get the same card as Finished, including the
            // confirm and reopen buttons, but keep the raw status text as the label.
            holder.callstatus.setText(status);
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusfinished));
            holder.calllog_client_name.setText(details.getVcAssignEmpName()+
                    "-"+details.getVcAssignMobile());
            holder.calllog_proceed.setText(activity.getResources().getString(R.string.helpdsk_btn_status_reopencall));
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_confirm));
            holder.calllog_proceed.setVisibility(View.VISIBLE);
            holder.clintnuber.setVisibility(View.VISIBLE);
            holder.buttonstatus.setVisibility(View.VISIBLE);
        }else if(status.equals(activity.getResources().getString(R.string.UserCancelled))){

            // A user-cancelled call shows the cancel remark and hides the button area.
            holder.callstatus.setText(status);
            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusfinished));
            holder.calllog_client_name.setText(details.getvcCancelRem());
            holder.buttonstatus.setVisibility(View.GONE);
        }
        else if (status.equals(activity.getResources().getString(R.string.PostponedApproval))){
            // Shows the general remarks. The button area's and number link's visibility are not
            // set in this branch.
            holder.callstatus.setText(status);
            holder.calllog_client_name.setText(details.getvcRemarks());

            holder.statusbackground.setBackgroundColor(activity.getResources().getColor(R.color.cardviewstatusfinished));
            holder.calllog_proceed.setVisibility(View.GONE);
            holder.calllog_status.setText(activity.getResources().getString(R.string.helpdsk_btn_status_callCancle));

        }

        // Listeners are attached again on every bind and capture this bind's position, so data
        // must not be reordered without rebinding.
        holder.calllog_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current caption picks the action: the confirm caption opens
                // feedback for the row's CallLogData, and any other caption asks the fragment to
                // cancel the call at this position.
                if (ISMYCALLS) {
                    if (holder.calllog_status.getText().equals(activity.getResources().getString(R.string.helpdsk_btn_status_confirm)))
                        fragment_mycals.onClickFeedbackSataus(data.get(position));
                    else
                        fragment_mycals.onClickCallCancel(position);
                } else {
                    if (holder.calllog_status.getText().equals(activity.getResources().getString(R.string.helpdsk_btn_status_confirm)))
                        fragment_mycals.onClickFeedbackSataus(data.get(position));
                }

            }
        });
        // The reopen caption sends the position to onClickReopen. Any other caption on this button
        // sends it to onClickCallPostponed.
        holder.calllog_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ISMYCALLS) {
                    if (holder.calllog_proceed.getText().equals(activity.getResources().getString(R.string.helpdsk_btn_status_reopencall)))
                        fragment_mycals.onClickReopen(position);
                    else
                        fragment_mycals.onClickCallPostponed(position);
                } else {
                    holder.calllog_proceed.getText().equals(activity.getResources().getString(R.string.helpdsk_btn_status_reopencall));
                }

            }
        });

        holder.viewcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the selected call to SFMViewCalls through its static fields before
                // launching it, so they must be set before startActivity.
                if (ISMYCALLS){
                    SFMViewCalls.currentViewCall=data.get(position);
                    SFMViewCalls.toRefresh=true;
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing SFMViewCalls in the task
                    // to the front instead of stacking a new one; toRefresh is set just before so
                    // that screen can tell its call changed.
                    activity.startActivity(new Intent(activity,SFMViewCalls.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }

            }
        });

        //Call Number
        holder.clintnuber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed, and the fragment resolves the row itself.
                if (ISMYCALLS) {
                    fragment_mycals.onViewNumberClicked(position);
                }
            }
        });



        }

    //CUSTOM DATE TIME FORMAT
    public String timeFormatChange(String datetime) throws ParseException {

        // An empty string is returned unchanged, so a missing date shows as blank instead of
        // throwing.
        if(datetime.equals(""))return datetime;
        else {
            // Input carries a 24-hour "HH", so 12:30 comes out as "12:30 PM". Month names in the
            // output follow the device's default locale.
            SimpleDateFormat oldFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            // Parsing is lenient by default in SimpleDateFormat, so out-of-range fields such as
            // hour 25 roll over instead of failing.
            Date date = oldFormat.parse(datetime);
            // With the 12-hour "hh", an input time of 18:45 comes out as "06:45 PM" after the
            // reformatted day, month name and year.
            return new SimpleDateFormat("dd MMM yyyy hh:mm a").format(date);
        }
    }


    @Override
    public int getItemCount() {
        // Row count follows the list's current size; callers must notify the adapter after
        // changing the list.
        return data.size();
    }

    /**
     * Holds references to one card's child views so binding never repeats the findViewById
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        //CARD VIEW COMPONENT INSTANCE COMPONENTS
        public TextView calllog_id,callstatus,
                calllog_header,
                callLog_Date,calllog_category,
                calllog_expected_date,
                calllog_client_name;
        public Button calllog_status,calllog_proceed;
        public LinearLayout statusbackground, clintnuber, viewcall;
        public static LinearLayout ratinglayout;
        public RatingBar custoerRating;
        public RelativeLayout btnlayout,buttonstatus;



        /**
         * Each field is looked up once here from the inflated sfm_call_log_list row. A lookup
         * returns null if the layout lacks that id.
         */
        public ViewHolder(View v) {
            super(v);

            calllog_id = v.findViewById(R.id.calllogid);
            callLog_Date = v.findViewById(R.id.date);

            calllog_header= v.findViewById(R.id.calllogtitle);
            calllog_category= v.findViewById(R.id.calllogcategory);

            calllog_expected_date = v.findViewById(R.id.expecteddate);
            callstatus= v.findViewById(R.id.callstatus);
            calllog_client_name=v.findViewById(R.id.clientname);

            calllog_status=v.findViewById(R.id.confirm);
            calllog_proceed=v.findViewById(R.id.reopencall);

            statusbackground=v.findViewById(R.id.statuslayout);

            ratinglayout=v.findViewById(R.id.statuslayout);

            // This is the container whose visibility onBindViewHolder toggles to show or hide both
            // action buttons together.
            buttonstatus=v.findViewById(R.id.buttonlayout);

            //RATING BAR
            custoerRating=v.findViewById(R.id.ratingBar);
            viewcall = v.findViewById(R.id.callview);
            clintnuber = v.findViewById(R.id.clientno);


        }
    }

}
