/*
 * Photo step of adding a travel expense, opened from TravelExpAddBill. Save opens TnELogMainPage
 * and keeps this screen on the stack. The other button brings AddNewIncident forward with the
 * reorder flag and closes this screen.
 */
package com.norveno.tefmo.amps.TnE;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norveno.tefmo.amps.IncidentActivity.AddNewIncident;
import com.norveno.tefmo.amps.R;

public class TravelExPTakePhoto extends Activity implements View.OnClickListener {
    Button addtrip_btn;
    Button save_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_expense_take_photo);
        initVar();
    }

    public void initVar() {
        addtrip_btn = (Button) findViewById(R.id.addtrip_btn);
        save_btn = (Button) findViewById(R.id.save_btn);
        save_btn.setOnClickListener(this);
        addtrip_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                // No finish here, so back from the log page returns to this photo step.
                startActivity(new Intent(TravelExPTakePhoto.this, TnELogMainPage.class));
                break;
            case R.id.addtrip_btn:
                startActivity(new Intent(TravelExPTakePhoto.this, AddNewIncident.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                // finish runs after the start, so back from AddNewIncident skips this page. As
                // this is the last case, falling through without a break has no effect.
                finish();
        }

    }
}
