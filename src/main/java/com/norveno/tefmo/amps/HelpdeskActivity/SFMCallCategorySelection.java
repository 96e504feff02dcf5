/*
 * Lets the user pick a call category by working down three server lists: service groups, then the
 * services in the chosen group, then the call categories for the chosen group and service. Every
 * list is fetched by a getReqestManager GET request. Its onPostExecute works out the operation
 * type from the URL and passes the JSON to the matching parser, which fills a spinner or the list
 * view and a map from names to keys. Spinner selections store groupKey and servkey, which the next
 * request reads. Tapping a category writes its name and key into static fields of SFMAddNewCalls
 * and brings that screen forward.
 */
package com.norveno.tefmo.amps.HelpdeskActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;
import com.norveno.tefmo.amps.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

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

public class SFMCallCategorySelection extends Activity {


    private RelativeLayout menu;
    private ImageView goback,helpdesktitle;

    private EditText search;
    private ListView category_listvw;


    /**
     * Maps each call-category name to its iKey. The parsers fill it and nothing clears it, so
     * entries from earlier service selections remain, and a repeated name keeps the last key read.
     */
    private HashMap<String,Integer> map_catKey = new HashMap<>();



    /**
     * Names shown in category_listvw. The adapter wraps them and stays null until the first
     * category response is parsed, which the search watcher checks.
     */
    private ArrayList<String> category;
    private ArrayAdapter<String> adapter;




    // ***************************************************************************  Get Service Group
    private Spinner serv_grp,serv_categ;
    private ArrayList<String> listServiceGroup,listService;
    /**
     * Name-to-key maps for the two spinners. Each holds its placeholder label mapped to 0, so
     * every item a spinner shows resolves to a key.
     */
    private HashMap<String,Integer>map_serviceGroup = new HashMap<>();
    private HashMap<String,Integer>map_serviceCateg = new HashMap<>();
    /**
     * Keys of the current spinner selections, both starting at 0. getServiceCateg and
     * getCallCategory read them when they build their URLs.
     */
    private int groupKey = 0,servkey = 0;


    /**
     * One dialog per screen, dismissed when the screen is destroyed. updateProgress reuses it
     * while it is showing instead of stacking a second one.
     */
    private ProgressDialog pdialog;
    private static String PROGRESS_MSG = "Loading...";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initvar, because initvar looks up every view by id.
        setContentView(R.layout.sfm_call_category_selection);

