/*
 * Shows a one-month attendance summary, either for the logged-in employee or for a team-mate
 * picked from a spinner. The radio group sets the mode. Choosing Team clears and refills two
 * parallel lists, names and keys, from a Volley request, and those lists feed the spinner. Tapping
 * the month field opens a month-and-year picker, and the field keeps the choice only if it is no
 * later than the previous calendar month. The View button checks that a month is set, picks the
 * employee key for the mode, and runs a GET on an AsyncTask. The JSON reply fills the approved
 * column of the table, with a progress dialog shown around the request.
 */
package com.norveno.tefmo.amps.AttendanceActivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.R;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAttendanceDetails extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private int mYear = 2013;
    private int mMonth = 5;
    private int mDay = 30;
    Button viewBt;
    RadioButton my_teamleaveRb, my_attleaveRb;
    ImageView btn_back;
    EditText atten_monthEt;
    Spinner teamSp;
    RadioGroup rg;
    /**
     * teamList holds team-mate names and teamKeyList holds their keys at the same indexes. The
     * spinner position of a name is the index of its key.
     */
    ArrayList<String> teamList = new ArrayList<String>();
    ArrayList<String> teamKeyList = new ArrayList<String>();
    Calendar myCalendar;
    private boolean validDate = true;
    String emp_key, url, iEmpKey;
    /**
     * The last picked month as MM/yyyy, sent to the server as vcMonth.
     */
    String month;
    private static String PROGRESS_MSG = "Loading...";
    /**
     * updateProgress reuses the dialog only while it is still showing; onDestroy dismisses it.
     */
    private ProgressDialog pdialog;
    private TextView ap_present, pen_present, re_present, tot_present, ap_absent, pen_absent, re_absent, tot_absent;
    private TextView ap_halfday, pen_halfday, re_halfday, tot_halfday, ap_dh, pen_dh, re_dh, tot_dh;
    private TextView ap_leave, pen_leave, re_leave, tot_leave, ap_arr, pen_arr, re_arr, tot_arr;
    /**
     * Holds the checked radio button's label, which onClick compares with "My" and "Team".
     */
    String radioBtResultValue, teamItem;
    private TextView ap_nop, pen_nop, re_nop, tot_nop;
    private TextView ap_shrtpunch, pen_shrtpunch, re_shrtpunch, tot_shrtpunch;

    Calendar calendar;

    static final int DATE_DIALOG_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_attendance_screen);
        initUI();


        Date currentDate = new Date(System.currentTimeMillis());
        Log.e("currentDate", currentDate + "");


    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog that is still showing, so it does not outlive the activity
        // window.
        dismissProgress();
        super.onDestroy();
    }

    /**
     * Parses and reformats with the same MM/yyyy pattern, which pads the month: "3/2024" becomes
     * "03/2024". On a parse failure it returns an empty string, which leaves the field empty so
     * fieldvalidation rejects it.
     */
    private String convertformat(String dateString) {
        DateFormat inputFormat = new SimpleDateFormat("MM/yyyy");
        String convertedDate = "";
        try {
            Date date = inputFormat.parse(dateString);
            convertedDate = inputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }


    /**
     * Accepts a MM/yyyy month only when it is not later than the month before today's.
     * dateConverter turns both months into epoch milliseconds before they are compared, so equal
     * months pass.
     */
    public boolean getValidFromDate(String date) {
        boolean isValid;
        Calendar c = Calendar.getInstance();
        String strMonth;
        int theYear = c.get(Calendar.YEAR);
        int theMonth = c.get(Calendar.MONTH);
        int theDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so this is the month before the current one (MM/yyyy)
        strMonth = theMonth + "/" + theYear;

        // In January theMonth is 0. SimpleDateFormat is lenient by default, so "0/2024" rolls back
        // to December 2023 and the limit stays one month back.
        long converStrMonth = dateConverter(strMonth);
        long converSelMonth = dateConverter(date);

        // For example, in June 2024 the limit is "5/2024". Picking May or earlier passes, while
        // "6/2024" is later and fails.
        if (converStrMonth >= converSelMonth) {
            isValid = true;
        }else{
            isValid = false;
        }
        return isValid;
    }

    /**
     * Returns the epoch milliseconds of the first instant of the given MM/yyyy month in the
     * default time zone, or 0 when the text does not parse.
     */
    public long dateConverter(String date) {
        DateFormat inputFormat = new SimpleDateFormat("MM/yyyy");
        try {
            Date dateObj = inputFormat.parse(date);

            return dateObj.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Fetches the caller's team list and appends each name to teamList and each key to
     * teamKeyList. onCheckedChanged clears both before calling this, so names do not pile up on
     * repeated switches.
     */
    public void getTeamData(String urls) {

        StringRequest strTeamReq = new StringRequest(Request.Method.GET, urls, new Response.Listener<String>() {

            // Volley delivers responses on the main thread, so the lists and the spinner are
            // updated here directly.
            @Override
            public void onResponse(String stringResponse) {
                Log.e("response", stringResponse);
                try {
                    // Expects a JSON array of objects with vcEmployeeName, iEmpKey and vcEmpID. A
                    // missing key throws JSONException and ends the loop, and entries added before
                    // it stay.
                    JSONArray jsonArray = new JSONArray(stringResponse);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String staff_vcEmployeeName = jsonObject.getString("vcEmployeeName");
                        // Kept in the order of the names, so the spinner position gives the
                        // chosen team-mate's key.
                        iEmpKey = jsonObject.getString("iEmpKey");
                        teamKeyList.add(iEmpKey);
                        // The key is appended before this read and the name after it, so an
                        // element without vcEmpID adds a key but no name. Indexes still line up
                        // for every name that was added.
                        String vcEmpID = jsonObject.getString("vcEmpID");

                        teamList.add(staff_vcEmployeeName);
                        // A new adapter over teamList is set after each name, so after the loop
                        // the spinner shows the full list and teamItem holds its current
                        // selection.
                        ArrayAdapter adapter = new ArrayAdapter(ViewAttendanceDetails.this, R.layout.spinner_item, teamList);
                        teamSp.setAdapter(adapter);
                        teamItem = teamSp.getSelectedItem().toString();
                        Log.e(".>>> teamItem", teamItem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ViewAttendanceDetails.this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley reads getParams only for request bodies, so this empty map adds nothing
                // to the GET. The key and code travel in the URL.
                HashMap<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(strTeamReq);
    }

    /**
     * Binds the views, registers the listeners and sets the initial My mode. onCreate calls it
     * right after setContentView.
     */
    public void initUI() {
        viewBt = (Button) findViewById(R.id.btn_viewdetail);
        viewBt.setOnClickListener(this);
        atten_monthEt = (EditText) findViewById(R.id.atten_month);
        atten_monthEt.setOnClickListener(this);
        ap_present = (TextView) findViewById(R.id.present_appr);//present
        re_present = (TextView) findViewById(R.id.present_reject);
        pen_present = (TextView) findViewById(R.id.present_pending);
        tot_present = (TextView) findViewById(R.id.present_tot);
        ap_absent = (TextView) findViewById(R.id.abs_appr);//absent
        re_absent = (TextView) findViewById(R.id.abs_reject);
        pen_absent = (TextView) findViewById(R.id.abs_pending);
        tot_absent = (TextView) findViewById(R.id.abs_total);
        ap_halfday = (TextView) findViewById(R.id.hd_appr);
        re_halfday = (TextView) findViewById(R.id.hd_reject);
        pen_halfday = (TextView) findViewById(R.id.hd_pending);
        tot_halfday = (TextView) findViewById(R.id.hd_total);
        ap_dh = (TextView) findViewById(R.id.dh_appr);
        re_dh = (TextView) findViewById(R.id.dh_reject);
        pen_dh = (TextView) findViewById(R.id.dh_pending);
        tot_dh = (TextView) findViewById(R.id.dh_total);
        ap_leave = (TextView) findViewById(R.id.l_appr);
        re_leave = (TextView) findViewById(R.id.l_reject);
        pen_leave = (TextView) findViewById(R.id.l_pending);
        tot_leave = (TextView) findViewById(R.id.l_total);
        ap_arr = (TextView) findViewById(R.id.arr_appr);
        re_arr = (TextView) findViewById(R.id.arr_reject);
        pen_arr = (TextView) findViewById(R.id.arr_pending);
        tot_arr = (TextView) findViewById(R.id.arr_total);


        teamSp = (Spinner) findViewById(R.id.spin_year);
        my_teamleaveRb = (RadioButton) findViewById(R.id.my_teamleave);
        my_attleaveRb = (RadioButton) findViewById(R.id.my_attleave);
        rg = (RadioGroup) findViewById(R.id.attnd_group);
        rg.setOnCheckedChangeListener(this);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        // rg's listener is already registered, so this runs the My branch of onCheckedChanged,
        // which clears the month field and hides the team spinner.
        my_attleaveRb.setChecked(true);
        int selected = rg.getCheckedRadioButtonId();
        RadioButton rb_result = (RadioButton) findViewById(selected);
        // onClick is driven by the label text, not the id, so the button labels must read exactly
        // My and Team.
        radioBtResultValue = rb_result.getText().toString();
        Log.e("radiovalue", radioBtResultValue);
        // Starts at today and is moved by each pick, so the month picker reopens on the last
        // chosen month.
        myCalendar = Calendar.getInstance();
    }

    // Builds a date picker dialog whose day spinner is hidden via reflection, leaving month and year
    private DatePickerDialog createDialogWithoutDateField(DatePickerDialog.OnDateSetListener listener) {
        // Opens on myCalendar's date, so initUI must have created myCalendar before this runs.
        DatePickerDialog dpd = new DatePickerDialog(this,
                listener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

        try {
            // Looks up the dialog's DatePicker by the field name mDatePicker. When no such field
            // exists, the loop finds nothing and the dialog keeps its day column.
            Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();

            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
                    // Fields come from the declared type of mDatePicker, so a day spinner declared
                    // on another class is not found.
                    Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();

                    for (Field datePickerField : datePickerFields) {
                        Log.i("test", datePickerField.getName());
                        if ("mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
        }
        // Any reflection failure is swallowed above, so the caller gets the dialog either way, at
        // worst with its day column showing.
        return dpd;
    }

    /**
     * Checks only that the month field is non-empty. A rejected or cleared pick leaves the field
     * empty, so the check stops here with a toast.
     */
    private boolean fieldvalidation(){

            if (atten_monthEt.getText().length() == 0) {
                Toast.makeText(ViewAttendanceDetails.this, "Select Month", Toast.LENGTH_SHORT).show();
                return false;
            }

        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back:


                // AttendanceMainPage finished itself when it opened this screen. Back therefore
                // starts it again, or brings an existing one forward, and then closes this screen.
                Intent mainPage = new Intent(ViewAttendanceDetails.this, AttendanceMainPage.class);
                mainPage.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mainPage);
                finish();

                break;

            case R.id.btn_viewdetail:

                Log.e("RadioButton value", radioBtResultValue);
                // My uses the logged-in employee's stored staff key. Team uses the key at the
                // spinner's position in teamKeyList.
                if (radioBtResultValue.equals("My")) {
                    if (fieldvalidation()){
                        emp_key = SFMApp.appPreference.getLogEmpStaffKey();
                        viewAttendanceSummary(emp_key);
                    }
                }else if (radioBtResultValue.equals("Team")) {
                    if (fieldvalidation()) {
                        // Before the team list has loaded, or when it is empty, no team-mate is
                        // selected and no summary is requested.
                        emp_key = teamSp.getSelectedItem() == null ? null : teamKeyList.get(teamSp.getSelectedItemPosition());
                        if (emp_key == null) {
                            Toast.makeText(ViewAttendanceDetails.this, "Select the team mate", Toast.LENGTH_SHORT).show();
                        } else {
                            viewAttendanceSummary(emp_key);
                        }
                    }
                }

                break;

            case R.id.atten_month:
                // onCreateDialog returns null, so this shows no dialog. The picker built below is
                // the one the user sees.
                showDialog(DATE_DIALOG_ID);
                DatePickerDialog dialog = createDialogWithoutDateField(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // Storing the pick in myCalendar makes the next opening of the picker
                        // start on it. The day is stored too, even though its column is hidden.
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // monthOfYear is zero-based, hence the +1. Picking March 2024 gives 2,
                        // which becomes "3/2024" and is shown as "03/2024".
                        atten_monthEt.setText(convertformat((monthOfYear + 1) + "/" + year));
                        month = atten_monthEt.getText().toString();

                        // The check runs after the field and month are set, so an invalid pick
                        // clears the field but month keeps the rejected value.
                        validDate = getValidFromDate((monthOfYear + 1) + "/" + year);
                        if (!validDate){
                            atten_monthEt.requestFocus();
                            atten_monthEt.setText("");
                            Toast.makeText(ViewAttendanceDetails.this, "Enter the Previous Month", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
                dialog.show();

                break;

            default:
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        return null;
    }

    /**
     * Builds the summary URL for one employee and month and runs it off the main thread through
     * PostRequestManager. The results land only in the approved column.
     */
    private void viewAttendanceSummary(String emp_key) {
        // emp_key, month and the client code are appended as they are, without URL encoding, so
        // "03/2024" goes into the query with its slash.
        Log.e("emp_key", emp_key);
        // vcMonth comes from the month field, set in onDateSet from the month picked.
        String getUrl = SFMAppConstant.REG_BASE_URL + ISSAppConstant.API_GETATTEND_SUM +
                "?iEmpKey=" + emp_key + "&vcMonth=" + month +"&code="+ SFMApp.appPreference.getclientcode();
        Log.e("URLView", getUrl);
        // A new AsyncTask is made for each request, because an AsyncTask instance can be executed
        // only once.
        new PostRequestManager().execute(getUrl);
    }

    /**
     * Returns OPTYPE_GETATTEND_SUM when the URL contains the summary URL for the logged-in
     * employee. Two fixed service paths map to OPTYPE_GETUSER_SUB and OPTYPE_GETATTEND_DETAIL, and
     * anything else maps to 0.
     */
    private int get_opertion_type(String uriInProgress) {
        // Rebuilt from the current month and stored keys on each call. A URL matches only while
        // those values are the same as when it was built, and a team-mate's summary URL does not
        // match.
        String getUrl = SFMAppConstant.REG_BASE_URL + ISSAppConstant.API_GETATTEND_SUM +
                "?iEmpKey=" + SFMApp.appPreference.getLogEmpStaffKey() + "&vcMonth=" + month +"&code="+ SFMApp.appPreference.getclientcode();
        if (uriInProgress.contains(getUrl)) {
            return ISSAppConstant.OPTYPE_GETATTEND_SUM;
        }if (uriInProgress.contains(ISSAppConstant.API_GET_SUB)) {
            return ISSAppConstant.OPTYPE_GETUSER_SUB;
        }  else if (uriInProgress.contains(ISSAppConstant.MWSI_BASE_URL + "getAttendDetail")) {
            return ISSAppConstant.OPTYPE_GETATTEND_DETAIL;
        } else {
            return 0;
        }
    }

    /**
     * Runs one HTTP GET for the URL passed to execute. onPreExecute and onPostExecute run on the
     * main thread, around doInBackground on a worker thread.
     */
    class PostRequestManager extends AsyncTask<String, String, String> {
        private String uriInProgress;
        private int OPERTION_TYPE;

        @Override
        protected String doInBackground(String... uri) {
            // Only the first URL passed in is used.
            uriInProgress = uri[0];
            Log.e("getUrl : ", uriInProgress);
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(uriInProgress);
            String response = null;
            try {
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler throws HttpResponseException, a ClientProtocolException,
                // for any status of 300 or above, so a non-success reply leaves response null.
                response = httpclient.execute(httpget, responseHandler);
            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolExcep : ", e.toString());
            } catch (IOException e) {
                Log.e("IOException : ", e.toString());
            }

            // null on any failure, which onPostExecute treats as no attendance.
            return response;
        }

        @Override
        protected void onPreExecute() {
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String responseString) {
            // Dismissed first so the dialog closes on every path, including empty replies and
            // parse errors.
            dismissProgress();
            Log.e("responseString", " : " + responseString);
            // A failed request (null), a literal null body and an empty array all count as no
            // data. The table keeps whatever it showed before.
            if (responseString == null || responseString.equals("null") || responseString.equals("[]")) {
                Toast.makeText(ViewAttendanceDetails.this.getApplicationContext(), "No Attendance Found", Toast.LENGTH_SHORT).show();
            }else {

                try {

                    // Each element writes the same six approved-column views, so with several
                    // elements the last one wins. A missing key throws and keeps the views set so
                    // far.
                    JSONArray jsonArray = new JSONArray(responseString);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String iPresent = jsonObject.getString("iPresent");
                        String iLeave = jsonObject.getString("iLeave");
                        String iHalfDay = jsonObject.getString("iHalfDay");
                        String iAbsent = jsonObject.getString("iAbsent");
                        String iHoliday = jsonObject.getString("iHoliday");
                        String iArrears = jsonObject.getString("iArrears");


                        // org.json returns the text "null" for a JSON null, so server nulls show
                        // as 0. Only the ap_ views are written; the pending, rejected and total
                        // views stay as they are.
                        if (iPresent.equalsIgnoreCase("null")) {
                            ap_present.setText("0");
                        }else{
                            ap_present.setText(iPresent);
                        }

                        if (iLeave.equalsIgnoreCase("null")) {
                            ap_leave.setText("0");
                        }else{
                            ap_leave.setText(iLeave);
                        }

                        if (iHalfDay.equalsIgnoreCase("null")) {
                            ap_halfday.setText("0");
                        }else{
                            ap_halfday.setText(iHalfDay);
                        }

                        if (iAbsent.equalsIgnoreCase("null")) {
                            ap_absent.setText("0");
                        }else{
                            ap_absent.setText(iAbsent);
                        }

                        if (iHoliday.equalsIgnoreCase("null")) {
                            ap_dh.setText("0");
                        }else{
                            ap_dh.setText(iHoliday);
                        }

                        if (iArrears.equalsIgnoreCase("null")) {
                            ap_arr.setText("0");
                        }else{
                            ap_arr.setText(iArrears);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

        }
    }


    /**
     * Branches on which button is checked rather than on checkedId. Both branches empty the month
     * field, so a month has to be picked again for the new mode.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (my_attleaveRb.isChecked()) {
            atten_monthEt.setText("");
            radioBtResultValue = my_attleaveRb.getText().toString();
            Log.e("my_attleaveRb ", radioBtResultValue);
            teamSp.setVisibility(View.GONE);

        } else if (my_teamleaveRb.isChecked()) {
            atten_monthEt.setText("");
            // Cleared before the new request because getTeamData only appends. Each switch to Team
            // fetches the list again.
            teamList.clear();
            teamKeyList.clear();
            radioBtResultValue = my_teamleaveRb.getText().toString();
            Log.e("my_teamleaveRb ", radioBtResultValue);
            teamSp.setVisibility(View.VISIBLE);
            // The team list is requested for the logged-in employee, identified by the stored
            // staff key and client code.
            url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_GET_TEAM_LIST + "?iEmpKey="
                    + SFMApp.appPreference.getLogEmpStaffKey()+"&code="+ SFMApp.appPreference.getclientcode();
            Log.e("-------url ", url);
            getTeamData(url);

        }

    }

    /**
     * Changes the message of a dialog that is already showing, or else opens a new indeterminate
     * one. This form of ProgressDialog.show makes the dialog non-cancelable, so only
     * dismissProgress closes it.
     */
    private void updateProgress(String progressMsg) {
        if (pdialog != null && pdialog.isShowing())
            pdialog.setMessage(progressMsg);
        else
            pdialog = ProgressDialog.show(ViewAttendanceDetails.this, "", progressMsg, true);

    }

    /**
     * Does nothing when no dialog exists or it is already closed, so both onPostExecute and
     * onDestroy can call it.
     */
    private void dismissProgress() {

        if (pdialog != null && pdialog.isShowing())
            pdialog.dismiss();

    }

}
