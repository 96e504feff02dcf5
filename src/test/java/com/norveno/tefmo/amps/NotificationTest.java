/*
 * Robolectric tests for the notifications list and its details screen: unread and read rows in two
 * text colours, a notification marked read by opening it, the picture popup and the document link,
 * search on the server, and paging that adds rows when the list is scrolled to its end.
 * notifications signs in and opens the list from the home page's menu, keeping the controller so
 * back can pause and resume the list as on returning to it. shownColor, popupColors and started
 * come from KnowledgeBankTest.
 */
package com.norveno.tefmo.amps;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveno.tefmo.amps.HelpdeskActivity.iss.notification.ISSNotification;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.notification.ISSNotificationdetails;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static com.norveno.tefmo.amps.KnowledgeBankTest.popupColors;
import static com.norveno.tefmo.amps.KnowledgeBankTest.shownColor;
import static com.norveno.tefmo.amps.KnowledgeBankTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTestBase {

    /**
     * Title text colours the list uses, the first for unread rows and the second for read ones.
     */
    private static final int RED = 0xffc62828, BLACK = 0xff000000;

    private ActivityController<ISSNotification> notifications() {
        AmpsHomePage home = signIn("E1001");
        click(home, R.id.menu_notifi);
        ActivityController<ISSNotification> controller = started(home, ISSNotification.class);
        waitForProgress();
        return controller;
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so any position can be read.
     */
    private static TextView row(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private static String name(ListView list, int position) {
        return row(list, position, R.id.procedureName).getText().toString();
    }

    /** Back from the details, as the list screen comes to the front again. */
    private static void back(ISSNotificationdetails details, ActivityController<ISSNotification> list) {
        click(details, R.id.btn_back);
        assertTrue(details.isFinishing());
        // Pausing and resuming the list makes it reload, which is how read marks and the current
        // search reach the rows.
        list.pause().resume();
        waitForProgress();
    }

    @Test
    public void firstPageMarksUnreadRowsAndDetailsMarkThemRead() {
        ActivityController<ISSNotification> controller = notifications();
        ISSNotification screen = controller.get();
        ListView list = screen.findViewById(R.id.policy_list);
        assertEquals("SEARCH", text(screen, R.id.text_policies));
        // The first page holds 15 rows, and the newest notification is first.
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("Office closed for Diwali", name(list, 0));
        assertEquals(RED, row(list, 0, R.id.procedureName).getCurrentTextColor());
        assertEquals("27/03/2026", row(list, 0, R.id.arrow).getText().toString());
        assertEquals(BLACK, row(list, 1, R.id.procedureName).getCurrentTextColor());
        // A long description is cut short and ends with "...more".
        assertTrue(row(list, 1, R.id.fileName).getText().toString().endsWith("...more"));

        shadowOf(list).performItemClick(0);
        ActivityController<ISSNotificationdetails> opened = started(screen, ISSNotificationdetails.class);
        ISSNotificationdetails details = opened.get();
        waitForProgress();
        assertEquals("Office closed for Diwali", text(details, R.id.policy_heading));
        assertEquals("Office closed for Diwali. Details in the attached notice.", text(details, R.id.policy_detail));
        assertEquals("notice1.pdf", text(details, R.id.policy_docx));
        assertEquals(0xff6a1b9a, shownColor(details.findViewById(R.id.policy_image)));
        click(details, R.id.policy_image);
        assertEquals(1, popupColors().length);

        click(details, R.id.policy_docx);
        // Unlike the knowledge bank, the document opens through a view intent to the document
        // viewer link, with the space in the file name encoded as %20, rather than in a screen of
        // the app.
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://docs.google.com/gview?embedded=true&url=http%3A%2F%2Fmobile.helpdesk.example%2Ffiles%2Fnotices%2Fnotice%201.pdf",
                view.getDataString());

        back(details, controller);
        // Once opened, the first row turns to the read colour.
        assertEquals(BLACK, row(list, 0, R.id.procedureName).getCurrentTextColor());

        // The same details screen brought back for another notification shows only its picture.
        shadowOf(list).performItemClick(1);
        // The recorded start is only taken off the queue; the open details instance is resumed
        // instead, so it must replace the first notification's picture rather than add to it.
        shadowOf(screen).getNextStartedActivity();
        opened.pause().resume();
        waitForProgress();
        assertEquals("Fire drill on Friday", text(details, R.id.policy_heading));
        click(details, R.id.policy_image);
        int[] pages = popupColors();
        assertEquals(1, pages.length);
        assertEquals(0xff00838f, pages[0]);
    }

    @Test
    public void searchFetchesMatchesAndClearingTheBoxRestoresTheList() {
        ActivityController<ISSNotification> controller = notifications();
        ISSNotification screen = controller.get();
        ListView list = screen.findViewById(R.id.policy_list);
        type(screen, R.id.policy_search, "FIRE drill");
        // Tapping text_policies runs the search for the typed text; "FIRE drill" matches one
        // notification, so case is ignored.
        click(screen, R.id.text_policies);
        waitForProgress();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Fire drill on Friday", name(list, 0));

        shadowOf(list).performItemClick(0);
        back(next(screen, ISSNotificationdetails.class), controller);
        // Returning from the details keeps the search result instead of reloading the whole list.
        assertEquals(1, list.getAdapter().getCount());

        // Emptying the box alone, with no tap, brings back the first page of 15.
        type(screen, R.id.policy_search, "");
        waitForProgress();
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("Office closed for Diwali", name(list, 0));
    }

    @Test
    public void scrollingToTheEndAddsTheNextPageAndAnEmptySearchStartsAgain() {
        ISSNotification screen = notifications().get();
        ListView list = screen.findViewById(R.id.policy_list);
        // Reports rows 10 to 14 of 15 as visible, so the last row is in view; the idle state then
        // loads the next page, which adds two rows for 17 in all.
        screen.onScroll(list, 10, 5, 15);
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForProgress();
        assertEquals(17, list.getAdapter().getCount());
        assertEquals("Wellness webinar", name(list, 14));
        assertEquals("Security audit visit", name(list, 15));
        assertEquals("Annual sports day", name(list, 16));

        // Tapping search with an empty box starts again from the first page, dropping the added
        // rows.
        click(screen, R.id.text_policies);
        waitForProgress();
        assertEquals(15, list.getAdapter().getCount());
    }
}
