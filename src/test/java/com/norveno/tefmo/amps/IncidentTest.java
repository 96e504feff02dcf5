/*
 * Exercises the incident flow from end to end: picking a category, reporting an incident with
 * photos online or offline, then reading, editing, cancelling, reopening and confirming calls on
 * the call log and view screens. Each test signs in, reaches a screen through taps or by building
 * it directly, and then checks both what the screens show and what the stub server holds. Local
 * helpers find the list inside a popup window, answer confirm dialogs by their message and find
 * cards by call number. Camera, gallery and connectivity are driven through HelpDeskTestBase's
 * static helpers.
 */
package com.norveno.tefmo.amps;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.norveno.tefmo.amps.Adapter.IncidentCallListAdapter;
import com.norveno.tefmo.amps.IncidentActivity.AddNewIncident;
import com.norveno.tefmo.amps.IncidentActivity.IncidentCallCategorySelection;
import com.norveno.tefmo.amps.IncidentActivity.IncidentCallLog;
import com.norveno.tefmo.amps.IncidentActivity.IncidentHomePage;
import com.norveno.tefmo.amps.IncidentActivity.IncidentViewCalls;
import com.norveno.tefmo.amps.IncidentActivity.NewIncidentChangeLocation;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;
import com.norveno.tefmo.amps.LauncherActivity.AmpsLoginScreen;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMUpdateFeedback;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSPersonalInfo;
import com.norveno.tefmo.amps.App.SFMApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IncidentTest extends AppTestBase {

    /**
     * Depth-first search for the first ListView at or under the view; null when there is none. The
     * loop condition also ends at once for views that are not groups.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the item of the popup menu showing now. */
    static void popupItem(String title) {
        // Takes the popup window last shown in the application and checks it is still showing
        // before reading its rows.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ListView items = listIn(window.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                shadowOf(items).performItemClick(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no row's toString() equals the title.
        throw new AssertionError("no popup item " + title);
    }

    private static void confirm(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the dialog's message first, so a wrong dialog fails here instead of being
        // clicked.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Runs the work the button posted before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private static int count(ListView list) {
        // Gives -1 while there is no adapter, so waiting for a count of 0 cannot pass before the
        // list has been filled.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** The home page's incident tile, then the category chain, answered by the stub. */
    private IncidentCallCategorySelection categories(String empId) {
        // Both permissions are granted up front, so later photo steps do not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        AmpsHomePage home = signIn(empId);
        click(home, R.id.menu_incident);
        IncidentCallCategorySelection cat = next(home, IncidentCallCategorySelection.class);
        ListView list = cat.findViewById(R.id.categoryList);
        // Waits until the first list of 8 categories has arrived, before any test changes the
        // filters.
        waitFor(() -> count(list) == 8);
        return cat;
    }

    /** The call log as AddNewIncident opens it, refreshed from the stub. */
    private IncidentCallLog syncedLog(String empId) {
        // Only CAMERA is granted here; the photo-change test relies on READ_EXTERNAL_STORAGE still
        // being missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signIn(empId);
        IncidentCallLog log = Robolectric.buildActivity(IncidentCallLog.class).setup().get();
        waitForProgress();
        click(log, R.id.refresh);
        // The "My Calls(" prefix appears once the refresh has filled in the count, so the cards
        // can be read after this.
        waitFor(() -> text(log, R.id.mycalls).startsWith("My Calls("));
        return log;
    }

    /** The card of the call log that shows this call number. */
    private static View card(Activity log, String callNo) {
        RecyclerView list = log.findViewById(R.id.callloglist);
        // Measures and lays out the list so its cards exist as children, the same as
        // HelpDeskTestBase.layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.calllogid)).getText().toString().equals(callNo)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + callNo);
    }

    private static void tap(View card, int id) {
        // performClick() returns true only when a click listener ran, so a control left without
        // one fails here.
        assertTrue(card.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void categoriesAreListedByGroupAndServiceSearchedAndPicked() {
        IncidentCallCategorySelection cat = categories("E1001");
        ListView list = cat.findViewById(R.id.categoryList);
        assertEquals("Light not working", list.getAdapter().getItem(0));
        ((Spinner) cat.findViewById(R.id.spin_servgrp)).setSelection(2);
        waitFor(() -> count(list) == 3);
        waitForProgress();
        Spinner services = cat.findViewById(R.id.spin_servcat);
        assertEquals("Network", services.getAdapter().getItem(2));
        services.setSelection(2);
        waitFor(() -> count(list) == 1);
        waitForProgress();

        type(cat, R.id.search, "Printer");
        // "Printer" matches no category, so the list empties; adding an s then brings up the toast
        // for an empty result.
        waitFor(() -> count(list) == 0);
        type(cat, R.id.search, "Printers");
        assertEquals("No category found", ShadowToast.getTextOfLatestToast());
        type(cat, R.id.search, "");
        // Clearing the search brings back the one row left by the group and service filters.
        waitFor(() -> count(list) == 1);

        shadowOf(list).performItemClick(0);
        AddNewIncident add = next(cat, AddNewIncident.class);
        assertEquals("Wi-Fi not reachable", text(add, R.id.callCategory));
        // The chosen category reaches the new screen through its static key as well as the label.
        assertEquals(203, AddNewIncident.CALL_CATEGORY_KEY);
        assertTrue(cat.isFinishing());
    }

    @Test
    public void reportedIncidentIsPostedWithItsPhotoThenTheCallLogShowsIt() throws Exception {
        IncidentCallCategorySelection cat = categories("E1001");
        shadowOf((ListView) cat.findViewById(R.id.categoryList)).performItemClick(0);
        AddNewIncident add = next(cat, AddNewIncident.class);
        click(add, R.id.save);
        // The category is already set from the list, so the missing details are what stops the
        // save.
        assertEquals("Enter call detail", ShadowToast.getTextOfLatestToast());

        HelpDeskTestBase.takePhoto(add);
        assertEquals(View.VISIBLE, add.findViewById(R.id.close1).getVisibility());
        // Removing the first photo clears its slot, so the picture taken next and the one picked
        // make two uploads, not three.
        click(add, R.id.close1);
        HelpDeskTestBase.takePhoto(add);
        HelpDeskTestBase.pickPhoto(add);
        type(add, R.id.Call_details, "Corridor light off");
        click(add, R.id.save);
        confirm("Are you sure to add this new call ?", AlertDialog.BUTTON_POSITIVE);
        IncidentCallLog log = next(add, IncidentCallLog.class);
        // The card is looked up right after the save, without a refresh, so the log must already
        // show the new call.
        assertEquals("Allocated", ((TextView) card(log, "HD1006").findViewById(R.id.callstatus)).getText().toString());
        JSONObject call = stub.helpDesk.call(1006);
        assertEquals("Corridor light off", call.getString("vcCallDetails"));
        assertEquals(2, stub.helpDesk.uploads.size());
        // The first upload's key is the path stored on the call, so the posted call points at its
        // own picture.
        assertEquals(call.getString("vcImagePath"), stub.helpDesk.uploads.keySet().iterator().next());
        waitForProgress();

        click(log, R.id.asset_add);
        add = next(log, AddNewIncident.class);
        assertEquals("North Campus Tower A", text(add, R.id.empLocation));
        // Opened from the log with no category chosen: the location is prefilled but saving asks
        // for the category.
        click(add, R.id.save);
        assertEquals("Select the call category", ShadowToast.getTextOfLatestToast());

        tap(card(log, "HD1006"), R.id.callview);
        IncidentViewCalls view = next(log, IncidentViewCalls.class);
        click(view, R.id.assertImage);
        ImageView picture = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupImage);
        // The picture loads in the background, so the test waits for the drawable.
        waitFor(() -> picture.getDrawable() != null);
    }

    /** Adds an incident while offline and returns the call log it leads to, with the incident pending. */
    private IncidentCallLog savedOffline() {
        IncidentCallCategorySelection cat = categories("E1001");
        // Row 3 is the category that later shows as "Tap broken" on the posted card.
        shadowOf((ListView) cat.findViewById(R.id.categoryList)).performItemClick(3);
        AddNewIncident add = next(cat, AddNewIncident.class);
        // Going offline after the screen opened, so only the save takes the local path.
        HelpDeskTestBase.online(false);
        type(add, R.id.Call_details, "Tap leaking in washroom");
        click(add, R.id.save);
        confirm("Are you sure to add this new call ?", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Saved locally", ShadowToast.getTextOfLatestToast());
        IncidentCallLog log = next(add, IncidentCallLog.class);
        waitForProgress();
        // The unsent incident shows as a card with "Sync Pending" in place of a call number.
        card(log, "Sync Pending");
        return log;
    }

    @Test
    public void offlineIncidentIsSavedLocallyAndPostedByTheRefresh() throws Exception {
        IncidentCallLog log = savedOffline();
        // Offline, nothing reached the server, so call 1006 does not exist yet.
        assertEquals(null, stub.helpDesk.call(1006));

        HelpDeskTestBase.online(true);
        click(log, R.id.refresh);
        // The refresh posts the pending incident and fetches again; the count goes from 3 to 4.
        waitFor(() -> text(log, R.id.mycalls).equals("My Calls(4)"));
        assertEquals("Tap leaking in washroom", stub.helpDesk.call(1006).getString("vcCallDetails"));
        // The category line holds two parts split by " ; "; the second is the category name.
        assertEquals("Tap broken", ((TextView) card(log, "HD1006").findViewById(R.id.calllogcategory)).getText().toString().split(" ; ")[1]);

        HelpDeskTestBase.online(false);
        tap(card(log, "HD1003"), R.id.callview);
        IncidentViewCalls view = next(log, IncidentViewCalls.class);
        click(view, R.id.call_edit);
        AddNewIncident add = next(view, AddNewIncident.class);
        type(add, R.id.Call_details, "No Wi-Fi on floor 3");
        click(add, R.id.save);
        confirm("Are you sure to update call ?", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Saved locally", ShadowToast.getTextOfLatestToast());
        IncidentCallLog next = next(add, IncidentCallLog.class);
        waitForProgress();
        HelpDeskTestBase.online(true);
        click(next, R.id.refresh);
        // The local edit is sent in the background after the refresh, so the test waits for the
        // server copy to change.
        waitFor(() -> stub.helpDesk.call(1003).optString("vcCallDetails").equals("No Wi-Fi on floor 3"));
    }

    @Test
    public void callLogCardsDialCancelReopenAndConfirm() throws Exception {
        // Changed on the server before the sync, so the card shows it formatted: "02/01/2024
        // 12:30" becomes "02 Jan 2024 12:30 PM", day first and in 12-hour form.
        stub.helpDesk.call(1001).put("dtCallDttm", "02/01/2024 12:30");
        IncidentCallLog log = syncedLog("E1001");
        assertEquals("My Calls(3)", text(log, R.id.mycalls));
        assertEquals("02 Jan 2024 12:30 PM", ((TextView) card(log, "HD1001").findViewById(R.id.date)).getText().toString());
        // A card that showed the Open call HD1003 and is bound again to the Finished call HD1002.
        RecyclerView list = log.findViewById(R.id.callloglist);
        IncidentCallListAdapter adapter = (IncidentCallListAdapter) list.getAdapter();
        IncidentCallListAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("HD1002", holder.calllog_id.getText().toString());
        // Binding the finished call must make the proceed control visible again, even on a holder
        // first bound to an open call.
        assertEquals(View.VISIBLE, holder.calllog_proceed.getVisibility());
        tap(card(log, "HD1001"), R.id.clientno);
        Intent dial = shadowOf(log).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The client number on the card starts a dial intent with that number, not a call.
        assertEquals("tel:5550200011", dial.getDataString());

        tap(card(log, "HD1002"), R.id.confirm);
        // Confirm on a finished call opens the feedback screen for that call.
        next(log, SFMUpdateFeedback.class);
        assertEquals("HD1002", SFMUpdateFeedback.callData.getVcCallNo());

        // On an open call the same confirm control asks for a reason and cancels the call instead.
        tap(card(log, "HD1003"), R.id.confirm);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.reason)).setText("Raised twice");
        confirm("Enter the reason for cancelling call", AlertDialog.BUTTON_POSITIVE);
        waitForProgress();
        assertEquals("UserCancelled", stub.helpDesk.call(1003).getString("vcStatusFlg"));
        assertEquals("Raised twice", stub.helpDesk.call(1003).getString("vcCancelRem"));

        // Reopening the finished call sends its reason along with the status.
        tap(card(log, "HD1002"), R.id.reopencall);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.reason)).setText("Still leaking");
        confirm("Enter the reason for re-open call", AlertDialog.BUTTON_POSITIVE);
        waitForProgress();
        assertEquals("Reopened", stub.helpDesk.call(1002).getString("vcStatusFlg"));
        assertEquals("Still leaking", stub.helpDesk.call(1002).getString("vcReOpenRem"));

        HelpDeskTestBase.online(false);
        tap(card(log, "HD1002"), R.id.confirm);
        // Status changes need the network; offline only a toast appears.
        assertEquals("No connectivity to change status", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callLogTabsDrawerAndPopup() {
        IncidentCallLog log = syncedLog("E1001");
        // For E1001 the desk tab shows and the ops tab does not; E1002 in the location test has no
        // desk tab.
        assertEquals(View.VISIBLE, log.findViewById(R.id.mydesk).getVisibility());
        assertEquals(View.GONE, log.findViewById(R.id.myops).getVisibility());
        click(log, R.id.menu);
        popupItem("Home");
        next(log, AmpsHomePage.class);
        assertTrue(log.isFinishing());

        ListView drawer = log.findViewById(R.id.nav_item);
        // Drawer row 2 opens the personal info screen and row 3 asks before logging out.
        shadowOf(drawer).performItemClick(2);
        next(log, ISSPersonalInfo.class);
        shadowOf(drawer).performItemClick(3);
        confirm("Are you sure to Log out?", AlertDialog.BUTTON_POSITIVE);
        next(log, AmpsLoginScreen.class);
        // After the logout is confirmed the stored preference says not logged in.
        assertEquals(false, SFMApp.appPreference.isLoggedIn());
    }

    @Test
    public void viewedIncidentIsEditedInUpdateModeOrInPlace() throws Exception {
        // Both server changes are made before the sync, so the local copy holds them.
        stub.helpDesk.call(1003).put("iFloorKey", 31).put("vcFloorName", "Floor 4");
        stub.helpDesk.call(1001).put("vcImagePath", "https://registry.example/Uploads/HD1001_9.png");
        IncidentCallLog log = syncedLog("E1001");
        tap(card(log, "HD1003"), R.id.callview);
        IncidentViewCalls view = next(log, IncidentViewCalls.class);
        assertTrue(log.isFinishing());
        assertEquals("HD1003", text(view, R.id.call_no));
        assertEquals("Wi-Fi not reachable", text(view, R.id.call_category));
        assertEquals("Open", text(view, R.id.current_status));
        // For this open call, edit opens the new-incident screen in update mode with the details
        // filled in.
        click(view, R.id.call_edit);
        AddNewIncident add = next(view, AddNewIncident.class);
        assertEquals("Update Call", text(add, R.id.newCall));
        assertEquals("No Wi-Fi in room 301", text(add, R.id.Call_details));
        type(add, R.id.Call_details, "No Wi-Fi in rooms 301 and 302");
        click(add, R.id.save);
        confirm("Are you sure to update call ?", AlertDialog.BUTTON_POSITIVE);
        log = next(add, IncidentCallLog.class);
        assertEquals("No Wi-Fi in rooms 301 and 302", stub.helpDesk.call(1003).getString("vcCallDetails"));
        Cursor row = SFMApp.localDBS.fetchCustomSelection(log, "sfm_call_log_master", null, "iKey = 1003");
        // The update leaves the synced floor in the local table in place.
        assertEquals("Floor 4", row.getString(row.getColumnIndex("vcFloorName")));
        row.close();

        waitForProgress();
        tap(card(log, "HD1001"), R.id.callview);
        view = next(log, IncidentViewCalls.class);
        // Its picture is not on the server: the loading dialog closes.
        click(view, R.id.assertImage);
        waitForProgress();
        view.onBackPressed();
        // For HD1001, edit changes the view in place: the button turns to SAVE and the details
        // become editable on this screen.
        click(view, R.id.call_edit);
        assertEquals("SAVE", text(view, R.id.call_edit));
        type(view, R.id.call_detail, "Tube lights flickering near desk 12");
        // The second press on the same button saves, after the confirm.
        click(view, R.id.call_edit);
        confirm("Are you sure to UPDATE this Call ?", AlertDialog.BUTTON_POSITIVE);
        next(view, IncidentCallLog.class);
        assertEquals("Tube lights flickering near desk 12", stub.helpDesk.call(1001).getString("vcCallDetails"));
    }

    @Test
    public void viewedIncidentChangesItsPhotoAndIsCancelled() throws Exception {
        IncidentCallLog log = syncedLog("E1001");
        tap(card(log, "HD1003"), R.id.callview);
        // Builds the view from the started intent and keeps its controller, so leftWhileSending
        // can tear it down later.
        ActivityController<IncidentViewCalls> viewController = Robolectric.buildActivity(IncidentViewCalls.class, shadowOf(log).getNextStartedActivity()).setup();
        IncidentViewCalls view = viewController.get();
        click(view, R.id.assertImage);
        waitFor(() -> "No files uploaded".equals(ShadowToast.getTextOfLatestToast()));
        view.onBackPressed();

        // Cleared first, so the check after the upload proves that the upload set it.
        IncidentCallLog.to_refresh = false;
        click(view, R.id.call_changephoto);
        click(view, R.id.pickpic);
        // syncedLog did not grant storage, so picking asks for READ_EXTERNAL_STORAGE; the photo is
        // then taken with the camera.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(view).getLastRequestedPermission().requestedPermissions[0]);
        HelpDeskTestBase.takePhoto(view);
        waitFor(() -> "Image Uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(IncidentCallLog.to_refresh);
        assertEquals(stub.helpDesk.call(1003).getString("vcImagePath"), stub.helpDesk.uploads.keySet().iterator().next());

        click(view, R.id.call_cancel);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reason)).setText("Fixed itself");
        // The cancel is confirmed as the screen is left, and the test then waits for the server to
        // record it.
        leftWhileSending(viewController, IncidentCallLog.class, () -> confirm("Enter the reason for Canel call", AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> stub.helpDesk.call(1003).optString("vcCancelRem").equals("Fixed itself"));
        assertEquals("UserCancelled", stub.helpDesk.call(1003).getString("vcStatusFlg"));
    }

    @Test
    public void locationIsPreselectedLockedCheckedAndChanged() {
        // E1002 has no desk tab, and a different profile location.
        signIn("E1002");
        IncidentCallLog log = Robolectric.buildActivity(IncidentCallLog.class).setup().get();
        waitForProgress();
        assertEquals(View.GONE, log.findViewById(R.id.mydesk).getVisibility());
        click(log, R.id.asset_add);
        AddNewIncident add = next(log, AddNewIncident.class);
        assertEquals("South Campus Block C", text(add, R.id.empLocation));
        click(add, R.id.changeEmpLocation);
        NewIncidentChangeLocation change = next(add, NewIncidentChangeLocation.class);
        Spinner site = change.findViewById(R.id.site), wing = change.findViewById(R.id.wing), location = change.findViewById(R.id.location);
        // The spinners fill one after another, so the test waits for the last one, location, to
        // reach the profile's "Lobby".
        waitFor(() -> "Lobby".equals(location.getSelectedItem()));
        waitForProgress();
        assertEquals("South Campus", site.getSelectedItem());
        assertEquals("Block C", ((Spinner) change.findViewById(R.id.building)).getSelectedItem());
        assertEquals("Ground Floor", ((Spinner) change.findViewById(R.id.floor)).getSelectedItem());
        assertEquals("West Wing", wing.getSelectedItem());
        // The site is locked to the profile's campus, while the wing can still change.
        assertEquals(false, site.isEnabled());
        assertEquals(true, wing.isEnabled());

        wing.setSelection(2);
        // Changing the wing reloads the locations; the test waits for the new list.
        waitFor(() -> "Cafeteria".equals(location.getAdapter().getItem(1)));
        click(change, R.id.setLocation);
        // Right after the wing change the location picked is not a valid one, so the change is
        // refused.
        assertEquals("Select correct location", ShadowToast.getTextOfLatestToast());
        location.setSelection(1);
        click(change, R.id.setLocation);
        assertEquals("Location changed successfully", ShadowToast.getTextOfLatestToast());
        add = next(change, AddNewIncident.class);
        // The new location joins site, building, floor, wing and location with ", ".
        assertEquals("South Campus, Block C, Ground Floor, East Wing, Cafeteria", text(add, R.id.empLocation));
    }

    @Test
    public void categoryAndLocationScreensLeftWhileLoadingCloseTheirProgress() {
        signIn("E1001");
        // While the latch is held, the loading dialogs stay up; the finally block counts it down
        // even when an assertion fails.
        CountDownLatch held = hold();
        try {
            ActivityController<IncidentCallCategorySelection> cat = Robolectric.buildActivity(IncidentCallCategorySelection.class).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            cat.pause().stop().destroy();
            // Destroying the screen must dismiss its loading dialog.
            assertFalse(loading.isShowing());

            ActivityController<NewIncidentChangeLocation> change = Robolectric.buildActivity(NewIncidentChangeLocation.class).setup();
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            change.pause().stop().destroy();
            assertFalse(loading.isShowing());
        } finally {
            held.countDown();
        }
        waitForProgress();
    }

    @Test
    public void incidentHomePageSecondOptionOpensTheLog() {
        signIn("E1001");
        IncidentHomePage home = Robolectric.buildActivity(IncidentHomePage.class).setup().get();
        // The l2 option opens the call log and finishes the incident home page.
        click(home, R.id.l2);
        next(home, IncidentCallLog.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void incidentAddedOnlineAfterAnOfflineOneIsTheCallSentWithItsPhoto() throws Exception {
        // Starts with an unsent incident pending, then goes back online for a second, online
        // incident.
        IncidentCallLog log = savedOffline();
        HelpDeskTestBase.online(true);
        click(log, R.id.asset_add);
        AddNewIncident add = next(log, AddNewIncident.class);
        click(add, R.id.callCategory);
        IncidentCallCategorySelection cat = next(add, IncidentCallCategorySelection.class);
        ListView list = cat.findViewById(R.id.categoryList);
        waitFor(() -> count(list) == 8);
        waitForProgress();
        shadowOf(list).performItemClick(0);
        add = next(cat, AddNewIncident.class);
        type(add, R.id.Call_details, "Corridor light off");
        HelpDeskTestBase.takePhoto(add);
        click(add, R.id.save);
        confirm("Are you sure to add this new call ?", AlertDialog.BUTTON_POSITIVE);
        next(add, IncidentCallLog.class);
        JSONObject call = stub.helpDesk.call(1006);
        // Call 1006 holds the online incident's details, not the pending offline ones.
        assertEquals("Corridor light off", call.getString("vcCallDetails"));
        // The first upload is this call's picture.
        assertEquals(call.getString("vcImagePath"), stub.helpDesk.uploads.keySet().iterator().next());
    }
}
