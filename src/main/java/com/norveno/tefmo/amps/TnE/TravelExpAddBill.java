package com.norveno.tefmo.amps.TnE;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norveno.tefmo.amps.R;

/**
 * Bill screen for a travel expense. Its one wired button opens TravelExPTakePhoto on top of this
 * screen.
 */
public class TravelExpAddBill extends Activity implements View.OnClickListener{
    Button add_bill_btn,save_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_expense_add_bill);
        initVar();
    }
    public void initVar()
    {
        add_bill_btn = (Button)findViewById(R.id.add_bill_btn);
        add_bill_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.add_bill_btn:
                // No flags are set and finish is not called, so back from the photo page returns
                // here.
                startActivity(new Intent(TravelExpAddBill.this,TravelExPTakePhoto.class));
                break;
        }

    }
}
