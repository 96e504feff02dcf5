/*
 * Trip entry screen opened from AddNewTravel. Saving hands control back to that screen rather than
 * going forward.
 */
package com.norveno.tefmo.amps.TnE;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norveno.tefmo.amps.R;

public class AddTripPage extends Activity implements View.OnClickListener {
    Button addtrip_btn;
    Button save_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_travel_itinerary_1);
        initVar();
    }

    public void initVar() {
        save_btn = (Button) findViewById(R.id.save_btn);
        save_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save returns to the AddNewTravel that opened this page and closes this page.
            case R.id.save_btn:
                // FLAG_ACTIVITY_REORDER_TO_FRONT moves an AddNewTravel that is already in the task
                // to the front instead of starting a new one, so the user lands on the same screen
                // they came from.
                startActivity(new Intent(AddTripPage.this, AddNewTravel.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                finish();
                break;
        }

    }
}
