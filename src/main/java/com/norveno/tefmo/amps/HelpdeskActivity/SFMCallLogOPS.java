/*
 * Android screen that hosts the helpdesk call fragments in one frame, with a navigation drawer, a
 * popup menu and header tabs. On creation it wires the views, empties the fragment back stack and
 * shows the calls fragment. It then fetches employee location details in the background into
 * preferences, and shows the My Calls tab only if the stored user-rights JSON grants it. Public
 * static flags are set before each fragment swap so the new SFMHelpDeskmyCalls knows whether to
 * refresh, open history or handle a feedback return. Logging out blanks the stored session values
 * and opens the login screen.
 */
package com.norveno.tefmo.amps.HelpdeskActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norveno.tefmo.amps.Adapter.NavigationbarAdapter;
import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSPersonalInfo;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;
import com.norveno.tefmo.amps.LauncherActivity.AmpsLoginScreen;
import com.norveno.tefmo.amps.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both fragments' interaction listeners so either fragment can be attached here; the
 * single shared callback below does nothing.
 */
public class SFMCallLogOPS extends Activity implements View.OnClickListener ,SFMHelpDeskmyCalls.OnFragmentInteractionListener, SFMHelpDeskmyApprovals.OnFragmentInteractionListener{

    NavigationbarAdapter navBaradapter;
    private FrameLayout frameLayout;
    private ListView navItemList;
    private ArrayList<String> navMenu = new ArrayList<>();
    private TextView nav_item_clientname, nav_item_clientmobile;
    private DrawerLayout mDrawerLayout;
    private LinearLayout leftRL;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RelativeLayout menu;
    /**
     * Static, so they are reachable without an instance reference; each initvar call points them
     * at the newest instance's views.
     */
    public static TextView mycalls, mydesk, myops;
    private ImageView addcalls, hamburg, helpdesktitle ,refresh;

    /**
     * from_nav is set by the drawer's CALL HISTORY item and from_feedback is read here;
     * loadMyBooking consumes both and resets them to false.
     */
    public static boolean to_refresh, from_feedback, from_nav;
    /**
     * Read and cleared in onResume, where a true value reloads the calls fragment with a refresh.
     */
    public static boolean isFromNewCall;

    /**
     * Tags used by both refresh handlers to look the calls fragment up again through
     * findFragmentByTag.
     */
    private String TAG_MY_BOOKING = "MY_BOOKING";
    private String TAG_My_DESK = "My_DESK";

