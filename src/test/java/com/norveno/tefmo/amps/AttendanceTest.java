/*
 * Drives the attendance screens end to end against the stub server: marking present, check-in, end
 * of day and check-out, choosing a branch or Other, and the monthly summary for oneself or a team
 * mate. Before each test, device() grants location permissions, plants a last-known GPS fix and
 * makes the shadowed Geocoder answer with a fixed address, so every mark carries known coordinates
 * and address text. Each test then reads back what the server stored for employee 501 today
 * through todays(index) and compares. Work on the screens finishes asynchronously, so results are
 * awaited with waitFor, waitForToast, waitForVisible or waitForProgress rather than asserted at
 * once.
 */
package com.norveno.tefmo.amps;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.norveno.tefmo.amps.AttendanceActivity.AttendanceChangeLocation;
import com.norveno.tefmo.amps.AttendanceActivity.AttendanceMainPage;
import com.norveno.tefmo.amps.AttendanceActivity.LocationActivity;
import com.norveno.tefmo.amps.AttendanceActivity.ViewAttendanceDetails;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installing Places for the whole class means no test's geocoding leaves the process.
 */
@Config(shadows = AttendanceTest.Places.class)
public class AttendanceTest extends AppTestBase {

    /** The device's geocoder: answers every position with the address a test sets. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static because Robolectric creates the shadow instances itself, so the test can reach
         * them only through shared state; device() sets it before any screen asks.
         */
        static List<Address> found;

        /**
         * Position and maxResults are ignored: any fix resolves to the same list, which is why the
         * stored address can be asserted exactly.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    /**
     * Formatted once per test instance. The same string is compared with the screen's date label
     * and used as the key for stub.attendance.day.
     */
    private final String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

    /** A GPS fix in Chennai, its two-line address, and no location chosen yet in this process. */
    @Before
    public void device() {
        // Both location permissions are granted before any screen opens, so marking finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.0827);
        fix.setLongitude(80.2707);
        fix.setTime(System.currentTimeMillis());
        // The provider is enabled and given a last known location, so the fix is there without any
        // location updates being delivered.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "12 Anna Salai");
        address.setAddressLine(1, "Chennai 600002");
        Places.found = Collections.singletonList(address);
        // A static field outlives a test in the same process. The change-location test sets a
        // branch, so it is cleared here to keep that choice out of later tests.
        LocationActivity.STATUS_BRANCH_KEY = null;
    }

    private static void waitForToast(String start) {
        // Before any toast the text is null. String.valueOf turns it into "null", so startsWith
        // just returns false and the wait keeps polling instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start));
    }

