/*
 * Collects an employee ID and an email, checks for a network connection, and sends them as a GET
 * query to a validation endpoint on a background AuthenticateTask. The task reads the reply off
 * the UI thread; onPostExecute then parses it as a JSON array and copies the first object's fields
 * into SFMApp.appPreference. After that it sets AmpsOTPLogin's static flags and hands control to
 * that screen, finishing this one. A static progress dialog is shown before the request and
 * dismissed before any result is handled. Failures reach the user as modal alerts or a toast.
 */
package com.norveno.tefmo.amps.LauncherActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First sign-in step; the work is driven entirely by the login button's click listener set up from
 * onCreate.
 */
public class AmpsLoginScreen extends Activity {

    private EditText login_name, login_email;
    private Button btnLogin;
    private String user_name, password;
    private static String PROGRESS_MSG = "Signing in...";
    /**
     * Held statically so updateProgress can reuse a dialog that is still showing rather than
     * opening a second one.
     */
    private static ProgressDialog pdialog = null;
    public static String cmp_name = "", db_code = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amps_login_screen);

        initVar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Back does not finish this activity; it is left in the back stack under the home screen.
     */
    @Override
    public void onBackPressed() {
        goBack();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Starting ACTION_MAIN with CATEGORY_HOME brings up the device launcher, so the app goes to
     * the background without closing this screen.
     */
    private void goBack() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Must run after setContentView in onCreate, because findViewById only finds views once the
     * layout is inflated. The email field is bound to the et_client_code view.
     */
    private void initVar() {
        login_name = (EditText) findViewById(R.id.et_client_name);
        login_email = (EditText) findViewById(R.id.et_client_code);
        addListenerOnClick();
    }

    private void addListenerOnClick() {
        btnLogin = (Button) findViewById(R.id.btnRegister);
        btnLogin.setOnClickListener(new View.OnClickListener() {

            // Both inputs are trimmed first, so a field holding only spaces counts as empty in the
            // length checks below.
            public void onClick(View v) {
                String EmpID, Email;
                EmpID = login_name.getText().toString().trim();
                Email = login_email.getText().toString().trim();
                // The network check comes first, so no task or progress dialog is started while
                // offline.
                if (!SFMApp.appUtils.isNetAvailable()) {
                    alertUserP(AmpsLoginScreen.this, "Connection Error",
                            "No Internet connection available", "OK");
                } else if (EmpID.length() > 3) {
                    // Uri.encode percent-encodes both values, so characters such as '@' or spaces
                    // in an email cannot break the query string. The "=" is appended directly, so
                    // API_VALIDEMP_URL is expected to end with the name of the ID parameter.
                    String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_VALIDEMP_URL + "=" + Uri.encode(EmpID) + "&Email=" + Uri.encode(Email) + "&code=SPFM029";
                    Log.e("registerurl", "" + url);
                    new AuthenticateTask().execute(url);
                } else if (Email.length() > 3) {

                    // Reached when the ID is under four characters but the email has at least
                    // four. The same URL is built, carrying the short or empty ID.
                    String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_VALIDEMP_URL + "=" + Uri.encode(EmpID) + "&Email=" + Uri.encode(Email) + "&code=SPFM029";
                    Log.e("else if registerurl", "" + url);
                    new AuthenticateTask().execute(url);
                } else if (Email.length() > 3 && EmpID.length() > 3) {
                    if (SFMApp.appPreference.getbaseurl() != null) {
                        String url = SFMAppConstant.REG_BASE_URL + "api/UserRights?UserName=" + user_name + "&Password=" + password + "&Code=SPFM029";
                        Log.e("loginUrl", "" + url);
                        new AuthenticateTask().execute(url);
                    } else {
                        clearEntries();
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                AmpsLoginScreen.this);
                        builder.setMessage(
                                "Application is not registered yet. Please register the app first")
                                .setTitle("Error").setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                dialog.cancel();
                                                clearEntries();
                                                gotoSRVSplashScreen();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                } else {
                    // Shown when both trimmed fields are shorter than four characters.
                    alertUserP(AmpsLoginScreen.this, "Error",
                            "Enter a valid Employee ID", "OK");
                }
            }

        });
    }

    /**
     * Does the HTTP GET in doInBackground and all parsing and UI work in onPostExecute, which runs
     * on the main thread.
     */
    class AuthenticateTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // A new client is created for every execution and nothing is shared between requests.
            HttpClient httpClient = new DefaultHttpClient();
            String responseString = null;
            try {
                String loginURL = params[0];
                Log.e("URL", "" + loginURL);

                HttpResponse response = httpClient.execute(new HttpGet(
                        loginURL));
                StatusLine statusLine = response.getStatusLine();
                // Only a 200 reply has its body read. Any other status closes the content stream
                // and throws, and the catch below leaves responseString null.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    // ByteArrayOutputStream.toString decodes the bytes with the platform default
                    // charset.
                    responseString = out.toString();
                } else {
                    // Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }

            // A null result covers a protocol error, an I/O failure and a non-200 status alike;
            // onPostExecute reports all of them with the same toast.
            return responseString;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts, so the dialog is visible for the
            // whole request.
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String responseString) {
            Log.e("responseString : ", "" + responseString);
            // The dialog is dismissed before any alert or navigation, so it never stays over the
            // result.
            dismissProgress();
            if (responseString != null) {
                try {
                    // The reply must be a JSON array. A JSON object or plain text throws
                    // JSONException, which is only logged, so the user sees no message.
                    JSONArray jsonArr = new JSONArray(responseString);
                    // An empty array such as "[]" means the server found no match for the ID or
                    // email.
                    if (jsonArr.length() < 1) {
                        alertUserP(AmpsLoginScreen.this, "Error",
                                "Enter a valid Employee ID or Company Email ID",
                                "OK");
                    } else {
                        // Only the first element is used; any further records are ignored.
                        JSONObject jsonObj = jsonArr.getJSONObject(0);

                        // The presence of iUserKey decides success; every other key is optional.
                        if (jsonObj.has("iUserKey")) {
                            String iUserKey = null;
                            String iGrpMasterKey, iAdminKey, iEmpStaffType,
                                    iEmpStaffKey, iCompanyKey, iDefLicBrnKey,
                                    vcDisplayName,
                                    vcCompanyName, vcCityName, vcEmail, vcBranchName,
                                    iSoftKey, iOrder, vcClientCode,
                                    vcSoftName, iCityKey, iBranchKey, vcEmpID, vcMobile, vcOTPMsg, iChangeLocKey, iCompType;

                            // Every field starts as null, so a key missing from the reply is
                            // stored in preferences as null rather than keeping a value from an
                            // earlier login.
                            iGrpMasterKey = iAdminKey = iEmpStaffType = iEmpStaffKey = iCompanyKey = iDefLicBrnKey = vcDisplayName = vcCompanyName = vcCityName = vcEmail = vcBranchName = iSoftKey = iOrder = vcClientCode = vcSoftName = iCityKey = iBranchKey = vcEmpID = vcMobile = vcOTPMsg = iChangeLocKey = iCompType = null;

                            if (jsonObj.has("iUserKey")) {
                                // getString also turns numeric JSON values into text, for example
                                // 42 becomes "42".
                                iUserKey = jsonObj.getString("iUserKey");
                            }
                            if (jsonObj.has("iGrpMasterKey")) {
                                iGrpMasterKey = jsonObj.getString("iGrpMasterKey");
                            }
                            if (jsonObj.has("iAdminKey")) {
                                iAdminKey = jsonObj.getString("iAdminKey");
                            }
                            if (jsonObj.has("iEmpStaffType")) {
                                iEmpStaffType = jsonObj.getString("iEmpStaffType");
                            }
                            if (jsonObj.has("iEmpStaffKey")) {
                                iEmpStaffKey = jsonObj.getString("iEmpStaffKey");
                            }
                            if (jsonObj.has("iCompanyKey")) {
                                iCompanyKey = jsonObj.getString("iCompanyKey");
                            }
                            if (jsonObj.has("iDefLicBrnKey")) {
                                iDefLicBrnKey = jsonObj.getString("iDefLicBrnKey");
                            }
                            if (jsonObj.has("vcDisplayName")) {
                                vcDisplayName = jsonObj.getString("vcDisplayName");
                            }
                            if (jsonObj.has("vcCompanyName")) {
                                vcCompanyName = jsonObj.getString("vcCompanyName");
                            }
                            if (jsonObj.has("vcCityName")) {
                                vcCityName = jsonObj.getString("vcCityName");
                            }
                            if (jsonObj.has("vcEmail")) {
                                vcEmail = jsonObj.getString("vcEmail");
                            }
                            if (jsonObj.has("vcBranchName")) {
                                vcBranchName = jsonObj.getString("vcBranchName");
                            }
                            if (jsonObj.has("iSoftKey")) {
                                iSoftKey = jsonObj.getString("iSoftKey");
                            }
                            if (jsonObj.has("iOrder")) {
                                iOrder = jsonObj.getString("iOrder");
                            }
                            if (jsonObj.has("vcClientCode")) {
                                vcClientCode = jsonObj.getString("vcClientCode");
                            }
                            if (jsonObj.has("vcSoftName")) {
                                vcSoftName = jsonObj.getString("vcSoftName");
                            }
                            if (jsonObj.has("iCityKey")) {
                                iCityKey = jsonObj.getString("iCityKey");
                            }
                            if (jsonObj.has("iBranchKey")) {
                                iBranchKey = jsonObj.getString("iBranchKey");
                            }
                            if (jsonObj.has("vcEmpID")) {
                                vcEmpID = jsonObj.getString("vcEmpID");
                            }
                            if (jsonObj.has("vcMobile")) {
                                vcMobile = jsonObj.getString("vcMobile");
                            }
                            if (jsonObj.has("vcOTPMsg")) {
                                vcOTPMsg = jsonObj.getString("vcOTPMsg");
                            }
                            if (jsonObj.has("iChangeLocKey")) {
                                iChangeLocKey = jsonObj.getString("iChangeLocKey");
                            }
                            if (jsonObj.has("iCompType")) {
                                iCompType = jsonObj.getString("iCompType");
                            }

                            Log.e("iUserKey : ", "" + iUserKey);
                            // All preferences are written before navigating, because AmpsOTPLogin
                            // reads the mobile number, email, display name, staff key and client
                            // code from them as soon as it starts.
                            SFMApp.appPreference.setLogUserKey(iUserKey);
                            SFMApp.appPreference.setLogAdminKey(iAdminKey);
                            SFMApp.appPreference.setGrpMasterKey(iGrpMasterKey);
                            SFMApp.appPreference.setLogEmpStafftype(iEmpStaffType);
                            SFMApp.appPreference.setLogEmpStaffKey(iEmpStaffKey);
                            SFMApp.appPreference.setLogCompanyKey(iCompanyKey);
                            SFMApp.appPreference.setLogCompanyName(vcCompanyName);
                            SFMApp.appPreference.setLogDefLicBrnkry(iDefLicBrnKey);
                            SFMApp.appPreference.setLogVcDisplayName(vcDisplayName);
                            SFMApp.appPreference.setLogCityName(vcCityName);
                            SFMApp.appPreference.setLogEmail(vcEmail);
                            SFMApp.appPreference.setLogBramchName(vcBranchName);
                            SFMApp.appPreference.setLogSoftKey(iSoftKey);
                            SFMApp.appPreference.setLogOrder(iOrder);
                            SFMApp.appPreference.setclientcode(vcClientCode);
                            SFMApp.appPreference.setLogSoftname(vcSoftName);
                            SFMApp.appPreference.setLogIbranchkey(iBranchKey);
                            SFMApp.appPreference.setLogIcityKey(iCityKey);
                            SFMApp.appPreference.setLogVcEmpId(vcEmpID);
                            SFMApp.appPreference.setLogVcMobile(vcMobile);
                            SFMApp.appPreference.setLogVcOtpmsg(vcOTPMsg);
                            SFMApp.appPreference.setLogIChangeLockey(iChangeLocKey);
                            SFMApp.appPreference.setLogiCompType(iCompType);
                            Log.e("iUserKey", SFMApp.appPreference.getLogUserKey());
                            Log.e("Login Client Code", "" + SFMApp.appPreference.getclientcode());

                            // Both flags must be true for AmpsOTPLogin.onResume to request a new
                            // OTP; it clears them, so exactly one request is made for this login.
                            AmpsOTPLogin.isGenerateOTP = true;
                            AmpsOTPLogin.toRefresh = true;
                            // gotoSFMOTPLogin calls finish(), and the fields are cleared after
                            // that on the finishing activity's views.
                            gotoSFMOTPLogin();
                            clearEntries();

                        } else {
                            // Reached when the first object lacks iUserKey.
                            alertUserP(AmpsLoginScreen.this, "Error",
                                    "Enter a valid Usernmae or password", "OK");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException : ", "" + e.toString());
                }
            } else {
                // Shown for every null response, whatever the cause.
                Toast.makeText(AmpsLoginScreen.this,
                        "Invalid Empolyee ID", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * REORDER_TO_FRONT brings an existing AmpsOTPLogin in this task forward instead of creating
     * another. finish() removes the login screen, so Back from the OTP screen does not return to
     * it.
     */
    private void gotoSFMOTPLogin() {
        Intent menuIntent = new Intent(getApplicationContext(),
                AmpsOTPLogin.class);
        menuIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(menuIntent);
        finish();
    }


    private void gotoSFMMenuscreen() {
        Intent menuIntent = new Intent(getApplicationContext(),
                AmpsHomePage.class);
        menuIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(menuIntent);
        finish();
    }


    /**
     * If the dialog is already showing, only its message changes; otherwise a new indeterminate
     * dialog with an empty title is shown for this activity.
     */
    private void updateProgress(String message) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(message);
        } else {
            pdialog = ProgressDialog.show(this, "", message, true);
        }
    }

    /**
     * Checks for null and for visibility, so it can be called even when no dialog was ever shown.
     */
    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }


    /**
     * The dialog cannot be cancelled with Back or by tapping outside it; only its single button
     * closes it.
     */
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
     * Empties both input fields.
     */
    private void clearEntries() {
        login_name.setText("");
        login_email.setText("");

    }

    private void gotoSRVSplashScreen() {
        Intent menuIntent = new Intent(this,
                AmpsSplashScreen.class);
        menuIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(menuIntent);
    }

}
