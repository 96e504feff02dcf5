/*
 * Lists the signed-in employee's help-desk calls from the local sfm_call_log_master table, lets
 * the user change a call's status through dialogs, and syncs those calls with the server. Server
 * JSON is written to the table by onpost_getCall_log, refreshList reads the table back into
 * callList, and a new SFMCallLogListAdapter displays it; the adapter calls back into the public
 * onClick… methods with positions into callList. A status change is written to the callList item
 * and to the table first, and the POST body is then rebuilt from the table row at
 * currentCallDataPosition. Full sync is a fixed chain driven from
 * PostRequestManager.onPostExecute: add new calls, then update all calls, then clear and refetch
 * through GetRequestManager. The static activity, progress dialog and flags are shared with other
 * screens, and onResume reads each flag and resets it to false.
 */
package com.norveno.tefmo.amps.HelpdeskActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.norveno.tefmo.amps.Adapter.SFMCallLogListAdapter;
import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.DB.SFMCursorFactory;
import com.norveno.tefmo.amps.DB.SFMTableCreate;
import com.norveno.tefmo.amps.DB.SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER;
import com.norveno.tefmo.amps.Model.CallLogData;
import com.norveno.tefmo.amps.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every dialog, toast, database call and intent in this fragment goes through the static activity
 * field rather than getActivity(). The host must implement OnFragmentInteractionListener or
 * onAttach throws.
 */
