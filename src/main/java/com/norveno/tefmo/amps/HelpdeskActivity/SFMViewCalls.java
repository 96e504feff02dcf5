/*
 * Shows one help-desk call held in the static currentViewCall, and lets the user edit its detail,
 * cancel it or attach a photo. onResume fills the fields from that object and locks them, and it
 * does so only while toRefresh is set. Saves and status changes go to the local database first. A
 * background PostRequestManager then posts them as JSON, but only when the network is available.
 * Camera or gallery pictures are scaled and Base64-encoded into stringImage, which
 * PhotoUploadManager then sends. Both upload tasks and the image loader share the single progress
 * dialog.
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
import android.view.MenuInflater;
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
import com.norveno.tefmo.amps.DB.SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER;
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
import java.util.List;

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
 * Class used to display selected CallLog details.
 */

public class SFMViewCalls extends Activity implements View.OnClickListener {
    private TextView callno;
    private EditText bookdate, calldate;
    private EditText calldeatil, callCategory, service, calllocation,
            expfinishdate, assetDetails;
    private Button assertphoto, callEdit, callChangePhoto, callCancle;

    private TextView emptyTv;

    private ImageView goback, takePic, helpdesktitle, close1, getPicture;
    private FrameLayout parentView;
    private ImageLoader imageLoader;

    /**
     * Static so other screens can read the call shown here. onResume and loadCurentCalls read all
     * displayed values from it, and the Open-status edit path hands this same object to
     * SFMAddNewCalls.
     */
    public static CallLogData currentViewCall = new CallLogData();
    /**
     * onResume reloads and re-locks the fields only while this is true, then clears it. A later
     * resume without a new request leaves the fields as they are and hides the photo button.
     */
    public static boolean toRefresh = true;
    /* stored new bmp object */
    private Bitmap takenImage;
    private boolean isImageTaken = false;
    /**
     * One progress dialog of this screen, shared by the image loader and both upload tasks;
     * updateProgress reuses it while it is showing, and onDestroy dismisses it.
     */
    private ProgressDialog pdialog;
    private static String PROGRESS_MSG = "Loading...";
    private TextView postponedLable;
    private EditText workOrderNo, allocatedNo, currentStatus, postponedTo;

    /* navigation drawer view fields */
    private LinearLayout myprofile, leftRL;
    private DrawerLayout mDrawerLayout;
    private RelativeLayout menu;

