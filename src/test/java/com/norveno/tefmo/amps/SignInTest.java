package com.norveno.tefmo.amps;

import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    private AmpsLoginScreen login(int field, String value) {
        AmpsLoginScreen login = Robolectric.buildActivity(AmpsLoginScreen.class).setup().get();
        type(login, field, value);
        click(login, R.id.btnRegister);
        return login;
    }

    @Test
    public void employeeIdOrEmailOpensOtpScreenWithTheEmployee() {
        AmpsOTPLogin otp = next(login(R.id.et_client_name, "E1001"), AmpsOTPLogin.class);
        assertEquals("Welcome Asha Rao", text(otp, R.id.clinetname));
        assertEquals("5550101234", text(otp, R.id.clientnumber));
        assertEquals("asha.rao@corp.example", text(otp, R.id.clienmail));

        otp = next(login(R.id.et_client_code, "ravi.kumar@corp.example"), AmpsOTPLogin.class);
        assertEquals("Welcome Ravi Kumar", text(otp, R.id.clinetname));
    }

    @Test
    public void loginRejectsUnknownShortAndOfflineEntries() {
        login(R.id.et_client_name, "E9999");
        waitForProgress();
        assertEquals("Enter a valid Employee ID or Company Email ID", alertMessage());

        login(R.id.et_client_name, "E1");
        assertEquals("Enter a valid Employee ID", alertMessage());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        login(R.id.et_client_name, "E1001");
        assertEquals("Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void otpIsCheckedAndBackReturnsToLogin() {
        AmpsOTPLogin otp = next(login(R.id.et_client_name, "E1001"), AmpsOTPLogin.class);
        waitForProgress();
        click(otp, R.id.proceed);
        assertEquals("Enter the OTP", ShadowToast.getTextOfLatestToast());

        String sent = stub.login.otps.get("501");
        type(otp, R.id.otppassword, sent.equals("1234") ? "4321" : "1234");
        click(otp, R.id.proceed);
        assertEquals("Invalid OTP Please try again", alertMessage());

        otp.onBackPressed();
        next(otp, AmpsLoginScreen.class);
    }

    @Test
    public void homePageGreetsAndShowsTheTilesOfTheUsersRights() {
        AmpsHomePage home = signIn("E1001");
        assertEquals("Welcome Asha Rao", text(home, R.id.clinetname));
        assertEquals("Asha Rao", text(home, R.id.nav_item_clientname));
        assertEquals("5550101234", text(home, R.id.nav_item_clientmobile));
        for (int tile : new int[]{R.id.helpdesk_layout, R.id.notification_layout, R.id.knowledge_bank_layout,
                R.id.attendance_layout, R.id.incident_layout}) {
            assertEquals(View.VISIBLE, home.findViewById(tile).getVisibility());
        }
        assertEquals(View.GONE, home.findViewById(R.id.my_hr_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tne_layout).getVisibility());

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
        shadowOf(drawer).performItemClick(0);
        ISSPersonalInfo profile = next(home, ISSPersonalInfo.class);
        assertEquals("E1001", text(profile, R.id.empid));
        assertEquals("Norveno Facilities", text(profile, R.id.company));

        shadowOf(drawer).performItemClick(1);
        assertEquals("Are you sure to Log out?", alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(home, AmpsLoginScreen.class);
        assertEquals(false, SFMApp.appPreference.isLoggedIn());
        assertEquals("", SFMApp.appPreference.getLogUserKey());
    }
}
