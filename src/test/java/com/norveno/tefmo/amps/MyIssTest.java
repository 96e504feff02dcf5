/*
 * Robolectric tests for the My ISS screens: leave balances for the signed-in user and team-mates,
 * the payslip month picker and the payslip it opens, and the approvers list on the download screen
 * with its search and suggestions. myIss starts the My ISS screen directly after setting its
 * toReferesh flag, and each test then follows one button to the next screen. Helpers read an
 * adapter's items as strings, lay out a recycler view at a fixed size to read its visible rows,
 * and set a month in the payslip date picker. One test stops the stub server midway to check the
 * failure message.
 */
package com.norveno.tefmo.amps;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSDownload;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSDownloadDetails;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSLeave;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSMyISS;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSPayslip;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSPayslipMonth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stub.StubServer;

import static org.junit.Assert.assertEquals;

public class MyIssTest extends AppTestBase {

    /** My ISS, started as the home page's (hidden) My HR tile starts it. */
    private static ISSMyISS myIss() {
        ISSMyISS.toReferesh = true;
        return Robolectric.buildActivity(ISSMyISS.class).setup().get();
    }

    private static List<String> items(Adapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns a null item into the text "null" instead of throwing.
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    private static List<String> rows(RecyclerView list) {
        // A recycler view only creates children during layout, so it is measured and laid out at
        // 480 by 800 pixels first; only rows that fit in that space are read, which covers the
        // three rows used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return rows;
    }

    @Test
    public void leaveShowsMyBalanceAndMyTeams() {
        signIn("E1001");
        ISSMyISS myIss = myIss();
        click(myIss, R.id.myiss_leave);
        ISSLeave leave = next(myIss, ISSLeave.class);
        Spinner team = leave.findViewById(R.id.spin_teamleave);
        // The team list and the user's own balance load separately, so both are waited for; three
        // entries means the prompt plus two team-mates.
        waitFor(() -> team.getAdapter().getCount() == 3 && text(leave, R.id.leave_count).length() > 0);
        // The heading carries the current year from the device clock.
        assertEquals("Leave Pending for " + Calendar.getInstance().get(Calendar.YEAR), text(leave, R.id.leave_year));
        assertEquals("12.17", text(leave, R.id.leave_count));
        assertEquals(Arrays.asList("--Select Team-mate--", "Ravi Kumar", "Meena Iyer"), items(team.getAdapter()));
        assertEquals(View.VISIBLE, leave.findViewById(R.id.layout_team).getVisibility());

        // Selecting position 2 without animation picks the second team-mate, which loads that
        // person's balance into team_leave while the user's own count stays the same.
        team.setSelection(2, false);
        waitFor(() -> text(leave, R.id.team_leave).length() > 0);
        assertEquals("15.75", text(leave, R.id.team_leave));
        assertEquals("12.17", text(leave, R.id.leave_count));
    }

    @Test
    public void leaveHidesTheTeamRowWithoutATeamAndSaysWhenARequestFails() {
        signIn("E1002");
        ISSMyISS myIss = myIss();
        click(myIss, R.id.myiss_leave);
        ISSLeave leave = next(myIss, ISSLeave.class);
        // E1002 has no team, so the team row is hidden while the user's own balance still loads.
        waitFor(() -> leave.findViewById(R.id.layout_team).getVisibility() == View.GONE);
        waitFor(() -> text(leave, R.id.leave_count).equals("12.5"));

        // With the server stopped, opening leave again makes its request fail, and the screen must
        // say so with a toast.
        StubServer.stop();
        click(myIss, R.id.myiss_leave);
        next(myIss, ISSLeave.class);
        waitFor(() -> "Failed to Load Details".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the month in the payslip screen's date picker. */
    private static void pick(ISSPayslip payslip, Calendar month) {
        click(payslip, R.id.payslip_year);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The day is fixed at 1 so any month gives a valid date.
        picker.updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the test reads the
        // field.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void payslipTakesAPastMonthAndShowsIt() {
        signIn("E1001");
        ISSMyISS myIss = myIss();
        click(myIss, R.id.myiss_payslip);
        ISSPayslip payslip = next(myIss, ISSPayslip.class);
        // Asking for the payslip before a month is chosen is refused with a toast.
        click(payslip, R.id.btn_year);
        assertEquals("Enter the month", ShadowToast.getTextOfLatestToast());

        Calendar month = Calendar.getInstance();
        // The current month is refused with a toast and the field is left empty; only an earlier
        // month is taken.
        pick(payslip, month);
        assertEquals("Enter the Previous Month", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(payslip, R.id.payslip_year));

        // One month back is accepted and shown as yyyy/MM; Calendar.add turns a January back into
        // December of the year before.
        month.add(Calendar.MONTH, -1);
        pick(payslip, month);
        assertEquals(new SimpleDateFormat("yyyy/MM").format(month.getTime()), text(payslip, R.id.payslip_year));
        click(payslip, R.id.btn_year);
        ISSPayslipMonth slip = next(payslip, ISSPayslipMonth.class);
        assertEquals("Asha Rao , Finance and Admin", text(slip, R.id.empname));
        // The payslip heading shows the short month name, a dash and the year, in the default
        // locale as formatted here.
        assertEquals(new SimpleDateFormat("MMM - yyyy").format(month.getTime()), text(slip, R.id.payslip_month));
    }

    @Test
    public void downloadListsTheApproversWithSearchAndSuggestions() {
        // This test opens the download screen without signing in.
        ISSMyISS myIss = myIss();
        click(myIss, R.id.download);
        ISSDownload menu = next(myIss, ISSDownload.class);
        click(menu, R.id.hr_reports);
        ISSDownloadDetails details = next(menu, ISSDownloadDetails.class);
        RecyclerView list = details.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Asha Rao", "Ravi Kumar", "Priya Nair"), rows(list));
        // Upper-case "RA" keeps two of the three names, so the filter ignores case and matches
        // inside a name.
        type(details, R.id.searchEt, "RA");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Asha Rao", "Ravi Kumar"), rows(list));

        MultiAutoCompleteTextView skills = details.findViewById(R.id.skills);
        // The suggestions for the skills box load on their own, hence the separate wait for three
        // entries.
        waitFor(() -> skills.getAdapter() != null && skills.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("Karthik Menon", "Lakshmi Das", "Meena Iyer"), items(skills.getAdapter()));
    }
}
