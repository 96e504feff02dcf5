/*
 * Lets the user choose a site and building for a new helpdesk call by fetching each location level
 * from the server and filling cascading spinners. onCreate binds the layout, and initvar wires the
 * listeners and then requests the sites for the employee's city. LoadLocationDetails downloads a
 * list in the background and picks a branch from the URL. That branch fills a spinner behind a
 * placeholder at position 0, stores index-to-key pairs in the static maps and caches the raw JSON
 * in preferences for getikey. It then preselects the employee's stored location and applies the
 * configured lock level. Choosing a site stores its key in ikey and fetches that site's buildings.
 * The OK button validates site and building, copies their keys and names into SFMAddNewCalls's
 * static fields and returns to that screen.
 */
package com.norveno.tefmo.amps.HelpdeskActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;
import com.norveno.tefmo.amps.R;
import com.google.android.gms.maps.MapView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SFMCallChangeLocation extends Activity {
	private RadioGroup change_Location;
	private  Spinner site;
	private Spinner building;
	private Spinner floor;
	private Spinner wing;
	private Spinner location;
	private static String PROGRESS_MSG = "Loading...";
	/**
	 * Static, so this dialog is shared by every instance of this activity; updateProgress and
	 * dismissProgress both work through this one reference.
	 */
	private static ProgressDialog pdialog;
	private Button btn_ok;
	private int site_key, building_key, floor_key, location_key, wing_key;
	/**
	 * Each map holds list index (spinner position minus one, because position 0 is the
	 * placeholder) to the server's iKey. They are static, so entries outlive the activity and are
	 * overwritten by index on each load.
	 */
	private static HashMap<Integer, Integer> site_map = new HashMap<Integer, Integer>();
	private static HashMap<Integer, Integer> city_map = new HashMap<Integer, Integer>();
	private static HashMap<Integer, Integer> building_map = new HashMap<Integer, Integer>();
	private static HashMap<Integer, Integer> floor_map = new HashMap<Integer, Integer>();
	private static HashMap<Integer, Integer> flat_map = new HashMap<Integer, Integer>();
	private static HashMap<Integer, Integer> wing_map = new HashMap<Integer, Integer>();
	private static HashMap<Integer, Integer> room_map = new HashMap<Integer, Integer>();
	private RelativeLayout menu;
	private MapView map;
	private ImageView helpdesktitle;
	private ImageView goback;
	/**
	 * Set to true when a loaded list has at least one real entry besides the placeholder; of these
	 * flags, only the location flag is read and cleared in this class.
	 */
	boolean isAutoSelectedSite = true;
	boolean isAutoSelectedFloor = true;
	boolean isAutoSelectedLocation = true;
	boolean isAutoSelectedBuilding = true;
	boolean isAutoSelectedWing = true;

	/**
	 * Key of the most recent selection at any level; every listener overwrites it, and
	 * getBuildingfromSite reads it as the site key, so the site listener sets it before calling
	 * that method.
	 */
	private int ikey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sfm_call_change_location);
		// Runs after setContentView because findViewById needs the inflated layout.
		initvar();
	
	}

	private void initvar() {
		change_Location = (RadioGroup)findViewById(R.id.locationGroup);
		site = (Spinner) findViewById(R.id.site);
		building = (Spinner) findViewById(R.id.building);
		floor = (Spinner) findViewById(R.id.floor);
		wing = (Spinner) findViewById(R.id.wing);
		goback = (ImageView)findViewById(R.id.nav_menu);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.helpdeskbackicon));
		goback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		location = (Spinner) findViewById(R.id.location);
		btn_ok = (Button) findViewById(R.id.setLocation);
		menu = (RelativeLayout)findViewById(R.id.menu);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dropDownMenu();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeLocation();

			}
		});
		helpdesktitle = (ImageView)findViewById(R.id.spectra_icon);
		helpdesktitle.setImageResource(R.drawable.titlehelpdeskicon);

		// Spinner position 0 is the placeholder, so position - 1 is the index into the cached
		// JSON. For example, position 3 reads index 2. For the placeholder, index -1 makes getikey
		// catch a JSONException and return 0.
		site.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				ikey = getikey(position - 1, "iSiteKey");
				if (position > 0) {
					getBuildingfromSite();
				} else {
					// Returning the site to its placeholder resets every lower level to its own
					// placeholder.
					building.setSelection(0);
					floor.setSelection(0);
					wing.setSelection(0);
					location.setSelection(0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// A building choice only updates ikey and, when the placeholder is picked, resets the
		// lower spinners; it starts no further fetch.
		building.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				ikey = getikey(position - 1, "iBuildingKey");
				if (position <= 0) {
					floor.setSelection(0);
					wing.setSelection(0);
					location.setSelection(0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		floor.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				ikey = getikey(position - 1, "iFloorKey");
				if (position <= 0) {
					wing.setSelection(0);
					location.setSelection(0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		wing.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				ikey = getikey(position - 1, "iWingKey");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		location.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				ikey = getikey(position - 1, "iWingKey");
				// The first selection event on the location spinner clears isAutoSelectedLocation.
				if (isAutoSelectedLocation) {
					isAutoSelectedLocation = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Starts the chain: the site response fills the site spinner, and a site selection then
		// triggers the building fetch.
		getSitefromCIty();
	}

	@SuppressWarnings("deprecation")
	private void dropDownMenu() {
		// The popup uses the MyPopupMenu style through the wrapper context and is anchored to the
		// menu layout.
		Context wrapper = new ContextThemeWrapper(this, R.style.MyPopupMenu);
		PopupMenu popup = new PopupMenu(wrapper, menu);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.popup_menu, popup.getMenu());
		popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.home:
						// Brings the home screen forward and then closes this screen.
						gotoSFMMenuScreen();
						finish();
						break;

				}
				return true;
			}
		});
		popup.show();

	}

	private void gotoSFMMenuScreen() {
		Intent goMenuIntent = new Intent(SFMCallChangeLocation.this, AmpsHomePage.class);
		// REORDER_TO_FRONT brings an existing instance of the home activity to the front instead
		// of stacking a new one.
		goMenuIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(goMenuIntent);
	}

	/**
	 * On a valid choice, writes the selected site and building into SFMAddNewCalls's static
	 * fields, shows a toast and returns to that screen; otherwise it only shows an error toast.
	 */
	private void changeLocation() {
		if (fieldvalidation()) {
			// fieldvalidation has ensured both positions are at least 1, so position - 1 is a
			// valid list index for the maps.
			SFMAddNewCalls.SITE_KEY = site_map.get(site.getSelectedItemPosition() - 1);
			SFMAddNewCalls.BUILDING_KEY = building_map.get(building.getSelectedItemPosition() - 1);
			// Floor, flat and wing are reset to key 0 and empty names, so only site and building
			// are carried to the new call.
			SFMAddNewCalls.FLOOR_KEY = 0;
			SFMAddNewCalls.FLAT_KEY = 0;
			SFMAddNewCalls.WING_KEY = 0;

			SFMAddNewCalls.SITE_NAME = site.getSelectedItem().toString();
			SFMAddNewCalls.BUILDING_NAME = building.getSelectedItem().toString();
			SFMAddNewCalls.FLOOR_NAME = "";
			SFMAddNewCalls.FLAT_NAME = "";
			SFMAddNewCalls.WING_NAME = "";
			SFMAddNewCalls.toRefresh = false;

			SFMAddNewCalls.EMP_LOC_DETAILS = "";
			// Builds the text as "site, building", for example "North Campus, Block A". A building
			// name that already appears inside the site name is not appended.
			if (!SFMAddNewCalls.EMP_LOC_DETAILS.contains(site.getSelectedItem().toString())) {
				SFMAddNewCalls.EMP_LOC_DETAILS = site.getSelectedItem().toString();
			}
			if (!SFMAddNewCalls.EMP_LOC_DETAILS.contains(building.getSelectedItem().toString())) {
				SFMAddNewCalls.EMP_LOC_DETAILS = SFMAddNewCalls.EMP_LOC_DETAILS + ", " + building.getSelectedItem().toString();
			}
			Toast.makeText(SFMCallChangeLocation.this,
					"Location changed successfully", Toast.LENGTH_SHORT).show();
			gotoSFMAddNewCalls();

			// Finishing after startActivity removes this screen from the back stack.
			finish();
		} else {
			Toast.makeText(SFMCallChangeLocation.this,
					"Select correct location", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requires only site and building to be past their placeholders; floor, wing and location are
	 * not checked.
	 */
	private boolean fieldvalidation() {
		if (site.getSelectedItemPosition() == 0) {
			return false;
		} else if (building.getSelectedItemPosition() == 0) {
			return false;
		} else {
			return true;
		}
	}

	private void gotoSFMAddNewCalls() {
		Intent goAddCallsIntent = new Intent(SFMCallChangeLocation.this,
				SFMAddNewCalls.class);
		goAddCallsIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(goAddCallsIntent);
	}

	private void getSitefromCIty() {
		// The URL ends in "=<cityKey>&code=<clientCode>". getCitykey gives -1 when no employee
		// details can be read, and that value is still sent.
		String url = SFMAppConstant.REG_BASE_URL+ SFMAppConstant.API_METHOD_SITE + "="
				+ getCitykey() + "&code=" + SFMApp.appPreference.getclientcode();

		new LoadLocationDetails().execute(new String[] { url });
	}

	private void getBuildingfromSite() {
		String url = SFMAppConstant.REG_BASE_URL+ SFMAppConstant.API_METHOD_BUILDING + "="
				+ ikey + "&code=" + SFMApp.appPreference.getclientcode();
		new LoadLocationDetails().execute(new String[] { url });
	}

	private void getFloorfromBuilding() {
		String url = SFMAppConstant.REG_BASE_URL+ SFMAppConstant.API_METHOD_FLOOR + "="
				+ ikey + "&code=" + SFMApp.appPreference.getclientcode();
		new LoadLocationDetails().execute(new String[] { url });
	}

	private void getWingfromFloor() {
		String url = SFMAppConstant.REG_BASE_URL+ SFMAppConstant.API_METHOD_WING + "=" + ikey
				+ "&code=" + SFMApp.appPreference.getclientcode();
		new LoadLocationDetails().execute(new String[] { url });
	}

	private void getLocationfromwing() {
		String url = SFMAppConstant.REG_BASE_URL+ SFMAppConstant.API_METHOD_FLAT + "=" + ikey
				+ "&code=" + SFMApp.appPreference.getclientcode();
		new LoadLocationDetails().execute(new String[] { url });
	}

	// Fetches a location level list and fills the matching spinner
	class LoadLocationDetails extends AsyncTask<String, String, String> {
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask makes fields set in the
		 * background step visible to onPostExecute.
		 */
		private int operationType;

		@Override
		protected String doInBackground(String... args) {

			HttpClient httpclient;
			HttpResponse response;
			// Stays null on a non-200 status or any IOException, and onPostExecute then returns
			// after closing the dialog.
			String responseString = null;
			try {
				httpclient = new DefaultHttpClient();
				String url = args[0];
				operationType = getOperationType(url);
				Log.e("locationresponseURL", url);
				response = httpclient.execute(new HttpGet(url));
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					// Decodes the body with the platform default charset.
					responseString = out.toString();
				} else {
					// Closes the connection.
					response.getEntity().getContent().close();
					// Closes the body and then throws; the empty catch below absorbs this, so the
					// task returns null.
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (IOException e) {
			}
			return responseString;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request, so the dialog is visible for the whole
			// download.
			updateProgress(PROGRESS_MSG);
		}

		@Override
		protected void onPostExecute(String response) {
			Log.e("locationresponse : ", "" + response);
			// Dismissed before parsing, so the dialog closes even on a null response or a parse
			// error.
			dismissProgress();

			try {
				if (response == null) {
					return;
				}
				if (operationType==SFMAppConstant.OPTYPE_SITE) {
					ArrayList<String> SFMSiteArray = new ArrayList<String>();
					// The raw JSON is cached so that getikey can later turn a spinner position
					// into a key without another request.
					SFMApp.appPreference.setTempSiteLocDetails(response);
					// The placeholder shifts every entry by one: JSON item i appears at spinner
					// position i + 1 and is stored under map key i.
					SFMSiteArray.add("-- Select Site --");
					JSONArray dataArray = new JSONArray(response);
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject jObject = dataArray.getJSONObject(i);
						SFMSiteArray.add(jObject.getString("vcSiteName"));
						site_map.put(i, jObject.getInt("iKey"));
					}

					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							SFMCallChangeLocation.this,
							R.layout.sfm_spinner_text, SFMSiteArray);
					if (SFMSiteArray.size() > 1) {
						isAutoSelectedSite = true;
					} else {
						isAutoSelectedSite = false;
					}

					// The order matters: the adapter must be set before lockEmpLocation checks the
					// selections and before setEmployeeLocation searches its items.
					site.setAdapter(dataAdapter);
					lockEmpLocation();
					setEmployeeLocation("site");

				} else if (operationType==SFMAppConstant.OPTYPE_BUILDING) {
					ArrayList<String> SFMBuildArray = new ArrayList<String>();
					SFMApp.appPreference.setTempBuildingLocDetails(response);
					SFMBuildArray.add("-- Select Building --");
					JSONArray dataArray1 = new JSONArray(response);
					for (int i = 0; i < dataArray1.length(); i++) {
						JSONObject jObject1 = dataArray1.getJSONObject(i);
						SFMBuildArray.add(jObject1.getString("vcBuildingName"));
						building_map.put(i, jObject1.getInt("iKey"));
					}

					ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(
							SFMCallChangeLocation.this,
							R.layout.sfm_spinner_text, SFMBuildArray);
					if (SFMBuildArray.size() > 1) {
						isAutoSelectedBuilding = true;
					} else {
						isAutoSelectedBuilding = false;
					}
					building.setAdapter(dataAdapter1);
					lockEmpLocation();
					setEmployeeLocation("building");

				} else if (operationType==SFMAppConstant.OPTYPE_FLOOR) {
					ArrayList<String> SFMFloorArray = new ArrayList<String>();
					SFMApp.appPreference.setTempFloorLocDetails(response);
					SFMFloorArray.add("-- Select Floor --");
					JSONArray dataArray2 = new JSONArray(response);
					for (int i = 0; i < dataArray2.length(); i++) {
						JSONObject jObject2 = dataArray2.getJSONObject(i);
						SFMFloorArray.add(jObject2.getString("vcFloorName"));
						floor_map.put(i, jObject2.getInt("iKey"));
					}

					ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(
							SFMCallChangeLocation.this,
							R.layout.sfm_spinner_text, SFMFloorArray);
					if (SFMFloorArray.size() > 1) {
						isAutoSelectedFloor = true;
					}else{
						isAutoSelectedFloor = false;
					}
					floor.setAdapter(dataAdapter2);
					lockEmpLocation();
					setEmployeeLocation("floor");
				} else if (operationType==SFMAppConstant.OPTYPE_WING) {
					ArrayList<String> SFMWingArray = new ArrayList<String>();
					SFMApp.appPreference.setTempWingLocDetails(response);
					SFMWingArray.add("-- Select Wing --");
					JSONArray dataArray3 = new JSONArray(response);
					for (int i = 0; i < dataArray3.length(); i++) {
						JSONObject jObject3 = dataArray3.getJSONObject(i);
						SFMWingArray.add(jObject3.getString("vcWingName"));
						wing_map.put(i, jObject3.getInt("iKey"));
					}

					ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(
							SFMCallChangeLocation.this,
							R.layout.sfm_spinner_text, SFMWingArray);
					if (SFMWingArray.size() > 1) {
						isAutoSelectedWing = true;
					}else{
						isAutoSelectedWing = false;
					}
					wing.setAdapter(dataAdapter3);
					lockEmpLocation();
					setEmployeeLocation("wing");
				} else if (operationType==SFMAppConstant.OPTYPE_FLAT) {
					// Unlike the site, building, floor and wing branches, this branch does not
					// cache the response in preferences.
					ArrayList<String> SFMLocArray = new ArrayList<String>();

					JSONArray dataArray4 = new JSONArray(response);
					SFMLocArray.add("-- Select Location --");
					for (int i = 0; i < dataArray4.length(); i++) {
						JSONObject jObject4 = dataArray4.getJSONObject(i);
						SFMLocArray.add(jObject4.getString("vcFlatName"));
						flat_map.put(i, jObject4.getInt("iKey"));
					}

					ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(
							SFMCallChangeLocation.this,
							R.layout.sfm_spinner_text, SFMLocArray);
					if (SFMLocArray.size() > 1) {
						isAutoSelectedLocation = true;
					}else{
						isAutoSelectedLocation = false;
					}
					location.setAdapter(dataAdapter4);
					lockEmpLocation();
					setEmployeeLocation("location");
				} else if (operationType==SFMAppConstant.OPTYPE_ROOM) {
					ArrayList<String> SFMRoomArray = new ArrayList<String>();

					JSONArray dataArray5 = new JSONArray(response);
					SFMRoomArray.add("-- Select Room --");
					for (int i = 0; i < dataArray5.length(); i++) {
						JSONObject jObject5 = dataArray5.getJSONObject(i);
						SFMRoomArray.add(jObject5.getString("vcRoomName"));
						room_map.put(i, jObject5.getInt("iKey"));
					}

					@SuppressWarnings("unused")
					ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(
							SFMCallChangeLocation.this,
							R.layout.sfm_spinner_text, SFMRoomArray);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Maps an endpoint path to the type code that onPostExecute switches on. An unknown URL gives
	 * OPTYPE_UNKNOWN, which matches no branch.
	 */
	private int getOperationType(String url) {
		// The checks run in this order and the first substring match wins, so a URL containing two
		// method names maps to the earlier one.
		if (url.contains(SFMAppConstant.API_METHOD_BUILDING)) {
			return SFMAppConstant.OPTYPE_BUILDING;
		} else if (url.contains(SFMAppConstant.API_METHOD_FLAT)) {
			return SFMAppConstant.OPTYPE_FLAT;
		} else if (url.contains(SFMAppConstant.API_METHOD_FLOOR)) {
			return SFMAppConstant.OPTYPE_FLOOR;
		} else if (url.contains(SFMAppConstant.API_METHOD_ROOM)) {
			return SFMAppConstant.OPTYPE_ROOM;
		} else if (url.contains(SFMAppConstant.API_METHOD_SITE)) {
			return SFMAppConstant.OPTYPE_SITE;
		} else if (url.contains(SFMAppConstant.API_METHOD_WING)) {
			return SFMAppConstant.OPTYPE_WING;
		} else if (url.contains(SFMAppConstant.API_METHOD_EMP_LOCATION)) {
			return SFMAppConstant.OPTYPE_EMP_LOC;
		} else if (url.contains(SFMAppConstant.API_METHOD_EMP_CITY)) {
			return SFMAppConstant.OPTYPE_CITY;
		} else {
			return SFMAppConstant.OPTYPE_UNKNOWN;
		}
	}

	/**
	 * Parses the cached JSON for the named level and returns iKey at the given index. An unknown
	 * name leaves the array empty, and a bad index or missing field is caught and gives 0.
	 */
	private int getikey(int position, String keyName) {
		JSONArray jsonArray = new JSONArray();
		int key=0;
		try {
			if(keyName.equals("iCityKey")){
				jsonArray = new JSONArray(SFMApp.appPreference.getTempCityLocDetails());
			}else if(keyName.equals("iSiteKey")){
				jsonArray = new JSONArray(SFMApp.appPreference.getTempSiteLocDetails());
			}else if(keyName.equals("iBuildingKey")){
				jsonArray = new JSONArray(SFMApp.appPreference.getTempBuildingLocDetails());
			}else if(keyName.equals("iFloorKey")){
				jsonArray = new JSONArray(SFMApp.appPreference.getTempFloorLocDetails());
			}else if(keyName.equals("iWingKey")){
				jsonArray = new JSONArray(SFMApp.appPreference.getTempWingLocDetails());
			}else if(keyName.equals("iFlatKey")){
				jsonArray = new JSONArray(SFMApp.appPreference.getTempFlatLocDetails());
			}


			JSONObject jObject = jsonArray.getJSONObject(position);
			key = jObject.getInt("iKey");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return key;
	}

	/**
	 * Selects, in one spinner, the item that matches the name stored in the first employee record.
	 * If the name is not found, getIndex gives 0, the placeholder; if the field is missing, the
	 * caught exception leaves the selection unchanged.
	 */
	private void setEmployeeLocation(String info) {
		try {
			JSONArray jArray = new JSONArray(
					SFMApp.appPreference.getEmployeeDetails());
			if (jArray.length() > 0) {
				JSONObject jObject = jArray.getJSONObject(0);
				if (info.equals("site")) {
					site.setSelection(getIndex(site,
							jObject.getString("vcSiteName")));
				} else if (info.equals("building")) {
					building.setSelection(getIndex(building,
							jObject.getString("vcBuildingName")));
				} else if (info.equals("floor")) {
					floor.setSelection(getIndex(floor,
							jObject.getString("vcFloorName")));
				} else if (info.equals("wing")) {
					wing.setSelection(getIndex(wing,
							jObject.getString("vcWingName")));
				} else if (info.equals("location")) {
					location.setSelection(getIndex(location,
							jObject.getString("vcLocName")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns iCityKey from the first employee record, or -1 if the list is empty or the value
	 * cannot be read.
	 */
	public int getCitykey() {
		JSONArray jArray = new JSONArray();
		int cityKey = -1;
		
		try {
			jArray = new JSONArray(SFMApp.appPreference.getEmployeeDetails());
			if (jArray.length() > 0) {
				cityKey = jArray.getJSONObject(0).getInt("iCityKey");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cityKey;
	}

	
	/**
	 * The stored lock level decides how many levels are greyed out and disabled: 1 locks the site,
	 * 2 adds the building, 3 adds the floor and 4 adds the wing. Level 0 and any other number
	 * change nothing. A value that is not numeric makes parseInt throw NumberFormatException,
	 * which is not caught here.
	 */
	private void lockEmpLocation() {
		int lockEmpLoc = Integer.parseInt(SFMApp.appPreference.getLogIChangeLockey());

		if (lockEmpLoc == 0) {
			return;
		} else if (lockEmpLoc == 1) {
			// The level's own lock is applied only when checkEmployeeLocPrevious reports that
			// every lower level already has a selection.
			if(!checkEmployeeLocPrevious()){
				site.setEnabled(false);
				site.setAlpha(0.5f);
			}
			
		} else if (lockEmpLoc == 2) {
			if(!checkEmployeeLocPrevious()){
				site.setEnabled(false);
				building.setEnabled(false);
				site.setAlpha(0.5f);
				building.setAlpha(0.5f);
			}
		} else if (lockEmpLoc == 3) {
			if(!checkEmployeeLocPrevious()){
				site.setEnabled(false);
				building.setEnabled(false);
				floor.setEnabled(false);
				building.setAlpha(0.5f);
				site.setAlpha(0.5f);
				floor.setAlpha(0.5f);
			}
		} else if (lockEmpLoc == 4) {

			if(!checkEmployeeLocPrevious()){
				site.setAlpha(0.5f);
				site.setEnabled(false);
				building.setEnabled(false);
				building.setAlpha(0.5f);
				floor.setEnabled(false);
				floor.setAlpha(0.5f);
				wing.setEnabled(false);
				wing.setAlpha(0.5f);
			}
		}
	}
	
	/**
	 * Has side effects: if a lower level is still at its placeholder, it disables the levels above
	 * that one and returns true, so the caller skips its wider lock. For example, with lock level
	 * 3 and the building still at 0, only the site is disabled.
	 */
	private boolean checkEmployeeLocPrevious(){
		boolean flag = false;
		if (building.getSelectedItemPosition() == 0) { 
			site.setAlpha(0.5f);
			site.setEnabled(false);
			flag = true;
		} else if(floor.getSelectedItemPosition() == 0){
			site.setAlpha(0.5f);
			site.setEnabled(false);
			building.setEnabled(false);
			building.setAlpha(0.5f);
			flag = true;
		} else if(wing.getSelectedItemPosition() == 0){
			flag = true;
		}
		return flag;
	}

	private void unlockEmployeeLocatin() {
		site.setEnabled(true);
		site.setAlpha(1.0f);
		building.setEnabled(true);
		building.setAlpha(1.0f);
		wing.setEnabled(true);
		wing.setAlpha(1.0f);
		floor.setEnabled(true);
		floor.setAlpha(1.0f);
		location.setEnabled(true);
		location.setAlpha(1.0f);
	}

	/**
	 * Compares every item with equals; the last match wins, and 0 (the placeholder) is returned
	 * when nothing matches.
	 */
	private int getIndex(Spinner spinner, String myString) {
		int index = 0;
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(myString)) {
				index = i;
			}
		}
		return index;
	}

	private void dismissProgress() {
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
		}
	}

	private void updateProgress(String message) {
		// If a dialog is already showing, for example from an overlapping task, its message is
		// updated; otherwise a new indeterminate dialog is shown.
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.setMessage(message);
		} else {
			pdialog = ProgressDialog.show(SFMCallChangeLocation.this, "",
					message, true);
		}
	}
}