public class SFMHelpDeskmyCalls extends Fragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * The progress dialog is static and shared by every request task, so the chained sync requests
     * reuse one spinner rather than stacking several.
     */
    private static ProgressDialog pdialog;
    private static String PROGRESS_MSG = "Loading...";
    /**
     * The list and the other static views are reassigned each time initvar runs, so they always
     * point at the views of the most recently created view hierarchy.
     */
    private static RecyclerView callloglist;
    private ImageLoader imageLoader;
    public SFMCallLogListAdapter callLogAdapter;
    private static RecyclerView.LayoutManager layoutManager;
    /**
     * This is the one list that every adapter position refers to. refreshList and
     * refreshHistoryList clear it and refill it in place, and the row actions index into it.
     */
    ArrayList<CallLogData> callList = new ArrayList<CallLogData>();
    /**
     * The postpone date field is static because the date-picker callback and the dialog's Postpone
     * button both read it after showPostponeDailog returns.
     */
    private static EditText postponeTo;
    private static EditText search;
    private static Spinner status;
    /**
     * These hold today's date only while the postpone date field is still empty.
     * postponedDatePicker takes its own parameters with the same names.
     */
    private int mYear, mMonth, mDay;
    private RelativeLayout empty_layout;
    private LinearLayout calllog_layout;
    /**
     * The three public flags toRefresh, toHistory and frmFeedback are only read and reset to false
     * in this class. onResume picks the first one set, in that order.
     */
    public static boolean toRefresh;
    public static boolean toHistory;
    /**
     * This keeps the last rating picked in the confirm dialog. If the bar is not touched, the
     * earlier value (0 at first) is sent again.
     */
    float customerRating;
    /**
     * The position of the call being updated. It is static because getJsonParamsCallStatus reads
     * it later, on the background thread, to find the row to post.
     */
    private static int currentCallDataPosition;
    public static boolean frmFeedback;
    /**
     * This is never assigned in this class, yet initvar, the dialogs and the requests all use it,
     * so it has to be set before the fragment's view is created.
     */
    public static Activity activity;

    /**
     * The arguments Bundle keeps param1 and param2 when the framework recreates the fragment,
     * which fields set directly would not survive.
     */
    public static SFMHelpDeskmyCalls newInstance(String param1, String param2) {
        SFMHelpDeskmyCalls fragment = new SFMHelpDeskmyCalls();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SFMHelpDeskmyCalls() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor and not through
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View  view = inflater.inflate(R.layout.mycall_fragment, container, false);
        initvar(view);
        return view;
    }

    private void initvar(View view) {
        calllog_layout = (LinearLayout) view.findViewById(R.id.list_layout);
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        search = (EditText) view.findViewById(R.id.search);
        status = (Spinner) view.findViewById(R.id.statusList);
        callloglist = (RecyclerView) view.findViewById(R.id.callloglist);
        // setHasFixedSize tells the RecyclerView that changes in item count do not change its own
        // size, so it skips a re-layout of its parent.
        callloglist.setHasFixedSize(true);
        // The layout manager is built on the static activity, so a null activity at this point
        // would give it a null context.
        layoutManager = new LinearLayoutManager(activity);
        callloglist.setLayoutManager(layoutManager);
    }

    /**
     * After onDetach sets mListener to null, this call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails right away at attach time, not later
        // when the listener is first used.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
           // Only one branch runs on each resume. When no flag is set, the list is still reloaded
           // from the local table and the server is not contacted.
           if (toRefresh){
            toRefresh = false;
            refreshList();
        }else if(toHistory){
            toHistory = false;
            refreshHistoryList();
        }
          else if(frmFeedback){
            frmFeedback = false;
            // After feedback, the synced local rows are cleared before the refetch, so the
            // server's view of the calls replaces them.
            clearHelpDeskTable();
            getAllCalls();
        }else {
            refreshList();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener keeps the fragment from calling into a host it is no longer
        // attached to.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // Any other view id is ignored.
        if (view.getId() == R.id.asset_add) {
            gotoSFMNewCalls();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * sync all calls with the server
     */
    public void startSyncAllCalls() {
        // Only the first step of the sync chain starts here. PostRequestManager.onPostExecute
        // starts each later step, whether the earlier one succeeded or not: new calls
        // (OPTYPE_ADD_NEW_CALL), then updates (OPTYPE_UPDATE_ALL_CALLS), then clearing the table
        // and refetching (OPTYPE_GET_MYCALL_LOG).
        addAllNewCalls();
    }

    private void addAllNewCalls() {
        // Posts locally created calls, operation OPTYPE_ADD_NEW_CALL.
        String vcUrl = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_ADD_NEW_CALLS;
        new PostRequestManager().execute(vcUrl);
    }
    private void updateAllCalls() {
            // Posts changes to calls that already have a server key, operation
            // OPTYPE_UPDATE_ALL_CALLS.
            String vcUrl = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_UPDATE_ALL_CALLS;
            new PostRequestManager().execute(vcUrl);
    }
    private void getAllCalls() {
        // Fetches this employee's calls, operation OPTYPE_GET_MYCALL_LOG. iSoftKey=1 matches the
        // soft key sent in the upload payloads.
        String vcUrl = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_GET_MYCALL_LOG + "=" + SFMApp.appPreference.getLogEmpStaffKey() + "&iSoftKey=1&code=" + SFMApp.appPreference.getclientcode();
        Log.e("call log url",vcUrl);
        new GetRequestManager().execute(vcUrl);
    }
    /**
     * loading all call category from server
     */
    private void loadCallCategory() {
        // The response carries the same code as the other GET requests and is routed by
        // getOperationType to onpost_getCall_category.
        String vcUrl = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_GET_CALL_CATEGORY + "iSerGrpKey=0&iServiceKey=0&iSoftKey=1&iEmployeeKey="+SFMApp.appPreference.getLogEmpStaffKey()+"&code="+SFMApp.appPreference.getclientcode();
        new GetRequestManager().execute(vcUrl);
    }

    /**
     * Start the new Calls Activity.
     */
    private void gotoSFMNewCalls() {
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing SFMAddNewCalls instance forward
        // instead of stacking a second one.
        startActivity(new Intent(activity,
                SFMAddNewCalls.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    private void onpost_getCall_category(String result) {
        // The raw response text is stored as it is, with no parsing. The spinner shown by
        // GetRequestManager.onPreExecute is closed here.
        SFMApp.appPreference.setCallCategory(result);
            dismissProgress();
    }

    /**
     * Display all calls in List format
     */
    private void onpost_getCall_log(String result) throws JSONException {
        // store all the call logs in local DB
        ArrayList<CallLogData> LogList = new ArrayList<>();
        Log.e("onpost_getCall_log", result);
        // The body has to be a top-level JSON array. Any other shape throws JSONException to
        // GetRequestManager, which then shows the local list instead.
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            CallLogData data = new CallLogData();
            // An object without iKey is still added as an empty CallLogData. Once iKey is present,
            // every later key is read with getInt or getString, which throw on a missing key, so
            // one incomplete object stops the whole parse.
            if(object.has("iKey")) {
                data.setiKey(object.getInt("iKey"));
                data.setiCallCategorykey(object.getInt("iCallCategorykey"));
                data.setVcCallMode(object.getString("iCallMode"));
                data.setcCallType(object.getString("cCallType"));
                data.setiRespoKey(object.getInt("iRespoKey"));
                data.setiRespotm(object.getInt("iRespotm"));
                data.setiSevKey(object.getInt("iSevKey"));
                data.setiSevTm(object.getInt("iSevTm"));
                data.setiCallLocKey(object.getInt("iCallLocKey"));
                data.setiLogByKey(object.getInt("iLogByKey"));
                data.setiEmpKey(object.getInt("iEmpKey"));
                data.setiBrnKey(object.getInt("iBrnKey"));
                data.setiHelpDeskKey(object.getInt("iHelpDeskKey"));
                data.setiSoftType(object.getInt("iSoftType"));
                data.setiFeedBackType(object.getInt("iFeedBackType"));
                data.setiCompKey(object.getInt("iCompKey"));
                data.setiEscFlg(object.getInt("iEscFlg"));
                // This second setVcCallMode call replaces the value read from iCallMode a few
                // lines above.
                data.setVcCallMode(object.getString("vcCallMode"));
                data.setVcCallNo(object.getString("vcCallNo"));
                data.setDtCallDttm(object.getString("dtCallDttm"));
                data.setVcCallCatName(object.getString("vcCallCatName"));
                data.setVcCallDetail(object.getString("vcCallDetails"));
                data.setVcLocationDetails(object.getString("vcLocationDetails"));
                data.setvcStatusFlg(object.getString("vcStatusFlg"));
                data.setDtFinishDtTm(object.getString("dtFinishDtTm"));
                data.setVcBranch(object.getString("vcBranch"));
                data.setVcEmployeeName(object.getString("vcEmployeeName"));
                data.setVcField1(object.getString("vcField1"));
                data.setVcField2(object.getString("vcField2"));
                data.setVcField3(object.getString("vcField3"));
                data.setVcField4(object.getString("vcField4"));
                data.setvcRemarks(object.getString("Remarks"));
                data.setVcConfirmationDate(object.getString("vcConfirmationDate"));
                data.setVcCompName(object.getString("vcCompName"));
                data.setDtExpDttm(object.getString("dtExpDttm"));
                data.setDtEscDttm(object.getString("dtEscDttm"));
                data.setVcAssignEmpName(object.getString("vcAssignEmpName"));
                data.setVcCityName(object.getString("vcCityName"));
                data.setDtPostPoneDtTm(object.getString("dtPostPoneDtTm"));
                data.setVcWHNo(object.getString("vcWHNo"));
                data.setVcServiceName(object.getString("vcServiceName"));
                data.setVcAssetName(object.getString("vcAssetName"));
                data.setvcCancelRem(object.getString("vcCancelRem"));
                data.setVcReOpenRem(object.getString("vcReOpenRem"));
                data.setiStatus(object.getInt("iStatus"));
                data.setVcAssignMobile(object.getString("vcAssignMobile"));
                data.setiCityKey(object.getInt("iCityKey"));
                data.setiSiteKey(object.getInt("iSiteKey"));
                data.setiBuildingKey(object.getInt("iBuildingKey"));
                data.setiFloorKey(object.getInt("iFloorKey"));
                data.setiWingKey(object.getInt("iWingKey"));
                data.setiFlatKey(object.getInt("iFlatKey"));
                data.setiRoomKey(object.getInt("iRoomKey"));
                data.setVcSiteName(object.getString("vcSiteName"));
                data.setVcBuildingName(object.getString("vcBuildingName"));
                data.setVcFloorName(object.getString("vcFloorName"));
                data.setVcWingName(object.getString("vcWingName"));
                data.setVcFlatName(object.getString("vcFlatName"));
                data.setVcRoomName(object.getString("vcRoomName"));
                data.setVcImagepath(object.getString("vcImagePath"));
            }
            LogList.add(data);
        }
       // The parsed calls are written to the local table, and the outcome is kept in preferences.
       // The list is rebuilt from the table only when that write reports success; the spinner is
       // hidden either way.
       boolean isDataFilled = SFMApp.localDBS.syncAllCallLogs(activity,
               LogList);
        // The success flag is stored even when it is false, so other screens can tell whether the
        // last fill of the table worked.
        SFMApp.appPreference.setFilledCalllog(isDataFilled);
        if(isDataFilled)
        {
            refreshList();
        }
        dismissProgress();
        // When the table write fails, refreshList is skipped, so the count and the adapter below
        // use whatever callList held before this response.
        if(callList.size() == 0){
            calllog_layout.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        }else {
            empty_layout.setVisibility(View.GONE);
            calllog_layout.setVisibility(View.VISIBLE);
            // The adapter is built over callList, refilled from the table above, because the row
            // actions index callList.
            callLogAdapter = new SFMCallLogListAdapter(activity
                    , callList
                    , this
            );
            // The tab label on SFMCallLogOPS shows the count. For example, 7 calls give "My
            // Calls(7)".
            SFMCallLogOPS.mycalls.setText("My Calls("+callList.size()+")");
            callloglist.setAdapter(callLogAdapter);
            callLogAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This reads the first entry of the employee-details JSON array saved from the employee location response.
     * Keys outside the five listed return "". An empty or missing array makes getJSONObject(0) or
     * the JSONArray constructor throw JSONException.
     */
    private String getEmployeeLoc(String key) throws JSONException {
        // The stored employee-details string is parsed again on every call. getJsonParams makes
        // four calls for each row it sends.
        JSONArray employeeLocArry = new JSONArray(SFMApp.appPreference.getEmployeeDetails());
        JSONObject object = employeeLocArry.getJSONObject(0);
        // Each matching branch returns that key's value from the first array element as a string.
        if(key.equals("iSiteKey")){
            return object.getString(key);
        }else if(key.equals("iBuildingKey")){
            return object.getString(key);
        } else if(key.equals("iFloorKey")){
            return object.getString(key);
        } else if(key.equals("iFlatKey")){
            return object.getString(key);
        } else if(key.equals("iRoomKey")){
            return object.getString(key);
        } else {
            return "";
        }
    }

    private void dismissProgress() {
        // pdialog is null until the first request has shown it, so this check lets dismissProgress
        // run before any request.
        if (pdialog != null)
        {
            if (pdialog.isShowing()) {
                pdialog.dismiss();
            }
        }
    }

    private void updateProgress(String msg) {
        // A spinner that is already showing only gets a new message. This is how the add, update
        // and refetch steps of the sync chain share one dialog.
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(msg);
        } else {
            // The title is empty and the dialog is indeterminate (true), so it shows only the
            // spinner and the message.
            pdialog = ProgressDialog.show(activity, "", msg, true);
        }
    }
    /**
     * on View calls click
     */
    public void onViewcallchicked(int postion) {
        // assigning current call details to static Object
        SFMViewCalls.currentViewCall = callList.get(postion);
        // The selected call reaches SFMViewCalls through its static currentViewCall field, not
        // through intent extras.
        SFMViewCalls.toRefresh = true;
        //Goto View Calls Activity
        gotoSFMViewCalls();
    }

    /**
     * on View calls mobile number
     */
    public void onViewNumberClicked(int postion) {
        // The position comes from the adapter and must still be valid in callList. A refresh
        // between the tap and this call would change which item it points to.
        String vcAssignMobile = callList.get(postion).getVcAssignMobile();
        // Dialing is offered only when the status text matches the Allocated string resource and a
        // mobile number is present.
        if (callList.get(postion).getvcStatusFlg().equals(activity.getResources().getString(R.string.Allocated))
                &&
                !vcAssignMobile.equals("")) {
            // ACTION_DIAL opens the dialer with the number filled in but places no call, so no
            // call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + vcAssignMobile));
            startActivity(intent);
        }

    }
    /**
     * Start the View Calls Activity.
     */
    private void gotoSFMViewCalls() {
        // The view screen is started first and the host activity is then finished, so going back
        // from SFMViewCalls does not return to this list.
        startActivity(new Intent(activity,
                SFMViewCalls.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        activity.finish();
    }
    /**
     * The two if chains are separate, so a URL matching a pattern in the second chain gets that
     * code even if the first chain matched. OPTYPE_UNKNOWN matches no branch in
     * GetRequestManager.onPostExecute, so such a response is ignored.
     */
    private int getOperationType(String url) {
        // A URL that matches none of the four patterns keeps OPTYPE_UNKNOWN.
        int op = SFMAppConstant.OPTYPE_UNKNOWN;
        if (url.contains(SFMAppConstant.API_GET_CALL_CATEGORY)) {
            op = SFMAppConstant.OPTYPE_GET_CALL_CATEGORY;
        } else if (url.contains(SFMAppConstant.API_GET_MYCALL_LOG)) {
            op = SFMAppConstant.OPTYPE_GET_MYCALL_LOG;
        }
        if (url.contains(SFMAppConstant.API_METHOD_USER_MENU)) {
            op = SFMAppConstant.OPTYPE_USER_MENU_HELPDESK;
        }else if(url.contains(SFMAppConstant.API_METHOD_EMP_LOCATION)){
            op = SFMAppConstant.OPTYPE_EMP_LOC;
        }
        return op;
    }

    /**
     * on Call Status update
     * @param position
     */
    public void onClickConfirmSataus(final int position) {
        // The status dialogs need the network, because updateCall posts the change to the server
        // straight after the local write.
        if (SFMApp.appUtils.isNetAvailable()) {
            showConfirmStatus(position);
        }else {
            Toast.makeText(activity, "No connectivity to change status", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * on Feedback Status update
     * @param callLogdata
     */
    public void onClickFeedbackSataus(CallLogData callLogdata) {
        if (SFMApp.appUtils.isNetAvailable()) {
            // The call and its settings reach SFMUpdateFeedback through static fields. iSoftkey 1
            // matches the soft key used in this fragment's request URLs and payloads.
            SFMUpdateFeedback.callData = callLogdata;
            SFMUpdateFeedback.toRefresh = true;
            SFMUpdateFeedback.iSoftkey = 1;
            startActivity(new Intent(activity,
                    SFMUpdateFeedback.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }else {
            Toast.makeText(activity, "No connectivity to change status", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * on ReOpen Call Status update
     * @param position
     */
    public void onClickReopen(int position) {
        if (SFMApp.appUtils.isNetAvailable()) {
            showReopenDailog(position);
        }else {
            Toast.makeText(activity, "No connectivity to change status", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * on call cancel status update
     * @param position
     */
    public void onClickCallCancel(int position) {
        if (SFMApp.appUtils.isNetAvailable()) {
            showCallcanelDailog(position);
        }else {
            Toast.makeText(activity, "No connectivity to change status", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * on call postpone status update
     * @param position
     */
    public void onClickCallPostponed(int position) {
        if (SFMApp.appUtils.isNetAvailable()) {
            showPostponeDailog(position);
        }else {
            Toast.makeText(activity, "No connectivity to change status", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * on Confirmation completed status update
     * @param position
     */
    public void showConfirmStatus(final int position) {
        // custom dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        /// Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();
        // All four status dialogs inflate the same postpone layout and show or hide its parts.
        // Here the rating row is shown and the reason field is hidden.
        View dialogView = inflater.inflate(R.layout.sfm_scr_postponed_dialog, null);
        builder.setView(dialogView);
        ((LinearLayout) dialogView.findViewById(R.id.ratingLayout)).setVisibility(View.VISIBLE);
        ((EditText) dialogView.findViewById(R.id.reason)).setVisibility(View.GONE);
        ((RatingBar) dialogView.findViewById(R.id.ratingBar)).setOnRatingBarChangeListener(
                new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating,
                                                boolean fromUser) {
                        // The rating is kept in a field because the Done handler reads it after
                        // the listener has returned.
                        customerRating = rating;
                    }
                });
        builder.setTitle("Call Service Rating");
        // add a button
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The remark is empty and the rating is passed on, so updateCall stores it as the
                // feedback type.
                updateCall(activity.getResources().getString(R.string.ConfirmationClosed)
                        ,"",position, customerRating);
            }
        });
        // The empty handlers still close the dialog, because builder buttons dismiss it after
        // their listener runs.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * showPostponeDailog for postponing the call
     */
    public void showPostponeDailog(final int position) {
        // custom dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        /// Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.sfm_scr_postponed_dialog, null);
        builder.setView(dialogView);
        final EditText reasontxt = (EditText) dialogView.findViewById(R.id.reason);
        // The field is assigned to the static postponeTo so the picker callback can write the
        // chosen date into it.
        postponeTo = (EditText) dialogView.findViewById(R.id.postponed_date);
        postponeTo.setVisibility(View.VISIBLE);
        postponeTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty field the picker opens on today's date. Otherwise the date already
                // typed there is parsed back.
                if(postponeTo.getText().toString().length() == 0) {
                    //Date picker
                    final Calendar c = Calendar.getInstance();
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    mMonth = c.get(Calendar.MONTH);
                    mYear = c.get(Calendar.YEAR);
                    postponedDatePicker(mYear, mMonth, mDay);
                }else{
                    // The text uses the day-month-year form written by onDateSet. The month is
                    // shifted back by one because the picker counts months from zero: the text "3"
                    // becomes picker month 2.
                    String[] dates = postponeTo.getText().toString().split("-");
                    //show date picker
                    postponedDatePicker(Integer.parseInt(dates[2]),
                            Integer.parseInt(dates[1]) - 1,
                            Integer.parseInt(dates[0]));
                }
            }
        });
        builder.setTitle("Postpone call reason");
        builder.setMessage("Enter the reason for postpone call");
        // add a button
        builder.setPositiveButton("Postpone", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The postpone date is put on the call before updateCall writes it to the table,
                // so the stored row and the status payload both carry it. If no date was picked,
                // an empty string is stored.
                callList.get(position).setDtPostPoneDtTm(postponeTo.getText().toString());
                updateCall(activity.getResources().getString(R.string.PostponedApproval)
                        ,reasontxt.getText().toString(),position, 0);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * showCallcanelDailog for cancelling the call
     */
    public void showCallcanelDailog(final int position) {
        // custom dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        /// Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.sfm_scr_postponed_dialog, null);
        builder.setView(dialogView);
        final EditText reasontxt = (EditText) dialogView.findViewById(R.id.reason);
        builder.setTitle("Call Cancel reason");
        builder.setMessage("Enter the reason for cancelling call");
        // add a button
        builder.setPositiveButton("Cancel Call", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty cancel reason returns before updateCall, so nothing is saved or posted.
                if(TextUtils.isEmpty(reasontxt.getText().toString())){
                    reasontxt.setError("Please Enter reason.");
                    return;
                }
                updateCall(activity.getResources().getString(R.string.UserCancelled)
                        ,reasontxt.getText().toString(),position, 0);
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * showReopenDailog for re-opening the call
     */
    public void showReopenDailog(final int position) {
        // custom dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        /// Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.sfm_scr_postponed_dialog, null);
        builder.setView(dialogView);
        final EditText reasontxt = (EditText) dialogView.findViewById(R.id.reason);
        builder.setTitle("Re-open call reason");
        builder.setMessage("Enter the reason for re-open call");
        // add a button
        builder.setPositiveButton("RE-OPEN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Re-opening does not check the reason, so an empty remark is accepted and stored.
                updateCall(activity.getResources().getString(R.string.Reopened)
                        ,reasontxt.getText().toString(),position, 0);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Updates the call at position in memory, writes it to the local table, and then either posts
     * the status or, when offline, reloads the list. The server payload is built later from the
     * table row, not from these arguments.
     */
    public void updateCall(String status,String remark, int position, float rating) {
        // This is stored statically so getJsonParamsCallStatus, which runs on the task's
        // background thread, can find the same call.
        currentCallDataPosition = position;
        String[] cStatusList = activity.getResources().getStringArray(R.array.callStatus);
        // The cast cuts off the fraction, so a rating of 3.5 is sent as feedback type 3. The
        // dialogs that take no rating pass 0.
        int iFeedBackType = (int) rating;
        int id;
        List list = Arrays.asList(cStatusList);
        // The status code is the text's index in the callStatus array minus one. A text at index 4
        // gives 3. A text missing from the array gives -1 - 1 = -2.
        id = list.indexOf(status) - 1;
        callList.get(currentCallDataPosition).setiStatus(id);
        callList.get(currentCallDataPosition).setVcStatusDateTime(getCurrentDate());
        callList.get(currentCallDataPosition).setvcStatusFlg(status);
        callList.get(currentCallDataPosition).setvcRemarks(remark);
        // Cancellation and confirmation replace the derived code with the fixed values 11 and 10.
        // Cancellation also keeps the reason in the cancel-remark field, and re-opening keeps it
        // in the re-open remark.
        if(status.equals(activity.getResources().getString(R.string.UserCancelled))){
            callList.get(currentCallDataPosition).setiStatus(11);
            callList.get(currentCallDataPosition).setvcCancelRem(remark);
        }else if(status.equals(activity.getResources().getString(R.string.Reopened))){
            callList.get(currentCallDataPosition).setVcReOpenRem(remark);
        }else if(status.equals(activity.getResources().getString(R.string.ConfirmationClosed))){
            callList.get(currentCallDataPosition).setiStatus(10);
         }
        callList.get(currentCallDataPosition).setvcRemarks(remark);
        callList.get(currentCallDataPosition).setiFeedBackType(iFeedBackType);
            // The boolean result decides the rest. When it is false, the change stays only in
            // callList and nothing is posted. The 0 is passed through to updateCallLog as it is.
            boolean isExists = SFMApp.localDBS.updateCallLog(activity,
                    callList.get(currentCallDataPosition), 0);
            if(isExists){
                // The network is checked a second time because it may have dropped while the
                // dialog was open. When offline, the saved row is shown at once and nothing is
                // retried here.
                if(SFMApp.appUtils.isNetAvailable()) {
                    String vcUrl = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_UPDATE_CALL_STATUS;
                    new PostRequestManager().execute(vcUrl);
                }else{
                    Toast.makeText(activity,"Saved locally",Toast.LENGTH_LONG).show();
                    refreshList();
                }
            }else{
                Toast.makeText(activity,"Operation failed in a timely manner, please try again",Toast.LENGTH_LONG).show();
            }
    }
    private void refreshList() {

        // The list is cleared in place and not replaced, so anything holding this list sees the
        // new contents.
        callList.clear();
        // Reading LOCAL data
        Cursor cursor = SFMApp.localDBS.fetchAllCallLogsSync(activity,"sfm_call_log_master",null);
        SFMCursorFactory cf = new SFMCursorFactory();
        ArrayList<CallLogData> allcalls = cf.fetchAsCallMaster(
                cursor, SFMTableCreate.getColoumnArrayCallLogMaster());
        callList.addAll(allcalls);
        cursor = SFMApp.localDBS.fetchAllCallLogs(activity,"sfm_call_log_master",null);
        cf = new SFMCursorFactory();
        allcalls = cf.fetchAsCallMaster(
                cursor, SFMTableCreate.getColoumnArrayCallLogMaster());
        callList.addAll(allcalls);
        // A new adapter is built on every refresh. This also rebinds the list after
        // onpost_getCall_log has set one.
        callLogAdapter = new SFMCallLogListAdapter(activity, callList,
                this);
        // This label text differs from the one in onpost_getCall_log ("My Calls"), so which one
        // shows depends on the path that ran last.
        SFMCallLogOPS.mycalls.setText("My Call(" + callList .size()  + ")");
        callloglist.setAdapter(callLogAdapter);
        // The empty layout and the list layout are toggled together, so exactly one of them is
        // visible.
        if (callList.size() == 0) {
            calllog_layout.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
            calllog_layout.setVisibility(View.VISIBLE);
        }
    }
    private void refreshHistoryList() {

        callList.clear();
        // Reading LOCAL data
        Cursor cursor = SFMApp.localDBS.fetchAllCallLogsSync(activity,"sfm_call_log_master",null);
        SFMCursorFactory cf = new SFMCursorFactory();
        ArrayList<CallLogData> allcalls = cf.fetchAsCallMaster(
                cursor, SFMTableCreate.getColoumnArrayCallLogMaster());
        callList.addAll(allcalls);
        // The history view keeps the same first query and uses fetchAllHistoryCallLogs in place of
        // fetchAllCallLogs for the second part.
        cursor = SFMApp.localDBS.fetchAllHistoryCallLogs(activity,"sfm_call_log_master",null);
        cf = new SFMCursorFactory();
        allcalls = cf.fetchAsCallMaster(
                cursor, SFMTableCreate.getColoumnArrayCallLogMaster());
        callList.addAll(allcalls);
        callLogAdapter = new SFMCallLogListAdapter(activity, callList,
                this);
        SFMCallLogOPS.mycalls.setText("My Call(" + callList .size()  + ")");
        callloglist.setAdapter(callLogAdapter);
        if (callList.size() == 0) {
            calllog_layout.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
            calllog_layout.setVisibility(View.VISIBLE);
        }
    }
    //clear the local call log table
    private void clearHelpDeskTable(){
        // The synced rows are cleared only when the table exists.
        if (!SFMApp.localDBS.isTableMissing(activity, "sfm_call_log_master")) {
            SFMApp.localDBS.clearSyncedData(activity, "sfm_call_log_master");
        }
    }
    //<editor-fold desc="*********************PostRequestManager JSON *********************">
    class PostRequestManager extends AsyncTask<String, String, String> {
        /**
         * Both fields are set in doInBackground and read in onPostExecute, so each task instance
         * handles exactly one URL.
         */
        private String uriInProgress;
        private int OPERATION_TYPE;
        @Override
        protected String doInBackground(String... urls) {
            uriInProgress = urls[0];
            // The upper-case GetOperationType is used here. It classifies POST URLs and returns 0
            // for unknown ones.
            OPERATION_TYPE = GetOperationType(uriInProgress);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(uriInProgress);
            try {
                // When the operation matches no branch below, the request is sent with an empty
                // body.
                String params = "";
                try {
                    if (OPERATION_TYPE == SFMAppConstant.OPTYPE_ADD_NEW_CALL) {
                        params = getJsonParams(SFMAppConstant.OPTYPE_ADD_NEW_CALL).toString();
                    } else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
                        params = getJsonParams(SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS).toString();
                    }else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_CALL_STATUS) {
                        params = getJsonParamsCallStatus().toString();
                    }else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_FEEDBACK) {
                        params = getJsonParamsUpdateFeedback().toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException : ", "" + e.toString());
                    // Nothing is sent, and onPostExecute handles it as a failed request.
                    return null;
                }
                httpPost.setEntity(new StringEntity(params));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                // BasicResponseHandler returns the body for statuses below 300. For others it
                // throws HttpResponseException, a ClientProtocolException, which is logged here,
                // and the task then returns null.
                ResponseHandler<String> responsehandler = new BasicResponseHandler();
                return httpClient.execute(httpPost, responsehandler);
            } catch (ClientProtocolException ce) {
                Log.e("ClientProtocolExcep : ", "" + ce.toString());
            } catch (IOException ie) {
                Log.e("IOException : ", ie.toString());
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before the request starts, so the spinner appears even
            // when the request fails at once.
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String result) {
            // Both a null result and an empty body take the failure branch.
            if (result != null && !result.equalsIgnoreCase("")) {
                if (OPERATION_TYPE == SFMAppConstant.OPTYPE_ADD_NEW_CALL
                        ||
                        OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
                    try {
                        JSONObject response = new JSONObject(result);
                        // When Status is missing or not 1, no local rows are changed, but the next
                        // step of the chain still runs below.
                        if (response.has("Status") && response.getInt("Status") == 1) {
                            // For new calls and updates, "data" is a string holding a JSON array,
                            // so it is read with getString and parsed again. The status update
                            // branch below reads "data" directly as an array.
                            JSONArray responseArry = new JSONArray(response.getString("data"));
                            for (int i = 0; i < responseArry.length(); i++) {
                                try {
                                    JSONObject object = responseArry.getJSONObject(i);
                                    // if operation is as expected [Success]
                                    if (object.getInt("IsSuccess") ==1) {
                                        //For Sync New Created Service
                                        if (OPERATION_TYPE == SFMAppConstant.OPTYPE_ADD_NEW_CALL) {
                                            // The temporary negative key sent as iDumKey is
                                            // matched to the server's new iKey, call number,
                                            // expiry, assignee and status in the local row.
                                            SFMApp.localDBS.updateCallNo(
                                                    activity,
                                                    object.getString("iDumKey"),
                                                    object.getString("iKey"),
                                                    object.getString("vcCallNo"),
                                                    object.getString("dtExpDttm"),
                                                    object.getString("vcAssignEmpName"),
                                                    object.getString("vcAssignMobile"),
                                                    object.getString("iStatus"),
                                                    object.getString("vcServiceName"));
                                        }else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
                                            // The server's iKey is passed as both the second and
                                            // the third argument.
                                            SFMApp.localDBS.updateCalldetails(
                                                    activity,
                                                    object.getString("iKey"),
                                                    object.getString("iKey"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e("JSONException 1 : ", "" + e.toString());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("JSONException 2 : ", "" + e.toString());
                    }
                    // The next step is started outside the try blocks, so even a response that
                    // fails to parse moves the chain on.
                    if (OPERATION_TYPE == SFMAppConstant.OPTYPE_ADD_NEW_CALL) {
                        updateAllCalls();
                    }else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
                        clearHelpDeskTable();
                        getAllCalls();
                    }
                }else if(OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_CALL_STATUS){
                    // A status update is not part of the chain, so the spinner is closed here and
                    // no further request is started.
                    dismissProgress();
                    try {
                        JSONObject response = new JSONObject(result);
                        // Unlike the sync responses, "data" is read as a real JSON array here, and
                        // only its first element is used.
                        JSONArray jSonArry = response.getJSONArray("data");
                        JSONObject jSonObj = jSonArry.getJSONObject(0);
                        SFMApp.localDBS.updateCalldetails(
                                activity,
                                jSonObj.getString("iKey"),
                                jSonObj.getString("iKey"));
                        // The list is reloaded only after a response that parses. When parsing
                        // fails, the local list is left as it was.
                        refreshList();
                    } catch (JSONException e) {
                        Log.e("JSONException : ", "" + e.toString());
                        e.printStackTrace();
                    }
                }
            } else {
                // A failed request does not stop the chain. When adding new calls fails, the
                // updates are still posted. When the updates fail, the calls are refetched without
                // clearing the table first, so local rows that were not sent stay in place.
                if (OPERATION_TYPE == SFMAppConstant.OPTYPE_ADD_NEW_CALL) {
                    // A failed upload of new calls still goes on to post updates, which send only
                    // rows with a positive iKey.
                    Toast.makeText(activity,"Sync Calls Failed",Toast.LENGTH_SHORT).show();
                    updateAllCalls();
                }else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
                    Toast.makeText(activity,"Sync Calls Failed",Toast.LENGTH_SHORT).show();
                    getAllCalls();
                }else if(OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_CALL_STATUS) {
                    Toast.makeText(activity, "Update Call Failed", Toast.LENGTH_SHORT).show();
                    dismissProgress();
                }
            }
        }
    }

    //update status
    private JSONArray getJsonParamsCallStatus() throws JSONException {
        // One row is looked up by iKey, which is put straight into the WHERE clause. For example,
        // key 57 gives "iKey = 57".
        JSONArray params = new JSONArray();
        Cursor cursor;
        cursor = SFMApp.localDBS.fetchCustomSelection(
                activity,
                "sfm_call_log_master",
                null,
                SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " = " + callList.get(currentCallDataPosition).getiKey());
        // A null cursor gives an empty array, which is sent as "[]".
        if (cursor == null)
        {
            return params;
        }

        JSONObject dataset = new JSONObject();
        int columnIndex = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name());
        int columnIndexStatus = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name());
        int columnIndexStatusDateTime = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.vcStatusDateTime.name());
        int columnIndexRemarks = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.vcRemarks.name());
        int columnIndexiFeedBackType = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.iFeedBackType.name());
        int columnIndexiCallNo = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.vcCallNo.name());
        int columnIndexPostPone = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.dtPostPoneDtTm.name());
        // Status updates always refer to calls that already have a server key, so the dummy key is
        // sent as 0.
        dataset.put("iDumKey", 0);
        dataset.put(COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), cursor.getString(columnIndex));
        dataset.put(COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name(), cursor.getString(columnIndexStatus));
        // The user key and client code come from preferences and not from the row, so they show
        // who is signed in at the time of sending.
        dataset.put("iUserKey", SFMApp.appPreference.getLogUserKey());
        dataset.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcStatusDateTime.name(), cursor.getString(columnIndexStatusDateTime));
        dataset.put("vcRemarks", cursor.getString(columnIndexRemarks));
        dataset.put("iFeedBackType", cursor.getString(columnIndexiFeedBackType));
        dataset.put("vcCallNo", cursor.getString(columnIndexiCallNo));
        dataset.put(COLOUMNS_SFM_CALL_LOG_MASTER.dtPostPoneDtTm.name(), cursor.getString(columnIndexPostPone));
        dataset.put("vcClientCode", SFMApp.appPreference.getclientcode());
        params.put(dataset);
        cursor.close();
        return params;
    }

    //update feedback
    private JSONArray getJsonParamsUpdateFeedback() throws JSONException {
        // This builds the same kind of single-row lookup as the status payload, sending only the
        // key, feedback type, remarks and call number.
        JSONArray params = new JSONArray();
        Cursor cursor;
        cursor = SFMApp.localDBS.fetchCustomSelection(
                activity,
                "sfm_call_log_master",
                null,
                SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " = " + callList.get(currentCallDataPosition).getiKey());
        if (cursor == null)
        {
            return params;
        }

        JSONObject dataset = new JSONObject();
        int columnIndex = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name());
        int columnIndexiFeedBackType = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.iFeedBackType.name());
        int columnIndexRemarks = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.vcRemarks.name());
        int columnIndexiCallNo = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.vcCallNo.name());
        dataset.put("iDumKey", 0);
        dataset.put(COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), cursor.getString(columnIndex));
        dataset.put(COLOUMNS_SFM_CALL_LOG_MASTER.iFeedBackType.name(), cursor.getString(columnIndexiFeedBackType));
        dataset.put("iUserKey", SFMApp.appPreference.getLogUserKey());
        dataset.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcRemarks.name(), cursor.getString(columnIndexRemarks));
        dataset.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcCallNo.name(), cursor.getString(columnIndexiCallNo));
        dataset.put("vcClientCode", SFMApp.appPreference.getclientcode());
        params.put(dataset);
        cursor.close();
        return params;
    }

    //get json params
    private JSONArray getJsonParams(int operation) throws JSONException {
        // One JSON object is built per matching row. The server answers with one result per
        // object, and onPostExecute walks those results.
        JSONArray payload = new JSONArray();
        Cursor cursor;
        // Calls created on the device carry a negative iKey until the server assigns one. The
        // OPTYPE_ADD_NEW_CALL upload sends only those rows. The other branch sends rows with a
        // server key that are still marked unsynced. A row with iKey 0 matches neither query.
        if(operation == SFMAppConstant.OPTYPE_ADD_NEW_CALL){
            // get only less then negetive iKey
            String whereClause = COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " < 0";
            cursor = SFMApp.localDBS.fetchCustomSelection(
                    activity,
                    "sfm_call_log_master",
                    null,
                    whereClause
            );
        }else{
            // get only synced [ 0 => No ] record with only greater then 0 iKey entry
            String whereClause = COLOUMNS_SFM_CALL_LOG_MASTER.is_synced_to_server.name() + " = 0"
                    + " AND " +
                    COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " > 0";
            cursor = SFMApp.localDBS.fetchCustomSelection(
                    activity,
                    "sfm_call_log_master",
                    null,
                    whereClause
            );
        }
        if (cursor == null) {
            return payload;
        }
        // Column indexes are looked up once and reused for every row.
        int columnIndex = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name());
        int columnIndexStatus = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name());
        int columnIndexCallDetail = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.vcCallDetail.name());
        int columnIndexCallCategory = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.iCallCategorykey.name());
        int columnIndexCallDate = cursor.getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.dtCallDttm.name());
        do {
            JSONObject dataset = new JSONObject();
            String key = cursor.getString(columnIndex);
            // locally created calls carry a negative key until synced
            if (key != null && key.startsWith("-")) {
                // The sign of the key decides the slot. For example, "-3" is sent as iDumKey "-3"
                // with an empty iKey, and "42" as iKey "42" with an empty iDumKey. The server
                // echoes iDumKey back so updateCallNo can find the local row.
                dataset.put("iDumKey", "" + cursor.getString(columnIndex));
                dataset.put("iKey", "");
            } else {
                dataset.put("iDumKey", "");
                dataset.put("iKey", "" + cursor.getString(columnIndex));
            }
            // The employee, user and client fields come from preferences, so every row sent in one
            // request carries the same values.
            dataset.put("iEmpKey", SFMApp.appPreference.getLogEmpStaffKey());
            dataset.put("iUserKey", SFMApp.appPreference.getLogUserKey());
            dataset.put("iSoftKey", 1);
            dataset.put("CallMode", 4);
            // The site, building, floor and flat keys come from the stored employee details and
            // not from the call row. A missing or empty details array throws JSONException, and
            // then nothing is sent.
            dataset.put("iSiteKey",getEmployeeLoc("iSiteKey"));
            dataset.put("iBuildingKey",getEmployeeLoc("iBuildingKey"));
            dataset.put("iFloorKey", getEmployeeLoc("iFloorKey"));
            dataset.put("iFlatKey", getEmployeeLoc("iFlatKey"));
            // The room key is sent as the literal "0", although getEmployeeLoc can also return
            // iRoomKey.
            dataset.put("iRoomKey", "0");
            dataset.put("iCallCategorykey", cursor.getString(columnIndexCallCategory));
            dataset.put("iImageFlg", "");
            dataset.put(COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name(), cursor.getString(columnIndexStatus));
            dataset.put("vcCallDetails", cursor.getString(columnIndexCallDetail));
            dataset.put("dtCallDttm", cursor.getString(columnIndexCallDate));
            dataset.put("vcClientCode", SFMApp.appPreference.getclientcode());
            dataset.put("vcImagePath", "");
            payload.put(dataset);

        } while (cursor.moveToNext());
        cursor.close();
        return payload;
    }

    /**
     * These codes differ from those in getOperationType. This class posts, and the lower-case
     * method classifies GET URLs. The default here is 0, there it is OPTYPE_UNKNOWN.
     */
    private int GetOperationType(String url) {
        // The first matching pattern wins, checked in this order. A URL matching none gives 0, and
        // PostRequestManager then sends an empty body.
        int op = 0;
            if (url.contains(SFMAppConstant.API_UPDATE_CALL_STATUS)) {
            op = SFMAppConstant.OPTYPE_UPDATE_CALL_STATUS;
        }else if (url.contains(SFMAppConstant.API_UPDATE_ALL_CALLS)) {
            op = SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS;
        }else if (url.contains(SFMAppConstant.API_UPDATE_FEEDBACK)) {
            op = SFMAppConstant.OPTYPE_UPDATE_FEEDBACK;
        }else if (url.contains(SFMAppConstant.API_ADD_NEW_CALLS)) {
            op = SFMAppConstant.OPTYPE_ADD_NEW_CALL;
        }
        return op;
    }

    //</editor-fold>
    //<editor-fold desc="*********************GetRequestManager JSON *********************">
    class GetRequestManager extends AsyncTask<String, String, String> {
        private int operationType;
        @Override
        protected String doInBackground(String... urls) {
            HttpClient httpClient = new DefaultHttpClient();// It will help us to execute http requests
            try {
                String urlInProgress = urls[0];
                Log.e("URL", urlInProgress);
                // The lower-case getOperationType is used here, which classifies GET URLs and
                // falls back to OPTYPE_UNKNOWN.
                operationType = getOperationType(urlInProgress);
                HttpGet httpGet = new HttpGet(urlInProgress);

                HttpResponse httpResponce = httpClient.execute(httpGet);
                StatusLine statusLine = httpResponce.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Only status 200 returns a body. Any other status closes the response stream and
                // throws an IOException, which is caught below, so the task returns null.
                if (statusCode == 200) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    httpResponce.getEntity().writeTo(out);
                    out.close();
                    return out.toString();
                } else {
                    // Closing the content stream releases the connection before the exception is
                    // thrown.
                    httpResponce.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }

            } catch (ClientProtocolException clientProtocolException) {
                Log.e("ClientProtocolException", clientProtocolException.toString());
            } catch (IOException ioException) {
                Log.e("IOException", ioException.toString());
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("responseString : ", "" + result);
            // Any failed GET, including the menu and location requests, closes the spinner and
            // shows the local table.
            if (result == null) {
                dismissProgress();
                refreshList();
                return;
            }
            // OPTYPE_UNKNOWN matches no branch, so its response is dropped and the spinner is left
            // open.
            if (operationType == SFMAppConstant.OPTYPE_GET_MYCALL_LOG) {
                try {
                    onpost_getCall_log(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress();
                    Log.e("JSONException : ", "" + e.toString());
                    refreshList();
                }
            } else if (operationType == SFMAppConstant.OPTYPE_GET_CALL_CATEGORY) {
                onpost_getCall_category(result);
            }else if (operationType == SFMAppConstant.OPTYPE_USER_MENU_HELPDESK) {
                // The menu and employee-location responses are stored as raw strings.
                // getEmployeeLoc later parses the employee-details string as a JSON array.
                SFMApp.appPreference.setUserMenu(result);
            }else if (operationType == SFMAppConstant.OPTYPE_EMP_LOC) {
                SFMApp.appPreference.setEmployeeDetails(result);
            }
        }
    }
//</editor-fold>

    /**
     * date picker
     */
    private void postponedDatePicker(int mYear,int mMonth,int mDay) {
        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        postponeTo.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);

                    }
                }, mYear, mMonth, mDay);
        dpd.show();
    }
    public String getCurrentDate(){
        // Status times use the form "dd/MM/yyyy HH:mm" in the device's default time zone. This is
        // a different form from the postpone date, which uses dashes and has no time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Calendar c = Calendar.getInstance();
        return sdf.format(c.getTime());
    }
}