    private static void waitForVisible(Activity activity, int id) {
        waitFor(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    private AttendanceMainPage attendance() {
        // The marks of this sign-in are read back under employee key 501 in todays, so the two
        // must stay in step.
        Activity home = signIn("E1001");
        click(home, R.id.attendance);
        return next(home, AttendanceMainPage.class);
    }

    private static LocationActivity mark(AttendanceMainPage main) {
        // Each call clicks mark_att again and returns a fresh marking screen, so a test can see
        // the state left by an earlier mark.
        click(main, R.id.mark_att);
        return next(main, LocationActivity.class);
    }

    /** The stored mark of 501 today at the index. */
    private JSONObject todays(int index) throws Exception {
        // day(...) gives the day's marks as an array in the order they were stored. In these tests
        // index 0 is the first mark of the day and index 1 the check-in.
        return stub.attendance.day("501", today).getJSONObject(index);
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView makes no view holders until it is measured and laid out, and nothing lays
        // it out in a test. It is forced into a 480 by 800 frame first. A position outside the
        // laid-out rows gives a null holder, and .itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void markPresentPostsTheFixAndAddressThenTheDayIsMarked() throws Exception {
        AttendanceMainPage main = attendance();
        LocationActivity mark = mark(main);
        // Only the start of the label is compared: today's date followed by three spaces.
        assertTrue(text(mark, R.id.date_timeTv).startsWith(today + "   "));
        assertEquals("Norveno Facilities,Chennai Central", text(mark, R.id.locTv));
        // The present button appears only after the screen has checked the day's marks, so it is
        // awaited before the click.
        waitForVisible(mark, R.id.mark_present);
        click(mark, R.id.mark_present);
        waitForToast("Present marked at ");

        // The coordinates come back as strings equal to the planted fix. The address is the
        // shadow's two lines joined by a newline.
        JSONObject stored = todays(0);
        assertEquals("13.0827", stored.getString("vcInLat"));
        assertEquals("80.2707", stored.getString("vcInLon"));
        assertEquals("12 Anna Salai\nChennai 600002", stored.getString("vcLocName"));
        assertEquals("1", stored.getString("iStatus"));

        // A second visit on the same day shows the message and hides both the present button and
        // the check-in layout.
        LocationActivity again = mark(main);
        waitForVisible(again, R.id.msg);
        assertEquals("Attendance already marked for The Day", text(again, R.id.msg));
        assertEquals(View.GONE, again.findViewById(R.id.mark_present).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.check_layout).getVisibility());
    }

    @Test
    public void oneOpenMarkGivesCheckInAndEndOfDayThenTwoGiveCheckOut() throws Exception {
        // Seeds one open mark for 501 today with iStatus 0. With exactly one mark, the screen
        // offers the check layout instead of the message.
        stub.attendance.marks.put(new JSONObject().put("iAttKey", 90).put("iEmpKey", 501).put("vcDate", today)
                .put("vcKind", "Present").put("iStatus", 0).put("iAttFlg", 0));
        AttendanceMainPage main = attendance();
        LocationActivity mark = mark(main);
        waitForVisible(mark, R.id.check_layout);
        assertEquals(View.GONE, mark.findViewById(R.id.msg).getVisibility());

        click(mark, R.id.check_in);
        waitForToast("Check In marked at ");
        // Check-in adds a second mark at index 1, carrying the same fix as the present mark.
        assertEquals("Check In", todays(1).getString("vcKind"));
        assertEquals("13.0827", todays(1).getString("vcInLat"));
        click(mark, R.id.mark_eod_present);
        waitForToast("End of day marked at ");
        // End of day changes the first mark's iStatus to "1" rather than adding a third mark.
        assertEquals("1", todays(0).getString("iStatus"));

        LocationActivity again = mark(main);
        // With two marks stored, a fresh screen offers check-out. Check-out updates the second
        // mark's status to "2" and writes the out longitude.
        waitForVisible(again, R.id.check_out);
        click(again, R.id.check_out);
        waitForToast("Check Out marked at ");
        assertEquals("2", todays(1).getString("iStatus"));
        assertEquals("80.2707", todays(1).getString("vcOutLon"));

        // The same screen's check-out is clicked again with the server stopped, so the failure
        // toast comes from the request and not from the screen's state.
        StubServer.stop();
        click(again, R.id.check_out);
        waitForToast("Sync Calls Failed");
    }

    @Test
    public void changeLocationListsFiltersAndHandsTheBranchOrOtherToMarking() throws Exception {
        LocationActivity mark = mark(attendance());
        click(mark, R.id.loc);
        AttendanceChangeLocation change = next(mark, AttendanceChangeLocation.class);
        RecyclerView list = change.findViewById(R.id.recycler);
        // The branch list loads asynchronously, so its two rows are awaited before any row is
        // read.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Norveno Facilities,  Chennai Central", rowText(list, 0));

        ((RadioButton) change.findViewById(R.id.client_rb)).setChecked(true);
        // The client choice also yields two rows, so the wait keys on the first row's text
        // changing as well as on the count.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && rowText(list, 0).startsWith("Acme Foods"));
        // On a device the filtering runs on the filter's own thread and its results are published
        // later on the main thread (Robolectric runs both at once): the rows stay until then.
        ReflectionHelpers.callInstanceMethod(((Filterable) list.getAdapter()).getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "bay"));
        // performFiltering is protected, hence the reflection. Running only that half must leave
        // the adapter at two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        // Typing into the search field runs the whole filter, results included, and the list
        // narrows to the one matching row.
        type(change, R.id.searchEt, "bay");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Clicking the row opens marking with that branch: its label is shown and its key, 802,
        // arrives as the iBrnKey extra.
        row(list, 0).performClick();
        LocationActivity chosen = next(change, LocationActivity.class);
        assertEquals("Bay Traders , Ambattur", text(chosen, R.id.locTv));
        assertEquals("802", chosen.getIntent().getStringExtra("iBrnKey"));

        click(chosen, R.id.loc);
        change = next(chosen, AttendanceChangeLocation.class);
        ((RadioButton) change.findViewById(R.id.other_rb)).setChecked(true);
        // Choosing Other opens marking straight away, with no row to click.
        LocationActivity other = next(change, LocationActivity.class);
        assertEquals("Other", text(other, R.id.locTv));
        waitForVisible(other, R.id.mark_present);
        click(other, R.id.mark_present);
        waitForToast("Present marked at ");
        // A mark made with Other is stored with branch key "0".
        assertEquals("0", todays(0).getString("iBrnKey"));
    }

    private ViewAttendanceDetails summary() {
        AttendanceMainPage main = attendance();
        click(main, R.id.view_att);
        return next(main, ViewAttendanceDetails.class);
    }

