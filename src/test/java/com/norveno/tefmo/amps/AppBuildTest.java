package com.norveno.tefmo.amps;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.DB.SFMCursorFactory;
import com.norveno.tefmo.amps.DB.SFMTableCreate;
import com.norveno.tefmo.amps.LauncherActivity.AmpsLoginScreen;
import com.norveno.tefmo.amps.Model.CallLogData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppBuildTest {

    @Test
    public void launcherStartsThroughSplashToLoginScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(AppStart.activityClass(launch), launch).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AmpsLoginScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void freshInstallCreatesBothTables() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("amps.db", 0, null);
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN (?, ?)",
                new String[]{"sfm_call_log_master", "sfm_attendance"});
        assertEquals(2, c.getCount());
        c.close();
        db.close();
    }

    @Test
    public void storedCallComesBackWholeThroughCursorFactory() {
        CallLogData call = new CallLogData();
        call.setiKey(42);
        call.setVcCallNo("HD-7");
        call.setiStatus(2);
        call.setVcCallDetail("Lift stuck");
        call.setVcImagepath("http://registry.example/img/42.jpg");
        call.setiBuildingKey(9);
        SFMApp.localDBS.insertCallLog(RuntimeEnvironment.getApplication(), call);

        ArrayList<CallLogData> calls = new SFMCursorFactory().fetchAsCallMaster(
                SFMApp.localDBS.fetchAllHistoryCallLogs(RuntimeEnvironment.getApplication(), "sfm_call_log_master", null),
                SFMTableCreate.getColoumnArrayCallLogMaster());
        assertEquals(1, calls.size());
        CallLogData back = calls.get(0);
        assertEquals(42, back.getiKey());
        assertEquals("HD-7", back.getVcCallNo());
        assertEquals(2, back.getiStatus());
        assertEquals("Lift stuck", back.getVcCallDetail());
        assertEquals("http://registry.example/img/42.jpg", back.getVcImagepath());
        assertEquals(9, back.getiBuildingKey());
        assertEquals(0, new SFMCursorFactory().fetchAsCallMaster(null, SFMTableCreate.getColoumnArrayCallLogMaster()).size());
    }
}
