/*
 * Shows help desk calls read from the local call log table, lets the user act on one call at a
 * time, and pushes those changes to the server. Row actions arrive from the adapter as positions
 * into callList. Each action opens a dialog, updateCall writes the new status to the local table,
 * and the status is then posted. Network work runs in two AsyncTask classes, and each picks a
 * response handler by matching the request URL against API path constants. A POST response can
 * start the next request. Every instance and task shares one static progress dialog, the static
 * activity context, and static position and flag fields.
 */
package com.norveno.tefmo.amps.IncidentActivity;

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

import com.norveno.tefmo.amps.Adapter.IncidentCallListAdapter;
import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.DB.SFMCursorFactory;
import com.norveno.tefmo.amps.DB.SFMTableCreate;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMUpdateFeedback;
import com.norveno.tefmo.amps.Model.CallLogData;
import com.norveno.tefmo.amps.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the signed-in employee's help desk calls from the local table and drives the sync with the
 * server. The chain is: add new calls (OPTYPE_ADD_NEW_CALL), then push updates
 * (OPTYPE_UPDATE_ALL_CALLS), then clear the table and fetch all calls (OPTYPE_GET_MYCALL_LOG).
 * Rows are later addressed by their position in callList.
 */
public class IncidentCallList extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static one-shot flags read by onResume, so code outside this instance can set them before
     * the fragment returns to the front; onResume clears toRefresh or frmFeedback when it acts on
     * that flag.
     */
    public static boolean toRefresh, toHistory, frmFeedback;
    /**
     * Static context used to inflate dialogs, build the layout manager and adapters, show toasts
     * and reach the local database; it has to be set before onCreateView runs, because initvar
     * already uses it.
     */
    public static Activity activity;
    public IncidentCallListAdapter callLogAdapter;
    /**
     * Last value reported by the rating bar in the confirm dialog; as an instance field it keeps
     * its value between dialogs, so Done passes whatever was last set, or 0.0 before any change.
     */
    float customerRating;
    /**
     * Backing list for the adapter and the list every position argument indexes into; refreshList
     * and refreshHistoryList clear and refill it in place, so a position is only meaningful
     * against the latest fill.
     */
    ArrayList<CallLogData> callList = new ArrayList<CallLogData>();
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private static RecyclerView callloglist;
    private static RecyclerView.LayoutManager layoutManager;
    private LinearLayout calllog_layout;
    private RelativeLayout empty_layout;
    private ImageLoader imageLoader;
    private static Spinner status;
    private static EditText search;
    private static EditText postponeTo;
    private int mMonth;
    private int mYear;
    private int mDay;
    private static String PROGRESS_MSG = "Loading...";
    /**
     * One progress dialog shared by every request task; updateProgress reuses it while it is
     * showing, so a chain of requests keeps a single dialog until some handler dismisses it.
     */
    private static ProgressDialog pdialog;
    /**
     * Position in callList of the call whose status was last changed; updateCall sets it, and the
     * status and feedback body builders read it later on the background thread.
     */
    private static int currentCallDataPosition;

    /**
     * Creates the fragment with its two string arguments in a Bundle, which the platform keeps
     * when it recreates the fragment through the empty constructor.
     */
    public static IncidentCallList newInstance(String param1, String param2) {
        IncidentCallList fragment = new IncidentCallList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public IncidentCallList() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built through the constructor instead of
        // newInstance, and the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.mycall_fragment, container, false);
        // Views are bound here, before onResume, because every refresh path in onResume writes to
        // them.
        initvar(rootView);
        return rootView;
    }


    /**
     * Binds the list container, the empty placeholder, the search box, the status spinner and the
     * RecyclerView, and gives the RecyclerView a vertical LinearLayoutManager built on the static
     * activity context.
     */
    private void initvar(View rootView) {
        calllog_layout = (LinearLayout) rootView.findViewById(R.id.list_layout);
        empty_layout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
        search = (EditText) rootView.findViewById(R.id.search);
        status = (Spinner) rootView.findViewById(R.id.statusList);
        callloglist = (RecyclerView) rootView.findViewById(R.id.callloglist);
        // setHasFixedSize tells RecyclerView that adapter changes do not change the view's own
        // size, so it can skip measuring itself again on updates.
        callloglist.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        callloglist.setLayoutManager(layoutManager);
    }

    /**
     * Forwards a URI to the host activity captured in onAttach; after onDetach the listener is
     * null and the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host has to implement OnFragmentInteractionListener; with any other context, attaching
     * fails with a RuntimeException naming that context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Picks one refresh per resume. A pending toRefresh reloads the current list, and toHistory
     * loads the history list. frmFeedback clears the synced rows and refetches from the server.
     * With no flag set, the current list is reloaded from the local table.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (toRefresh) {
            toRefresh = false;
            refreshList();
        } else if (toHistory) {
            toRefresh = false;
            refreshHistoryList();
        } else if (frmFeedback) {
            frmFeedback = false;
            // Rows are cleared before the fetch starts; the fetched list reaches the local
            // database later, in onpost_getCall_log.
            clearHelpDeskTable();
            getAllCalls();
        } else {
            refreshList();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Only the asset_add view is handled here; a click from any other view using this listener
     * matches no case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asset_add:
                gotoSFMNewCalls();
                break;
        }
    }

    /**
     * Entry point of the sync chain; PostRequestManager.onPostExecute starts each later step once
     * the previous response arrives.
     */
    public void startSyncAllCalls() {
        addAllNewCalls();
    }

    /**
     * POSTs the locally created calls; getJsonParams builds the body inside the background task,
     * so it reads the table as it stands when the task runs.
     */
    private void addAllNewCalls() {
        String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_ADD_NEW_CALLS;
        new PostRequestManager().execute(url);
    }

    /**
     * POSTs changed calls that already have server keys; within this class it is started only
     * after the add-new-calls response, whether that response succeeded or came back empty.
     */
    private void updateAllCalls() {
        String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_UPDATE_ALL_CALLS;
        new PostRequestManager().execute(url);
    }

    /**
     * The response is routed by the API_GET_MYCALL_LOG substring, which getOperationType maps to
     * OPTYPE_GET_MYCALL_LOG.
     */
    private void getAllCalls() {
        // The logged-in staff key follows an equals sign appended to the API path, followed by
        // iSoftKey=1 and the client code as further query parameters.
        String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_GET_MYCALL_LOG + "=" + SFMApp.appPreference.getLogEmpStaffKey()
                + "&iSoftKey=1&code=" + SFMApp.appPreference.getclientcode();
        Log.e("call log url", url);
        new GetRequestManager().execute(url);
    }


    /**
     * GET for the call categories of this employee, with service group and service keys both 0;
     * onpost_getCall_category stores the response whole.
     */
    private void loadCallCategory() {
        String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_GET_CALL_CATEGORY + "iSerGrpKey=0&iServiceKey=0"
                + "&iSoftKey=1&iEmployeeKey=" + SFMApp.appPreference.getLogEmpStaffKey() + "&code=" + SFMApp.appPreference.getclientcode();
        new GetRequestManager().execute(url);
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing AddNewIncident instance forward instead of
     * stacking a new one.
     */
    private void gotoSFMNewCalls() {
        startActivity(new Intent(activity, AddNewIncident.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    /**
     * Stores the raw category response without parsing it, then closes the progress dialog opened
     * by the GET task.
     */
    private void onpost_getCall_category(String result) {
        SFMApp.appPreference.setCallCategory(result);
        dismissProgress();
    }

    /**
     * Parses the call log response, a JSON array of call objects, into CallLogData and hands the
     * whole list to the local database. A field missing from any object makes getInt or getString
     * throw JSONException, which abandons the whole list; the GET task then closes the dialog and
     * reloads from the local table.
     */
    private void onpost_getCall_log(String responseString) throws JSONException {
        ArrayList<CallLogData> myListData = new ArrayList<CallLogData>();
        Log.e("onpost_getCall_log", responseString);
        JSONArray array = new JSONArray(responseString);
        for (int index = 0; index < array.length(); index++) {
            JSONObject response = array.getJSONObject(index);
            CallLogData data = new CallLogData();
            // Objects without iKey have no fields read but are still added as blank CallLogData
            // entries, so the list keeps one entry per array element.
            if (response.has("iKey")) {
                data.setiKey(response.getInt("iKey"));
                data.setiCallCategorykey(response.getInt("iCallCategorykey"));
                data.setVcCallMode(response.getString("iCallMode"));
                data.setcCallType(response.getString("cCallType"));
                data.setiRespoKey(response.getInt("iRespoKey"));
                data.setiRespotm(response.getInt("iRespotm"));
                data.setiSevKey(response.getInt("iSevKey"));
                data.setiSevTm(response.getInt("iSevTm"));
                data.setiCallLocKey(response.getInt("iCallLocKey"));
                data.setiLogByKey(response.getInt("iLogByKey"));
                data.setiEmpKey(response.getInt("iEmpKey"));
                data.setiBrnKey(response.getInt("iBrnKey"));
                data.setiHelpDeskKey(response.getInt("iHelpDeskKey"));
                data.setiSoftType(response.getInt("iSoftType"));
                data.setiFeedBackType(response.getInt("iFeedBackType"));
                data.setiCompKey(response.getInt("iCompKey"));
                data.setiEscFlg(response.getInt("iEscFlg"));
                data.setVcCallMode(response.getString("vcCallMode"));
                data.setVcCallNo(response.getString("vcCallNo"));
                data.setDtCallDttm(response.getString("dtCallDttm"));
                data.setVcCallCatName(response.getString("vcCallCatName"));
                data.setVcCallDetail(response.getString("vcCallDetails"));
                data.setVcLocationDetails(response.getString("vcLocationDetails"));
                data.setvcStatusFlg(response.getString("vcStatusFlg"));
                data.setDtFinishDtTm(response.getString("dtFinishDtTm"));
                data.setVcBranch(response.getString("vcBranch"));
                data.setVcEmployeeName(response.getString("vcEmployeeName"));
                data.setVcField1(response.getString("vcField1"));
                data.setVcField2(response.getString("vcField2"));
                data.setVcField3(response.getString("vcField3"));
                data.setVcField4(response.getString("vcField4"));
                data.setvcRemarks(response.getString("Remarks"));
                data.setVcConfirmationDate(response.getString("vcConfirmationDate"));
                data.setVcCompName(response.getString("vcCompName"));
                data.setDtExpDttm(response.getString("dtExpDttm"));
                data.setDtEscDttm(response.getString("dtEscDttm"));
                data.setVcAssignEmpName(response.getString("vcAssignEmpName"));
                data.setVcCityName(response.getString("vcCityName"));
                data.setDtPostPoneDtTm(response.getString("dtPostPoneDtTm"));
                data.setVcWHNo(response.getString("vcWHNo"));
                data.setVcServiceName(response.getString("vcServiceName"));
                data.setVcAssetName(response.getString("vcAssetName"));
                data.setvcCancelRem(response.getString("vcCancelRem"));
                data.setVcReOpenRem(response.getString("vcReOpenRem"));
                data.setiStatus(response.getInt("iStatus"));
                data.setVcAssignMobile(response.getString("vcAssignMobile"));
                data.setiCityKey(response.getInt("iCityKey"));
                data.setiSiteKey(response.getInt("iSiteKey"));
                data.setiBuildingKey(response.getInt("iBuildingKey"));
                data.setiFloorKey(response.getInt("iFloorKey"));
                data.setiWingKey(response.getInt("iWingKey"));
                data.setiFlatKey(response.getInt("iFlatKey"));
                data.setiRoomKey(response.getInt("iRoomKey"));
                data.setVcSiteName(response.getString("vcSiteName"));
                data.setVcBuildingName(response.getString("vcBuildingName"));
                data.setVcFloorName(response.getString("vcFloorName"));
                data.setVcWingName(response.getString("vcWingName"));
                data.setVcFlatName(response.getString("vcFlatName"));
                data.setVcRoomName(response.getString("vcRoomName"));
                data.setVcImagepath(response.getString("vcImagePath"));
            }
            myListData.add(data);
        }
        // The sync result is saved in preferences. The list is refreshed from the database only
        // when the sync succeeds; the progress dialog is closed either way.
        boolean result = SFMApp.localDBS.syncAllCallLogs(activity, myListData);
        SFMApp.appPreference.setFilledCalllog(result);
        if (result) {
            refreshList();
        }
        dismissProgress();
        // Whatever the database result, the visible list is then rebound to callList, the list
        // the row actions index, and the header count comes from it.
        if (callList.size() == 0) {
            calllog_layout.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
            calllog_layout.setVisibility(View.VISIBLE);
            callLogAdapter = new IncidentCallListAdapter(activity, callList, this);
            IncidentCallLog.mycalls.setText("My Calls(" + callList.size() + ")");
            callloglist.setAdapter(callLogAdapter);
            callLogAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns one location key, as a string, from the first object of the employee details array
     * stored in preferences. Any key other than the five listed gives an empty string. An empty or
     * unparsable stored array throws JSONException. getJsonParams passes that exception up, and
     * the POST task catches it and posts an empty body.
     */
    private String getEmployeeLoc(String locType) throws JSONException {
        JSONArray array = new JSONArray(SFMApp.appPreference.getEmployeeDetails());
        JSONObject response = array.getJSONObject(0);
        if (locType.equals("iSiteKey")) {
            return response.getString(locType);
        } else if (locType.equals("iBuildingKey")) {
            return response.getString(locType);
        } else if (locType.equals("iFloorKey")) {
            return response.getString(locType);
        } else if (locType.equals("iFlatKey")) {
            return response.getString(locType);
        } else if (locType.equals("iRoomKey")) {
            return response.getString(locType);
        }
        return "";
    }

    /**
     * Does nothing when no dialog was created or it is already gone, so any handler can call it
     * without checking first.
     */
    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }

    /**
     * Changes the message of a dialog that is showing or, when none is, creates a new
     * indeterminate one with an empty title; it is called from onPreExecute, which runs on the UI
     * thread.
     */
    private void updateProgress(String string) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(string);
        } else {
            pdialog = ProgressDialog.show(activity, "", string, true);
        }
    }

    /**
     * Hands the tapped call to IncidentViewCalls through that class's static field and flag, then
     * opens it; position indexes callList as last filled.
     */
    public void onViewcallchicked(int position) {
        IncidentViewCalls.currentViewCall = callList.get(position);
        IncidentViewCalls.toRefresh = true;
        gotoSFMViewCalls();
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Dials the assigned person's number only when the call's status text equals the Allocated
     * string resource and the number is not empty; ACTION_DIAL opens the dialer with the number
     * filled in, without placing the call.
     */
    public void onViewNumberClicked(int position) {
        String contactNumber = callList.get(position).getVcAssignMobile();
        if (callList.get(position).getvcStatusFlg().equals(activity.getResources().getString(R.string.Allocated))
                && !contactNumber.equals("")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + contactNumber));
            startActivity(intent);
        }
    }

    private void gotoSFMViewCalls() {
        startActivity(new Intent(activity, IncidentViewCalls.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        // The hosting activity finishes right after starting the view screen, so going back from
        // there does not return to this list.
        activity.finish();
    }

    /**
     * Maps a GET URL to its response handler by substring. The second check runs after the first,
     * so a URL with API_METHOD_USER_MENU or API_METHOD_EMP_LOCATION gets OPTYPE_USER_MENU_HELPDESK
     * or OPTYPE_EMP_LOC over the earlier result. Anything else returns OPTYPE_UNKNOWN.
     */
    private int getOperationType(String strURI) {
        int OPERATION_TYPE;
        if (strURI.contains(SFMAppConstant.API_GET_CALL_CATEGORY)) {
            OPERATION_TYPE = SFMAppConstant.OPTYPE_GET_CALL_CATEGORY;
        } else if (strURI.contains(SFMAppConstant.API_GET_MYCALL_LOG)) {
            OPERATION_TYPE = SFMAppConstant.OPTYPE_GET_MYCALL_LOG;
        } else {
            OPERATION_TYPE = SFMAppConstant.OPTYPE_UNKNOWN;
        }
        if (strURI.contains(SFMAppConstant.API_METHOD_USER_MENU)) {
            OPERATION_TYPE = SFMAppConstant.OPTYPE_USER_MENU_HELPDESK;
        } else if (strURI.contains(SFMAppConstant.API_METHOD_EMP_LOCATION)) {
            OPERATION_TYPE = SFMAppConstant.OPTYPE_EMP_LOC;
        }
        return OPERATION_TYPE;
    }

    /**
     * Each status action below checks connectivity before opening its dialog and shows a toast
     * when offline; updateCall checks again before posting.
     */
    public void onClickConfirmSataus(int position) {
        if (SFMApp.appUtils.isNetAvailable()) {
            showConfirmStatus(position);
        } else {
            Toast.makeText(activity, "No connectivity to change status", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Feedback takes the call object itself rather than a position and passes it to
     * SFMUpdateFeedback through static fields, with iSoftkey set to 1.
     */
    public void onClickFeedbackSataus(CallLogData data) {
        if (SFMApp.appUtils.isNetAvailable()) {
            SFMUpdateFeedback.callData = data;
            SFMUpdateFeedback.toRefresh = true;
            SFMUpdateFeedback.iSoftkey = 1;
            startActivity(new Intent(activity, SFMUpdateFeedback.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        } else {
            Toast.makeText(activity, "No connectivity to change status", Toast.LENGTH_SHORT).show();
        }
    }


    public void onClickReopen(int position) {
        if (SFMApp.appUtils.isNetAvailable()) {
            showReopenDailog(position);
        } else {
            Toast.makeText(activity, "No connectivity to change status", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickCallCancel(int position) {
        if (SFMApp.appUtils.isNetAvailable()) {
            showCallcanelDailog(position);
        } else {
            Toast.makeText(activity, "No connectivity to change status", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickCallPostponed(int position) {
        if (SFMApp.appUtils.isNetAvailable()) {
            showPostponeDailog(position);
        } else {
            Toast.makeText(activity, "No connectivity to change status", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the shared dialog layout with the rating row shown and the reason box hidden; Done
     * saves ConfirmationClosed with the current customerRating and an empty reason.
     */
    public void showConfirmStatus(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View dialogview = activity.getLayoutInflater().inflate(R.layout.sfm_scr_postponed_dialog, null);
        builder.setView(dialogview);
        LinearLayout ratingLayout = (LinearLayout) dialogview.findViewById(R.id.ratingLayout);
        ratingLayout.setVisibility(View.VISIBLE);
        EditText reasontxt = (EditText) dialogview.findViewById(R.id.reason);
        reasontxt.setVisibility(View.GONE);
        RatingBar ratingBar = (RatingBar) dialogview.findViewById(R.id.ratingBar);
        // Every change, whether from the user or set in code, goes into customerRating for the
        // Done button to read.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                customerRating = rating;


            }
        });
        builder.setTitle("Call Service Rating");
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // updateCall matches ConfirmationClosed, sets iStatus to 10 and truncates the
                // rating into iFeedBackType.
                updateCall(activity.getResources().getString(R.string.ConfirmationClosed), "", position, customerRating);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();

    }
    /**
     * Shows the shared layout's postponed_date field as well as the reason box; tapping the date
     * box opens a date picker on today's date, or on the date already in the box.
     */
    public void showPostponeDailog(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View dialogview = activity.getLayoutInflater().inflate(R.layout.sfm_scr_postponed_dialog, null);
        builder.setView(dialogview);
        final EditText reasontxt = (EditText) dialogview.findViewById(R.id.reason);
        // Held in a static field so the callback in postponedDatePicker can write the chosen date
        // into it.
        postponeTo = (EditText) dialogview.findViewById(R.id.postponed_date);
        postponeTo.setVisibility(View.VISIBLE);
        postponeTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (postponeTo.getText().toString().length() == 0) {
                    final Calendar c = Calendar.getInstance();
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    mMonth = c.get(Calendar.MONTH);
                    mYear = c.get(Calendar.YEAR);
                    postponedDatePicker(mYear, mMonth, mDay);
                } else {
                    String dateSelect = postponeTo.getText().toString();
                    // Reads the text back in the day-month-year order that postponedDatePicker
                    // writes. Months are stored 1-based there, but DatePickerDialog counts from 0,
                    // so 1 is subtracted: text month 11 opens the picker on month index 10. Typed
                    // text in another layout throws NumberFormatException or
                    // ArrayIndexOutOfBoundsException.
                    String[] from = dateSelect.split("-");
                    int day = Integer.parseInt(from[0]);
                    int month = Integer.parseInt(from[1]) - 1;
                    int year = Integer.parseInt(from[2]);
                    postponedDatePicker(year, month, day);
                }

            }
        });
        builder.setTitle("Postpone call reason");
        builder.setMessage("Enter the reason for postpone call");
        builder.setPositiveButton("Postpone", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The postpone date goes onto the in-memory call before updateCall, so both the
                // local save and the POST body built from the table carry it; an empty box stores
                // an empty string.
                callList.get(position).setDtPostPoneDtTm(postponeTo.getText().toString());
                updateCall(activity.getResources().getString(R.string.PostponedApproval), reasontxt.getText().toString(), position, 0);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * The entered reason goes to updateCall with UserCancelled, which stores it as both the
     * remarks and the cancel remark and sets iStatus to 11.
     */
    public void showCallcanelDailog(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View dialogview = activity.getLayoutInflater().inflate(R.layout.sfm_scr_postponed_dialog, null);
        builder.setView(dialogview);
        final EditText reasontxt = (EditText) dialogview.findViewById(R.id.reason);
        builder.setTitle("Call Cancel reason");
        builder.setMessage("Enter the reason for cancelling call");
        builder.setPositiveButton("Cancel Call", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateCall(activity.getResources().getString(R.string.UserCancelled), reasontxt.getText().toString(), position, 0);
            }
        });

        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * The reason goes to updateCall with Reopened, which stores it as both the remarks and the
     * re-open remark; iStatus then comes from the status array position.
     */
    public void showReopenDailog(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View dialogview = activity.getLayoutInflater().inflate(R.layout.sfm_scr_postponed_dialog, null);
        builder.setView(dialogview);
        final EditText reasontxt = (EditText) dialogview.findViewById(R.id.reason);
        builder.setTitle("Re-open call reason");
        builder.setMessage("Enter the reason for re-open call");
        builder.setPositiveButton("RE-OPEN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateCall(activity.getResources().getString(R.string.Reopened), reasontxt.getText().toString(), position, 0);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();

    }

    /**
     * Saves the new status locally first and posts it only if the save succeeded. The position is
     * kept in a static field because the status POST body is built later from callList at that
     * position.
     */
    public void updateCall(String newStatus, String ReasonTxt, int position, float rating) {
        currentCallDataPosition = position;
        String[] tempCallStatusArray = activity.getResources().getStringArray(R.array.callStatus);
        // The rating is truncated toward zero, so 3.5 stars give iFeedBackType 3; the other
        // dialogs pass 0.
        int iFeedBackType = (int) rating;
        // The status code is the index of the new status in the callStatus array minus one. A
        // status at index 4 gives iStatus 3, and a status missing from the array gives -1 - 1 =
        // -2. UserCancelled and ConfirmationClosed replace this value with 11 and 10 below.
        int iStatus = Arrays.asList(tempCallStatusArray).indexOf(newStatus);
        iStatus = iStatus - 1;
        callList.get(position).setiStatus(iStatus);
        callList.get(position).setVcStatusDateTime(getCurrentDate());
        callList.get(position).setvcStatusFlg(newStatus);
        callList.get(position).setvcRemarks(ReasonTxt);
        if (newStatus.equals(activity.getResources().getString(R.string.UserCancelled))) {
            callList.get(position).setiStatus(11);
            callList.get(position).setvcCancelRem(ReasonTxt);
        } else if (newStatus.equals(activity.getResources().getString(R.string.Reopened))) {
            callList.get(position).setVcReOpenRem(ReasonTxt);
        } else if(newStatus.equals(activity.getResources().getString(R.string.ConfirmationClosed))) {
            callList.get(position).setiStatus(10);
        }
        callList.get(position).setvcRemarks(ReasonTxt);
        callList.get(position).setiFeedBackType(iFeedBackType);
        // Writes the edited object to the local table with 0 as the last argument; only a
        // successful write goes on to the network or refresh step.
        boolean result = SFMApp.localDBS.updateCallLog(activity, callList.get(position), 0);
        if (result) {
            // When online, the POST task takes over and its response handler reloads the list;
            // when offline, the change stays in the table and the list is reloaded now.
            if (SFMApp.appUtils.isNetAvailable()) {
                String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_UPDATE_CALL_STATUS;
                new PostRequestManager().execute(url);
            } else {
                Toast.makeText(activity, "Saved locally", Toast.LENGTH_LONG).show();
                refreshList();
            }
        } else {
            Toast.makeText(activity, "Operation failed in a timely manner, please try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds callList from two queries on the call log table, fetchAllCallLogsSync first and
     * then fetchAllCallLogs, and binds a new adapter. Row positions therefore count the first
     * query's rows before the second's. The header shows the combined count, and the empty
     * placeholder replaces the list when both queries return nothing.
     */
    private void refreshList() {
        callList.clear();
        Cursor cur = SFMApp.localDBS.fetchAllCallLogsSync(activity, "sfm_call_log_master", null);
        SFMCursorFactory cf = new SFMCursorFactory();
        callList.addAll(cf.fetchAsCallMaster(cur, SFMTableCreate.getColoumnArrayCallLogMaster()));

        cur = SFMApp.localDBS.fetchAllCallLogs(activity, "sfm_call_log_master", null);
        cf = new SFMCursorFactory();
        callList.addAll(cf.fetchAsCallMaster(cur, SFMTableCreate.getColoumnArrayCallLogMaster()));
        callLogAdapter = new IncidentCallListAdapter(activity, callList, this);
        IncidentCallLog.mycalls.setText("My Call(" + callList.size() + ")");
        callloglist.setAdapter(callLogAdapter);
        if (callList.size() == 0) {
            calllog_layout.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
            calllog_layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Matches refreshList except that the second query is fetchAllHistoryCallLogs, so the list
     * holds the first query's rows followed by the history rows.
     */
    private void refreshHistoryList() {
        callList.clear();
        Cursor cur = SFMApp.localDBS.fetchAllCallLogsSync(activity, "sfm_call_log_master", null);
        SFMCursorFactory cf = new SFMCursorFactory();
        callList.addAll(cf.fetchAsCallMaster(cur, SFMTableCreate.getColoumnArrayCallLogMaster()));

        cur = SFMApp.localDBS.fetchAllHistoryCallLogs(activity, "sfm_call_log_master", null);
        cf = new SFMCursorFactory();
        callList.addAll(cf.fetchAsCallMaster(cur, SFMTableCreate.getColoumnArrayCallLogMaster()));
        callLogAdapter = new IncidentCallListAdapter(activity, callList, this);
        IncidentCallLog.mycalls.setText("My Call(" + callList.size() + ")");
        callloglist.setAdapter(callLogAdapter);
        if (callList.size() == 0) {
            calllog_layout.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
            calllog_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the synced rows only when the table exists.
     */
    private void clearHelpDeskTable() {
        if (!SFMApp.localDBS.isTableMissing(activity, "sfm_call_log_master")) {
            SFMApp.localDBS.clearSyncedData(activity, "sfm_call_log_master");
        }
    }

    /**
     * Runs one POST per instance. doInBackground picks the operation from the URL and keeps it in
     * a field, so onPostExecute, on the UI thread, can route the response and start the next step
     * of the sync chain.
     */
    class PostRequestManager extends AsyncTask<String, String, String> {
        private String uriInProgress;
        private int OPERATION_TYPE;

        @Override
        protected String doInBackground(String... url) {
            uriInProgress = url[0];
            String responseString = null;
            Log.e("postUrl : ", uriInProgress);
            // GetOperationType returns 0 for an unknown URL, which builds no body and matches no
            // branch in onPostExecute.
            OPERATION_TYPE = GetOperationType(uriInProgress);
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(uriInProgress);
            try {
                String jsonString = "";
                try {
                    // Body per operation: new calls and updates send call rows, a status update
                    // sends the status of the current call, feedback sends its feedback. Any other
                    // type posts an empty string.
                    if (OPERATION_TYPE == SFMAppConstant.OPTYPE_ADD_NEW_CALL) {
                        jsonString = getJsonParams(SFMAppConstant.OPTYPE_ADD_NEW_CALL).toString();
                    } else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
                        jsonString = getJsonParams(SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS).toString();
                    } else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_CALL_STATUS) {
                        jsonString = getJsonParamsCallStatus().toString();
                    } else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_FEEDBACK) {
                        jsonString = getJsonParamsUpdateFeedback().toString();
                    }
                    Log.e("jsonString : ", jsonString);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    Log.e("JSONException : ", ex.toString());
                }

                // The body is sent even when building it threw, in which case jsonString is still
                // the empty string.
                httppost.setEntity(new StringEntity(jsonString));
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                // BasicResponseHandler returns the body as a string for 2xx statuses and throws
                // HttpResponseException, a ClientProtocolException, for the rest, so a server
                // error leaves responseString null.
                responseString = httpclient.execute(httppost, new BasicResponseHandler());
            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolExcep : ", e.toString());
            } catch (IOException e) {
                Log.e("IOException : ", e.toString());
            }

            return responseString;
        }


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request and shows or relabels the shared dialog.
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String responseString) {
            Log.e("responseString", " : " + responseString);
            // On an empty response the chain still moves on. Failed new calls go on to the
            // updates, and failed updates fetch all calls without clearing the table first.
            if (responseString == null || responseString.equalsIgnoreCase("")) {
                if (OPERATION_TYPE == SFMAppConstant.OPTYPE_ADD_NEW_CALL) {
                    Toast.makeText(activity, "Sync Calls Failed", Toast.LENGTH_SHORT).show();
                    updateAllCalls();
                } else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
                    Toast.makeText(activity, "Sync Calls Failed", Toast.LENGTH_SHORT).show();
                    getAllCalls();
                } else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_CALL_STATUS) {
                    Toast.makeText(activity, "Update Call Failed", Toast.LENGTH_SHORT).show();
                    dismissProgress();
                }
            } else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_ADD_NEW_CALL || OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
                try {
                    JSONObject jObject = new JSONObject(responseString);
                    // Item results apply only when the top-level Status is 1; the data field is
                    // read as a string and then parsed again as an array.
                    if (jObject.has("Status") && jObject.getInt("Status") == 1) {
                        JSONArray json_array = new JSONArray(jObject.getString("data"));
                        for (int i = 0; i < json_array.length(); i++) {
                            // A malformed item is logged and skipped, so one bad entry does not
                            // stop the rest from being applied.
                            try {
                                JSONObject jsonObject = json_array.getJSONObject(i);
                                if (jsonObject.getInt("IsSuccess") == 1) {
                                    if (OPERATION_TYPE == SFMAppConstant.OPTYPE_ADD_NEW_CALL) {
                                        // For a new call, the reply's iDumKey, the local negative
                                        // key, picks the local row, which then takes the server
                                        // iKey, call number, expected time, assignee, mobile,
                                        // status and service name.
                                        SFMApp.localDBS.updateCallNo(activity, jsonObject.getString("iDumKey"),
                                                jsonObject.getString("iKey"), jsonObject.getString("vcCallNo"),
                                                jsonObject.getString("dtExpDttm"),
                                                jsonObject.getString("vcAssignEmpName"), jsonObject.getString("vcAssignMobile"),
                                                jsonObject.getString("iStatus"), jsonObject.getString("vcServiceName"));
                                    } else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
                                        SFMApp.localDBS.updateCalldetails(activity, jsonObject.getString("iKey"), jsonObject.getString("iKey"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("JSONException 1 : ", e.toString());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException 2 : ", e.toString());
                }

                // The chain moves on however many items succeeded, and even when the response did
                // not parse.
                if (OPERATION_TYPE == SFMAppConstant.OPTYPE_ADD_NEW_CALL) {
                    updateAllCalls();
                } else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
                    clearHelpDeskTable();
                    getAllCalls();
                }
            } else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_CALL_STATUS) {
                // The dialog closes before parsing; the list reloads only when data[0] parses and
                // its key is applied, and a parse failure leaves the current list on screen.
                dismissProgress();
                try {
                    JSONObject jObject = new JSONObject(responseString);
                    JSONArray json_array = jObject.getJSONArray("data");
                    JSONObject jsonObject = json_array.getJSONObject(0);
                    SFMApp.localDBS.updateCalldetails(activity, jsonObject.getString("iKey"), jsonObject.getString("iKey"));
                    refreshList();
                } catch (JSONException e) {
                    Log.e("JSONException : ", e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For OPTYPE_ADD_NEW_CALL, selects locally created calls, which have a negative iKey. Any other
     * operation selects rows with a positive iKey that are not yet marked synced. A null cursor
     * gives an empty array.
     */
    private JSONArray getJsonParams(int operation) throws JSONException {
        JSONArray array = new JSONArray();
        Cursor cursor;
        if (operation == SFMAppConstant.OPTYPE_ADD_NEW_CALL) {
            cursor = SFMApp.localDBS.fetchCustomSelection(activity, "sfm_call_log_master", null,
                    SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " < 0");
        } else {
            cursor = SFMApp.localDBS.fetchCustomSelection(activity, "sfm_call_log_master", null,
                    SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.is_synced_to_server.name() + " = 0 AND "
                            + SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " > 0");
        }
        if (cursor == null) {
            return array;
        }
        JSONObject eventParams;

        // Column indexes are looked up once per cursor and reused for every row.
        int iKeyColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name());
        int iStatusColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name());
        int vcCallDetailColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcCallDetail.name());
        int iCallCategoryKeyColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iCallCategorykey.name());
        int dtCallDttmColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.dtCallDttm.name());
        // The loop reads a row before it moves, so each cursor is expected to arrive positioned on
        // its first row; after the last row, moveToNext returns false and the loop ends.
        do {
            eventParams = new JSONObject();
            String iKey = cursor.getString(iKeyColoumn);
            // Negative keys mark calls created locally that the server has not numbered yet
            if (iKey != null && iKey.startsWith("-")) {
                eventParams.put("iDumKey", "" + iKey);
                eventParams.put("iKey", "");
            } else {
                eventParams.put("iDumKey", "");
                eventParams.put("iKey", "" + iKey);
            }
            // The employee key, user key and client code come from preferences. The site,
            // building, floor and flat keys come from the stored employee details, not from the
            // call row. The room key is always "0", CallMode 4 and iSoftKey 1.
            eventParams.put("iEmpKey", SFMApp.appPreference.getLogEmpStaffKey());
            eventParams.put("iUserKey", SFMApp.appPreference.getLogUserKey());
            eventParams.put("iSoftKey", 1);
            eventParams.put("CallMode", 4);
            eventParams.put("iSiteKey", getEmployeeLoc("iSiteKey"));
            eventParams.put("iBuildingKey", getEmployeeLoc("iBuildingKey"));
            eventParams.put("iFloorKey", getEmployeeLoc("iFloorKey"));
            eventParams.put("iFlatKey", getEmployeeLoc("iFlatKey"));
            eventParams.put("iRoomKey", "0");
            eventParams.put("iCallCategorykey", cursor.getString(iCallCategoryKeyColoumn));
            eventParams.put("iImageFlg", "");
            eventParams.put("iStatus", cursor.getString(iStatusColoumn));
            eventParams.put("vcCallDetails", cursor.getString(vcCallDetailColoumn));
            eventParams.put("dtCallDttm", cursor.getString(dtCallDttmColoumn));
            eventParams.put("vcClientCode", SFMApp.appPreference.getclientcode());
            eventParams.put("vcImagePath", "");
            array.put(eventParams);
        } while (cursor.moveToNext());
        cursor.close();

        return array;
    }

    /**
     * Builds a one-element array from the local row whose iKey matches the call at
     * currentCallDataPosition. updateCall saves that row before it starts the task, so the status,
     * status time, remarks, feedback, call number and postpone date read here are the new values
     * from the table.
     */
    private JSONArray getJsonParamsCallStatus() throws JSONException {
        JSONArray array = new JSONArray();
        Cursor cursor = SFMApp.localDBS.fetchCustomSelection(activity, "sfm_call_log_master", null,
                SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " = " + callList.get(currentCallDataPosition).getiKey());
        if (cursor == null) {
            return array;
        }
        // Only the row the cursor is positioned on is read, and iDumKey is always 0 in this body.
        JSONObject eventParams = new JSONObject();
        int iKeyColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name());
        int iStatusColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name());
        int vcStatusDateTimeColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcStatusDateTime.name());
        int vcRemarksColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcRemarks.name());

        int iFeedBackTypeColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iFeedBackType.name());
        int vcRCallNoColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcCallNo.name());
        int dtPostPoneDtTmColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.dtPostPoneDtTm.name());

        eventParams.put("iDumKey", 0);
        eventParams.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), cursor.getString(iKeyColoumn));
        eventParams.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name(), cursor.getString(iStatusColoumn));
        eventParams.put("iUserKey", SFMApp.appPreference.getLogUserKey());
        eventParams.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcStatusDateTime.name(), cursor.getString(vcStatusDateTimeColoumn));
        eventParams.put("vcRemarks", cursor.getString(vcRemarksColoumn));
        eventParams.put("iFeedBackType", cursor.getString(iFeedBackTypeColoumn));
        eventParams.put("vcCallNo", cursor.getString(vcRCallNoColoumn));
        eventParams.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.dtPostPoneDtTm.name(), cursor.getString(dtPostPoneDtTmColoumn));
        eventParams.put("vcClientCode", SFMApp.appPreference.getclientcode());
        array.put(eventParams);

        cursor.close();

        return array;
    }

    /**
     * Looks up the row the same way as the status body and sends its key, feedback type, remarks
     * and call number, along with the user key and client code from preferences.
     */
    private JSONArray getJsonParamsUpdateFeedback() throws JSONException {
        JSONArray array = new JSONArray();
        Cursor cursor = SFMApp.localDBS.fetchCustomSelection(activity, "sfm_call_log_master", null,
                SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " = " + callList.get(currentCallDataPosition).getiKey());
        if (cursor == null) {
            return array;
        }
        JSONObject eventParams = new JSONObject();
        int iKeyColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name());
        int iFeedBackTypeColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iFeedBackType.name());
        int vcRemarksColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcRemarks.name());
        int vcRCallNoColoumn = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcCallNo.name());

        eventParams.put("iDumKey", 0);
        eventParams.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), cursor.getString(iKeyColoumn));
        eventParams.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iFeedBackType.name(), cursor.getString(iFeedBackTypeColoumn));
        eventParams.put("iUserKey", SFMApp.appPreference.getLogUserKey());

        eventParams.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcRemarks.name(), cursor.getString(vcRemarksColoumn));
        eventParams.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcCallNo.name(), cursor.getString(vcRCallNoColoumn));
        eventParams.put("vcClientCode", SFMApp.appPreference.getclientcode());
        array.put(eventParams);

        cursor.close();

        return array;
    }

    /**
     * Opens a date picker on the given year, 0-based month and day; the chosen date goes into
     * postponeTo as day, month and year joined by hyphens, with the month made 1-based and no zero
     * padding.
     */
    private void postponedDatePicker(int year, int month, int day) {
        DatePickerDialog datePickerDialog =
                new DatePickerDialog(activity,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                postponeTo.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            }
                        }, year, month, day);
        datePickerDialog.show();

    }

    /**
     * Runs one GET per instance and routes the body by the operation found in its URL; any failure
     * before the body is read returns null.
     */
    class GetRequestManager extends AsyncTask<String, String, String> {
        private int operationType;

        @Override
        protected String doInBackground(String... url) {
            HttpClient client = new DefaultHttpClient();
            try {
                String strURI = url[0];
                Log.e("URL", strURI);
                operationType = getOperationType(strURI);
                HttpResponse response = client.execute(new HttpGet(strURI));
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Only status 200 counts as success; the whole entity is copied into memory and
                // ByteArrayOutputStream.toString() decodes it with the platform's default charset.
                if (statusCode == 200) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    return out.toString();
                } else {
                    // For any other status, the entity stream is closed to release the connection,
                    // and the reason phrase is thrown as an IOException, which the catch below
                    // logs before null is returned.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolException", e.toString());
            } catch (IOException e) {
                Log.e("IOException", e.toString());
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String responseString) {
            Log.e("responseString : ", "" + responseString);
            // A null body from any GET, including category and employee requests, closes the
            // dialog and reloads the local list.
            if (responseString == null) {
                dismissProgress();
                refreshList();
                return;
            }
            // The user menu and employee location only store the raw response in preferences;
            // getEmployeeLoc later reads the employee details.
            if (operationType == SFMAppConstant.OPTYPE_GET_MYCALL_LOG) {
                try {
                    onpost_getCall_log(responseString);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    dismissProgress();
                    Log.e("JSONException : ", ex.toString());
                    refreshList();
                }
            } else if (operationType == SFMAppConstant.OPTYPE_GET_CALL_CATEGORY) {
                onpost_getCall_category(responseString);
            } else if (operationType == SFMAppConstant.OPTYPE_USER_MENU_HELPDESK) {
                SFMApp.appPreference.setUserMenu(responseString);
            } else if (operationType == SFMAppConstant.OPTYPE_EMP_LOC) {
                SFMApp.appPreference.setEmployeeDetails(responseString);
            }
        }
    }

    /**
     * Maps a POST URL to its operation by substring. This is separate from getOperationType, which
     * covers GET URLs and returns OPTYPE_UNKNOWN instead of 0 for unknown ones.
     */
    private int GetOperationType(String strURI) {
        int OPERATION_TYPE;
        // The first matching constant wins, so when one API path contains another, the order of
        // these checks decides the type.
        if (strURI.contains(SFMAppConstant.API_UPDATE_CALL_STATUS)) {
            OPERATION_TYPE = SFMAppConstant.OPTYPE_UPDATE_CALL_STATUS;
        } else if (strURI.contains(SFMAppConstant.API_UPDATE_ALL_CALLS)) {
            OPERATION_TYPE = SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS;
        } else if (strURI.contains(SFMAppConstant.API_UPDATE_FEEDBACK)) {
            OPERATION_TYPE = SFMAppConstant.OPTYPE_UPDATE_FEEDBACK;
        } else if (strURI.contains(SFMAppConstant.API_ADD_NEW_CALLS)) {
            OPERATION_TYPE = SFMAppConstant.OPTYPE_ADD_NEW_CALL;
        } else {
            OPERATION_TYPE = 0;
        }
        return OPERATION_TYPE;
    }

    /**
     * Timestamp for a status change, formatted as day/month/year followed by 24-hour hours and
     * minutes, in the device's default time zone.
     */
    public String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Calendar cal = Calendar.getInstance();
        String today = dateFormat.format(cal.getTime());
        return today;
    }
}
