/*
 * Runs one attendance screen for the logged-in employee. onCreate stamps today's date and time,
 * asks the server for the employee's records for that date, and connects a Play services location
 * client. The number of records that come back decides which button shows, and each button sets
 * the result field, which getJsonParams matches to build one JSON record. The location callbacks
 * fill lat, lan and the static ADDRESS by reverse geocoding, and every payload reads them when it
 * is built. PostRequestManager sends the payload off the main thread and reports the server's
 * vcMsg or a failure toast.
 */
package com.norveno.tefmo.amps.AttendanceActivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.Model.AttendanceData;
import com.norveno.tefmo.amps.R;
import com.norveno.tefmo.amps.Service.AppLocationService;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attendance screen for the logged-in employee. It reads today's records, shows the action that
 * fits, and posts it with the device location and a geocoded address.
 */
public class LocationActivity extends Activity implements View.OnClickListener,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,
        LocationListener {


    /**
     * The layout gives these their starting visibility. Only getTodayAttendance changes it, by the
     * number of records returned for the day.
     */
    Button mark_presentBt,check_outBt,check_inBt,mark_eod_present;
    /**
     * result holds the action term that getJsonParams compares exactly, case included. result1 is
     * the location label read from the intent or from STATUS_BRANCH_NAME.
     */
    String result1,result,check_in_result="",check_out_result="";

    private static final int REQUEST_FIRST_CHECK_SETTINGS = 2500;
    /**
     * Request code passed to the Play services error dialog that checkPlayServices shows for a
     * resolvable error.
     */
    private static final int PLAY_SERVICES_REQUEST = 1000;
    /**
     * Stays null when checkPlayServices fails. Every fused-location read and the settings check go
     * through this client.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * 12-hour time with a marker, for example "2:05 PM" at 14:05. It is only logged.
     */
    String currentDateandTime;
    private LocationManager manager;
    /**
     * Built in createLocationRequest and passed to requestLocationUpdates in startLocationUpdates.
     * It is null if Play services were unavailable.
     */
    private LocationRequest mLocationRequest;
    /**
     * The value 1 is the request code that onRequestPermissionsResult switches on.
     */
    static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    ImageView btn_back;
    TextView msgTv,date_timeTv;
    Context context;
    /**
     * iAttKey, iStatus and iAttType hold the last record of today's reply. iBrnKey comes from the
     * intent extra, or else from STATUS_BRANCH_KEY.
     */
    String iAttKey, iStatus, iAttType,iBrnKey,iPresent = "",com_name,branch_name;
    CheckBox cb;
    /**
     * Its size after today's reply decides the controls: 0 shows Mark Present, 1 the check layout,
     * 2 Check Out.
     */
    List<AttendanceData> attendanceList = new ArrayList<>();
    /**
     * currentTime is "h:mm" without a marker and is only logged. att_type_key is set only when
     * exactly two records come back, and it becomes the Check Out iKey.
     */
    String currentTime, date,att_type_key;
    Intent i;
    TextView locTv;
    LinearLayout locLt,check_layout;
    /**
     * Address lines joined with newlines by either geocoding method. It is copied into the static
     * ADDRESS.
     */
    String Addr=null;
    public static final String GOOGLE_BROWSER_API_KEY = "YOUR_GOOGLE_API_KEY";
    String url;
    /**
     * ADDRESS is the vcLocName of every payload. Latititude and Langitude are string copies of the
     * coordinates, set only in getMyLocation, and they start empty.
     */
    public static String RESULT,RESULTS;
    public static String STATUS_BRANCH_NAME = "";
    public static String STATUS_COMPANY_NAME;
    public static String STATUS_BRANCH_KEY;
    public static AttendanceData currentViewCall;
    public static String ADDRESS,Langitude="",Latititude="";
    LocationManager locationManager;
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    AlarmManager alarmManager;
    AppLocationService appLocationService;
    PendingIntent pendingIntent;
    String vicinity,placeName,time,cityName;
    /**
     * Written by getPlaces from the nearby-search reply, one field at a time.
     */
    public static String VICINITY_NAME,PLACE_NAME;
    public static boolean toRefresh;

    /**
     * Radius in metres for the nearby search; 1000 is 1 km.
     */
    public static final int PROXIMITY_RADIUS = 1000;

    Handler handler;

    /**
     * Overwritten by onConnected, getLocation, getMyLocation and the settings callback. It is null
     * whenever no fix is cached.
     */
    Location mLastLocation;
    /**
     * Both stay 0.0 until onConnected or getMyLocation reads a fix. getJsonParams and getAddress()
     * read them directly.
     */
    double lat, lan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mark_attendance);
        // initVar must follow setContentView, because it looks views up in that layout. It must
        // also precede getIntentData, which writes to locTv.
        initVar();
        getIntentData();
        // date is dd/MM/yyyy and time is 24-hour HH:mm, and both go into the request URL and every
        // payload. time is fixed here, so a post made later still carries the time the screen
        // opened.
        date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        // sdf and sdf1 use the default locale implicitly. At 14:05 they give "2:05 PM" and "2:05".
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        SimpleDateFormat sdf1 = new SimpleDateFormat("h:mm");
        currentDateandTime = sdf.format(new Date());
        currentTime = sdf1.format(new Date());


        //get date & time
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // 24-hour time, for example "14:05" at 2:05 PM. This is the vcTime of every payload built
        // by this instance.
        time = sdf2.format(cal.getTime()) ;
        date_timeTv.setText(date+"   "+time);

        Log.e("date1",sdf2.format(cal.getTime()));

        Log.e("date",date+currentDateandTime+currentTime);

        // The query values are joined in without URL encoding, so the slashes of dd/MM/yyyy go out
        // as they are.
        url            =   SFMAppConstant.REG_BASE_URL+SFMAppConstant.API_GET_DATE+"?iEmpKey="+SFMApp.appPreference.getLogEmpStaffKey()+"&vcDate="+date+"&code="+SFMApp. appPreference.getclientcode();
        Log.e("-------url ", url);

        // url must be assigned before this call, because the request reads the field. The reply
        // arrives later on the main thread, after onCreate returns.
        getTodayAttendance();

        // Permission is requested only when both coarse and fine are missing, under
        // MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION, the case handled in
        // onRequestPermissionsResult. Below API 23 permissions are granted at install, so no
        // request is made.
        if (Build.VERSION.SDK_INT >= 23 && getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION }, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }

        // First we need to check availability of play services
        if (checkPlayServices()) {
            // Without Play services no client is built and mGoogleApiClient stays null, which
            // onStart and onStop check for.
            buildGoogleApiClient();
            manager = (LocationManager) getSystemService( this.LOCATION_SERVICE );
            // mLocationRequest must exist before onConnected can reach startLocationUpdates, which
            // hands it to requestLocationUpdates.
            createLocationRequest();
        }



    }

    /**
     * The request used for live updates: high accuracy, every 100 ms, accepting deliveries as
     * often as every 20 ms. It is separate from the 1000 ms request built in buildGoogleApiClient.
     */
    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(100);
        mLocationRequest.setFastestInterval(20);

    }


    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only logs the error code. No resolution is attempted, so mLastLocation, lat and lan keep
        // whatever they held.
        Log.i("connection failed", "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onConnected(Bundle bundle) {

        // Returns early only when both fine and coarse are denied; either grant lets the read go
        // ahead.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // getLastLocation returns null when no fix is cached. Updates are then requested with the
        // request built in createLocationRequest.
        if( mLastLocation == null ){

            // Updates are delivered to onLocationChanged, which stores nothing. lat and lan are
            // therefore filled only from getLastLocation reads.
            startLocationUpdates();
        }

        if( mLastLocation != null ){
            // These coordinates are what getJsonParams sends. They are set only when a cached fix
            // exists at connection time.
            lat = mLastLocation.getLatitude();
            lan  = mLastLocation.getLongitude();

        }


        // Re-reads the cached fix. A fix that appeared since the read above can make the blocks
        // below geocode even when lat and lan were not set.
        getLocation();


        if(mLastLocation != null){
            double latitude = mLastLocation.getLatitude();
            double longitude = mLastLocation.getLongitude();
            // Geocodes synchronously on the main thread and updates ADDRESS when a match is found.
            // The toast joins latitude and longitude with no separator.
            getAddresss(latitude,longitude);
            Toast.makeText(this,""+latitude+longitude, Toast.LENGTH_LONG).show();
        }


        if(mLastLocation != null){
            double latitude = mLastLocation.getLatitude();
            double longitude = mLastLocation.getLongitude();
            getAddresss(latitude,longitude);
            Toast.makeText(this,""+latitude+longitude, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Uses the same either-permission check as onConnected, since requestLocationUpdates needs one
     * of the two grants.
     */
    protected void startLocationUpdates(){

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    protected void stopLocationUpdates(){
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient,this);
    }


    /**
     * Turns a coordinate into ADDRESS through getAddress(double, double). When no match is found,
     * Addr and ADDRESS keep their earlier text.
     */
    public void getAddresss(double lat, double longi){



        Address loc = getAddress(lat,longi);

        if(loc != null ){

            StringBuilder mStringBuilder = new StringBuilder();

            int i = 0;
            for(; i< loc.getMaxAddressLineIndex();i++){
                mStringBuilder.append(loc.getAddressLine(i)).append("\n");
            }
            Addr = mStringBuilder.append(loc.getAddressLine(i)).toString();

            Log.d("Addr",Addr);
            // ADDRESS is static, so the last geocoded text outlives this activity and is what
            // vcLocName sends from any later instance.
            ADDRESS = Addr;
        }

    }

    /**
     * Returns the first reverse-geocoding match. It returns null when there is none or the lookup
     * throws IOException, for example with no network. The lookup runs synchronously on the
     * calling thread.
     */
    public Address getAddress(double lat, double lng) {
        //create a Geocoder
        Geocoder geoCoder = new Geocoder(this, Locale.getDefault());

        // getFromLocation with a maximum of 1 returns at most one match, so list.get(0) is the
        // only candidate.
        try {
            //Get address form Latitude & Longitude
            List<Address> list = geoCoder.getFromLocation(lat, lng, 1);

            //create Address
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        }

        return null;
    }


    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();

        // connect returns immediately. The outcome arrives later through onConnected or
        // onConnectionFailed, which are registered on the builder above.
        mGoogleApiClient.connect();

        // This request is only used to ask whether device settings allow high-accuracy updates; no
        // locations are requested with it.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // On success only the cached fix is refreshed. No geocoding happens and
                        // lat and lan are left as they are.
                        getLocation();
                        break;

                    // Shows the system dialog for turning location on, and the answer comes back
                    // under REQUEST_FIRST_CHECK_SETTINGS (2500). Other status codes, such as
                    // SETTINGS_CHANGE_UNAVAILABLE, fall through with no action.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(LocationActivity.this, REQUEST_FIRST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {}
                        break;
                }
            }
        });
    }

    /**
     * Refreshes mLastLocation from the fused provider. A SecurityException, thrown when no
     * location permission is granted, is caught before the assignment, so the previous value
     * stays.
     */
    private void getLocation() {

        try {
            mLastLocation =   LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);

        } catch (SecurityException se) {
            se.printStackTrace();

        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // The error dialog appears only for errors the user can resolve. Either way false is
        // returned and no location client exists for this instance.
        if(result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_REQUEST).show();
            }

            return false;
        }

        return true;
    }


    /**
     * Builds the same text as getAddresss, but geocodes the lat and lan fields, so they must be
     * set first. With their 0.0 defaults it looks up 0,0.
     */
    public void getAddress() {

        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());   //it is Geocoder

        try {

            List<Address> addresses = geocoder.getFromLocation(lat, lan, 1);

            // Unlike getAddress(double, double), this version checks the list for null as well as
            // for emptiness before taking the first match.
            if (null != addresses && addresses.size() > 0) {
                Address loc = addresses.get(0);

                StringBuilder mStringBuilder = new StringBuilder();

                int i = 0;
                for(; i< loc.getMaxAddressLineIndex();i++){
                    mStringBuilder.append(loc.getAddressLine(i)).append("\n");
                }
                Addr = mStringBuilder.append(loc.getAddressLine(i)).toString();
                Log.d("Addr",Addr);
                ADDRESS = Addr;


            }
        } catch (IOException e) {
            // On a geocoder I/O failure, ADDRESS keeps whatever an earlier lookup stored, possibly
            // from another instance.
            Log.e("SFMLocalDBStorage", "Unable connect to Geocoder", e);

        }


    }




    public void itemClicked(View v) {
//code to check if this checkbox is checked!

        ((CheckBox) v).isChecked();
    }

    /**
     * provider is used as given in the title and message, so "GPS" gives the title "GPS SETTINGS".
     * Settings opens the system location screen on top of this one, and Cancel only closes the
     * dialog.
     */
    public void showSettingsAlert(String provider) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LocationActivity.this);

        alertDialog.setTitle(provider + " SETTINGS");

        alertDialog
                .setMessage(provider + " is not enabled! Want to go to settings menu?");

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                LocationActivity.this.startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    /**
     * Stores the last known fix both as strings (Latititude, Langitude) and as lat/lan, then
     * reverse-geocodes it into ADDRESS. Nothing is stored when no fix is cached.
     */
    private void getMyLocation() {



        // requestPermissions only starts the prompt, and the answer comes back through
        // onRequestPermissionsResult. This method carries on at once with the reads below.
        if (Build.VERSION.SDK_INT >= 23 && getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION }, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

        }

        mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {

            Latititude = String.valueOf(mLastLocation.getLatitude());
            Langitude = String.valueOf(mLastLocation.getLongitude());

        }

        // Shows Langitude then Latititude with no separator. Both are empty strings until a fix
        // has been read.
        Toast.makeText(this,Langitude+Latititude,Toast.LENGTH_LONG).show();

        mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {

            Toast.makeText(this,
                    mLastLocation.getLatitude()+ "\n"
                            +mLastLocation.getLongitude(),Toast.LENGTH_LONG).show();

            // The numeric copies feed getJsonParams. The string copies are reassigned from them
            // just below.
            lat = mLastLocation.getLatitude();
            lan = mLastLocation.getLongitude();


            Log.e("lat,lan",lat+""+lan);


            Latititude = String.valueOf(lat);
            Langitude = String.valueOf(lan);
            // Runs after lat and lan are set, so the geocoded ADDRESS matches the fix that was
            // just read.
            getAddress();
        }

    }




    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Neither outcome starts a location read here. A grant only helps the next read that some
        // other path performs.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                return;
            }

        }
    }

    @Override
    protected void onStart() {
        // buildGoogleApiClient already called connect during onCreate. connect while connecting or
        // connected does nothing, so the first onStart does not connect twice.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Pairs with onStart so the client, and any updates it delivers, stop while the screen is
        // hidden.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, and the getLocation call afterwards
        // only refreshes mLastLocation.
        super.onBackPressed();
        getLocation();
    }


    @Override
    public void onConnectionSuspended(int i) {
        // i is the suspension cause reported by the client. It is only shown, and nothing
        // reconnects here.
        Toast.makeText(this,"onConnectionSuspended: " + i,Toast.LENGTH_LONG).show();
    }


    @Override
    public void onLocationChanged(Location location) {
    }


    /**
     * mLastLocation must be non-null here. Its coordinates centre a nearby search for "shop"
     * within PROXIMITY_RADIUS metres.
     */
    public void getPlaces() {

        final double lat =  mLastLocation.getLatitude();
        final double lon = mLastLocation.getLongitude();

        // Coordinates are appended with Double.toString, for example 12.97,77.59, and the keyword
        // is fixed to "shop".
        String nearby =  "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location="+lat+","+lon+"&radius="+PROXIMITY_RADIUS+"&keyword="+"shop"+"&sensor=true&key=" + GOOGLE_BROWSER_API_KEY;


        StringRequest strReq = new StringRequest(Request.Method.GET, nearby, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("------->S",response);

                try {
                    JSONObject json = new JSONObject(response);
                    // "results" is read before status is checked. A reply without that array
                    // throws JSONException and shows no toast.
                    JSONArray jsonArray = json.getJSONArray("results");
                    if (json.getString("status").equalsIgnoreCase("OK")) {

                        String name = null;
                        String vicinity = null;

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // getString throws JSONException for a result that lacks id, place_id,
                            // reference or icon. That ends the loop in the catch below, and the
                            // count toast is skipped.
                            String id = object.getString("id");
                            String reference = object.getString("place_id");
                            if (!object.isNull("name")) {
                                name = object.getString("name");
                                // PLACE_NAME and VICINITY_NAME end up holding the last result that
                                // had each field. A result lacking one keeps the earlier value.
                                PLACE_NAME = name;
                            }
                            if (!object.isNull("vicinity")) {
                                vicinity = object.getString("vicinity");
                                VICINITY_NAME = vicinity;
                            }
                            // Coordinates must sit at geometry.location.lat and
                            // geometry.location.lng, or the same JSONException ends the loop.
                            double latitude = object.getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                            double longitude = object.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                            reference = object.getString("reference");
                            String icon = object.getString("icon");

                            Log.e("placeName",name);
                            Log.e("vicinity",vicinity);

                        }
                        // The count covers every element of "results", including those without a
                        // name or vicinity.
                        Toast.makeText(getBaseContext(), jsonArray.length() + " Places found!", Toast.LENGTH_LONG).show();

                    } else if (json.getString("status").equalsIgnoreCase("ZERO_RESULTS")) {
                        Toast.makeText(getBaseContext(), "No places found in 5KM radius!!!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }





        }, new Response.ErrorListener() {
            // Network and HTTP errors are ignored, so PLACE_NAME and VICINITY_NAME keep their
            // earlier values.
            @Override
            public void onErrorResponse(VolleyError error) {




            }



        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends getParams only as a request body, and a GET has no body, so this
                // empty map has no effect.
                Map<String, String> params = new Hashtable<String, String>();

                return params;
            }

        };
        
        
        // Adding request to request queue
        Volley.newRequestQueue(this).add(strReq);



    }


    /**
     * Loads today's records for the logged-in employee and picks the controls by how many came
     * back. None shows Mark Present and sets result to "mark present". One shows the check layout,
     * replaced by a message when its status is "1". Two shows Check Out, keyed to the second
     * record.
     */
    private void getTodayAttendance()
    {


        StringRequest strReq =  new StringRequest(Request.Method.GET, url,
                new  Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(".>> Response ", response);



                        try {
                            // The reply must be a top-level JSON array; anything else throws
                            // JSONException and leaves every control as the layout defines it. The
                            // error listener does nothing, so a network failure likewise shows no
                            // extra button.
                            JSONArray jsonArray = new JSONArray(response);
                            // Each element must be an object with string-readable iAttKey, iStatus
                            // and iAttType. A missing key throws and skips all the control changes
                            // below.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject userObj = jsonArray.getJSONObject(i);
                                 // These fields are overwritten for each element, so after the
                                 // loop they hold the last record's values. The size-1 branch
                                 // relies on that being the only record.
                                 iAttKey = userObj.getString("iAttKey");
                                iStatus = userObj.getString("iStatus");
                                iAttType= userObj.getString("iAttType");


                                AttendanceData attendanceData   =   new AttendanceData();

                                attendanceData.setiAttKey(iAttKey);
                                attendanceData.setiStatus(iStatus);
                                attendanceData.setiAttType(iAttType);

                                // The list is only ever appended to, and this request runs once
                                // from onCreate. A second call on the same instance would add to
                                // the earlier count.
                                attendanceList.add(attendanceData);

                            }

                            // Counts above two match no branch, so the screen keeps the layout's
                            // own visibility.
                            if (attendanceList.isEmpty()) {

                                Log.e("empty","empty");

                                mark_presentBt.setVisibility(View.VISIBLE);
                                result = "mark present";

                                Log.e("result",result);



                                // Reloads iBrnKey from the intent so the payload built next
                                // carries the current branch.
                                getIntentData();

                                try {
                                    // The returned array is discarded here. A post happens only
                                    // when Mark Present is tapped, and doInBackground then
                                    // rebuilds the payload from the fields as they are at that
                                    // moment.
                                    getJsonParams(result);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }



                            } else if (attendanceList.size()==1) {


                                // With one record, any iStatus other than "1" leaves the check
                                // layout showing.
                                check_layout.setVisibility(View.VISIBLE);

                                if (iStatus.equals("1")) {


                                    mark_presentBt.setVisibility(View.GONE);
                                    mark_eod_present.setVisibility(View.GONE);
                                    check_layout.setVisibility(View.GONE);
                                    msgTv.setVisibility(View.VISIBLE);
                                    msgTv.setText("Attendance already marked for The Day");
                                }

                            } else if (attendanceList.size()==2) {
                                Log.e("size 2 result","size 2 result");
                                check_outBt.setVisibility(View.VISIBLE);
                               // Index 1 is the second record in server order; its iAttKey becomes
                               // the iKey of the Check Out payload.
                               att_type_key = attendanceList.get(1).getiAttKey();
                               Log.e("retrive",att_type_key);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new  Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error) {


            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                return params;
            }

        };

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(150000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new request queue is created for this single request, with getApplicationContext as
        // its context.
        Volley.newRequestQueue(getApplicationContext()).add(strReq);

    }


    /**
     * Method to generate JSONArray from the input Strings which need to be posted.
     */
    private JSONArray getJsonParams(String term) throws JSONException {

        JSONObject json_inner   =   null;
        JSONArray arr    =   new JSONArray();



        Log.e("getresult",term);

        // Both coordinates are logged under the tag "lat", the second being the longitude.
        Log.e("lat",String.valueOf(lat));
        Log.e("lat",String.valueOf(lan));


      // The four terms differ only in a few fields. "mark present" inserts with iKey "0", InsUpdt
      // "0", iStatus "1" and iAttFlg "0". "mark EOD" updates the record in iAttKey with InsUpdt
      // "1". "Check In" inserts with iAttFlg "1". "Check Out" updates the record in att_type_key
      // with iStatus "2" and no iAttFlg. The term must match exactly, case included.
      if (term.equals("mark present")) {
                json_inner  =   new JSONObject();
                json_inner.put("iKey","0");
                json_inner.put("iLocType","0");
                // Employee key, city key and client code come from the stored login, not from the
                // intent, so they are the same for every term.
                json_inner.put("iEmpKey", SFMApp.appPreference.getLogEmpStaffKey());
                json_inner.put("iStatus","1");
                json_inner.put("iCityKey",SFMApp.appPreference.getLogIcityKey());
                json_inner.put("iBrnKey",iBrnKey);
                // org.json's put removes the key when the value is null. If no address has been
                // geocoded yet in this process, vcLocName is left out of the payload. The same
                // holds for iBrnKey when neither the intent nor STATUS_BRANCH_KEY gives one, and
                // for iKey when iAttKey or att_type_key is null.
                json_inner.put("vcLocName",ADDRESS);
                json_inner.put("vcDate",date);
                json_inner.put("vcTime",time);
                json_inner.put("iAttFlg","0");
                // lat and lan are 0.0 until a location is read, so a post made before any fix
                // sends "0.0" for both coordinates.
                json_inner.put("vcLatCoordinate",String.valueOf(lat));
                json_inner.put("vcLonCoordinate",String.valueOf(lan));
                json_inner.put("InsUpdt","0");
                json_inner.put("vcClientCode",SFMApp. appPreference.getclientcode());

                arr.put(json_inner);



        } else if (term.equals("mark EOD")) {

            json_inner  =   new JSONObject();
            // iAttKey is the last record's key from today's reply. Before that reply arrives it is
            // null, and iKey is then left out.
            json_inner.put("iKey",iAttKey);
            json_inner.put("iLocType","0");
            json_inner.put("iEmpKey", SFMApp.appPreference.getLogEmpStaffKey());
            json_inner.put("iStatus","1");
            json_inner.put("iCityKey",SFMApp.appPreference.getLogIcityKey());
            json_inner.put("iBrnKey",iBrnKey);
            json_inner.put("vcLocName",ADDRESS);
            json_inner.put("vcDate",date);
            json_inner.put("vcTime",time);
            json_inner.put("iAttFlg","0");
            json_inner.put("vcLatCoordinate",String.valueOf(lat));
            json_inner.put("vcLonCoordinate",String.valueOf(lan));
            json_inner.put("InsUpdt","1");
            json_inner.put("vcClientCode",SFMApp. appPreference.getclientcode());

            arr.put(json_inner);


        } else if (term.equals("Check In")){

          json_inner  =   new JSONObject();
          json_inner.put("iKey","0");
          json_inner.put("iLocType","0");
          json_inner.put("iEmpKey", SFMApp.appPreference.getLogEmpStaffKey());
          json_inner.put("iStatus","1");
          json_inner.put("iCityKey",SFMApp.appPreference.getLogIcityKey());
          json_inner.put("iBrnKey",iBrnKey);
          json_inner.put("vcLocName",ADDRESS);
          json_inner.put("vcDate",date);
          json_inner.put("vcTime",time);
          json_inner.put("iAttFlg","1");
          // The second InsUpdt put below replaces this one. JSONObject keeps a single value per
          // key, so the payload carries "0" once.
          json_inner.put("InsUpdt","0");
          json_inner.put("vcLatCoordinate",String.valueOf(lat));
          json_inner.put("vcLonCoordinate",String.valueOf(lan));
          json_inner.put("InsUpdt","0");
          json_inner.put("vcClientCode",SFMApp. appPreference.getclientcode());

          arr.put(json_inner);


        } else if (term.equals("Check Out")) {

          json_inner  =   new JSONObject();
          // att_type_key is set only in the two-record branch of getTodayAttendance. It is the
          // second record's iAttKey.
          json_inner.put("iKey",att_type_key);
          json_inner.put("iLocType","0");
          json_inner.put("iEmpKey", SFMApp.appPreference.getLogEmpStaffKey());
          // Check Out is the only term that sends iStatus "2". All the others send "1".
          json_inner.put("iStatus","2");
          json_inner.put("iCityKey",SFMApp.appPreference.getLogIcityKey());
          json_inner.put("iBrnKey",iBrnKey);
          json_inner.put("vcLocName",ADDRESS);
          json_inner.put("vcDate",date);
          json_inner.put("vcTime",time);
          json_inner.put("vcLatCoordinate",String.valueOf(lat));
          json_inner.put("vcLonCoordinate",String.valueOf(lan));
          json_inner.put("InsUpdt","1");
          json_inner.put("vcClientCode",SFMApp. appPreference.getclientcode());

          arr.put(json_inner);


        }




        return arr;
    }


    /**
     * Every listener below routes to onClick. A view id missing from mark_attendance makes
     * findViewById return null, and the following setOnClickListener call then throws.
     */
    public void initVar()
    {
        locLt   = (LinearLayout) findViewById(R.id.loc);
        mark_presentBt      =  (Button) findViewById(R.id.mark_present);
        check_outBt   =  (Button) findViewById(R.id.check_out);
        check_inBt   =  (Button) findViewById(R.id.check_in);
        mark_eod_present   =  (Button) findViewById(R.id.mark_eod_present);

        cb       =       (CheckBox) findViewById(R.id.cb);
        msgTv   =       (TextView) findViewById(R.id.msg);
        btn_back        =   (ImageView)findViewById(R.id.btn_back);
        date_timeTv  = (TextView)findViewById(R.id.date_timeTv);

        check_layout        =   (LinearLayout) findViewById(R.id.check_layout);

        btn_back.setOnClickListener(this);
        mark_presentBt.setOnClickListener(this);
        mark_eod_present.setOnClickListener(this);
        check_outBt.setOnClickListener(this);
        check_inBt.setOnClickListener(this);
        locLt.setOnClickListener(this);




        // locTv must be found before getIntentData runs, because that method writes the location
        // label into it.
        locTv = (TextView) findViewById(R.id.locTv);

    }

    /**
     * Reads the extras again on each call. The location label shows the "result" extra when
     * present, otherwise the stored company and branch names joined by a comma. Without extras a
     * choice handed over through STATUS_BRANCH_NAME and STATUS_BRANCH_KEY (the "Other" location)
     * stands in for them.
     */
    private  void getIntentData()
    {
        i =  getIntent();


        com_name     =   i.getStringExtra("com_name");
        branch_name  =   i.getStringExtra("branch_name");
        result1      =   i.getStringExtra("result");
        iBrnKey      =   i.getStringExtra("iBrnKey");
        // The fallback applies only when the intent carries no iBrnKey. Then the label also
        // switches to STATUS_BRANCH_NAME, replacing any "result" extra.
        if (iBrnKey == null && STATUS_BRANCH_KEY != null) {
            iBrnKey = STATUS_BRANCH_KEY;
            result1 = STATUS_BRANCH_NAME;
        }

        Log.e("com_name,branch_name",com_name+branch_name+result);

        if(result1 == null){
            // The stored company and branch names are joined with a comma and no space.
            locTv.setText(SFMApp. appPreference.getLogCompanyName()+","+ SFMApp. appPreference.getVcBranchName());
        }else{
            locTv.setText(result1);
        }


    }


 // Each attendance button posts the matching attendance record to the server.
    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.btn_back:

                finish();
                break;

            case R.id.mark_eod_present:

                    // The term set here decides the payload that doInBackground builds. It updates
                    // the record in iAttKey with InsUpdt "1".
                    result = "mark EOD";


                Log.e("mark EOD",result);

                // Reloads iBrnKey and the label, so a branch picked elsewhere since onCreate is
                // used.
                getIntentData();

                try {
                    // This build checks that the payload can be made. A JSONException skips the
                    // post, and the array itself is rebuilt later in doInBackground.
                    getJsonParams(result);

                    PostRequestManager postRequestManager = new PostRequestManager();
                    postRequestManager.execute(SFMAppConstant.REG_BASE_URL+SFMAppConstant.API_MARK_PRESENT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            // Posts with whatever result holds. getTodayAttendance sets it to "mark present" in the
            // same branch that makes this button visible.
            case R.id.mark_present:


                // A fresh task is needed for each post, because an AsyncTask instance can be
                // executed only once.
                PostRequestManager postRequestManager = new PostRequestManager();
                postRequestManager.execute(SFMAppConstant.REG_BASE_URL+SFMAppConstant.API_MARK_PRESENT);


                break;

            case R.id.check_in:


                //Check In


                result = "Check In";

                // The Check In term inserts a new record with iKey "0" and iAttFlg "1".
                Log.e("check_in_result",result);

                getIntentData();

                try {
                    getJsonParams(result);

                    PostRequestManager postRequestManager1 = new PostRequestManager();
                    postRequestManager1.execute(SFMAppConstant.REG_BASE_URL+SFMAppConstant.API_MARK_PRESENT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case R.id.loc:

                // REORDER_TO_FRONT brings an existing AttendanceChangeLocation instance forward if
                // one is in the task, and this screen then finishes.
                startActivity(new Intent(this, AttendanceChangeLocation.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                finish();
                break;


            case R.id.check_out:

                //Check Out


                result = "Check Out";

                Log.e("Check Ou",result);

                getIntentData();

                try {
                    // As with the other actions, a JSONException here means no post is made and
                    // nothing is shown to the user.
                    getJsonParams(result);

                    PostRequestManager postRequestManager2 = new PostRequestManager();
                    postRequestManager2.execute(SFMAppConstant.REG_BASE_URL+SFMAppConstant.API_MARK_PRESENT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    /**
     * PostRequestManager is AsyncTask which extends AsyncTask and has ability to perform Operations in background and
     * update the result in UI thread. Method which run in background is doInBackground() and
     * method which runs on UI thread is onPostExecute().
     */
    class PostRequestManager extends AsyncTask<String, String, String> {

        /**
         * Member variable to hold the requested operation type.
         */
        private int OPERATION_TYPE;

        /**
         * Uri which needs to be requested as Parameter for Get & Post Request.
         */
        private String uriInProgress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {

            // Assigning uri in progress to member variable.
            uriInProgress = args[0];
            // args[0] is the single URL passed to execute. Every button passes the same
            // API_MARK_PRESENT endpoint.
            Log.e("postUrl : ", uriInProgress);

            // Creating DefaultHttpClient object to execute POST request operation.
            HttpClient httpClient;
            // Creating HttpPost request member to posting the data.
            HttpPost httpPost;

            // A new client is created for each post, so no connection is reused between posts.
            httpClient = new DefaultHttpClient();
            httpPost = new HttpPost(uriInProgress);
            try {
                String jsonString = "";
                // A JSONException leaves jsonString empty, and the request is still sent with that
                // empty body.
                try {
                    JSONArray jsonArray = null;

                    // The body is rebuilt here from the activity's current result, lat, lan,
                    // ADDRESS and iBrnKey when the background thread runs. Whatever those fields
                    // hold at that moment is what gets posted, not what they held when execute was
                    // called. An unrecognised result value yields an empty array, posted as "[]".
                    jsonArray = getJsonParams(result);
                    jsonString = jsonArray.toString();


                    Log.e("jsonString : ", jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException : ", e.toString());
                }

                // Post data in the form of JSONArray.
                httpPost.setEntity(new StringEntity(jsonString));
                // Both headers declare JSON. The body is the array text built above, for example a
                // one-element array holding the record.
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler throws HttpResponseException, a ClientProtocolException,
                // for any status of 300 or above. Such replies fall to the catch below and return
                // null, which onPostExecute reports as "Sync Calls Failed".
                String responseString = httpClient.execute(httpPost, responseHandler);

                return responseString;
            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolExcep : ", e.toString());
            } catch (IOException e) {
                Log.e("IOException : ", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String responseString) {
            // Debug Result.
            Log.e("responseString", " : " + responseString);

            try {
                // null comes from doInBackground when the POST failed with an I/O error or a
                // status of 300 or above.
                if (responseString == null) {
                    Toast.makeText(LocationActivity.this,
                            "Sync Calls Failed", Toast.LENGTH_SHORT).show();

                } else {

                    if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
                        // The reply must be a JSON object whose "data" array has at least one
                        // element. Only element 0 is read.
                        JSONArray jArray = new JSONObject(responseString).getJSONArray("data");
                        JSONObject a1 = jArray.getJSONObject(0);

                        int isSuccess = a1.getInt("IsSuccess");
                        // On this path the toast and local update happen only when IsSuccess is 1;
                        // any other value is silent.
                        if (isSuccess == 1) {
                            String msg = a1.getString("vcMsg");
                            Toast.makeText(LocationActivity.this,
                                    msg, Toast.LENGTH_SHORT).show();

                            // The server's iKey is passed as both arguments of the local
                            // call-details update.
                            SFMApp.localDBS.updateCalldetails(LocationActivity.this,a1.getString("iKey"),a1.getString("iKey"));

                        }


                    }else{
                        // Expects an object with a non-empty "data" array, of which only the first
                        // element is read. A missing key, an empty array, or a missing vcMsg or
                        // iKey throws JSONException. That ends in the "Sync Calls Failed" toast
                        // with no local update.
                        JSONArray jArray = new JSONObject(responseString).getJSONArray("data");
                        // Only element 0 of "data" is used, so any later elements in the reply are
                        // ignored.
                        JSONObject a1 = jArray.getJSONObject(0);
                        String msg = a1.getString("vcMsg");
                        Toast.makeText(LocationActivity.this,
                                msg, Toast.LENGTH_SHORT).show();

                        // The local update runs only after the toast, and only when vcMsg and iKey
                        // were both present.
                        SFMApp.localDBS.updateCalldetails(LocationActivity.this,a1.getString("iKey"),a1.getString("iKey"));

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("JSONException", e.toString());
                // Parse failures show the same text as network failures, so the user cannot tell
                // them apart.
                Toast.makeText(LocationActivity.this,
                        "Sync Calls Failed", Toast.LENGTH_SHORT).show();


            }


        }
    }


}
