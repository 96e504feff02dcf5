/*
 * Shows one notification held in the static selectedData: its title, text, attached file name and
 * an optional image. Tapping the file opens it in a web viewer, and tapping the image opens a
 * pager popup. onResume fills the views only when the static toRefresh flag is set, then marks the
 * notification read on the server through PostRequest. PostRequest takes its JSON body from
 * getJsonParams and its response branch from getOperationType, both keyed on the URL. Both
 * AsyncTasks share one static progress dialog through updateProgress and dismissProgress, and
 * DownloadFile writes only inside /sdcard/.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.notification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norveno.tefmo.amps.Adapter.ImageLoader;
import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.ISSAppConstant;
import com.norveno.tefmo.amps.Model.NotificationData;
import com.norveno.tefmo.amps.R;
import com.norveno.tefmo.amps.Utlity.BitmapManager;
import com.norveno.tefmo.amps.Utlity.ISSBitmapManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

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

public class ISSNotificationdetails extends Activity implements View.OnClickListener{
    /**
     * Static, so it outlives this activity; it must be non-null whenever toRefresh is true,
     * because onResume reads it without a null check.
     */
    public static  NotificationData selectedData;
    private TextView policyHeading,policy_detail,policyType,docx;
    private FrameLayout parentView;
    /**
     * Static, so a dialog still showing is reused by updateProgress rather than stacked with a
     * second one.
     */
    private static ProgressDialog pdialog;
    private static String PROGRESS_MSG = "Downloading...";
    /**
     * toRefresh is consumed once: onResume clears it before reloading, so later resumes leave the
     * views and read flag untouched.
     */
    public static boolean isEditPressed,toRefresh;
    private ImageView backbtn,policy,iconIamge;
    public static String groupName;
    private PopupWindow imagePopup;
    private int notkey;
    HashMap<String,Integer> iKey=new HashMap<>();
    /**
     * Pages for the popup ViewPager; onResume clears it and adds at most one bitmap, so it holds
     * zero or one image.
     */
    ArrayList<Bitmap> imageList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_notification_details);
        initvar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after returning from the document viewer, so without this flag the
        // read-flag request would be sent again on every return.
        if(toRefresh){
            toRefresh=false;
            imageList.clear();
            policyHeading.setText(selectedData.getVcNotificationName());
            policy_detail.setText(selectedData.getVcNotificationDetails());
            iconIamge=(ImageView)findViewById(R.id.icon_image);
            iconIamge.setImageResource(R.drawable.notify_top);
            docx.setText(selectedData.getVcFileName());
            // With an empty path a placeholder is shown and imageList stays empty, so the popup
            // pager opened from the image has no pages.
            if (!selectedData.getVcImagePath().equals("")) {
                BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(getResources(), R.drawable.no_image));
                policy.setTag(selectedData.getVcImagePath());
                Bitmap bitmap= ISSBitmapManager.INSTANCE.loadBitmap(selectedData.getVcImagePath(), policy, 128, 128);
                imageList.add(bitmap);
            } else
                policy.setImageDrawable(getResources().getDrawable(R.drawable.no_image));
            // Must be assigned before updateReadFlg, because getJsonParams reads this field when
            // the background task builds the request body.
            notkey = selectedData.getiNotificationKey();
            updateReadFlg();
        }
    }


    private void initvar() {
        parentView = (FrameLayout) findViewById(R.id.iss_policy_details);
        policyHeading=(TextView)findViewById(R.id.policy_heading);
        policy_detail=(TextView)findViewById(R.id.policy_detail);
        backbtn=(ImageView)findViewById(R.id.btn_back);
        backbtn.setOnClickListener(this);
        policy=(ImageView)findViewById(R.id.policy_image);
        policy.setOnClickListener(this);
        docx=(TextView)findViewById(R.id.policy_docx);
        docx.setOnClickListener(this);
        // allows network calls on the main thread
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
    }
    @Override
    public void onBackPressed() {
        isEditPressed=false;
        // Tells the list screen to reload when it regains focus, so read state it shows can
        // change.
        ISSNotification.toRefresh=true;
        // Back first closes a showing popup stored in the imagePopup field; only a second press
        // leaves the activity.
        if(imagePopup!=null) {
            if (imagePopup.isShowing())
                imagePopup.dismiss();
            else
                super.onBackPressed();
        }else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.policy_docx:
                // The whole file path is percent-encoded, so it stays one url parameter.
                String url="https://docs.google.com/gview?embedded=true&url="+Uri.encode(selectedData.getVcFilePath());
                // Hands the viewer URL to whichever app handles an https VIEW intent, so the
                // document is rendered outside this activity.
                startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse(url)));
                break;
            case R.id.policy_image:
                // Dims the screen behind the popup; the popup's touch handler and dismiss listener
                // put back the transparent foreground.
                parentView.setForeground(new ColorDrawable(ContextCompat.getColor(this, R.color.Blacktransparent)));
                popupImage();
                break;

        }
    }

    /**
     * The URL alone decides both the request body and the response handling, so it must contain
     * API_METHOD_NOT_UPDATEREAD for getJsonParams and getOperationType to match it.
     */
    private void updateReadFlg(){
        String postUrl = ISSAppConstant.BASE_URL + ISSAppConstant.API_METHOD_NOT_UPDATEREAD;
        new PostRequest().execute(postUrl);
    }
    /**
     * Returns OPTYPE_NOTI_UPDATE only for the read-flag URL and 0 for any other; onPostExecute branches on this
     * value.
     */
    private int getOperationType(String uri) {
        int operationType = 0;
        if (uri.contains(ISSAppConstant.API_METHOD_NOT_UPDATEREAD)) {
            operationType = ISSAppConstant.OPTYPE_NOTI_UPDATE;
        }
        return operationType;
    }
    /**
     * Returns a one-element array for the read-flag URL, e.g.
     * [{"iNotificationKey":42,"iEmpKey":<staff key>,<client code key>:"SPFM029"}]; any other URL,
     * or a JSONException, gives an empty array, which is posted as "[]".
     */
    private JSONArray getJsonParams(String uri){
        JSONObject jsonParams = null;
        JSONArray array=new JSONArray();
        try {
            if (uri.contains(ISSAppConstant.API_METHOD_NOT_UPDATEREAD)) {
                jsonParams = new JSONObject();
                jsonParams.put("iNotificationKey", notkey);
                jsonParams.put("iEmpKey", SFMApp.appPreference.getLogEmpStaffKey());
                jsonParams.put(ISSAppConstant.AL_VC_CLIENTCODE, "SPFM029");
                array.put(jsonParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }


    public void popupImage(){
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.imagepopup_new,(ViewGroup) findViewById(R.id.rootlayout));
        DisplayMetrics metrics = new DisplayMetrics();
        (this.getWindowManager().getDefaultDisplay()).getMetrics(metrics);
        int width=metrics.widthPixels;
        // Width fills the screen and height equals the screen width in pixels, giving a square
        // area on a portrait display; true makes the popup focusable so it gets key events.
        final PopupWindow imagePopup=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,width,true);
        ViewPager popImageview=(ViewPager)view.findViewById(R.id.popupImage);
        popImageview.setAdapter(new ImageLoader(this,imageList));
        imagePopup.setContentView(view);
        imagePopup.setFocusable(true);
        imagePopup.setOutsideTouchable(false);
        imagePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the outside touch after dismissing; any other event
                // returns false and reaches the popup content.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && imagePopup.isShowing()) {
                    imagePopup.dismiss();
                    parentView.setForeground(new ColorDrawable(ContextCompat.getColor(ISSNotificationdetails.this, R.color.transparent_backg)));
                    return true;
                }
                return false;
            }
        });
        imagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Covers every other way of dismissing, such as the back key, so the dim is always
                // removed when the popup closes.
                parentView.setForeground(new ColorDrawable(ContextCompat.getColor(ISSNotificationdetails.this, R.color.transparent_backg)));
            }
        });
        imagePopup.showAtLocation(view, Gravity.CENTER, 0, 0);

    }
    /**
     * A showing dialog just gets the new message; otherwise an indeterminate dialog with an empty
     * title is created and stored in the static field.
     */
    private void updateProgress(String message) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(message);
        } else {
            pdialog = ProgressDialog.show(ISSNotificationdetails.this, "", message, true);
        }
    }

    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }
    class DownloadFile extends  AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected String doInBackground(String... string) {

            try {
                // The target is checked before any connection is opened, so a rejected name throws
                // IOException into the catch below and nothing is fetched or written.
                File outFile = resolveDownloadTarget(selectedData.getVcFileName());
                URL url = new URL(string[0]);

                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                OutputStream output = new FileOutputStream(outFile);

                byte data[] = new byte[1024];

                long total = 0;
                int count;

                // Percent done is total*100/length, computed in long so large files don't overflow
                // int; e.g. 512000 of 1024000 bytes gives "50".
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress(""+(int)((total*100)/lenghtOfFile));

                    output.write(data, 0, count);
                }

                // closing streams
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            return null;

        }

        /**
         * Canonical paths resolve "..", "." and symlinks on both sides, so "report.pdf" gives
         * /sdcard/report.pdf, while "../data/x" resolves outside the base and throws.
         */
        private File resolveDownloadTarget(String fileName) throws IOException {
            File baseDir = new File("/sdcard/");
            File target = new File(baseDir, fileName);
            String basePath = baseDir.getCanonicalPath();
            // Adding the separator keeps a sibling such as /sdcardx from passing the prefix test,
            // and rejects a name that resolves to the base directory itself.
            if (!target.getCanonicalPath().startsWith(basePath + File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            return target;
        }

        @Override
        protected void onPostExecute(String file_url) {
            dismissProgress();
            Toast.makeText(ISSNotificationdetails.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Posts the JSON from getJsonParams to the given URL; the URL and operation type are stored in
     * fields in doInBackground because onPostExecute reads them after the request finishes.
     */
    class PostRequest extends AsyncTask<String, String, String> {
        private int OPERATION_TYPE;
        private String uriInProgress;

        @Override
        protected String doInBackground(String... param) {
            uriInProgress = param[0];
            Log.e("postUrl : ", uriInProgress);
            OPERATION_TYPE = getOperationType(uriInProgress);
            String responseString = null;
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost postRequest = new HttpPost(uriInProgress);

            try {
                String jsonString = getJsonParams(uriInProgress).toString();
                Log.e("jsonString : ", jsonString);
                StringEntity se = new StringEntity(jsonString);
                postRequest.setEntity(se);
                postRequest.setHeader("Accept", "application/json");
                postRequest.setHeader("Content-type", "application/json");
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws
                // HttpResponseException, a ClientProtocolException, for any status of 300 or
                // above, so those end here with a null result.
                responseString = httpClient.execute(postRequest, responseHandler);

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
                // Null means the request failed or returned an error status; the dialog was
                // already dismissed above.
                if (responseString == null) {
                    dismissProgress();
                    return;
                }
                JSONObject jsonObject = new JSONObject(responseString);
                // getString also returns a JSON array value as its text, so "data" may be a real
                // array or a string holding one; an empty array makes getJSONObject(0) throw,
                // which the catch below handles.
                JSONArray array = new JSONArray(jsonObject.getString("data"));
                    JSONObject object = array.getJSONObject(0);

                    if (OPERATION_TYPE == ISSAppConstant.OPTYPE_NOTI_UPDATE) {
                        // Throws JSONException, caught below, if IsSuccess is missing or not
                        // numeric; the response has no other effect on this screen.
                        object.getInt("IsSuccess");
                    }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
