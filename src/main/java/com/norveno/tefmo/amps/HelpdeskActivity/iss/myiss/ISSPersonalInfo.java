/*
 * Shows the logged-in employee's profile screen. onCreate binds the views, takes the ImageLoader
 * singleton and relaxes the thread's StrictMode policy. When the static toRefresh flag is set,
 * onResume puts back the default photo. It then fills the id, phone, company, branch and city
 * fields from SFMApp login preferences, plus a fixed mail text. loadPersonalData reads a wider set
 * of fields from ISSApp preferences, including birth and joining dates.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveno.tefmo.amps.App.ISSApp;
import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ISSPersonalInfo extends Activity implements View.OnClickListener{

    /**
     * One dialog reference shared by every instance of this class, read and replaced by
     * updateProgress and dismissProgress.
     */
    private static ProgressDialog pdialog;
    private static String PROGRESS_MSG="Loading image...";
    public static boolean toRefresh = false,isEditPressed=false;
    private ImageView backbtn,empImage;
    private TextView  designation,mail,report_to, phone, empid,dob, deputed_at,company,branch,
            department, deputed_city,name;
    private Button change;
    private TextView deputed;

    /**
     * Universal Image Loader singleton; loadEMPImage initialises it with a default configuration
     * built from the application context, which the library needs before it can display images.
     */
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_personalinfo_screen);
        initvar();
    }

    private void initvar() {
        imageLoader = ImageLoader.getInstance();
        backbtn = (ImageView) this.findViewById(R.id.btn_back);
        empImage = (ImageView) this.findViewById(R.id.person_photo);
        backbtn.setOnClickListener(this);
        name = (TextView) this.findViewById(R.id.personname);
        designation = (TextView) this.findViewById(R.id.designation);
        empid = (TextView) this.findViewById(R.id.empid);
        mail = (TextView) this.findViewById(R.id.usermailid);
        phone = (TextView) this.findViewById(R.id.phone);
        deputed_at =(TextView) this.findViewById(R.id.bankdetails);
        report_to = (TextView) this.findViewById(R.id.reporting_to);
        dob = (TextView) this.findViewById(R.id.dob);
        company = (TextView) this.findViewById(R.id.company);
        branch = (TextView) this.findViewById(R.id.branch);
        department = (TextView) this.findViewById(R.id.department);
        deputed = (TextView) this.findViewById(R.id.deputed_client);
        deputed_city = (TextView) this.findViewById(R.id.deputed_city);


        // permitAll turns off StrictMode detection for this thread, so network or disk work on the
        // main thread raises no StrictMode error from here on; the policy stays on the thread
        // after this screen closes.
        StrictMode.ThreadPolicy policy = new StrictMode.
                ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isEditPressed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a pending refresh repopulates the screen, resetting the photo to the bundled
        // employee image; clearing the flag first means later resumes keep the current values.
        if(toRefresh){
            toRefresh=false;
            empImage.setImageResource(R.drawable.emp_img);
            loadPersonalDataSFM();
        }
    }

    private void loadEMPImage() {
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    private void updateProgress(String message) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(message);
        } else
            pdialog = ProgressDialog.show(ISSPersonalInfo.this, "", message ,true);
    }

    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }
    

    /**
     * Formats the current local time as day/month/year with 24-hour hours and minutes, so half
     * past two in the afternoon ends in 14:30.
     */
    public String getCurrentDate() {
        String date_format = "dd/MM/yyyy HH:mm";
        SimpleDateFormat smf = new SimpleDateFormat(date_format);
        Calendar c = Calendar.getInstance();
        return smf.format(c.getTime());
    }

    private void loadPersonalData() {
        String dob_data =  ISSApp.appPreference.getDOB();
        // Keeps only the text before the first space, dropping any time part; a value with no
        // space is kept whole.
        String dob_arr[] =dob_data.split(" ");
        String dob_day =  dob_arr[0];
        Log.e("Date Of Birth", dob_day);

        String doj_date =  ISSApp.appPreference.getDOJ();
        // The same trim as for the birth date, applied to the joining date.
        String doj_arr[] =doj_date.split(" ");
        String doj =  doj_arr[0];
        Log.e("Date Of Join", doj);

        designation.setText(ISSApp.appPreference.getDepartment());
        mail.setText(ISSApp.appPreference.getEmail_id());
        empid.setText(ISSApp.appPreference.getEmployee_ID());
        phone.setText(ISSApp.appPreference.getMobile_No());
        deputed.setText(ISSApp.appPreference.getFunction());
        deputed_at.setText(ISSApp.appPreference.getDeputed_At());
        report_to.setText(ISSApp.appPreference.getReporting_To());
        // One view carries both dates, birth first and joining second, joined by a spaced dash.
        dob.setText(dob_day+"  -  "+doj);
        company.setText(ISSApp.appPreference.getCompany());
        branch.setText(ISSApp.appPreference.getBranch());
        department.setText(ISSApp.appPreference.getDepartment());
        deputed_city.setText(ISSApp.appPreference.getDeputed_City());

    }


    private void loadPersonalDataSFM() {

        // The mail line here is a fixed text, not a preference value.
        mail.setText("user@mail.example");
        // Name, designation, reporting, department and deputation views are not set by this
        // method, so they keep their earlier text.
        empid.setText(SFMApp.appPreference.getLogVcEmpId());
        phone.setText(SFMApp.appPreference.getLogVcMobile());
        company.setText(SFMApp.appPreference.getLogCompanyName());
        branch.setText(SFMApp.appPreference.getLogBramchName());
        deputed_city.setText(SFMApp.appPreference.getLogCityName());

    }

}
