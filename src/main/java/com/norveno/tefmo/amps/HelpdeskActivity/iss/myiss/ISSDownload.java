/*
 * Menu screen with two entries and a back button. Both entries open ISSDownloadDetails with
 * FLAG_ACTIVITY_REORDER_TO_FRONT and then finish this screen, so leaving the details screen does
 * not come back here. The back button only finishes this screen.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norveno.tefmo.amps.R;

public class ISSDownload extends Activity implements View.OnClickListener {


    ImageView btn_back;
    LinearLayout hr_reportsLt, hr_formsLt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_main_page);
        initVar();

    }

    public void initVar() {
        hr_reportsLt = (LinearLayout) findViewById(R.id.hr_reports);
        hr_formsLt = (LinearLayout) findViewById(R.id.hr_forms);
        btn_back = (ImageView) findViewById(R.id.btn_back);

        hr_reportsLt.setOnClickListener(this);
        hr_formsLt.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Both entries build the same intent with no extras, so the details screen cannot tell
            // which entry was chosen.
            case R.id.hr_reports:
                Intent intent = new Intent(ISSDownload.this, ISSDownloadDetails.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            case R.id.hr_forms:
                intent = new Intent(ISSDownload.this, ISSDownloadDetails.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;

            case R.id.btn_back:
                finish();
                break;

        }
    }
}
