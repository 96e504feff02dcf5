/*
 * Edit screen for a new travel record, reached from AddNewTravel's next button. Its save button
 * moves on to TnELogMainPage.
 */
package com.norveno.tefmo.amps.TnE;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norveno.tefmo.amps.R;

public class TnEEditTravelPage extends Activity implements View.OnClickListener{
    Button save_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_travel_edit);
        initVar();
    }
    public void initVar()
    {
        save_btn = (Button)findViewById(R.id.save_btn);
        save_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.save_btn:
                // No flags are set and finish is not called, so this page stays on the back stack
                // beneath the log page.
                startActivity(new Intent(TnEEditTravelPage.this,TnELogMainPage.class));
                break;
        }

    }
}
