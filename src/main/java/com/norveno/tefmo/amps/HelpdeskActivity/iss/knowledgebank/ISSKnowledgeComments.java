/*
 * Shows one knowledge-bank article with its comment thread and lets the user post a new comment.
 * The static fields toRefresh, selectedData and groupName must be set before the activity resumes,
 * because onResume reads them and nothing in this class assigns selectedData or groupName. When
 * toRefresh is set, onResume fills the header and GetRequest fetches the comments on a background
 * thread; onpost_getComments then turns the JSON array into a new adapter. The add button starts
 * PostRequest, and only a reply with IsSuccess 0 clears the input and triggers the same reload.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norveno.tefmo.amps.Adapter.CommentListAdapter;
import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.ISSAppConstant;
import com.norveno.tefmo.amps.Model.CommentData;
import com.norveno.tefmo.amps.Model.ISSPolicyData;
import com.norveno.tefmo.amps.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpResponse;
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

public class ISSKnowledgeComments extends Activity implements View.OnClickListener {

    private static String PROGRESS_MSG = "Loading...";
    /**
     * Static, so it is shared across instances; dismissProgress checks it for null and for being
     * shown before dismissing it.
     */
    private static ProgressDialog pdialog;
    private ImageView backbtn, iconImage;
    /**
     * One-shot flag: onResume clears it before loading, so a later resume does not reload unless
     * the flag is set again.
     */
    public static boolean toRefresh = false;
    private Button add_comment;
    /**
     * Supplies the article key for both the GET query and the POST body; a null value makes
     * onResume throw once toRefresh is true.
     */
    public static ISSPolicyData selectedData;
    /**
     * Reset to false only in onBackPressed; the back button's finish() path leaves it unchanged.
     */
    public static boolean isEditPressed=false;
    public static String groupName;
    private RecyclerView comment_list;
    private RecyclerView.LayoutManager layoutManager;
    private EditText comments;
    /**
     * Replaced wholesale on each successful load rather than appended to.
     */
    ArrayList<CommentData> comlist=new ArrayList<>();
    public CommentListAdapter cmntAdapter;
    private TextView policyType,policyHeading,policy_detail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_knowledge_comment);
        initvar();
    }

    private void initvar() {
        backbtn = (ImageView) findViewById(R.id.btn_back);
        backbtn.setOnClickListener(this);
        iconImage = (ImageView) findViewById(R.id.icon_image);
        iconImage.setImageResource(R.drawable.knowledgetop);
        comments = (EditText) findViewById(R.id.edit_comment);
        add_comment = (Button) findViewById(R.id.btn__add_comments);
        add_comment.setOnClickListener(this);

        comment_list = (RecyclerView) findViewById(R.id.comment_list);
        comment_list.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        comment_list.setLayoutManager(layoutManager);


        policyType=(TextView)findViewById(R.id.policy_type);
        policyHeading=(TextView)findViewById(R.id.policy_heading);
        policy_detail=(TextView)findViewById(R.id.policy_detail);

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (toRefresh) {
            toRefresh = false;
            policyHeading.setText(selectedData.getVcPolicynProcedureName());
            policyType.setText(groupName);
            // Every ".jpg" in the image name is removed, so "leave.jpg" displays as "This is about
            // leave".
            policy_detail.setText("This is about "+selectedData.getVcImageName().replace(".jpg",""));
            loadComments();
        }

    }

    @Override
    public void onBackPressed() {
        isEditPressed=false;
        super.onBackPressed();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn__add_comments:
                // A length above 1 is required, so "a" produces the toast while "ok" is posted.
                if(comments.getText().length()>1)commentUpdate();
                else Toast.makeText(ISSKnowledgeComments.this, "Enter the comment", Toast.LENGTH_SHORT).show();
                break;

            case R.id.btn_back:
                finish();
                break;



        }
    }

    private void loadComments() {
        // The query is plain concatenation: the client code SPFM029 followed by the article key as
        // a second parameter, with no encoding applied.
        String getUrl = ISSAppConstant.BASE_URL + ISSAppConstant.API_METHOD_KBGETCOMMENT +
                ISSAppConstant.CODE + "=SPFM029&" + ISSAppConstant.I_KB_KEY +
                "=" + selectedData.getiPolicynProcedureKey();

        new GetRequest().execute(getUrl);
    }


    /**
     * Each array element must carry all five keys. One missing key throws JSONException, which
     * aborts the whole parse and leaves the previous adapter on screen.
     */
    private void onpost_getComments(String responseBody) throws JSONException {

        ArrayList<CommentData> list=new ArrayList<>();
        JSONArray array = new JSONArray(responseBody);
        for(int i =0;i<array.length();i++){
            JSONObject json=array.getJSONObject(i);
            CommentData data=new CommentData();

            data.setiKnowledgeBankKey(json.getInt(ISSAppConstant.IKNOWL_BANK_KEY));
            data.setiEmpKey(json.getInt(ISSAppConstant.IEMPKEY));
            data.setVcEmployee(json.getString(ISSAppConstant.VC_KB_EMPLOYEE));
            data.setVcCommentDtTm(json.getString(ISSAppConstant.VC_CMNT_DTTM));
            data.setVcComments(json.getString(ISSAppConstant.VC_COMMENTS));
            list.add(data);
        }

        // Clearing first empties the list the old adapter still holds, then a fresh list and a
        // fresh adapter replace both.
        comlist.clear();
        comlist = list;
        cmntAdapter = new CommentListAdapter(ISSKnowledgeComments.this, comlist);
        comment_list.setAdapter(cmntAdapter);
    }

    /**
     * Only the URL is fixed here; the JSON body is built later in doInBackground from whatever the
     * EditText contains at that moment.
     */
    private void commentUpdate() {
        String postUrl = ISSAppConstant.BASE_URL + ISSAppConstant.API_METHOD_KBCMNTUPDATE;
        new PostRequest().execute(postUrl);
    }


    /**
     * Any URL without the comment-update method maps to 0, which PostRequest's switch sends to its
     * default branch, so the reply is ignored.
     */
    private int getOperationType(String postUri) {
        int operationType;
        if (postUri.contains(ISSAppConstant.API_METHOD_KBCMNTUPDATE))
            operationType = ISSAppConstant.OPTYPE_KB_CMNTUPDATE;
        else
            operationType = 0;
        return operationType;
    }

    /**
     * Returns a one-element array for the comment-update URL and an empty array for any other URL;
     * if a put fails, the exception is only printed and the array may come back empty.
     */
    private JSONArray getJsonParams(String postUri) {
        JSONArray jsonArrayReq = new JSONArray();
        try {
            if (postUri.contains(ISSAppConstant.API_METHOD_KBCMNTUPDATE)) {
                JSONObject jsonObjReq = new JSONObject();
                jsonObjReq.put(ISSAppConstant.IKNOWL_BANK_KEY,selectedData.getiPolicynProcedureKey());
                jsonObjReq.put(ISSAppConstant.IEMPKEY, SFMApp.appPreference.getLogEmpStaffKey());
                jsonObjReq.put(ISSAppConstant.VC_COMMENTS, comments.getText().toString());
                jsonObjReq.put(ISSAppConstant.VC_CMNT_DTTM, getCurrentDate());
                jsonObjReq.put(ISSAppConstant.AL_VC_CLIENTCODE, "SPFM029");
                jsonArrayReq.put(jsonObjReq);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
          return jsonArrayReq;
    }

    /**
     * Uses the device's local time as two-digit day/month, four-digit year and 24-hour time, so
     * 9:05 PM is written with hour 21 and minute 05.
     */
    public String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return dateFormat.format(calendar.getTime());
    }

    class GetRequest extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... getUrl) {
            String result = null;
            String getUri = "";
            HttpClient client = new DefaultHttpClient();
            try {
                getUri = getUrl[0];
                Log.e("loadcommentURL", getUri);
                HttpGet getRequest = new HttpGet(getUri);
                HttpResponse response = client.execute(getRequest);

                final int statusCode = response.getStatusLine().getStatusCode();
                // A non-200 status closes the entity stream and throws, and the catch below turns
                // that into a null result.
                if (statusCode != 200) {

                    response.getEntity().getContent().close();
                    throw new IOException(response.getStatusLine().getReasonPhrase());
                }

                ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                response.getEntity().writeTo(ostream);
                ostream.close();
                // Decodes the buffered bytes with the platform default charset.
                result = ostream.toString();

            } catch (IOException e) {
                // a failed request leaves result null, handled in onPostExecute
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("loadCommentResponse : ", "" + result);
            // A null result skips parsing, so the old comment list stays as it is.
            if (result == null) {
                dismissProgress();
            } else {
                try {
                    onpost_getComments(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress();
                    Log.e("JSONException : ", e.toString());
                }
                // Runs even after a JSONException has already dismissed the dialog; the showing
                // check in dismissProgress keeps the second call harmless.
                dismissProgress();
            }
        }
    }
    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }


    /**
     * Fields set in doInBackground are read in onPostExecute; AsyncTask guarantees that values
     * written in the background step are visible in the post step.
     */
    class PostRequest extends AsyncTask<String, String, String> {

        private String uriInProgress;

        private int OPERATION_TYPE;

        @Override
        protected String doInBackground(String... postUrl) {
            uriInProgress = postUrl[0];
            Log.e("commentUpdatepostUrl : ", uriInProgress);
            OPERATION_TYPE = getOperationType(uriInProgress);

            HttpClient httpClient = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost(uriInProgress);
            try {
                String jsonString = getJsonParams(uriInProgress).toString();
                Log.e("jsonString : ", jsonString);
                StringEntity entity = new StringEntity(jsonString, "UTF-8");
                httpPost.setEntity(entity);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler throws for any status of 300 or above, so a non-2xx reply
                // ends in the catch blocks and returns null.
                return httpClient.execute(httpPost, responseHandler);
            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolExcep : ", e.toString());
            } catch (IOException e) {
                Log.e("IOException : ", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            Log.e("commentUpdateresponse", " : " + jsonString);
            try {
                if (jsonString == null) {

                    Toast.makeText(ISSKnowledgeComments.this, "Failed to Comment this Article", Toast.LENGTH_SHORT).show();

                    dismissProgress();
                } else {

                    // The reply must be an object whose "data" value parses as a JSON array; only
                    // the first element's IsSuccess is read.
                    JSONObject jsObject = new JSONObject(jsonString);
                    String data = jsObject.getString("data");
                    JSONArray jsArray = new JSONArray(data);
                    JSONObject jsobj = jsArray.getJSONObject(0);


                    switch (OPERATION_TYPE) {
                        case ISSAppConstant.OPTYPE_KB_CMNTUPDATE:
                            // 0 counts as success here: the input is cleared and the list is
                            // fetched again, and any other value shows the toast and keeps the
                            // typed text.
                            if ((jsobj.getInt("IsSuccess")) == 0) {
                                comments.setText("");
                                loadComments();
                            } else
                            Toast.makeText(ISSKnowledgeComments.this, "Cannot Comment this Article now", Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
