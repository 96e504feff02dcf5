/*
 * Covers the help-desk calls that pass through the new-call, category, change-location and call
 * screens, checking what reaches the stub server's help-desk store. A test reaches the hub with
 * hub(...) or refreshedHub(). It opens the new-call screen with newCall, which keeps that screen's
 * controller in a field so back(...) can return to the same instance after a child screen, and
 * usually ends with save, which confirms the dialog and hands back the hub. What the app sent is
 * then read through serverCall(key) and stub.helpDesk.uploads. Camera and storage read permissions
 * are granted before each test; one test denies storage and then calls grantCamera itself.
 */
package com.norveno.tefmo.amps;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMAddNewCalls;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMCallCategorySelection;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMCallChangeLocation;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMCallLogOPS;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMViewCalls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help desk: new call with category, location and photo, offline save, update of an open call, and the call's screen. */
public class HelpDeskCallTest extends HelpDeskTestBase {

    /**
     * Also called in the middle of a test, to grant again after storage has been denied.
     */
    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Holds the controller of the latest new-call screen, which tests pass to back(...). It stays
     * null until newCall runs.
     */
    ActivityController<SFMAddNewCalls> newCall;

    /** The new-call screen as the hub's + opens it. */
    SFMAddNewCalls newCall(SFMCallLogOPS hub) {
        click(hub, R.id.asset_add);
        // The started intent is checked for its target and then used to build the screen, so
        // whatever extras the hub put on it reach the new screen.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(SFMAddNewCalls.class.getName(), intent.getComponent().getClassName());
        newCall = Robolectric.buildActivity(SFMAddNewCalls.class, intent).setup();
        return newCall.get();
    }

