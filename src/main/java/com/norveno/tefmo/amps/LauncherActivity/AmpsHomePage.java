/*
 * Home screen after login. It shows feature tiles, a side drawer and a welcome line built from
 * stored preferences. Tiles start hidden. On the first resume after a refresh is requested, the
 * screen either applies user rights already saved in preferences or fetches them over HTTP with
 * GetMenuRequest, saves the response, and then reveals the tiles the rights allow. Icon clicks and
 * drawer rows open other screens, setting those screens' static refresh flags first. The static
 * toRefresh flag is shared state that gates the reload and is re-armed when a fetch fails.
 */
package com.norveno.tefmo.amps.LauncherActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norveno.tefmo.amps.Adapter.NavigationbarAdapter;
import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.AttendanceActivity.AttendanceMainPage;
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMCallLogOPS;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank.ISSKnowledgeBank;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank.ISSKnowledgeMainPage;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSMyISS;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSPersonalInfo;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.notification.ISSNotification;
import com.norveno.tefmo.amps.IncidentActivity.IncidentCallCategorySelection;
import com.norveno.tefmo.amps.R;
import com.norveno.tefmo.amps.TnE.TnEMainPage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every view registered below; it dispatches by view id, so a view whose id has
 * no case in the switch does nothing when clicked.
 */
public class AmpsHomePage extends Activity implements View.OnClickListener {

