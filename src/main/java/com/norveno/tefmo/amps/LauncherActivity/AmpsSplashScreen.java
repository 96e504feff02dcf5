/*
 * Builds its content in code as one centered TextView. It then posts a delayed runnable on a
 * main-thread Handler that starts AmpsLoginScreen and finishes the splash.
 */
package com.norveno.tefmo.amps.LauncherActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.norveno.tefmo.amps.Config.ISSAppConfig;

/**
 * The launcher screen: shows the app's name, then opens the login screen after
 * ISSAppConfig.SPLASH_TIMEDELAY and finishes.
 */
public class AmpsSplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("AMPS");
        title.setTextSize(32);
        title.setGravity(Gravity.CENTER);
        setContentView(title);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(AmpsSplashScreen.this, AmpsLoginScreen.class));
                // Finishing removes the splash from the back stack, so pressing Back on the login
                // screen does not return here.
                finish();
            }
        }, ISSAppConfig.SPLASH_TIMEDELAY);
    }
}
