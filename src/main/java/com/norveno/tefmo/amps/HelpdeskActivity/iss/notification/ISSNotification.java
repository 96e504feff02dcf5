/*
 * Lists notifications from the server in pages of 15 and opens a details screen for a tapped row.
 * Each fetch goes through getNotificationDetails, which builds the request from the shared startNo
 * and searchKey fields and runs a GetNotification AsyncTask. Its onPostExecute then either
 * rebuilds the list or merges a later page through the adapter. onResume, the search button, the
 * text watcher and the scroll listener all move startNo, so any of them can start a fetch. A
 * tapped row and the group name reach the details screen through its static fields.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.notification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norveno.tefmo.amps.Adapter.ISSNotificationAdapter;
import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.ISSAppConstant;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;
import com.norveno.tefmo.amps.Model.NotificationData;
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

public class ISSNotification extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Static, so one dialog reference is shared by every instance of this screen.
     */
    private static ProgressDialog pdialog;
    private static String PROGRESS_MSG="Loading...";
    public static boolean toRefresh = false ,isEditPressed=false;
    private ImageView backbtn,iconIamge;
    private ArrayList<String>  listPolicy;
    /**
     * Replaced by a fresh list on every parsed response, so after paging it holds only the latest
     * page, not everything shown.
     */
    public ArrayList<NotificationData> noti_list = new ArrayList<>();
    private ArrayAdapter<String> policyAdapter;
    private ArrayAdapter<String> arrayAdapter;
    private TextView groupname;
    private EditText search;
    private ListView policyList;
    private int key;
    public int  groupkey = 6;
    /**
     * Shown by onResume, handed to the details screen, and used as the search key when the button
     * is pressed with an empty box.
     */
    public String groupName="";
    public int notikey=0;
    private Button searchbtn;
    /**
     * This is the first row asked of the server. It starts at 1 (also on each refresh), is reset
     * to 0 by a new search, and becomes the loaded row count plus one when the end of the list is
     * reached.
     */
    private int startNo=1;
    /**
     * Not reset by onResume, so a refresh keeps the last search.
     */
    private String searchKey="";
    private ISSNotificationAdapter adapter;
    private TextWatcher search_data;
    private LinearLayout policy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_notification_screen);
        initvar();
        // The chosen row and group name are written to the details screen's static fields, and its
        // toRefresh is set, before it starts, so they are in place when it resumes;
        // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
        policyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NotificationData data = (NotificationData)adapter.getItem(position);
                ISSNotificationdetails.selectedData = data;

                ISSNotificationdetails.groupName=groupName;
                ISSNotificationdetails.toRefresh=true;
                startActivity(new Intent(ISSNotification.this, ISSNotificationdetails.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });
        policyList.setOnScrollListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(toRefresh){
            toRefresh=false;
            // Resetting startNo asks for the first page, which onPostExecute treats as a full
            // rebuild.
            startNo=1;
            groupname.setText(groupName);
            // searchbtn and groupname are both bound to text_policies, so this text replaces the
            // group name just set.
            searchbtn.setText("SEARCH");
            getNotificationDetails();

        }
    }

    private void getNotificationDetails(){
        // Asks for 15 rows from startNo, with the staff key from SFMApp login preferences;
        // Uri.encode keeps spaces and symbols in the search text from breaking the query. With
        // startNo 16 the request asks for rows from 16 on.
        String url = ISSAppConstant.BASE_URL+ISSAppConstant.API_METHOD_GETNOTIFICATIONDETAILS+
                ISSAppConstant.CODE + "=SPFM029&iNotificationGroupKey=1&StartNo="+startNo+"&RowCount=15&search="+Uri.encode(searchKey)+"&iEmpKey="+SFMApp.appPreference.getLogEmpStaffKey();
        // An AsyncTask can run only once, so each fetch needs a new task.
        new GetNotification().execute(url);
    }

    private void initvar() {
        searchbtn = (Button)findViewById(R.id.text_policies);
        searchbtn.setOnClickListener(this);
        policyList = (ListView)findViewById(R.id.policy_list);
        backbtn = (ImageView)findViewById(R.id.btn_back);
        search = (EditText)findViewById(R.id.policy_search);
        groupname = (TextView)findViewById(R.id.text_policies);
        backbtn.setOnClickListener(this);

        policy = (LinearLayout)findViewById(R.id.layout_policy);
        policy.setOnClickListener(this);
        iconIamge=(ImageView)findViewById(R.id.icon_image);
        iconIamge.setImageResource(R.drawable.notify_top);
        // search_data stays null until searchResult builds the watcher, so this call must come
        // before the listener is added.
        searchResult();
        search.addTextChangedListener(search_data);
    }

    private void searchResult() {
       search_data = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

               // Only reacts when the box becomes empty, by fetching the whole list again from
               // the first row. Typing alone never starts a search; the button does.
               if(s.length()<=0){
                   searchKey="";
                   startNo=1;
                   getNotificationDetails();
               }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isEditPressed=false;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                // Sets the home page's toNotify flag before leaving.
                AmpsHomePage.toNotify = true;
                onBackPressed();
                break;

            case R.id.layout_policy:
                gotoDetails();
                break;

            case R.id.text_policies:

                if(search.getText().length()>0){

                     // All spaces are removed, so "leave rule" is sent as "leaverule"; the adapter
                     // is cleared first, and startNo 0 makes the reply a full rebuild.
                     searchKey = search.getText().toString().replace(" ","");
                    if(adapter!=null){
                        adapter.clear();
                    }
                    startNo = 0;
                    getNotificationDetails();
                }else {
                    // With an empty box, the group name is used as the search key and the list
                    // is fetched again from the first row.
                    searchKey = groupName;
                    startNo = 1;
                    getNotificationDetails();
                }

                break;

        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Paging is checked only once scrolling stops and some rows are visible, using the
        // positions onScroll cached.
        if ((visibleItemCount > 0) && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE))

            if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
                // When every loaded row fits on screen, no next page is asked for; with 8 rows
                // loaded and 8 visible this returns.
                if (visibleItemCount == totalItemCount) {
                    return;
                }

                // The next page starts after the loaded rows. For example, with 15 rows loaded
                // the next request uses StartNo=16.
                startNo = totalItemCount + 1;
                getNotificationDetails();
            }
    }

    /**
     * Cached by onScroll on each scroll callback and read by onScrollStateChanged, which gets no
     * positions of its own.
     */
    int firstVisibleItem =0;
    public int totalItemCount = 0;
    public int visibleItemCount = 0;
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.totalItemCount = totalItemCount;
        this.visibleItemCount = visibleItemCount;
    }


    class GetNotification extends AsyncTask<String,String,String> {

        private int operationType;

        @Override
        protected void onPreExecute(){
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected String doInBackground(String... uri) {

            // A new Apache HTTP client per request; the call blocks, so it runs in doInBackground.
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            HttpResponse response;
            try {
                String loadURL = uri[0];
                Log.e("URL",loadURL);
                operationType =getOperationType(loadURL);
                response = httpclient.execute(new HttpGet(loadURL));

                StatusLine statusLine = response.getStatusLine();

                // Only a 200 reply is read, into a string in the platform default charset. Other
                // statuses close the body and throw; that IOException and any network failure are
                // swallowed below, so the task returns null.
                if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                    Log.e("URLresponseString",responseString);
                } else{
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            }catch (IOException e) {

            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String responseString) {
            Log.e("responseString : ", "" + responseString);
            // The dialog is closed before the result is checked, so it also goes away on failure;
            // the later dismiss finds it closed and does nothing.
            dismissProgress();
            // A null result or a literal "null" body leaves the list as it was. A first page
            // (startNo 0 or 1) rebuilds the whole list; a later page goes through
            // loadNotification.
            if(responseString!=null && !responseString.equals("null")){
                if(startNo<=1) {
                    onpost_getnotificationdetails(responseString);
                }else {
                    // noti_string keeps the last later-page body, which loadNotification parses
                    // straight after.
                    noti_string=responseString;

                    loadNotification(noti_string);
                }
                dismissProgress();
            }
        }
    }
    private String noti_string ="";

    private void loadNotification(String responseString) {
        try {

            // A body that is not a JSON array, or a row missing any key read below, throws
            // JSONException and leaves the adapter as it was.
            JSONArray arr = new JSONArray(responseString);
            noti_list = new ArrayList<>();

            for (int i = 0; i < arr.length(); i++) {
                NotificationData data = new NotificationData();
                JSONObject obj = arr.getJSONObject(i);
                data.setiNotificationKey(obj.getInt("iNotificationKey"));
                data.setVcNotificationName(obj.getString("vcNotificationName"));
                data.setVcNotificationDetails(obj.getString("vcNotificationDetails"));
                data.setVcNotificationDate(obj.getString("vcNotificationDate"));
                data.setVcFileName(obj.getString("vcFileName"));
                data.setVcFilePath(obj.getString("vcFilePath"));
                data.setVcImageName(obj.getString("vcImageName"));
                data.setVcImagePath(obj.getString("vcImagePath"));
                data.setiReadFlg(obj.getInt("iReadFlg"));
                noti_list.add(data);
            }

            // When items are already shown, the new page is passed to addAt at startNo-1; for
            // example, startNo 16 gives index 15, right after 15 shown rows. With no rows shown a
            // new adapter is built instead.
            if(adapter!=null && adapter.getCount()>0){
               adapter.addAt(startNo-1,noti_list);
            }else {
               // With no adapter or an empty one, the list shows only this page.
               adapter = new ISSNotificationAdapter(ISSNotification.this, noti_list);
               policyList.setAdapter(adapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * The first-page path, handed straight to loadNotePref.
     */
    private void onpost_getnotificationdetails(String responseString){
        loadNotePref(responseString);
    }

    /**
     * Parses the same fields as loadNotification but always builds a new adapter, so the list
     * shows exactly this reply; an empty array gives an empty list, and on JSONException the old
     * adapter stays on screen.
     */
    private void loadNotePref(String responseString) {

        try {
            Log.e("getResponse",responseString);
            JSONArray arr = new JSONArray(responseString);
            noti_list = new ArrayList<>();


            for (int i = 0; i < arr.length(); i++) {
                NotificationData data = new NotificationData();
                JSONObject obj = arr.getJSONObject(i);
                data.setiNotificationKey(obj.getInt("iNotificationKey"));
                data.setVcNotificationName(obj.getString("vcNotificationName"));
                data.setVcNotificationDetails(obj.getString("vcNotificationDetails"));
                data.setVcNotificationDate(obj.getString("vcNotificationDate"));
                data.setVcFileName(obj.getString("vcFileName"));
                data.setVcFilePath(obj.getString("vcFilePath"));
                data.setVcImageName(obj.getString("vcImageName"));
                data.setVcImagePath(obj.getString("vcImagePath"));
                data.setiReadFlg(obj.getInt("iReadFlg"));
                noti_list.add(data);
            }

            adapter = new ISSNotificationAdapter(ISSNotification.this, noti_list);
            policyList.setAdapter(adapter);


        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Only the two policy URLs map to a code. The notification URLs built here match neither, so
     * they give OPTYPE_UNKNOWN.
     */
    private int getOperationType(String targeturl) {
        if (targeturl.contains(ISSAppConstant.API_METHOD_POLICY)) {
            return ISSAppConstant.OPTYPE_POLICY;
        } else if (targeturl.contains(ISSAppConstant.API_METHOD_POLICY_PROCEDURE)) {
            return ISSAppConstant.OPTYPE_POLICY_DETAILS;

        }
        return ISSAppConstant.OPTYPE_UNKNOWN;
    }

    /**
     * Opens the details screen without setting its static fields first, unlike a row tap.
     */
    private void gotoDetails() {
        startActivity(new Intent(ISSNotification.this,
                ISSNotificationdetails.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    /**
     * Reuses the dialog while it is shown and only changes its text; otherwise opens a new
     * indeterminate one for this activity.
     */
    private void updateProgress(String message) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(message);
        } else
            pdialog = ProgressDialog.show(ISSNotification.this, "", message ,true);
    }

    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }
}
