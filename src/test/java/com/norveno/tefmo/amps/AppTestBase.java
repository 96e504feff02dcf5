/*
 * Each test starts a stub server and reroutes AsyncTask execution onto one shared single-thread
 * executor, counting the tasks still in flight. waitFor pumps the main looper until a condition
 * holds. The screen helpers (type, click, next) and signIn build on it to walk from login through
 * OTP to the home page. hold and leftWhileSending occupy the executor's only thread so that
 * requests freeze mid-flight. The counter and executor are static, so they are shared by every
 * test in the JVM.
 */
package com.norveno.tefmo.amps;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;
import com.norveno.tefmo.amps.LauncherActivity.AmpsLoginScreen;
import com.norveno.tefmo.amps.LauncherActivity.AmpsOTPLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server for each test and drives the app's screens as a user would. */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    /**
     * The server of the current test; signIn reads the OTPs it recorded from it.
     */
    protected StubServer stub;

    /** The app's AsyncTasks not yet ended; they run one after another, as AsyncTask.execute runs them. */
    private static final AtomicInteger TASKS_RUNNING = new AtomicInteger();
    /**
     * A single thread keeps tasks strictly serial, which hold relies on: blocking this thread
     * blocks every task submitted after it.
     */
    private static final ExecutorService TASKS = Executors.newSingleThreadExecutor();

    @Before
    public void startStub() throws Exception {
        stub = StubServer.start();
        // Installed before every test. The count is raised before submission, so waitForProgress
        // never sees zero while a task is queued but not yet started.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            TASKS_RUNNING.incrementAndGet();
            TASKS.execute(() -> {
                try {
                    task.run();
                } finally {
                    // Decrementing in finally keeps the count right when a task throws, so
                    // waitForProgress cannot wait on a task that already died.
                    TASKS_RUNNING.decrementAndGet();
                }
            });
        });
    }

    /** Lets the app's requests still running end first (5 s at most): one the server drops as it stops may wait for ever. */
    @After
    public void stopStub() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // After 5 s the server is stopped anyway, so a stuck task cannot hang teardown; the count
        // may then still be above zero.
        while (TASKS_RUNNING.get() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        StubServer.stop();
    }

    /** Runs the main looper, while background tasks work, until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Checked before each pump, so a condition that never holds fails the test about 20 s
            // after the call.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                // The short sleep gives the background thread time to progress between looper
                // pumps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more pump after the condition holds, so callbacks posted by the work that satisfied
        // it run before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until the app's background tasks have ended, their results have been handled on the
     * main looper, and no progress dialog shows: the requests behind them have been answered.
     */
    public static void waitForProgress() {
        // All three must hold together. A zero count alone could miss an onPostExecute still
        // queued on the looper. An idle looper alone could come before a running task has ended.
        waitFor(() -> TASKS_RUNNING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()
                && (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Keeps the app's requests, which run one after another, from starting until the latch is released. */
    public static CountDownLatch hold() {
        CountDownLatch latch = new CountDownLatch(1);
        // This task occupies the single executor thread while it waits on the latch, so every app
        // task executed after it queues until countDown.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return null;
            }
        }.execute();
        return latch;
    }

    /**
     * Sends with the app's requests held: the screen leaves at once for the next one while its
     * spinner shows, and once the screen is destroyed the spinner is gone with it.
     */
    public static void leftWhileSending(ActivityController<? extends Activity> screen, Class<? extends Activity> next, Runnable send) {
        // The latch is released in finally, so a failed assertion does not leave the executor
        // blocked for later tests.
        CountDownLatch held = hold();
        try {
            send.run();
            ShadowLooper.idleMainLooper();
            Dialog sending = ShadowDialog.getLatestDialog();
            assertTrue(sending.isShowing());
            // Moves on while the request is still held, so the old screen goes away with its
            // progress dialog still showing.
            next(screen.get(), next);
            screen.pause().stop().destroy();
            assertFalse(sending.isShowing());
        } finally {
            held.countDown();
        }
    }

    /** Waits for the screen that the activity starts, checks its class and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] intent = new Intent[1];
        // The one-element array lets the lambda keep the intent. getNextStartedActivity removes it
        // from the queue, so it can be read only once.
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no click listener, so clicking an unwired
        // view fails the test.
        assertEquals(true, view.performClick());
        // Pumping after the click runs whatever the listener posted, such as starting a task or
        // showing a dialog.
        ShadowLooper.idleMainLooper();
    }

    /** Signs in from the login screen with the OTP that the stub sent, and returns the home page. */
    public AmpsHomePage signIn(String empId) {
        AmpsLoginScreen login = Robolectric.buildActivity(AmpsLoginScreen.class).setup().get();
        type(login, R.id.et_client_name, empId);
        click(login, R.id.btnRegister);
        AmpsOTPLogin otp = next(login, AmpsOTPLogin.class);
        // Waits until the OTP request is answered, since the staff key used to look up the OTP
        // below is stored only once it has been handled.
        waitForProgress();
        type(otp, R.id.otppassword, stub.login.otps.get(SFMApp.appPreference.getLogEmpStaffKey()));
        click(otp, R.id.proceed);
        AmpsHomePage home = next(otp, AmpsHomePage.class);
        // Returns only after the app flags the user menu as loaded, so callers see a home page
        // that is fully set up.
        waitFor(SFMApp.appPreference::isUserMenuLoaded);
        return home;
    }
}
