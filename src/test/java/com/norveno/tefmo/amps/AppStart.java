/*
 * Runs as a test only so that Robolectric supplies the app's manifest and resources. It builds the
 * launcher activity from the package's launch intent, lets the splash delay pass on the main
 * looper, and builds whatever activity the splash started. activityClass turns an intent's
 * component name into a buildable class and is shared with AppBuildTest. print walks the resulting
 * view tree depth-first and writes each visible text.
 */
package com.norveno.tefmo.amps;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start (README): starts the stub server, launches the manifest's launcher activity as a launcher
 * does, runs the main looper past the splash and prints the texts of the screen it reaches.
 * Kept out of the default test run.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives create, start and resume, so the splash has posted its delayed runnable
        // before the looper is moved on.
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built from the intent the splash actually started, so any extras in it reach the next
        // screen as a real start would deliver them.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        StubServer.stop();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The cast is unchecked: the component is taken to name an Activity subclass. A class
            // that is not found becomes an IllegalStateException that carries the cause.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree, so only what is on
        // screen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView prints its hint in brackets: an empty field hinted "Name" prints
            // "[Name]", and one with no hint prints "[null]".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so texts print in layout order, parents before
            // their descendants.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
