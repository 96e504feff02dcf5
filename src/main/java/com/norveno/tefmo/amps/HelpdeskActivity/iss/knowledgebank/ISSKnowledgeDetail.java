/*
 * Shows one knowledge-bank article and lets the signed-in employee view its image full screen,
 * open its attached document, go to its comments and like it. The article comes from the static
 * selectedData and groupName, which the caller sets together with toRefresh before this screen
 * comes up. onResume then fills the text views, fetches the image through the shared image loader
 * and asks the server for the like count. A tap on the unlike icon posts a like, and a success
 * answer triggers a second count fetch, which swaps the icons. Network work runs in AsyncTask
 * subclasses on the Apache HTTP client, and results are applied in onPostExecute.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norveno.tefmo.amps.Adapter.KNBImageLoader;
import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.ISSAppConstant;
import com.norveno.tefmo.amps.Model.ISSPolicyData;
import com.norveno.tefmo.amps.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISSKnowledgeDetail extends Activity implements View.OnClickListener {
    /**
     * Both flags are static so other screens can set them before starting this one. toRefresh is
     * cleared as soon as onResume reads it, so a later resume, for example on return from the
     * comments or document screen, keeps what is shown. isEditPressed is reset on every back
     * press.
     */
    public static boolean isEditPressed = false, toRefresh = false;
    private ImageView backbtn, policy, iconImage, image_like, image_unlike;
    /**
     * Static and shared by every callback that ends loading. dismissProgress acts on it only when
     * it exists and is showing, so calling dismissProgress when no dialog is open does nothing.
     */
    private static ProgressDialog pdialog;
    private static String PROGRESS_MSG = "Loading...";
    /**
     * Must be set before toRefresh is raised, because onResume, the like requests and the document
     * tap all read it without a null check.
     */
    public static ISSPolicyData selectedData;
    private TextView policyType, policy_detail, policyHeading, like_count, docx;
    private Button comment;
    private ImageLoader imageLoader;
    private FrameLayout parentView;
    private PopupWindow imagePopup;
    public static String groupName;
    /**
     * Backs the popup pager. Each refresh empties it, so it holds only the current article's bitmap.
     */
    ArrayList<Bitmap> imageList = new ArrayList<>();
    HashMap<String, Integer> iKey = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_policy_details);
        initvar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the activity returns to the front. The flag limits the reload to
        // the times a caller asked for one.
        if (toRefresh) {
            toRefresh = false;
            policyHeading.setText(selectedData.getVcPolicynProcedureName());
            policyType.setText(groupName);
            // Removes every ".jpg" in the image name, wherever it appears. For example, "pump.jpg"
            // gives "This is about pump".
            policy_detail.setText("This is about " + selectedData.getVcImageName().replace(".jpg", ""));
            docx.setText(selectedData.getVcFileName());
            // The list is emptied before the new load starts because onLoadingComplete appends to
            // it.
            imageList.clear();
            loadArticleImage();
            loadLikeCount();
        }

    }

    private void loadArticleImage() {
        // loadImage needs the singleton to be initialised, so init runs before it on every
        // refresh.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // No target view is passed, so the bitmap reaches the screen only through this listener.
        imageLoader.loadImage(selectedData.getVcImagePath(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The bitmap is shown and also kept for the full-screen popup. A failed or
                // cancelled load leaves the previous image shown and the list empty.
                policy.setImageBitmap(bitmap);
                imageList.add(bitmap);
                dismissProgress();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    private void initvar() {
        // The loader is a process-wide singleton, so its configuration is shared with every other
        // screen that uses it.
        imageLoader = ImageLoader.getInstance();
        parentView = (FrameLayout) findViewById(R.id.iss_policy_details);
        policyType = (TextView) findViewById(R.id.policy_type);
        policyHeading = (TextView) findViewById(R.id.policy_heading);
        policy_detail = (TextView) findViewById(R.id.policy_detail);
        like_count = (TextView) findViewById(R.id.like_count);
        image_like = (ImageView) findViewById(R.id.like_image);
        image_like.setOnClickListener(this);
        image_unlike = (ImageView) findViewById(R.id.unlike_image);
        image_unlike.setOnClickListener(this);
        backbtn = (ImageView) findViewById(R.id.btn_back);
        backbtn.setOnClickListener(this);
        comment = (Button) findViewById(R.id.btn_comments);
        comment.setOnClickListener(this);
        policy = (ImageView) findViewById(R.id.policy_image);
        iconImage = (ImageView) findViewById(R.id.icon_image);
        iconImage.setImageResource(R.drawable.knowledgetop);
        policy.setOnClickListener(this);
        docx = (TextView) findViewById(R.id.policy_docx);
        docx.setOnClickListener(this);
        // Allow network calls on the main thread
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
    }


    /**
     * When the image popup is open, the first back press only closes it. The activity closes on
     * the next press, or at once when no popup has been created.
     */
    @Override
    public void onBackPressed() {
        isEditPressed = false;
        if (imagePopup != null) {
            if (imagePopup.isShowing()) {
                imagePopup.dismiss();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comments:
                // The flag is raised before the start so that the comments screen reloads in its
                // onResume.
                ISSKnowledgeComments.toRefresh = true;
                startActivity(new Intent(ISSKnowledgeDetail.this, ISSKnowledgeComments.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.policy_image:
                // Dims the page behind the popup. The popup's dismiss listener puts back a
                // transparent foreground.
                parentView.setForeground(new ColorDrawable(ContextCompat.getColor(this, R.color.Blacktransparent)));
                popupImage();
                break;
            case R.id.policy_docx:
                // The whole file path is percent-encoded before it is embedded as the url
                // parameter of the viewer address.
                String url = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(selectedData.getVcFilePath());
                // The viewer loads pdfURL only when its toRefresh is set, so both statics must be
                // assigned before startActivity.
                ISSPDFViewer.toRefresh = true;
                ISSPDFViewer.pdfURL = url;
                startActivity(new Intent(this, ISSPDFViewer.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                break;
            // Only the unlike icon sends an update. A tap on the like icon matches no case and
            // does nothing.
            case R.id.unlike_image:
                updateLike();
                break;
        }
    }

    private void loadLikeCount() {
        // The client code is fixed; the article key comes from selectedData and the employee key
        // is the signed-in employee's.
        String url = ISSAppConstant.BASE_URL + ISSAppConstant.API_METHOD_KBLIKECOUNT + ISSAppConstant.CODE + "=SPFM029&" + ISSAppConstant.I_KB_KEY + "=" + selectedData.getiPolicynProcedureKey() + "&" + ISSAppConstant.IEMPKEY + "=" + SFMApp.appPreference.getLogEmpStaffKey();
        // The reply is parsed in GetRequest.onPostExecute, which sets the count text and chooses
        // which of the two like icons is visible.
        new GetRequest().execute(url);
    }

    private void updateLike() {
        String postUrl = ISSAppConstant.BASE_URL + ISSAppConstant.API_METHOD_KBLIKEUPDATE;
        // The URL carries no parameters; the request body is built from this same URL by
        // getJsonParams inside PostRequest.
        new PostRequest().execute(postUrl);
    }

    /**
     * PostRequest uses this code to decide how to read the reply. Any URL other than the like
     * update gives 0, and its reply is parsed but not acted on.
     */
    private int getOperationType(String uri) {
        if (uri.contains(ISSAppConstant.API_METHOD_KBLIKEUPDATE)) {
            return ISSAppConstant.OPTYPE_KB_LIKEUPDATE;
        }
        return 0;
    }

    /**
     * For the like-update URL, returns a one-element array holding the like record. For any other
     * URL it returns an empty array. If a put throws, the object is never added, so the result is
     * also empty.
     */
    private JSONArray getJsonParams(String postUrl) {
        JSONObject jsonObject;
        JSONArray array = new JSONArray();
        try {
            if (postUrl.contains(ISSAppConstant.API_METHOD_KBLIKEUPDATE)) {
                jsonObject = new JSONObject();
                jsonObject.put(ISSAppConstant.IKNOWL_BANK_KEY, selectedData.getiPolicynProcedureKey());
                jsonObject.put(ISSAppConstant.IEMPKEY, SFMApp.appPreference.getLogEmpStaffKey());
                // Always "1". This screen only adds a like and never sends an unlike.
                jsonObject.put(ISSAppConstant.ILIKE_FLG, "1");
                jsonObject.put(ISSAppConstant.VC_LIKE_DTTM, getCurrentDate());
                jsonObject.put(ISSAppConstant.AL_VC_CLIENTCODE, "SPFM029");
                array.put(jsonObject);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return array;
    }

    /**
     * Formats the current time as day/month/four-digit year and a 24-hour hour:minute, using the
     * device's default time zone and locale.
     */
    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return df.format(c.getTime());
    }

    public void popupImage() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.imagepopup_new, (ViewGroup) findViewById(R.id.rootlayout));
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen width is used as the height, which makes a square popup as wide as the
        // screen. For example, a 1080-pixel-wide display gives a 1080 by 1080 popup.
        int height = metrics.widthPixels;
        // The popup is not focusable; it is told of outside touches, and the interceptor below
        // closes it on one.
        imagePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height, false);
        ViewPager imageHolder = (ViewPager) popupView.findViewById(R.id.popupImage);
        // The pager shows the current article's bitmap.
        imageHolder.setAdapter(new KNBImageLoader(this, imageList));
        imagePopup.setOutsideTouchable(true);
        imagePopup.setFocusable(false);
        imagePopup.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE arrives because the popup is outside-touchable and not focusable.
                // Returning true consumes the touch so it does not reach the page below.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && imagePopup.isShowing()) {
                    imagePopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        imagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                parentView.setForeground(new ColorDrawable(ContextCompat.getColor(ISSKnowledgeDetail.this, R.color.transparent_backg)));
            }
        });
        imagePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    /**
     * Sends the JSON body for the given URL and reads the reply on the main thread. The operation
     * type is worked out in doInBackground and kept in a field for onPostExecute.
     */
    class PostRequest extends AsyncTask<String, String, String> {
        private String uriInProgress;
        private int OPERATION_TYPE;

        @Override
        protected String doInBackground(String... uri) {
            this.uriInProgress = uri[0];
            Log.e("postUrl : ", uriInProgress);
            OPERATION_TYPE = getOperationType(this.uriInProgress);
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(this.uriInProgress);
            String jsonString;
            try {
                jsonString = getJsonParams(this.uriInProgress).toString();
                Log.e("jsonString : ", jsonString);
                StringEntity se = new StringEntity(jsonString);
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body for a 2xx status. For any other status it
                // throws an HttpResponseException, a ClientProtocolException, which falls to the
                // catch below and ends in a null result.
                return httpclient.execute(httpPost, responseHandler);

            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolExcep : ", e.toString());
            } catch (IOException e) {
                Log.e("IOException : ", e.toString());
            }
            // A null result makes onPostExecute show the failure toast.
            return null;
        }

        @Override
        protected void onPostExecute(String responseString) {
            dismissProgress();
            Log.e("responseString", " : " + responseString);
            try {
                JSONObject mainObject;
                JSONObject jsonObject;
                JSONArray jsonArray;
                if (responseString == null) {
                    Toast.makeText(ISSKnowledgeDetail.this, "Failed to Like this Article", Toast.LENGTH_SHORT).show();
                    dismissProgress();
                    return;
                }
                mainObject = new JSONObject(responseString);
                // The reply must be an object whose "data" value is a string holding a JSON array.
                // Only the first element is read. A missing key or an empty array throws a
                // JSONException, which is only logged.
                jsonArray = new JSONArray(mainObject.getString("data"));
                jsonObject = jsonArray.getJSONObject(0);
                if (OPERATION_TYPE == ISSAppConstant.OPTYPE_KB_LIKEUPDATE) {
                    int isUpdated = jsonObject.getInt("IsSuccess");
                    // An IsSuccess of 0 is treated as accepted: the count is fetched again so the
                    // number and icons change. Any other value shows a toast and leaves the screen
                    // as it was.
                    if (isUpdated == 0) {
                        loadLikeCount();
                    } else {
                        Toast.makeText(ISSKnowledgeDetail.this, "Cannot Like this Article now", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fetches the like count with a GET. The body is returned only for HTTP 200; any other status
     * closes the entity and throws, the exception is swallowed, and null is returned.
     */
    class GetRequest extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream response = null;
            String responseString = null;
            String url = null;
            // Making HTTP request
            HttpClient httpclient = new DefaultHttpClient();
            try {
                url = strings[0];
                Log.e("URL", url);
                HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
                StatusLine statusLine = httpResponse.getStatusLine();
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    httpResponse.getEntity().writeTo(out);
                    out.close();
                    // Decodes the bytes with the platform default charset.
                    responseString = out.toString();
                } else {
                    //Closes the connection.
                    response = httpResponse.getEntity().getContent();
                    response.close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (IOException e) {
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String responseIn) {
            Log.e("responseString : ", "" + responseIn);
            JSONArray jsonArray;
            JSONObject jsonObject;
            if (responseIn == null) {
                dismissProgress();
                return;
            }
            try {
                // Expects a top-level array. Each element overwrites the same views, so the last
                // one wins. For example, [{"iCount":3,"iLikeFlg":0}] shows "Likes 3" and the
                // unlike icon, the one that sends a like when tapped.
                jsonArray = new JSONArray(responseIn);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    int count = jsonObject.getInt("iCount");
                    int isLiked = jsonObject.getInt("iLikeFlg");
                    like_count.setText("Likes " + count);
                    if (isLiked == 0) {
                        image_unlike.setVisibility(View.VISIBLE);
                        image_like.setVisibility(View.GONE);
                    } else {
                        image_unlike.setVisibility(View.GONE);
                        image_like.setVisibility(View.VISIBLE);
                    }
                    dismissProgress();
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Streams the document at the given URL to a file named after selectedData's file name on
     * external storage, reading 1024 bytes at a time.
     */
    class DownloadFile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                Log.e("URL", "" + url.toString());
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream to write file
                OutputStream output = new FileOutputStream("/sdcard/" + selectedData.getVcFileName());
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            dismissProgress();
            Toast.makeText(ISSKnowledgeDetail.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by the image listener and every request callback, so any of them can close a dialog
     * opened by another.
     */
    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }
}
