/*
 * Lets the user pick an incident location through five cascading spinners (site, building, floor,
 * wing, location), each filled from a web request keyed by the choice one level up. initvar wires
 * the first four spinners so that choosing a real entry stores its key in the shared ikey field
 * and starts a LoadLocationDetails task for the next level. The first request uses the employee's
 * city key. Each response is cached as raw JSON in the app preferences, shown behind a placeholder
 * row, and mapped index-to-key in static maps; getikey later reads that cache to turn a row into a
 * key. After a level is filled, lockEmpLocation may disable upper spinners and setEmployeeLocation
 * preselects the employee's stored entry, which can start the next request.
 */
package com.norveno.tefmo.amps.IncidentActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewIncidentChangeLocation extends Activity{

    private RadioGroup change_Location;
    private RelativeLayout menu;
    private ImageView helpdesktitle,goback;
    private Spinner site, building, floor, wing, location;
    /**
     * ikey holds the key of the row most recently chosen in any spinner. The URL builders read it
     * at call time, so it must be set before they run, as each listener does.
     */
    private int site_key, building_key, floor_key, wing_key, location_key,ikey;

       private Button btn_ok;
    private MapView map;

    private static String PROGRESS_MSG = "Loading...";
    /**
     * All running LoadLocationDetails tasks of this screen share one dialog, and whichever
     * finishes first dismisses it.
     */
    private ProgressDialog pdialog;

    /**
     * Each flag is set after its list is filled: true when the response had at least one entry
     * beyond the placeholder. isAutoSelectedLocation is also read and cleared by the location
     * listener.
     */
    boolean isAutoSelectedSite = true, isAutoSelectedFloor = true, isAutoSelectedLocation = true;

    boolean isAutoSelectedBuilding = true, isAutoSelectedWing = true;

    /**
     * Each map takes a row's zero-based index in the server array to that row's iKey. That index
     * is the spinner position minus one, because of the placeholder. The maps are static, so every
     * instance of this activity shares them and they outlive it.
     */
    private static HashMap<Integer, Integer> site_map = new HashMap<>();
    private static HashMap<Integer, Integer> city_map = new HashMap<>();
    private static HashMap<Integer, Integer> building_map = new HashMap<>();
    private static HashMap<Integer, Integer> floor_map = new HashMap<>();
    private static HashMap<Integer, Integer> flat_map = new HashMap<>();
    private static HashMap<Integer, Integer> wing_map = new HashMap<>();
    private static HashMap<Integer, Integer> room_map = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incident_call_location_change);

        initvar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A progress dialog still showing when the activity is destroyed would leak its window, so
        // it is closed here.
        dismissProgress();
    }

    /**
     * Binds every view and listener, and ends by starting the site request, from which the whole
     * cascade follows.
     */
    private void initvar() {

        change_Location = (RadioGroup) findViewById(R.id.locationGroup);
        site = (Spinner) findViewById(R.id.site);
        building = (Spinner) findViewById(R.id.building);
        floor = (Spinner) findViewById(R.id.floor);
        wing = (Spinner) findViewById(R.id.wing);
        goback = (ImageView) findViewById(R.id.nav_menu);
        goback.setImageDrawable(getResources().getDrawable(R.drawable.helpdeskbackicon));
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        location = (Spinner) findViewById(R.id.location);
        btn_ok = (Button) findViewById(R.id.setLocation);
        menu = (RelativeLayout) findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropDownMenu();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLocation();
            }
        });
        helpdesktitle = (ImageView) findViewById(R.id.spectra_icon);
        helpdesktitle.setImageResource(R.drawable.titlehelpdeskicon);

        site.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the placeholder row: position 1 reads index 0 of the cached
                // site JSON. For the placeholder itself the index is -1, which has no element, so
                // getikey falls back to 0.
                ikey = getikey(position-1,"iSiteKey");
                Log.e("siteikey",String.valueOf(ikey));
                // A real site fetches its buildings. Choosing the placeholder only moves the lower
                // spinners back to their placeholders; their loaded lists stay.
                if (position >0) {
                    getBuildingfromSite();
                } else {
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
        building.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern one level down: the building key chosen here becomes the parameter
                // of the floor request.
                ikey = getikey(position-1,"iBuildingKey");
                Log.e("buildingikey",String.valueOf(ikey));
                if (position >0) {
                    getFloorfromBuilding();
                } else {
                    floor.setSelection(0);
                    wing.setSelection(0);
                    location.setSelection(0);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        floor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ikey = getikey(position-1,"iFloorKey");
                Log.e("floorikey",String.valueOf(ikey));
                if (position >0){
                    getWingfromFloor();
                } else {
                    wing.setSelection(0);
                    location.setSelection(0);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        wing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ikey = getikey(position-1,"iWingKey");
                Log.e("wingikey",String.valueOf(ikey));
                // Unlike the levels above, returning the wing to its placeholder leaves the
                // location selection as it is.
                if (position >0){
                    getLocationfromwing();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The key is stored in ikey and logged. No request follows, since location is the
                // last level.
                ikey = getikey(position-1,"iFlatKey");
                Log.e("locationikey",String.valueOf(ikey));
                if (isAutoSelectedLocation) {
                    isAutoSelectedLocation = false;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        getSitefromCIty();
    }

    private void dropDownMenu() {
        // Wrapping the context applies the popup style, and the menu is anchored to the menu
        // layout.
        ContextThemeWrapper ctw = new ContextThemeWrapper(NewIncidentChangeLocation.this, R.style.MyPopupMenu);
        PopupMenu popupMenu = new PopupMenu(ctw, menu);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the home item acts. Returning true for every item marks the click as
                // handled.
                switch (menuItem.getItemId()) {

                    case R.id.home:
                        // The home page is brought forward before this activity finishes, so the
                        // user lands there rather than on the screen beneath.
                        gotoSFMMenuScreen();
                        finish();
                        break;
                }
                return true;
            }
        });

        popupMenu.show();
    }
    private void gotoSFMMenuScreen() {
        // REORDER_TO_FRONT moves a home page instance already in this task to the front instead of
        // stacking a new one.
        Intent home = new Intent(this, AmpsHomePage.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(home);
    }


    private void changeLocation() {
        // Nothing is written unless all five spinners are past their placeholders.
        if(fieldvalidation()) {
            // Map keys are spinner positions minus one. For example, a site at position 3 is
            // site_map key 2, the third server entry.
            AddNewIncident.SITE_KEY = site_map.get(site.getSelectedItemPosition()-1);
            AddNewIncident.BUILDING_KEY = building_map.get(building.getSelectedItemPosition()-1);
            AddNewIncident.FLOOR_KEY = 0;
            AddNewIncident.FLAT_KEY = 0;
            AddNewIncident.WING_KEY = 0;
            AddNewIncident.SITE_NAME = site.getSelectedItem().toString();
            AddNewIncident.BUILDING_NAME = building.getSelectedItem().toString();
            AddNewIncident.FLOOR_NAME = "";
            AddNewIncident.FLAT_NAME = "";
            AddNewIncident.WING_NAME = "";
            AddNewIncident.toRefresh = false;

            // The text is rebuilt from empty, and each name is appended only if it is not already
            // a substring of what has been built. For example, site North and building North give
            // just North, and a floor named No would also be skipped because North contains it.
            AddNewIncident.EMP_LOC_DETAILS = "";
            if(!AddNewIncident.EMP_LOC_DETAILS.contains(site.getSelectedItem().toString()))
                AddNewIncident.EMP_LOC_DETAILS += site.getSelectedItem().toString();
            if(!AddNewIncident.EMP_LOC_DETAILS.contains(building.getSelectedItem().toString()))
                AddNewIncident.EMP_LOC_DETAILS += ", "+building.getSelectedItem().toString();
            if(!AddNewIncident.EMP_LOC_DETAILS.contains(floor.getSelectedItem().toString()))
                AddNewIncident.EMP_LOC_DETAILS += ", "+floor.getSelectedItem().toString();
            if(!AddNewIncident.EMP_LOC_DETAILS.contains(wing.getSelectedItem().toString()))
                AddNewIncident.EMP_LOC_DETAILS += ", "+wing.getSelectedItem().toString();
            if(!AddNewIncident.EMP_LOC_DETAILS.contains(location.getSelectedItem().toString()))
                AddNewIncident.EMP_LOC_DETAILS += ", "+location.getSelectedItem().toString();

            // After the toast, AddNewIncident is brought forward and this screen is closed.
            Toast.makeText(NewIncidentChangeLocation.this, "Location changed successfully", Toast.LENGTH_SHORT).show();
            gotoSFMAddNewCalls();
            finish();
        }else
            Toast.makeText(NewIncidentChangeLocation.this, "Select correct location", Toast.LENGTH_SHORT).show();
    }

    private boolean fieldvalidation() {
        // Position 0 is the placeholder row that every list branch adds ahead of the server
        // entries, so 0 means nothing has been chosen.
        if(site.getSelectedItemPosition()==0) //-- Select Site --
            return false;
        else if(building.getSelectedItemPosition()==0)
            return false;
        else if(floor.getSelectedItemPosition()==0)
            return false;
        else if(wing.getSelectedItemPosition()==0)
            return false;
        else if(location.getSelectedItemPosition()==0)
            return false;
        return true;
    }

    private void gotoSFMAddNewCalls() {
        // Brings an AddNewIncident already in this task to the front rather than creating another.
        Intent addNewIncident = new Intent(this, AddNewIncident.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(addNewIncident);
    }

    private void getSitefromCIty() {
        // The URL is base plus method constant plus "=" plus key plus "&code=" plus client code,
        // and getOperationType later recognises the method part of this same string. For example,
        // city key 12 gives "...=12&code=..."; with no stored employee record the key sent is -1.
        final String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_METHOD_SITE + "="+getCitykey()+"&code="+SFMApp.appPreference.getclientcode();

        new LoadLocationDetails().execute(url);
    }

    private void getBuildingfromSite() {
        // ikey must already hold the chosen site's key; the site listener sets it just before this
        // call.
        String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_METHOD_BUILDING + "="+ikey+"&code="+SFMApp.appPreference.getclientcode();
        new LoadLocationDetails().execute(url);
    }

    private void getFloorfromBuilding() {
        String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_METHOD_FLOOR + "="+ikey+"&code="+SFMApp.appPreference.getclientcode();
        new LoadLocationDetails().execute(url);
    }
    private void getWingfromFloor() {
        String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_METHOD_WING + "="+ikey+"&code="+SFMApp.appPreference.getclientcode();
        new LoadLocationDetails().execute(url);
    }
    private void getLocationfromwing() {
        String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_METHOD_FLAT + "="+ikey+"&code="+SFMApp.appPreference.getclientcode();
        new LoadLocationDetails().execute(url);
    }

    /**
     * Fetches one level's list on a background thread and fills the matching spinner on the main
     * thread. One instance is started per request, and which spinner it fills depends only on the
     * request URL.
     */
    class LoadLocationDetails extends AsyncTask<String, String, String>{

        /**
         * Set in doInBackground from the URL and read in onPostExecute. AsyncTask makes the
         * background write visible on the main thread.
         */
        private int operationType;
        @Override
        protected String doInBackground(String... urls) {
            // Stays null on any failure, which onPostExecute treats as nothing to show.
            String response = null;
            HttpClient mHttpClient = new DefaultHttpClient();
            String requestURL = urls[0];
            operationType = getOperationType(requestURL);
            Log.e("locationresponseURL", requestURL);
            HttpGet mHttpGet = new HttpGet(requestURL);
            try {
                HttpResponse responseGET = mHttpClient.execute(mHttpGet);
                StatusLine statusLine = responseGET.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Only status 200 counts as success. Any other status, such as 404 or 204, closes
                // the body and becomes an IOException, so it takes the same path as a network
                // error.
                if (statusCode == 200) {
                    HttpEntity httpEntity = responseGET.getEntity();
                    // The whole body is buffered in memory and converted with the platform default
                    // charset.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    httpEntity.writeTo(byteArrayOutputStream);
                    byteArrayOutputStream.close();
                    response = byteArrayOutputStream.toString();
                } else {
                    responseGET.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (IOException e) {
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("locationresponse : ", ""+result);
            // The dialog is closed before the null check, so a failed request still clears it.
            dismissProgress();
            if(result == null) return;
            try {
                // Each branch follows the same steps: cache the raw JSON for getikey, add the
                // placeholder at position 0, and add one name per entry while mapping its
                // zero-based index to iKey. It then attaches the list, applies the lock and
                // preselects the employee's entry.
                if(operationType == SFMAppConstant.OPTYPE_SITE){
                    ArrayList<String> site_list = new ArrayList<String>();

                    // Cached before parsing, so getikey reads the same array whose entries fill
                    // the spinner: spinner row i is element i-1 here.
                    SFMApp.appPreference.setTempSiteLocDetails(result);

                    site_list.add("-- Select Site --");

                    // A malformed body throws a JSONException, caught at the end, which leaves the
                    // spinner as it was; the raw text has already been cached.
                    JSONArray jSitearray = new JSONArray(result);
                    for (int i = 0; i < jSitearray.length(); i++) {
                        JSONObject objSite = jSitearray.getJSONObject(i);
                        site_list.add(objSite.getString("vcSiteName"));
                        site_map.put(i, objSite.getInt("iKey"));

                    }
                    ArrayAdapter<String> siteDataAdapter = new ArrayAdapter<String>(NewIncidentChangeLocation.this,
                            R.layout.sfm_spinner_text, site_list);
                    // An empty array yields only the placeholder, so size 1 sets the flag false.
                    // One site gives size 2 and true.
                    if (site_list.size() > 1) {
                        isAutoSelectedSite = true;
                    } else {
                        isAutoSelectedSite = false;
                    }
                    // A new adapter puts the spinner on position 0, the placeholder, until
                    // preselection moves it.
                    site.setAdapter(siteDataAdapter);
                    // The lock is applied before the employee's entry is preselected on this
                    // level.
                    lockEmpLocation();
                    // Selecting the employee's site reaches the site listener, which requests
                    // buildings. The branches below continue the chain the same way down to
                    // location.
                    setEmployeeLocation("site");

                } else if(operationType == SFMAppConstant.OPTYPE_BUILDING){
                    ArrayList<String> building_list = new ArrayList<String>();
                    SFMApp.appPreference.setTempBuildingLocDetails(result);
                    building_list.add("-- Select Building --");

                    JSONArray jBuildingarray = new JSONArray(result);
                    for (int i = 0; i < jBuildingarray.length(); i++) {
                        JSONObject objSite = jBuildingarray.getJSONObject(i);
                        building_list.add(objSite.getString("vcBuildingName"));
                        building_map.put(i, objSite.getInt("iKey"));
                    }
                    ArrayAdapter<String> buildingDataAdapter = new ArrayAdapter<String>(NewIncidentChangeLocation.this,
                            R.layout.sfm_spinner_text, building_list);
                    if (building_list.size() > 1) {
                        isAutoSelectedBuilding = true;
                    } else {
                        isAutoSelectedBuilding = false;
                    }
                    building.setAdapter(buildingDataAdapter);
                    lockEmpLocation();
                    setEmployeeLocation("building");

                } else if(operationType == SFMAppConstant.OPTYPE_FLOOR){
                    ArrayList<String> floor_list = new ArrayList<String>();
                    SFMApp.appPreference.setTempFloorLocDetails(result);
                    floor_list.add("-- Select Floor --");

                    JSONArray jFloorarray = new JSONArray(result);
                    for (int i = 0; i < jFloorarray.length(); i++) {
                        JSONObject objSite = jFloorarray.getJSONObject(i);
                        floor_list.add(objSite.getString("vcFloorName"));
                        floor_map.put(i, objSite.getInt("iKey"));
                    }
                    ArrayAdapter<String> floorDataAdapter = new ArrayAdapter<String>(NewIncidentChangeLocation.this,
                            R.layout.sfm_spinner_text, floor_list);
                    if (floor_list.size() > 1) {
                        isAutoSelectedFloor = true;
                    } else {
                        isAutoSelectedFloor = false;
                    }
                    floor.setAdapter(floorDataAdapter);
                    lockEmpLocation();
                    setEmployeeLocation("floor");

                } else if(operationType == SFMAppConstant.OPTYPE_WING){
                    ArrayList<String> wing_list = new ArrayList<String>();
                    SFMApp.appPreference.setTempWingLocDetails(result);
                    wing_list.add("-- Select Wing --");

                    JSONArray jWingarray = new JSONArray(result);
                    for (int i = 0; i < jWingarray.length(); i++) {
                        JSONObject objSite = jWingarray.getJSONObject(i);
                        wing_list.add(objSite.getString("vcWingName"));
                        wing_map.put(i, objSite.getInt("iKey"));
                    }
                    ArrayAdapter<String> wingDataAdapter = new ArrayAdapter<String>(NewIncidentChangeLocation.this,
                            R.layout.sfm_spinner_text, wing_list);
                    if (wing_list.size() > 1) {
                        isAutoSelectedWing = true;
                    } else {
                        isAutoSelectedWing = false;
                    }
                    wing.setAdapter(wingDataAdapter);
                    lockEmpLocation();
                    setEmployeeLocation("wing");

                } else if(operationType == SFMAppConstant.OPTYPE_FLAT){
                    ArrayList<String> location_list = new ArrayList<String>();
                    // Flat responses back the location spinner, and their keys go to flat_map
                    // under the same index scheme.
                    SFMApp.appPreference.setTempFlatLocDetails(result);

                    JSONArray jLocationarray = new JSONArray(result);
                    // Here the placeholder is added after the array is parsed, but a parse failure
                    // still leaves the spinner unchanged.
                    location_list.add("-- Select Location --");
                    for (int i = 0; i < jLocationarray.length(); i++) {
                        JSONObject objSite = jLocationarray.getJSONObject(i);
                        location_list.add(objSite.getString("vcFlatName"));
                        flat_map.put(i, objSite.getInt("iKey"));
                    }
                    ArrayAdapter<String> locationDataAdapter = new ArrayAdapter<String>(NewIncidentChangeLocation.this,
                            R.layout.sfm_spinner_text, location_list);
                    if (location_list.size() >1) {
                        isAutoSelectedLocation = true;
                    } else {
                        isAutoSelectedLocation = false;
                    }
                    location.setAdapter(locationDataAdapter);
                    lockEmpLocation();
                    // No further request follows, because location is the last level.
                    setEmployeeLocation("location");

                } else if(operationType == SFMAppConstant.OPTYPE_ROOM){
                    // Room entries fill room_map under the same index scheme. This branch caches
                    // nothing in preferences.
                    ArrayList<String> room_list = new ArrayList<String>();

                    JSONArray jRoomarray = new JSONArray(result);
                    room_list.add("-- Select Room --");
                    for (int i = 0; i < jRoomarray.length(); i++) {
                        JSONObject objSite = jRoomarray.getJSONObject(i);
                        room_list.add(objSite.getString("vcRoomName"));
                        room_map.put(i, objSite.getInt("iKey"));
                    }
                    ArrayAdapter<String> roomDataAdapter = new ArrayAdapter<String>(NewIncidentChangeLocation.this,
                            R.layout.sfm_spinner_text, room_list);

                }
            } catch (JSONException e) {
                // Errors are only printed, and keys mapped before a bad element remain in the
                // static map.
                e.printStackTrace();
            }
        }
    }

    // Maps a request URL to the response type handled in onPostExecute
    private int getOperationType(String requestURL) {
        // Each pattern includes the query parameter name, so the checks cannot overlap and their
        // order does not matter. An unmatched URL yields OPTYPE_UNKNOWN. It, OPTYPE_EMP_LOC and
        // OPTYPE_CITY have no branch in onPostExecute, so such responses are only logged.
        if(requestURL.contains(SFMAppConstant.API_METHOD_BUILDING))
            return SFMAppConstant.OPTYPE_BUILDING;
        else if(requestURL.contains(SFMAppConstant.API_METHOD_FLAT))
            return SFMAppConstant.OPTYPE_FLAT;
        else if(requestURL.contains(SFMAppConstant.API_METHOD_FLOOR))
            return SFMAppConstant.OPTYPE_FLOOR;
        else if(requestURL.contains(SFMAppConstant.API_METHOD_ROOM))
            return SFMAppConstant.OPTYPE_ROOM;
        else if(requestURL.contains(SFMAppConstant.API_METHOD_SITE))
            return SFMAppConstant.OPTYPE_SITE;
        else if(requestURL.contains(SFMAppConstant.API_METHOD_WING))
            return SFMAppConstant.OPTYPE_WING;
        else if(requestURL.contains(SFMAppConstant.API_METHOD_EMP_LOCATION))
            return SFMAppConstant.OPTYPE_EMP_LOC;
        else if(requestURL.contains(SFMAppConstant.API_METHOD_EMP_CITY))
            return SFMAppConstant.OPTYPE_CITY;
        return SFMAppConstant.OPTYPE_UNKNOWN;
    }

    /**
     * Re-parses the cached JSON of the given level on every call and returns the iKey of element
     * position. It returns 0 when the level name matches none of the six (the array then stays
     * empty) or when parsing or the index fails. Example: with cached [{iKey:7},{iKey:9}],
     * position 1 gives 9.
     */
    private int getikey(int position, String location_level) {
        JSONArray loc_details = new JSONArray();
        int iKey = 0;
        try {
            if (location_level.equals("iCityKey"))
                loc_details = new JSONArray(SFMApp.appPreference.getTempCityLocDetails());
            else if (location_level.equals("iSiteKey"))
                loc_details = new JSONArray(SFMApp.appPreference.getTempSiteLocDetails());
            else if (location_level.equals("iBuildingKey"))
                loc_details = new JSONArray(SFMApp.appPreference.getTempBuildingLocDetails());
            else if (location_level.equals("iFloorKey"))
                loc_details = new JSONArray(SFMApp.appPreference.getTempFloorLocDetails());
            else if (location_level.equals("iWingKey"))
                loc_details = new JSONArray(SFMApp.appPreference.getTempWingLocDetails());
            else if (location_level.equals("iFlatKey"))
                loc_details = new JSONArray(SFMApp.appPreference.getTempFlatLocDetails());

            iKey = loc_details.getJSONObject(position).getInt("iKey");
            Log.e("iKey",String.valueOf(iKey));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return iKey;
    }

    /**
     * Reads the first employee record and, on the named level's spinner, selects the row whose
     * text equals the stored name. With no match, getIndex yields 0 and the placeholder stays. An
     * empty record array or an unknown level changes nothing.
     */
    private void setEmployeeLocation(String level) {
        try {
            JSONArray empDetails = new JSONArray(SFMApp.appPreference.getEmployeeDetails());
            if (empDetails.length() >0) {
                JSONObject empObject = empDetails.getJSONObject(0);
                if(level.equals("site")) {
                    int position = getIndex(site, empObject.getString("vcSiteName"));
                    site.setSelection(position);
                }else if(level.equals("building")){
                    int position = getIndex(building, empObject.getString("vcBuildingName"));
                    building.setSelection(position);
                }else if(level.equals("floor")){
                    int position = getIndex(floor, empObject.getString("vcFloorName"));
                    floor.setSelection(position);
                }else if(level.equals("wing")){
                    int position = getIndex(wing, empObject.getString("vcWingName"));
                    wing.setSelection(position);
                }else if(level.equals("location")){
                    int position = getIndex(location, empObject.getString("vcLocName"));
                    location.setSelection(position);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first employee record's iCityKey, or -1 when there is no record or when the
     * field is missing or the JSON fails to parse.
     */
    public int getCitykey() {
        int iCityKey = -1;
        try {
            JSONArray empDetails = new JSONArray(SFMApp.appPreference.getEmployeeDetails());
            if (empDetails.length() >0) {
                JSONObject empObject = empDetails.getJSONObject(0);
                iCityKey = empObject.getInt("iCityKey");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return iCityKey;
    }

    /**
     * Reads a lock level from preferences and disables and dims spinners from site downward,
     * unless checkEmployeeLocPrevious reports a level still unchosen. Level 1 locks site, 2 adds
     * building, 3 adds floor and 4 adds wing; location is not locked by this method, and 0 or any
     * other value locks nothing. The stored value must parse as an int, or parseInt throws
     * NumberFormatException, which nothing here catches.
     */
    private void lockEmpLocation() {
        int lockKey = Integer.parseInt(SFMApp.appPreference.getLogIChangeLockey());
        if (lockKey == 0) {
        }
        else if (lockKey == 1) {

            // The check itself may lock upper levels. For example, with lock level 4 and the floor
            // still on its placeholder, it disables site and building and returns true, so wing
            // stays enabled.
            if(!checkEmployeeLocPrevious()) {
                site.setEnabled(false);
                site.setAlpha((float) 0.50);
            }
        }
        else if (lockKey == 2) {

            if(!checkEmployeeLocPrevious()) {
                site.setEnabled(false);
                building.setEnabled(false);
                site.setAlpha((float) 0.50);
                building.setAlpha((float) 0.50);
            }
        }
        else if (lockKey == 3) {

            if(!checkEmployeeLocPrevious()) {
                site.setEnabled(false);
                building.setEnabled(false);
                floor.setEnabled(false);
                building.setAlpha((float) 0.50);
                site.setAlpha((float) 0.50);
                floor.setAlpha((float) 0.50);
            }
        }
        else if (lockKey == 4) {
            if(!checkEmployeeLocPrevious())
            {
                site.setAlpha((float) 0.50);
                site.setEnabled(false);
                building.setEnabled(false);
                building.setAlpha((float) 0.50);
                floor.setEnabled(false);
                floor.setAlpha((float) 0.50);
                wing.setEnabled(false);
                wing.setAlpha((float) 0.50);
            }
        }
    }

    /**
     * Returns true if building, floor or wing still shows its placeholder, checked top down. On
     * the first match it also dims and disables the levels above: building unchosen locks site,
     * floor unchosen locks site and building, and wing unchosen locks nothing.
     */
    private boolean checkEmployeeLocPrevious() {

        if (building.getSelectedItemPosition() == 0) {
            site.setAlpha((float) 0.50);
            site.setEnabled(false);
            return true;
        }else if (floor.getSelectedItemPosition() == 0) {
            site.setAlpha((float) 0.50);
            site.setEnabled(false);
            building.setEnabled(false);
            building.setAlpha((float) 0.50);
            return true;
        }else if (wing.getSelectedItemPosition() == 0) {
            return true;
        }
        return false;
    }
    /**
     * Re-enables all five spinners and restores full opacity, reversing any lock.
     */
    private void unlockEmployeeLocatin() {
        site.setEnabled(true); site.setAlpha((float) 1.0);
        building.setEnabled(true); building.setAlpha((float) 1.0);
        wing.setEnabled(true); wing.setAlpha((float) 1.0);
        floor.setEnabled(true); floor.setAlpha((float) 1.0);
        location.setEnabled(true); location.setAlpha((float) 1.0);
    }

    /**
     * Linear scan comparing each item with equals. A later duplicate wins, and no match returns 0,
     * the placeholder. Example: items [placeholder, G, 1] and "1" give 2, while "5" gives 0.
     */
    private int getIndex(Spinner spinner, String myString)
    {
        int index = 0;
        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).equals(myString)){
                index = i;
            }
        }
        return index;
    }
    private void dismissProgress() {
        // Does nothing when no dialog was shown or it is already closed.
        if (pdialog != null && pdialog.isShowing())
            pdialog.dismiss();
    }

    private void updateProgress(String str) {
        // A dialog that is showing is reused with the new message; otherwise a new indeterminate
        // dialog without a title is shown and replaces the reference.
        if (pdialog != null && pdialog.isShowing())
            pdialog.setMessage(str);
        else
            pdialog = ProgressDialog.show(this, "", str, true);
    }

}
