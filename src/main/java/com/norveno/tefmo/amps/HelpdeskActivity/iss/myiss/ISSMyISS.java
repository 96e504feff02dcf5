/*
 * Menu screen whose image buttons open the personal info, payslip, leave and download screens,
 * each with REORDER_TO_FRONT. For personal info and leave it first sets the target's static
 * toRefresh flag, so that the target's onResume reloads its data even when an existing instance is
 * only brought forward.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norveno.tefmo.amps.App.ISSApp;
import com.norveno.tefmo.amps.Config.ISSAppConstant;
import com.norveno.tefmo.amps.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISSMyISS extends Activity implements View.OnClickListener {
    /**
     * Static flags; in the code here toReferesh is only cleared, in onResume.
     */
    public static boolean isEditPressed, toReferesh;
    private ImageView backbtn, personal, payslip, flexi, leave, ffstatus, attendance, download;

    private int right_personal = 0;
    private int right_payslip = 0;
    private int right_flexi = 0;
    private int right_leave = 0;
    private int right_tax = 0;
    private int right_ffstatus = 0;
    private int right_attendance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_myiss_screen);
        initvar();
    }

    /**
     * Binds the back, personal, payslip, leave and download buttons and sends all their clicks to
     * onClick.
     */
    private void initvar() {
        backbtn = (ImageView) findViewById(R.id.btn_back);
        backbtn.setOnClickListener(this);

        personal = (ImageView) findViewById(R.id.myiss_personal);
        personal.setOnClickListener(this);

        payslip = (ImageView) findViewById(R.id.myiss_payslip);
        payslip.setOnClickListener(this);

        leave = (ImageView) findViewById(R.id.myiss_leave);
        leave.setOnClickListener(this);

        download = (ImageView) findViewById(R.id.download);
        download.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isEditPressed = false;
        // finish runs after super.onBackPressed, which closes the screen in any case.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Consumes the flag; nothing else is reloaded here.
        if (toReferesh) {
            toReferesh = false;
        }

    }

    private void manageMenu() {
        JSONArray json = null;
        try {
            // The stored menu is a JSON array of objects, each with an integer iMenuKey. A
            // malformed string or a missing key stops the loop in the JSONException catch, and
            // buttons already made visible stay visible.
            json = new JSONArray(ISSApp.appPreference.getUserMenu());
            for (int i = 0; i < json.length(); i++) {
                JSONObject c = json.getJSONObject(i);
                int iMenuKey = c.getInt("iMenuKey");
                if (iMenuKey == ISSAppConstant.MENU_MYISS_PERSONAL) {
                    personal.setVisibility(View.VISIBLE);
                }
                right_personal = 1;
                if (iMenuKey == ISSAppConstant.MENU_MYISS_PAYSLIP) {
                    payslip.setVisibility(View.VISIBLE);
                }
                right_payslip = 2;
                if (iMenuKey == ISSAppConstant.MENU_MYISS_FLEXIREIMB) {
                    flexi.setVisibility(View.VISIBLE);
                }
                right_flexi = 3;
                if (iMenuKey == ISSAppConstant.MENU_MYISS_LEAVE) {
                    leave.setVisibility(View.VISIBLE);
                }
                right_leave = 4;
                if (iMenuKey == ISSAppConstant.MENU_MYISS_TAXPROJECTION) {
                    download.setVisibility(View.VISIBLE);
                }
                right_tax = 5;
                if (iMenuKey == ISSAppConstant.MENU_MYISS_F_AND_F) {
                    ffstatus.setVisibility(View.VISIBLE);
                }
                right_ffstatus = 6;
                if (iMenuKey == ISSAppConstant.MENU_MYISS_ATTENDANCE) {
                    attendance.setVisibility(View.VISIBLE);
                }
                right_attendance = 7;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Switches on the clicked view's id; ids not listed are ignored.
        switch (id) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.myiss_personal:
                // The flag is set before startActivity so that it is already true when the
                // target's onResume runs.
                ISSPersonalInfo.toRefresh = true;
                gotoPersonal();
                break;
            case R.id.myiss_payslip:
                // Payslip and download are opened without setting any refresh flag.
                gotoPayslip();
                break;
            case R.id.myiss_leave:
                ISSLeave.toRefresh = true;
                gotoLeave();
                break;
            case R.id.download:
                gotoDownload();
                break;
        }
    }

    private void gotoPersonal() {
        // REORDER_TO_FRONT brings an existing instance forward instead of creating a new one, so
        // onCreate does not run again.
        startActivity(new Intent(this, ISSPersonalInfo.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    private void gotoLeave() {
        startActivity(new Intent(this, ISSLeave.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    private void gotoPayslip() {
        startActivity(new Intent(this, ISSPayslip.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    private void gotoDownload() {
        startActivity(new Intent(this, ISSDownload.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

}
