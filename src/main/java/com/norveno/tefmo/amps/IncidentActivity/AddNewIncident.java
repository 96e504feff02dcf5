/*
 * Runs the screen for logging a new help-desk call or editing an existing one, with an optional
 * photo, a stored copy and a push to the server. Location and category choices live in public
 * static fields, so they outlive each instance and can be set from outside this class. They are
 * filled from the saved employee details, or from the call in currentCallData when the screen
 * opens in update mode. Saving or updating first writes the call to the local database. When the
 * network is up, PostRequestManager then posts it and stores the server's reply. After an add, it
 * can chain PhotoUploadManager to send the images queued in ASSERT_IMG for the call key the server
 * returned.
 */
package com.norveno.tefmo.amps.IncidentActivity;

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

/**
 * The screen registers itself as the click listener for the category field, the location link, the
 * save button, both photo buttons, the back icon and the three close icons. The onClick switch
 * routes each view id to its handler.
 */
public class AddNewIncident extends Activity implements View.OnClickListener {

    private EditText callCatogery,callDeatils;

    /**
     * onResume copies the call staged here into callData when isRedirectedForUpdate is set. That
     * switches the screen into update mode.
     */
    public static CallLogData currentCallData;
    private CallLogData callData;
    /**
     * onResume reads this and clears it, so a staged call is loaded into the form only once per
     * redirect.
     */
    public static boolean isRedirectedForUpdate =false;

    private ImageView image1,image2,image3,close1,close2,close3;

    private int SELECT_PIC = 100;
    /**
     * Serves as the camera request code and stays 0. onActivityResult compares requestCode against
     * it to recognise a camera result.
     */
    private int takenImg = 0;
    /**
     * Set from the vcCallNo of a successful add reply. getPhotoParams sends it with each image.
     */
    public String callLogNo= "";
    /**
     * Marks that at least one image is queued for upload. PostRequestManager clears it just before
     * it starts PhotoUploadManager, and close1 clears it.
     */
    private boolean isImageTaken=false;
    /**
     * Holds Base64 PNG strings, one per photo taken or picked. Every result appends to the list,
     * so several images can queue up even though only image1 shows a preview. getPhotoParams turns
     * each entry into its own upload object.
     */
    private ArrayList<String> ASSERT_IMG = new ArrayList<>();

    private Button saveCall;
    private ImageView takePic,getPicture,helpdesktitle;
    public static TextView locationDetails,changeLoaction;

    private static final int RESULT_CAMERA = 1;
    private static final int RESULT_READ_EXE = 2;

    /**
     * When true, the next onResume drops the current location text, reloads it from the employee
     * details and also cancels any pending update redirect.
     */
    public static boolean toRefresh=false;
    private RelativeLayout menu;
    private ImageView goback;
    private TextView title;

    /**
     * Selected location and call category
     */
    public static String EMP_LOC_DETAILS = "";
    public static String CITY_NAME = "";
    public static String SITE_NAME = "";
    public static String BUILDING_NAME = "";
    public static String WING_NAME = "";
    public static String FLAT_NAME = "";
    public static String FLOOR_NAME = "";

    public static String CALL_CATEGORY_NAME = "";

    /**
     * -1 means no location has been chosen. loadEmployeeLoc or an update redirect overwrites these
     * values, which are then copied into the saved call and into the posted JSON.
     */
    public static int CITY_KEY = -1;
    public static int SITE_KEY = -1;
    public static int BUILDING_KEY = -1;
    public static int FLOOR_KEY = -1;
    public static int FLAT_KEY = -1;
    public static int WING_KEY = -1;

    /**
     * Stays -1 until a category key is assigned. updateCalls and saveCall both copy it into the
     * call.
     */
    public static int CALL_CATEGORY_KEY = -1;

    /**
     * The two permission results are read only in onCreate. callLogIkey stays -1 until an add
     * reply supplies the server key, and uploadImage and getPhotoParams depend on that key.
     */
    public int camera_permission,read_write_permission,callLogIkey=-1;

