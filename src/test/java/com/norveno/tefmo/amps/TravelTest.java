/*
 * Checks that the travel and expense screens link up: each button starts the expected next
 * activity, and the travel log shows calls, a drawer and a popup menu. The first test walks two
 * chains from TnEMainPage, the bill and photo chain and the trip-plan chain. Along the way it
 * checks which screens finish themselves and which start with FLAG_ACTIVITY_REORDER_TO_FRONT. The
 * second test signs in E1001 before building the log, then follows its refresh, its drawer rows
 * and its Home popup item.
 */
package com.norveno.tefmo.amps;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss.ISSPersonalInfo;
import com.norveno.tefmo.amps.IncidentActivity.AddNewIncident;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;
import com.norveno.tefmo.amps.LauncherActivity.AmpsLoginScreen;
import com.norveno.tefmo.amps.TnE.AddNewTravel;
import com.norveno.tefmo.amps.TnE.AddTripPage;
import com.norveno.tefmo.amps.TnE.TnEEditTravelPage;
import com.norveno.tefmo.amps.TnE.TnELogMainPage;
import com.norveno.tefmo.amps.TnE.TnEMainPage;
import com.norveno.tefmo.amps.TnE.TravelExPTakePhoto;
import com.norveno.tefmo.amps.TnE.TravelExpAddBill;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TravelTest extends AppTestBase {

    @Test
    public void eachTravelButtonOpensItsScreen() {
        TnEMainPage main = Robolectric.buildActivity(TnEMainPage.class).setup().get();
        click(main, R.id.travel_exp);
        TravelExpAddBill bill = next(main, TravelExpAddBill.class);
        click(bill, R.id.add_bill_btn);
        TravelExPTakePhoto photo = next(bill, TravelExPTakePhoto.class);
        click(photo, R.id.save_btn);
        next(photo, TnELogMainPage.class);
        // The photo screen's add-trip button opens AddNewIncident and finishes the photo screen.
        click(photo, R.id.addtrip_btn);
        next(photo, AddNewIncident.class);
        assertTrue(photo.isFinishing());

        click(main, R.id.my_trip_plan);
        TnELogMainPage log = next(main, TnELogMainPage.class);
        click(log, R.id.asset_add);
        AddNewTravel travel = next(log, AddNewTravel.class);
        click(travel, R.id.addtrip_btn);
        AddTripPage trip = next(travel, AddTripPage.class);
        click(trip, R.id.save_btn);
        // Saving a trip brings AddNewTravel forward, with REORDER_TO_FRONT as its only flag, and
        // finishes AddTripPage.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next(trip, AddNewTravel.class).getIntent().getFlags());
        assertTrue(trip.isFinishing());
        click(travel, R.id.next_btn);
        TnEEditTravelPage edit = next(travel, TnEEditTravelPage.class);
        click(edit, R.id.save_btn);
        next(edit, TnELogMainPage.class);
    }

    @Test
    public void travelLogHostsTheCallListWithDrawerAndPopup() {
        signIn("E1001");
        TnELogMainPage log = Robolectric.buildActivity(TnELogMainPage.class).setup().get();
        TextView mycalls = log.findViewById(R.id.mycalls);
        // Before refresh the counter reads "My Call(0)" and the empty layout shows. After refresh
        // it must read exactly "My Calls(3)", and the list layout shows instead.
        assertEquals("My Call(0)", mycalls.getText().toString());
        assertEquals(View.VISIBLE, log.findViewById(R.id.empty_layout).getVisibility());
        click(log, R.id.refresh);
        waitFor(() -> mycalls.getText().toString().equals("My Calls(3)"));
        assertEquals(View.VISIBLE, log.findViewById(R.id.list_layout).getVisibility());

        ListView drawer = log.findViewById(R.id.nav_item);
        // On this drawer the profile and log-out rows are 2 and 3, unlike rows 0 and 1 on the home
        // page's drawer.
        shadowOf(drawer).performItemClick(2);
        next(log, ISSPersonalInfo.class);
        shadowOf(drawer).performItemClick(3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(log, AmpsLoginScreen.class);

        TnELogMainPage other = Robolectric.buildActivity(TnELogMainPage.class).setup().get();
        // The menu button opens a popup whose Home item starts the home page and finishes the log
        // screen.
        click(other, R.id.menu);
        IncidentTest.popupItem("Home");
        next(other, AmpsHomePage.class);
        assertTrue(other.isFinishing());
    }
}
