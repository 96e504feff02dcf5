/*
 * Landing screen with two choices: l1 opens AddNewIncident and l2 opens the incident log. Each
 * choice finishes this screen, so pressing back from the chosen screen does not come back here.
 */
package com.norveno.tefmo.amps.IncidentActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norveno.tefmo.amps.R;

public class IncidentHomePage extends Activity implements View.OnClickListener {
    LinearLayout l1,l2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_incident_homepage);
        initVar();
    }


    public void initVar(){
        l1 = (LinearLayout)findViewById(R.id.l1);
        l2 = (LinearLayout)findViewById(R.id.l2);

        l1.setOnClickListener(this);
        l2.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.l1){
            // REORDER_TO_FRONT brings an existing add screen forward instead of stacking another
            // instance.
            startActivity(new Intent(IncidentHomePage.this, AddNewIncident.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            finish();
        } else if(v.getId() == R.id.l2){
            // The second option opens the incident log, the screen a saved incident leads to.
            startActivity(new Intent(IncidentHomePage.this, IncidentCallLog.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            finish();
        }
    }
}