    public static final int FILE_PICKER_REQUEST_CODE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_incident);

        // checkSelfPermission exists only from API 23, so older devices skip this block and rely
        // on the install-time grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

         camera_permission = checkSelfPermission(Manifest.permission.CAMERA);
            read_write_permission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        }

        // Views must be bound before loadEmployeeLoc runs, because onResume later writes the
        // location text into locationDetails.
        initvar();
        loadEmployeeLoc();

    }

    /**
     * Parses the stored employee details as a JSON array and uses only its first object. Any
     * missing key or parse error is caught and logged, and every assignment made before the
     * failure is kept.
     */
    private void loadEmployeeLoc()
    {
        try {
        JSONArray emp_detail_json = new JSONArray(SFMApp.appPreference.getEmployeeDetails());

                Log.e("json response e,mp",""+SFMApp.appPreference.getEmployeeDetails());

                JSONObject data = emp_detail_json.getJSONObject(0);

                // The containment checks stop repeated calls from doubling the text. Starting from
                // "" with site "A" and building "B", the first call gives "A B", and a second call
                // leaves it as "A B". A name already present anywhere in the string, even as part
                // of a longer word, is skipped.
                if(!EMP_LOC_DETAILS.contains(data.getString("vcSiteName")))
                {
                    EMP_LOC_DETAILS+=data.getString("vcSiteName");
                }

              if(!EMP_LOC_DETAILS.contains(data.getString("vcBuildingName")))
              {
                  EMP_LOC_DETAILS+=" "+data.getString("vcBuildingName");
              }

            // The names and keys are overwritten unconditionally, unlike EMP_LOC_DETAILS above, so
            // they always follow the first employee record.
            CITY_NAME = data.getString("vcCityName");
            SITE_NAME = data.getString("vcSiteName");
            BUILDING_NAME = data.getString("vcBuildingName");
            FLOOR_NAME = data.getString("vcFloorName");
            FLAT_NAME = data.getString("vcLocName");
            WING_NAME = data.getString("vcWingName");


                CITY_KEY = data.getInt("iCityKey");
                SITE_KEY = data.getInt("iSiteKey");
                BUILDING_KEY = data.getInt("iBuildingKey");
                FLOOR_KEY = data.getInt("iFloorKey");
                WING_KEY =  data.getInt("iWingKey");
                FLAT_KEY = data.getInt("iFlatKey");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    private void initvar()
    {
        //employee call logging location
        locationDetails = (TextView) findViewById(R.id.empLocation);
        changeLoaction = (TextView) findViewById(R.id.changeEmpLocation);
        title = (TextView) findViewById(R.id.newCall);


        //get call category
        callCatogery = (EditText)findViewById(R.id.callCategory);
        callDeatils =(EditText)findViewById(R.id.Call_details);

        //getting image
        takePic = (ImageView)findViewById(R.id.takepic);

        image1 = (ImageView)findViewById(R.id.image1);
        image2 = (ImageView)findViewById(R.id.image2);
        image3 = (ImageView)findViewById(R.id.image3);

        close1 = (ImageView)findViewById(R.id.close1);
        // The close icon for the first image starts hidden and is shown only once onActivityResult
        // has put a preview in image1.
        close1.setVisibility(View.GONE);


        close2 = (ImageView)findViewById(R.id.close2);
        close3 = (ImageView)findViewById(R.id.close3);

        close1.setOnClickListener(this);
        close2.setOnClickListener(this);
        close3.setOnClickListener(this);


        helpdesktitle = (ImageView)findViewById(R.id.spectra_icon);
        helpdesktitle.setImageResource(R.drawable.titlehelpdeskicon);


        getPicture = (ImageView)findViewById(R.id.pickpic);

        callCatogery.setOnClickListener(this);
        saveCall = (Button)findViewById(R.id.save);

        changeLoaction.setOnClickListener(this);
        saveCall.setOnClickListener(this);
        takePic.setOnClickListener(this);
        getPicture.setOnClickListener(this);

        goback = (ImageView) findViewById(R.id.nav_menu);
        goback.setImageDrawable(getResources().getDrawable(R.drawable.helpdeskbackicon));
        goback.setOnClickListener(this);

        menu = (RelativeLayout) findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dropDownMenu();
            }
        });


    }

    /**
     * The popup is themed through a ContextThemeWrapper and anchored to the menu layout. Only the
     * home item does anything: it reorders the home page to the front and closes this screen.
     * Every click is reported as handled.
     */
    private void dropDownMenu()
    {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MyPopupMenu);

        PopupMenu popup = new PopupMenu(ctw, menu);

        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {


                if(item.getItemId() == R.id.home){

                    gotoSFMMenuScreen();

                    finish(); //finish current screen
                }

                return true;
            }
        });

        popup.show();//showing popup menu
    }
    private void gotoSFMMenuScreen() {
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target to the top
        // instead of stacking a new copy. The same flag is used for each navigation helper here.
        Intent in = new Intent(this, AmpsHomePage.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(in);
    }


    @Override
    protected void onResume() {
        // The two branches are exclusive. A refresh reloads only the employee location, while the
        // other path can load a staged call and then pushes the current category and location into
        // the fields.
        super.onResume();
        //get new emp_location
        if(toRefresh)
        {
            // The string is cleared first so that the containment checks in loadEmployeeLoc
            // rebuild it from scratch.
            EMP_LOC_DETAILS = "";
            toRefresh=false;
            isRedirectedForUpdate =false;
            loadEmployeeLoc();
            locationDetails.setText(EMP_LOC_DETAILS);
        }

        else
        {
        if(isRedirectedForUpdate)
        {
            isRedirectedForUpdate =false;
            callData = currentCallData;
            // The title text doubles as the mode flag, because the save click compares it with
            // "Update Call" to choose updateCalls over saveCall.
            title.setText("Update Call");

            callDeatils.setText(callData.getVcCallDetail());

            CALL_CATEGORY_NAME=callData.getVcCallCatName();

            CALL_CATEGORY_KEY = callData.getiCallCategorykey();

            CITY_KEY = callData.getiCityKey();
            SITE_KEY = callData.getiSiteKey();
            BUILDING_KEY = callData.getiBuildingKey();
            FLOOR_KEY = callData.getiFloorKey();
            WING_KEY = callData.getiWingKey();
            FLAT_KEY = callData.getiFlatKey();

            CITY_NAME =callData.getVcCityName();
            SITE_NAME = callData.getVcSiteName();
            BUILDING_NAME = callData.getVcBuildingName();
            FLOOR_NAME = callData.getVcFloorName();
            WING_NAME = callData.getVcWingName();
            FLAT_NAME = callData.getVcFlatName();
            // The floor name is left out of this joined text. City "X", site "Y", building "B",
            // flat "F" and wing "W" give "X,Y,B,F,W".
            EMP_LOC_DETAILS = CITY_NAME+","+SITE_NAME+","+BUILDING_NAME+","+FLAT_NAME+","+WING_NAME;

        }


        callCatogery.setText(CALL_CATEGORY_NAME);
        locationDetails.setText(EMP_LOC_DETAILS);
        }

    }

    @Override
    public void onClick(View v) {

        switch(v.getId())
        {
            case R.id.callCategory:
                    gotoSFMCallCategorySelection();
                break;

            case R.id.changeEmpLocation:
                gotoSFMCallChangeLocation();
                break;

            case R.id.save:
                 // The title equals "Update Call" only after onResume has loaded a staged call, so
                 // this check decides between editing that call and creating a new one.
                 if(title.getText().equals("Update Call")){updateCalls();}
                    else{saveCall();}
                    break;

            case R.id.takepic:

              // checkSelfPermission returns PERMISSION_GRANTED when granted. Below API 23
              // these fields keep their default 0, so the install-time grant counts. They are read
              // only in onCreate, so after a grant in the dialog a later click asks again until
              // the screen is recreated.
              if (camera_permission != PackageManager.PERMISSION_GRANTED) {
              askCameraPermision();
            }
            else {

                        // A photo is taken only while the network is reported available. Otherwise
                        // a toast is shown and the camera never opens.
                        if (SFMApp.appUtils.isNetAvailable())
                        {
                            openCamera();
                        }
                        else
                        {
                            Toast.makeText(this, "Photo not uploaded check Connectivity", Toast.LENGTH_SHORT).show();
                        }

                }
                break;

            case R.id.pickpic:

                if (read_write_permission != PackageManager.PERMISSION_GRANTED) {
                    askReadPermision();
                }
                else
                {
                    getGalleryImage();
                }
                break;

            case R.id.nav_menu:

                finish();

                break;

            case R.id.close1:
                image1.setImageDrawable(null);
                close1.setVisibility(View.GONE);
                // The removed photo is not uploaded.
                ASSERT_IMG.clear();
                isImageTaken=false;
                break;

            case R.id.close2:
                // Only the preview is cleared here. The queued image strings and isImageTaken stay
                // as they are.
                image2.setImageDrawable(null);
                break;

            case R.id.close3:
                image3.setImageDrawable(null);
                break;

            default:
                break;

        }
    }

    private  void getGalleryImage()
    {
        // ACTION_PICK on the external image collection returns a content URI. onActivityResult
        // resolves that URI to a file path under request code SELECT_PIC.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PIC);
    }

    /**
     * Below API 23 this does nothing, and onRequestPermissionsResult is never reached.
     */
    private void askCameraPermision()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, RESULT_CAMERA);
        }
    }

    private void askReadPermision()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, RESULT_READ_EXE);
        }
    }

    // sends intent for opening camera
    private void openCamera()
    {
        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code takenImg (0) is what onActivityResult checks to tell a camera result from a
        // gallery pick (SELECT_PIC, 100).
        startActivityForResult(captureImageIntent, takenImg);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // RESULT_CAMERA is the request code passed in askCameraPermision. A grant opens the
            // camera directly.
            case RESULT_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length != 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
            }
            break;

            // RESULT_READ_EXE is the code passed in askReadPermision. A grant opens the gallery
            // picker directly.
            case RESULT_READ_EXE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length != 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getGalleryImage();
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == takenImg) {
            //Returned from Camera action
            if (resultCode == RESULT_OK) {
                //retrieve the camera image and use it here
                Bitmap cameraImage = (Bitmap) data.getExtras().get("data");

                // The preview is scaled twice, first to 150×150 and then stretched to 240×320, and
                // CENTER_CROP fits it into image1. The unscaled bitmap is the one that gets
                // encoded below.
                Bitmap scaled = Bitmap.createScaledBitmap(cameraImage, 150, 150, true);
                Bitmap preview = Bitmap.createScaledBitmap(scaled, 240, 320, true);
                image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image1.setImageBitmap(preview);

                close1.setVisibility(View.VISIBLE);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                cameraImage.compress(Bitmap.CompressFormat.PNG, 100, stream);

                String base64String = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                // Encoding runs on the main thread here and appends to the list at once. The
                // gallery path instead defers this work to ConvertBase64.
                ASSERT_IMG.add(base64String);

                isImageTaken=true;

            }
        }
        else if (requestCode == SELECT_PIC) {

            // When an Image is picked
            if(resultCode == RESULT_OK && null != data) {

                try {

                    // Get the Image from data

                    Uri selectedImage = data.getData();
                    // The file path is read from the MediaStore DATA column of the picked row and
                    // then decoded from disk. A missing path, a null cursor or a failed decode
                    // ends up in the catch below, which shows a retry toast.
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };

                    // Get the cursor
                    Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                    // Move to first row
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String imgDecodableString = cursor.getString(columnIndex);
                    cursor.close();

                    Bitmap bitmap = BitmapFactory.decodeFile(imgDecodableString);


                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    // Here the preview is 128×128, and that same bitmap is what ConvertBase64
                    // encodes. A gallery upload is therefore the 128×128 image, not the original
                    // file.
                    Bitmap preview = Bitmap.createScaledBitmap(scaled, 128, 128, true);

                    image1.setImageBitmap(preview);
                    close1.setVisibility(View.VISIBLE);


                    new ConvertBase64().execute(preview);
                }
                catch (Exception e)
                {
                    Toast.makeText(this, "Please try again", Toast.LENGTH_LONG)
                            .show();

                }

            }

        }



    }


    /**
     * Encodes one bitmap as a full-quality Base64 PNG off the main thread and appends it to
     * ASSERT_IMG. It returns null, and onPostExecute sets isImageTaken only after encoding
     * finishes. A save made before then will not upload the image.
     */
    public class ConvertBase64 extends AsyncTask<Bitmap, String ,  String> {
        @Override
        protected String doInBackground(Bitmap... bitmaps) {

            Bitmap bitmap = bitmaps[0];

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);


            String base64String = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            ASSERT_IMG.add(base64String);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            isImageTaken = true;
        }
    }



    /**
     * Runs only when both fields are filled, and asks for confirmation first. On "Yes" it copies
     * the form and the static location into the loaded callData and writes it locally. It then
     * either posts the update or, when offline, shows "Saved locally" and opens the call log.
     */
    private void updateCalls()
    {
        if(fieldValidaiton())
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure to update call ?")
                    .setTitle("Alert!")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                            callData.setVcCallCatName(callCatogery.getText().toString()); //setting call category
                            callData.setVcCallDetail(callDeatils.getText().toString()); //setting call category details
                            callData.setDtCallDttm(getCurrentDate());

                            callData.setiCallCategorykey(CALL_CATEGORY_KEY);
                            callData.setVcLocationDetails(FLAT_NAME);
                            callData.setVcCityName(CITY_NAME+"");
                            callData.setVcSiteName(SITE_NAME+"");
                            callData.setVcBuildingName(BUILDING_NAME+"");
                            callData.setVcFloorName(FLOOR_NAME+"");
                            callData.setVcWingName(WING_NAME+"");
                            callData.setVcFlatName(FLAT_NAME+"");

                            callData.setiCityKey(CITY_KEY);
                            callData.setiSiteKey(SITE_KEY);
                            callData.setiBuildingKey(BUILDING_KEY);
                            callData.setiFloorKey(FLOOR_KEY);
                            callData.setiFlatKey(FLAT_KEY);
                            callData.setiWingKey(WING_KEY);

                            // Call mode 4 is written on both update and add, and getJsonParams
                            // also sends CallMode 4 as a constant.
                            callData.setiCallMode(4);

                            // If the local write fails, the screen stays open with a retry toast
                            // and nothing is posted.
                            if(SFMApp.localDBS.updateCallLog(AddNewIncident.this,callData,0))
                            {
                                isRedirectedForUpdate=false;
                                if (SFMApp.appUtils.isNetAvailable())
                                {


                                    // The URL contains API_UPDATE_ALL_CALLS, so GetOperationType
                                    // returns OPTYPE_UPDATE_ALL_CALLS. That selects the
                                    // unsynced-rows query and the update reply branch.
                                    new PostRequestManager().execute(SFMAppConstant.REG_BASE_URL+SFMAppConstant.API_UPDATE_ALL_CALLS);
                                }
                                else

                                {
                                    Toast.makeText(AddNewIncident.this,"Saved locally",Toast.LENGTH_LONG).show();

                                    gotoSFMCallLogOPS();
                                    finish();

                                }
                            }
                            else
                                {
                                Toast.makeText(AddNewIncident.this, "Operation failed in a timely manner, please try again", Toast.LENGTH_LONG).show();
                            }






                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();



        }

    }
    /**
     * Follows the same confirm, store-locally, then post-or-go-offline path as updateCalls, but
     * builds a fresh CallLogData. The new call has status "Open" and iStatus 0.
     */
    private void saveCall()
    {

        if(fieldValidaiton())
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure to add this new call ?")
                    .setTitle("Alert!")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                            callData = new CallLogData();

                            callData.setVcCallCatName(callCatogery.getText().toString()); //setting call category
                            callData.setVcCallDetail(callDeatils.getText().toString()); //setting call category details
                            callData.setDtCallDttm(getCurrentDate());
                            callData.setvcStatusFlg("Open");
                            callData.setiStatus(0);
                            callData.setiCallMode(4);
                            callData.setiCallCategorykey(CALL_CATEGORY_KEY);
                            callData.setVcLocationDetails(FLAT_NAME);
                            callData.setVcCityName(CITY_NAME+"");
                            callData.setVcSiteName(SITE_NAME+"");
                            callData.setVcBuildingName(BUILDING_NAME+"");
                            callData.setVcFloorName(FLOOR_NAME+"");
                            callData.setVcWingName(WING_NAME+"");
                            callData.setVcFlatName(FLAT_NAME+"");

                            callData.setiCityKey(CITY_KEY);
                            callData.setiSiteKey(SITE_KEY);
                            callData.setiBuildingKey(BUILDING_KEY);
                            callData.setiFloorKey(FLOOR_KEY);
                            callData.setiFlatKey(FLAT_KEY);
                            callData.setiWingKey(WING_KEY);


                            if(SFMApp.localDBS.insertNewCallLog(AddNewIncident.this,callData))
                            {

                                if (SFMApp.appUtils.isNetAvailable())
                                {


                                    // A successful reply to this add is what sets callLogIkey and
                                    // callLogNo. Those values make any queued photo uploadable.
                                    new PostRequestManager().execute(SFMAppConstant.REG_BASE_URL+SFMAppConstant.API_ADD_NEW_CALLS);
                                }
                                else

                                {
                                    Toast.makeText(AddNewIncident.this,"Saved locally",Toast.LENGTH_LONG).show();
                                    gotoSFMCallLogOPS();
                                    finish();

                                }
                            }
                            else
                            {
                                Toast.makeText(AddNewIncident.this, "Operation failed in a timely manner, please try again", Toast.LENGTH_LONG).show();
                            }


                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();



        }
    }

    /**
     * The category is checked before the details, so at most one toast appears. A length of 0 in
     * either field blocks saving.
     */
    private boolean fieldValidaiton()
    {
        if(callCatogery.getText().length()<1)
        {
            Toast.makeText(this, "Select the call category", Toast.LENGTH_SHORT).show();
            return false;

        }
        if(callDeatils.getText().length()<1)
        {
            Toast.makeText(this, "Enter call detail", Toast.LENGTH_SHORT).show();
            return false;

        }

        return true;
    }


    public void gotoSFMCallCategorySelection() {
        Intent in = new Intent(this, IncidentCallCategorySelection.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(in);
    }



    
    public void gotoSFMCallLogOPS() {
        Intent in = new Intent(this, IncidentCallLog.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(in);
    }

    private void uploadImage() {

        // The query string carries the server key from the add reply (iKey), a fixed iDumKey of 0
        // and the client code. The images themselves go in the JSON body from getPhotoParams.
        new PhotoUploadManager().execute(SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_METHOD_IMAGE_UPLOAD+"iKey="+callLogIkey+"&iDumKey=0&code="+SFMApp.appPreference.getclientcode());
    }


    // change location
    private void gotoSFMCallChangeLocation() {
        Intent in = new Intent(this, NewIncidentChangeLocation.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(in);
    }

    /**
     * Method returns the json params for the photo upload
     *
     * @return
     */
    private JSONArray getPhotoParams() {

        // Builds one object per queued image, each carrying the same call key, client code and
        // call number. With two images queued, the array holds two objects that differ only in
        // vcImageValue. A JSON error is logged, and the objects built so far are returned.
        JSONArray params = new JSONArray();
        JSONObject object ;

            try {

                for(int i =0;i<ASSERT_IMG.size();i++) {

                    object = new JSONObject();
                    object.put("iKey",callLogIkey);
                    object.put("vcClientCode", SFMApp.appPreference.getclientcode());
                    object.put("vcImageValue", ASSERT_IMG.get(i));
                    object.put("vcCallNo",callLogNo);
                    params.put(object);
                }
            } catch (JSONException e) {
                Log.e("Exception ", e.toString());
            }
            return params;
    }

    /**
     * The opr code from GetOperationType chooses which local rows are queried. A null cursor
     * yields an empty array.
     */
    private JSONArray getJsonParams(int opr) throws JSONException {

        JSONArray params = new JSONArray();

        Cursor cursor=null;


        // OPTYPE_UPDATE_ALL_CALLS is the update operation, which sends rows not yet synced. Any
        // other value, including the 0 that GetOperationType gives for an unknown URL, selects
        // rows whose iKey is negative, which are calls not yet on the server.
        if(opr==SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
            cursor = SFMApp.localDBS.fetchCustomSelection(
                    this,
                    "sfm_call_log_master",
                    null,
                    SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.is_synced_to_server.name() + " = 0");
        }
        else
        {
            // for add new call
            cursor = SFMApp.localDBS.fetchCustomSelection(
                    this,
                    "sfm_call_log_master",
                    null,
                    SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " < 0");
        }



        if (cursor == null) {
            return params;
        }

        // Only one object is put into the array, however many rows match. Its values come from the
        // cursor's current position.
        JSONObject object = new JSONObject();

        final int keyIdx = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name());
        final int statusIdx = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name());
        final int callDetailsIdx = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcCallDetail.name());
        final int callCategKey = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iCallCategorykey.name());
        final int dateTimeIdx = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.dtCallDttm.name());
        final int imagePathIdx = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcImagePath.name());

        String id = cursor.getString(keyIdx);
        Log.i("Id",id);
        // A key beginning with "-" marks a call created locally. An id of "-3" sends iDumKey "-3"
        // with an empty iKey, while "42" sends iDumKey "" with iKey "42".
        final boolean isDummyId = (id != null && id.startsWith("-"));

        if (isDummyId) {
            object.put("iDumKey", "" + id); // locally created call: send the dummy key and an empty iKey
            object.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), "");
            Log.i("isDummyId",SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name());
        } else {
            object.put("iDumKey", ""); // server call: send the real iKey and an empty dummy key
            object.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), "" + id);
            Log.i("elseisDummyId",id);
        }

        object.put("iEmpKey", SFMApp.appPreference.getLogEmpStaffKey()); // reading the employee key from the application preferences
        object.put("iUserKey", SFMApp.appPreference.getLogUserKey()); // reading the user key from the application preferences
        object.put("iSoftKey", 1);

        object.put("CallMode",4);

        // The location keys come from the static fields, not from the row. Category, status,
        // details, date and image path are read from the row itself.
        object.put("iSiteKey", SITE_KEY);
        object.put("iBuildingKey", BUILDING_KEY);
        object.put("iFloorKey",FLOOR_KEY);
        object.put("iFlatKey",FLAT_KEY);
        object.put("iRoomKey","0");
        object.put("iCallCategorykey",cursor.getString(callCategKey));
        object.put("iImageFlg","");

        object.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name(), cursor.getString(statusIdx));

        object.put("vcCallDetails", cursor.getString(callDetailsIdx));
        object.put("dtCallDttm", cursor.getString(dateTimeIdx));
        object.put("vcClientCode",SFMApp.appPreference.getclientcode());
        object.put("vcImagePath",cursor.getString(imagePathIdx));


        params.put(object);

        cursor.close();

        return params;
    }

    /**
     * Method returns the operation type
     *
     * @param url
     * @return
     */
    private int GetOperationType(String url) {
        // The returned code chooses the cursor query in getJsonParams and the reply handling in
        // PostRequestManager: OPTYPE_ADD_NEW_CALL adds and OPTYPE_UPDATE_ALL_CALLS updates. An
        // unknown URL gives 0, which neither reply branch handles.
        int operation_type = 0;
        if (url.contains(SFMAppConstant.API_ADD_NEW_CALLS)) {
            operation_type = SFMAppConstant.OPTYPE_ADD_NEW_CALL;
        } else if (url.contains(SFMAppConstant.API_UPDATE_ALL_CALLS)) {
            operation_type = SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS;
        }



        else {
            operation_type = 0;
        }
        return operation_type;
    }

    /**
     * Posts the image JSON to the URL built by uploadImage. It returns the response body, or null
     * on a protocol or I/O error.
     */
    class PhotoUploadManager extends AsyncTask<String, String, String> {


        private String uriInProgress;

        @Override
        protected String doInBackground(String... agrs) {

            uriInProgress = agrs[0];

            Log.e("postUrl : ", uriInProgress);

            HttpClient httpClient = new DefaultHttpClient();


            HttpPost httpPost = new HttpPost(uriInProgress);
            String jsonString = getPhotoParams().toString();

            try {
                httpPost.setEntity(new StringEntity(jsonString));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                ResponseHandler<String> handler = new BasicResponseHandler();
                return httpClient.execute(httpPost, handler);

            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolExcep : ", e.toString());
            } catch (IOException e) {
                Log.e("IOException : ", e.toString());
            }
            return null;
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

                    // With no reply, this screen closes after opening the category selection
                    // screen rather than the call log.
                    Toast.makeText(AddNewIncident.this, "Photo upload failed in a timely manner", Toast.LENGTH_SHORT).show();
                    gotoSFMCallCategorySelection();
                    finish();
                } else {


                    JSONObject jsonObj = new JSONObject(
                            responseString);
                    // Here "data" must be a real JSON array. The add/update reply below also
                    // accepts a string that holds an array.
                    JSONArray array = jsonObj.getJSONArray("data");
                    JSONObject data = (array.getJSONObject(0));

                    int is_success = data.getInt("IsSuccess");
                    // When IsSuccess is not 1, nothing happens, so the screen stays open.
                    if (is_success == 1)
                    {



                        // The local row is matched by the iKey in the reply and given the returned
                        // image path. Whether or not that succeeds, the screen moves on to the
                        // call log.
                        boolean isImageUrlUpdated = SFMApp.localDBS.updateImageUrl(
                                AddNewIncident.this,
                                data.getInt("iKey"),
                                data.getString("vcImagePath")

                        );


                        if (isImageUrlUpdated)
                        {


                                gotoSFMCallLogOPS();
                                finish();

                        } else
                        {

                            Toast.makeText(AddNewIncident.this, "Photo upload failed in a timely manner", Toast.LENGTH_SHORT).show();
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
     * The operation type is computed on the background thread and kept in OPERATION_TYPE.
     * onPostExecute reads it afterwards to choose how to apply the reply.
     */
    class PostRequestManager extends AsyncTask<String, String, String> {

        private String uriInProgress;
        private int OPERATION_TYPE;

        @Override
        protected String doInBackground(String... agrs) {

            uriInProgress = agrs[0];

            Log.e("postUrl : ", uriInProgress);

            OPERATION_TYPE = GetOperationType(uriInProgress);

            HttpClient httpClient = new DefaultHttpClient();


            HttpPost httpPost = new HttpPost(uriInProgress);
            String jsonString = "";
            try {

                // If the JSON cannot be built, the exception is logged and an empty string is
                // posted as the body.
                jsonString = getJsonParams(OPERATION_TYPE).toString();

                Log.e("jsonString : ", jsonString);

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("JSONException : ", e.toString());
            }

            try {
                httpPost.setEntity(new StringEntity(jsonString));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                ResponseHandler<String> handler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as text for a success status. Any other
                // status raises an exception that is caught below and turns into null.
                return httpClient.execute(httpPost, handler);

            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolExcep : ", e.toString());
            } catch (IOException e) {
                Log.e("IOException : ", e.toString());
            }
            return null;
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

                    Toast.makeText(AddNewIncident.this, "Sync Calls Failed", Toast.LENGTH_SHORT).show();
                } else {


                    JSONObject jsonObj = new JSONObject(
                            responseString);
                    // getString turns a nested array back into text, so this parse accepts "data"
                    // either as an array or as a string holding one.
                    JSONArray array = new JSONArray(jsonObj.getString("data"));
                    JSONObject data = (array.getJSONObject(0));

                    int is_success = data.getInt("IsSuccess");
                    if (is_success == 1)
                    {

                        if (OPERATION_TYPE == SFMAppConstant.OPTYPE_ADD_NEW_CALL) {



                            // Swaps the local dummy key for the server's iKey and records the call
                            // number, expected time, assignee name and phone, status and service
                            // name that the server returned.
                            boolean isCallNoUpdated = SFMApp.localDBS.updateCallNo(
                                    AddNewIncident.this,
                                    data.getString("iDumKey"),
                                    data.getString("iKey"),
                                    data.getString("vcCallNo"),
                                    data.getString("dtExpDttm"),
                                    data.getString("vcAssignEmpName"),
                                    data.getString("vcAssignMobile"),
                                    data.getString("iStatus"),
                                    data.getString("vcServiceName")
                                    );

                            // These are saved before the local-update check, so uploadImage and
                            // getPhotoParams see the new key and number.
                            callLogIkey = data.getInt("iKey");
                            callLogNo = data.getString("vcCallNo");
                            if (isCallNoUpdated)
                                {

                                    // With an image queued, the flag is cleared and the upload
                                    // starts, and PhotoUploadManager later navigates. Without one,
                                    // the call log is flagged to refresh and opened at once. If
                                    // updateCallNo fails, neither happens and the screen stays
                                    // open.
                                    if (isImageTaken) {
                                        isImageTaken=false;
                                        uploadImage();



                            } else {

                                IncidentCallLog.to_refresh = true;
                                gotoSFMCallLogOPS();
                                finish();
                            }
                        }
                        }
                        else if (OPERATION_TYPE == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS)
                        {

                            // The server's iKey is passed for both arguments.
                            SFMApp.localDBS.updateCalldetails(
                                    AddNewIncident.this,
                                    data.getString("iKey"),
                                    data.getString("iKey"));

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
     * A single static dialog is shared by both tasks and by every instance. updateProgress reuses
     * it while it is showing, and otherwise creates a new indeterminate one.
     */
    private static String PROGRESS_MSG = "Loading...";
    private static ProgressDialog pdialog;

    private void dismissProgress() {
        if ((pdialog != null) && pdialog.isShowing())
            pdialog.dismiss();
    }

    private void updateProgress(String message) {
        if ((pdialog != null) && pdialog.isShowing())
            pdialog.setMessage(message);
        else {
            // PostRequestManager dismisses the dialog before PhotoUploadManager's onPreExecute
            // runs, so a chained upload gets a fresh dialog.
            pdialog = ProgressDialog.show(this, "", message, true);

        }
    }


    public String getCurrentDate() {
        // The current local time is formatted as "dd/MM/yyyy HH:mm", so day 5 of month 3 at 14:07
        // becomes "05/03/" followed by the four-digit year and " 14:07". The same string goes into
        // dtCallDttm and is posted from the stored row.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm"); // 24-hour time

        Calendar cal = Calendar.getInstance();

        return dateFormat.format(cal.getTime());
    }
}
