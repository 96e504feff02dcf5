/*
 * Entry screen of the travel-and-expense section, with three buttons bound in initVar. The
 * trip-plan button opens TnELogMainPage and the travel-expense button opens TravelExpAddBill. Each
 * starts a new activity on top of this one, since neither branch sets flags or calls finish.
 */
package com.norveno.tefmo.amps.TnE;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norveno.tefmo.amps.R;

public class TnEMainPage extends Activity implements View.OnClickListener{
    Button my_trip_plan;
    Button travel_exp;
    Button loc_exp;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tne_main_page);
        // Must follow setContentView, since the findViewById lookups need the inflated layout.
        initVar();
    }
    public void initVar()
    {
        my_trip_plan = (Button)findViewById(R.id.my_trip_plan);
        travel_exp = (Button)findViewById(R.id.travel_exp);
        loc_exp = (Button)findViewById(R.id.loc_exp);

        my_trip_plan.setOnClickListener(this);
        travel_exp.setOnClickListener(this);
        loc_exp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.my_trip_plan:
                startActivity(new Intent(TnEMainPage.this,TnELogMainPage.class));
                break;
            case R.id.travel_exp:
                startActivity(new Intent(TnEMainPage.this,TravelExpAddBill.class));
                break;
        }

    }
}