    // image
    private LinearLayout image_layout;
    /**
     * Edit button state. While true, a tap either forwards Open calls to SFMAddNewCalls or
     * switches to SAVE mode. While false, the next tap saves through updateViewCall and sets it
     * back to true.
     */
    private boolean isEditable = true;
    /**
     * Request code for the gallery pick. The camera uses request code 0, so onActivityResult tells
     * the two apart by these values.
     */
    private int SELECT_PIC = 100;
    /**
     * Base64 PNG text of the latest photo. It is written by the camera branch of onActivityResult
     * or by ConvertBase64, and read by getPhotoParams when the upload body is built, so it must be
     * set before uploadImage runs.
     */
    private static String stringImage;
    ArrayList<Bitmap> imageList = new ArrayList<Bitmap>();
    /**
     * Collects each gallery image's Base64 text as ConvertBase64 produces it. Duplicates are kept,
     * since every pick appends.
     */
    private ArrayList<String> ASSERT_IMG = new ArrayList<String>();
    /**
     * Null until popupImage first runs. onBackPressed checks it before deciding whether back
     * closes the popup or the screen.
     */
    private PopupWindow imagePopup;
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult: 1 for
     * the camera, 2 for storage read.
     */
    private static final int RESULT_CAMERA=1, RESULT_READ_EXE=2;
    /**
     * Stays 0 (PERMISSION_GRANTED) below API 23, because only the M-and-above branch of onCreate
     * assigns it. The M-and-above click handlers are the only places that read it.
     */
    private int camera_permission;
    public int read_write_permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sfm_scr_view_call);
        // Views must be bound before onResume runs, because onResume writes into callEdit,
        // image_layout and the text fields.
        initvar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Read once in onCreate; 0 is PackageManager.PERMISSION_GRANTED. After a grant from
            // the request dialog, onRequestPermissionsResult opens the camera or gallery directly.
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


    /**
     * On a requested refresh, resets the edit button label, hides the camera/gallery row and
     * reloads the fields from currentViewCall. disableEntries must run after loadCurentCalls
     * because it reads the same status flag to grey out the buttons.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (toRefresh) {
            toRefresh = false;
            callEdit.setText("EDIT");
            image_layout.setVisibility(View.GONE);
            assertphoto.setVisibility(View.VISIBLE);
            loadCurentCalls();
            disableEntries();
        } else {
            assertphoto.setVisibility(View.GONE);
        }
    }

    /* on backpressed close the image popup if it is showing */
    @Override
    public void onBackPressed() {
        // The popup is created non-focusable, so the back key reaches the activity. A visible
        // popup is closed first, and only a second back press leaves the screen.
        if(imagePopup!=null) {
            if (imagePopup.isShowing()) {
                imagePopup.dismiss();
            } else{
                super.onBackPressed();
                finish();}

        }else{
            super.onBackPressed();
            finish();}
    }
    /**
     * Binds every view and registers this activity as the click listener for the buttons and icons
     * handled in onClick. The asset detail field, the postponed field and the camera/gallery row
     * start hidden.
     */
    private void initvar() {
        emptyTv = (TextView) findViewById(R.id.empty);
        parentView = (FrameLayout) findViewById(R.id.iss_policy_details);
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
        assetDetails.setVisibility(View.GONE);
        assertphoto = (Button) findViewById(R.id.assertImage);
        assertphoto.setOnClickListener(this);
        takePic = (ImageView) findViewById(R.id.takepic);
        takePic.setOnClickListener(this);
        getPicture = (ImageView) findViewById(R.id.pickpic);
        getPicture.setOnClickListener(this);
        close1 = (ImageView) findViewById(R.id.close1);
        close1.setOnClickListener(this);
        // more field
        workOrderNo = (EditText) findViewById(R.id.work_order);
        allocatedNo = (EditText) findViewById(R.id.allocate_to);
        currentStatus = (EditText) findViewById(R.id.current_status);
        postponedTo = (EditText) findViewById(R.id.postponed_to);
        // loadCurentCalls shows this field and its label again only when the call's status is
        // Postponed.
        postponedTo.setVisibility(View.GONE);
        postponedLable = (TextView) findViewById(R.id.postponedtextview);

        // side menu code
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        goback = (ImageView) findViewById(R.id.nav_menu);
        // The drawer's menu icon is reused as a back button. Its click in onClick finishes the
        // activity.
        goback.setImageDrawable(getResources().getDrawable(
                R.drawable.helpdeskbackicon));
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
        helpdesktitle=(ImageView)findViewById(R.id.spectra_icon);
        helpdesktitle.setImageResource(R.drawable.titlehelpdeskicon);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        assertphoto.setVisibility(View.VISIBLE);
    }

    /**
     * Makes every text field read-only. When the status flag matches one of the four terminal
     * status strings (Finished, ConfirmationClosed, UserCancelled, CancelAllocated), it also
     * disables the edit, change-photo and cancel buttons. Those buttons are faded to half opacity
     * so they look unavailable.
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
        if(currentViewCall.getvcStatusFlg().equals(getResources().getString(R.string.Finished))||
                currentViewCall.getvcStatusFlg().equals(getResources().getString(R.string.ConfirmationClosed))||
                currentViewCall.getvcStatusFlg().equals(getResources().getString(R.string.UserCancelled))||
                currentViewCall.getvcStatusFlg().equals(getResources().getString(R.string.CancelAllocated))){
            callEdit.setEnabled(false);
            callChangePhoto.setEnabled(false);
            callCancle.setEnabled(false);
            callEdit.setAlpha(0.5f);
            callChangePhoto.setAlpha(0.5f);
            callCancle.setAlpha(0.5f);

        }
    }

    /**
     * Only the call detail becomes editable, which matches updateViewCall: that is the sole field
     * it copies back into currentViewCall before saving.
     */
    public void enableEntries() {
        calldeatil.setEnabled(true);
    }

    /**
     * Copies each field of currentViewCall into its view. Both the booking date and the call date
     * are filled from the same call date-time value.
     */
    private void loadCurentCalls() {
        bookdate.setText(currentViewCall.getDtCallDttm());
        calldate.setText(currentViewCall.getDtCallDttm());
        calldeatil.setText(currentViewCall.getVcCallDetail());
        callCategory.setText(currentViewCall.getVcCallCatName());
        service.setText(currentViewCall.getVcServiceName());
        String siteBuildingLocation = "";
        // An empty string contains only the empty string, so the site name with a leading space is
        // used only when the site name is non-empty. The building is then appended unless the text
        // already contains it. For example, site "Tower A" and building "Block 1" give " Tower A,
        // Block 1".
        if (!"".contains(currentViewCall.getVcSiteName())) {
            siteBuildingLocation = " " + currentViewCall.getVcSiteName();
        }
        if (!siteBuildingLocation.contains(currentViewCall
                .getVcBuildingName())) {
            siteBuildingLocation =

                    siteBuildingLocation + ", "
                            + currentViewCall.getVcBuildingName();
        }
        // Removes any literal "null" text that came from the stored names. For example, a building
        // of "null" turns " Tower A, null" into " Tower A, ".
        calllocation
                .setText(siteBuildingLocation.replace("null", ""));
        expfinishdate.setText(currentViewCall.getDtExpDttm());
        assetDetails.setText(currentViewCall.getVcCallDetail());
        workOrderNo.setText(currentViewCall.getVcCallNo());
        allocatedNo.setText(currentViewCall.getVcAssignEmpName());
        currentStatus.setText(currentViewCall.getvcStatusFlg());

        // The postponed date and its label are shown only for the Postponed status and hidden for
        // every other status, so a reused screen does not keep a stale value.
        if (currentViewCall.getvcStatusFlg().equals(
                getResources().getString(R.string.Postponed))) {
            postponedTo.setVisibility(View.VISIBLE);
            postponedLable.setVisibility(View.VISIBLE);
            postponedTo.setText(currentViewCall.getDtPostPoneDtTm());
        } else {
            postponedTo.setVisibility(View.GONE);
            postponedLable.setVisibility(View.GONE);
        }
        // A call number of exactly "------" is shown as red "Sync Pending" text. Every other
        // number is displayed as it is.
        if (currentViewCall.getVcCallNo().equals("------")) {
            callno.setTextColor(getResources().getColor(R.color.red));
            callno.setText("Sync Pending");
        } else {
            callno.setText(currentViewCall.getVcCallNo());
        }

    }
    // ------loading imaging-------------------------------------------

    private void loadCallImage(final ImageView imageview) {
        // Configures the shared ImageLoader with default settings, then loads the call's image
        // path asynchronously. The progress dialog appears when loading starts and is dismissed
        // when loading fails or completes.
        imageLoader.init(ImageLoaderConfiguration
                .createDefault(getApplicationContext()));
        Log.d("Image URL", ""+currentViewCall.getVcImagepath());
        imageLoader.loadImage(currentViewCall.getVcImagepath(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        updateProgress(PROGRESS_MSG);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        dismissProgress();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        dismissProgress();
                        Log.e("loadedImage", String.valueOf(loadedImage));
                        // The bitmap is placed into the popup only when the stored path is
                        // non-null, non-empty and not the text "null". Otherwise the user gets a
                        // "No files uploaded" toast and the view is left unchanged.
                        if (currentViewCall.getVcImagepath() != null
                                && !currentViewCall.getVcImagepath().equals("")
                                && !currentViewCall.getVcImagepath().equals(
                                "null")) {
                            imageview.setImageBitmap(loadedImage);
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "No files uploaded", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    /*
     * -----------------------------------Call OnClick------------
     * ----------------------------------------
     */
    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initvar by view id. Ids not listed here fall
        // through without any action.
        switch (v.getId()) {
            case R.id.call_edit:
                // A first tap on an Open call forwards it to SFMAddNewCalls in update mode. For
                // any other status, the first tap unlocks the detail field and relabels the button
                // SAVE. The next tap is then handled by the else branch below.
                if (isEditable) {
                    Log.e("vcStatus", currentViewCall.getvcStatusFlg());
                    if (currentViewCall.getvcStatusFlg().equals(
                            getResources().getString(R.string.Open))) {
                        // These static flags are how SFMAddNewCalls receives the call. It sets
                        // them before starting so the other screen sees the call and the update
                        // mode when it opens.
                        SFMAddNewCalls.currentCallData = currentViewCall;
                        SFMAddNewCalls.isRedirectedForUpdate = true;
                        SFMAddNewCalls.toRefresh = false;
                        image_layout.setVisibility(View.GONE);
                        gotoNewCalls();
                    } else {
                        isEditable = false;
                        image_layout.setVisibility(View.GONE);
                        enableEntries();
                        callEdit.setText("SAVE");
                    }
                } else {
                    // Resets to the first-tap state before the confirmation dialog appears, so
                    // pressing No leaves the button ready to unlock the field again.
                    isEditable = true;
                    updateViewCall();
                }
                break;
            case R.id.call_changephoto:
                image_layout.setVisibility(View.VISIBLE);
                assertphoto.setVisibility(View.GONE);
                break;

            case R.id.call_cancel:
                // Cancelling needs connectivity: without it the dialog is not shown and only a
                // toast appears.
                if (SFMApp.appUtils.isNetAvailable()) {
                    showCallcanelDailog();
                } else {
                    Toast.makeText(SFMViewCalls.this,
                            "No connectivity to change status",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.assertImage:
                // Darkens the screen behind the photo popup. The popup's dismiss listener restores
                // a transparent foreground on the same API levels.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    parentView.setForeground(new ColorDrawable(getColor(R.color.Blacktransparent)));
                }
                popupImage();
                break;
            case R.id.nav_menu:
                finish();
                break;
            case R.id.menu:
                dropDownMenu();
                break;
            case R.id.close1:
                close1.setVisibility(View.GONE);
                break;

            case R.id.pickpic:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Uses the permission state captured in onCreate. When it is not granted, the
                    // request dialog is shown and onRequestPermissionsResult opens the gallery
                    // after a grant.
                    if(read_write_permission == PackageManager.PERMISSION_GRANTED){getGalleryImage();
                    } else askReadPermision();
                }else{
                    getGalleryImage();
                }
                break;

            case R.id.takepic:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(camera_permission != PackageManager.PERMISSION_GRANTED){ askCameraPermision();
                    } else openCamera();
                }else{
                    openCamera();
                }
                break;
        }
    }

    /* gallery image get */
    private void getGalleryImage(){
        // Opens the system picker on external images. The result comes back to onActivityResult
        // under SELECT_PIC.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, SELECT_PIC);
    }
    private void askReadPermision(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, RESULT_READ_EXE);
        }
    }
    /* camera permission request */
    private void askCameraPermision(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, RESULT_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RESULT_CAMERA: {
                // An empty result array, which happens when the request is interrupted, is treated
                // the same as a denial: nothing is opened.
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
     * Shows the overflow menu anchored on the menu view, themed through a ContextThemeWrapper.
     * Only the home item navigates. Every item click is reported as handled.
     */
    private void dropDownMenu() {
        ContextThemeWrapper ctw = new ContextThemeWrapper(
                SFMViewCalls.this, R.style.MyPopupMenu);
        PopupMenu popup = new PopupMenu(ctw, menu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home:
                        gotoSFMMenuScreen();
                }
                return true;
            }
        });

        popup.show();
    }

    /**
     * Asks for confirmation before saving. On Yes, the edited detail is written into
     * currentViewCall and saved locally first. The server update is posted only when online. No
     * only closes the dialog.
     */
    private void updateViewCall() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                SFMViewCalls.this);

        alertDialogBuilder
                .setMessage("Are you sure to UPDATE this Call ?")
                .setTitle("Alert!")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                currentViewCall.setVcCallDetail(calldeatil
                                        .getText().toString());
                                // The local save must succeed before anything is sent. If it
                                // fails, nothing is posted and the user is asked to retry.
                                if (SFMApp.localDBS.updateCallLog(
                                        SFMViewCalls.this, currentViewCall, 0)) {
                                    // Besides posting the full call update, it marks the call list
                                    // screens for refresh. The task's onPostExecute later moves to
                                    // SFMCallLogOPS and closes this screen.
                                    if (SFMApp.appUtils.isNetAvailable()) {
                                        new PostRequestManager()
                                                .execute(SFMAppConstant.REG_BASE_URL
                                                        + SFMAppConstant.API_UPDATE_ALL_CALLS);
                                        SFMCallLogOPS.to_refresh = true;
                                        SFMHelpDeskmyCalls.toRefresh = true; // request refresh
                                    } else {
                                        Toast.makeText(
                                                SFMViewCalls.this,
                                                "Saved locally",
                                                Toast.LENGTH_LONG).show();
                                        // When offline, the change stays only in the local
                                        // database. The screen is started again with
                                        // reorder-to-front and this instance finishes.
                                        startActivity(new Intent(
                                                SFMViewCalls.this,
                                                SFMViewCalls.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                                        SFMViewCalls.this.finish();
                                    }
                                } else {
                                    Toast.makeText(
                                            SFMViewCalls.this,
                                            "Operation failed in a timely manner, please try again",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void onOpenLeftDrawer(View v) {
        mDrawerLayout.openDrawer(leftRL);
    }

    /**
     * Returns the text before the first space, or the whole string when it has no space. For
     * example, "abc def" gives "abc".
     */
    private String changeDateFormat(String stringdate) {
        String[] separated = stringdate.split(" ");
        return separated[0];
    }
    /**
     * ACTION_IMAGE_CAPTURE without an output URI returns only a small thumbnail in the "data"
     * extra, which onActivityResult reads under request code 0.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, 0);
    }
    /**
     * Handles both image sources. The camera branch encodes on the UI thread and uploads at once,
     * while the gallery branch hands the scaled bitmap to ConvertBase64. Results other than
     * RESULT_OK, and any other request codes, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // The thumbnail is first stretched to 150x150 and then to a 128x128 copy kept in
                // takenImage. The 150x150 bitmap is the one encoded and uploaded.
                Bitmap bmp150 = (Bitmap) intent.getExtras().get("data");
                bmp150=Bitmap.createScaledBitmap(bmp150, 150, 150, false);
                takenImage = Bitmap.createScaledBitmap(bmp150, 128, 128, false);
                assertphoto.setVisibility(View.VISIBLE);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bmp150.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stringImage = Base64.encodeToString(
                        stream.toByteArray(), Base64.DEFAULT);
                isImageTaken = true;
                uploadImage();
            }
        } else if (requestCode == SELECT_PIC) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    try {
                        Uri pickedImage = intent.getData();
                        // Let's read picked image path using content resolver
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        // Resolves the picked content URI to a file path through the MediaStore
                        // DATA column. A null cursor, a missing row or an undecodable file throws
                        // inside this try and ends in the "Please try again" toast.
                        Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);
                        cursor.moveToFirst();
                        String imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                        cursor.close();
                        Bitmap bmp150 = BitmapFactory.decodeFile(imagePath);
                        bmp150 = Bitmap.createScaledBitmap(bmp150, 150, 150, false);
                        Bitmap bitmapDone = Bitmap.createScaledBitmap(bmp150, 128, 128, false);

                        // Both scaling steps run on the UI thread, and only the PNG and Base64
                        // encoding runs in the background task.
                        new ConvertBase64().execute(bitmapDone);
                    } catch (Exception e) {
                        Toast.makeText(this, "Please try again",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Encodes one bitmap to Base64 PNG off the UI thread and stores it in stringImage and
     * ASSERT_IMG. The upload starts from onPostExecute, so it always reads the finished string.
     */
    public class ConvertBase64 extends AsyncTask<Bitmap, String, String> {

        @Override
        protected String doInBackground(Bitmap... bmp) {
            Bitmap bitmap = bmp[0];
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stringImage = Base64.encodeToString(stream.toByteArray(),
                    Base64.DEFAULT);
            // The returned value is always null. The encoded result travels only through these
            // fields.
            ASSERT_IMG.add(stringImage);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            uploadImage();
            isImageTaken = true;
        }
    }

    // upload image
    private void uploadImage() {
        // Posts the photo to the image upload endpoint. The URL carries the call key, a fixed
        // iDumKey of 0 and the client code. For example, with key 42 and code C1 the URL ends in
        // "iKey=42&iDumKey=0&code=C1".
        new PhotoUploadManager()
                .execute(SFMAppConstant.REG_BASE_URL
                        + SFMAppConstant.API_METHOD_IMAGE_UPLOAD + "iKey="
                        + currentViewCall.getiKey() + "&iDumKey=0&code="
                        + SFMApp.appPreference.getclientcode());

    }

    /**
     * Builds a one-element array holding the call key, client code, call number and the current
     * stringImage. If a put fails, the error is only logged and the array is returned empty, so
     * the body is "[]".
     */
    private JSONArray getPhotoParams() {

        JSONArray imageSendArr = new JSONArray();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("iKey", currentViewCall.getiKey());
            jsonObject.put("vcClientCode", SFMApp.appPreference.getclientcode());
            jsonObject.put("vcImageValue", stringImage);
            jsonObject.put("vcCallNo", currentViewCall.getVcCallNo());
            imageSendArr.put(jsonObject);

        } catch (JSONException e) {
            Log.e("Exception ", e.toString());
        }
        return imageSendArr;
    }

    /**
     * Sends the photo JSON on a background thread and applies the server's result to the local
     * database on the UI thread. It starts and stops the shared progress dialog.
     */
    class PhotoUploadManager extends AsyncTask<String, String, String> {

        private String uriInProgress;

        @Override
        protected String doInBackground(String... uri) {

            uriInProgress = uri[0];

            Log.e("postPhotoUpload : ", uriInProgress);

            String jsonString = "";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(uriInProgress);
            try {

                jsonString = getPhotoParams().toString();

                Log.e("uploadjsonString : ", jsonString);
                httppost.setEntity(new StringEntity(jsonString));

                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");

                ResponseHandler<String> handler = new BasicResponseHandler();

                // BasicResponseHandler returns the body for a 2xx response and throws for any
                // status of 300 or above. Those errors land in the catches below, so the task's
                // result is null.
                return httpclient.execute(httppost, handler);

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

        /**
         * Expects a "data" array whose first object has IsSuccess. A null response shows a toast
         * and closes the screen. A JSON error is only printed, and the dialog has already been
         * dismissed before parsing.
         */
        @Override
        protected void onPostExecute(String response) {
            Log.e("uploadresponseString", " : " + response);
            try {

                if (response == null) {
                    Toast.makeText(SFMViewCalls.this,
                            "Photo upload failed in a timely manner",
                            Toast.LENGTH_SHORT).show();
                    SFMViewCalls.this.finish();
                    dismissProgress();
                } else {
                    dismissProgress();
                    JSONObject jsonObject = new JSONObject(response)
                            .getJSONArray("data").getJSONObject(0);
                    int issuccess = jsonObject.getInt("IsSuccess");
                    // When IsSuccess is 1, the image path returned by the server is stored against
                    // the key returned by the server, and the list screens are flagged to refresh.
                    // Any other IsSuccess value produces no message.
                    if (issuccess == 1) {
                        int iSyncKey = jsonObject.getInt("iKey");
                        String url = jsonObject.getString("vcImagePath");
                        if (SFMApp.localDBS.updateImageUrl(SFMViewCalls.this,
                                iSyncKey, url)) {
                            SFMCallLogOPS.to_refresh = true;
                            SFMHelpDeskmyCalls.toRefresh = true; // request refresh
                            Toast.makeText(SFMViewCalls.this,
                                    "Image Uploaded successfully",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SFMViewCalls.this,
                                    "Photo upload failed in a timely manner",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts either a full call update or a status update, depending on the URL passed to execute.
     * Its result always ends the screen by moving to SFMCallLogOPS.
     */
    class PostRequestManager extends AsyncTask<String, String, String> {

        private String uriInProgress;
        private int operationType;

        @Override
        protected String doInBackground(String... uri) {

            uriInProgress = uri[0];
            operationType = getOptype(uriInProgress);

            Log.e("postUrl : ", uriInProgress);

            String jsonString = "";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(uriInProgress);
            try {
                try {

                    // OPTYPE_UPDATE_ALL_CALLS posts the call's editable fields from currentViewCall;
                    // every other type posts only the status columns read back from the local table.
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
                // If building the JSON failed above, jsonString is still "" and an empty body is
                // posted anyway.
                httppost.setEntity(new StringEntity(jsonString));

                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");

                ResponseHandler<String> handler = new BasicResponseHandler();

                // Non-2xx statuses throw from the handler and end as a null result. onPostExecute
                // reports that result as "Sync Calls Failed".
                return httpclient.execute(httppost, handler);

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

        /**
         * Dismisses the dialog, opens SFMCallLogOPS and finishes this screen before reading the
         * response. The toasts and database writes below still run in the finishing activity.
         */
        @Override
        protected void onPostExecute(String response) {
            dismissProgress();
            Intent i = new Intent(SFMViewCalls.this, SFMCallLogOPS.class)
                    .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
            Log.e("testresponseString", " : " + response);
            try {

                if (response == null) {
                    Toast.makeText(SFMViewCalls.this, "Sync Calls Failed",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The full update writes back only when IsSuccess is 1. The status branch
                    // below writes the returned key without checking IsSuccess. Both pass the
                    // returned key as both arguments to updateCalldetails.
                    if (operationType == SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS) {
                        JSONObject jsonObject = new JSONObject(response)
                                .getJSONArray("data").getJSONObject(0);
                        int issuccess = jsonObject.getInt("IsSuccess");
                        if (issuccess == 1) {
                            String iSyncKey = jsonObject.getString("iKey");
                            SFMApp.localDBS.updateCalldetails(
                                    SFMViewCalls.this, iSyncKey, iSyncKey);
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject(response)
                                .getJSONArray("data").getJSONObject(0);
                        String iSyncKey = jsonObject.getString("iKey");
                        SFMApp.localDBS.updateCalldetails(SFMViewCalls.this,
                                iSyncKey, iSyncKey);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("JSONException", e.toString());
                Toast.makeText(SFMViewCalls.this, "Sync Calls Failed",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    // post url Operation type----------------------------------------------------------------
    private int getOptype(String url) {
        // Maps the endpoint to an operation type: OPTYPE_UPDATE_ALL_CALLS for the full call update,
        // OPTYPE_UPDATE_CALL_STATUS for the status update, 0 for anything else. PostRequestManager
        // treats every type other than OPTYPE_UPDATE_ALL_CALLS as a status update.
        if (url.contains(SFMAppConstant.API_UPDATE_ALL_CALLS)) {
            return SFMAppConstant.OPTYPE_UPDATE_ALL_CALLS;
        } else if (url.contains(SFMAppConstant.API_UPDATE_CALL_STATUS)) {
            return SFMAppConstant.OPTYPE_UPDATE_CALL_STATUS;
        }
        return 0;
    }

    /**
     * Reorder-to-front brings an existing SFMAddNewCalls instance forward instead of stacking a
     * new one. This screen stays open underneath.
     */
    private void gotoNewCalls() {
        Intent i = new Intent(this, SFMAddNewCalls.class).setFlags(
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    /* Json Formating */
    private JSONArray getJsonParams() throws JSONException {

        // Builds the single-object body of the full call update from currentViewCall and the
        // logged-in user's preferences. The iKey and iStatus keys use the column enum names so
        // they match the local table. iSoftKey, iRoomKey, iDumKey and iImageFlg are fixed values.
        JSONArray jsonArr = new JSONArray();
        JSONObject jo = new JSONObject();
        jo.put("iDumKey", "");
        jo.put(COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), ""
                + currentViewCall.getiKey());
        jo.put("iEmpKey", SFMApp.appPreference.getLogEmpStaffKey());
        jo.put("iUserKey", SFMApp.appPreference.getLogUserKey());
        jo.put("iSoftKey", 1);
        jo.put("iSiteKey", currentViewCall.getiSiteKey());
        jo.put("iBuildingKey", currentViewCall.getiBuildingKey());
        jo.put("iFloorKey", currentViewCall.getiFloorKey());
        jo.put("iFlatKey", currentViewCall.getiFlatKey());
        jo.put("iRoomKey", "0");
        jo.put("iCallCategorykey", currentViewCall.getiCallCategorykey());
        jo.put("iImageFlg", "");
        jo.put(COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name(),
                currentViewCall.getiStatus());
        jo.put("vcCallDetails", currentViewCall.getVcCallDetail());
        jo.put("dtCallDttm", currentViewCall.getDtCallDttm());
        jo.put("vcClientCode", SFMApp.appPreference.getclientcode());
        jo.put("vcImagePath", currentViewCall.getVcImagepath());
        jsonArr.put(jo);
        return jsonArr;
    }

    /**
     * Reads the call's row back from the local table by key, so updateCall must save the new
     * status there before this runs. A null cursor yields an empty array, which posts as "[]".
     */
    private JSONArray getJsonParamsCallStatus() throws JSONException {
        JSONArray jsonArr = new JSONArray();
        String query = COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " = "
                + currentViewCall.getiKey();
        Cursor cursor = SFMApp.localDBS.fetchCustomSelection(SFMViewCalls.this,
                "sfm_call_log_master", null, query);
        // Returning early here skips the close further down, which is reached only after the row
        // has been read.
        if (cursor == null) {
                return jsonArr;
        }
        JSONObject jo = new JSONObject();
        int keyClmIndex = cursor
                .getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name());
        int statusClmIndex = cursor
                .getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name());
        int statusDTClmIndex = cursor
                .getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.vcStatusDateTime
                        .name());
        int vcCancelRemClmIndex = cursor
                .getColumnIndex(COLOUMNS_SFM_CALL_LOG_MASTER.vcCancelRem.name());
        jo.put("iDumKey", 0);
        jo.put(COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(),
                cursor.getString(keyClmIndex));
        jo.put(COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name(),
                cursor.getString(statusClmIndex));
        jo.put("iUserKey", SFMApp.appPreference.getLogUserKey());
        jo.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcStatusDateTime.name(),
                cursor.getString(statusDTClmIndex));
        jo.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcCancelRem.name(),
                cursor.getString(vcCancelRemClmIndex));
        jo.put("vcClientCode", SFMApp.appPreference.getclientcode());
        jsonArr.put(jo);
        cursor.close();
        return jsonArr;
    }

    /**
     * Reuses the postponed dialog layout for its reason field. "Cancel Call" records the
     * UserCancelled status with the typed reason and a rating of 0. The "Cancel" button only
     * closes the dialog.
     */
    public void showCallcanelDailog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(
                R.layout.sfm_scr_postponed_dialog, null);
        mBuilder.setView(mView);
        final EditText reasontxt = (EditText) mView.findViewById(R.id.reason);
        mBuilder.setTitle("Call Cancel reason");
        mBuilder.setMessage("Enter the reason for Canel call");
        mBuilder.setPositiveButton("Cancel Call",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The reason is passed as typed. An empty field still cancels the call
                        // with an empty reason.
                        updateCall(getResources().getString(R.string.UserCancelled),
                                reasontxt.getText().toString(), 0);
                    }
                });
        mBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alertDialog = mBuilder.create();
        alertDialog.show();
    }

    /**
     * Applies a status change to currentViewCall, saves it locally and, when online, posts the
     * status update. In both cases it then moves to SFMCallLogOPS. A failed local save keeps the
     * user on this screen with a retry toast.
     */
    public void updateCall(String status, String reason, float rating) {
        List<String> callStatusArray_List = Arrays.asList(getResources()
                .getStringArray(R.array.callStatus));
        // The numeric status is the status's position in the callStatus array minus one. For
        // example, position 3 gives 2. A status missing from the array gives -1 - 1 = -2.
        int index = callStatusArray_List.indexOf(status);
        currentViewCall.setiStatus(index - 1);
        currentViewCall.setVcStatusDateTime(getCurrentDate());
        currentViewCall.setvcStatusFlg(status);
        currentViewCall.setvcCancelRem(reason);
        // The rating is cast to int, so a fractional value such as 3.7 is stored as 3.
        currentViewCall.setiFeedBackType((int) rating);
        if (SFMApp.localDBS.updateCallLog(SFMViewCalls.this, currentViewCall, 0)) {
            // The status task keeps running after gotoSFMHelpDesklog finishes this screen. Its
            // onPostExecute starts SFMCallLogOPS again with reorder-to-front.
            if (SFMApp.appUtils.isNetAvailable()) {
                new PostRequestManager()
                        .execute(SFMAppConstant.REG_BASE_URL
                                + SFMAppConstant.API_UPDATE_CALL_STATUS);
                gotoSFMHelpDesklog();
            } else {
                Toast.makeText(this, "Saved locally", Toast.LENGTH_LONG).show();
                gotoSFMHelpDesklog();
            }
        } else {
            Toast.makeText(
                    this,
                    "Operation failed in a timely manner, please try again",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Formats the current local time as two-digit day, month, four-digit year, then 24-hour hours
     * and minutes, separated by slashes, a space and a colon.
     */
    public String getCurrentDate() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm")
                .format(Calendar.getInstance().getTime());
    }

    /**
     * Reorder-to-front reuses an existing SFMCallLogOPS instance if there is one. This screen
     * always finishes.
     */
    public void gotoSFMHelpDesklog() {

        Intent i = new Intent(this, SFMCallLogOPS.class).setFlags(
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }

    /**
     * Called from the home item of the overflow menu. It brings the home page forward and closes
     * this screen.
     */
    private void gotoSFMMenuScreen() {
        Intent i = new Intent(this, AmpsHomePage.class).setFlags(
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }

    /**
     * Reuses the dialog while it is showing and only replaces its text. Otherwise it creates a new
     * indeterminate dialog with an empty title, so nested starts never stack two dialogs.
     */
    private void updateProgress(String message) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(message);
        } else {
            pdialog = ProgressDialog.show(this, "", message, true);
        }
    }

    /**
     * Safe to call repeatedly or before any dialog exists, because it only dismisses a dialog that
     * is present and showing.
     */
    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }

    /**
     * Shows the call's stored image in a centred popup with a change-photo button. The image is
     * loaded through loadCallImage. Touches outside close the popup, and closing it clears the
     * darkened foreground set in onClick.
     */
    public void popupImage() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.imagepopup, (ViewGroup) findViewById(R.id.rootlayout));
        //Get the device dimensions
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // The popup's height is the screen width in pixels, so on a 1080-pixel-wide screen the
        // area is 1080 pixels tall and spans the full width.
        imagePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, width, true);

        ImageView popupImage = (ImageView) popupView.findViewById(R.id.popupImage);
        Button changePhoto = (Button) popupView.findViewById(R.id.changePhoto);

        loadCallImage(popupImage);
        imagePopup.setOutsideTouchable(false);
        // Not focusable, so the back key goes to onBackPressed, which closes the popup itself.
        imagePopup.setFocusable(false);
        imagePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Because outside touches are not dismissed automatically, this interceptor closes
                // the popup on an outside touch and consumes the event. All other touches pass
                // through.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                        && imagePopup.isShowing()) {
                    imagePopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Runs however the popup is closed, whether by the back key or an outside touch, and on
        // API 23 and above puts back the transparent foreground.
        imagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e("DISMISSED ", "   true");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    parentView.setForeground(new ColorDrawable(getColor(R.color.transparent_backg)));
                }
            }
        });
        imagePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

}
