/*
 * Main trip-log screen. It hosts a drawer of navigation items, a header with add, refresh and
 * popup-menu controls, and a frame that shows either the IncidentCallList fragment (tag
 * MY_BOOKING) or SFMHelpDeskmyApprovals (tag My_DESK). onCreate runs initvar, which binds views,
 * clears the fragment back stack, fills the drawer and loads the list fragment. onResume loads
 * that fragment again whenever the static to_refresh flag is true. State is shared through
 * statics: the tab TextViews here, IncidentCallList.activity and toRefresh, and
 * IncidentCallLog.mycalls. A nested AsyncTask fetches a URL over HTTP, shows a progress dialog
 * while it runs and stores a successful body as employee details.
 */
package com.norveno.tefmo.amps.TnE;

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
import android.view.MenuInflater;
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
import com.norveno.tefmo.amps.HelpdeskActivity.SFMAddNewCalls;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMHelpDeskmyApprovals;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSPersonalInfo;
import com.norveno.tefmo.amps.IncidentActivity.IncidentCallList;
import com.norveno.tefmo.amps.IncidentActivity.IncidentCallLog;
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

public class TnELogMainPage extends Activity implements View.OnClickListener,IncidentCallList.OnFragmentInteractionListener,SFMHelpDeskmyApprovals.OnFragmentInteractionListener {
    NavigationbarAdapter navBaradapter;
    private DrawerLayout mDrawerLayout;
    private ListView navItemList;
    private RelativeLayout menu;
    private LinearLayout leftRL;
    private ImageView hamburg;
    /**
     * Static, so other classes can reach the tab. It holds the view of whichever instance ran
     * initvar last.
     */
    public static  TextView mycalls;
    public static  TextView myops;
    public static  TextView mydesk;
    private ImageView addcalls;
    private ImageView refresh;
    private ImageView helpdesktitle;
    private ArrayList<String> navMenu = new ArrayList<>();
    /**
     * Read and cleared in onResume; while it is true, the next resume rebuilds the list fragment.
     */
    public static boolean to_refresh;
    private FrameLayout frameLayout;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * The same tag is used when the list fragment is added and when the refresh button looks it
     * up, so the two must stay equal.
     */
    private String TAG_MY_BOOKING = "MY_BOOKING";
    private String TAG_My_DESK = "My_DESK";
    private TextView nav_item_clientname;
    private TextView nav_item_clientmobile;
    /**
     * Static, so a single dialog reference is shared across instances. updateProgress and
     * dismissProgress check it for null and showing state before touching it.
     */
    private static ProgressDialog pdialog;
    private static String PROGRESS_MSG = "Loading...";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tne_travel_log_list);
        initvar();
        // initvar leaves mycalls GONE, and this line makes it visible again together with the add
        // icon.
        addcalls.setVisibility(View.VISIBLE);
        mycalls.setVisibility(View.VISIBLE);
    }
    /**
     * Parses the stored user-rights JSON array and shows the mycalls tab when any entry pairs the
     * helpdesk soft key with the my-call menu key; it never hides the tab. A malformed string is
     * caught and printed, leaving visibility unchanged. An entry missing either key throws out of
     * the loop at that point, so the entries after it are not checked.
     */
    private void manageUserRights(){
        try {
            JSONArray jArray = new JSONArray(SFMApp.appPreference.getUserRights());
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject object = jArray.getJSONObject(i);

                int iSoftKey = object.getInt("iSoftKey");
                int iMenuKey = object.getInt("iMenuKey");
                Log.e("isoftKey",String.valueOf(iSoftKey));

                if(iSoftKey == SFMAppConstant.USER_RIGHT_HELPDESK && iMenuKey == SFMAppConstant.MENU_KEY_MYCALL){
                    mycalls.setVisibility(View.VISIBLE);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds views and listeners, so it must run after setContentView. It then clears the back
     * stack, builds the drawer and loads the list fragment, which relies on navItemList and
     * mycalls already being bound.
     */
    private void initvar() {
        nav_item_clientmobile = (TextView) findViewById(R.id.nav_item_clientmobile);
        nav_item_clientname = (TextView) findViewById(R.id.nav_item_clientname);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navItemList = (ListView) findViewById(R.id.nav_item);
        leftRL = (LinearLayout) findViewById(R.id.side_bar);
        frameLayout = (FrameLayout) findViewById(R.id.frame_mycallog);
        mycalls = (TextView) findViewById(R.id.mycalls);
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
        helpdesktitle = (ImageView) findViewById(R.id.spectra_icon);
        refresh = (ImageView) findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        helpdesktitle.setImageResource(R.drawable.tne_white);
        hamburg.setOnClickListener(this);
        fragmentManager = getFragmentManager();
        // popBackStack only queues the pop, so the count does not drop during the loop: with 3
        // entries present at the start, three pops are queued.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        loadNavbar();
        navItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The string returned for the tapped position is compared with fixed labels, so
                // renaming entries in nav_menu_item changes which branch runs. Any other label
                // shows a toast.
                if (navBaradapter.getpositionItem(position).equals("LOG OUT")) {
                    logOut();
                }else if (navBaradapter.getpositionItem(position).equals("MY PROFILE")){
                    // The flag is set before the start so that ISSPersonalInfo reads it as true.
                    // The reorder flag brings an existing instance forward instead of creating
                    // another.
                    ISSPersonalInfo.toRefresh = true;
                    startActivity(new Intent(TnELogMainPage.this,ISSPersonalInfo.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }else {
                    Toast.makeText(TnELogMainPage.this,"under Development",Toast.LENGTH_SHORT).show();
                }
                // The drawer closes after every item, including log out, whose confirmation dialog
                // stays on screen.
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        // Raised before the list fragment is created, the same order onResume uses when it
        // reloads.
        IncidentCallList.toRefresh = true;
        loadMyBooking();
    }
    private void getSideBar() {
        onOpenLeftDrawer(leftRL);
    }
    /**
     * The view argument is ignored; the drawer that opens is always leftRL.
     */
    public void onOpenLeftDrawer(View view) {
        mDrawerLayout.openDrawer(leftRL);
    }
    /**
     * Each call appends the whole nav_menu_item array to navMenu without clearing it first;
     * initvar calls it once.
     */
    private void loadNavbar() {
        String[] nav = getResources().getStringArray(R.array.nav_menu_item);
        for (int i = 0; i < nav.length; i++) {
            navMenu.add(nav[i]);
        }
        navBaradapter = new NavigationbarAdapter(this, navMenu);
        navItemList.setAdapter(navBaradapter);
    }
    /**
     * Replaces whatever fragment sits in frame_mycallog with a new IncidentCallList. commit only
     * schedules the transaction, so the two static assignments below are in place before the
     * fragment's own lifecycle runs.
     */
    private void loadMyBooking() {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_mycallog, new IncidentCallList(), TAG_MY_BOOKING).commit();
        IncidentCallList.activity = TnELogMainPage.this;
        // The fragment writes its call count into IncidentCallLog.mycalls: here that is this tab.
        IncidentCallLog.mycalls = mycalls;
    }
    /**
     * Swaps the frame to the approvals fragment without adding a back-stack entry, so pressing
     * back leaves this activity instead of returning to the list.
     */
    private void loadMyDesk() {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_mycallog, new SFMHelpDeskmyApprovals(),TAG_My_DESK).commit();

    }
    /**
     * Asks for confirmation first. Only Yes leads to the login screen; Cancel simply lets the
     * dialog close.
     */
    private void logOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert !");
        builder.setMessage("Are you sure to Log out?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        gotoSFMLoginScreen();
                    }

                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Canceled.
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        nav_item_clientname.setText("Sample User");
        nav_item_clientmobile.setText("5550100000");
        // The flag is cleared before the reload, so one request causes exactly one reload.
        if (to_refresh) {
            to_refresh = false;
            IncidentCallList.toRefresh = true;
            loadMyBooking();
        }
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.nav_menu:
                getSideBar();
                break;
            case R.id.asset_add:
                SFMAddNewCalls.toRefresh = true;
                gotoAddNewTravel();
                break;
            case R.id.mydesk:
                loadMyDesk();
                break;
            case R.id.menu:
                dropDownMenu();
                break;
            case R.id.refresh:
                FragmentManager fmanager = getFragmentManager();
                // The fragment is looked up by tag on each tap instead of being held in a field.
                // When the approvals fragment has replaced it the lookup returns null, and when it
                // is not visible the sync is skipped.
                IncidentCallList myCalls = (IncidentCallList)fmanager.findFragmentByTag(TAG_MY_BOOKING);
                if (myCalls != null && myCalls.isVisible()) {
                    myCalls.startSyncAllCalls();
                }
                break;
        }
    }
    private void dropDownMenu(){
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MyPopupMenu);
        PopupMenu popup = new PopupMenu(ctw, menu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        // The refresh entry is forced visible. Only the home entry is handled below; any other
        // item just consumes the click.
        popup.getMenu().findItem(R.id.refresh).setVisible(true);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int i = item.getItemId();
                if (i == R.id.home) {
                    gotoSFMMenuScreen();
                    // Finishing after starting the home page removes this screen from the stack.
                    finish();
                }
                return true;
            }
        });
        popup.show();
    }
    private void gotoSFMMenuScreen() {
        startActivity(new Intent(this, AmpsHomePage.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
    public void gotoAddNewTravel() {
        // The reorder flag reuses an AddNewTravel already in the task rather than stacking another
        // one.
        startActivity(new Intent(this, AddNewTravel.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
    private void gotoSFMLoginScreen() {
        startActivity(new Intent(this, AmpsLoginScreen.class));
        // Finishing here means back from the login screen does not return to this log screen.
        finish();
    }
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }
    /**
     * When the dialog is showing, only its text changes; otherwise a new indeterminate dialog with
     * an empty title is created and shown.
     */
    private void updateProgress(String msg) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(msg);
        } else {
            pdialog = ProgressDialog.show(this, "", msg, true);
        }
    }
    /**
     * Runs a GET on the first argument passed to execute and returns the body as a string on
     * status 200, or null otherwise.
     */
    class getReqestManager extends AsyncTask<String,String,String>{
        @Override
        protected String doInBackground(String... param) {
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();
            try {
                String url = param[0];
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                StatusLine statusLine = response.getStatusLine();
                // Only status 200 counts. Any other status closes the body stream and throws an
                // IOException carrying the reason phrase; the catch below logs it, so the result
                // stays null.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    // toString decodes the collected bytes using the platform default charset.
                    responseString = out.toString();
                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolException",e.toString());
            } catch (IOException e) {
                Log.e("IOException",e.toString());
            }
            return responseString;
        }

        @Override
        protected void onPreExecute() {
            updateProgress(PROGRESS_MSG);
        }

        @Override
        protected void onPostExecute(String result) {
            // Both branches dismiss the dialog, and only a non-null body is passed to
            // setEmployeeDetails, so a failed request leaves the stored details untouched.
            if (result == null) {
                dismissProgress();
            } else {
                dismissProgress();
                SFMApp.appPreference.setEmployeeDetails(result);
            }
        }
    }
}