        initvar();
    }

    private void initvar()
    {

        serv_grp = (Spinner)findViewById(R.id.spin_servgrp);
        serv_categ=(Spinner)findViewById(R.id.spin_servcat);
        search = (EditText)findViewById(R.id.search);
        category_listvw = (ListView)findViewById(R.id.categoryList);


        //****************************  NAVIGATION ***************************************************
        goback = (ImageView) findViewById(R.id.nav_menu);
        goback.setImageDrawable(getResources().getDrawable(R.drawable.helpdeskbackicon));
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });




        helpdesktitle = (ImageView)findViewById(R.id.spectra_icon);
        helpdesktitle.setImageResource(R.drawable.titlehelpdeskicon);
        menu = (RelativeLayout)findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropDownMenu();
            }
        });



        // Typing filters the loaded categories through the adapter's built-in filter. Text typed
        // before any categories arrive has no effect.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(adapter!=null){
                    // An empty string clears the filter and shows all categories again. The
                    // filter runs in the background, so the count is read once it has finished.
                    adapter.getFilter().filter(charSequence.toString(), new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            if(count<1){
                                Toast.makeText(SFMCallCategorySelection.this,"No category found",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        serv_grp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long  l) {
                // The selected label is looked up in map_serviceGroup, so the placeholder yields
                // 0. Every selection, the placeholder included, starts a new service request for
                // that key.
                groupKey = map_serviceGroup.get(serv_grp.getSelectedItem().toString());

                getServiceCateg();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        serv_categ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each service selection, the placeholder included, requests call categories using
                // both the stored groupKey and this servkey.
                servkey = map_serviceCateg.get(serv_categ.getSelectedItem().toString());
                //List all Call Category

                getCallCategory();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        category_listvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The position indexes the adapter, which holds the filtered list, so the name and
                // key come from the row the user tapped and not from the unfiltered category list.
                // These static fields are set before SFMAddNewCalls is started.
                SFMAddNewCalls.CALL_CATEGORY_NAME = adapter.getItem(i);
                SFMAddNewCalls.CALL_CATEGORY_KEY  = map_catKey.get(adapter.getItem(i));
                SFMAddNewCalls.toRefresh = false;
                gotoSFMAddNewCalls();
                // Finishing removes this screen from the back stack, so going back from
                // SFMAddNewCalls does not return here.
                finish();
            }
        });

    }




    @Override
    protected void onResume() {
        super.onResume();
        // The service groups are fetched again on every resume, and the group spinner is rebuilt
        // from the new response.
        getServiceGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog if it is still showing, so it does not outlive the activity's window.
        dismissProgress();
    }

    private void dropDownMenu() {
        // The popup is anchored to the menu layout and styled through the wrapper's theme.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(SFMCallCategorySelection.this, R.style.MyPopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, menu);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Only the home item acts. Any other item still returns true, so the click counts
                // as handled.
                if(item.getItemId() == R.id.home)
                {
                    gotoSFMMenuScreen();
                    finish();
                }

                return true;
            }
        });
        popup.show();
    }
    private void gotoSFMMenuScreen() {
        // REORDER_TO_FRONT brings an existing AmpsHomePage in this task forward instead of
        // stacking a new one.
        Intent intent = new Intent(SFMCallCategorySelection.this, AmpsHomePage.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }



    //*****************************************************************************************  GET SERVICE GROUP
    private void getServiceGroup(){
        // The URL is the base, the path and "?" followed by iSoftKey=1, the logged-in staff key
        // and the client code. Both preference values are read each time the method is called.
        String base_URL = SFMAppConstant.REG_BASE_URL+SFMAppConstant.API_GET_SERVICE_GROUP+"?";
        String softKey = "iSoftKey=1";
        String employeeKey = "&iEmployeeKey="+SFMApp.appPreference.getLogEmpStaffKey();
        String xCodeVal = "&code="+SFMApp.appPreference.getclientcode();
        String url = base_URL + softKey + employeeKey + xCodeVal;

        // A new task is made for each request, because an AsyncTask instance can only be executed
        // once.
        new getReqestManager().execute(url);

    }




    //*****************************************************************************************  GET SERVICE CATEGORY
    private void getServiceCateg(){
        String base_URL = SFMAppConstant.REG_BASE_URL+SFMAppConstant.API_GET_SERVICE+"?";
        // groupKey holds the key of the group currently selected in the spinner, or 0 for the
        // placeholder.
        String serGrp = "iSerGrpKey="+groupKey;
        String softKey = "&iSoftKey=1";
        String employeeKey = "&iEmployeeKey="+SFMApp.appPreference.getLogEmpStaffKey();
        String xCodeVal = "&code="+SFMApp.appPreference.getclientcode();
        String url = base_URL + serGrp + softKey + employeeKey + xCodeVal;

        // getOperationType later recognises this URL by the API_GET_SERVICE path it contains.
        new getReqestManager().execute(url);

    }






    // CALL CATEGORY

    public void getCallCategory() {
        String servGroupkey = "iSerGrpKey=" + groupKey;
        String serviCategkey = "&iServiceKey=" + servkey;
        String base_URL = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_GET_CALL_CATEGORY;
        // keys holds the group, service and soft keys. With groupKey 3 and servkey 7 it reads
        // "iSerGrpKey=3&iServiceKey=7&iSoftKey=1".
        String keys = servGroupkey + serviCategkey + "&iSoftKey=1";
        String employeeKey = "&iEmployeeKey=" + SFMApp.appPreference.getLogEmpStaffKey();
        String xCodeVal = "&code=" + SFMApp.appPreference.getclientcode();
        String url = base_URL + keys + employeeKey + xCodeVal;

        new getReqestManager().execute(url);

    }


    /**
     * Each instance fetches one URL. The operation type is worked out from that URL in
     * doInBackground and read back in onPostExecute to choose a parser.
     */
    class getReqestManager extends AsyncTask<String, String, String> {


        /**
         * Written on the background thread and read in onPostExecute; AsyncTask makes the write
         * visible before onPostExecute runs.
         */
        private int operationType;
        @Override
        protected String doInBackground(String... url) {


            HttpResponse response = null;
            // Each request gets its own client, which the finally block shuts down on success and
            // on failure alike.
            HttpClient httpclient = new DefaultHttpClient();


            try {

                String catURL = url[0];
                // The type is set before the request is sent, so it is known even when the request
                // fails.
                operationType = getOperationType(catURL);

                    Log.e("catURL",catURL);
                    HttpGet httpget = new HttpGet(catURL);

                    response = httpclient.execute(httpget);

                    StatusLine statusLine = response.getStatusLine();
                    // Only status 200 counts as success. The whole body is buffered in memory and
                    // turned into a String with the platform default charset.
                    if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        response.getEntity().writeTo(out);
                        out.close();
                        return out.toString();
                    } else {
                        // Closes the connection.
                        response.getEntity().getContent().close();
                        // Any other status becomes an IOException, which the catch below logs, so
                        // the task returns null.
                        throw new IOException(statusLine.getReasonPhrase());
                    }

            }catch (ClientProtocolException e) {
                Log.e("ClientProtocolException",e.toString());

            } catch (IOException e) {
                Log.e("IOException",e.toString());
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            // Reached only after a caught failure. onPostExecute treats null by just dismissing
            // the dialog.
            return null;
        }


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. If an earlier request's dialog is still
            // showing, it is reused.
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String result) {

            Log.e("catresponseString : ",""+result);



            // Only 0 leaves the progress dialog up, since no branch handles it. The call-category
            // branch relies on onpost_getCall_category to dismiss the dialog, which it does even
            // when parsing fails.
            if(result==null){
                dismissProgress();
            }else if(operationType == SFMAppConstant.OPTYPE_GET_SERVICE_GROUP){
                onpost_get_service_group(result);
                dismissProgress();
            }else if(operationType == SFMAppConstant.OPTYPE_GET_SERVICE){
                onpost_get_service(result);
                dismissProgress();
            }else if(operationType == SFMAppConstant.OPTYPE_GET_CALL_CATEGORY){
                onpost_getCall_category(result);
            }
        }
    }


    /**
     * The order of checks matters: API_GET_SERVICE is also a prefix of API_GET_SERVICE_GROUP, so
     * the group check must come first or group responses would be tagged
     * OPTYPE_GET_SERVICE. A URL matching none of the paths gets 0.
     */
    private int getOperationType(String url){
        // For example, a URL that contains API_GET_CALL_CATEGORY but neither service path gets
        // OPTYPE_GET_CALL_CATEGORY.
        int type = 0;
        if(url.contains(SFMAppConstant.API_GET_SERVICE_GROUP)){
            type=SFMAppConstant.OPTYPE_GET_SERVICE_GROUP;
        }else if (url.contains(SFMAppConstant.API_GET_SERVICE)){
            type=SFMAppConstant.OPTYPE_GET_SERVICE;
        }else if (url.contains(SFMAppConstant.API_GET_CALL_CATEGORY)){
            type=SFMAppConstant.OPTYPE_GET_CALL_CATEGORY;
        }
        return type;
    }


    private void onpost_get_service_group(String responseString){

        try {
            // A fresh list replaces the old one on each response, but the map is not cleared. The
            // placeholder sits at position 0 with key 0.
            listServiceGroup = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(responseString);
            listServiceGroup.add("--Select service group--");
            map_serviceGroup.put("--Select service group--", 0);

            for (int i = 0;i<jsonArray.length();i++){
                JSONObject jobj = jsonArray.getJSONObject(i);
                String SerGroupName = jobj.getString("vcServiceGroupName");
                // getString and getInt throw JSONException when a field is missing. The whole
                // response is then dropped, and the spinner keeps its previous adapter.
                int groupkey = jobj.getInt("iServiceGroupKey");
                listServiceGroup.add(SerGroupName);
                map_serviceGroup.put(SerGroupName,groupkey);
            }

            // This local adapter shadows the category adapter field, which stays untouched.
            ArrayAdapter adapter = new ArrayAdapter(this,R.layout.sfm_spinner_text, listServiceGroup);
            serv_grp.setAdapter(adapter);
        } catch (JSONException e) {
            Log.e("JSONException ",""+e.toString());
        }
    }

    private void onpost_get_service(String responseString){

        try {
            // Follows the same pattern as the group parser, with its own placeholder mapped to 0
            // in map_serviceCateg.
            listService = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(responseString);
            listService.add("--Select service--");
            map_serviceCateg.put("--Select service--", 0);

            for (int i = 0;i<jsonArray.length();i++){
                JSONObject jobj = jsonArray.getJSONObject(i);
                String SerCategName = jobj.getString("vcServiceName");
                int servicekey = jobj.getInt("iServiceKey");
                listService.add(SerCategName);
                map_serviceCateg.put(SerCategName,servicekey);
            }

            ArrayAdapter adapter = new ArrayAdapter(this,R.layout.sfm_spinner_text, listService);
            serv_categ.setAdapter(adapter);
        } catch (JSONException e) {
            Log.e("JSONException ",""+e.toString());
        }
    }



    private void onpost_getCall_category(String responseString)
    {

        try {
            // There is no placeholder here, so the list holds exactly the response's entries in
            // their order.
            category = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(responseString);


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);
                String catName = jobj.getString("vcCallCategoryName");
                category.add(catName);
                map_catKey.put(jobj.getString("vcCallCategoryName"),jobj.getInt("iKey"));
            }


            // The field adapter is replaced, so later searches filter the new list. Text already
            // in the search box is not applied to it again.
            adapter = new ArrayAdapter(this, R.layout.sfm_spinner_text, category);
            category_listvw.setAdapter(adapter);


        } catch (JSONException e) {
            // On a parse error the list view keeps its previous adapter, and the dialog is still
            // dismissed below.
            e.printStackTrace();

        }
        dismissProgress();
    }


    private void loadCallCategory()
    {
        try {

            // Refills the existing category list from JSON kept in app preferences, parsing it the
            // same way as onpost_getCall_category but without dismissing any dialog.
            JSONArray jsonArray = new JSONArray(SFMApp.appPreference.getCallCategory());
            category.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);
                String catName = jobj.getString("vcCallCategoryName");
                category.add(catName);
                map_catKey.put(jobj.getString("vcCallCategoryName"),jobj.getInt("iKey"));
            }

            adapter = new ArrayAdapter(this, R.layout.sfm_spinner_text, category);
            category_listvw.setAdapter(adapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    private void dismissProgress()
    {
        // Does nothing when no dialog was created or it is already closed, so onDestroy and
        // onPostExecute can call it at any time.
        if(pdialog != null && pdialog.isShowing())
        {
            pdialog.dismiss();;
        }
    }

    private void updateProgress(String msg)
    {
        // A dialog that is already showing only gets its message changed, so overlapping requests
        // share one dialog.
        if(pdialog != null && pdialog.isShowing())
        {
            pdialog.setMessage(msg);
        }
        else
        {
            // Indeterminate and with an empty title. It stays up until dismissProgress runs from
            // onPostExecute or onDestroy.
            pdialog = ProgressDialog.show(this, "",msg,true);
        }
    }
    public void gotoSFMAddNewCalls() {
        // REORDER_TO_FRONT brings an existing SFMAddNewCalls forward, and it reads the static
        // category fields set just before this call.
        Intent intent = new Intent(SFMCallCategorySelection.this, SFMAddNewCalls.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
