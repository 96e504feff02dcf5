/*
 * Tests the help-desk hub and what its call cards do: refresh against the stub server, drawer
 * entries, labels, colours and buttons per status, dialing, cancel and re-open with a reason,
 * offline status changes kept until the next refresh, and the feedback screen. Tests usually start
 * from refreshedHub() and change a server call through serverCall(key) before the refresh that
 * reads it. The hub is then read through numbers(hub) and card(hub, number), and assertCard checks
 * one card's status and buttons at once.
 */
package com.norveno.tefmo.amps;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMAddNewCalls;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMCallLogOPS;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMUpdateFeedback;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSPersonalInfo;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Help-desk hub, call cards and their status changes, and feedback, started from the home page tile. */
public class HelpDeskTest extends HelpDeskTestBase {

    @Test
    public void hubShowsLocalCallsAndRefreshSyncsWithServer() throws Exception {
        SFMCallLogOPS hub = hub("E1001");
        // The employee details are stored as a JSON array string; its first entry carries site key
        // 10.
        assertEquals(10, new JSONArray(SFMApp.appPreference.getEmployeeDetails()).getJSONObject(0).getInt("iSiteKey"));
        assertEquals("Asha Rao", text(hub, R.id.nav_item_clientname));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.mycalls).getVisibility());
        // Before any refresh the hub has no calls and shows the empty layout.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.empty_layout).getVisibility());

        click(hub, R.id.refresh);
        waitForProgress();
        // Refresh lists the server's three calls newest key first and counts them in the header.
        assertEquals("HD1003 HD1002 HD1001", numbers(hub));
        assertEquals("My Calls(3)", text(hub, R.id.mycalls));

        online(false);
        click(hub, R.id.refresh);
        assertEquals("No connectivity to refresh data", ShadowToast.getTextOfLatestToast());
        online(true);
        // The server record of 1003 is changed before the next refresh, which then drops that call
        // from the list.
        serverCall(1003).put("iStatus", 11).put("vcStatusFlg", "UserCancelled");
        popup(hub, R.id.refresh);
        waitForProgress();
        assertEquals("HD1002 HD1001", numbers(hub));
        popup(hub, R.id.home);
        next(hub, AmpsHomePage.class);
    }

    @Test
    public void drawerOpensNewCallHistoryProfileAndLogOut() {
        SFMCallLogOPS hub = refreshedHub();
        click(hub, R.id.nav_menu);
        drawer(hub, "LOG A CALL");
        next(hub, SFMAddNewCalls.class);
        drawer(hub, "CALL HISTORY");
        // The main looper is idled so the history list has been updated before it is read. History
        // also includes HD1004, which My Calls leaves out.
        ShadowLooper.idleMainLooper();
        assertEquals("HD1004 HD1003 HD1002 HD1001", numbers(hub));
        // Pause and resume bring the hub back to My Calls, without HD1004.
        hubController.pause().resume();
        assertEquals("HD1003 HD1002 HD1001", numbers(hub));
        drawer(hub, "MY PROFILE");
        next(hub, ISSPersonalInfo.class);
        drawer(hub, "LOG OUT");
        assertEquals("Are you sure to Log out?", shadowOf(dialog("Alert !")).getMessage().toString());
    }

    @Test
    public void cardsShowLabelColourAndButtonsPerStatus() throws Exception {
        // The call date is set on the server before the refresh so the card's format can be
        // checked. The dd/MM/yyyy HH:mm value is shown as day, short month name, year and a
        // 12-hour time.
        serverCall(1001).put("dtCallDttm", "02/01/2024 12:30");
        SFMCallLogOPS hub = refreshedHub();
        int assigned = hub.getColor(R.color.cardviewstatusassigned), finished = hub.getColor(R.color.cardviewstatusfinished);
        View allocated = card(hub, "HD1001");
        assertEquals("02 Jan 2024 12:30 PM", text(allocated, R.id.date));
        assertEquals("Tube light flickering near desk 12", text(allocated, R.id.calllogtitle));
        assertEquals("Electrical ; Light not working", text(allocated, R.id.calllogcategory));
        assertEquals("02 Jan 2024 01:30 PM", text(allocated, R.id.expecteddate));
        // Open and allocated calls share one status colour and offer Cancel; a finished call gets
        // its own colour, Confirm and Re-open. An open call has no assignee, so its text is empty
        // and its phone hidden.
        assertCard(allocated, "Allocated", assigned, "Suresh Babu - 5550200011", "Cancel", View.GONE, View.VISIBLE);
        assertCard(card(hub, "HD1003"), "Open", assigned, "", "Cancel", View.GONE, View.GONE);
        assertCard(card(hub, "HD1002"), "Finished", finished, "Karthik Nair-5550200012", "Confirm", View.VISIBLE, View.VISIBLE);
        assertEquals("Re-open", text(card(hub, "HD1002"), R.id.reopencall));
        // The list binds a card scrolled off screen to another call: the open call's card to the finished one.
        RecyclerView list = hub.findViewById(R.id.callloglist);
        RecyclerView.ViewHolder reused = list.getChildViewHolder(card(hub, "HD1003"));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(reused, list.getChildAdapterPosition(card(hub, "HD1002")));
        // assertCard checks every field, so any value left over from the card's earlier binding
        // would fail here.
        assertCard(reused.itemView, "Finished", finished, "Karthik Nair-5550200012", "Confirm", View.VISIBLE, View.VISIBLE);

        drawer(hub, "CALL HISTORY");
        ShadowLooper.idleMainLooper();
        View closed = card(hub, "HD1004");
        assertEquals("ConfirmationClosed", text(closed, R.id.callstatus));
        // A closed call in history keeps the finished colour but shows neither buttons nor phone.
        assertEquals(finished, ((ColorDrawable) closed.findViewById(R.id.statuslayout).getBackground()).getColor());
        assertEquals(View.GONE, closed.findViewById(R.id.buttonlayout).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.clientno).getVisibility());
    }

    /**
     * Checks one card at once: status text, status bar colour, assignee text, confirm button
     * label, and the visibility of re-open and phone. The cast fails if the status bar background
     * is not a ColorDrawable.
     */
    static void assertCard(View card, String status, int colour, String assignee, String confirm, int reopen, int phone) {
        assertEquals(status, text(card, R.id.callstatus));
        assertEquals(colour, ((ColorDrawable) card.findViewById(R.id.statuslayout).getBackground()).getColor());
        assertEquals(assignee, text(card, R.id.clientname));
        assertEquals(confirm, text(card, R.id.confirm));
        assertEquals(reopen, card.findViewById(R.id.reopencall).getVisibility());
        assertEquals(phone, card.findViewById(R.id.clientno).getVisibility());
    }

    @Test
    public void cardDialsTheAssigneeAndConfirmNeedsConnectivity() {
        SFMCallLogOPS hub = refreshedHub();
        card(hub, "HD1001").findViewById(R.id.clientno).performClick();
        Intent dial = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The allocated card dials its assignee's number through ACTION_DIAL.
        assertEquals("tel:5550200011", dial.getData().toString());
        card(hub, "HD1002").findViewById(R.id.clientno).performClick();
        // The finished card's phone is visible yet starts nothing.
        assertNull(shadowOf(hub).getNextStartedActivity());

        online(false);
        card(hub, "HD1002").findViewById(R.id.confirm).performClick();
        // Offline, confirm is refused before any dialog opens.
        assertEquals("No connectivity to change status", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelNeedsAReasonAndReopenPostsItsReason() throws Exception {
        SFMCallLogOPS hub = refreshedHub();
        card(hub, "HD1001").findViewById(R.id.confirm).performClick();
        AlertDialog cancel = dialog("Call Cancel reason");
        press(cancel, AlertDialog.BUTTON_POSITIVE);
        // An empty reason puts an error on the field and sends nothing: the server status stays 1.
        assertEquals("Please Enter reason.", ((EditText) cancel.findViewById(R.id.reason)).getError().toString());
        assertEquals(1, serverCall(1001).getInt("iStatus"));

        card(hub, "HD1001").findViewById(R.id.confirm).performClick();
        cancel = dialog("Call Cancel reason");
        ((EditText) cancel.findViewById(R.id.reason)).setText("Raised twice");
        press(cancel, AlertDialog.BUTTON_POSITIVE);
        // With a reason, the call moves to status 11 with the reason stored, and its card leaves
        // the list.
        assertEquals(11, serverCall(1001).getInt("iStatus"));
        assertEquals("Raised twice", serverCall(1001).getString("vcCancelRem"));
        assertEquals("HD1003 HD1002", numbers(hub));

        card(hub, "HD1002").findViewById(R.id.reopencall).performClick();
        AlertDialog reopen = dialog("Re-open call reason");
        ((EditText) reopen.findViewById(R.id.reason)).setText("Still leaking");
        press(reopen, AlertDialog.BUTTON_POSITIVE);
        // Re-open sets status 6 and stores its reason. The card then shows Reopened and, in place
        // of the assignee, the reason.
        assertEquals(6, serverCall(1002).getInt("iStatus"));
        assertEquals("Still leaking", serverCall(1002).getString("vcReOpenRem"));
        assertEquals("Reopened", text(card(hub, "HD1002"), R.id.callstatus));
        assertEquals("Still leaking", text(card(hub, "HD1002"), R.id.clientname));
    }

    @Test
    public void statusChangeOfflineIsRefusedOrSavedLocallyAndSentByTheNextRefresh() throws Exception {
        SFMCallLogOPS hub = refreshedHub();
        // Connectivity is checked twice: when confirm is clicked, and again when the reason is
        // sent.
        online(false);
        card(hub, "HD1001").findViewById(R.id.confirm).performClick();
        assertEquals("No connectivity to change status", ShadowToast.getTextOfLatestToast());
        online(true);
        card(hub, "HD1001").findViewById(R.id.confirm).performClick();
        AlertDialog cancel = dialog("Call Cancel reason");
        ((EditText) cancel.findViewById(R.id.reason)).setText("Raised twice");
        online(false);
        press(cancel, AlertDialog.BUTTON_POSITIVE);
        // Offline at send time, the change is kept on the device. The card leaves the list at once
        // while the server status stays 1.
        assertEquals("Saved locally", ShadowToast.getTextOfLatestToast());
        assertEquals("HD1003 HD1002", numbers(hub));
        assertEquals(1, serverCall(1001).getInt("iStatus"));
        online(true);
        click(hub, R.id.refresh);
        waitForProgress();
        // The next refresh online sends the kept change, and the list stays as it was.
        assertEquals(11, serverCall(1001).getInt("iStatus"));
        assertEquals("HD1003 HD1002", numbers(hub));
    }

    @Test
    public void feedbackNeedsEveryRatingAndPostsThem() throws Exception {
        SFMCallLogOPS hub = refreshedHub();
        card(hub, "HD1002").findViewById(R.id.confirm).performClick();
        // The feedback screen is built from the started intent with its controller kept, so the
        // test can pause and resume it later.
        ActivityController<SFMUpdateFeedback> controller = Robolectric.buildActivity(SFMUpdateFeedback.class, shadowOf(hub).getNextStartedActivity()).setup();
        SFMUpdateFeedback feedback = controller.get();
        waitForProgress();
        ListView questions = feedback.findViewById(R.id.feedList);
        // A ListView has no child rows until laid out, so layout comes before counting or reading
        // rows.
        layout(questions);
        assertEquals(3, questions.getChildCount());
        assertEquals("Quality of work", text(questions.getChildAt(1), R.id.fbk_title));
        // Submitting is refused until every question has a rating.
        click(feedback, R.id.btn_updatefeed);
        assertEquals("choose the rating", ShadowToast.getTextOfLatestToast());
        questions.getChildAt(0).findViewById(R.id.excellent).performClick();
        questions.getChildAt(1).findViewById(R.id.good).performClick();
        // The list reuses a row scrolled off screen for another question: it shows that question's rating.
        View row = questions.getAdapter().getView(2, questions.getChildAt(0), questions);
        assertEquals(R.drawable.excelllent, icon(row, R.id.excellent));
        // Question 2, built into row 0's view, shows the unselected icon; question 0, built back
        // into the same view, shows its selected icon.
        assertEquals(R.drawable.select_execellent, icon(questions.getAdapter().getView(0, row, questions), R.id.excellent));
        click(feedback, R.id.btn_updatefeed);
        assertEquals("choose the rating", ShadowToast.getTextOfLatestToast());
        // After pause and resume the questions load again, yet the two ratings chosen earlier are
        // kept: only the third question needs rating now.
        controller.pause().resume();
        waitForProgress();
        questions.getChildAt(2).findViewById(R.id.poor).performClick();
        click(feedback, R.id.btn_updatefeed);
        next(feedback, SFMCallLogOPS.class);
        assertEquals(3, stub.helpDesk.ratings.length());
        // The second posted rating is question 2 for call 1002, and its Good choice is sent as
        // value 4. The call then moves to status 10.
        JSONObject rating = stub.helpDesk.ratings.getJSONObject(1);
        assertEquals(1002, rating.getInt("iTransKey"));
        assertEquals(2, rating.getInt("iFeedbackKey"));
        assertEquals(4, rating.getInt("iValue"));
        assertEquals(10, serverCall(1002).getInt("iStatus"));
    }

    static int icon(View row, int id) {
        // Gives the resource id the shown drawable was made from, so icons can be compared by
        // resource.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void feedbackLeftWhileLoadingTakesItsSpinnerAlong() {
        SFMCallLogOPS hub = refreshedHub();
        card(hub, "HD1002").findViewById(R.id.confirm).performClick();
        // Leaving the feedback screen while it is still loading must also dismiss its progress
        // dialog.
        assertFalse(leftWhileLoading(hub, SFMUpdateFeedback.class).isShowing());
    }
}
