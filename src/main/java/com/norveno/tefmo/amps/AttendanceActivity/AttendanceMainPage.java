/*
 * Entry screen for attendance: it inflates its layout and sends taps on three views through one
 * onClick switch. Viewing attendance opens ViewAttendanceDetails and closes this screen. Marking
 * attendance opens LocationActivity on top of this screen. The back image just closes it.
 */
package com.norveno.tefmo.amps.AttendanceActivity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norveno.tefmo.amps.R;

public class AttendanceMainPage extends Activity implements View.OnClickListener {


    LinearLayout viewLt, markLt;
    ImageView btn_back;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_main_page);
        // Must follow setContentView, because the findViewById calls in initVar search only the
        // inflated layout.
        initVar();
    }

    public void initVar(){



        viewLt = (LinearLayout) findViewById(R.id.view_att);
        markLt = (LinearLayout) findViewById(R.id.mark_att);
        btn_back = (ImageView) findViewById(R.id.btn_back);


        btn_back.setOnClickListener(this);
        viewLt.setOnClickListener(this);
        markLt.setOnClickListener(this);




    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_att:
                Intent summary = new Intent(AttendanceMainPage.this, ViewAttendanceDetails.class);
                // Brings an existing details screen forward instead of stacking a second one. The
                // finish below takes this page off the stack.
                summary.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(summary);
                finish();
                break;

            case R.id.mark_att:
                // There is no finish here, so leaving the location screen returns to this page.
                startActivity(new Intent(AttendanceMainPage.this, LocationActivity.class));
                break;

            case R.id.btn_back:
                finish();

                break;

            default:
                break;
        }
    }
}
