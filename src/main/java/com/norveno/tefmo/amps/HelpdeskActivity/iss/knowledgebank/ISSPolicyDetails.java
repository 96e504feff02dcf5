/*
 * Shows one policy entry chosen by other code, which must set the static selectedData and
 * groupName and set toRefresh to true before this activity resumes. onResume fills the views only
 * when that flag is set. Tapping the file name opens the file path in a browser through a web
 * document viewer. Tapping the image dims the layout and opens a popup whose pager shows
 * imageList. A single static progress dialog is shared by the image-loader callback and the
 * DownloadFile task through updateProgress and dismissProgress.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank;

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

import com.norveno.tefmo.amps.App.ISSApp;
import com.norveno.tefmo.amps.Model.ISSPolicyData;
import com.norveno.tefmo.amps.R;
import com.norveno.tefmo.amps.Utlity.BitmapManager;
import com.norveno.tefmo.amps.Utlity.ISSBitmapManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class ISSPolicyDetails extends Activity implements View.OnClickListener {
    private ImageView backbtn;
    private TextView policyType, policyHeading;
    private ImageView policy;
    private TextView docx;
    /**
     * Read without a null check by onResume when toRefresh is true and by onClick when the file
     * name is tapped, so it must be set before either runs.
     */
    public static ISSPolicyData selectedData;
    private static String PROGRESS_MSG = "Downloading...";
    /**
     * Static, so it is shared by every instance of this screen; updateProgress reuses it while it
     * is showing and replaces it otherwise.
     */
    private static ProgressDialog pdialog;
    HashMap<String, Integer> iKey = new HashMap<>();
    /**
     * Source list for the popup pager. It is refilled on each refresh, and stays empty when the
     * entry has no image path.
     */
    ArrayList<Bitmap> imageList = new ArrayList<>();
    private TextView policy_detail;
    private FrameLayout parentView;
    private PopupWindow imagePopup;

    public static boolean isEditPressed;
    public static String groupName;
    private ImageLoader imageLoader;
    /**
     * One-shot request to reload the views; onResume consumes it.
     */
    public static boolean toRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_policy_details);
        initvar();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared straight away, so later resumes do not reload the view. This
        // includes returning from the browser or from the popup. Each reload keeps only the
        // current entry's bitmap in imageList.
        if (toRefresh) {
            toRefresh = false;
            imageList.clear();
            policyHeading.setText(selectedData.getVcPolicynProcedureName());
            policyType.setText(groupName);
            policy_detail.setText(selectedData.getVcPolicynProcedureName());
            docx.setText(selectedData.getVcFileName());

            // The image path must be non-null here. An empty path shows the no_image drawable and
            // leaves imageList empty.
            if (!selectedData.getVcImagePath().equals("")) {
                Bitmap placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.no_image);
                BitmapManager.INSTANCE.setPlaceholder(placeholder);
                policy.setTag(selectedData.getVcImagePath());
                // The 128 by 128 arguments are the size passed to the loader. Whatever loadBitmap
                // returns is stored for the popup pager, while the loader handles the policy view
                // itself.
                Bitmap bitmap = ISSBitmapManager.INSTANCE.loadBitmap(selectedData.getVcImagePath(), policy, 128, 128);
                imageList.add(bitmap);
            } else {
                policy.setImageDrawable(getResources().getDrawable(R.drawable.no_image));
            }

        }
    }

    /**
     * Initialises the shared ImageLoader with its default configuration on each call, then loads
     * the employee photo URL held in app preferences. The progress dialog opens when loading
     * starts and closes only in onLoadingComplete, where the loaded bitmap replaces the policy
     * image.
     */
    private void loadEMPImage() {
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        imageLoader.loadImage(ISSApp.appPreference.getEmpPhotoUrl(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                updateProgress(PROGRESS_MSG);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                dismissProgress();
                policy.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Binds the views and registers this activity as the click listener for the back button, the
     * image and the file name; onClick tells them apart by view id.
     */
    private void initvar() {
        imageLoader = ImageLoader.getInstance();
        parentView = (FrameLayout) findViewById(R.id.iss_policy_details);
        policyType = (TextView) findViewById(R.id.policy_type);
        policyHeading = (TextView) findViewById(R.id.policy_heading);
        policy_detail = (TextView) findViewById(R.id.policy_detail);
        backbtn = (ImageView) findViewById(R.id.btn_back);
        backbtn.setOnClickListener(this);
        policy = (ImageView) findViewById(R.id.policy_image);
        policy.setOnClickListener(this);
        docx = (TextView) findViewById(R.id.policy_docx);
        docx.setOnClickListener(this);
        // The StrictMode setting applies to the calling main thread.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
    }

    /**
     * A back press while the popup is showing only closes the popup, and its dismiss listener
     * restores the foreground; otherwise the activity goes back as usual. isEditPressed is cleared
     * in every case.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.policy_docx:

                // The whole file path is escaped before it is appended as the url parameter. For
                // example, "a b&c.docx" becomes "a%20b%26c.docx".
                String url = "https://docs.google.com/gview?embedded=true&url=";
                String policy_docxURL = url + Uri.encode(selectedData.getVcFilePath());

                Log.e("policy_docxURL ", policy_docxURL);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(policy_docxURL));
                startActivity(browserIntent);
                break;
            case R.id.policy_image:
                // Dims the page behind the popup. The popup's dismiss listener sets the foreground
                // back to transparent.
                parentView.setForeground(new ColorDrawable(ContextCompat.getColor(this, R.color.Blacktransparent)));
                popupImage();

                break;
        }
    }

    /**
     * Builds a new PopupWindow on each tap. Its width matches the parent and its height equals the
     * screen width, so on a 1080-pixel-wide screen the popup is 1080 pixels tall. It is then shown
     * centred.
     */
    public void popupImage() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.imagepopup_new, (ViewGroup) findViewById(R.id.rootlayout));
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.widthPixels;
        imagePopup = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        final ViewPager imageShowVP = (ViewPager) popupView.findViewById(R.id.popupImage);
        imageShowVP.setAdapter(new com.norveno.tefmo.amps.Adapter.ImageLoader(this, imageList));
        imagePopup.setContentView(popupView);
        // Not focusable but outside-touchable, so a touch outside arrives as ACTION_OUTSIDE in the
        // interceptor below, which closes the popup. Returning false for other events lets the
        // pager handle swipes.
        imagePopup.setFocusable(false);
        imagePopup.setOutsideTouchable(true);
        imagePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (imagePopup.isShowing()) {
                        imagePopup.dismiss();
                        parentView.setForeground(new ColorDrawable(ContextCompat.getColor(ISSPolicyDetails.this, R.color.transparent_backg)));
                        return true;
                    }
                }
                return false;
            }
        });

        imagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                parentView.setForeground(new ColorDrawable(ContextCompat.getColor(ISSPolicyDetails.this, R.color.transparent_backg)));

            }
        });
        imagePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    /**
     * Updates the text of a dialog that is already showing rather than stacking a second one;
     * otherwise it opens a new indeterminate dialog with an empty title.
     */
    private void updateProgress(String message) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(message);
        } else {
            pdialog = ProgressDialog.show(ISSPolicyDetails.this, "", message, true);
        }
    }

    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }

    /**
     * Downloads the URL given as the first argument into a file named after selectedData's file
     * name under /sdcard. The shared progress dialog is shown before the download starts and
     * dismissed when it ends.
     */
    class DownloadFile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                Log.e("DownloadFileURL", "" + url.toString());
                connection.connect();
                // getting file length
                int lenghtOfFile = connection.getContentLength();
                Log.e("file size", "" + lenghtOfFile);
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream to write file
                OutputStream output = new FileOutputStream("/sdcard/" + selectedData.getVcFileName());
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent read so far; for example, 512 of 2048 bytes gives (512*100)/2048 =
                    // 25. total is a long, so total*100 stays clear of int overflow on large
                    // files.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return null;
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        /**
         * Closes the shared progress dialog and shows a completion toast.
         */
        @Override
        protected void onPostExecute(String file_url) {
            dismissProgress();
            Toast.makeText(ISSPolicyDetails.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();
        }
    }
}
