/*
 * Shows a list of feedback questions fetched from the server, collects a rating for each plus one
 * free-text remark, and posts them back as JSON. A fetch runs on resume only when the static
 * toRefresh flag is set; GetReqest fills the shared feedback list and binds it to a
 * FeedbackListAdapter. Ratings are written into that same list through onClickFeedbackvalue.
 * PostRequestManager serializes the list with getJsonParams. The static iSoftkey and callData set
 * the transaction key that is sent; when iSoftkey is 1, a successful post returns to
 * SFMCallLogOPS.
 */
package com.norveno.tefmo.amps.HelpdeskActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norveno.tefmo.amps.Adapter.FeedbackListAdapter;
import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;
import com.norveno.tefmo.amps.Model.CallLogData;
import com.norveno.tefmo.amps.Model.FeedbackData;
import com.norveno.tefmo.amps.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

public class SFMUpdateFeedback extends Activity implements View.OnClickListener{

    private ListView feedbackList;

    private EditText feedbackRemarks;

    private Button cancle,update;
    private ImageView goback,helpdesktitle;

    /**
     * Single list instance shared by the fetch, the adapter, the rating setter and the post body;
     * each fetch clears and refills it rather than replacing it.
     */
    private ArrayList<FeedbackData> feedback = new ArrayList<FeedbackData>();

