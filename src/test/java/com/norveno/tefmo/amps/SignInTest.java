/*
 * Drives sign-in through Robolectric against the stub server in stub: the login screen, the OTP
 * screen, the home page and its drawer. A test builds AmpsLoginScreen, types an ID or email and
 * taps register. On the OTP screen it types the OTP that stub.login recorded under "501" and
 * proceeds to the home page. Failures are made by calling StubServer.stop() just before the step
 * under test, and the offline case by clearing the shadow ConnectivityManager's active network.
 * Alerts, toasts and dialogs are read back through Robolectric shadows, and the logged-in state is
 * checked and reset through SFMApp.appPreference.
 */
package com.norveno.tefmo.amps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.AttendanceActivity.AttendanceMainPage;
import com.norveno.tefmo.amps.HelpdeskActivity.SFMCallLogOPS;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank.ISSKnowledgeMainPage;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSPersonalInfo;
import com.norveno.tefmo.amps.HelpdeskActivity.iss.notification.ISSNotification;
import com.norveno.tefmo.amps.IncidentActivity.IncidentCallCategorySelection;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;
import com.norveno.tefmo.amps.LauncherActivity.AmpsLoginScreen;
import com.norveno.tefmo.amps.LauncherActivity.AmpsOTPLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    /**
     * Reads the newest alert dialog's message and fails unless that dialog is still showing. If no
     * alert was ever shown, getLatestAlertDialog gives null and the isShowing call throws.
     */
    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Builds a fresh login screen through its whole lifecycle, types value into field and taps
     * btnRegister. The screen is returned so callers can pass it to next and get the activity it
     * starts.
     */
    private AmpsLoginScreen login(int field, String value) {
        AmpsLoginScreen login = Robolectric.buildActivity(AmpsLoginScreen.class).setup().get();
        type(login, field, value);
        click(login, R.id.btnRegister);
        return login;
    }

    /** The OTP screen of E1001 with the OTP the stub sent typed in. */
    private AmpsOTPLogin otpTyped() {
        // The OTP is read only after waitForProgress. The OTP request runs once this screen opens,
        // as noOtpIsAcceptedWhenTheOtpRequestFails shows by stopping the server just before it.
        AmpsOTPLogin otp = next(login(R.id.et_client_name, "E1001"), AmpsOTPLogin.class);
        waitForProgress();
        type(otp, R.id.otppassword, stub.login.otps.get("501"));
        return otp;
    }

    /** Taps proceed and starts the home page, keeping its controller. */
    private static ActivityController<AmpsHomePage> proceed(AmpsOTPLogin otp) {
        click(otp, R.id.proceed);
        return KnowledgeBankTest.started(otp, AmpsHomePage.class);
    }

    @Test
    public void employeeIdOrEmailOpensOtpScreenWithTheEmployee() {
        AmpsOTPLogin otp = next(login(R.id.et_client_name, "E1001"), AmpsOTPLogin.class);
        // The greeting, mobile number and mail all come from the stub's data for E1001.
        assertEquals("Welcome Asha Rao", text(otp, R.id.clinetname));
        assertEquals("5550101234", text(otp, R.id.clientnumber));
        assertEquals("asha.rao@corp.example", text(otp, R.id.clienmail));

        // An email typed into et_client_code finds its employee just as an ID in et_client_name
        // does.
        otp = next(login(R.id.et_client_code, "ravi.kumar@corp.example"), AmpsOTPLogin.class);
        assertEquals("Welcome Ravi Kumar", text(otp, R.id.clinetname));
    }

    @Test
    public void loginRejectsUnknownShortAndOfflineEntries() {
        // An ID the stub doesn't know is rejected only after the server answers, so the test waits
        // before reading the alert.
        login(R.id.et_client_name, "E9999");
        waitForProgress();
        assertEquals("Enter a valid Employee ID or Company Email ID", alertMessage());

        // A two-character ID gets its own message with no wait, so no request's answer is awaited
        // before it.
        login(R.id.et_client_name, "E1");
        assertEquals("Enter a valid Employee ID", alertMessage());

        // An ID containing a space goes through to the server and gets the unknown-entry message.
        login(R.id.et_client_name, "E 1001");
        waitForProgress();
        assertEquals("Enter a valid Employee ID or Company Email ID", alertMessage());

        // With no active network, the screen shows a dialog titled "Connection Error" with no
        // wait; only the title is checked.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        login(R.id.et_client_name, "E1001");
        assertEquals("Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void otpIsCheckedAndBackReturnsToLogin() {
        AmpsOTPLogin otp = next(login(R.id.et_client_name, "E1001"), AmpsOTPLogin.class);
        waitForProgress();
        // Proceeding with the OTP field empty shows a toast, not an alert.
        click(otp, R.id.proceed);
        assertEquals("Enter the OTP", ShadowToast.getTextOfLatestToast());

        String sent = stub.login.otps.get("501");
        // The wrong code always differs from the one sent: "4321" if the stub sent "1234", else
        // "1234". The employee's mobile number is also tried, so it must not pass as an OTP
        // either.
        for (String typed : new String[]{sent.equals("1234") ? "4321" : "1234", "5550101234"}) {
            type(otp, R.id.otppassword, typed);
            click(otp, R.id.proceed);
            assertEquals("Invalid OTP Please try again", alertMessage());
        }

        // Back on the OTP screen starts the login screen again.
        otp.onBackPressed();
        next(otp, AmpsLoginScreen.class);
    }

    @Test
    public void noOtpIsAcceptedWhenTheOtpRequestFails() {
        // signIn leaves the app logged in with an OTP recorded, kept as earlier. The logged-in
        // flag is cleared before logging in a second time.
        signIn("E1001");
        String earlier = stub.login.otps.get("501");
        SFMApp.appPreference.setIsLoggedIn(false);

        AmpsLoginScreen login = login(R.id.et_client_name, "E1001");
        waitForProgress();
        // The server stops after the employee lookup has answered but before the OTP screen opens,
        // so only the OTP request fails.
        StubServer.stop();
        AmpsOTPLogin otp = next(login, AmpsOTPLogin.class);
        waitForProgress();
        assertEquals("OTP is not generated please contact admin", alertMessage());
        // Once the request has failed, neither the earlier sign-in's OTP nor "0" is accepted.
        for (String typed : new String[]{earlier, "0"}) {
            type(otp, R.id.otppassword, typed);
            click(otp, R.id.proceed);
            assertEquals("Invalid OTP Please try again", alertMessage());
        }
        // No activity was started, so no typed code got past the OTP screen.
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void failedRightsRequestIsToldAndRetriedOnResume() throws Exception {
        AmpsOTPLogin otp = otpTyped();
        // Stopping the server after the OTP is typed makes the home page's rights request fail.
        StubServer.stop();
        ActivityController<AmpsHomePage> home = proceed(otp);
        waitForProgress();
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        // Without rights, the help-desk tile stays hidden.
        assertEquals(View.GONE, home.get().findViewById(R.id.helpdesk_layout).getVisibility());

        StubServer.start();
        // After the restart, pausing and resuming the home page sends the request again; waitFor
        // then waits until isUserMenuLoaded reports true.
        home.pause().resume();
        waitFor(SFMApp.appPreference::isUserMenuLoaded);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.helpdesk_layout).getVisibility());
    }

    @Test
    public void homePageRotatedWhileItsRightsLoadDropsItsProgressAndShowsTheTiles() {
        // The latch holds back the stub's rights answer for up to 20 seconds, so the page can be
        // recreated while its progress dialog is showing.
        CountDownLatch answer = new CountDownLatch(1);
        // Answers with the rights array of the employee whose iUserKey the request carries.
        stub.route(StubServer.REGISTRY, "api/UserRights/GetUserMenuRights", r -> {
            answer.await(20, TimeUnit.SECONDS);
            return stub.login.employee("iUserKey", r.q("iUserKey")).getJSONArray("rights");
        });
        ActivityController<AmpsHomePage> home = proceed(otpTyped());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Recreating must dismiss the old instance's progress dialog. After the answer is
        // released, the new instance still shows the greeting and tiles.
        home.recreate();
        assertFalse(progress.isShowing());
        answer.countDown();
        waitForProgress();
        assertEquals("Welcome Asha Rao", text(home.get(), R.id.clinetname));
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.helpdesk_layout).getVisibility());
    }

    @Test
    public void homePageGreetsAndShowsTheTilesOfTheUsersRights() {
        AmpsHomePage home = signIn("E1001");
        assertEquals("Welcome Asha Rao", text(home, R.id.clinetname));
        assertEquals("Asha Rao", text(home, R.id.nav_item_clientname));
        assertEquals("5550101234", text(home, R.id.nav_item_clientmobile));
        // E1001's rights show these five tiles, while my_hr_layout and tne_layout stay hidden.
        for (int tile : new int[]{R.id.helpdesk_layout, R.id.notification_layout, R.id.knowledge_bank_layout,
                R.id.attendance_layout, R.id.incident_layout}) {
            assertEquals(View.VISIBLE, home.findViewById(tile).getVisibility());
        }
        assertEquals(View.GONE, home.findViewById(R.id.my_hr_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tne_layout).getVisibility());

        // Each menu entry starts its own screen from the home page.
        click(home, R.id.menu_helpdesk);
        next(home, SFMCallLogOPS.class);
        click(home, R.id.menu_incident);
        next(home, IncidentCallCategorySelection.class);
        click(home, R.id.menu_notifi);
        next(home, ISSNotification.class);
        click(home, R.id.menu_knowled);
        next(home, ISSKnowledgeMainPage.class);
        click(home, R.id.attendance);
        next(home, AttendanceMainPage.class);
    }

    @Test
    public void drawerOpensProfileAndLogsOut() {
        AmpsHomePage home = signIn("E1001");
        ListView drawer = home.findViewById(R.id.nav_item);
        // Drawer row 0 opens the profile, which shows E1001's employee ID and company.
        shadowOf(drawer).performItemClick(0);
        ISSPersonalInfo profile = next(home, ISSPersonalInfo.class);
        assertEquals("E1001", text(profile, R.id.empid));
        assertEquals("Norveno Facilities", text(profile, R.id.company));

        // Row 1 asks for confirmation first. Confirming returns to the login screen, clears the
        // logged-in flag and empties the stored user key.
        shadowOf(drawer).performItemClick(1);
        assertEquals("Are you sure to Log out?", alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(home, AmpsLoginScreen.class);
        assertEquals(false, SFMApp.appPreference.isLoggedIn());
        assertEquals("", SFMApp.appPreference.getLogUserKey());
    }
}
