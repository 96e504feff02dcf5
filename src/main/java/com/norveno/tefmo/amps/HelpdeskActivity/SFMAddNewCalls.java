/*
 * Lets the user create a new helpdesk call or edit an existing one by collecting a category, a
 * free-text detail, a location and optionally photos. The call is stored in the local database and
 * then, when the network is available, posted to the server. Location and category values live in
 * public static fields that outlive any single instance of this screen: loadEmployeeLoc fills them
 * from the stored employee details, onResume refills them from currentCallData when
 * isRedirectedForUpdate is set, and onResume then copies them into the form. Saving runs saveCall
 * or updateCalls, then a local insert or update, then PostRequestManager. After a successful add,
 * the local dummy key is swapped for the server key and call number, and if a photo was attached
 * PhotoUploadManager sends it. Without network the call stays local and the user is taken to the
 * call log screen.
 */
package com.norveno.tefmo.amps.HelpdeskActivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.DB.SFMTableCreate;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;
import com.norveno.tefmo.amps.Model.CallLogData;
import com.norveno.tefmo.amps.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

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

public class SFMAddNewCalls extends Activity implements View.OnClickListener{
    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult:
     * 1 asks for the camera and 2 asks to read external storage.
     */
    private static final int RESULT_CAMERA = 1;
    private static final int RESULT_READ_EXE = 2;
    private TextView changeLoaction;
    private ImageView takePic;
    private ImageView getPicture;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView goback;
    private ImageView helpdesktitle;
    private ImageView close1;
    private ImageView close2;
    private ImageView close3;
    private RelativeLayout menu;
    private EditText callCatogery;
    private EditText callDeatils;
    private Button saveCall;
    private CallLogData callData;
    /**
     * Location text shown on the form. loadEmployeeLoc appends to it rather than replacing it, so
     * it has to be reset to empty before a reload, as onResume does when toRefresh is set.
     */
    public static String EMP_LOC_DETAILS="";
    public static  String SITE_NAME="";
    public static String BUILDING_NAME="";
    public static  String FLOOR_NAME="";
    public static  String WING_NAME="";
    public static  String CITY_NAME="";
    public static  String FLAT_NAME="";
    /**
     * Selected category and location, kept static so their values survive this activity instance;
     * -1 and empty mean nothing has been loaded yet. saveCall and updateCalls copy them into
     * CallLogData, and getJsonParams sends the site, building, floor and flat keys from these
     * fields rather than from the database row.
     */
    public static  int CALL_CATEGORY_KEY=-1;
    public static  String CALL_CATEGORY_NAME="";
    public static  int SITE_KEY=-1;
    public static  int BUILDING_KEY=-1;
    public static int FLOOR_KEY=-1;
    public static int WING_KEY=-1;
    public static int CITY_KEY=-1;
    public static int FLAT_KEY=-1;
    public static final int FILE_PICKER_REQUEST_CODE=1;
    /**
     * Server key and call number taken from a successful add response; uploadImage and
     * getPhotoParams both read them, so they must be set before the photo upload starts.
     */
    public int callLogIkey=-1;
    /**
     * Results of checkSelfPermission, read once in onCreate. Below Android M they keep the int
     * default 0, which equals PackageManager.PERMISSION_GRANTED, so there the picture buttons go
     * straight to the camera or gallery.
     */
    public int read_write_permission;
    public int camera_permission;
    /**
     * Request code for the gallery picker (100); the camera intent uses takenImg (0), and
     * onActivityResult tells the two results apart by these values.
     */
    private int SELECT_PIC=100;
    private int  takenImg=0;
    public String callLogNo="";
    /**
     * Static, so PostRequestManager and PhotoUploadManager share one dialog: updateProgress reuses
     * it while it is showing and dismissProgress hides it.
     */
    private static ProgressDialog pdialog;
    private static String PROGRESS_MSG = "Loading...";
    public static TextView locationDetails;
    /**
     * Base64 PNG strings of attached photos; getPhotoParams turns each one into its own JSON
     * object, and the close1 button empties the list.
     */
    private ArrayList <String> ASSERT_IMG=new ArrayList<String>();
    private TextView title;
    /**
     * Becomes true once a photo has been encoded into ASSERT_IMG; a successful add then uploads
     * the photo instead of leaving the screen straight away.
     */
    private boolean isImageTaken=false;
    /**
     * When set, the next onResume loads currentCallData into the form and changes the title to
     * "Update Call", which makes the save button update the call instead of inserting it; onResume
     * clears the flag after one use.
     */
    public static boolean isRedirectedForUpdate=false;
    public static CallLogData currentCallData;  ///Related to update of call data
    /**
     * When set, onResume throws away the current location text, reloads it from the stored
     * employee details, and clears both this flag and isRedirectedForUpdate.
     */
    public static boolean toRefresh=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sfm_add_new_calls);

        // Runtime permission checks exist only from Android M; on older versions the permission
        // fields stay 0.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            camera_permission= checkSelfPermission(Manifest.permission.CAMERA);
            read_write_permission= checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Views are bound here because onResume, which runs after onCreate and after every return
        // to this screen, writes the category and location into them.
        initvar();
        loadEmployeeLoc();
    }

    /**
     * Reads the first object of the stored employee-details JSON array and copies its location
     * names and keys into the static fields. A missing key or unparsable text throws
     * JSONException, which is only printed, so fields assigned before the failing key keep their
     * new values and the rest keep their old ones.
     */
    private void loadEmployeeLoc() {

        try {
            JSONArray jsonResponse = new JSONArray(SFMApp.appPreference.getEmployeeDetails());
            Log.e("json response e,mp", "" + SFMApp.appPreference.getEmployeeDetails());

            JSONObject json = jsonResponse.getJSONObject(0);
            // Site and building are appended only when the text does not already contain them, so
            // repeated calls add nothing. Example: starting from empty, site "North" and building
            // "Tower" give "North Tower", and a second call leaves it unchanged. The test is a
            // substring match, so a building name found inside the site name is not appended.
            if (!EMP_LOC_DETAILS.contains(json.getString("vcSiteName")))
                EMP_LOC_DETAILS += json.getString("vcSiteName");

            if (!EMP_LOC_DETAILS.contains(json.getString("vcBuildingName")))
                EMP_LOC_DETAILS += " " + json.getString("vcBuildingName");

            CITY_NAME = json.getString("vcCityName");
            SITE_NAME = json.getString("vcSiteName");
            BUILDING_NAME = json.getString("vcBuildingName");
            FLOOR_NAME = json.getString("vcFloorName");
            FLAT_NAME = json.getString("vcLocName");
            WING_NAME=json.getString("vcWingName");

            CITY_KEY=json.getInt("iCityKey");
            SITE_KEY=json.getInt("iSiteKey");
            BUILDING_KEY=json.getInt("iBuildingKey");
            FLOOR_KEY=  json.getInt("iFloorKey");
            WING_KEY=  json.getInt("iWingKey");
            FLAT_KEY=  json.getInt("iFlatKey");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initvar() {
        locationDetails=(TextView) findViewById(R.id.empLocation);
        changeLoaction= (TextView)findViewById(R.id.changeEmpLocation);
        title=(TextView)findViewById(R.id.newCall);
        callCatogery= (EditText)findViewById(R.id.callCategory);
        callDeatils= (EditText)findViewById(R.id.Call_details);
        takePic=(ImageView)findViewById(R.id.takepic);
        image1=(ImageView)findViewById(R.id.image1);
        image2=(ImageView)findViewById(R.id.image2);
        image3=(ImageView)findViewById(R.id.image3);
        close1=(ImageView) findViewById(R.id.close1);
        // close1 starts hidden because no photo is attached yet; onActivityResult shows it once
        // one is.
        close1.setVisibility(View.GONE);
        close2=(ImageView) findViewById(R.id.close2);
        close3=(ImageView) findViewById(R.id.close3);
        close1.setOnClickListener(this);
        close2.setOnClickListener(this);
        close3.setOnClickListener(this);
        helpdesktitle=(ImageView)findViewById(R.id.spectra_icon);
        helpdesktitle.setImageResource(R.drawable.titlehelpdeskicon);
        getPicture=(ImageView)findViewById(R.id.pickpic);
        callCatogery.setOnClickListener(this);
        saveCall=(Button)findViewById(R.id.save);
        changeLoaction.setOnClickListener(this);
        saveCall.setOnClickListener(this);
        takePic.setOnClickListener(this);
        getPicture.setOnClickListener(this);
        goback=(ImageView) findViewById(R.id.nav_menu);
        goback.setImageDrawable(getResources().getDrawable(R.drawable.helpdeskbackicon));
        goback.setOnClickListener(this);

        menu=(RelativeLayout) findViewById(R.id.menu);
        // The menu layout has its own listener, while every other clickable view here is routed
        // through this activity's onClick by view id.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropDownMenu();
            }
        });
    }

    /**
     * Opens the popup menu anchored to the menu layout. Only the home item is acted on: it opens
     * the home screen and finishes this one. Every click returns true, so all items count as
     * handled.
     */
    private void dropDownMenu() {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MyPopupMenu);

        PopupMenu popup = new PopupMenu(ctw, menu);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup .getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if(menuItem.getItemId()==R.id.home )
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
        Intent intent=new Intent(SFMAddNewCalls.this,AmpsHomePage.class);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing home-screen instance in this task to
        // the front instead of starting a second one.
        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(SFMAddNewCalls.toRefresh) {
            // Clearing comes first because loadEmployeeLoc only appends to the location text.
            SFMAddNewCalls.EMP_LOC_DETAILS = "";
            SFMAddNewCalls.toRefresh = false;
            SFMAddNewCalls.isRedirectedForUpdate = false;
            loadEmployeeLoc();
            // The category text is not touched on this branch, so the category box keeps what it
            // already shows.
            locationDetails.setText(SFMAddNewCalls.EMP_LOC_DETAILS);
        }
        else {
            if(isRedirectedForUpdate==true) {   //to refresh screen with updated data
                isRedirectedForUpdate=false;
                // The record becomes callData, which updateCalls later changes and passes to
                // updateCallLog; this branch must therefore run before Save is pressed in update
                // mode.
                callData = SFMAddNewCalls.currentCallData;
                title.setText("Update Call");
                callDeatils.setText(callData.getVcCallDetail());
                SFMAddNewCalls.CALL_CATEGORY_NAME = callData.getVcCallCatName();
                SFMAddNewCalls.CALL_CATEGORY_KEY = callData.getiCallCategorykey();
                SFMAddNewCalls.CITY_KEY = callData.getiCityKey();
                SFMAddNewCalls.SITE_KEY = callData.getiSiteKey();
                SFMAddNewCalls.BUILDING_KEY = callData.getiBuildingKey();
                SFMAddNewCalls.FLOOR_KEY = callData.getiFloorKey();
                SFMAddNewCalls.WING_KEY = callData.getiWingKey();
                SFMAddNewCalls.FLAT_KEY = callData.getiFlatKey();
                SFMAddNewCalls.CITY_NAME = callData.getVcCityName();
                SFMAddNewCalls.SITE_NAME = callData.getVcSiteName();
                SFMAddNewCalls.BUILDING_NAME = callData.getVcBuildingName();
                SFMAddNewCalls.FLOOR_NAME = callData.getVcFloorName();
                SFMAddNewCalls.WING_NAME = callData.getVcWingName();
                SFMAddNewCalls.FLAT_NAME = callData.getVcFlatName();
                // The floor name is left out of the displayed text. Example: city "A", site "B",
                // building "C", flat "D" and wing "E" give "A,B,C,D,E".
                SFMAddNewCalls.EMP_LOC_DETAILS = CITY_NAME + "," + SFMAddNewCalls.SITE_NAME + "," + SFMAddNewCalls.BUILDING_NAME + "," + SFMAddNewCalls.FLAT_NAME + "," + SFMAddNewCalls.WING_NAME;
            }
            callCatogery.setText(SFMAddNewCalls.CALL_CATEGORY_NAME);
            locationDetails.setText(SFMAddNewCalls.EMP_LOC_DETAILS);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.changeEmpLocation:
                gotoSFMCallChangeLocation();
                break;

            case R.id.callCategory:
                gotoSFMCallCategorySelection();
                break;

            case R.id.save:
                // The mode is read from the title text, which only onResume sets to "Update Call";
                // any other title leads to an insert.
                if(title.getText().equals("Update Call")) // Update existing call
                updateCalls();
                else                                     //Insert New Call
                    saveCall();
                break;

            case R.id.takepic:
                // The camera also needs network, while the gallery does not. When permission is
                // missing, it is requested and onRequestPermissionsResult opens the camera on
                // grant.
                if(camera_permission==PackageManager.PERMISSION_GRANTED){
                    if (SFMApp.appUtils.isNetAvailable())
                        openCamera();
                    else
                        Toast.makeText(SFMAddNewCalls.this, "Photo not uploaded check Connectivity", Toast.LENGTH_SHORT).show();
                }else {
                    askCameraPermision();
                }
            break;
            case R.id.pickpic:
                if (read_write_permission==PackageManager.PERMISSION_GRANTED) {
                    getGalleryImage();
                }else
                    askReadPermision();

                break;
            case R.id.close1:
                image1.setImageDrawable(null);
                close1.setVisibility(View.GONE);
                // Removing the first photo also drops every stored Base64 string and resets
                // isImageTaken, so a later save skips the photo upload; close2 and close3 only
                // clear their previews.
                ASSERT_IMG.clear();
                isImageTaken = false;
                break;
            case R.id.close2:
                image2.setImageDrawable(null);
                break;
            case R.id.close3:
                image3.setImageDrawable(null);
                break;
            case R.id.nav_menu:
                finish();
                break;
        }

    }


    private void getGalleryImage() {
        // The picked image comes back in onActivityResult under SELECT_PIC as a content Uri.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PIC);
    }


    private void askCameraPermision() {
        // Below Android M nothing is requested, so the click has no further effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            requestPermissions(new String[]{Manifest.permission.CAMERA},RESULT_CAMERA);
        }
    }

    private void askReadPermision() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},RESULT_READ_EXE);
        }
    }

    private void openCamera() {
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an output Uri the camera app returns only a small thumbnail bitmap in the "data"
        // extra, which onActivityResult reads.
        startActivityForResult(cameraintent, takenImg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case RESULT_CAMERA:
                if (grantResults.length != 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            case RESULT_READ_EXE:
                if (grantResults.length != 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    getGalleryImage();
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == takenImg) {
            if (resultCode == RESULT_OK) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // The thumbnail is squashed to 150x150 and then stretched to 240x320 for the
                // preview. The unscaled thumbnail, not the preview, is what gets encoded and
                // uploaded.
                Bitmap bmp = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(bitmap, 150, 150, true), 240, 320, true);
                image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image1.setImageBitmap(bmp);
                close1.setVisibility(View.VISIBLE);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
               String imgstring = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
               // Each capture adds another string, so several photos taken without pressing close1
               // are all sent, though the preview shows only the latest.
               ASSERT_IMG.add(imgstring);
                isImageTaken=true;
            }
        }
        else if (requestCode == SELECT_PIC) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        Uri imageUri = data.getData();
                        // The file path is looked up through the MediaStore DATA column and that
                        // file is decoded; any failure, such as a null cursor or an unreadable
                        // file, lands in the catch and shows a retry message.
                        String[] imgPathName = {MediaStore.Images.Media.DATA};
                        Cursor cur = getContentResolver().query(imageUri, imgPathName, null, null, null);
                        cur.moveToFirst();
                        String imagePath = cur.getString(cur.getColumnIndex(imgPathName[0]));
                        cur.close();
                         Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        // The 128x128 preview bitmap is also the one encoded, so gallery photos
                        // upload at 128x128 while camera photos upload at thumbnail size.
                        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
                        image1.setImageBitmap(bmp);
                        close1.setVisibility(View.VISIBLE);
                        // Encoding runs off the UI thread; isImageTaken becomes true only when
                        // ConvertBase64 finishes.
                        new ConvertBase64().execute(bmp);
                    } catch (Exception e) {
                        Toast.makeText(SFMAddNewCalls.this, "Please try again", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * After validation and a Yes in the confirmation dialog, this overwrites callData (loaded by
     * onResume) with the form text and the static location values, saves it locally with
     * updateCallLog, and then either posts unsynced calls or reports a local save.
     */
    private void updateCalls() {
        if (fieldValidaiton()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure to update call ?")
                    .setTitle("Alert!")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    callData.setVcCallCatName(callCatogery.getText().toString());
                                    callData.setVcCallDetail(callDeatils.getText().toString());
                                    callData.setDtCallDttm(getCurrentDate());
                                    callData.setiCallCategorykey(SFMAddNewCalls.CALL_CATEGORY_KEY);
                                    callData.setVcLocationDetails(SFMAddNewCalls.FLAT_NAME);
                                    callData.setVcCityName(""+SFMAddNewCalls.CITY_NAME);
                                    callData.setVcSiteName(""+SFMAddNewCalls.SITE_NAME);
                                    callData.setVcBuildingName(""+SFMAddNewCalls.BUILDING_NAME);
                                    callData.setVcFloorName(""+SFMAddNewCalls.FLOOR_NAME);
                                    callData.setVcWingName(""+SFMAddNewCalls.WING_NAME);
                                    callData.setVcFlatName(""+SFMAddNewCalls.FLAT_NAME);
                                    callData.setiCityKey(SFMAddNewCalls.CITY_KEY);
                                    callData.setiSiteKey(SFMAddNewCalls.SITE_KEY);
                                    callData.setiBuildingKey(SFMAddNewCalls.BUILDING_KEY);
                                    callData.setiFloorKey(SFMAddNewCalls.FLOOR_KEY);
                                    callData.setiFlatKey(SFMAddNewCalls.FLAT_KEY);
                                    callData.setiWingKey(SFMAddNewCalls.WING_KEY);
                                    // Mode 4 matches saveCall and the "CallMode" value that
                                    // getJsonParams sends.
                                    callData.setiCallMode(4);
                                    // Syncing or navigation happens only when the local update
                                    // returns true; false keeps the user here with a retry
                                    // message.
                                    if (SFMApp.localDBS.updateCallLog(SFMAddNewCalls.this, callData, 0)) {
                                        SFMAddNewCalls.isRedirectedForUpdate = false;
                                          if (SFMApp.appUtils.isNetAvailable())
                                              new PostRequestManager().execute(SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_UPDATE_ALL_CALLS);
                                           else {
                                              Toast.makeText(SFMAddNewCalls.this,"Saved locally",Toast.LENGTH_LONG).show();
                                              startActivity(new Intent(SFMAddNewCalls.this, SFMCallLogOPS.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                                              finish();
                                          }
                                      }else
                                        Toast.makeText(SFMAddNewCalls.this, "Operation failed in a timely manner, please try again", Toast.LENGTH_LONG).show();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Same flow as updateCalls, but it builds a fresh CallLogData and inserts it as a new local
     * row.
     */
    private void saveCall() {
        if (fieldValidaiton()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure to add this new call ?")
                    .setTitle("Alert!")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    callData = new CallLogData();
                                    callData.setVcCallCatName(callCatogery.getText().toString());
                                    callData.setVcCallDetail(callDeatils.getText().toString());
                                    callData.setDtCallDttm(getCurrentDate());
                                    // New calls start with status text "Open" and iStatus 0.
                                    callData.setvcStatusFlg("Open");
                                    callData.setiStatus(0);
                                    callData.setiCallMode(4);
                                    callData.setiCallCategorykey(SFMAddNewCalls.CALL_CATEGORY_KEY);
                                    callData.setVcLocationDetails(SFMAddNewCalls.FLAT_NAME);
                                    callData.setVcCityName("" + SFMAddNewCalls.CITY_NAME);
                                    callData.setVcSiteName("" + SFMAddNewCalls.SITE_NAME);
                                    callData.setVcBuildingName("" + SFMAddNewCalls.BUILDING_NAME);
                                    callData.setVcFloorName("" + SFMAddNewCalls.FLOOR_NAME);
                                    callData.setVcWingName("" + SFMAddNewCalls.WING_NAME);
                                    callData.setVcFlatName("" + SFMAddNewCalls.FLAT_NAME);
                                    callData.setiCityKey(SFMAddNewCalls.CITY_KEY);
                                    callData.setiSiteKey(SFMAddNewCalls.SITE_KEY);
                                    callData.setiBuildingKey(SFMAddNewCalls.BUILDING_KEY);
                                    callData.setiFloorKey(SFMAddNewCalls.FLOOR_KEY);
                                    callData.setiFlatKey(SFMAddNewCalls.FLAT_KEY);
                                    callData.setiWingKey(SFMAddNewCalls.WING_KEY);
                                    // With network, the add endpoint is posted and the screen
                                    // stays open until the response arrives; PostRequestManager
                                    // then decides where to go next.
                                    if (SFMApp.localDBS.insertNewCallLog(SFMAddNewCalls.this, callData)) {
                                        if (SFMApp.appUtils.isNetAvailable())
                                        new PostRequestManager().execute(SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_ADD_NEW_CALLS);
                                        else {
                                            Toast.makeText(SFMAddNewCalls.this,"Saved locally",Toast.LENGTH_LONG).show();
                                            startActivity(new Intent(SFMAddNewCalls.this, SFMCallLogOPS.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                                            finish();
                                        }
                                    }else
                                    Toast.makeText(SFMAddNewCalls.this, "Operation failed in a timely manner, please try again", Toast.LENGTH_LONG).show();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Checks the category first and then the details, so only the first empty field gets a toast.
     * Only length is checked, so details made only of spaces pass.
     */
    private boolean fieldValidaiton(){
        boolean isvalidate=true;

        if (callCatogery.getText().length() < 1) {
            Toast.makeText(SFMAddNewCalls.this, "Select the call category", Toast.LENGTH_SHORT).show();
            isvalidate=false;
        }
        else if (callDeatils.getText().length() < 1) {
            Toast.makeText(SFMAddNewCalls.this, "Enter call detail", Toast.LENGTH_SHORT).show();
            isvalidate=false;
        }
        return isvalidate;
    }

    public void gotoSFMCallCategorySelection(){
        Intent intent=new Intent(SFMAddNewCalls.this,SFMCallCategorySelection.class);
        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
    public void gotoSFMCallLogOPS(){
        Intent intent=new Intent(SFMAddNewCalls.this,SFMCallLogOPS.class);
        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    /**
     * Posts a JSON array built from the local call table to the URL given to execute, and applies
     * the server reply on the UI thread. The URL decides the operation through GetOperationType;
     * that choice selects both the query used for the payload and how the reply is applied.
     */
    class PostRequestManager extends AsyncTask<String, String, String>{
        private String uriInProgress;
        private int OPERATION_TYPE;

        @Override
        protected String doInBackground(String... uri) {
            uriInProgress = uri[0];
            Log.e("postUrl : ", uriInProgress);

            // Stored on the task so that onPostExecute, which runs on the UI thread, sees the same
            // operation.
            OPERATION_TYPE = GetOperationType(uriInProgress);

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(uriInProgress);
            String responseString = null;

            try {
                String jsonString = "";
                try {
                    // If building the payload throws, jsonString stays "" and an empty body is
                    // still posted.
                    jsonString = getJsonParams(OPERATION_TYPE).toString();
                    Log.e("jsonString : ", jsonString);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException : ", e.toString());
                }
                httppost.setEntity(new StringEntity(jsonString));
                //set request headers
                httppost.setHeader("Accept", "application/json");
                // BasicResponseHandler returns the body for 2xx statuses and otherwise throws
                // HttpResponseException, a ClientProtocolException; both catch blocks leave
                // responseString null.
                httppost.setHeader("Content-type", "application/json");
                // Create a response handler
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // Execute the post request
                responseString = httpclient.execute(httppost, responseHandler);
            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolExcep : ", e.toString());
            } catch (IOException e) {
                Log.e("IOException : ", e.toString());
            }
            return responseString;
        }


        @Override
        protected void onPreExecute() {
            // Shows or updates the shared progress dialog before the request begins.
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String responseString) {
            dismissProgress();
            Log.e("responseString", " : " + responseString);

            try {
                // Null covers connection errors, non-success statuses and failed requests alike.
                if (responseString == null) {
                    Toast.makeText(SFMAddNewCalls.this, "Sync Calls Failed", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject obj=new JSONObject(responseString);
                    // The reply must be an object whose "data" value is the text of an array. Only
                    // the first element is read, and nothing happens unless its IsSuccess equals
                    // 1.
                    JSONArray jsonResponse = new JSONArray(obj.getString("data"));
                    JSONObject obj1 = jsonResponse.getJSONObject(0);
                    if (obj1.getInt("IsSuccess") == 1) {

                        if (OPERATION_TYPE == SFMAppConstant.OPTYPE_ADD_NEW_CALL) {
                            // The server's key, call number, expiry, assignee and status are
                            // written against the local dummy key echoed back in iDumKey.
                            boolean isUpdated = SFMApp.localDBS.updateCallNo(SFMAddNewCalls.this, obj1.getString("iDumKey"), obj1.getString("iKey"), obj1.getString("vcCallNo"), obj1.getString("dtExpDttm"), obj1.getString("vcAssignEmpName"), obj1.getString("vcAssignMobile"), obj1.getString("iStatus"), obj1.getString("vcServiceName"));
                                   callLogIkey=obj1.getInt("iKey");
                                   callLogNo=obj1.getString("vcCallNo");
                            // When updateCallNo returns false, neither the upload nor the
                            // navigation follows and the screen stays open.
                            if (isUpdated) {
                                   if (isImageTaken) {
                                          isImageTaken = false;
                                          uploadImage();
                                        } else {
                                            SFMCallLogOPS.to_refresh = true;
                                            gotoSFMCallLogOPS();
                                            finish();
                                     }
                            }
                        }
                        else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS){
                            // In update mode the returned iKey is passed for both arguments.
                            SFMApp.localDBS.updateCalldetails(SFMAddNewCalls.this, obj1.getString("iKey"), obj1.getString("iKey"));
                            gotoSFMCallLogOPS();
                            finish();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

            /**
             * The add endpoint is checked first. An unrecognised URL returns 0, which makes
             * getJsonParams select rows with iKey < 0.
             */
            private int GetOperationType(String uri) {
                if (uri.contains(SFMAppConstant.API_ADD_NEW_CALLS))
                    return SFMAppConstant.OPTYPE_ADD_NEW_CALL;
                else if(uri.contains(SFMAppConstant.API_UPDATE_ALL_CALLS))
                    return SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS;
                else
                    return 0;
            }

            /**
             * Update mode selects rows with is_synced_to_server = 0; any other mode selects
             * locally created rows with a negative iKey. A null cursor produces an empty array,
             * which is still posted.
             */
            private JSONArray getJsonParams(int operationType) throws JSONException {
                JSONArray payload = new JSONArray();

                Cursor cursor = null;
                if(operationType==SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS)
                cursor = SFMApp.localDBS.fetchCustomSelection(SFMAddNewCalls.this, "sfm_call_log_master", null, SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.is_synced_to_server.name() +" = 0");
                else
                cursor = SFMApp.localDBS.fetchCustomSelection(SFMAddNewCalls.this, "sfm_call_log_master", null, SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name()+" < 0");

                if (cursor == null) {
                    return payload;
                }
                JSONObject dataset = null;


                int iKey = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name());
                int iStatus = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name());
                int vcCallDetail = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcCallDetail.name());
                int iCallCategory = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iCallCategorykey.name());
                int dtCallDttm = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.dtCallDttm.name());
                int imagePath = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcImagePath.name());

                // A single row's values are read, so the payload holds at most one object even
                // when the query matched more rows.
                String id = cursor.getString(iKey);
                Log.i("Id", id);

                // negative keys are local dummy ids not yet known to the server
                boolean isDummyId = id != null && id.startsWith("-");
                if (isDummyId) {
                    // Example: id "-3" gives iDumKey "-3" and iKey "", while id "42" gives iDumKey
                    // "" and iKey "42".
                    dataset = new JSONObject();
                    dataset.put("iDumKey", "" + id);
                    dataset.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), "");
                    Log.i("isDummyId", SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name());
                } else {
                    dataset = new JSONObject();
                    dataset.put("iDumKey", "");
                    dataset.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), "" + id);
                    Log.i("elseisDummyId", id);
                }



                dataset.put("iEmpKey", SFMApp.appPreference.getLogEmpStaffKey());
                dataset.put("iUserKey", SFMApp.appPreference.getLogUserKey());
                dataset.put("iSoftKey", 1);
                dataset.put("CallMode", 4);
                // The location keys come from the static fields rather than the row, so they
                // reflect the form's current selection.
                dataset.put("iSiteKey", SITE_KEY);
                dataset.put("iBuildingKey", BUILDING_KEY);
                dataset.put("iFloorKey", FLOOR_KEY);
                dataset.put("iFlatKey", FLAT_KEY);
                dataset.put("iRoomKey", "0");
                dataset.put("iCallCategorykey", cursor.getString(iCallCategory));
                dataset.put("iImageFlg", "");
                dataset.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name(), cursor.getString(iStatus));
                dataset.put("vcCallDetails", cursor.getString(vcCallDetail));
                dataset.put("dtCallDttm", cursor.getString(dtCallDttm));
                dataset.put("vcClientCode", SFMApp.appPreference.getclientcode());
                dataset.put("vcImagePath",cursor.getString(imagePath));

                payload.put(dataset);
                cursor.close();
                return payload;
            }



    }


    private void uploadImage(){
        // Must run after the add response has set callLogIkey; with key 57 the query reads
        // "iKey=57&iDumKey=0&code=" followed by the client code.
        new PhotoUploadManager().execute(SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_METHOD_IMAGE_UPLOAD+"iKey="+callLogIkey+"&iDumKey=0&code="+SFMApp.appPreference.getclientcode());
    }

    /**
     * Posts the photos from getPhotoParams to the upload URL and, on success, records the returned
     * image path locally before leaving for the call log.
     */
    class PhotoUploadManager extends AsyncTask<String, String, String>{
        private String uriInProgress;
        @Override
        protected String doInBackground(String... uri) {
            uriInProgress = uri[0];
            Log.e("postUrl : ", uriInProgress);
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(uriInProgress);
            String responseString = null;

            try {
                String jsonString = getPhotoParams().toString();
                httppost.setEntity(new StringEntity(jsonString));
                //set request headers
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // Execute the post request
                responseString = httpclient.execute(httppost, responseHandler);

            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolExcep : ", e.toString());
            } catch (IOException e) {
                Log.e("IOException : ", e.toString());
            }
            return responseString;
        }

        @Override
        protected void onPreExecute() {
            updateProgress(PROGRESS_MSG);
        }
        @Override
        protected void onPostExecute(String responseString) {
            dismissProgress();
            Log.e("responseString", " : " + responseString);
            try {
                if (responseString == null) {
                    Toast.makeText(SFMAddNewCalls.this,"Photo upload failed in a timely manner",Toast.LENGTH_SHORT).show();
                    // On a failed request this opens the category selection screen instead of the
                    // call log.
                    gotoSFMCallCategorySelection();
                    finish();
                } else {
                    JSONObject obj=new JSONObject(responseString);
                    // Unlike PostRequestManager, "data" must be a real JSON array here; a string
                    // value throws JSONException, which is only printed.
                    JSONArray jsonResponse = obj.getJSONArray("data");
                    JSONObject obj1 = jsonResponse.getJSONObject(0);
                    // Any IsSuccess other than 1 leaves the screen open with the dialog dismissed.
                    if(obj1.getInt("IsSuccess")==1) {
                        // Both outcomes of updateImageUrl go to the call log; only the toast
                        // differs.
                        if (SFMApp.localDBS.updateImageUrl(SFMAddNewCalls.this, obj1.getInt("iKey") ,obj1.getString("vcImagePath"))) {
                            gotoSFMCallLogOPS();
                            finish();
                        } else {
                            Toast.makeText(SFMAddNewCalls.this, "Photo upload failed in a timely manner", Toast.LENGTH_SHORT).show();
                            gotoSFMCallLogOPS();
                            finish();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Builds one object per string in ASSERT_IMG, each carrying the same key and call number; an
     * empty list gives an empty array. On JSONException it returns the objects built so far.
     */
    private JSONArray getPhotoParams() {
        JSONArray payload = new JSONArray();
        try {
            for (int i = 0; i < ASSERT_IMG.size(); i++) {
                JSONObject dataset = new JSONObject();
                dataset.put("iKey", callLogIkey);
                dataset.put("vcClientCode", SFMApp.appPreference.getclientcode());
                dataset.put("vcImageValue", ASSERT_IMG.get(i));
                dataset.put("vcCallNo",callLogNo);
                payload.put(dataset);
            }
        } catch (JSONException e) {
            Log.e("Exception ", e.toString());
            return payload;
        }
        return payload;
    }
    /**
     * Compresses the bitmap to PNG, where the quality value has no effect, and adds the Base64
     * text to ASSERT_IMG from the background thread; the returned null is ignored.
     */
    public class ConvertBase64 extends AsyncTask<Bitmap, String, String> {
        @Override
        protected String doInBackground(Bitmap... list) {
            Bitmap bitmap=list[0];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            String imString = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
            ASSERT_IMG.add(imString);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // Set on the UI thread after the string is in ASSERT_IMG, so a save reaching
            // uploadImage after this point finds the photo in the list.
            isImageTaken=true;

        }


    }
    private void gotoSFMCallChangeLocation(){
        Intent intent=new Intent(SFMAddNewCalls.this,SFMCallChangeLocation.class);
        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    /**
     * If the dialog is showing, only its message is replaced; otherwise a new indeterminate dialog
     * with an empty title is shown.
     */
    private void updateProgress(String msg) {
        if (pdialog != null && pdialog.isShowing())
            pdialog.setMessage(msg);
        else {
            pdialog = ProgressDialog.show(SFMAddNewCalls.this, "", msg, true);
        }
    }

    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }
    /**
     * Formats the device's current local time as day/month/year with 24-hour hours and minutes, so
     * two calls saved in the same minute get the same timestamp.
     */
    public String getCurrentDate(){
        SimpleDateFormat dateFormatndtime = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return dateFormatndtime.format(Calendar.getInstance().getTime());
    }
}
