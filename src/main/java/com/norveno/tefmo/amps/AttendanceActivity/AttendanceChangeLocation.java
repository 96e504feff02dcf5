/*
 * Lets the user choose an attendance location by type (branch, client or other) and shows the
 * matching company or branch entries in a filterable list. On start and on each Branch or Client
 * choice, the screen clears the shared locationList and fetches a JSON array with
 * GetRequestManager. The URL is built from the registry base URL, the location type, and the city
 * key and client code in preferences. onPostExecute parses the array into AttendanceData, appends
 * it to the list and sets a new adapter over it. Choosing Other, or the back button, moves to
 * LocationActivity instead and finishes this screen.
 */
package com.norveno.tefmo.amps.AttendanceActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.norveno.tefmo.amps.Adapter.AttendLocationListAdapter;
import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.Model.AttendanceData;
import com.norveno.tefmo.amps.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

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

public class AttendanceChangeLocation extends Activity implements OnClickListener,RadioGroup.OnCheckedChangeListener
{
	String TAG = "AttendanceChangeLocation";
	
	Dialog progressdialog;
	ImageView btn_back;
	
	MultiAutoCompleteTextView skillsTv;
	ArrayAdapter<String> arrayAdapter_Skills;
	
	ArrayList<String> cityList = new ArrayList<>();

	Spinner citySp;
	CheckBox checkbox;
	EditText searchEt;
	RadioGroup rg;
	RadioButton branchRb, clientRb, otherRb;
	String radioBtResultValue, cityItem;

	/**
	 * Location type sent as iLocType: "0" for branch, "1" for client, "2" for other. Other never
	 * goes to the server.
	 */
	String loc_type;
	String url;

	/**
	 * One list shared by both fetch paths and every adapter this screen creates. It is cleared
	 * before each new type is fetched, so results replace the old ones rather than pile up.
	 */
	List<AttendanceData> locationList = new ArrayList<>();
	RecyclerView recyclerView;
	TextView emptyView;
	public static String STATUS_BRANCH_KEY="", STATUS_BRANCH_NAME="", STATUS_COMPANY_NAME="";
//	======progress
	private static ProgressDialog pdialog;
	private static String PROGRESS_MSG = "Loading...";
	
	//	========Loader
	private boolean isLoading = false;
	private int pastVisibleItems, totalItemCout, visibleItemCout, previous_total = 0, item_count = 10;
	private int page_number = 1;
	private int viewTrashHold = 10;

