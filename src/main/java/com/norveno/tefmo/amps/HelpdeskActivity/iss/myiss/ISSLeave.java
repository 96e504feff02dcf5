/*
 * Shows the logged-in employee's leave balance for the current calendar year and, when the
 * employee has subordinates, a chosen team-mate's balance. When ISSMyISS has set toRefresh,
 * onResume builds a yyyyMM range from January to December, then starts two parallel POSTs: one for
 * the user's own balance and one for the subordinate list. Each PostRequestManager maps its URL to
 * an operation type, and that type picks both the JSON body in getJsonParams and the handling in
 * onPostExecute. The subordinate reply fills the spinner and the name-to-code map. Picking a
 * team-mate sets employeecode and fromTeam and reuses the balance request, whose result then goes
 * to the team text view.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISSLeave extends Activity implements View.OnClickListener {

    /**
     * Static flags shared with other screens: toRefresh is set by the menu screen before it
     * launches this one and is consumed in onResume; fromTeam marks that the next balance reply
     * belongs to a team-mate; intString is only ever set to true, by charMethod.
     */
    public static boolean isEditPressed, toRefresh, intString, fromTeam;
    private ImageView backbtn;
    private TextView leave, year, teamleave;
    /**
     * employeecode is read on the background thread when a request body is built; onResume sets it
     * to the user's own id and a spinner pick overwrites it. fromMonth and toMonth are yyyyMM
     * strings filled by getFrom and getTo.
     */
    private String employeecode, fromMonth, toMonth;
    private Spinner spin_teamleave;
    /**
     * Static, so every task in flight shares one dialog: the first task shows it, later ones only
     * change its message.
     */
    private static ProgressDialog pdialog;
    private static String PROGRESS_MSG = "Loading...";
    private LinearLayout team_layout;
    /**
     * sub_data holds spinner labels in display order, with the header at index 0. subdata_key maps
     * each label to an employee code; because the map is static and never cleared here, a name
     * that appears twice keeps the code of its last occurrence.
     */
    ArrayList<String> sub_data = new ArrayList<String>();
    private static HashMap<String, String> subdata_key = new HashMap<String, String>();

    /**
     * Placeholder entry shown until the subordinate list arrives.
     */
    private String team[] = new String[]{
            "Select Team Mate",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_leave_screen);
        initvar();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.sfm_spinner_text, team);
        spin_teamleave.setAdapter(adapter);

    }

    private void initvar() {
        backbtn = (ImageView) findViewById(R.id.btn_back);
        backbtn.setOnClickListener(this);

        leave = (TextView) findViewById(R.id.leave_count);
        year = (TextView) findViewById(R.id.leave_year);

        spin_teamleave = (Spinner) findViewById(R.id.spin_teamleave);
        teamleave = (TextView) findViewById(R.id.team_leave);
        team_layout = (LinearLayout) findViewById(R.id.layout_team);

        spin_teamleave.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, and setting a new adapter can report a selection at 0;
                // the guard keeps that from sending a request with an empty code.
                if (position > 0) {
                    fromTeam = true;
                    // Overwrites the shared employeecode; the next flagged onResume resets it to
                    // the user's own id.
                    employeecode = subdata_key.get(sub_data.get(position));
                    loadEmpLeave();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isEditPressed = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // ISSMyISS starts this screen with REORDER_TO_FRONT, so an existing instance is resumed
        // rather than recreated; this flag is what triggers a reload, and resuming without it
        // keeps the values already shown.
        if (toRefresh) {
            toRefresh = false;
            // employeecode and the month range must be set before loadEmpLeave, because
            // getJsonParams reads them when the task runs.
            employeecode = SFMApp.appPreference.getLogVcEmpId();
            getYear();
            getFrom();
            getTo();
            charMethod();
            // Both tasks run at the same time and can finish in either order; each task handles
            // its reply using its own operation type.
            loadEmpLeave();
            loadSubordinate();
        }

    }

    // Employee Leave ( Rise )
    private void loadEmpLeave() {
        String url = ISSAppConstant.API_LEAVEBAL_EMPLEAVE;
        new PostRequestManager().execute(url);
    }

    // Employee Leave ( SDB )
    private void loadEmpLeaveSDB() {
        String url = ISSAppConstant.API_LEAVEBAL_EMPLEAVE_SDB;
        new PostRequestManager().execute(url);
    }

    //SubOrdinate Details
    private void loadSubordinate() {
        String url = ISSAppConstant.API_GET_SUB;
        new PostRequestManager().execute(url);
    }

    /**
     * The first check needs an exact match and the others a substring match. A URL that matches
     * none gives 0, which no branch handles, so that request sends an empty body and its reply is
     * dropped after the null check.
     */
    private int get_opertion_type(String uri) {
        int tag = 0;
        if (uri.equals(ISSAppConstant.API_LEAVEBAL_EMPLEAVE)) {
            tag = ISSAppConstant.OPTYPE_LEAVEBAL_EMPLEAVE;
        } else if (uri.contains(ISSAppConstant.API_LEAVEBAL_EMPLEAVE_SDB)) {
            tag = ISSAppConstant.OPTYPE_LEAVEBAL_EMPLEAVE_SDB;
        } else if (uri.contains(ISSAppConstant.API_GET_SUB)) {
            tag = ISSAppConstant.OPTYPE_GETUSER_SUB;
        }
        return tag;
    }

    /**
     * Both balance requests send the month range and the current employeecode (the user's own or a
     * team-mate's). The subordinate request always sends the logged-in id. All values sit under
     * one wrapper key, and on a JSONException the partly filled object is still returned.
     */
    private JSONObject getJsonParams(int operation_type) {

        JSONObject jsonParam = new JSONObject();
        JSONObject loginCredentialObj = new JSONObject();
        try {

            if (operation_type == ISSAppConstant.OPTYPE_LEAVEBAL_EMPLEAVE) {
                loginCredentialObj.put(ISSAppConstant.LEAVE_TO_MONTH,toMonth);
                loginCredentialObj.put(ISSAppConstant.LEAVE_FROM_MONTH,fromMonth);
                loginCredentialObj.put(ISSAppConstant.ATTEND_EMP_CODE, employeecode);

                jsonParam.put(ISSAppConstant.API_LOGIN_PARAMUSERCREDENTIALS, loginCredentialObj);
                Log.e("JsonInput : ", "" + jsonParam);


            } else if (operation_type == ISSAppConstant.OPTYPE_LEAVEBAL_EMPLEAVE_SDB) {

                loginCredentialObj.put(ISSAppConstant.LEAVE_TO_MONTH,toMonth);
                loginCredentialObj.put(ISSAppConstant.LEAVE_FROM_MONTH, fromMonth);
                loginCredentialObj.put(ISSAppConstant.ATTEND_EMP_CODE, employeecode);

                jsonParam.put(ISSAppConstant.API_LOGIN_PARAMUSERCREDENTIALS, loginCredentialObj);


            } else if (operation_type == ISSAppConstant.OPTYPE_GETUSER_SUB) {

                loginCredentialObj.put(ISSAppConstant.ATTEND_EMP_CODE, SFMApp.appPreference.getLogVcEmpId());
                jsonParam.put(ISSAppConstant.API_LOGIN_PARAMUSERCREDENTIALS, loginCredentialObj);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParam;
    }

    /**
     * Builds a non-cancelable dialog with one button, which only closes it.
     */
    public void alertUserP(Context c, String header, String alertMsg, String ActionTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage(alertMsg).setTitle(header).setCancelable(false).setPositiveButton(ActionTitle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * POST request to the server uri and set the response in the view
     */
    class PostRequestManager extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground and read in onPostExecute; each task instance has its own copy, so
         * parallel tasks do not interfere.
         */
        private int OPERTION_TYPE;
        private String uriInProgress;

        @Override
        protected String doInBackground(String... strUrls) {
            uriInProgress = strUrls[0];
            OPERTION_TYPE = get_opertion_type(uriInProgress);
            Log.e("postUrl : ", uriInProgress);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(uriInProgress);
            String jsonStr;

            try {
                jsonStr = getJsonParams(OPERTION_TYPE).toString();
                Log.e("jsonString : ", jsonStr);

                httpPost.setEntity(new StringEntity(jsonStr));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                // BasicResponseHandler returns the body for a 2xx status and throws
                // HttpResponseException, a ClientProtocolException, for status 300 or above.
                // Server errors therefore end in the same catch and produce null.
                ResponseHandler responseHandler = new BasicResponseHandler();

                return (String) httpClient.execute(httpPost, responseHandler);

            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolExcep : ", e.toString());
            } catch (IOException e) {
                Log.e("IOException : ", e.toString());
            }
            // A null result tells onPostExecute to show the failure toast.
            return null;
        }

        @Override
        protected void onPreExecute() {
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String responseStr) {
            // Dismissed whatever the outcome; because the dialog is shared, whichever parallel
            // task finishes first closes it.
            dismissProgress();
            Log.e("ResponseString", String.valueOf(responseStr));
            try {
                if (responseStr == null) {
                    Toast.makeText(ISSLeave.this, "Failed to Load Details", Toast.LENGTH_SHORT).show();
                    return;
                } else if (OPERTION_TYPE == ISSAppConstant.OPTYPE_LEAVEBAL_EMPLEAVE) {
                    long leave_count;
                    JSONObject jsonemp = new JSONObject(responseStr);
                    // The payload comes as a string under "d", and that string is parsed again as
                    // JSON.
                    String getjsonData = jsonemp.getString("d");
                    JSONObject leavebalnce = new JSONObject(getjsonData);

                    // fromTeam sends this reply to the team view and is reset, so the next reply
                    // goes to the user's own view.
                    if (fromTeam) {
                        fromTeam = false;
                        // Rounds to two decimals: "12.345" becomes 1234.5, rounds to 1235 and
                        // shows as 12.35; "10" becomes 1000 and shows as "10.0".
                        leave_count = Math.round(Double.parseDouble(leavebalnce.getString(ISSAppConstant.LEAVE_PRIV_LEAVE)) * 100);
                        double data = (int) leave_count;
                        teamleave.setText("" + data / 100);
                    } else {
                        leave_count = Math.round(Double.parseDouble(leavebalnce.getString(ISSAppConstant.LEAVE_PRIV_LEAVE)) * 100);
                        double data = (int) leave_count;
                        leave.setText("" + data / 100);
                    }
                } else if (OPERTION_TYPE == ISSAppConstant.OPTYPE_LEAVEBAL_EMPLEAVE_SDB) {
                    long leave_count;
                    JSONObject jsonemp_sdb = new JSONObject(responseStr);
                    String getjsonData = jsonemp_sdb.getString("d");
                    JSONObject leavebalnce = new JSONObject(getjsonData);

                    if (fromTeam) {
                        fromTeam = false;
                        leave_count = Math.round(Double.parseDouble(leavebalnce.getString(ISSAppConstant.LEAVE_PRIV_LEAVE)) * 100);
                        double data = (int) leave_count;
                        teamleave.setText("" + data / 100);
                    } else {
                        leave_count = Math.round(Double.parseDouble(leavebalnce.getString(ISSAppConstant.LEAVE_PRIV_LEAVE)) * 100);
                        double data = (int) leave_count;
                        leave.setText("" + data / 100);
                    }
                } else if (OPERTION_TYPE == ISSAppConstant.OPTYPE_GETUSER_SUB) {
                    // The label list is rebuilt on every load, so repeated refreshes do not
                    // duplicate entries.
                    sub_data.clear();
                    JSONObject jsonemp_sub = new JSONObject(responseStr);
                    String getjsonData = jsonemp_sub.getString("d");
                    JSONArray subor = new JSONArray(getjsonData);
                    // An empty array hides the whole team section.
                    if (subor.length() < 1) {
                        sub_data.clear();
                        dismissProgress();
                        team_layout.setVisibility(View.GONE);
                    } else {
                        team_layout.setVisibility(View.VISIBLE);
                        // The header goes first so that list indexes match spinner positions; it
                        // maps to an empty code.
                        sub_data.add("--Select Team-mate--");
                        subdata_key.put("--Select Team-mate--", "");
                        for (int i = 0; i < subor.length(); i++) {
                            JSONObject json_iss = subor.getJSONObject(i);
                            sub_data.add(json_iss.getString(ISSAppConstant.EMPLOYEENAME));
                            subdata_key.put(json_iss.getString(ISSAppConstant.EMPLOYEENAME), json_iss.getString("EmployeeCode"));
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ISSLeave.this, R.layout.sfm_spinner_text, sub_data);
                            spin_teamleave.setAdapter(adapter);
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Sets intString when the logged-in id does not parse as an int, including numeric ids outside
     * the int range.
     */
    private void charMethod() {
        try {
            Integer.parseInt(SFMApp.appPreference.getLogVcEmpId());
        } catch (Exception e) {
            intString = true;
            e.printStackTrace();
        }
    }

    private void getYear() {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        year.setText("Leave Pending for " + currentYear);
    }

    /**
     * Joins the four-digit year with "1", parses it as yyyyM (the year takes four digits, the
     * month the rest) and formats it as yyyyMM, giving the year followed by "01". If parsing
     * fails, fromMonth keeps its earlier value.
     */
    private void getFrom() {
        String month = "1";
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        String yr = (String.valueOf(year));
        String fullfromYr = yr + month;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyM");
        Date convertedDate;
        try {
            convertedDate = dateFormat.parse(fullfromYr);
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMM");
            fromMonth = dateformat.format(convertedDate);
        } catch (ParseException e) {

            e.printStackTrace();
        }
    }

    /**
     * Same steps as getFrom with "12", so toMonth is the current year followed by "12".
     */
    private void getTo() {
        String month = "12";
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        String yr = (String.valueOf(year));
        String fulltoYr = yr + month;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyM");
        Date convertedDate;
        try {
            convertedDate = dateFormat.parse(fulltoYr);
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMM");
            toMonth = dateformat.format(convertedDate);
        } catch (ParseException e) {

            e.printStackTrace();
        }
    }

    /**
     * Reuses the static dialog if it is already showing; otherwise it opens a new indeterminate
     * one.
     */
    private void updateProgress(String message) {
        if (ISSLeave.pdialog != null && ISSLeave.pdialog.isShowing())
            ISSLeave.pdialog.setMessage(message);
        else
            ISSLeave.pdialog = ProgressDialog.show(this, "", message, true);
    }

    private void dismissProgress() {
        if (ISSLeave.pdialog != null && ISSLeave.pdialog.isShowing())
            ISSLeave.pdialog.dismiss();
    }
}
