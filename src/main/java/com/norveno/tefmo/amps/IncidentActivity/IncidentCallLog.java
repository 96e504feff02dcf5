/*
 * Hosts the help-desk call screens: a frame that swaps between the call list and desk fragments, a
 * left navigation drawer, and tab labels whose visibility comes from the stored user-rights JSON.
 * onCreate must run initvar first, because it binds the views, hides the tabs and loads the call
 * list before manageUserRights reveals tabs from those bound views. loadEmployeeLoc starts a
 * background GET whose body is saved to preferences, with a progress dialog shown meanwhile. The
 * static tab views and the static to_refresh flag hold state that other classes can reach;
 * onResume checks to_refresh to reload the list once.
 */
package com.norveno.tefmo.amps.IncidentActivity;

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
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norveno.tefmo.amps.Adapter.NavigationbarAdapter;
import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMHelpDeskmyApprovals;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSPersonalInfo;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;
import com.norveno.tefmo.amps.LauncherActivity.AmpsLoginScreen;
import com.norveno.tefmo.amps.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncidentCallLog extends Activity implements View.OnClickListener, IncidentCallList.OnFragmentInteractionListener,
        SFMHelpDeskmyApprovals.OnFragmentInteractionListener {
    /**
     * Message shown by updateProgress while the employee-location request runs.
     */
    private static String PROGRESS_MSG = "Loading...";
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private FrameLayout frameLayout;
    private RelativeLayout menu;
    private ImageView addcalls;
    private ImageView refresh;
    private ImageView hamburg;
    private LinearLayout leftRL;
    /**
     * Static, so it holds the views of the most recently created instance of this activity.
     */
    public static TextView mycalls;
    private TextView nav_item_clientname;
    private TextView nav_item_clientmobile;
    /**
     * Static, so one dialog reference is shared by every instance; dismissProgress and
     * updateProgress only act on it while it is showing.
     */
    private static ProgressDialog pdialog = null;
    private DrawerLayout mDrawerLayout;
    private ListView navItemList;
    NavigationbarAdapter navBaradapter;
    private ArrayList<String> navMenu = new ArrayList<>();
    private String TAG_MY_BOOKING = "MY_BOOKING";
    private String TAG_My_DESK = "My_DESK";
    public static TextView mydesk;
    public static TextView myops;
    private ImageView helpdesktitle;

    /**
     * Read in onResume; when true it is cleared before the list reloads, so one request causes one
     * reload.
     */
    public static boolean to_refresh = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sfm_gh_call_logs);

        initvar();
        loadEmployeeLoc();
        // initvar hid the My Calls tab, and this shows it again whatever the rights say; only My
        // Desk and My Ops depend on manageUserRights.
        addcalls.setVisibility(View.VISIBLE);
        mycalls.setVisibility(View.VISIBLE);
        manageUserRights();
    }

    /**
     * Walks the stored rights array and reveals tabs. Tabs start hidden, so an empty array shows
     * nothing extra.
     */
    private void manageUserRights() {
        try {
            Log.e("menuresponse ", "" + SFMApp.appPreference.getUserRights());
            // A stored string that is not a JSON array, such as the empty string written at
            // logout, throws JSONException, and no further tabs are revealed.
            JSONArray rights = new JSONArray(SFMApp.appPreference.getUserRights());

            for (int i = 0; i < rights.length(); i++) {
                JSONObject r = rights.getJSONObject(i);
                // getInt throws when a key is missing, which ends the loop at that entry, so
                // entries after it are never checked.
                int softKey = r.getInt("iSoftKey");
                int menuKey = r.getInt("iMenuKey");
                Log.e("iUserRightKey ", "" + menuKey);
                Log.e("isoftKey", String.valueOf(softKey));
                // Only entries with iSoftKey USER_RIGHT_HELPDESK count. Each of the three iMenuKey
                // values shows one tab, and duplicates do no harm.
                if (softKey == SFMAppConstant.USER_RIGHT_HELPDESK) {
                    if (menuKey == SFMAppConstant.MENU_KEY_MYCALL) mycalls.setVisibility(View.VISIBLE);
                    else if (menuKey == SFMAppConstant.MENU_KEY_MYDESK) mydesk.setVisibility(View.VISIBLE);
                    else if (menuKey == SFMAppConstant.MENU_KEY_MYOPS) myops.setVisibility(View.VISIBLE);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*---------------------Setting Up List view values-----------------*/

    private void initvar() {
        nav_item_clientmobile = (TextView) findViewById(R.id.nav_item_clientmobile);
        nav_item_clientname = (TextView) findViewById(R.id.nav_item_clientname);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navItemList = (ListView) findViewById(R.id.nav_item);
        leftRL = (LinearLayout) findViewById(R.id.side_bar);

        frameLayout = (FrameLayout) findViewById(R.id.frame_mycallog);
        mycalls = (TextView) findViewById(R.id.mycalls);
        // All three tabs start hidden and clickable; onCreate and manageUserRights decide which
        // become visible.
        mycalls.setVisibility(View.GONE);
        mycalls.setOnClickListener(this);
        myops = (TextView) findViewById(R.id.myops);
        myops.setOnClickListener(this);
        myops.setVisibility(View.GONE);
        mydesk = (TextView) findViewById(R.id.mydesk);
        mydesk.setOnClickListener(this);
        mydesk.setVisibility(View.GONE);

        menu = (RelativeLayout) findViewById(R.id.menu);
        menu.setOnClickListener(this);
        addcalls = (ImageView) findViewById(R.id.asset_add);
        addcalls.setOnClickListener(this);
        hamburg = (ImageView) findViewById(R.id.nav_menu);
        helpdesktitle = (ImageView)findViewById(R.id.spectra_icon);
        refresh = (ImageView) findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        helpdesktitle.setImageResource(R.drawable.titlehelpdeskicon);
        hamburg.setOnClickListener(this);
        fragmentManager = getFragmentManager();

        // popBackStack is asynchronous, so the count does not drop during the loop; this queues
        // one pop per existing entry.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }

        loadNavbar();

        navItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Matches on the label text from R.array.nav_menu_item, so a change to those
                // strings changes which branch runs; any other label only shows a toast.
                if (navBaradapter.getpositionItem(position).equals("LOG OUT")) {
                    logOut();
                } else if (navBaradapter.getpositionItem(position).equals("MY PROFILE")) {
                    ISSPersonalInfo.toRefresh = true;
                    startActivity(new Intent(IncidentCallLog.this, ISSPersonalInfo.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                } else {
                    Toast.makeText(IncidentCallLog.this, "under Development", Toast.LENGTH_SHORT).show();
                }
                // The drawer closes after every choice, including the toast case.
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        // Sets the list's static refresh flag before the new fragment is created, as the My Calls
        // tab and onResume also do.
        IncidentCallList.toRefresh =true;
        loadMyBooking();
    }

    private void getSideBar() {
        onOpenLeftDrawer(leftRL);
    }

    public void onOpenLeftDrawer(View view) {
        mDrawerLayout.openDrawer(leftRL);
    }

    /**
     * Appends to navMenu, so a second call would duplicate every item; it is only called once,
     * from initvar.
     */
    private void loadNavbar() {
        String[] navitem = getResources().getStringArray(R.array.nav_menu_item);
        for (int i = 0; i < navitem.length; i++) {
            navMenu.add(navitem[i]);
        }
        navBaradapter = new NavigationbarAdapter(this, navMenu);
        navItemList.setAdapter(navBaradapter);
    }

    /*-------------------- Loading MyBooking Fragment -----------------*/
    private void loadMyBooking() {
        // replace removes whatever fragment is in the frame; the tag lets the refresh button find
        // this list again.
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_mycallog, new IncidentCallList(), TAG_MY_BOOKING).commit();
        // Gives the list fragment a static reference to this activity.
        IncidentCallList.activity = this;
    }

    /**
     * Shows the desk fragment in the same frame; no refresh flag is set for it.
     */
    private void loadMyDesk() {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_mycallog, new SFMHelpDeskmyApprovals(), TAG_My_DESK).commit();
    }

    /**
     * Asks for confirmation; Cancel only closes the dialog.
     */
    private void logOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert !");
        builder.setMessage("Are you sure to Log out?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which
                    ) {
                        //Here removing all preferences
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
                        // The logged-in flag, menu and rights are reset along with the blank
                        // fields, so the next launch has no menu or rights loaded.
                        SFMApp.appPreference.setIsLoggedIn(false);
                        //Menus and rights
                        SFMApp.appPreference.setIsUserMenuLoaded(false);
                        SFMApp.appPreference.setUserMenu("");
                        SFMApp.appPreference.setUserRights("");
                        // Opens the login screen and finishes this activity.
                        gotoSFMLoginScreen();
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which
                    ) {
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Header texts are rewritten on every resume.
        nav_item_clientname.setText("Sample User");
        nav_item_clientmobile.setText("5550100000");
        if(to_refresh) {
            to_refresh = false;
            IncidentCallList.toRefresh = true;
            loadMyBooking();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flags the add screen to refresh before opening it.
            case R.id.asset_add:
                AddNewIncident.toRefresh = true;
                gotoSFMAddNewCalls();
                break;
            case R.id.menu:
                dropDownMenu();
                break;
            case R.id.mycalls:
                IncidentCallList.toRefresh =true;
                loadMyBooking();
                break;
            case R.id.mydesk:
                loadMyDesk();
                break;
            case R.id.nav_menu:
                getSideBar();
                break;
            case R.id.refresh:
                // The lookup finds the list only while it is in the frame; once the desk fragment
                // has replaced it, nothing is found and the refresh button does nothing.
                IncidentCallList myCalls = (IncidentCallList) getFragmentManager().findFragmentByTag(TAG_MY_BOOKING);
                if (myCalls != null && myCalls.isVisible()) {
                    myCalls.startSyncAllCalls();
                }
                break;
        }
    }

    /*-------------------Dropdown menu ---------------------*/
    private void dropDownMenu() {
        // The popup is themed by MyPopupMenu and anchored to the menu layout.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.MyPopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, menu);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        // The refresh item is forced visible, but the listener acts only on home; returning true
        // consumes every click.
        popup.getMenu().findItem(R.id.refresh).setVisible(true);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.home) {
                    // Brings the home page forward, then finishes this screen so going back does
                    // not return here.
                    gotoSFMMenuScreen();
                    finish();
                }
                return true;
            }
        });
        popup.show();

    }


    /**
     * Fragment callback required by both listener interfaces; it does nothing here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    private void gotoSFMMenuScreen() {
        startActivity(new Intent(this, AmpsHomePage.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    private void loadEmployeeLoc() {
        // Stores the employee's location for AddNewIncident and NewIncidentChangeLocation, as the
        // help desk hub does.
        String employeeLocUrl = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_METHOD_EMP_LOCATION + "=" + SFMApp.appPreference.getLogEmpStaffKey() + "&iCompType=" +
                SFMApp.appPreference.getLogiCompType() + "&code=" + SFMApp.appPreference.getclientcode();
        new getReqestManager().execute(employeeLocUrl);
    }

    public void gotoSFMAddNewCalls() {
        startActivity(new Intent(this, AddNewIncident.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    private void gotoSFMLoginScreen() {
        startActivity(new Intent(this, AmpsLoginScreen.class));
        finish();
    }

    private void dismissProgress() {
        if ((pdialog != null) && (pdialog.isShowing())) {
            pdialog.dismiss();
        }
    }

    /**
     * Reuses the dialog while it is showing and only swaps its message; otherwise it opens a new
     * indeterminate dialog with an empty title.
     */
    private void updateProgress(String message) {
        if ((pdialog != null) && (pdialog.isShowing())) {
            pdialog.setMessage(message);
        } else {
            pdialog = ProgressDialog.show(this, "", message, true);
        }
    }


    /**
     * Non-static inner task, so its callbacks can call this activity's progress methods. It takes
     * one URL and returns the body, or null on any failure.
     */
    class getReqestManager extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... param) {
            // Each run makes its own client, which the finally block shuts down whether the
            // request succeeds or fails.
            HttpClient httpclient = new DefaultHttpClient();
            try {
                String url = param[0];
                Log.e("URL", url);
                HttpResponse response = httpclient.execute(new HttpGet(url));
                StatusLine statusLine = response.getStatusLine();
                // Only status 200 yields a body. The bytes become a String in the platform default
                // charset.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    return out.toString();
                } else {
                    // Closes the connection.
                    response.getEntity().getContent().close();
                    // Turns a non-200 status into an IOException, which the catch below logs, so
                    // the task returns null.
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolException", e.toString());
            } catch (IOException e) {
                Log.e("IOException", e.toString());
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request, so the dialog shows while the request is
            // in flight.
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String responseString) {
            Log.e("responseString : ", "" + responseString);
            // The dialog is dismissed in both cases. A null result leaves the previously stored
            // employee details as they were.
            if (responseString == null) {
                dismissProgress();
            } else {
                dismissProgress();
                // Saves the raw response body for the screens named in loadEmployeeLoc.
                SFMApp.appPreference.setEmployeeDetails(responseString.toString());
            }
        }
    }
}
