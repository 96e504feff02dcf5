/*
 * Shows a web page, here a document viewer address, whose URL is handed over through static fields
 * before the activity starts. The page is loaded in onResume only when toRefresh is set. The
 * WebView client posts messages to a handler, which opens a progress dialog when a page starts and
 * closes it when the page finishes. Back moves through the WebView's history before it closes the
 * activity.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norveno.tefmo.amps.R;

public class ISSPDFViewer extends Activity {

    /**
     * Message codes for progressHandler: page start shows the progress dialog and page finish
     * dismisses it.
     */
    private final int SHOW_PROGRESS = 0x01;
    private final int CANCEL_PROGRESS = 0x02;

    private WebView pdfViewer;
    /**
     * Set by the caller together with pdfURL. onResume clears it after loading, so coming back to
     * this activity keeps the current page instead of reloading it.
     */
    public static boolean toRefresh;
    private ProgressDialog pdialog;
    public static String pdfURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_pdf_viewer);
        initvar();
    }

    private void initvar() {
        pdfViewer = (WebView) findViewById(R.id.pdfViewer);
        final WebSettings webSettings = pdfViewer.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setEnableSmoothTransition(true);
        webSettings.getDefaultZoom();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        pdfViewer.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        pdfViewer.setScrollbarFadingEnabled(true);
        // Appends a fixed marker to the WebView's default user agent, so servers can tell that
        // requests came from this screen.
        String newUserAgent = pdfViewer.getSettings().getUserAgentString() + " Webview iSteer";
        pdfViewer.getSettings().setUserAgentString(newUserAgent);
        pdfViewer.setWebViewClient(new pdfViewerClient());

        pdfViewer.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                ISSPDFViewer.this.setProgress(progress * 1000);
            }
        });
    }

    @Override
    protected void onResume() {
        Log.e(" PDF URL ", "" + pdfURL);
        super.onResume();
        if (toRefresh) {
            toRefresh = false;
            pdfViewer.loadUrl(pdfURL);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open progress dialog so that it does not outlive the activity window.
        dismissProgress();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here means the key press takes the goBack path directly.
        // onBackPressed covers the same behaviour when back arrives some other way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For example, after a link inside the document has been followed, the first back returns to
     * the document and the second closes the screen.
     */
    private void goBack() {
        if (pdfViewer.canGoBack()) {
            pdfViewer.goBack();
        } else {
            finish();
        }
    }

    private class pdfViewerClient extends WebViewClient {

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Re-posts form data without asking the user.
            resend.sendToTarget();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Every HTTP authentication request is cancelled, so pages that require it do not
            // load.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            System.err.println("onReceivedError : " + "Error on loading");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Sent through the handler so the dialog work runs on the handler's thread, the main
            // thread on which the activity was built.
            progressHandler.sendEmptyMessage(SHOW_PROGRESS);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressHandler.sendEmptyMessage(CANCEL_PROGRESS);
        }

    }

    public Context getContext() {
        return this;
    }

    public void cancelLoadUrl() {
    }

    /**
     * Builds a dialog with one button that the user must press to close it; back and outside taps
     * do not close it.
     */
    public void alertUserP(Context context, String head, String msg, String btncaption) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg).setTitle(head);
        builder.setCancelable(false);
        builder.setPositiveButton(btncaption, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reuses the dialog if it is showing, otherwise opens a new indeterminate one.
     */
    private void updateProgress(String message) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(message);
        } else {
            // This overload makes a non-cancelable dialog. It stays until a page-finished message
            // arrives or the activity is destroyed.
            pdialog = ProgressDialog.show(ISSPDFViewer.this, "", message, true);
        }
    }

    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }

    /**
     * Redirects can send several start messages before one finish. updateProgress reuses the
     * showing dialog, so a single finish message closes it.
     */
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    updateProgress("Loading...");
                    break;
                case CANCEL_PROGRESS:
                    dismissProgress();
                    break;
            }
        }
    };

}