	AttendLocationListAdapter locationAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_change_loc);

		initVar();
	}



	private void initVar() {
		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		searchEt = (EditText) findViewById(R.id.searchEt);
		citySp = (Spinner) findViewById(R.id.citySp);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		rg = (RadioGroup) findViewById(R.id.radio_group);
		branchRb = (RadioButton) findViewById(R.id.branch_rb);
		clientRb = (RadioButton) findViewById(R.id.client_rb);
		otherRb = (RadioButton) findViewById(R.id.other_rb);


		rg.setOnCheckedChangeListener(this);

		// The fetch starts inside initAdapter, but onPostExecute runs later on the UI thread, so
		// the adapter already exists when results arrive. The text watcher added next relies on
		// that adapter being set.
		initAdapter();

		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters the current adapter on every keystroke. After each fetch the watcher
				// reaches the new adapter, because it reads the field at call time.
				locationAdapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}




	private void initAdapter() 
	{
		// The first load always asks for branches (iLocType=0), matching a start with no radio
		// button chosen yet.
		url = SFMAppConstant.REG_BASE_URL+SFMAppConstant.API_GET_COMP_BRANCH+"?iLocType="+0+"&iCityKey="+ SFMApp.appPreference.getLogIcityKey()+"&code="+SFMApp.appPreference.getclientcode();
		Log.e("-------url ",url);

		new GetRequestManager().execute(url);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		locationAdapter = new  AttendLocationListAdapter(this, locationList);
		recyclerView.setAdapter(locationAdapter);

		recyclerView.setNestedScrollingEnabled(false);

	}


	private void city() {

		StringRequest stringRequest = new StringRequest(Request.Method.GET, "",
				new Response.Listener<String>()
				{
			@Override
			public void onResponse(String response)
			{
				Log.d(TAG,"........................>>> response"+response);

			}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}){
			@Override
			protected Map<String, String> getParams() {  //Creating Map String Params.
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}

        };

		RequestQueue requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(stringRequest);

	}

	/**
	 * Guarded so that a call with no dialog, or with one already closed, does nothing.
	 */
	private void dismissProgress()
	{
		if(pdialog != null && pdialog.isShowing())
		{
			pdialog.dismiss();
		}
	}

	/**
	 * Reuses a dialog that is already showing by changing its message. Otherwise it opens a new
	 * indeterminate one, so two fetches in a row do not stack dialogs.
	 */
	private void updateProgress(String progressMessage)
	{
		if(pdialog != null && pdialog.isShowing())
		{
			pdialog.setMessage(progressMessage);
		}
		else
		{
			pdialog = ProgressDialog.show(this, "", progressMessage,true);
		}
	}


	/**
	 * 
	 * hit URL which response JSON and call this method getting response and covert into object
	 * <p></p>
	 * 
	 * @param newURL hit the url which response as JSON type
	 * 
	 */
	public void addLocations(String newURL)
	{
		progressdialog = ProgressDialog.show(this, "", PROGRESS_MSG, true);

		StringRequest stringRequest = new StringRequest(Request.Method.GET, newURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response)
					{
						Log.d(TAG,"......................................>> Response "+response);

						progressdialog.dismiss();

						try
						{
							JSONArray branches = new JSONArray(response);

							for(int i=0; i<branches.length(); i++)
							{

								JSONObject branchObject = branches.getJSONObject(i);

								 String vcCompName = branchObject.getString("vcCompName");
								 String vcBranchName = branchObject.getString("vcBranchName");
								 String iCompKey = branchObject.getString("iCompKey");
								 String iBrnKey = branchObject.getString("iBrnKey");
								 String iCompType = branchObject.getString("iCompType");

								AttendanceData location = new  AttendanceData(branchObject.getString("vcCompName"));

								location.setVcCompName(vcCompName);
								location.setVcBranchName(vcBranchName);
								location.setiCompKey(iCompKey);
								location.setiBrnKey(iBrnKey);
								location.setiCompType(iCompType);

								locationList.add(location);

								SFMApp.appPreference.setVcCompName(vcCompName);
								SFMApp.appPreference.setVcBranchName(vcBranchName);

							}

							locationAdapter = new  AttendLocationListAdapter(AttendanceChangeLocation.this, locationList);
							recyclerView.setAdapter(locationAdapter);


						} catch (JSONException e) {
							e.printStackTrace();
						}


					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressdialog.dismiss();

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Hashtable<String, String> params = new Hashtable<String, String>();

				return params;
			}
		};

		//		Set the timeout period as 150 seconds
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 1,
				1.0f));

		RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
		requestQueue.add(stringRequest);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}



	/**
	 * Splits recursively. A 9000-character string logs 4000, then 4000, then 1000 characters.
	 */
	public void longInfo(String str) {
        // Logcat truncates long lines, so print in 4000-char chunks
        if(str.length() > 4000) {
            Log.i("Res", str.substring(0, 4000));
            longInfo(str.substring(4000));
        } else
            Log.i("Res", str);
    }

	/**
	 * doInBackground runs the GET off the main thread and returns the body, or null on any
	 * failure. onPreExecute and onPostExecute run on the UI thread, where touching the dialog and
	 * views is allowed.
	 */
	class GetRequestManager extends AsyncTask<String, String, String> {
		@SuppressWarnings("unused")
		private int operationType;

		@Override
		protected String doInBackground(String... params) {

			HttpClient httpclient = null;
			HttpGet httpget = null;
			HttpResponse response = null;
			String responseString = null;
			try {
				httpclient = new DefaultHttpClient();
				String url = params[0];
				Log.e("URL", url);
				httpget = new HttpGet(url);
				response = httpclient.execute(httpget);

				StatusLine statusLine = response.getStatusLine();
				// Any status other than 200 closes the body stream and throws an IOException,
				// which the catch below logs, so the result passed on is null.
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					responseString = out.toString();
					Log.e("responseString : ",""+responseString);
				} else {
					// Closes the connection.
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException e) {
				Log.e("ClientProtocolException", e.toString());
			} catch (IOException e) {
				Log.e("IOException", e.toString());
			}

			return responseString;

		}

		@Override
		protected void onPreExecute() {

			updateProgress(PROGRESS_MSG);

		}

		@Override
		protected void onPostExecute(String result) {

			Log.e("responseString : ",""+result);
			Log.e("page_number : ",""+page_number);


			// On a null result the dialog closes and no adapter is set. The list, already cleared
			// by gotoGetMethod, stays empty.
			if (result == null) {
				dismissProgress();
				return;
			}
			try {
				JSONArray branches = new JSONArray(result);

				// Every object must carry all five keys. A missing key makes getString throw,
				// which jumps to the catch. Entries appended before the failure stay in the list,
				// but no new adapter is set for them.
				for (int i = 0; i < branches.length(); i++) {
					JSONObject branchObject = branches.getJSONObject(i);

					String vcCompName = branchObject.getString("vcCompName");
					String vcBranchName = branchObject.getString("vcBranchName");
					String iCompKey = branchObject.getString("iCompKey");
					String iBrnKey = branchObject.getString("iBrnKey");
					String iCompType = branchObject.getString("iCompType");

					AttendanceData location = new AttendanceData(branchObject.getString("vcCompName"));

					location.setVcCompName(vcCompName);
					location.setVcBranchName(vcBranchName);
					location.setiCompKey(iCompKey);
					location.setiBrnKey(iBrnKey);
					location.setiCompType(iCompType);

					locationList.add(location);
				}

				// A fresh adapter is set instead of notifying the old one, so any filter text
				// typed earlier is not applied to the new results.
				locationAdapter = new AttendLocationListAdapter(AttendanceChangeLocation.this, locationList);
				recyclerView.setAdapter(locationAdapter);

				Log.e("size", String.valueOf(locationList.size()));

				// Keeps the dialog up for a further 2000 ms after the list is set before closing
				// it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run()
					{
						dismissProgress();

					}
				}, 2000);
			} catch (JSONException e) {
				e.printStackTrace();
				dismissProgress();
			}

 		}
	}


	@Override
	public void onClick(View v) 
	{
		int id = v.getId();

		if(id == R.id.btn_back){

			// REORDER_TO_FRONT brings an existing LocationActivity forward instead of stacking a
			// new copy, and this screen then finishes.
			startActivity(new Intent(AttendanceChangeLocation.this, LocationActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

			finish();

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// The check reads the buttons' state rather than checkedId, so the first checked button in
		// the order branch, client, other decides the action.
		if (branchRb.isChecked()) {

			radioBtResultValue = branchRb.getText().toString();
			loc_type ="0";
			Log.e("branchRb ",radioBtResultValue );
			gotoGetMethod(loc_type);

		} else if (clientRb.isChecked()) {

			radioBtResultValue = clientRb.getText().toString();
			loc_type ="1";
			Log.e("clientRb ",radioBtResultValue );
			gotoGetMethod(loc_type);

		} else if (otherRb.isChecked()) {
			// Other needs no fetch. It clears the list, sets LocationActivity's static branch name
			// to the button text and the key to "0", then leaves this screen.
			locationList.clear();
			radioBtResultValue = otherRb.getText().toString();
			loc_type ="2";
			Log.e("otherRb ",radioBtResultValue );
			LocationActivity.STATUS_BRANCH_NAME = radioBtResultValue;
			LocationActivity.STATUS_BRANCH_KEY = "0";
			gotoLocationActivity();
		}

	}


	private void gotoGetMethod(String loc_type) 
	{
		Log.i("-------gotoGetMethod ",loc_type);
		// Clearing comes before the request, so a failed or empty response leaves the list empty
		// rather than showing the previous type's entries.
		locationList.clear();
		url = SFMAppConstant.REG_BASE_URL+SFMAppConstant.API_GET_COMP_BRANCH+"?iLocType="+loc_type+"&iCityKey="+ SFMApp.appPreference.getLogIcityKey()+"&code="+SFMApp.appPreference.getclientcode();
		Log.e("-------url ",url);

		new GetRequestManager().execute(url);

	}

	/**
	 * Uses the same reorder flag as the back button, so both exits return to a LocationActivity
	 * that is already running.
	 */
	public void gotoLocationActivity()
	{

		Intent i = new Intent(getApplicationContext(),LocationActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);

		finish();

	}



}
