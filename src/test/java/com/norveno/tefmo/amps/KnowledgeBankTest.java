/*
 * Robolectric tests that drive the knowledge bank screens from the home page's menu through the
 * article list, an article's details, its picture popup, its document viewer and its comments,
 * checking each screen against the data the stub server returns. The static helpers read list
 * rows, the colour of a shown bitmap, the pages of the latest popup and the intent of the next
 * started screen, and NotificationTest reuses shownColor, popupColors and started. open chains the
 * menu click, the main page and the bank list, then waits for the progress to end so the list is
 * filled before a test reads it. One test sets the bank's static group fields and must restore
 * them in finally, since static fields outlive a test and the other tests rely on the first group.
 */
package com.norveno.tefmo.amps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank.ISSKnowledgeBank;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank.ISSKnowledgeComments;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank.ISSKnowledgeDetail;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank.ISSKnowledgeMainPage;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank.ISSPDFViewer;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank.ISSPolicyDetails;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KnowledgeBankTest extends AppTestBase {

    /**
     * Builds a fresh row from the adapter with null as the recycled view, rather than reading a
     * laid-out child, so a row that would be off screen can be read too.
     */
    static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.procedureName)).getText().toString();
    }

    /** The colour of the picture an image view shows, once it shows one. */
    static int shownColor(ImageView view) {
        // Pictures load asynchronously, so this polls until the view holds a bitmap; getPixel(1,
        // 1) needs the bitmap to be at least 2 by 2 pixels or it throws, and one pixel is enough
        // because the test pictures are compared by a single colour.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    /** The colours of the pages of the picture popup that the screen shows. */
    static int[] popupColors() {
        // Only the most recently shown popup is read, so this must run right after the click that
        // opens it; asserting it is showing keeps a dismissed popup from an earlier step from
        // being read.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewPager pager = popup.getContentView().findViewById(R.id.popupImage);
        PagerAdapter pages = pager.getAdapter();
        int[] colors = new int[pages.getCount()];
        for (int i = 0; i < colors.length; i++) {
            // Each page is instantiated and destroyed in turn, so every page is read even though
            // the pager itself may only keep pages next to the current one; destroying it stops
            // the pager's container from growing with each call.
            View page = (View) pages.instantiateItem(pager, i);
            colors[i] = shownColor(page.findViewById(R.id.imgDisplay));
            pages.destroyItem(pager, i, page);
        }
        return colors;
    }

    /** Starts the screen that the activity started, keeping its controller to resume it later. */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        // getNextStartedActivity takes the recorded intent off the queue, so each start can be
        // read once; the same intent is passed on so the new screen gets the extras its starter
        // put in.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, and the controller is returned
        // so a test can pause and resume this same instance later.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private ISSKnowledgeBank open(AmpsHomePage home, int entry) {
        click(home, R.id.menu_knowled);
        ISSKnowledgeMainPage main = next(home, ISSKnowledgeMainPage.class);
        click(main, entry);
        // The main page finishes itself when an entry is chosen, so Back from the bank leads to
        // the home page rather than back to it.
        assertTrue(main.isFinishing());
        ISSKnowledgeBank bank = next(main, ISSKnowledgeBank.class);
        // Waits for the bank's loading to end so the list is filled before the caller reads it.
        waitForProgress();
        return bank;
    }

    @Test
    public void entryListsTheArticlesAndSearchOpensTheShownOne() {
        AmpsHomePage home = signIn("E1001");
        ISSKnowledgeBank bank = open(home, R.id.procedureLt);
        ListView list = bank.findViewById(R.id.policy_list);
        // The first group has four articles; the search box below filters this same adapter in
        // place.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Fire Safety", row(list, 0));
        assertEquals("Visitor Entry", row(list, 3));

        // Mixed case checks that the filter ignores case: "eNTRY" matches only the last of the
        // four titles.
        type(bank, R.id.policy_search, "eNTRY");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Visitor Entry", row(list, 0));
        shadowOf(list).performItemClick(0);
        assertEquals("Visitor Entry", text(next(bank, ISSKnowledgeDetail.class), R.id.policy_heading));

        // Emptying the box must bring back all four rows, not keep the last filter.
        type(bank, R.id.policy_search, "");
        waitFor(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void articleShowsPictureAndLikesAndOpensPopupAndDocument() {
        ISSKnowledgeBank bank = open(signIn("E1001"), R.id.policiesLt);
        ListView list = bank.findViewById(R.id.policy_list);
        shadowOf(list).performItemClick(0);
        // started is used here instead of next so the controller is kept for the pause and resume
        // further down.
        ActivityController<ISSKnowledgeDetail> controller = started(bank, ISSKnowledgeDetail.class);
        ISSKnowledgeDetail detail = controller.get();
        assertEquals("Fire Safety", text(detail, R.id.policy_heading));
        assertEquals("This is about Fire Safety", text(detail, R.id.policy_detail));
        assertEquals("Fire Safety Policy.pdf", text(detail, R.id.policy_docx));
        assertEquals(0xffc62828, shownColor(detail.findViewById(R.id.policy_image)));
        // The like count comes from a separate request after the article shows, hence the wait;
        // with two likes the unlike image is the one shown, and tapping it raises the count from 2
        // to 3 and swaps which image is visible.
        waitFor(() -> text(detail, R.id.like_count).equals("Likes 2"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.unlike_image).getVisibility());

        click(detail, R.id.unlike_image);
        waitFor(() -> text(detail, R.id.like_count).equals("Likes 3"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.like_image).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.unlike_image).getVisibility());

        click(detail, R.id.policy_image);
        assertEquals(1, popupColors().length);
        // Back while the popup is open must close the popup and also clear the dimming of the
        // page, whose foreground alpha goes back to 0.
        detail.onBackPressed();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        FrameLayout page = detail.findViewById(R.id.iss_policy_details);
        assertEquals(0, ((ColorDrawable) page.getForeground()).getAlpha());

        // The same screen brought back for another article shows only that article's picture.
        shadowOf(list).performItemClick(1);
        // The start is only checked and taken off the queue; the existing detail instance is
        // paused and resumed instead, so it must replace the first article's heading, picture and
        // like state rather than keep them.
        assertEquals(ISSKnowledgeDetail.class.getName(), shadowOf(bank).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        assertEquals("Leave Policy", text(detail, R.id.policy_heading));
        waitFor(() -> shownColor(detail.findViewById(R.id.policy_image)) == 0xff2e7d32);
        waitFor(() -> text(detail, R.id.like_count).equals("Likes 1"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.like_image).getVisibility());
        click(detail, R.id.policy_image);
        // The popup must hold only the second article's picture, one page, with nothing left over
        // from the first showing.
        int[] pages = popupColors();
        assertEquals(1, pages.length);
        assertEquals(0xff2e7d32, pages[0]);

        click(detail, R.id.policy_docx);
        WebView viewer = next(detail, ISSPDFViewer.class).findViewById(R.id.pdfViewer);
        // The file link is percent-encoded, with the space in the file name as %20, and passed as
        // the url parameter of the embedded document viewer.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http%3A%2F%2Fmobile.helpdesk.example%2Ffiles%2Fkb%2FLeave%20Policy.pdf",
                shadowOf(viewer).getLastLoadedUrl());

        // A server that asks for a password gets an answer, so the page load can end.
        boolean[] answered = new boolean[1];
        // Either answer sets the flag, since the test only checks that the client answers the
        // request rather than leaving the load waiting.
        shadowOf(viewer).getWebViewClient().onReceivedHttpAuthRequest(viewer, new HttpAuthHandler() {
            @Override
            public void cancel() {
                answered[0] = true;
            }

            @Override
            public void proceed(String username, String password) {
                answered[0] = true;
            }
        }, "mobile.helpdesk.example", "files");
        assertTrue(answered[0]);
    }

    /** A tap outside a popup: the window manager reports it only to a popup window that watches outside touches. */
    static void tapOutside(PopupWindow popup) {
        View window = popup.getContentView().getRootView();
        // If the window does not have FLAG_WATCH_OUTSIDE_TOUCH no event is sent, as the window
        // manager would send none, so a popup that does not watch outside touches stays open and
        // the caller's assertion fails.
        if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        }
    }

    @Test
    public void policyPicturePopupClosesOnATapOutside() {
        // Built with no intent and no sign-in; tapping layout_policy opens the policy details
        // screen, whose picture opens the popup.
        ISSKnowledgeBank bank = Robolectric.buildActivity(ISSKnowledgeBank.class).setup().get();
        click(bank, R.id.layout_policy);
        ISSPolicyDetails details = next(bank, ISSPolicyDetails.class);
        click(details, R.id.policy_image);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tapOutside(popup);
        assertFalse(popup.isShowing());
        FrameLayout page = details.findViewById(R.id.iss_policy_details);
        // Closing the popup by the outside tap must also undo the dimming of the page behind it.
        assertEquals(0, ((ColorDrawable) page.getForeground()).getAlpha());
    }

    @Test
    public void aGroupOtherThanTheFirstListsItsOwnArticles() {
        // As a caller opens the bank for another group.
        ISSKnowledgeBank.groupkey = 2;
        ISSKnowledgeBank.groupName = "Technical";
        ISSKnowledgeBank.toRefresh = true;
        try {
            ISSKnowledgeBank bank = Robolectric.buildActivity(ISSKnowledgeBank.class).setup().get();
            waitForProgress();
            ListView list = bank.findViewById(R.id.policy_list);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("VPN Access", row(list, 0));
            assertEquals("Technical", text(bank, R.id.text_policies));
        } finally {
            ISSKnowledgeBank.groupkey = 1;
            ISSKnowledgeBank.groupName = null;
        }
    }

    /**
     * Creates and binds a holder directly so a row can be read without laying out the recycler
     * view; asking the view type for each position keeps the right layout for any adapter with
     * several types.
     */
    private static String cell(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void commentsAreListedAndAddedWhenLongerThanOneCharacter() throws Exception {
        ISSKnowledgeBank bank = open(signIn("E1001"), R.id.policiesLt);
        shadowOf((ListView) bank.findViewById(R.id.policy_list)).performItemClick(0);
        ISSKnowledgeDetail detail = next(bank, ISSKnowledgeDetail.class);
        click(detail, R.id.btn_comments);
        ISSKnowledgeComments comments = next(detail, ISSKnowledgeComments.class);
        assertEquals("Fire Safety", text(comments, R.id.policy_heading));
        RecyclerView list = comments.findViewById(R.id.comment_list);
        // The adapter is only set once the comments have loaded, so the wait is on the adapter
        // itself.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ravi Kumar", cell(list, 0, R.id.employee_name));
        assertEquals("Where are the extinguishers on floor 3?", cell(list, 0, R.id.comment));
        assertEquals("02/03/2026 10:20", cell(list, 0, R.id.date_tm));

        // The first click has an empty box and the second a one-character comment; both are
        // refused with the same toast and nothing is added, which makes two toasts in all.
        click(comments, R.id.btn__add_comments);
        type(comments, R.id.edit_comment, "x");
        click(comments, R.id.btn__add_comments);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Enter the comment", ShadowToast.getTextOfLatestToast());

        type(comments, R.id.edit_comment, "Thanks, noted.");
        click(comments, R.id.btn__add_comments);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Asha Rao", cell(list, 2, R.id.employee_name));
        assertEquals("Thanks, noted.", cell(list, 2, R.id.comment));
        // The date is stamped when the comment is posted, so only its shape dd/dd/dddd dd:dd is
        // checked.
        assertTrue(cell(list, 2, R.id.date_tm).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        // After a comment is added the box is cleared for the next one.
        assertEquals("", text(comments, R.id.edit_comment));

        // A comment in another script reaches the server as typed.
        type(comments, R.id.edit_comment, "நன்றி");
        click(comments, R.id.btn__add_comments);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // stub.iss.comments holds what the stub server received; index 3 is the fourth comment,
        // the one just posted, and its text must arrive exactly as typed.
        assertEquals("நன்றி", stub.iss.comments.getJSONObject(3).getString("vcComments"));
    }
}
