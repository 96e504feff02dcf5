/*
 * Lists the knowledge bank entries of one group and lets the user filter and open them. onResume
 * fetches the entries only when the static toRefresh flag is set, showing groupName as the title.
 * The JSON array is parsed into the static doclist and bound to an ISSPolicyAdapter, whose filter
 * the search box drives. Tapping a row passes the chosen entry and group name through static
 * fields of ISSKnowledgeDetail and ISSKnowledgeComments, then opens the detail screen; the policy
 * layout opens ISSPolicyDetails.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norveno.tefmo.amps.Adapter.ISSPolicyAdapter;
import com.norveno.tefmo.amps.Config.ISSAppConstant;
import com.norveno.tefmo.amps.Model.ISSPolicyData;
import com.norveno.tefmo.amps.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISSKnowledgeBank extends Activity implements View.OnClickListener {

    private ImageView iconIamge,backbtn;

    private LinearLayout policy;

    private ArrayAdapter<String> policyAdapter;

    private ArrayAdapter<String> arrayAdapter;

    private EditText search;

    private ListView policyList;

    private ISSPolicyAdapter adapter;

    /**
     * Static, so one dialog reference is shared by every instance of this screen.
     */
    private static ProgressDialog pdialog;

    /**
     * Public and static; each load clears and refills this one list, which the adapter wraps.
     */
    public static ArrayList<ISSPolicyData> doclist = new ArrayList<ISSPolicyData>();

    private ArrayList<String> listPolicy;

    private static String PROGRESS_MSG = "Loading...";

    private int key;
    /**
     * Static, so the caller sets it before this screen resumes; it stays 1 until changed.
     */
    public static int groupkey = 1;
    public static String groupName;
    private TextView groupname;

    /**
     * With toRefresh false by default, the list stays empty until a caller sets the flag before
     * opening this screen.
     */
    public static boolean toRefresh = false, isEditPressed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_policyprocedure_screen);
        initvar();


        policyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The detail and comments screens both receive the same entry and group name. The
                // detail screen is flagged to reload. The entry is the shown (filtered) row.
                ISSKnowledgeDetail.selectedData = (ISSPolicyData) adapter.getItem(position);
                ISSKnowledgeComments.selectedData = ISSKnowledgeDetail.selectedData;
                ISSKnowledgeDetail.groupName = groupName;
                ISSKnowledgeComments.groupName = groupName;

                ISSKnowledgeDetail.toRefresh = true;

                startActivity(new Intent(ISSKnowledgeBank.this,ISSKnowledgeDetail.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });



    }


    @Override
    protected void onResume() {
        super.onResume();

        if(toRefresh){
            toRefresh = false;
            // The title is updated before the request so it shows during loading.
            groupname.setText(groupName);
            loadPolicyDetails();
        }
    }

    private void loadPolicyDetails() {
        // The query uses a fixed code and the group's key, groupkey (1 unless the caller sets it).
        String url = ISSAppConstant.BASE_URL + ISSAppConstant.API_METHOD_GETKBGROUP + ISSAppConstant.CODE + "=SPFM029&iKBKey="+groupkey;

        new GetPolicyRequest().execute(url);
    }

    private void initvar(){
        policyList = (ListView) findViewById(R.id.policy_list);

        backbtn = (ImageView) findViewById(R.id.btn_back);
        backbtn.setOnClickListener(this);

        search = (EditText) findViewById(R.id.policy_search);
        groupname = (TextView) findViewById(R.id.text_policies);
        policy = (LinearLayout) findViewById(R.id.layout_policy);
        policy.setOnClickListener(this);

        iconIamge = (ImageView) findViewById(R.id.icon_image);
        iconIamge.setImageResource(R.drawable.knowledgetop);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists once the list has been loaded
                if (adapter != null) {
                    // Android runs the filter in the background and republishes the shown rows, so
                    // row positions then refer to the filtered entries.
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both the hardware back key and btn_back, through onClick, reach this reset.
        isEditPressed = false;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.layout_policy:
                gotoDetails();
                break;
        }
    }
    /**
     * Each element must carry all six keys; a missing one throws, leaving doclist with the rows
     * parsed so far and the previous adapter in place. The display name is vcImageName with every
     * ".jpg" removed, so "Leave Policy.jpg" becomes "Leave Policy".
     */
    private void onpost_getpolicydetails(String responseString)
    {
        try {

            doclist.clear();
            JSONArray jsonArray = new JSONArray(responseString);

            for(int i=0;i<jsonArray.length();i++){
                ISSPolicyData data = new ISSPolicyData();
                JSONObject jsonObj = jsonArray.getJSONObject(i);

                data.setiPolicynProcedureKey(jsonObj.getInt("iKnowledgeBankKey"));
                data.setVcPolicynProcedureName(jsonObj.getString("vcImageName").replace(".jpg",""));

                data.setVcFileName(jsonObj.getString("vcFileName"));
                data.setVcFilePath(jsonObj.getString("vcFilePath"));
                data.setVcImageName(jsonObj.getString("vcImageName"));
                data.setVcImagePath(jsonObj.getString("vcImagePath"));

                doclist.add(data);

            }
            // A fresh adapter is set on each successful load.
            adapter = new ISSPolicyAdapter(this, doclist);
            policyList.setAdapter(adapter);

        } catch (JSONException jex) {
            jex.printStackTrace();
        }
    }
    /**
     * Returns OPTYPE_UNKNOWN for any URL matching neither path, including the KnowledgeBank URL built above.
     */
    private int getOperationType(String url) {

        // The checks run in order, so a URL containing both paths gets OPTYPE_POLICY.
        if (url.contains(ISSAppConstant.API_METHOD_POLICY)) {
            return ISSAppConstant.OPTYPE_POLICY;
        }
        else if (url.contains(ISSAppConstant.API_METHOD_POLICY_PROCEDURE)) {
            return ISSAppConstant.OPTYPE_POLICY_DETAILS;
        }
        return ISSAppConstant.OPTYPE_UNKNOWN;
    }
    private void gotoDetails() {
        startActivity(new Intent(this, ISSPolicyDetails.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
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

    class GetPolicyRequest extends AsyncTask<String,String,String>
    {
        private int operationType;
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            try {
                String _url = params[0];
                Log.e("URL",_url);

                operationType = getOperationType(_url);
                HttpGet httpget = new HttpGet(_url);

                HttpResponse responses = httpclient.execute(httpget);

                StatusLine statusLine = responses.getStatusLine();
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    responses.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else {
                    responses.getEntity().getContent().close();
                    // A non-200 status is thrown into the catch below, so the task returns null.
                    throw new IOException(statusLine.getReasonPhrase());
                }

            } catch (IOException ie) {
                // A failed request leaves the response null
            }
            return responseString;
        }
        @Override
        protected void onPreExecute() {
            updateProgress(PROGRESS_MSG);
        }
        @Override
        protected void onPostExecute(String responseString) {
            Log.e("responseString : ", ""+responseString);
            // The dialog is closed before the null check so it closes on both paths; the later
            // call has no effect once it is dismissed, because isShowing is checked first.
            dismissProgress();
            if(responseString==null){
                return;
            }
            else{
                Log.e("Test policy details",responseString);
                onpost_getpolicydetails(responseString);
                dismissProgress();
            }
        }

    }
}
