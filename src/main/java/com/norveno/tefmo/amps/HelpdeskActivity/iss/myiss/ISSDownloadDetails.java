/*
 * Fetches names from two remote desk endpoints with Volley GET requests. Each response is a JSON
 * array, and the vcApproverName field is read from every object in it. One list fills a
 * RecyclerView that the search box filters as the user types. The other list feeds a
 * comma-separated autocomplete field, and the last suggestion picked there is kept in item.
 * Tapping a row calls back into onContactSelected, which shows a toast with the row's name and
 * date.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.norveno.tefmo.amps.Adapter.DownloadAdapter;
import com.norveno.tefmo.amps.Model.DownloadData;
import com.norveno.tefmo.amps.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISSDownloadDetails extends Activity implements DownloadAdapter.ContactsAdapterListener, View.OnClickListener {

    EditText searchEt;
    MultiAutoCompleteTextView skillsTv;
    String TAG = "ISSDownloadDetails";
    DownloadAdapter downloadAdapter;
    View view;
    RecyclerView recyclerView;
    Dialog progressdialog;
    ImageView btn_back;
    TextView emptyView;
    /**
     * Text of the most recently picked suggestion; each pick overwrites it.
     */
    String item;


    /**
     * Shared with every DownloadAdapter this screen creates; loadApprovers appends to it in place.
     */
    List<DownloadData> approverList = new ArrayList<>();
    ArrayAdapter<String> arrayAdapter_Skills;
    /**
     * Accumulates the suggestion names, one per array element.
     */
    ArrayList<String> arrayList_Skills = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_search);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);


        searchEt = (EditText) findViewById(R.id.searchEt);
        skillsTv = (MultiAutoCompleteTextView) findViewById(R.id.skills);
        // With a CommaTokenizer, each completion replaces only the text after the last comma and
        // then appends ", ", so several names can be entered.
        skillsTv.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        // Both requests are asynchronous. The list adapter below starts with an empty list, and
        // loadApprovers replaces it once the data arrives.
        loadApproverSuggestions();
        loadApprovers();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        downloadAdapter = new DownloadAdapter(this, approverList);
        recyclerView.setAdapter(downloadAdapter);
        recyclerView.setNestedScrollingEnabled(false);


        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // This reads the downloadAdapter field on each keystroke, so it filters whichever
                // adapter loadApprovers installed last.
                downloadAdapter.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        skillsTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                item = (String) parent.getItemAtPosition(position);

                Log.d(TAG, "----------------------->selected items" + item);
            }
        });


    }


    /**
     * Loads suggestions from desk key 9. Inside the loop a new ArrayAdapter is built and installed
     * after each name is added. With three names, three adapters are set, and the last one holds
     * all three. A threshold of 1 shows suggestions after one typed character.
     */
    private void loadApproverSuggestions() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://api.example/api/GetDesk/GetDeskemployee?iDeskKey=9&code=SPFM050",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "....................................>>>> response " + response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String data = jsonObject.getString("vcApproverName");

                                arrayList_Skills.add(data);
                                arrayAdapter_Skills = new ArrayAdapter<String>(ISSDownloadDetails.this, android.R.layout.simple_list_item_1, arrayList_Skills);
                                arrayAdapter_Skills.setDropDownViewResource(android.R.layout.simple_list_item_1);
                                skillsTv.setThreshold(1);
                                skillsTv.setAdapter(arrayAdapter_Skills);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Logs and returns an empty map, so the request adds no parameters.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();


                Log.d(TAG, "....................................>>>> params " + params);
                return params;
            }
        };
        // Uses a new request queue built on the activity context for this single request.
        Volley.newRequestQueue(this).add(stringRequest);

    }


    /**
     * Loads the list rows from desk key 3. Rows are appended to approverList, so calling this
     * again would duplicate every name.
     */
    private void loadApprovers() {
        StringRequest getRequest = new StringRequest(Request.Method.GET, "http://api.example/api/GetDesk/GetDeskEmployee?iDeskKey=3&Code=SPFM050",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "......................................>> Response " + response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Rows parsed before a JSONException stay in approverList, but the
                            // adapter is replaced only when the whole array parses.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                approverList.add(new DownloadData(jsonObject.getString("vcApproverName")));
                            }
                            // Installing a fresh adapter redraws the list with the new rows, and
                            // the search watcher filters this adapter from then on.
                            downloadAdapter = new DownloadAdapter(ISSDownloadDetails.this, approverList);
                            recyclerView.setAdapter(downloadAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                return params;
            }
        };
        // Sets a 150000 ms timeout and one retry with a backoff multiplier of 1.0. The retry's
        // timeout grows by 150000 * 1.0, so the second attempt waits up to 300000 ms.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                1,
                1.0f));
        // Uses a new queue built on the application context.
        Volley.newRequestQueue(getApplicationContext()).add(getRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Logs text in chunks of at most 4000 characters, recursing on the remainder. A 9500-character
     * string logs as 4000, 4000 and then 1500 characters.
     */
    public void longInfo(String str) {
        if (str.length() > 4000) {
            Log.i("Res", str.substring(0, 4000));
            longInfo(str.substring(4000));
        } else
            Log.i("Res", str);
    }


    /**
     * Listener callback that DownloadAdapter invokes with the row the user chose.
     */
    @Override
    public void onContactSelected(DownloadData downloadData) {
        Toast.makeText(getApplicationContext(), "Selected: " + downloadData.getName() + ", " + downloadData.getDate(), Toast.LENGTH_LONG).show();
    }


    /**
     * Only the back button is registered with this listener, so only that case is handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

        }

    }
}