    /**
     * Static, so one dialog reference is shared by every instance; updateProgress reuses it while
     * it is still showing.
     */
    private static ProgressDialog pdialog;
    private static String PROGRESS_MSG = "Loading...";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sfm_gh_call_logs);
        // initvar must run first, since the later calls use views it assigns. manageUserRights
        // must follow it, because initvar hides mycalls and would undo any visibility granted
        // earlier.
        initvar();
        loadEmployeeLoc();
        addcalls.setVisibility(View.VISIBLE);
        manageUserRights();
    }

    /**
     * Walks the user-rights JSON array, reading iSoftKey and iMenuKey from each entry. Only a
     * helpdesk soft key paired with the my-call menu key reveals the My Calls tab, and no entry
     * hides it again. An empty or malformed string makes the JSONArray constructor throw, so the
     * tab stays hidden. An entry missing either key throws mid-loop, keeping whatever earlier
     * entries applied.
     */
    private void manageUserRights(){
        try {
            Log.e("menuresponse " ,""+ SFMApp.appPreference.getUserRights());

            JSONArray jsonMenuArray = new JSONArray(SFMApp.appPreference.getUserRights());
            for (int i = 0; i < jsonMenuArray.length(); i++) {
                JSONObject jsonMenuObject = jsonMenuArray.getJSONObject(i);
                int isoftKey = jsonMenuObject.getInt("iSoftKey");
                int imenuKey = jsonMenuObject.getInt("iMenuKey");
                Log.e("iUserRightKey " ,""+imenuKey);

                switch(isoftKey){
                    case SFMAppConstant.USER_RIGHT_HELPDESK:
                        if(imenuKey == SFMAppConstant.MENU_KEY_MYCALL){
                            mycalls.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initvar(){
        nav_item_clientmobile = findViewById(R.id.nav_item_clientmobile);
        nav_item_clientname = findViewById(R.id.nav_item_clientname);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        navItemList = findViewById(R.id.nav_item);
        leftRL = findViewById(R.id.side_bar);
        frameLayout = findViewById(R.id.frame_mycallog);

        mycalls =  findViewById(R.id.mycalls);
        // Tabs start hidden; mycalls can be revealed by manageUserRights.
        mycalls.setVisibility(View.GONE);
        mycalls.setOnClickListener(this);
        myops = findViewById(R.id.myops);
        myops.setOnClickListener(this);
        myops.setVisibility(View.GONE);
        mydesk = findViewById(R.id.mydesk);
        mydesk.setOnClickListener(this);
        mydesk.setVisibility(View.GONE);
        menu = findViewById(R.id.menu);
        menu.setOnClickListener(this);
        addcalls = (ImageView)findViewById(R.id.asset_add);
        addcalls.setOnClickListener(this);
        hamburg = (ImageView)findViewById(R.id.nav_menu);
        helpdesktitle = (ImageView)findViewById(R.id.spectra_icon);
        refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        refresh.setVisibility(View.VISIBLE);
        helpdesktitle.setImageResource(R.drawable.titlehelpdeskicon);
        hamburg.setOnClickListener(this);

        fragmentManager = getFragmentManager();
        // popBackStack only enqueues a pop, so the entry count does not change during the loop and
        // it runs once per entry present at start.
        for(int i=0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        // Must come before the click listener, which reads navBaradapter.
        loadNavbar();
        navItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Items are matched by their label text from the string array, so renaming a label
                // in resources sends it to the toast branch. The drawer closes after any item.
                if(navBaradapter.getpositionItem(position).equals("LOG OUT")){
                    logOut();
                }
                else if(navBaradapter.getpositionItem(position).equals("LOG A CALL")){
                    SFMAddNewCalls.toRefresh = true;
                    gotoSFMAddNewCalls();
                }
                else if(navBaradapter.getpositionItem(position).equals("CALL HISTORY")){
                    from_nav = true;
                    loadMyBooking();
                }
                else if(navBaradapter.getpositionItem(position).equals("MY PROFILE")){
                    ISSPersonalInfo.toRefresh = true;
                    startActivity(new Intent(SFMCallLogOPS.this, ISSPersonalInfo.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }
                else {
                    Toast.makeText(SFMCallLogOPS.this,"under Development",Toast.LENGTH_SHORT).show();
                }
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        // First load of the calls list, flagged to refresh.
        SFMHelpDeskmyCalls.toRefresh = true;
        gotoMyCalls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nav_item_clientname.setText(SFMApp.appPreference.getLogVcDisplayName());
        nav_item_clientmobile.setText(SFMApp.appPreference.getLogVcMobile());

        Log.e("nav_item_clientnamobile", SFMApp.appPreference.getLogVcDisplayName()+SFMApp.appPreference.getLogVcMobile());

        // Clearing the flag first makes the reload happen once per flagged return, not on every
        // resume.
        if(isFromNewCall){
            isFromNewCall = false;
            SFMHelpDeskmyCalls.toRefresh = true;
            gotoMyCalls();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mycalls:
                SFMHelpDeskmyCalls.toRefresh = true;
                gotoMyCalls();
                break;
            case R.id.mydesk:
                loadMyDesk();
                break;
            case R.id.menu:
                dropDownMenu();
                break;
            case R.id.asset_add:
                SFMAddNewCalls.toRefresh = true;
                gotoSFMAddNewCalls();
                break;
            case R.id.nav_menu:
                getSideBar();
                break;
            // Only syncs when the calls fragment exists and is visible; with the approvals
            // fragment shown, a tap does nothing.
            case R.id.refresh:
                if (SFMApp.appUtils.isNetAvailable()) {
                    SFMHelpDeskmyCalls myCalls = (SFMHelpDeskmyCalls) getFragmentManager().findFragmentByTag(TAG_MY_BOOKING);
                    if (myCalls != null && myCalls.isVisible()) {
                        myCalls.startSyncAllCalls();
                    }
                }else {
                    Toast.makeText(SFMCallLogOPS.this, "No connectivity to refresh data",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void getSideBar() {
        onOpenLeftDrawer(leftRL);
    }

    public void onOpenLeftDrawer(View pView) {
        mDrawerLayout.openDrawer(leftRL);
    }

    private void loadNavbar(){
        //Initialising Menu
        String[] temp = getResources().getStringArray(R.array.nav_menu_item);
        // Appends to the navMenu field, which is created once per instance; loadNavbar runs once
        // per onCreate, so labels are not duplicated.
        for (int i = 0; i < temp.length; i++) {
            navMenu.add(temp[i]);
        }

        //Initialising adapter
        navBaradapter = new NavigationbarAdapter(this, navMenu);
        navItemList.setAdapter(navBaradapter);
    }

    private void gotoMyCalls() {
        // The static activity reference and the caller's toRefresh are set before the fragment is
        // built. commit is asynchronous, so the fragment's lifecycle runs after them.
        SFMHelpDeskmyCalls.activity = SFMCallLogOPS.this;
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_mycallog, new SFMHelpDeskmyCalls(), TAG_MY_BOOKING).commit();
    }

    /**
     * Replaces the frame with a fresh calls fragment and then sets one static flag. Because commit
     * runs later, the fragment still sees it. Priority is feedback, then history, then plain
     * refresh: with from_nav true and from_feedback false, toHistory becomes true and from_nav
     * resets to false.
     */
    private void loadMyBooking() {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_mycallog, new SFMHelpDeskmyCalls(), TAG_MY_BOOKING).commit();

        if(from_feedback){
            Log.e("from Feedback", ""+from_feedback);
            from_feedback = false;
            SFMHelpDeskmyCalls.frmFeedback = true;
        }else if (from_nav){
            from_nav = false;
            SFMHelpDeskmyCalls.toHistory = true;
        }else
            SFMHelpDeskmyCalls.toRefresh = true;
        SFMHelpDeskmyCalls.activity = SFMCallLogOPS.this;
    }

    private void loadMyDesk() {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // After this swap the TAG_MY_BOOKING lookups in the refresh handlers find no fragment.
        fragmentTransaction.replace(R.id.frame_mycallog, new SFMHelpDeskmyApprovals(), TAG_My_DESK).commit();
    }


    /**
     * Asks for confirmation before logging out. Yes blanks the session keys, names and user rights
     * and clears the logged-in and menu-loaded flags, then opens login and finishes this screen.
     * Cancel just lets the dialog close.
     */
    private void logOut(){
        AlertDialog.Builder builder = new AlertDialog.Builder(SFMCallLogOPS.this);
        builder.setTitle("Alert !");
        builder.setMessage("Are you sure to Log out?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SFMApp.appPreference.setLogUserKey("");
                SFMApp.appPreference.setLogAdminKey("");
                SFMApp.appPreference.setGrpMasterKey("");
                SFMApp.appPreference.setLogEmpStafftype("");
                SFMApp.appPreference.setLogEmpStaffKey("");
                SFMApp.appPreference.setLogCompanyKey("");
                SFMApp.appPreference.setLogCompanyName("");
                SFMApp.appPreference.setLogDefLicBrnkry("");
                SFMApp.appPreference.setLogVcDisplayName("");
                SFMApp.appPreference.setLogCityName("");
                SFMApp.appPreference.setLogEmail("");
                SFMApp.appPreference.setLogBramchName("");
                SFMApp.appPreference.setLogSoftKey("");
                SFMApp.appPreference.setLogOrder("");
                SFMApp.appPreference.setclientcode("");
                SFMApp.appPreference.setLogSoftname("");
                SFMApp.appPreference.setLogIbranchkey("");
                SFMApp.appPreference.setLogIcityKey("");
                SFMApp.appPreference.setLogVcOtpmsg("");
                SFMApp.appPreference.setIsLoggedIn(false);
                SFMApp.appPreference.setIsUserMenuLoaded(false);
                SFMApp.appPreference.setUserMenu("");
                // Clearing the rights means the next session's manageUserRights starts from
                // whatever the new login stores.
                SFMApp.appPreference.setUserRights("");
                gotoSFMLoginScreen();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Popup anchored on the menu view. Its refresh item does the same lookup as the header refresh
     * but skips the network check. Its home item brings the home page forward and finishes this
     * activity.
     */
    private void dropDownMenu() {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.MyPopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, menu);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.getMenu().findItem(R.id.refresh).setVisible(true);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.refresh:
                        SFMHelpDeskmyCalls myCalls = (SFMHelpDeskmyCalls) getFragmentManager().findFragmentByTag(TAG_MY_BOOKING);
                        if (myCalls != null && myCalls.isVisible()) {
                            myCalls.startSyncAllCalls();
                        }
                        break;
                    case R.id.home:
                        gotoSFMMenuScreen();
                        finish();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    private void gotoSFMMenuScreen() {
        startActivity(new Intent(SFMCallLogOPS.this, AmpsHomePage.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    private void loadEmployeeLoc() {
        // Query values are concatenated as read from preferences, staff key after the method name
        // and "=", then iCompType and code, with no URL encoding.
        String employeeLocUrl = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_METHOD_EMP_LOCATION + "=" + SFMApp.appPreference.getLogEmpStaffKey() + "&iCompType=" +
                SFMApp.appPreference.getLogiCompType() + "&code=" + SFMApp.appPreference.getclientcode();
        // Runs on a background thread; onPreExecute shows the shared progress dialog first on the
        // UI thread.
        new getReqestManager().execute(employeeLocUrl);
    }

    public void gotoSFMAddNewCalls() {
        startActivity(new Intent(SFMCallLogOPS.this, SFMAddNewCalls.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    private void gotoSFMLoginScreen() {
        startActivity(new Intent(SFMCallLogOPS.this, AmpsLoginScreen.class));
        finish();
    }

    /**
     * Guarded so a missing or already dismissed dialog is skipped.
     */
    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }

    /**
     * Changes the message of a dialog already on screen rather than stacking a second one;
     * otherwise creates an indeterminate dialog with an empty title.
     */
    private void updateProgress(String msg) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(msg);
        } else {
            pdialog = ProgressDialog.show(SFMCallLogOPS.this, "", msg, true);
        }
    }

    /**
     * One-shot GET returning the body as a string, or null on a protocol or I/O failure or a
     * non-200 status. onPostExecute dismisses the progress either way and stores only a non-null
     * body as employee details.
     */
    class getReqestManager extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();

            try {

                String address = params[0];
                Log.e("emplocURL",""+address);
                HttpGet httpGet = new HttpGet(address);
                HttpResponse response = httpclient.execute(httpGet);

                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Any status but 200 closes the body stream and throws an IOException, caught
                // below, so null is returned.
                if (statusCode == 200) {

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    // Decoded with the platform default charset.
                    responseString = out.toString();
                } else {
                    // Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }

            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolException", e.toString());
            } catch (IOException e) {
                Log.e("IOException", e.toString());
            } finally {
                // Runs on every path, success or exception, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;
        }

        @Override
        protected void onPreExecute() {
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String responseString) {

            Log.e("emplocresponseString : ", "" + responseString);
            // A null result leaves the previously stored employee details unchanged.
            if (responseString == null) {
                dismissProgress();
            } else {
                dismissProgress();
                SFMApp.appPreference.setEmployeeDetails(responseString);
            }
        }
    }
}
