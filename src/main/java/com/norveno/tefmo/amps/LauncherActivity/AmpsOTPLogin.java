/*
 * Second sign-in step: shows the mobile number and email that AmpsLoginScreen saved to
 * preferences, asks the server for a one-time code, and compares what the user types with the code
 * received. The public static flags isGenerateOTP and toRefresh, set by AmpsLoginScreen, make
 * onResume send exactly one OTP request, and the reply is kept in the static otpNumber. On a match
 * the session is marked logged in, the local call-log table is cleared when a different staff key
 * signs in, and control passes to AmpsHomePage. If already logged in, onResume goes straight
 * there.
 */
package com.norveno.tefmo.amps.LauncherActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class AmpsOTPLogin extends Activity {
    private static ProgressDialog pdialog = null;
    private static String PROGRESS_MSG = "Loading...";
    private TextView clientname;
    private TextView tpClientname;
    private TextView mobileNo;
    private TextView mailId;
    private EditText otpPassword;
    private Button proceed;

    /**
     * Set by AmpsLoginScreen and cleared in onResume when the OTP request is made.
     */
    public static boolean isGenerateOTP = false;
    public static boolean toRefresh = true;

    /**
     * Stays null until RequestGetOTP parses a reply. getOTP resets it first, so a code from an
     * earlier request can never match.
     */
    private static Integer otpNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amps_opt_login_screen);


        initvar();
    }

    private void initvar() {

        clientname = (TextView) findViewById(R.id.clinetname);
        mobileNo = (TextView) findViewById(R.id.clientnumber);
        mailId = (TextView) findViewById(R.id.clienmail);
        otpPassword = (EditText) findViewById(R.id.otppassword);
        proceed = (Button) findViewById(R.id.proceed);
        // These values come from the preferences written by AmpsLoginScreen just before this
        // screen opened.
        mobileNo.setText(SFMApp.appPreference.getLogVcMobile());
        mailId.setText(SFMApp.appPreference.getLogEmail());

        proceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty entry gets a toast; no comparison is made and nothing is sent to the
                // server.
                if (otpPassword.getText().length() < 1) {
                    Toast.makeText(AmpsOTPLogin.this, "Enter the OTP",
                            Toast.LENGTH_SHORT).show();

                } else {
                    // The field takes digits alone; more than nine of them can't be this OTP, nor an int.
                    if (otpNumber != null && otpPassword.getText().length() < 10 && otpNumber == Integer.parseInt(otpPassword
                            .getText().toString())) {

                        // The logged-in flag is set before navigating, so the next onResume sends
                        // the user straight to the home page.
                        SFMApp.appPreference.setIsLoggedIn(true);
                        // A null last key means no earlier login is recorded, so nothing is
                        // cleared. Keys are compared ignoring case.
                        if (SFMApp.appPreference.getLogLastEmpStaffKey() != null) {

                            if (!SFMApp.appPreference
                                    .getLogLastEmpStaffKey()
                                    .equalsIgnoreCase(
                                            SFMApp.appPreference
                                                    .getLogEmpStaffKey())) {
                                clearDatabase();
                            }
                        }
                        // The current staff key is stored as the last one, for the comparison at
                        // the next login.
                        SFMApp.appPreference
                                .setLogLastEmpStaffKey(SFMApp.appPreference
                                        .getLogEmpStaffKey());

                        AmpsHomePage.toRefresh = true;
                        gotoSFMMenuScreen();
                    } else {
                        alertOTP();
                    }
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The logged-in check comes first, so once signed in this screen never asks for an OTP
        // again.
        if (SFMApp.appPreference.isLoggedIn()) {
            AmpsHomePage.toRefresh = true;
            gotoSFMMenuScreen();
        } else if (isGenerateOTP && toRefresh) {
            // Both flags are cleared before the request, so later resumes, for example after a
            // dialog closes, do not send another request.
            isGenerateOTP = false;
            toRefresh = false;

            String welcome = "Welcome " + SFMApp.appPreference.getLogVcDisplayName();
            clientname.setText(welcome);

            getOTP();
        }

    }


    private void gotoSFMMenuScreen() {
        Intent menuIntent = new Intent(this,
                AmpsHomePage.class);
        menuIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(menuIntent);
        finish();
    }

    public void getOTP() {

        otpNumber = null;
        // The mobile number, staff key and client code are appended without encoding.
        String getotp = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_OTP_URL + "=" + SFMApp.appPreference.getLogVcMobile() + "&iEmpKey=" + SFMApp.appPreference.getLogEmpStaffKey() + "&code=" + SFMApp.appPreference.getclientcode();
        new RequestGetOTP().execute(getotp);

    }

    class RequestGetOTP extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            String responseString = null;
            try {
                String loginURL = params[0];
                Log.e("URL", "" + loginURL);

                HttpResponse response = httpClient.execute(new HttpGet(
                        loginURL));
                StatusLine statusLine = response.getStatusLine();
                // The same status and body handling as the login task: any failure returns null.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else {
                    // Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }

            return responseString;
        }

        @Override
        protected void onPreExecute() {
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String responseString) {
            dismissProgress();
            if (responseString != null) {

                try {

                    JSONObject jsonObj = new JSONObject(responseString);

                    // The reply must be a JSON object with an "OTP" key, for example "4821" parses
                    // to 4821. If the key is missing, the JSONException is only printed and
                    // otpNumber stays null, so every entry is then rejected as invalid.
                    otpNumber = Integer.parseInt(jsonObj.getString("OTP"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Shown when the request failed or returned a non-200 status.
                alertUserP(AmpsOTPLogin.this, "Error",
                        "OTP is not generated please contact admin", "OK");
            }
        }
    }

    private void updateProgress(String message) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(message);
        } else {
            pdialog = ProgressDialog.show(this, "", message, true);
        }
    }

    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }


    /**
     * The table is cleared only if it exists.
     */
    private void clearDatabase() {
        if (!SFMApp.localDBS.isTableMissing(this,
                "sfm_call_log_master")) {
            SFMApp.localDBS
                    .clearTable(this, "sfm_call_log_master");
        }
    }

    /**
     * The OK handler does nothing; the dialog still closes because AlertDialog buttons dismiss it
     * by default.
     */
    public void alertOTP() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                AmpsOTPLogin.this);
        builder.setMessage("Invalid OTP Please try again").setTitle("Alert!")
                .setCancelable(true).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void alertUserP(Context CONTEXT, String TITLE, String MESSAGE,
                           String BUTTON_NAME) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                CONTEXT);
        builder.setMessage(MESSAGE)
                .setTitle(TITLE)
                .setCancelable(false)
                .setPositiveButton(BUTTON_NAME,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * super.onBackPressed finishes this activity; the login screen is then brought forward, or
     * created again if AmpsLoginScreen had finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(AmpsOTPLogin.this,
                AmpsLoginScreen.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }
}
