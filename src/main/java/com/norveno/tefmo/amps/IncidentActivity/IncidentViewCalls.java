/*
 * Shows one incident call held in the shared static currentViewCall and lets the user edit its
 * detail text, cancel it with a reason, or attach a photo. Edits and cancels go through
 * updateViewCall or updateCall, which write the call to the local database before starting
 * PostRequestManager. The call-status payload is read back from that stored row, so the local
 * write must come first. Photos come from the camera or the gallery; they are scaled down,
 * Base64-encoded into the static stringImage and sent by PhotoUploadManager. A single
 * ProgressDialog, handled by updateProgress and dismissProgress, covers the network requests and
 * the image loading.
 */
package com.norveno.tefmo.amps.IncidentActivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.DB.SFMTableCreate;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;
import com.norveno.tefmo.amps.Model.CallLogData;
import com.norveno.tefmo.amps.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: every button, image and layout given a listener in initvar reaches
 * onClick, which switches on the view id.
 */
public class IncidentViewCalls extends Activity implements View.OnClickListener {
    private DrawerLayout mDrawerLayout;
    private LinearLayout leftRL;
    private ImageView goback,close1;
    private ImageLoader imageLoader;
    private Button assertphoto;
    private ImageView takePic, getPicture, helpdesktitle;
    private LinearLayout image_layout;
    private ProgressDialog pdialog;
    /**
     * These are permission-request codes read by onRequestPermissionsResult, not activity-result
     * codes; the camera intent itself uses request code 0 and the gallery pick uses SELECT_PIC.
     */
    private static final int RESULT_CAMERA = 1;
    private static final int RESULT_READ_EXE = 2;
    /**
     * Holds the camera permission state, read once in onCreate. Below API 23 it keeps the default
     * 0, which equals PackageManager.PERMISSION_GRANTED, so onClick opens the camera directly
     * there.
     */
    private int camera_permission;
    /**
     * Static, so it outlives this instance. The camera path and ConvertBase64 write the newest
     * encoded image here, and getPhotoParams reads it when PhotoUploadManager builds its body, so
     * the image sent is whatever was written last before that background step runs.
     */
    private static String stringImage;
    /**
     * The call this screen shows. Choosing edit on an Open call hands AddNewIncident this same
     * object reference, and updateCall and updateViewCall change it in place before saving it.
     */
    public static CallLogData currentViewCall = new CallLogData();
    private static String PROGRESS_MSG = "Loading...";
    /**
     * When true, the next onResume reloads the form from currentViewCall and then clears the flag;
     * when false, onResume only hides the photo button.
     */
    public static boolean toRefresh = true;
    private RelativeLayout menu;
    private TextView callno, textview1,postponedLable;
    private EditText bookdate, calldate, callCategory, calldeatil, service, calllocation, expfinishdate, assetDetails,
            workOrderNo, allocatedNo, currentStatus,postponedTo;
    private Button callEdit, callChangePhoto, callCancle;
    private LinearLayout myprofile;
    private FrameLayout parentView;
    private TextView emptyTv;
    private PopupWindow imagePopup;
    private boolean isImageTaken = false;
    /**
     * Switches the edit button between its two roles: true means the next tap starts editing,
     * false means the next tap saves.
     */
    private boolean isEditable = true;
    private Bitmap takenImage;
    /**
     * Request code for the gallery pick; onActivityResult tells it apart from the camera result,
     * which uses 0.
     */
    private int SELECT_PIC = 100;
    /**
     * Holds the storage read permission state, read once in onCreate; below API 23 its default 0
     * also counts as granted.
     */
    public int read_write_permission;
    ArrayList<Bitmap> imageList = new ArrayList<Bitmap>();
    /**
     * Each gallery image encoded by ConvertBase64 is appended here and entries are never removed,
     * so the list grows for the life of the activity.
     */
    private ArrayList<String> ASSERT_IMG = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sfm_scr_view_call);
        initvar();
        // Permissions are checked at runtime only from API 23 on. These fields are not refreshed
        // after onRequestPermissionsResult, which acts on a grant directly instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            camera_permission = checkSelfPermission(Manifest.permission.CAMERA);
            read_write_permission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request may still be running when the screen goes, e.g. a cancel leaves at once.
        dismissProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Check to refresh page with recent data
        if (toRefresh) {
            // Cleared before loading, so a resume without a new request, such as coming back from
            // the camera or the gallery, skips the reload and keeps the current edit state.
            toRefresh = false;
            // Puts the form back in view mode: the button label reads EDIT, the photo source
            // chooser is hidden, the photo button is shown, and the fields are filled and then
            // locked by disableEntries.
            callEdit.setText("EDIT");
            image_layout.setVisibility(View.GONE);
            assertphoto.setVisibility(View.VISIBLE);
            loadCurentCalls();
            disableEntries();
        } else {
            assertphoto.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // A visible image popup takes the back press and is only dismissed. Otherwise the activity
        // goes back and finishes, so a popup that was created but already dismissed does not block
        // leaving.
        if (imagePopup != null) {
            if (imagePopup.isShowing()) {
                imagePopup.dismiss();
            } else {
                super.onBackPressed();
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void initvar() {
        emptyTv = (TextView) findViewById(R.id.empty);
        parentView = (FrameLayout) findViewById(R.id.iss_policy_details);
        // The loader is configured in loadCallImage just before each load, not here.
        imageLoader = ImageLoader.getInstance();
        callno = (TextView) findViewById(R.id.call_no);
        bookdate = (EditText) findViewById(R.id.book_date);
        calldate = (EditText) findViewById(R.id.call_date);
        calldeatil = (EditText) findViewById(R.id.call_detail);
        callCategory = (EditText) findViewById(R.id.call_category);
        service = (EditText) findViewById(R.id.service);
        calllocation = (EditText) findViewById(R.id.call_location);
        expfinishdate = (EditText) findViewById(R.id.exp_finish);
        assetDetails = (EditText) findViewById(R.id.asset_detail);
        // The asset detail and postponed fields start hidden; loadCurentCalls shows the postponed
        // date and its label only for the Postponed status.
        assetDetails.setVisibility(View.GONE);
        assertphoto = (Button) findViewById(R.id.assertImage);
        assertphoto.setOnClickListener(this);
        takePic = (ImageView) findViewById(R.id.takepic);
        takePic.setOnClickListener(this);
        getPicture = (ImageView) findViewById(R.id.pickpic);
        getPicture.setOnClickListener(this);
        close1 = (ImageView) findViewById(R.id.close1);
        close1.setOnClickListener(this);
        workOrderNo = (EditText) findViewById(R.id.work_order);
        allocatedNo = (EditText) findViewById(R.id.allocate_to);
        currentStatus = (EditText) findViewById(R.id.current_status);
        postponedTo = (EditText) findViewById(R.id.postponed_to);
        postponedTo.setVisibility(View.GONE);
        postponedLable = (TextView) findViewById(R.id.postponedtextview);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        goback = (ImageView) findViewById(R.id.nav_menu);
        goback.setImageDrawable(getResources().getDrawable(R.drawable.helpdeskbackicon));
        goback.setOnClickListener(this);
        leftRL = (LinearLayout) findViewById(R.id.side_bar);
        image_layout = (LinearLayout) findViewById(R.id.layout_camera);
        image_layout.setVisibility(View.GONE);
        callEdit = (Button) findViewById(R.id.call_edit);
        callChangePhoto = (Button) findViewById(R.id.call_changephoto);
        callCancle = (Button) findViewById(R.id.call_cancel);
        menu = (RelativeLayout) findViewById(R.id.menu);
        menu.setOnClickListener(this);
        callEdit.setOnClickListener(this);
        callChangePhoto.setOnClickListener(this);
        callCancle.setOnClickListener(this);
        helpdesktitle = (ImageView) findViewById(R.id.spectra_icon);
        helpdesktitle.setImageResource(R.drawable.titlehelpdeskicon);
        // Lifts every StrictMode thread check for the main thread, so disk or network calls made
        // on it are not flagged or penalised by the policy.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        assertphoto.setVisibility(View.VISIBLE);

    }

    /**
     * Makes every form field read-only. When the status text matches one of four closing states
     * (Finished, ConfirmationClosed, UserCancelled or CancelAllocated), the edit, change-photo and
     * cancel buttons are also disabled and drawn at half opacity; other states leave the buttons
     * as they are.
     */
    public void disableEntries() {
        bookdate.setEnabled(false);
        calldate.setEnabled(false);
        calldeatil.setEnabled(false);
        callCategory.setEnabled(false);
        service.setEnabled(false);
        calllocation.setEnabled(false);
        expfinishdate.setEnabled(false);
        assetDetails.setEnabled(false);
        workOrderNo.setEnabled(false);
        allocatedNo.setEnabled(false);
        currentStatus.setEnabled(false);
        postponedTo.setEnabled(false);
        if (currentViewCall.getvcStatusFlg().equals(getResources().getString(R.string.Finished)) ||
                currentViewCall.getvcStatusFlg().equals(getResources().getString(R.string.ConfirmationClosed)) ||
                currentViewCall.getvcStatusFlg().equals(getResources().getString(R.string.UserCancelled)) ||
                currentViewCall.getvcStatusFlg().equals(getResources().getString(R.string.CancelAllocated))) {
            callEdit.setEnabled(false);
            callChangePhoto.setEnabled(false);
            callCancle.setEnabled(false);
            callEdit.setAlpha(.5f);
            callChangePhoto.setAlpha(.5f);
            callCancle.setAlpha(.5f);
        }

    }

    /**
     * Only the call detail field becomes editable, and it is the one value updateViewCall copies
     * back into currentViewCall.
     */
    public void enableEntries() {
        calldeatil.setEnabled(true);

    }

    /**
     * Fills the form from currentViewCall. The booking and call date fields both show the same
     * call date-time, and the asset field repeats the call detail.
     */
    private void loadCurentCalls() {
        bookdate.setText(currentViewCall.getDtCallDttm());
        calldate.setText(currentViewCall.getDtCallDttm());
        calldeatil.setText(currentViewCall.getVcCallDetail());
        callCategory.setText(currentViewCall.getVcCallCatName());
        service.setText(currentViewCall.getVcServiceName());
        // Builds the location text. The site name is appended only when it is non-empty, and the
        // building name only when the text so far does not already contain it. For example, site
        // "Tower A" with building "Block 1" gives " Tower A, Block 1", but with building "Tower"
        // the building is left out because " Tower A" contains it. Any "null" text is then
        // stripped out.
        String siteBuilding = "";
        if (!"".contains(currentViewCall.getVcSiteName())) {
            siteBuilding = siteBuilding + " " + currentViewCall.getVcSiteName();
        }
        if (!siteBuilding.contains(currentViewCall.getVcBuildingName())) {
            siteBuilding = siteBuilding + ", " + currentViewCall.getVcBuildingName();
        }
        calllocation.setText(siteBuilding.replace("null", ""));
        expfinishdate.setText(currentViewCall.getDtExpDttm());
        assetDetails.setText(currentViewCall.getVcCallDetail());
        workOrderNo.setText(currentViewCall.getVcCallNo());
        allocatedNo.setText(currentViewCall.getVcAssignEmpName());
        currentStatus.setText(currentViewCall.getvcStatusFlg());
        // The postponed date and its label are shown only when the status text equals the
        // Postponed string.
        if (currentViewCall.getvcStatusFlg().equals(getResources().getString(R.string.Postponed))) {
            postponedTo.setVisibility(View.VISIBLE);
            postponedLable.setVisibility(View.VISIBLE);
            postponedTo.setText(currentViewCall.getDtPostPoneDtTm());
        }else{
            postponedTo.setVisibility(View.GONE);
            postponedLable.setVisibility(View.GONE);
        }
        // A call number of six dashes marks a call the server has not yet numbered; it is shown in
        // red as "Sync Pending" instead.
        if (currentViewCall.getVcCallNo().equals("------")) {
            callno.setTextColor(getResources().getColor(R.color.red));
            callno.setText("Sync Pending");
        } else
            callno.setText(currentViewCall.getVcCallNo());
    }

    /**
     * Initialises the image loader with a default configuration, then loads currentViewCall's
     * image path while the shared progress dialog is showing. The bitmap is placed in the given
     * view only when the path is non-null, non-empty and not the text "null"; otherwise a "No
     * files uploaded" toast appears. A failed or cancelled load only hides the dialog.
     */
    private void loadCallImage(final ImageView imageview) {
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        Log.d("Image URL", "" + currentViewCall.getVcImagepath());
        imageLoader.loadImage(currentViewCall.getVcImagepath(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                updateProgress(PROGRESS_MSG);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismissProgress();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                dismissProgress();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                dismissProgress();
                Log.e("loadedImage", String.valueOf(loadedImage));
                if (currentViewCall.getVcImagepath() != null && !currentViewCall.getVcImagepath().equals("") && !currentViewCall.getVcImagepath().equals("null")) {
                    imageview.setImageBitmap(loadedImage);
                } else {
                    Toast.makeText(getApplicationContext(), "No files uploaded", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {


        // Routes each registered click by view id; ids with no case are ignored.
        switch (v.getId()) {
            case R.id.nav_menu:
                finish();
                break;
            case R.id.call_changephoto:
                image_layout.setVisibility(View.VISIBLE);
                assertphoto.setVisibility(View.GONE);
                break;
            // Edit has three outcomes. An Open call is handed to AddNewIncident through its static
            // fields for a full edit. Any other status unlocks only the detail field in place and
            // relabels the button SAVE. A second tap, made while isEditable is false, restores the
            // flag and asks to confirm the update.
            case R.id.call_edit:
                if (isEditable) {
                    if (currentViewCall.getvcStatusFlg().equals(getResources().getString(R.string.Open))) {
                        AddNewIncident.currentCallData = currentViewCall;
                        AddNewIncident.isRedirectedForUpdate = true;
                        AddNewIncident.toRefresh = false;
                        image_layout.setVisibility(View.GONE);
                        gotoNewCalls();
                    } else {
                        isEditable = false;
                        image_layout.setVisibility(View.GONE);
                        enableEntries();
                        callEdit.setText("SAVE");
                    }
                } else {
                    isEditable = true;
                    updateViewCall();
                }
                break;
            case R.id.assertImage:
                // On API 23 and up, the form behind the image popup is dimmed with a translucent
                // foreground, which the popup's dismiss listener replaces again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    parentView.setForeground(new ColorDrawable(getColor(R.color.Blacktransparent)));
                }
                popupImage();
                break;
            case R.id.close1:
                close1.setVisibility(View.GONE);
                break;
            case R.id.takepic:
                // Without camera permission, the tap only asks for it; onRequestPermissionsResult
                // opens the camera if it is granted.
                if (camera_permission != PackageManager.PERMISSION_GRANTED) {
                    askCameraPermision();
                } else {
                    openCamera();
                }
                break;
            case R.id.pickpic:
                if (read_write_permission == PackageManager.PERMISSION_GRANTED) {
                    getGalleryImage();
                } else {
                    askReadPermision();
                }
                break;
            case R.id.menu:
                dropDownMenu();
                break;
            case R.id.call_cancel:

                // Cancelling needs a network connection up front; when offline, the tap only shows
                // a toast and no dialog opens.
                if(SFMApp.appUtils.isNetAvailable()) {
                    showCallcanelDailog();
                }else{
                    Toast.makeText(this,"No connectivity to change status",Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Opens the system picker over external images; the chosen image comes back to
     * onActivityResult with SELECT_PIC.
     */
    private void getGalleryImage() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, SELECT_PIC);
    }

    /**
     * Below API 23 this does nothing. In that case read_write_permission reads as granted, so
     * onClick never calls it there.
     */
    private void askReadPermision() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, RESULT_READ_EXE);
        }

    }

    /**
     * Like askReadPermision, this does nothing below API 23, where the camera field already reads
     * as granted.
     */
    private void askCameraPermision() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, RESULT_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the first result is checked because each request asks for a single permission; an
        // empty result array does nothing.
        switch (requestCode) {
            case RESULT_CAMERA: {
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            }
            case RESULT_READ_EXE: {
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getGalleryImage();
                }
                break;
            }
        }
    }

    /**
     * Shows the overflow menu anchored on the menu view and styled by MyPopupMenu. Only the home
     * item acts, going to the home screen and finishing, and every item click is reported as
     * handled.
     */
    private void dropDownMenu() {
        Context wrapper = new ContextThemeWrapper(this, R.style.MyPopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, menu);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.home) {
                    gotoSFMMenuScreen();
                }
                return true;
            }
        });

        popup.show();
    }

    /**
     * Asks for confirmation before saving. On Yes, the edited detail text is copied into
     * currentViewCall and the row is written locally with flag 0. When online, the full call is
     * posted to the update-all-calls endpoint and both list screens are flagged to refresh. When
     * offline, a "Saved locally" toast appears, this screen is started with
     * FLAG_ACTIVITY_REORDER_TO_FRONT and the current instance is finished. A failed local write
     * only shows a retry toast, and No just closes the dialog.
     */
    private void updateViewCall() {
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
        aBuilder.setMessage("Are you sure to UPDATE this Call ?").setTitle("Alert!").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        currentViewCall.setVcCallDetail(calldeatil.getText().toString());
                        if (SFMApp.localDBS.updateCallLog(IncidentViewCalls.this, currentViewCall, 0)) {
                            if (SFMApp.appUtils.isNetAvailable()) {
                                new PostRequestManager().execute(new String[]{SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_UPDATE_ALL_CALLS});
                                IncidentCallLog.to_refresh = true;
                                IncidentCallList.toRefresh = true;
                            } else {
                                Toast.makeText(IncidentViewCalls.this, "Saved locally", Toast.LENGTH_LONG).show();
                                startActivity(new Intent(IncidentViewCalls.this, IncidentViewCalls.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                                finish();
                            }
                        } else {
                            Toast.makeText(IncidentViewCalls.this, "Operation failed in a timely manner, please try again", Toast.LENGTH_LONG).show();
                        }

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog1 = aBuilder.create();
        alertDialog1.show();
    }

    /**
     * Opens the side bar drawer. As a public method taking a View, it can be bound from a layout
     * onClick attribute.
     */
    public void onOpenLeftDrawer(View v) {
        mDrawerLayout.openDrawer(leftRL);
    }

    /**
     * Keeps the text before the first space, so "X Y" gives "X"; text with no space comes back
     * whole.
     */
    private String changeDateFormat(String string) {
        return string.split(" ")[0];
    }

    /**
     * Starts the camera with request code 0 and no output file, so the result carries only the
     * small bitmap in the "data" extra.
     */
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the thumbnail is stretched to 150x150 and a 128x128 copy is kept in
        // takenImage. The 150x150 version is PNG-encoded (PNG ignores the quality value of 100)
        // and Base64-encoded into stringImage here on the main thread, and then uploadImage starts
        // the upload.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                Bitmap photo = Bitmap.createScaledBitmap(thumbnail, 150, 150, false);
                takenImage = Bitmap.createScaledBitmap(photo, 128, 128, false);
                assertphoto.setVisibility(View.VISIBLE);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] byteArrayImage = baos.toByteArray();
                stringImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                isImageTaken = true;
                uploadImage();
            }
        } else if (requestCode == SELECT_PIC) {
            if (resultCode == RESULT_OK && null != data) {
                try {
                    Uri selectedImageUri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImageUri,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                    Bitmap photo = Bitmap.createScaledBitmap(bitmap, 150, 150, false);
                    photo = Bitmap.createScaledBitmap(photo, 128, 128, false);
                    new ConvertBase64().execute(photo);

                } catch (Exception e) {
                    Toast.makeText(this, "Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Encodes one bitmap to a Base64 PNG off the main thread and stores it in stringImage and
     * ASSERT_IMG. The upload starts on the main thread only after encoding ends, so it always
     * reads the new string.
     */
    public class ConvertBase64 extends AsyncTask<Bitmap, String, String> {
        @Override
        protected String doInBackground(Bitmap... params) {
            Bitmap photo = params[0];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byteArrayImage = baos.toByteArray();
            stringImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            ASSERT_IMG.add(stringImage);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            uploadImage();
            isImageTaken = true;
        }
    }

    /**
     * Posts the latest stringImage for the current call, with the body built by getPhotoParams.
     * The query carries iKey, a fixed iDumKey of 0 and the client code; for example, iKey 42 gives
     * "...iKey=42&iDumKey=0&code=" followed by the code.
     */
    private void uploadImage() {

        new PhotoUploadManager().execute(new String[]{SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_METHOD_IMAGE_UPLOAD + "iKey="
                + currentViewCall.getiKey() + "&iDumKey=0&code=" + SFMApp.appPreference.getclientcode()});

    }

    /**
     * Wraps one object holding the call key, client code, encoded image and call number in an
     * array. If a put fails, the JSONException is only logged, the object is never added, and the
     * array is sent empty.
     */
    private JSONArray getPhotoParams() {
        JSONArray dataArrayObjectsUpload = new JSONArray();
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("iKey", currentViewCall.getiKey());
            jsonObj.put("vcClientCode", SFMApp.appPreference.getclientcode());
            jsonObj.put("vcImageValue", stringImage);
            jsonObj.put("vcCallNo", currentViewCall.getVcCallNo());
            dataArrayObjectsUpload.put(jsonObj);

        } catch (JSONException e) {
            Log.e("Exception ", e.toString());
        }
        return dataArrayObjectsUpload;
    }

    private int getOptype(String uri) {
        // Maps the endpoint to an operation code: API_UPDATE_ALL_CALLS gives
        // OPTYPE_UPDATE_ALL_CALLS, API_UPDATE_CALL_STATUS gives OPTYPE_UPDATE_CALL_STATUS, anything
        // else 0. PostRequestManager only tests for OPTYPE_UPDATE_ALL_CALLS, so the other two both
        // send the call-status payload.
        return (uri.contains(SFMAppConstant.API_UPDATE_ALL_CALLS)) ? SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS
                : uri.contains(SFMAppConstant.API_UPDATE_CALL_STATUS) ? SFMAppConstant.OPTYPE_UPDATE_CALL_STATUS : 0;

    }

    /**
     * Posts currentViewCall's changes to the given URL, choosing the payload through getOptype.
     * The shared progress dialog stays up from onPreExecute until onPostExecute.
     */
    class PostRequestManager extends AsyncTask<String, String, String> {
        private String uriInProgress;
        private int operationType;

        @Override
        protected String doInBackground(String... uri) {
            uriInProgress = uri[0];
            Log.e("postUrl : ", uriInProgress);
            operationType = getOptype(uriInProgress);


            HttpClient httpclient = new DefaultHttpClient();
            // Stays null when the request throws. BasicResponseHandler also throws for any status
            // of 300 or above, so onPostExecute sees null for those replies as well as for network
            // errors.
            String responseString = null;
            HttpPost post = new HttpPost(uriInProgress);
            try {
                String jsonString = "";
                try {
                    // Any code other than OPTYPE_UPDATE_ALL_CALLS sends the call-status payload.
                    if (operationType == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
                        jsonString = getJsonParams().toString();
                    } else {
                        jsonString = getJsonParamsCallStatus().toString();
                    }

                    Log.e("jsonString : ", jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException : ", e.toString());
                }
                post.setEntity(new StringEntity(jsonString));
                post.setHeader("Accept", "application/json");
                post.setHeader("Content-type", "application/json");
                // Execute HTTP Post Request
                responseString = httpclient.execute(post, new BasicResponseHandler());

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
        protected void onPostExecute(String result) {
            // The screen moves to the call log and finishes before the reply is parsed, so the
            // outcome shows only as a toast or a local database update. The expected reply is an
            // object whose "data" array holds the result first, like
            // {"data":[{"IsSuccess":1,"iKey":...}]}.
            dismissProgress();
            startActivity(new Intent(IncidentViewCalls.this, IncidentCallLog.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            finish();
            Log.e("testresponseString", " : " + result);
            try {
                if (result == null) {
                    Toast.makeText(IncidentViewCalls.this, "Sync Calls Failed", Toast.LENGTH_SHORT).show();
                } else {

                    // Unwrap the first element of the array and read IsSuccess
                    if (operationType == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
                        JSONObject jobject = new JSONObject(result);
                        JSONArray jarray = jobject.getJSONArray("data");
                        jobject = jarray.getJSONObject(0);  // NOTE: only a single element.
                        int isExecuted = jobject.getInt("IsSuccess");
                        if (isExecuted == 1) {
                            SFMApp.localDBS.updateCalldetails(IncidentViewCalls.this, jobject.getString("iKey"), jobject.getString("iKey"));
                        }
                    } else {
                        // A call-status reply updates the local row from its iKey without checking
                        // IsSuccess, unlike the update-all branch above.
                        JSONObject jobject = new JSONObject(result);
                        JSONArray jarray = jobject.getJSONArray("data");
                        jobject = jarray.getJSONObject(0);
                        SFMApp.localDBS.updateCalldetails(IncidentViewCalls.this, jobject.getString("iKey"), jobject.getString("iKey"));

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("JSONException", e.toString());
                Toast.makeText(IncidentViewCalls.this, "Sync Calls Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uploads the encoded image from getPhotoParams to the URL built by uploadImage and stores the
     * returned image path locally. The shared progress dialog covers the request.
     */
    class PhotoUploadManager extends AsyncTask<String, String, String> {
        private String uriInProgress;

        @Override
        protected String doInBackground(String... uri) {
            uriInProgress = uri[0];
            Log.e("postPhotoUpload : ", uriInProgress);

            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            HttpPost post = new HttpPost(uriInProgress);
            try {
                String jsonString = getPhotoParams().toString();
                Log.e("uploadjsonString : ", jsonString);
                post.setEntity(new StringEntity(jsonString));
                post.setHeader("Accept", "application/json");
                post.setHeader("Content-type", "application/json");
                // Execute HTTP Post Request
                responseString = httpclient.execute(post, new BasicResponseHandler());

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
        protected void onPostExecute(String result) {
            Log.e("uploadresponseString", " : " + result);
            try {
                // A null reply, from a network error or a status of 300 or more, shows a failure
                // toast and finishes the screen.
                if (result == null) {
                    Toast.makeText(IncidentViewCalls.this, "Photo upload failed in a timely manner", Toast.LENGTH_SHORT).show();
                    finish();
                    dismissProgress();
                } else {
                    dismissProgress();
                    // Unwrap the first element of the array and read IsSuccess
                    JSONObject jobject = new JSONObject(result);
                    JSONArray jarray = jobject.getJSONArray("data");
                    jobject = jarray.getJSONObject(0);  // NOTE: only a single element.
                    int isExecuted = jobject.getInt("IsSuccess");
                    // When IsSuccess is 1, the returned image path is stored against the returned
                    // iKey; if that local update works, both list screens are flagged to refresh.
                    // Any other IsSuccess value gives no message, and a JSONException is only
                    // printed.
                    if (isExecuted == 1) {
                        boolean isUpdated = SFMApp.localDBS.updateImageUrl(IncidentViewCalls.this, jobject.getInt("iKey"), jobject.getString("vcImagePath"));
                        if (isUpdated) {
                            IncidentCallLog.to_refresh = true;
                            IncidentCallList.toRefresh = true;
                            Toast.makeText(IncidentViewCalls.this, "Image Uploaded successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IncidentViewCalls.this, "Photo upload failed in a timely manner", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the full-update payload from currentViewCall and the logged-in user's keys, plus
     * fixed values: an empty iDumKey and iImageFlg, iSoftKey 1 and iRoomKey "0". The call key is
     * sent as a string. Any JSONException goes to the caller, PostRequestManager.
     */
    private JSONArray getJsonParams() throws JSONException {
        JSONArray dataArrayObjectsUpload = new JSONArray();
        JSONObject jparam = new JSONObject();

        jparam.put("iDumKey", "");
        jparam.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), currentViewCall.getiKey() + "");
        jparam.put("iEmpKey", SFMApp.appPreference.getLogEmpStaffKey());
        jparam.put("iUserKey", SFMApp.appPreference.getLogUserKey());
        jparam.put("iSoftKey", 1);
        jparam.put("iSiteKey", currentViewCall.getiSiteKey());
        jparam.put("iBuildingKey", currentViewCall.getiBuildingKey());
        jparam.put("iFloorKey", currentViewCall.getiFloorKey());
        jparam.put("iFlatKey", currentViewCall.getiFlatKey());
        jparam.put("iRoomKey", "0");
        jparam.put("iCallCategorykey", currentViewCall.getiCallCategorykey());
        jparam.put("iImageFlg", "");
        jparam.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name(), currentViewCall.getiStatus());
        jparam.put("vcCallDetails", currentViewCall.getVcCallDetail());
        jparam.put("dtCallDttm", currentViewCall.getDtCallDttm());
        jparam.put("vcClientCode", SFMApp.appPreference.getclientcode());
        jparam.put("vcImagePath", currentViewCall.getVcImagepath());
        dataArrayObjectsUpload.put(jparam);
        // The request body is the bare array, e.g. [{"iKey":"…",…}].
        return dataArrayObjectsUpload;
    }

    /**
     * Builds the status payload from the stored row rather than from currentViewCall, so the new
     * status, time and cancel remark are sent only if updateCall's local write ran first. The
     * selection is built by joining strings, so key 42 gives "iKey = 42".
     */
    private JSONArray getJsonParamsCallStatus() throws JSONException {
        JSONArray dataArrayObjectsUpload = new JSONArray();
        Cursor cursor = SFMApp.localDBS.fetchCustomSelection(IncidentViewCalls.this,
                "sfm_call_log_master", null, SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " = " + currentViewCall.getiKey());
        if (cursor != null) {
            JSONObject jparam = new JSONObject();
            int ikey = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name());
            int iStatus = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name());
            int vcStatusDateTime = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcStatusDateTime.name());
            int vcRem = cursor.getColumnIndex(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcCancelRem.name());

            jparam.put("iDumKey", 0);
            jparam.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), cursor.getString(ikey));
            jparam.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name(), cursor.getString(iStatus));
            jparam.put("iUserKey", SFMApp.appPreference.getLogUserKey());
            jparam.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcStatusDateTime.name(), cursor.getString(vcStatusDateTime));
            jparam.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcCancelRem.name(), cursor.getString(vcRem));
            jparam.put("vcClientCode", SFMApp.appPreference.getclientcode());
            dataArrayObjectsUpload.put(jparam);
            cursor.close();
        }
        // As with getJsonParams, the array is the body. If the cursor is null the body is an empty
        // array "[]".
        return dataArrayObjectsUpload;
    }

    /**
     * Shows a dialog with a reason box. "Cancel Call" passes the UserCancelled status, the typed
     * reason and feedback type 0 to updateCall, while "Cancel" only closes the dialog.
     */
    public void showCallcanelDailog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dailogView = getLayoutInflater().inflate(R.layout.sfm_scr_postponed_dialog, null);
        builder.setView(dailogView);
        final EditText reasontxt = (EditText) dailogView.findViewById(R.id.reason);
        builder.setTitle("Call Cancel reason");
        builder.setMessage("Enter the reason for Canel call");

        builder.setPositiveButton("Cancel Call", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateCall(getResources().getString(R.string.UserCancelled), reasontxt.getText().toString(), 0);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Sets the numeric status to the status text's index in the callStatus array minus one; index
     * 3 gives 2, and text not in the array gives -2. It also stamps the current time, status text,
     * reason and feedback type (truncated to int), then writes the row locally. If the write
     * succeeds, the screen returns to the call log whether or not a post could be sent; when
     * offline, a "Saved locally" toast is shown first.
     */
    public void updateCall(String status, String reason, float feedBackType) {

        int pos = Arrays.asList(getResources().getStringArray(R.array.callStatus)).indexOf(status);
        currentViewCall.setiStatus(pos - 1);
        currentViewCall.setVcStatusDateTime(getCurrentDate());
        currentViewCall.setvcStatusFlg(status);
        currentViewCall.setvcCancelRem(reason);
        currentViewCall.setiFeedBackType((int) feedBackType);
        boolean isSuccess = SFMApp.localDBS.updateCallLog(this, currentViewCall, 0);
        if (isSuccess) {
            if (SFMApp.appUtils.isNetAvailable()) {
                new PostRequestManager().execute(new String[]{SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_UPDATE_CALL_STATUS});
                gotoSFMHelpDesklog();

            } else {
                Toast.makeText(this, "Saved locally", Toast.LENGTH_LONG).show();
                gotoSFMHelpDesklog();
            }
        } else {
            Toast.makeText(this, "Operation failed in a timely manner, please try again", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Formats the current time as day/month/year and 24-hour hours:minutes, using the device's
     * default time zone and locale.
     */
    public String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * Returns to the call log, bringing an existing instance forward with
     * FLAG_ACTIVITY_REORDER_TO_FRONT, and finishes this screen.
     */
    public void gotoSFMHelpDesklog() {
        startActivity(new Intent(this, IncidentCallLog.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        finish();
    }

    /**
     * Unlike the other navigation helpers, this one does not finish, so this screen stays in the
     * back stack under AddNewIncident.
     */
    private void gotoNewCalls() {
        startActivity(new Intent(this, AddNewIncident.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    private void gotoSFMMenuScreen() {
        startActivity(new Intent(this, AmpsHomePage.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        finish();
    }

    private void updateProgress(String message) {
        // The dialog is reused: a second caller only changes the message of the one already showing.
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(message);
        } else {
            pdialog = ProgressDialog.show(this, "", message, true);
        }
    }

    /**
     * The dialog reference is kept after dismissal; the next updateProgress call sees it is not
     * showing and creates a new one.
     */
    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }

    /**
     * Opens a full-width popup that loads the call's stored image into it through loadCallImage.
     */
    public void popupImage() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.imagepopup, (ViewGroup) findViewById(R.id.rootlayout));

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The popup height is taken from the display width, so in portrait the window is as tall
        // as the screen is wide.
        int height = displaymetrics.widthPixels;


        imagePopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        ImageView popupImage = (ImageView) layout.findViewById(R.id.popupImage);
        Button changePhoto = (Button) layout.findViewById(R.id.changePhoto);
        loadCallImage(popupImage);
        imagePopup.setOutsideTouchable(false);
        imagePopup.setFocusable(false);

        imagePopup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // An ACTION_OUTSIDE touch dismisses the showing popup and consumes the event;
                // every other touch passes through.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (imagePopup.isShowing()) {
                        imagePopup.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
        imagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e("DISMISSED ", "   true");
                // Dismissal removes the dim added in onClick by setting a transparent foreground
                // again on API 23 and up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    parentView.setForeground(new ColorDrawable(getColor(R.color.transparent_backg)));
                }
            }
        });
        imagePopup.showAtLocation(layout, Gravity.CENTER, 0, 0);
        
    }
}