    private RelativeLayout menu;
    /**
     * Held per activity, and dismissed when the activity is destroyed.
     */
    private ProgressDialog pdialog;
    private static String PROGRESS_MSG = "Loading...";
    /**
     * Static so it can be set before the screen opens; 1 sends callData's key as iTransKey and
     * leads to the call log after a successful post, any other value sends 0 and leaves this
     * screen open.
     */
    public static int iSoftkey;
    /**
     * When true, the next onResume fetches the questions and sets it back to false, so a later
     * resume keeps the ratings already chosen.
     */
    public static boolean toRefresh;
    /**
     * Read only when iSoftkey is 1, so it must be set before Update is pressed in that case.
     */
    public static CallLogData callData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sfm_feedback_screen);
        initvar();
    }

    private void  initvar(){
        goback = (ImageView) findViewById(R.id.nav_menu);
        goback.setImageDrawable(getResources().getDrawable(R.drawable.helpdeskbackicon));
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        helpdesktitle = (ImageView) findViewById(R.id.spectra_icon);
        helpdesktitle.setImageResource(R.drawable.titlehelpdeskicon);
        menu = (RelativeLayout) findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu();
            }
        });

        feedbackList = (ListView) findViewById(R.id.feedList);

        feedbackRemarks = (EditText) findViewById(R.id.feedback_suggest);

        cancle = (Button) findViewById(R.id.btn_cancelfeed);
        cancle.setOnClickListener(this);
        update = (Button) findViewById(R.id.btn_updatefeed);
        update.setOnClickListener(this);
        feedbackList.setOnTouchListener(new View.OnTouchListener() {
            // Handles touches on the list while it sits inside a scrolling parent
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events again after release.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                // The event is forwarded to the list itself before being consumed, so the list
                // still scrolls while its parent is kept from stealing the gesture.
                return true;

            }
        });



    }
    private void dropDownMenu(){
        ContextThemeWrapper ctw = new ContextThemeWrapper(this,R.style.MyPopupMenu);
        PopupMenu popupMenu = new PopupMenu(ctw,menu);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.popup_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the home item acts, but true is returned for every item so the menu treats
                // any click as handled.
                if(item.getItemId()==R.id.home) {
                    gotoSFMMenuScreen();
                    finish();
                }

                return true;
            }
        });
        popupMenu.show();
    }
    private void gotoSFMMenuScreen() {
        // REORDER_TO_FRONT brings an existing home screen instance forward instead of stacking a
        // new one; the caller then finishes this screen.
        startActivity(new Intent(this, AmpsHomePage.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(toRefresh){
            toRefresh = false;
            getFeedbackCaption();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog left open by a request still running when the activity goes away.
        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancelfeed:
                cancleFeedback();
                break;
            case R.id.btn_updatefeed:
                updateFeedback();
                break;
            default:
                break;
        }
    }

    private void cancleFeedback() {
        finish();
    }

    /**
     * A value of 0 means unrated; the loop stops at the first one and shows a single toast. An
     * empty list passes, so an Update before any questions load posts an empty array.
     */
    private boolean checkFeebBackValue() {
        for(int i =0; i<feedback.size();i++){

            if(feedback.get(i).getiFeedbackValue() == 0){
                Toast.makeText(this, "choose the rating",Toast.LENGTH_SHORT).show();

                return false;
            }

        }

        return true;
    }

    private void updateFeedback() {
        if(checkFeebBackValue()) {

            // Only the URL is built here; the JSON body is built later on the background thread
            // inside PostRequestManager.
            String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_FEEBACK_UPDATE;
            new PostRequestManager().execute(url);

        }
    }
    /**
     * No bounds check: position must be a valid index into feedback, and any nonzero value counts
     * as a chosen rating.
     */
    public void onClickFeedbackvalue(int position,int values){

        feedback.get(position).setiFeedbackValue(values);


    }
    /**
     * If a dialog is already showing, only its message changes, so overlapping requests share one
     * dialog.
     */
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
    public void getFeedbackCaption(){
        // The client code comes from stored preferences; iSoftKey is sent as 1 here whatever the
        // iSoftkey field holds.
        String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_FEEBACK_DETAILS + "?code="+SFMApp.appPreference.getclientcode()+"&iSoftKey=1";
        new GetReqest().execute(url);
    }
    /**
     * Returns the response body on HTTP 200 and null otherwise; a non-200 status is turned into an
     * IOException so it ends up in the same catch as network errors.
     */
    class GetReqest extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            try {

                String _url = params[0];
                HttpGet httpget = new HttpGet(_url);
                HttpResponse responses = httpclient.execute(httpget);

                StatusLine statusLine = responses.getStatusLine();
                if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    responses.getEntity().writeTo(out);
                    out.close();
                    // The body is decoded with the platform default charset.
                    return out.toString();
                } else{
                    //Closes the connection.
                    responses.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }

            }catch (ClientProtocolException cpe){
                Log.e("ClientProtocolException", "" + cpe.toString());
            }catch (IOException ioe){
                Log.e("IOException", "" + ioe.toString());
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            updateProgress(PROGRESS_MSG);
        }
        @Override
        protected void onPostExecute(String responseString) {
            // A null result means a network or status failure, reported with a toast.
            if(responseString == null){
                dismissProgress();
                Toast.makeText(SFMUpdateFeedback.this,"Connection error",Toast.LENGTH_SHORT).show();

                return;
            }else {

                dismissProgress();

                try {
                    // If parsing throws partway, the list keeps the rows read so far and no new
                    // adapter is set.
                    feedback.clear();

                    JSONArray jsonArray = new JSONArray(responseString);

                    for(int i = 0;i < jsonArray.length();i++){
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        FeedbackData fbData = new FeedbackData();
                        // Every element must carry all six keys; a missing one throws
                        // JSONException and stops the loop.
                        fbData.setiFeedBackGrpKey(jsonObj.getInt("iFeedBackGrpKey"));
                        fbData.setVcFeedbackGroupName(jsonObj.getString("vcFeedbackGroupName"));
                        fbData.setVcFeedbackGroupCaption(jsonObj.getString("vcFeedbackGroupCaption"));
                        fbData.setiFeedBackKey(jsonObj.getInt("iFeedBackKey"));
                        fbData.setVcFeedbackName(jsonObj.getString("vcFeedbackName"));
                        fbData.setiWeitage(jsonObj.getInt("iWeitage"));
                        feedback.add(fbData);
                    }

                    // A new adapter is made on each successful fetch, wrapping the same list
                    // object.
                    FeedbackListAdapter adapter = new FeedbackListAdapter(SFMUpdateFeedback.this,feedback);
                    feedbackList.setAdapter(adapter);

                }catch (JSONException jex) {
                    jex.printStackTrace();
                    Log.e("JSONException : ", jex.toString());
                }

            }
        }
    }
    /**
     * Builds one object per question, each repeating the same remark, employee key, timestamp and
     * client code. For three questions rated 4, 5 and 3, it gives three objects with iValue 4, 5
     * and 3 and identical vcRemarks. iWeitage is always sent as 0.0, not the weight read from the
     * server.
     */
    private JSONArray getJsonParams() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject obj;
        String remarks = feedbackRemarks.getText().toString();
        for(int i=0;i<feedback.size();i++){
            obj = new JSONObject();
            // iKey is always an empty string and iDumKey always -1 for every row.
            obj.put("iKey","");
            obj.put("iDumKey",-1);
            if(iSoftkey==1){
                obj.put("iTransKey",callData.getiKey());
            }else{
                obj.put("iTransKey",0);
            }

            obj.put("iFeedbackKey",feedback.get(i).getiFeedBackKey());
            obj.put("iWeitage",0.0);
            obj.put("iValue",feedback.get(i).getiFeedbackValue());
            obj.put("iEmpKey",SFMApp.appPreference.getLogUserKey());
            obj.put("iSoftKey",iSoftkey);
            obj.put("vcLogDttm",currentDate());
            obj.put("vcRemarks",remarks);
            obj.put("vcClientCode",SFMApp.appPreference.getclientcode());

            jsonArray.put(obj);
        }
        return jsonArray;

    }
    class PostRequestManager extends AsyncTask<String,String,String> {

        private String uriInProgress = null;
        private int OPERATION_TYPE;
        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... uri) {
            uriInProgress = uri[0];
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(uriInProgress);
            String responseString = null;
            try {
                String json = "";

                try {
                    // If building the array throws, json stays empty and an empty body is still
                    // posted.
                    json = getJsonParams().toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException : ", e.toString());
                }
                StringEntity se = new StringEntity(json);
                httppost.setEntity(se);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                // BasicResponseHandler returns the body for statuses below 300 and throws
                // HttpResponseException, a ClientProtocolException, otherwise, which yields null
                // below.
                responseString = httpclient.execute(httppost, new BasicResponseHandler());
            } catch (ClientProtocolException cpe) {
                Log.e("ClientProtocolExcep : ", cpe.toString());
                return null;
            } catch (IOException ie) {
                Log.e("IOException : ", ie.toString());
                return null;
            }
            return responseString;

        }

        @Override
        protected void onPreExecute() {
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String responseString) {
            // A failed post only closes the dialog; no message is shown.
            if(responseString==null){
                dismissProgress();
                return;
            }
            else{
                dismissProgress();
                try {
                    // Moving on requires an object with a "data" array; if it is absent, the
                    // JSONException is printed and the screen stays open.
                    JSONObject jsonObj = new JSONObject(responseString);
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    if(iSoftkey==1){
                        // The flag is set before the call log screen is started so it is in place
                        // when that screen reads it.
                        SFMCallLogOPS.from_feedback = true;
                        gotoSFMCallLogOPS();
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }
    }
    private void gotoSFMCallLogOPS() {
        startActivity(new Intent(this, SFMCallLogOPS.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        finish();
    }

    /**
     * Formats the current local time as day/month/year and 24-hour hours:minutes in the default
     * time zone, making a new formatter on each call.
     */
    public String currentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Calendar c = Calendar.getInstance();
        return dateFormat.format(c.getTime());
    }
}
