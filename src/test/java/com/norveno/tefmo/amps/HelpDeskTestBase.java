/*
 * Drives the help desk screens the way a user reaches them and reads back what they show, as
 * shared steps for the help desk tests. hub() signs in, taps the home tile and builds the activity
 * from the intent the home page started, keeping its controller so back() can resume that same
 * instance later. The other helpers find cards, dialogs, drawer rows and popup items by their text
 * and fail the test when none matches. The camera and gallery helpers answer the started intents
 * with results built in place, and Pictures makes any media query resolve to the file that
 * pickPhoto wrote.
 */
package com.norveno.tefmo.amps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.norveno.tefmo.amps.HelpdeskActivity.SFMAddNewCalls;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMCallLogOPS;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMViewCalls;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the help desk as the home page tile does and reads its screens. */
public abstract class HelpDeskTestBase extends AppTestBase {

    ActivityController<SFMCallLogOPS> hubController;

    /** Signs in and opens the help desk from its home page tile, with the hub's statics as a fresh start has them. */
    SFMCallLogOPS hub(String empId) {
        // Reset before signing in, so the value is already in place when the hub's lifecycle runs.
        SFMCallLogOPS.from_feedback = false;
        AmpsHomePage home = signIn(empId);
        click(home, R.id.menu_helpdesk);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SFMCallLogOPS.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the hub is live and can be clicked once the
        // progress wait returns.
        hubController = Robolectric.buildActivity(SFMCallLogOPS.class, intent).setup();
        waitForProgress();
        return hubController.get();
    }

    /** The hub of E1001 after a refresh has fetched the server's calls. */
    SFMCallLogOPS refreshedHub() {
        SFMCallLogOPS hub = hub("E1001");
        click(hub, R.id.refresh);
        waitForProgress();
        return hub;
    }

    /**
     * Switches the shadowed connectivity between a connected Wi-Fi network and no active network
     * at all (null), so screens that check the network take their offline path.
     */
    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The call numbers of the cards, in the order shown. */
    static String numbers(Activity hub) {
        RecyclerView list = hub.findViewById(R.id.callloglist);
        // The RecyclerView only creates child cards after measure and layout, so without this
        // getChildCount() would be zero.
        layout(list);
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            numbers.append(i == 0 ? "" : " ").append(text(list.getChildAt(i), R.id.calllogid));
        }
        return numbers.toString();
    }

    /** The card of a call number, or the unsent one ("Sync Pending"). */
    static View card(Activity hub, String number) {
        RecyclerView list = hub.findViewById(R.id.callloglist);
        // Pads with spaces so a number matches only a whole entry: for "HD1001 HD1002", " HD1001
        // HD1002 " contains " HD1002 " but not " HD100 ". The message lists the numbers that are
        // shown.
        assertTrue(numbers(hub), (" " + numbers(hub) + " ").contains(" " + number + " "));
        // Has no upper bound, because the assertion above already proved one child carries this
        // number; the loop relies on that.
        for (int i = 0; ; i++) {
            if (text(list.getChildAt(i), R.id.calllogid).equals(number)) {
                return list.getChildAt(i);
            }
        }
    }

    static void layout(View view) {
        // Measures at an exact 1080 by 20000 size and lays out at the same bounds, so the tall
        // height gives room for every card to be created.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    static String text(View view, int id) {
        // Throws when the id is missing or its view is not a TextView, so a wrong id fails the
        // test at once.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog(String title) {
        // Takes the most recent alert dialog; the test fails if it is hidden or its title differs.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    static void press(AlertDialog dialog, int button) {
        // The button is one of the AlertDialog constants, such as BUTTON_POSITIVE; the wait lets
        // any request the button started finish.
        dialog.getButton(button).performClick();
        waitForProgress();
    }

    static void drawer(Activity activity, String label) {
        ListView drawer = activity.findViewById(R.id.nav_item);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Compares each adapter row's toString() with the label; the first match is clicked.
            if (drawer.getAdapter().getItem(i).toString().equals(label)) {
                shadowOf(drawer).performItemClick(i);
                return;
            }
        }
        // Reached only when no row has that label; the label is the failure message.
        throw new AssertionError(label);
    }

    static void popup(Activity activity, int item) {
        click(activity, R.id.menu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the menu item directly, instead of tapping a row of the
        // popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        // Runs what the listener posted to the main thread before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    JSONObject serverCall(int key) {
        return stub.helpDesk.call(key);
    }

    /** Waits for the screen that the activity brings back to the front (REORDER_TO_FRONT), and resumes that instance. */
    static <T extends Activity> T back(Activity from, ActivityController<T> to) {
        // A one-slot array, because the lambda can only capture an effectively final variable but
        // must hand back the intent it found.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(to.get().getClass().getName(), intent[0].getComponent().getClassName());
        // pause() then resume() brings the existing instance back, as REORDER_TO_FRONT does,
        // instead of building a new one from the intent.
        return to.pause().resume().get();
    }

    /** Opens the screen that the activity started while the server has not answered yet, leaves it, and returns the spinner it showed. */
    static Dialog leftWhileLoading(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // An executor that drops every task keeps the screen's request from running, so the
        // spinner is still showing when the screen is torn down.
        ShadowPausedAsyncTask.overrideExecutor(request -> { });
        ActivityController<? extends Activity> left = Robolectric.buildActivity(screen, intent).setup();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // The full teardown runs the screen's onPause, onStop and onDestroy; the caller checks the
        // returned spinner afterwards.
        left.pause().stop().destroy();
        return spinner;
    }

    /** The call's screen, opened by tapping its card. */
    static SFMViewCalls open(Activity hub, String number) {
        card(hub, number).findViewById(R.id.callview).performClick();
        return next(hub, SFMViewCalls.class);
    }

    /** The new-call screen back from SFMCallCategorySelection with a category chosen, as that screen returns to it. */
    static SFMAddNewCalls withCategory(int key, String name) {
        // The statics are set before the build so they are in place when the screen's lifecycle
        // runs.
        SFMAddNewCalls.CALL_CATEGORY_KEY = key;
        SFMAddNewCalls.CALL_CATEGORY_NAME = name;
        SFMAddNewCalls.toRefresh = false;
        return Robolectric.buildActivity(SFMAddNewCalls.class).setup().get();
    }

    /** Takes a picture with the camera that the screen opens. */
    static void takePhoto(Activity activity) {
        click(activity, R.id.takepic);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Answers the capture intent with RESULT_OK and a 64 by 48 bitmap under the "data" extra,
        // the form in which ACTION_IMAGE_CAPTURE returns a thumbnail.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
    }

    /** The device's picture store: every picture it is asked for is the file at {@code path}. */
    public static class Pictures extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; pickPhoto sets it before
         * registering the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row holding path, whatever uri, selection or order is asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Matches the PNG that pickPhoto writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks a picture in the gallery that the screen opens. */
    static void pickPhoto(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Pictures.path = file.getPath();
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        click(activity, R.id.pickpic);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Answers the pick intent with a media URI; through Pictures it resolves to the 200 by 160
        // PNG written above.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }
}