	/**
	 * Public and static, so any screen can set it to make the next onResume reload the header and
	 * tiles; onResume clears it, and a failed fetch sets it again.
	 */
	public static boolean toRefresh = true;
	public static boolean toNotify = false;
	private ImageView myiss;
	private ImageView helpdesk, knowledge, tne, incident, notify, guestRoom,
			survey, attendance, sos, hamburg;
	private TextView comp_name, nav_item_clientname, nav_item_clientmobile,
			clientname;
	private ListView navItemList;
	private LinearLayout leftRL;
	/**
	 * loadNavbar appends to this list, and initvar calls it once per onCreate, so each new
	 * instance fills a fresh list once.
	 */
	private ArrayList<String> navMenu = new ArrayList<String>();
	private DrawerLayout mDrawerLayout;
	private LinearLayout notification_layout, helpdesk_layout, my_hr_layout,
			knowledge_bank_layout, tne_layout, attendance_layout,
			incident_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_screen);
		// A new instance, as after a rotation, starts with its tiles hidden and fills them on resume.
		toRefresh = true;
		initvar();
	}

	private void initvar() {

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		leftRL = (LinearLayout) findViewById(R.id.side_bar);

		helpdesk_layout = (LinearLayout) findViewById(R.id.helpdesk_layout);
		my_hr_layout = (LinearLayout) findViewById(R.id.my_hr_layout);
		attendance_layout = (LinearLayout) findViewById(R.id.attendance_layout);
		notification_layout = (LinearLayout) findViewById(R.id.notification_layout);
		tne_layout = (LinearLayout) findViewById(R.id.tne_layout);
		knowledge_bank_layout = (LinearLayout) findViewById(R.id.knowledge_bank_layout);
		incident_layout = (LinearLayout) findViewById(R.id.incident_layout);

		// manageUserRight only ever sets tiles VISIBLE and never hides them, so this is the only
		// place a tile's visibility is reset for a new instance.
		helpdesk_layout.setVisibility(View.GONE);
		my_hr_layout.setVisibility(View.GONE);
		attendance_layout.setVisibility(View.GONE);
		notification_layout.setVisibility(View.GONE);
		tne_layout.setVisibility(View.GONE);
		knowledge_bank_layout.setVisibility(View.GONE);
		my_hr_layout.setVisibility(View.GONE);

		helpdesk_layout.setOnClickListener(this);
		my_hr_layout.setOnClickListener(this);
		attendance_layout.setOnClickListener(this);
		notification_layout.setOnClickListener(this);
		tne_layout.setOnClickListener(this);
		incident_layout.setOnClickListener(this);
		knowledge_bank_layout.setOnClickListener(this);

		myiss = (ImageView) findViewById(R.id.menu_myiss);
		myiss.setOnClickListener(this);
		helpdesk = (ImageView) findViewById(R.id.menu_helpdesk);
		helpdesk.setOnClickListener(this);
		knowledge = (ImageView) findViewById(R.id.menu_knowled);
		knowledge.setOnClickListener(this);
		tne = (ImageView) findViewById(R.id.menu_tne);
		tne.setOnClickListener(this);
		incident = (ImageView) findViewById(R.id.menu_incident);
		incident.setOnClickListener(this);
		attendance = (ImageView) findViewById(R.id.attendance);
		attendance.setOnClickListener(this);
		notify = (ImageView) findViewById(R.id.menu_notifi);
		notify.setOnClickListener(this);
		hamburg = (ImageView) findViewById(R.id.nav_menu);
		hamburg.setOnClickListener(this);

		nav_item_clientmobile = (TextView) findViewById(R.id.nav_item_clientmobile);
		nav_item_clientname = (TextView) findViewById(R.id.nav_item_clientname);
		navItemList = (ListView) findViewById(R.id.nav_item);
		clientname = (TextView) findViewById(R.id.clinetname);

		helpdesk.setOnClickListener(this);

		// Runs before the item listener is attached so that navBaradapter is assigned before any
		// row can be clicked; the listener reads row labels through it.
		loadNavbar();
		navItemList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {

						// Rows are matched by exact label text from the R.array.nav_menu resource,
						// so a label that is renamed there falls through to the "under
						// Development" toast.
						if (navBaradapter.getpositionItem(i)
								.equals("LOG OUT")) {
							logOut();

						} else if (navBaradapter.getpositionItem(i)
								.equals("MY PROFILE")) {

							// Set before starting the profile screen so that it reloads its data
							// when it becomes visible.
							ISSPersonalInfo.toRefresh = true;
							Intent intent = new Intent(AmpsHomePage.this,
									ISSPersonalInfo.class);
							startActivity(intent);

						} else {
							Toast.makeText(AmpsHomePage.this,
									"under Development", Toast.LENGTH_SHORT)
									.show();
						}

						// Runs after every branch, including logout, where the confirmation dialog
						// stays open over the closed drawer.
						mDrawerLayout.closeDrawer(Gravity.LEFT);

					}
				});

	}

	NavigationbarAdapter navBaradapter;

	public void loadNavbar() {

		// Copies the resource labels in their resource order; the adapter then maps list positions
		// to these labels.
		String[] navMenuItems = getResources().getStringArray(R.array.nav_menu);
		for (int i = 0; i < navMenuItems.length; i++) {
			navMenu.add(navMenuItems[i]);
		}
		navBaradapter = new NavigationbarAdapter(this, navMenu);
		navItemList.setAdapter(navBaradapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when requested, so returning from another screen does not repeat the
		// network call or re-parse the rights.
		if (toRefresh) {

			clearMenu();
			toRefresh = false;
			// Read from preferences each time; after logout the name is empty, so the line reads
			// just "Welcome ".
			String welcome = "Welcome " + SFMApp.appPreference.getLogVcDisplayName();
			clientname.setText(welcome);
			nav_item_clientname.setText(SFMApp.appPreference.getLogVcDisplayName());
			nav_item_clientmobile.setText(SFMApp.appPreference.getLogVcMobile());
			Log.e("user_menu_load", String.valueOf(SFMApp.appPreference.isUserMenuLoaded()));

			// A cached flag skips the network; it is set in onPostExecute and cleared by logOut,
			// so a new login fetches again.
			if (SFMApp.appPreference.isUserMenuLoaded()) {
				manageUserRight();
			} else {
				// getUserMenuURL
				String getUserMenuURL = SFMAppConstant.REG_BASE_URL + "api/UserRights/GetUserMenuRights?"
						+ "iUserKey=" + SFMApp.appPreference.getLogUserKey() + "&iAdminKey="
						+ SFMApp.appPreference.getLogAdminKey() + "&code="
						+ SFMApp.appPreference.getclientcode();
				// The request runs off the UI thread; tiles change only later, in onPostExecute,
				// back on the UI thread.
				new GetMenuRequest().execute(getUserMenuURL);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Closes any progress dialog first so that its window is not left attached to an activity
		// that is being destroyed.
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.menu_myiss:
			gotoISSMyISS();
			break;

		case R.id.menu_helpdesk:
			gotoISSHelpdeskLog();
			break;

		case R.id.menu_knowled:
			gotoKnowledge();
			break;

		case R.id.menu_tne:
			gotoTnE();
			break;

		case R.id.menu_incident:
			gotoIncident();
			break;

		case R.id.menu_notifi:
			gotoISSNotification();
			break;

		case R.id.attendance:
			gotoAttendance();
			break;

		case R.id.nav_menu:
			getSideBar();
			break;

		}
	}

	private void gotoKnowledge() {
		// Each goto method sets a refresh flag where it has one, then starts the screen with
		// FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing instance forward instead of
		// stacking a new one.
		ISSKnowledgeBank.toRefresh = true;
		startActivity(new Intent(this, ISSKnowledgeMainPage.class).setFlags(
				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}

	private void gotoISSNotification() {
		ISSNotification.toRefresh = true;
		startActivity(new Intent(this, ISSNotification.class).setFlags(
				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}

	private void gotoAttendance() {

		ISSNotification.toRefresh = true;
		startActivity(new Intent(this, AttendanceMainPage.class).setFlags(
				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}

	private void gotoTnE() {
		ISSNotification.toRefresh = true;
		startActivity(new Intent(this, TnEMainPage.class).setFlags(
				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}

	private void gotoISSMyISS() {
		ISSMyISS.toReferesh = true;
		startActivity(new Intent(this, ISSMyISS.class).setFlags(
				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}

	// ========GoTo ISS HelpLogDesk Call =========
	private void gotoISSHelpdeskLog() {
		startActivity(new Intent(this, SFMCallLogOPS.class).setFlags(
				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}

	private void clearMenu() {
	}

	// ========GoTo Incident Call Category=========
	private void gotoIncident() {
		startActivity(new Intent(this, IncidentCallCategorySelection.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}

	// ========Click to get the Side Bar=========
	private void getSideBar() {
		onOpenLeftDrawer(leftRL);
	}

	/**
	 * The passed view is not used; the drawer opened is always leftRL.
	 */
	public void onOpenLeftDrawer(View v) {
		mDrawerLayout.openDrawer(leftRL);
	}

	// ========GoTo SFM Guest House =========
	private void gotoSFMGuestHouseLog() {
	}

	// ========GoTo SFM HelpLogDesk Call =========
	private void gotoSFMHelpDeskLog() {
		startActivity(new Intent(this, SFMCallLogOPS.class).setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	// ========Logout and Changing Default Details =========
	public void logOut() {
		// Session data is cleared only after the user confirms; Cancel leaves everything unchanged
		// and just closes the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Alert !");
		alertDialog.setMessage("Are you sure to Log out?");
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// Blanks every stored session value and resets the logged-in and menu-loaded
				// flags, so the next login has to fetch the menu and rights again.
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
				SFMApp.appPreference.setIsLoggedIn(false);
				SFMApp.appPreference.setIsUserMenuLoaded(false);
				SFMApp.appPreference.setUserMenu("");
				SFMApp.appPreference.setUserRights("");

				// Opens the login screen with REORDER_TO_FRONT; this activity is not finished
				// here.
				gotoSFMLoginScreen();
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		AlertDialog alert = alertDialog.create();
		alert.show();

	}

	// ========GoTo Login Screen=========
	private void gotoSFMLoginScreen() {
		startActivity(new Intent(this, AmpsLoginScreen.class).setFlags(
				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}

	private static String PROGRESS_MSG = "Loading...";
	private ProgressDialog pdialog;

	/**
	 * An inner, non-static class, so it can call the activity's progress and rights methods and
	 * read its fields directly.
	 */
	class GetMenuRequest extends AsyncTask<String, String, String> {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * result visible to the UI thread.
		 */
		private int operationType;

		@Override
		protected String doInBackground(String... uri) {
			HttpClient httpclient = new DefaultHttpClient();
			String responseString = null;
			try {
				String menuuri = uri[0];
				// Derived from the URL text, so the same task could store either the menu or the
				// rights depending on which API name the URL contains.
				operationType = getOperationType(menuuri);
				Log.e("URL", menuuri);
				HttpResponse httpresponse = httpclient.execute(new HttpGet(menuuri));
				StatusLine statusLine = httpresponse.getStatusLine();
				int statuscode = statusLine.getStatusCode();
				// Only status 200 is read into a string. Any other status closes the body and
				// throws an IOException, which the empty catch turns into a null result.
				if (statuscode == 200) {
					HttpEntity entity = httpresponse.getEntity();
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					entity.writeTo(byteArrayOutputStream);
					// Decodes the bytes with the platform default charset.
					responseString = byteArrayOutputStream.toString();
					byteArrayOutputStream.close();
				} else {
					httpresponse.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (IOException e) {
			}
			return responseString;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request, and reuses a dialog that is already open
			// rather than stacking a second one.
			updateProgress(PROGRESS_MSG);
		}

		@Override
		protected void onPostExecute(String responseString) {
			Log.e("responseString : ", "" + responseString);
			dismissProgress();

			// A null result means a non-200 status or an IOException; nothing is stored and the
			// loaded flag stays unset. toRefresh is set again, so the next resume retries the request.
			if (responseString == null) {
				toRefresh = true;
				Toast.makeText(AmpsHomePage.this, "Please try again", Toast.LENGTH_SHORT).show();
				return;
			}
			// With OPTYPE_UNKNOWN, nothing is stored and the loaded flag is untouched, but
			// manageUserRight still runs on whatever rights are already saved.
			if (operationType == SFMAppConstant.OPTYPE_USER_MENU_HELPDESK) {
				SFMApp.appPreference.setUserMenu(responseString);
				SFMApp.appPreference.setIsUserMenuLoaded(true);
			} else if (operationType == SFMAppConstant.OPTYPE_USER_RIGHTS) {
				SFMApp.appPreference.setUserRights(responseString);
				SFMApp.appPreference.setIsUserMenuLoaded(true);
			}
			manageUserRight();

		}
	}

	private void manageUserRight() {

		try {
			Log.e("ampsmenuresponse ", "" + SFMApp.appPreference.getUserRights());
			// The saved rights must be a JSON array of objects, each with an integer iSoftKey. A
			// non-array or a missing key throws JSONException, which ends the loop early, while
			// tiles already revealed stay visible. For example, a single element whose iSoftKey
			// equals USER_RIGHT_HELPDESK reveals only the helpdesk tile.
			JSONArray menuArray = new JSONArray(SFMApp.appPreference.getUserRights());
			for (int i = 0; i < menuArray.length(); i++) {
				JSONObject jsonObject = menuArray.getJSONObject(i);
				int menuiSoftKey = jsonObject.getInt("iSoftKey");
				Log.e("menuiSoftKey ", "" + menuiSoftKey);
				// Separate ifs, not else-ifs, so each element is checked against every tile
				// constant; a key matching none of them is ignored.
				if (menuiSoftKey == SFMAppConstant.USER_RIGHT_HELPDESK) {
					helpdesk_layout.setVisibility(View.VISIBLE);
				}
				if (menuiSoftKey == SFMAppConstant.USER_RIGHT_NOTIFICATION) {
					notification_layout.setVisibility(View.VISIBLE);
				}
				if (menuiSoftKey == SFMAppConstant.USER_RIGHT_KNOWLEDGE_BANK) {
					knowledge_bank_layout.setVisibility(View.VISIBLE);
				}
				if (menuiSoftKey == SFMAppConstant.USER_RIGHT_ATTENDANCE) {
					attendance_layout.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A plain substring test. The menu name is checked first, so a URL that contains both API
	 * names is treated as a menu request.
	 */
	private int getOperationType(String uri) {
		Log.e("menuuri", uri);
		if (uri.contains(SFMAppConstant.API_METHOD_USER_MENU)) {
			return SFMAppConstant.OPTYPE_USER_MENU_HELPDESK;
		}
		if (uri.contains(SFMAppConstant.API_METHOD_USER_RIGHTS)) {
			return SFMAppConstant.OPTYPE_USER_RIGHTS;
		}
		return SFMAppConstant.OPTYPE_UNKNOWN;
	}

	private void dismissProgress() {
		// pdialog is null until updateProgress first runs, so this guard also covers an activity
		// destroyed before any request started.
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
		}
	}

	/**
	 * If a dialog is already showing, its message is replaced instead of opening a second one.
	 */
	private void updateProgress(String message) {
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.setMessage(message);
		} else {
			pdialog = ProgressDialog.show(this, "", message, true);
		}
	}

}
