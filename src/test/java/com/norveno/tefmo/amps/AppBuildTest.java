/*
 * Checks the launch path end to end. It resolves the manifest's launcher intent and builds that
 * activity through AppStart.activityClass. It then moves the main looper five seconds ahead so the
 * splash delay elapses, and asserts that the splash started AmpsLoginScreen and is finishing.
 */
package com.norveno.tefmo.amps;

import android.app.Activity;
import android.content.Intent;

import com.norveno.tefmo.amps.LauncherActivity.AmpsLoginScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AppBuildTest {

    @Test
    public void launcherStartsThroughSplashToLoginScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(AppStart.activityClass(launch), launch).setup().get();
        // Passes only while ISSAppConfig.SPLASH_TIMEDELAY is at most five seconds; with a longer
        // delay nothing has started yet and next is null.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AmpsLoginScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }
}