    /**
     * Opens the month picker, moves it to day 1 of the given year and zero-based Calendar month,
     * and presses OK. The main looper is then idled so the screen's reaction runs before the
     * caller asserts. The cast fails if the latest dialog is not a DatePickerDialog.
     */
    private static void pickMonth(ViewAttendanceDetails view, int year, int month) {
        click(view, R.id.atten_month);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void assertCounts(ViewAttendanceDetails view, String... counts) {
        // The expected counts are given in this order of cells, so counts must hold at least six
        // entries or the loop throws ArrayIndexOutOfBoundsException.
        int[] cells = {R.id.present_appr, R.id.l_appr, R.id.hd_appr, R.id.abs_appr, R.id.dh_appr, R.id.arr_appr};
        for (int i = 0; i < cells.length; i++) {
            assertEquals(counts[i], text(view, cells[i]));
        }
    }

    @Test
    public void monthlySummaryForMeAndForTheChosenTeamMate() {
        ViewAttendanceDetails view = summary();
        pickMonth(view, 2026, Calendar.NOVEMBER);
        click(view, R.id.btn_viewdetail);
        waitForProgress();
        // The first summary is the signed-in employee's own for the picked month.
        assertCounts(view, "3", "1", "1", "1", "2", "1");

        ((RadioButton) view.findViewById(R.id.my_teamleave)).setChecked(true);
        Spinner team = view.findViewById(R.id.spin_year);
        // Switching to the team loads the team mates into the spinner asynchronously, so the two
        // entries are awaited before one is selected.
        waitFor(() -> team.getCount() == 2);
        team.setSelection(0);
        assertEquals("Ravi Kumar", team.getSelectedItem());
        // The month is picked again after the team mate is chosen, and the summary is then
        // requested for that team mate.
        pickMonth(view, 2026, Calendar.NOVEMBER);
        click(view, R.id.btn_viewdetail);
        waitForProgress();
        assertCounts(view, "1", "2", "0", "0", "2", "0");
    }

    @Test
    public void teamSummaryWaitsForTheTeamToLoad() {
        ViewAttendanceDetails view = summary();
        ((RadioButton) view.findViewById(R.id.my_teamleave)).setChecked(true);
        Spinner team = view.findViewById(R.id.spin_year);
        // The team is loaded once and the radio is switched back to the employee's own summary.
        waitFor(() -> team.getCount() == 2);
        ((RadioButton) view.findViewById(R.id.my_attleave)).setChecked(true);

        // With the server stopped, choosing the team again cannot load it and shows the
        // connectivity toast, leaving no team mate selected.
        StubServer.stop();
        ((RadioButton) view.findViewById(R.id.my_teamleave)).setChecked(true);
        waitForToast("Please Check Your Internet Connection");
        pickMonth(view, 2026, Calendar.NOVEMBER);
        click(view, R.id.btn_viewdetail);
        // No wait is needed: with no team mate selected, the request is refused at once with a
        // toast.
        assertEquals("Select the team mate", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheSummaryWhileItLoadsClosesItsProgressDialog() {
        signIn("E1001");
        // Built through a controller rather than reached by clicks, so the test can drive pause,
        // stop and destroy itself.
        ActivityController<ViewAttendanceDetails> screen = Robolectric.buildActivity(ViewAttendanceDetails.class).setup();
        pickMonth(screen.get(), 2026, Calendar.NOVEMBER);
        screen.get().findViewById(R.id.btn_viewdetail).performClick();
        // The progress dialog is the latest dialog right after the click, while the request is
        // still under way.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The request still running is awaited before the test ends.
        waitForProgress();
    }

    @Test
    public void summaryNeedsAPastMonthAndSaysWhenThereIsNoAttendance() {
        ViewAttendanceDetails view = summary();
        // Requesting the summary before any month is picked is refused with a toast.
        click(view, R.id.btn_viewdetail);
        assertEquals("Select Month", ShadowToast.getTextOfLatestToast());

        Calendar now = Calendar.getInstance();
        // The current month is refused and the field is left empty, so only earlier months are
        // accepted.
        pickMonth(view, now.get(Calendar.YEAR), now.get(Calendar.MONTH));
        assertEquals("Enter the Previous Month", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(view, R.id.atten_month));

        pickMonth(view, 2026, Calendar.OCTOBER);
        // Calendar.OCTOBER is 9, yet the field shows 10: the picked month is shown one-based, as
        // month/year.
        assertEquals("10/2026", text(view, R.id.atten_month));
        click(view, R.id.btn_viewdetail);
        waitForProgress();
        // The stub holds no attendance for that month, and the toast says so.
        assertEquals("No Attendance Found", ShadowToast.getTextOfLatestToast());
    }
}