    /** Saves the call detail, confirms, and waits for the hub that the screen returns to. */
    static SFMCallLogOPS save(SFMAddNewCalls add, String detail, String question) {
        type(add, R.id.Call_details, detail);
        click(add, R.id.save);
        AlertDialog confirm = dialog("Alert!");
        // The question tells a new call apart from an update: callers pass the text the confirm
        // dialog must show.
        assertEquals(question, shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return next(add, SFMCallLogOPS.class);
    }

    @Test
    public void newCallWithCategoryAndPhotoIsPostedAndUploaded() throws Exception {
        SFMCallLogOPS hub = hub("E1001");
        SFMAddNewCalls add = newCall(hub);
        // Before any change, the location shown is the signed-in employee's own.
        assertEquals("North Campus Tower A", text(add, R.id.empLocation));
        // Saving is refused first for a missing category, and only later for a missing detail.
        click(add, R.id.save);
        assertEquals("Select the call category", ShadowToast.getTextOfLatestToast());

        click(add, R.id.callCategory);
        SFMCallCategorySelection category = next(add, SFMCallCategorySelection.class);
        ListView categories = category.findViewById(R.id.categoryList);
        Spinner groups = category.findViewById(R.id.spin_servgrp), services = category.findViewById(R.id.spin_servcat);
        // The eight categories and the group spinner load asynchronously. Each selection below
        // reloads and shows progress, so both the count and the progress are awaited.
        waitFor(() -> categories.getCount() == 8);
        waitForProgress();
        assertEquals("Facilities", groups.getItemAtPosition(1));
        groups.setSelection(1);
        // Choosing group 1 loads three services. Choosing service 1 leaves two categories.
        waitFor(() -> services.getCount() == 3);
        waitForProgress();
        assertEquals("Plumbing", services.getItemAtPosition(2));
        services.setSelection(1);
        waitFor(() -> categories.getCount() == 2);
        waitForProgress();
        assertEquals(2, categories.getCount());
        type(category, R.id.search, "tap");
        // A search that matches nothing toasts instead of emptying the list. "light" then narrows
        // the list to one entry.
        waitFor(() -> "No category found".equals(ShadowToast.getTextOfLatestToast()));
        type(category, R.id.search, "light");
        waitFor(() -> categories.getCount() == 1);
        shadowOf(categories).performItemClick(0);
        // Picking a category hands the result back to the earlier new-call screen held in newCall.
        add = back(category, newCall);
        assertEquals("Light not working", text(add, R.id.callCategory));
        click(add, R.id.save);
        assertEquals("Enter call detail", ShadowToast.getTextOfLatestToast());

        // The photo is taken before saving, so its upload goes out with the call.
        takePhoto(add);
        hub = save(add, "Lights off in room 301", "Are you sure to add this new call ?");
        // The stub gives the new call key 1006. The posted fields come from the signed-in
        // employee, the chosen category and the default location.
        JSONObject call = serverCall(1006);
        assertEquals(501, call.getInt("iEmpKey"));
        assertEquals(101, call.getInt("iCallCategorykey"));
        assertEquals(50, call.getInt("iFlatKey"));
        assertEquals("Lights off in room 301", call.getString("vcCallDetails"));
        // Exactly one file is uploaded, and it is stored under the path recorded on the call.
        assertEquals(1, stub.helpDesk.uploads.size());
        assertTrue(stub.helpDesk.uploads.containsKey(call.getString("vcImagePath")));
        // The hub the screen returns to lists only the new call, with the status the stub
        // assigned.
        assertEquals("HD1006", numbers(hub));
        assertEquals("Allocated", text(card(hub, "HD1006"), R.id.callstatus));
    }

    @Test
    public void changedLocationIsCheckedAndPostedWithTheCall() throws Exception {
        SFMAddNewCalls add = newCall(hub("E1001"));
        click(add, R.id.changeEmpLocation);
        SFMCallChangeLocation location = next(add, SFMCallChangeLocation.class);
        Spinner site = location.findViewById(R.id.site), building = location.findViewById(R.id.building);
        // The building spinner fills asynchronously and preselects position 1, matching the
        // employee's current building. The site spinner holds four entries.
        waitFor(() -> building.getCount() == 3 && building.getSelectedItemPosition() == 1);
        assertEquals("North Campus", site.getSelectedItem());
        assertEquals(4, site.getCount());
        assertEquals("Tower A", building.getSelectedItem());
        building.setSelection(0);
        // Building position 0 is refused with a toast.
        click(location, R.id.setLocation);
        assertEquals("Select correct location", ShadowToast.getTextOfLatestToast());

        site.setSelection(2);
        // Choosing site 2 reloads the buildings, so the wait keys on position 1's label changing.
        waitFor(() -> "Block C".equals(building.getItemAtPosition(1)));
        building.setSelection(2);
        click(location, R.id.setLocation);
        assertEquals("Location changed successfully", ShadowToast.getTextOfLatestToast());
        add = back(location, newCall);
        assertEquals("South Campus, Block D", text(add, R.id.empLocation));
        // A category is picked after the location change, and the changed location must survive
        // the return from that screen.
        click(add, R.id.callCategory);
        SFMCallCategorySelection category = next(add, SFMCallCategorySelection.class);
        ListView categories = category.findViewById(R.id.categoryList);
        waitFor(() -> categories.getCount() == 8);
        shadowOf(categories).performItemClick(2);
        add = back(category, newCall);
        assertEquals("South Campus, Block D", text(add, R.id.empLocation));
        save(add, "Leak near the lift", "Are you sure to add this new call ?");
        JSONObject call = serverCall(1006);
        // The chosen site and building keys are posted. No floor was picked, so the floor key is
        // 0, and the assignee name comes from the stub's data.
        assertEquals(11, call.getInt("iSiteKey"));
        assertEquals(23, call.getInt("iBuildingKey"));
        assertEquals(0, call.getInt("iFloorKey"));
        assertEquals("Karthik Nair", call.getString("vcAssignEmpName"));
    }

    @Test
    public void closedPhotoIsNotUploadedAndAnUnreadablePickIsRefused() throws Exception {
        newCall(hub("E1001"));
        SFMAddNewCalls add = withCategory(101, "Light not working");
        click(add, R.id.pickpic);
        // The pick result is fed back as RESULT_OK with a content Uri the test gives no content
        // for, and the screen refuses it with a toast.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        takePhoto(add);
        // close1 discards the photo just taken, so nothing is uploaded and the call's image path
        // is empty.
        click(add, R.id.close1);
        save(add, "Lights off", "Are you sure to add this new call ?");
        assertEquals(0, stub.helpDesk.uploads.size());
        assertEquals("", serverCall(1006).getString("vcImagePath"));
    }

    @Test
    public void offlineNewCallIsSavedLocallyAndPostedByTheNextRefresh() throws Exception {
        newCall(hub("E1001"));
        SFMAddNewCalls add = withCategory(203, "Wi-Fi not reachable");
        online(false);
        // Offline, taking a photo is refused before the save.
        click(add, R.id.takepic);
        assertEquals("Photo not uploaded check Connectivity", ShadowToast.getTextOfLatestToast());
        SFMCallLogOPS hub = save(add, "No Wi-Fi in the lobby", "Are you sure to add this new call ?");
        // With no connectivity, the confirmed call is kept on the device. The hub shows it as a
        // card labelled Sync Pending, with its number text in red.
        assertEquals("Saved locally", ShadowToast.getTextOfLatestToast());
        waitForProgress();
        TextView pending = card(hub, "Sync Pending").findViewById(R.id.calllogid);
        assertEquals(hub.getColor(R.color.red), pending.getCurrentTextColor());

        online(true);
        // Back online, the next refresh posts the pending call. It takes key 1006 and heads the
        // list, whose numbers run in descending order.
        click(hub, R.id.refresh);
        waitForProgress();
        assertEquals("No Wi-Fi in the lobby", serverCall(1006).getString("vcCallDetails"));
        assertEquals("HD1006 HD1003 HD1002 HD1001", numbers(hub));
        assertEquals("Open", text(card(hub, "HD1006"), R.id.callstatus));
    }

    @Test
    public void editOfAnOpenCallUpdatesItInTheNewCallScreen() throws Exception {
        // The floor is set on the server before the refresh, so the locally stored copy of call
        // 1003 carries it into the edit.
        serverCall(1003).put("iFloorKey", 31).put("vcFloorName", "Floor 4");
        SFMViewCalls view = open(refreshedHub(), "HD1003");
        click(view, R.id.call_edit);
        SFMAddNewCalls add = next(view, SFMAddNewCalls.class);
        // Edit reuses the new-call screen in update mode: the title changes and the detail and
        // category are filled in from the call.
        assertEquals("Update Call", text(add, R.id.newCall));
        assertEquals("No Wi-Fi in room 301", text(add, R.id.Call_details));
        assertEquals("Wi-Fi not reachable", text(add, R.id.callCategory));
        SFMCallLogOPS hub = save(add, "No Wi-Fi in rooms 301 and 302", "Are you sure to update call ?");
        assertEquals("No Wi-Fi in rooms 301 and 302", serverCall(1003).getString("vcCallDetails"));
        // After the update the local row still holds the floor it had before.
        Cursor saved = SFMApp.localDBS.fetchCustomSelection(hub, "sfm_call_log_master", null, "iKey = 1003");
        assertEquals("Floor 4", saved.getString(saved.getColumnIndex("vcFloorName")));
    }

    @Test
    public void callScreenShowsTheCallAndSavesItsDetail() throws Exception {
        serverCall(1002).put("vcImagePath", "https://registry.example/Uploads/HD1002_1.png");
        SFMCallLogOPS hub = refreshedHub();
        SFMViewCalls finished = open(hub, "HD1002");
        // A finished call cannot be edited: its edit button is disabled.
        assertEquals(false, finished.findViewById(R.id.call_edit).isEnabled());
        click(finished, R.id.assertImage);
        // The picture is not on the server: the spinner closes when its download fails.
        waitForProgress();
        SFMViewCalls view = open(hub, "HD1001");
        assertEquals("HD1001", text(view, R.id.call_no));
        assertEquals("Light not working", text(view, R.id.call_category));
        assertEquals("Electrical", text(view, R.id.service));
        // The asserted location text starts with a space.
        assertEquals(" North Campus, Tower A", text(view, R.id.call_location));
        assertEquals("02/01/2024 13:30", text(view, R.id.exp_finish));
        assertEquals("Suresh Babu", text(view, R.id.allocate_to));
        assertEquals("Allocated", text(view, R.id.current_status));
        click(view, R.id.assertImage);
        // Call 1001 has no image path, so asking for its picture only toasts.
        waitFor(() -> "No files uploaded".equals(ShadowToast.getTextOfLatestToast()));

        click(view, R.id.call_edit);
        // The first click on edit turns the button into SAVE and enables the detail field. The
        // second click asks for confirmation before anything is sent.
        assertEquals("SAVE", text(view, R.id.call_edit));
        assertTrue(view.findViewById(R.id.call_detail).isEnabled());
        type(view, R.id.call_detail, "Two tube lights flickering");
        click(view, R.id.call_edit);
        assertEquals("Are you sure to UPDATE this Call ?", shadowOf(dialog("Alert!")).getMessage().toString());
        dialog("Alert!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(view, SFMCallLogOPS.class);
        assertEquals("Two tube lights flickering", serverCall(1001).getString("vcCallDetails"));
    }

    @Test
    public void callScreenUploadsAPhotoShowsItAndCancelsTheCall() throws Exception {
        SFMCallLogOPS hub = refreshedHub();
        // Storage is denied before the call screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SFMViewCalls view = open(hub, "HD1003");
        click(view, R.id.call_changephoto);
        click(view, R.id.pickpic);
        // With storage denied, picking does not start the gallery; it requests the storage
        // permission instead.
        assertNotEquals(Intent.ACTION_PICK, shadowOf(view).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(view).getLastRequestedPermission().requestedPermissions[0]);
        grantCamera();
        // After granting, a fresh call screen is opened and the photo path is taken again.
        view = open(hub, "HD1003");
        click(view, R.id.call_changephoto);
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_camera).getVisibility());
        pickPhoto(view);
        waitFor(() -> "Image Uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The stub stores the uploaded file under the URL the call now records.
        String url = serverCall(1003).getString("vcImagePath");
        assertTrue(stub.helpDesk.uploads.containsKey(url));

        // The hub is paused and resumed before the card is clicked again to open the call's
        // screen.
        hubController.pause().resume();
        card(hub, "HD1003").findViewById(R.id.callview).performClick();
        // The call screen is built with its controller kept, because the cancel below needs it for
        // leftWhileSending.
        ActivityController<SFMViewCalls> viewController = Robolectric.buildActivity(SFMViewCalls.class, shadowOf(hub).getNextStartedActivity()).setup();
        view = viewController.get();
        click(view, R.id.assertImage);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ImageView picture = popup.getContentView().findViewById(R.id.popupImage);
        // The popup's picture loads asynchronously, so its drawable is awaited.
        waitFor(() -> picture.getDrawable() != null);

        view.onBackPressed();
        click(view, R.id.call_cancel);
        AlertDialog cancel = dialog("Call Cancel reason");
        ((EditText) cancel.findViewById(R.id.reason)).setText("Router restarted");
        // The confirm is pressed inside leftWhileSending, with the call screen's controller and
        // the hub as the screen that follows.
        leftWhileSending(viewController, SFMCallLogOPS.class, () -> cancel.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        waitForProgress();
        // Cancelling sets status 11 and stores the typed reason.
        assertEquals(11, serverCall(1003).getInt("iStatus"));
        assertEquals("Router restarted", serverCall(1003).getString("vcCancelRem"));
    }

    @Test
    public void categoryScreenLeftWhileLoadingTakesItsSpinnerAlong() {
        SFMAddNewCalls add = newCall(hub("E1001"));
        click(add, R.id.callCategory);
        // leaving the category screen while its list is still loading must also dismiss its
        // progress dialog.
        assertFalse(leftWhileLoading(add, SFMCallCategorySelection.class).isShowing());
    }
}
