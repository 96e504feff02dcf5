/*
 * Starting screen for a new travel entry that offers two ways forward: one button opens
 * AddTripPage to enter a trip, the other opens TnEEditTravelPage. Both buttons share this activity
 * as their click listener, and onClick branches on the clicked view's id.
 */
package com.norveno.tefmo.amps.TnE;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norveno.tefmo.amps.R;

public class AddNewTravel extends Activity implements View.OnClickListener{
    Button addtrip_btn;
    Button next_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_travel);
        // initVar has to run after setContentView, because findViewById only searches the layout
        // inflated there.
        initVar();
    }
    public void initVar()
    {
       addtrip_btn = (Button)findViewById(R.id.addtrip_btn);
       next_btn = (Button)findViewById(R.id.next_btn);
       next_btn.setOnClickListener(this);
       addtrip_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.addtrip_btn:
                startActivity(new Intent(AddNewTravel.this,AddTripPage.class));
                break;
            case R.id.next_btn:
                startActivity(new Intent(AddNewTravel.this,TnEEditTravelPage.class));
                break;
        }

    }
}
