/*
 * Shows attendance counts for the logged-in user, or for a chosen team-mate, over a date range
 * picked in two date dialogs that reject days after today. Pressing view runs fieldvalidation and
 * then starts a PostRequestManager task for the summary URL. get_opertion_type turns that URL into
 * an operation code. The code picks the JSON body in getJsonParams and, when the reply arrives,
 * picks the handler: a summary fills the count grid and reveals the detail button, and a team list
 * fills the spinner. The activity, the dialogs, the task and the spinner listener all share
 * isRadioMySelected, employeecode, the static name-to-code map and the static progress dialog.
 */
package com.norveno.tefmo.amps.AttendanceActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.ISSAppConstant;
import com.norveno.tefmo.amps.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back image, both date fields and both buttons,
 * and onClick routes each click by view id.
 */
public class ViewAttendance extends Activity implements View.OnClickListener {

    ImageView btn_back;
    private RadioGroup atnd_group;
    private RadioButton my, team;
    private EditText fromdate, todate;
    /**
     * The ap_, re_ and pen_ views show the summary's A_, R_ and P_ counts, and each tot_ view
     * shows their sum; in the _dh row only ap_dh and tot_dh get a value from the reply.
     */
    private TextView ap_present, ap_absent, ap_halfday, ap_nop, ap_shrtpunch, ap_dh,
            re_present, re_absent, re_halfday, re_nop, re_shrtpunch, re_dh,
            pen_present, pen_absent, pen_halfday, pen_nop, pen_shrtpunch, pen_dh,
            tot_present, tot_absent, tot_halfday, tot_nop, tot_shrtpunch, tot_dh;
    /**
     * Static, so it is shared by every instance; the only write in this class is the reset in
     * onBackPressed.
     */
    public static boolean isEditPressed = false;
    /**
     * True in own mode and false in team mode; getJsonParams reads it to choose between the
     * logged-in id and employeecode.
     */
    private boolean isRadioMySelected = true;
    /**
     * Holds the result of the last date check; only the picker callback that set it reads it.
     */
    private boolean validDate = true;
    private Spinner spin_team;
    private Button view,getdetail;
    /**
     * Static, so one dialog reference outlives a single activity instance; updateProgress reuses
     * it while it is showing.
     */
    private static ProgressDialog pdialog;
    private static String PROGRESS_MSG = "Loading...";
    /**
     * Maps a team-mate's display name to their code, with the placeholder mapped to "". The map is
     * static and never cleared, so names from earlier team loads stay, and two team-mates with the
     * same name both resolve to whichever code was put last.
     */
    private static HashMap<String, String> subdata_key = new HashMap<String, String>();
    /**
     * Spinner items, rebuilt from scratch on each team-list reply.
     */
    ArrayList<String> sub_data = new ArrayList<String>();
    /**
     * employeecode stays null until a team-mate above the placeholder is chosen; responsevalue
     * keeps the raw detail reply.
     */
    private String employeecode,responsevalue,empname;
    private ImageView backbtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_attendance_screen);
        // initvar must run first because it binds the views and attaches the radio listener that
        // the next lines rely on.
        initvar();
        isRadioMySelected = true;
        // The group listener is already attached, so if this changes the checked state it runs the
        // own-mode branch just as a tap would.
        my.setChecked(true);
    }

    private void initvar()
    {
        // The same view id is bound again to btn_back further down; both references send clicks to
        // onClick.
        backbtn = (ImageView) findViewById(R.id.btn_back);
        backbtn.setOnClickListener(this);
        spin_team = (Spinner) findViewById(R.id.spin_year);
        atnd_group = (RadioGroup) findViewById(R.id.attnd_group);
        my = (RadioButton) findViewById(R.id.my_attleave);
        team = (RadioButton) findViewById(R.id.my_teamleave);
        fromdate = (EditText)findViewById(R.id.atten_fromdate);
        fromdate.setOnClickListener(this);
        // With focus disabled, a tap fires onClick and opens the date picker instead of the
        // keyboard, so dates can only be entered through the picker.
        fromdate.setFocusable(false);
        todate = (EditText)findViewById(R.id.atten_todate);
        todate.setOnClickListener(this);
        todate.setFocusable(false);
        view = (Button)findViewById(R.id.btn_viewdetail);
        view.setOnClickListener(this);
        getdetail = (Button)findViewById(R.id.btn_getdetail);
        getdetail.setOnClickListener(this);
        ap_present = (TextView)findViewById(R.id.present_appr);
        re_present = (TextView)findViewById(R.id.present_reject);
        pen_present = (TextView)findViewById(R.id.present_pending);
        tot_present = (TextView)findViewById(R.id.present_tot);
        ap_absent = (TextView) findViewById(R.id.abs_appr);
        re_absent = (TextView)findViewById(R.id.abs_reject);
        pen_absent = (TextView)findViewById(R.id.abs_pending);
        tot_absent = (TextView)findViewById(R.id.abs_total);
        ap_halfday = (TextView)findViewById(R.id.hd_appr);
        re_halfday = (TextView)findViewById(R.id.hd_reject);
        pen_halfday = (TextView)findViewById(R.id.hd_pending);
        tot_halfday = (TextView)findViewById(R.id.hd_total);
        ap_nop = (TextView)findViewById(R.id.nop_appr);
        re_nop = (TextView)findViewById(R.id.nop_reject);
        pen_nop = (TextView)findViewById(R.id.nop_pending);
        tot_nop = (TextView)findViewById(R.id.nop_total);
        ap_shrtpunch = (TextView)findViewById(R.id.shrt_appr);
        re_shrtpunch = (TextView)findViewById(R.id.shrt_reject);
        pen_shrtpunch = (TextView)findViewById(R.id.shrt_pending);
        tot_shrtpunch = (TextView)findViewById(R.id.shrt_total);
        ap_dh = (TextView)findViewById(R.id.dh_appr);
        re_dh = (TextView)findViewById(R.id.dh_reject);
        pen_dh = (TextView)findViewById(R.id.dh_pending);
        tot_dh = (TextView)findViewById(R.id.dh_total);
        btn_back = (ImageView)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        /*Get Radio button Click*/
        atnd_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch(checkedId)
                {
                    case R.id.my_attleave:
                        isRadioMySelected = true;
                        spin_team.setVisibility(View.INVISIBLE);
                        // Clearing the dates forces a new range to be picked before
                        // fieldvalidation lets a request through.
                        fromdate.setText("");
                        todate.setText("");
                        getdetail.setVisibility(View.GONE);
                        break;
                    case R.id.my_teamleave:
                        isRadioMySelected = false;
                        spin_team.setVisibility(View.VISIBLE);
                        // The reply fills the spinner asynchronously, so the spinner can be
                        // visible and still empty until the task finishes.
                        addSubordinate();
                        break;
                    case R.id.btn_back:
                        startActivity(new Intent(getApplicationContext(), AttendanceMainPage.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                        finish();
                        break;
                }
            }

        });

        /*Subordinate Click*/
        spin_team.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if(spin_team.getSelectedItemPosition() > 0 )
                {
                    // getSelectedItem returns the display name as an Object, and HashMap.get
                    // accepts an Object, so the lookup finds the code stored for that name.
                    employeecode=subdata_key.get( spin_team.getSelectedItem());
                    empname=spin_team.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }
    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity; the static flag is cleared after it.
        super.onBackPressed();
        isEditPressed=false;
    }
    @Override
    public void onClick(View v) {
        // The detail button bypasses fieldvalidation and sends whatever the date fields and
        // selection hold at that moment.
        switch (v.getId())
        {
            case R.id.atten_fromdate:
                openCalender("from");
                break;
            case R.id.atten_todate:
                openToCalender("to");
                break;
            case R.id.btn_viewdetail:
                if(fieldvalidation()){
                    viewAttendanceSummary();
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_getdetail:
                viewAttendanceDetail();
                break;


        }
    }

    /**
     * Fetches the logged-in user's team list.
     */
    private void addSubordinate()
    {

        // get_opertion_type recognises this request by finding API_GET_SUB inside the URL, so the
        // two must stay in step.
        String finalURl = ISSAppConstant.API_GET_SUB;
        new PostRequestManager().execute(finalURl);

    }
    /**
     * The reply is stored raw in responsevalue and then intentActivity is called.
     */
    private void viewAttendanceDetail()
    {
        // The suffix must match the one tested in get_opertion_type, or the task will not know
        // which body to send.
        String finalURl = ISSAppConstant.MWSI_BASE_URL + "getAttendDetail";
        Log.e("URLDetail",finalURl);
        new PostRequestManager().execute(finalURl);
    }
    /**
     * In team mode a team-mate must be picked; then both dates must be non-empty. The from date is
     * checked first, so at most one date toast appears.
     */
    private boolean fieldvalidation()
    {
        // Index 0 is the "--Select Team-mate--" placeholder added when the team list loads.
        if(team.isChecked()&&spin_team.getSelectedItemPosition()==0)
        {
            Toast.makeText(this ,"Select the team mate",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(fromdate.getText().length()==0)
        {
            Toast.makeText(this, "Enter the From Date", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(todate.getText().length()==0)
        {
            Toast.makeText(this, "Enter the To Date", Toast.LENGTH_SHORT).show();
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Requests the count summary for the chosen person and range.
     */
    private void viewAttendanceSummary()
    {
        // This URL must be built the same way as in get_opertion_type so that the summary body and
        // handler are chosen.
        String finalURl = ISSAppConstant.MWSI_BASE_URL + "getAttendSummary";
        Log.e("URLView",finalURl);
        new PostRequestManager().execute(finalURl);
    }

    /**
     * The dialog is not cancellable, so only the button closes it. Pressing it rechecks own mode,
     * which runs the radio listener's own-mode branch and clears the dates; the spinner is then
     * set to GONE rather than INVISIBLE.
     */
    public void alertUserP(Context context, String title,String message,String btnpostext)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton(btnpostext,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                my.setChecked(true);
                                spin_team.setVisibility(View.GONE);
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /*Clear field*/
    private void clearfield()
    {
        ap_present.setText("");
        ap_absent.setText("");
        ap_halfday.setText("");
        ap_nop.setText("");
        ap_shrtpunch.setText("");

        re_present.setText("");
        re_absent.setText("");
        re_halfday.setText("");
        re_nop.setText("");
        re_shrtpunch.setText("");

        pen_present.setText("");
        pen_absent.setText("");
        pen_halfday.setText("");
        pen_nop.setText("");
        pen_shrtpunch.setText("");

        ap_dh.setText("");
        re_dh.setText("");
        pen_dh.setText("");

        tot_present.setText("");
        tot_absent.setText("");
        tot_halfday.setText("");
        tot_nop.setText("");
        tot_shrtpunch.setText("");
        tot_dh.setText("");

    }
    /**
     * Fills the count grid from the inner summary object. A JSON null comes back from getString as
     * the text "null", and for the count keys any case of "null" becomes "0". Counts start at "0"
     * and the other fields start at "".
     */
    private void displayValue(JSONObject empObject) {
        String getEmpcode = "", getfrmdate = "", gettodate = "", attnddate = "", intime = "", outtime = "",
                currentst = "", updatest = "", apprst = "", duration = "", a_present = "0", r_present = "0", p_present = "0",
                a_absent = "0", r_absent = "0", p_absent = "0", a_halfday = "0", r_halfday = "0", p_halfday = "0",
                a_nop = "0", r_nop = "0", p_nop = "0", a_shortpunch = "0", r_shortpunch = "0", p_shortpunch = "0", dh = "0";

        // All keys are read inside one try block. A missing key makes getString throw
        // JSONException, so every later key is skipped and keeps its initial value. If
        // EMPLOYEECODE is missing, for example, every count stays "0".
        try {

            getEmpcode = empObject.getString(ISSAppConstant.EMPLOYEECODE);
            if(!getEmpcode.equalsIgnoreCase("null"))
                getEmpcode = empObject.getString(ISSAppConstant.EMPLOYEECODE);

            getfrmdate = empObject.getString(ISSAppConstant.FROMDATE);
            if(!getfrmdate.equalsIgnoreCase("null"))
                getfrmdate = empObject.getString(ISSAppConstant.FROMDATE);

            gettodate = empObject.getString(ISSAppConstant.TODATE);
            if(!gettodate.equalsIgnoreCase("null"))
                gettodate = empObject.getString(ISSAppConstant.TODATE);

            attnddate = empObject.getString(ISSAppConstant.ATTDATE);
            if(!attnddate.equalsIgnoreCase("null"))
                attnddate = empObject.getString(ISSAppConstant.ATTDATE);

            intime = empObject.getString(ISSAppConstant.INTIME);
            if(!intime.equalsIgnoreCase("null"))
                intime = empObject.getString(ISSAppConstant.INTIME);

            outtime = empObject.getString(ISSAppConstant.OUTTIME);
            if(!outtime.equalsIgnoreCase("null"))
                outtime = empObject.getString(ISSAppConstant.OUTTIME);

            currentst = empObject.getString(ISSAppConstant.CURSTATUS);
            if(!currentst.equalsIgnoreCase("null"))
                currentst = empObject.getString(ISSAppConstant.CURSTATUS);

            updatest = empObject.getString(ISSAppConstant.UPDATESTATUS);
            if(!updatest.equalsIgnoreCase("null"))
                updatest = empObject.getString(ISSAppConstant.UPDATESTATUS);

            apprst = empObject.getString(ISSAppConstant.APPRSTATUS);
            if(!apprst.equalsIgnoreCase("null"))
                apprst = empObject.getString(ISSAppConstant.APPRSTATUS);

            duration = empObject.getString(ISSAppConstant.DURATION);
            if(!duration.equalsIgnoreCase("null"))
                duration = empObject.getString(ISSAppConstant.DURATION);

            a_present = empObject.getString(ISSAppConstant.A_PRESENT);
            // Example: a null A_PRESENT shows as "0" in ap_present and adds nothing to
            // tot_present.
            if(a_present.equalsIgnoreCase("null"))
                a_present="0";
            else
                a_present = empObject.getString(ISSAppConstant.A_PRESENT);
            r_present = empObject.getString(ISSAppConstant.R_PRESENT);
            if(r_present.equalsIgnoreCase("null"))
                r_present="0";
            else
                r_present = empObject.getString(ISSAppConstant.R_PRESENT);

            p_present = empObject.getString(ISSAppConstant.P_PRESENT);
            if(p_present.equalsIgnoreCase("null"))
                p_present="0";
            else
                p_present = empObject.getString(ISSAppConstant.P_PRESENT);

            a_absent = empObject.getString(ISSAppConstant.A_ABSENT);
            if(a_absent.equalsIgnoreCase("null"))
                a_absent="0";
            else
                a_absent = empObject.getString(ISSAppConstant.A_ABSENT);
            r_absent = empObject.getString(ISSAppConstant.R_ABSENT);
            if(r_absent.equalsIgnoreCase("null"))
                r_absent="0";
            else
                r_absent = empObject.getString(ISSAppConstant.R_ABSENT);
            p_absent = empObject.getString(ISSAppConstant.P_ABSENT);
            if(p_absent.equalsIgnoreCase("null"))
                p_absent="0";
            else
                p_absent = empObject.getString(ISSAppConstant.P_ABSENT);

            a_halfday = empObject.getString(ISSAppConstant.A_HALFDAY);
            if(a_halfday.equalsIgnoreCase("null"))
                a_halfday="0";
            else
                a_halfday = empObject.getString(ISSAppConstant.A_HALFDAY);

            r_halfday = empObject.getString(ISSAppConstant.R_HALFDAY);
            if(r_halfday.equalsIgnoreCase("null"))
                r_halfday="0";
            else
                r_halfday = empObject.getString(ISSAppConstant.R_HALFDAY);

            p_halfday = empObject.getString(ISSAppConstant.P_HALFDAY);
            if(p_halfday.equalsIgnoreCase("null"))
                p_halfday="0";
            else
                p_halfday = empObject.getString(ISSAppConstant.P_HALFDAY);

            a_nop = empObject.getString(ISSAppConstant.A_NOP);
            if(a_nop.equalsIgnoreCase("null"))
                a_nop="0";
            else
                a_nop = empObject.getString(ISSAppConstant.A_NOP);

            r_nop = empObject.getString(ISSAppConstant.R_NOP);
            if(r_nop.equalsIgnoreCase("null"))
                r_nop="0";
            else
                r_nop = empObject.getString(ISSAppConstant.R_NOP);
            p_nop = empObject.getString(ISSAppConstant.P_NOP);
            if(p_nop.equalsIgnoreCase("null"))
                p_nop="0";
            else
                p_nop = empObject.getString(ISSAppConstant.P_NOP);

            a_shortpunch = empObject.getString(ISSAppConstant.A_SHORTPUNCH);
            if(a_shortpunch.equalsIgnoreCase("null"))
                a_shortpunch="0";
            else
                a_shortpunch = empObject.getString(ISSAppConstant.A_SHORTPUNCH);
            r_shortpunch = empObject.getString(ISSAppConstant.R_SHORTPUNCH);
            if(r_shortpunch.equalsIgnoreCase("null"))
                r_shortpunch="0";
            else
                r_shortpunch = empObject.getString(ISSAppConstant.R_SHORTPUNCH);
            p_shortpunch = empObject.getString(ISSAppConstant.P_SHORTPUNCH);
            if(p_shortpunch.equalsIgnoreCase("null"))
                p_shortpunch="0";
            else
                p_shortpunch = empObject.getString(ISSAppConstant.P_SHORTPUNCH);

            dh = empObject.getString(ISSAppConstant.HOLIDAY);
            if(dh.equalsIgnoreCase("null"))
                dh="0";
            else
                dh = empObject.getString(ISSAppConstant.HOLIDAY);

        } catch (NullPointerException e) {
            e.printStackTrace();

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The grid is filled even after a JSONException, using whatever values were read before
        // the failure.
        ap_present.setText(a_present);
        ap_absent.setText(a_absent);
        ap_halfday.setText(a_halfday);
        ap_nop.setText(a_nop);
        ap_shrtpunch.setText(a_shortpunch);

        re_present.setText(r_present);
        re_absent.setText(r_absent);
        re_halfday.setText(r_halfday);
        re_nop.setText(r_nop);
        re_shrtpunch.setText(r_shortpunch);

        pen_present.setText(p_present);
        pen_absent.setText(p_absent);
        pen_halfday.setText(p_halfday);
        pen_nop.setText(p_nop);
        pen_shrtpunch.setText(p_shortpunch);

        // The holiday row takes a value from HOLIDAY for the approved cell only; the rejected and
        // pending cells are fixed at "0", and the total repeats dh.
        ap_dh.setText(dh);
        re_dh.setText("0");
        pen_dh.setText("0");

        // Each total is approved plus rejected plus pending parsed as int: counts of 3, 1 and 2
        // give 6. Integer.parseInt accepts only integer text, so a value such as "2.5" throws
        // NumberFormatException here.
        int total_present = (Integer.parseInt(a_present)+Integer.parseInt(r_present)+Integer.parseInt(p_present));
        tot_present.setText(""+total_present);
        int total_absent = (Integer.parseInt(a_absent)+Integer.parseInt(r_absent)+Integer.parseInt(p_absent));
        tot_absent.setText(""+total_absent);
        int total_halfday= (Integer.parseInt(a_halfday)+Integer.parseInt(r_halfday)+Integer.parseInt(p_halfday));
        tot_halfday.setText(""+total_halfday);
        int total_nop = (Integer.parseInt(a_nop)+Integer.parseInt(r_nop)+Integer.parseInt(p_nop));
        tot_nop.setText(""+total_nop);
        int total_shortpunch = (Integer.parseInt(a_shortpunch)+Integer.parseInt(r_shortpunch)+Integer.parseInt(p_shortpunch));
        tot_shrtpunch.setText("" + total_shortpunch);
        // No sum is computed for the holiday total; it shows dh directly.
        tot_dh.setText(dh);

    }
    /**
     * Matches the URL by substring, testing summary first, then the team list, then detail. The
     * result is 0 when none matches, and the task then uses that value both to build the body and
     * to choose the reply handler.
     */
    private int get_opertion_type(String url) {
        int INPUT_TYPE = 0;
        if (url.contains(ISSAppConstant.MWSI_BASE_URL + "getAttendSummary")) {
            INPUT_TYPE = ISSAppConstant.OPTYPE_GETATTEND_SUM;
        } else if(url.contains(ISSAppConstant.API_GET_SUB)){
            INPUT_TYPE = ISSAppConstant.OPTYPE_GETUSER_SUB;
        } else if(url.contains(ISSAppConstant.MWSI_BASE_URL + "getAttendDetail")){
            INPUT_TYPE = ISSAppConstant.OPTYPE_GETATTEND_DETAIL;
        }
        return INPUT_TYPE;
    }

    /**
     * Builds the request body with the fields nested under API_LOGIN_PARAMUSERCREDENTIALS. Summary
     * and detail send the logged-in user's id (or, in team mode, the selected team-mate's code)
     * and both dates, while the team list sends the logged-in user's id. Any other code returns
     * an empty object.
     */
    private JSONObject getJsonParams(int operation)
    {
        // This runs from doInBackground, so the date text is read when the task runs, not when the
        // button was pressed.
        String fromdat = fromdate.getText().toString();
        String todat = todate.getText().toString();
        JSONObject params = new JSONObject();
        JSONObject postParams = new JSONObject();
        try {
            if (operation == ISSAppConstant.OPTYPE_GETATTEND_SUM)
            {
                // In team mode this sends the last team-mate chosen above the placeholder, or null
                // if none has been chosen.
                postParams.put(ISSAppConstant.ATTEND_EMP_CODE, isRadioMySelected ? SFMApp.appPreference.getLogVcEmpId() : employeecode);
                postParams.put(ISSAppConstant.ATTEND_FROM_DATE, fromdat);
                postParams.put(ISSAppConstant.ATTEND_TO_DATE,todat);
                params.put(ISSAppConstant.API_LOGIN_PARAMUSERCREDENTIALS, postParams);
                Log.e("JsonInput : ", ""+ params);
            }
            else if (operation == ISSAppConstant.OPTYPE_GETUSER_SUB)
            {
                // The team list is always requested for the logged-in user, whatever the radio
                // mode.
                postParams.put(ISSAppConstant.ATTEND_EMP_CODE, SFMApp.appPreference.getLogVcEmpId());
                params.put(ISSAppConstant.API_LOGIN_PARAMUSERCREDENTIALS, postParams);
            }
            else if (operation == ISSAppConstant.OPTYPE_GETATTEND_DETAIL)
            {
                postParams.put(ISSAppConstant.ATTEND_EMP_CODE, isRadioMySelected ? SFMApp.appPreference.getLogVcEmpId() : employeecode);
                postParams.put(ISSAppConstant.ATTEND_FROM_DATE, fromdat);
                postParams.put(ISSAppConstant.ATTEND_TO_DATE,todat);
                params.put(ISSAppConstant.API_LOGIN_PARAMUSERCREDENTIALS, postParams);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
    /**
     * Only the "from" branch is handled. The picker opens on today's day of the month but one
     * month earlier, because of the subtraction below.
     */
    private void openCalender(final String selection)
    {
        Calendar c = Calendar.getInstance();
        int mYear =  c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH) - 1;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                if(selection.equalsIgnoreCase("from")) {
                    // The parts are not zero-padded, which the yyyy-MM-dd parsers below still
                    // accept.
                    String pickedDate = i + "-" + (i2+1) + "-" + i3;
                    // The field is set first and then validated. An invalid pick is blanked with a
                    // toast; a valid one is set again through changeFormat, which gives the same
                    // padded text.
                    fromdate.setText(convertformat(pickedDate));
                    // A date is valid if it is not after today, and picking today passes.
                    validDate = getValidFromDate(pickedDate);

                    if (!validDate) {
                        fromdate.requestFocus();
                        fromdate.setText("");
                        Toast.makeText(ViewAttendance.this, "Enter the From Date", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        String convertedDate = changeFormat(pickedDate);
                        fromdate.setText(convertedDate);
                    }
                }

            }
        },mYear,mMonth,mDay);


        dialog.setTitle("Select date");
        dialog.show();

    }

    /**
     * Same flow as openCalender for the to field, but the picker opens on today. Nothing here
     * compares the to date with the from date.
     */
    private void openToCalender(final String selection)
    {
        Calendar c = Calendar.getInstance();
        int mYear =  c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                if(selection.equalsIgnoreCase("to")) {
                    String pickedDate = i + "-" + (i2+1) + "-" + i3;
                    todate.setText(convertformat(pickedDate));
                    validDate = getValidToDate(pickedDate);

                    if (!validDate) {
                        todate.requestFocus();
                        todate.setText("");
                        Toast.makeText(ViewAttendance.this, "Enter the To Date", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        String convertedDate = changeFormat(pickedDate);
                        todate.setText(convertedDate);
                    }
                }

            }
        },mYear,mMonth,mDay);
        dialog.setTitle("Select date");
        dialog.show();
    }

    /**
     * Parses and reformats to padded yyyy-MM-dd, and returns "" if parsing fails.
     */
    private String convertformat(String date)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedDate = null;
        try {
            convertedDate = formatter.parse(date);
            return formatter.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Today's date is built with a 1-based month so it matches the picker's text. Both strings go
     * through dateConverter, which parses them to local midnight, so the time of day drops out and
     * equal days compare equal.
     */
    public boolean getValidFromDate(String fromDate) {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH)+1; //January is 0, february is 1, so on..
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        String presentDate = mYear + "-" + mMonth + "-" + mDay;
        long presentDateNumber = dateConverter(presentDate);
        long selectedFrom = dateConverter(fromDate);

        // If the selected text fails to parse, dateConverter gives 0, which is never above today's
        // value, so the check returns true.
        if (presentDateNumber >= selectedFrom) {
            return true;

        } else {
            return false;

        }
    }

    /**
     * Same comparison as getValidFromDate, applied to the to date.
     */
    public boolean getValidToDate(String toDate) {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH)+1; //January is 0, february is 1, so on..
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        String presentDate = mYear + "-" + mMonth + "-" + mDay;
        long presentDateNumber = dateConverter(presentDate);
        long selectedTo = dateConverter(toDate);
        if (presentDateNumber >= selectedTo) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Returns epoch milliseconds for local midnight of the given day, or 0 when parsing fails.
     */
    public long dateConverter(String strDate) {

        SimpleDateFormat stringtoDate = new SimpleDateFormat("yyyy-MM-dd");
        long milliseconds = 0;
        try {
            Date d = stringtoDate.parse(strDate);
            milliseconds = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return milliseconds;
    }
    /**
     * If parsing fails, date keeps its initial new Date(), so the result is the current day rather
     * than the input.
     */
    private String changeFormat(String pickedDate)
    {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = sdf.parse(pickedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sdf.format(date);
    }
    /**
     * The dialog is indeterminate. If one is already showing, only its text changes, so
     * overlapping tasks share one dialog and the first task to finish dismisses it for all of
     * them.
     */
    private void updateProgress(final String message) {
        if (pdialog == null || (!pdialog.isShowing())) {
            pdialog = ProgressDialog.show(this, "", message, true);
        } else
            pdialog.setMessage(message);
    }
    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing())
            pdialog.dismiss();
    }

    /**
     * Posts the operation's parameters to one URL off the UI thread, then dispatches the body by
     * operation code back on the UI thread.
     */
    class PostRequestManager extends AsyncTask<String, String, String> {

        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes writes in the
         * background step visible to the UI-thread callback.
         */
        private int OPERTION_TYPE;
        private String uriInProgress;

        @Override
        protected String doInBackground(String... uri) {
            // Only the first URL passed to execute is used.
            uriInProgress = uri[0];
            OPERTION_TYPE = get_opertion_type(uriInProgress);

            Log.e("postUrl : ", uriInProgress);

            /*
             * Call the REST WS to get the result
             */
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost request = new HttpPost(uriInProgress);
            String responseString;

            try {
                // The body is built from the operation code, so an unrecognised URL posts the
                // empty object from getJsonParams.
                request.setEntity(new StringEntity(getJsonParams(OPERTION_TYPE).toString()));
                request.setHeader("Accept", "application/json");
                request.setHeader("Content-type", "application/json");
                // BasicResponseHandler returns the body for a 2xx reply and throws
                // HttpResponseException, a ClientProtocolException, for a status of 300 or above.
                // A non-success status therefore ends as a null result.
                responseString = httpclient.execute(request, new BasicResponseHandler());
            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolExcep : ", e.toString());
                responseString = null;
            } catch (IOException e) {
                Log.e("IOException : ", e.toString());
                responseString = null;
            }

            return responseString;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request, so the dialog is up while the request is
            // in flight.
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String result) {

            // The dialog is dismissed before parsing, so a parse failure leaves no progress
            // showing.
            dismissProgress();
            Log.e("responseString", " : " + result);
            try {
                // A null result, from any operation, only shows this toast.
                if (result == null) {
                    Toast.makeText(ViewAttendance.this,"Failed to Load ViewAttendance",Toast.LENGTH_SHORT).show();
                }
                else if(OPERTION_TYPE==ISSAppConstant.OPTYPE_GETATTEND_SUM){

                    String Output1 = "";

                    // The payload is a JSON string under "d", so it is parsed twice: first the
                    // outer object, then the string itself, as an object for a summary or an array
                    // for the team list.
                    Output1 = new JSONObject(result).getString("d");

                    JSONObject jsonObject1 =new JSONObject(Output1);

                    displayValue(jsonObject1);
                    // The detail button appears only after a summary has been shown, and own mode
                    // hides it again.
                    getdetail.setVisibility(View.VISIBLE);


                }
                else if(OPERTION_TYPE==ISSAppConstant.OPTYPE_GETUSER_SUB){

                    // Only the item list is reset; subdata_key keeps names from earlier loads.
                    sub_data.clear();
                    String subData="";
                    subData=new JSONObject(result).getString("d");
                    JSONArray subObject= new JSONArray(subData);
                    // An empty list shows the alert, whose button switches back to own mode. The
                    // adapter and items are not touched, so an earlier list may still be set on
                    // the spinner.
                    if(subObject.length()<1)
                    {
                        alertUserP(ViewAttendance.this, "Alert!", "No Team-mate for this User", "OK");
                        sub_data.clear();
                        dismissProgress();
                        return;
                    }

                    // The placeholder goes at index 0, which the spinner listener and
                    // fieldvalidation treat as no team-mate chosen.
                    sub_data.add(0, "--Select Team-mate--");
                    subdata_key.put("--Select Team-mate--", "");
                    for (int i = 0; i < subObject.length(); i++) {

                        JSONObject obj = subObject.getJSONObject(i);
                        sub_data.add(obj.getString(ISSAppConstant.EMPLOYEENAME));
                        // The name is the key, so a repeated name overwrites the earlier code.
                        subdata_key.put(obj.getString(ISSAppConstant.EMPLOYEENAME), obj.getString("EmployeeCode"));

                        // The adapter wraps sub_data itself, so the adapter set on the final pass
                        // shows every name.
                        ArrayAdapter<String> subarrayAdapter = new ArrayAdapter<String>(ViewAttendance.this, R.layout.sfm_spinner_text, sub_data);
                        spin_team.setAdapter(subarrayAdapter);

                    }
                }

                else if(OPERTION_TYPE == ISSAppConstant.OPTYPE_GETATTEND_DETAIL)
                {
                    // The raw detail reply is kept before intentActivity runs.
                    responsevalue=result;
                    intentActivity();
                }

            } catch (JSONException e) {
                // A missing "d" or malformed inner JSON is only logged; the user sees nothing, and
                // the dialog is already gone.
                e.printStackTrace();
            }

        }
    }
    private void intentActivity() {
    }

}
