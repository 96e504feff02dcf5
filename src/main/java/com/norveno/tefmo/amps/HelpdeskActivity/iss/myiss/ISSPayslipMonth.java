/*
 * Shows one month's payslip screen for the logged-in employee. onCreate only binds the views and
 * the back button. The screen is filled in onResume, and only when the static toRefresh flag has
 * been set. A refresh builds the name line from SFMApp preferences and reformats the static
 * monthYr value into the month title. It also has charMethod set the static intString flag when
 * the ISSApp employee id fails integer parsing. The progress helpers share one static
 * ProgressDialog across every instance of this class.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveno.tefmo.amps.App.ISSApp;
import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ISSPayslipMonth extends Activity implements View.OnClickListener{

    /**
     * Read only by changeMonth, which expects the yyyy/MM pattern; nothing in this class assigns
     * it, so it has to hold a value before a refresh runs.
     */
    public static String monthYr;
    private static ProgressDialog pdialog;
    private static String PROGRESS_MSG="Loading...";
    /**
     * toRefresh is cleared as soon as onResume acts on it, so one set gives one refresh; intString
     * only ever goes from false to true here, since charMethod never sets it back.
     */
    public static boolean toRefresh = false, isEditPressed = false,intString=false;
    private ImageView backbtn;
    private TextView pl,month_name,uan,presdays,paiddays,sl,lwp,woff,cl,cdCo,otherleav,gross_total
            ,name, gross_totdeduct,amnt_total,amnt_totdeduct,bank_name,acc_num,netpayment;
    private ListView earn_list,deduct_list;
    public static String month_yr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_payslip_month);
        initvar();
    }

    private void initvar() {

        month_name=(TextView)findViewById(R.id.payslip_month);
        name=(TextView)findViewById(R.id.empname);
        uan=(TextView)findViewById(R.id.empUanNo);
        presdays=(TextView)findViewById(R.id.days_pres);
        paiddays=(TextView)findViewById(R.id.days_paid);
        sl=(TextView)findViewById(R.id.days_sl);
        cl=(TextView)findViewById(R.id.days_cl);
        lwp=(TextView)findViewById(R.id.days_lwbabs);
        pl=(TextView)findViewById(R.id.days_pl);
        woff=(TextView)findViewById(R.id.days_woff);
        cdCo=(TextView)findViewById(R.id.days_co);
        otherleav=(TextView)findViewById(R.id.days_othleav);
        gross_total=(TextView)findViewById(R.id.gross_totearn);
        amnt_total=(TextView)findViewById(R.id.amnt_totearn);
        gross_totdeduct=(TextView)findViewById(R.id.gross_totDeduc);
        amnt_totdeduct=(TextView)findViewById(R.id.amnt_totDeduc);
        earn_list=(ListView)findViewById(R.id.list_pay_earn);
        deduct_list=(ListView)findViewById(R.id.list_pay_deduct);
        netpayment=(TextView)findViewById(R.id.netpayment);
        bank_name=(TextView)findViewById(R.id.bank_name);
        acc_num=(TextView)findViewById(R.id.acc_num);
        backbtn=(ImageView)findViewById(R.id.btn_back);

        backbtn.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isEditPressed=false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(toRefresh){
            toRefresh=false;
            // The display name always gets the same fixed role suffix after a comma.
            name.setText(SFMApp.appPreference.getLogVcDisplayName()+" , Finance and Admin");
            changeMonth();
            charMethod();
        }
    }

    // Flags employee ids that are not purely numeric
    private void charMethod() {
        try {
            // parseInt throws NumberFormatException for letters, empty text, null or a number
            // beyond the int range, so an all-digit id larger than 2147483647 is flagged too.
            Integer.parseInt(ISSApp.appPreference.getEmployee_ID());

        } catch (Exception e) {
            Log.e("Employee","TEST");
            intString = true;

            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Reuses the dialog while it is showing and only changes its text; otherwise opens a new
     * indeterminate dialog on this activity and replaces the shared static reference.
     */
    private void updateProgress(String message) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(message);
        } else
            pdialog = ProgressDialog.show(ISSPayslipMonth.this, "", message ,true);
    }

    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }
    private void changeMonth() {

        // Parses the month, then formats it as a short month name, a dash and the year, with the
        // month name in the default locale; text that does not match yyyy/MM ends in
        // ParseException and leaves the title as it was.
        SimpleDateFormat spf=new SimpleDateFormat("yyyy/MM");
        try {
            Date date = spf.parse(monthYr);
            // Parsing and formatting both use the default time zone, so the first day of the
            // parsed month is formatted back into the same month.
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            c.setTime(date);
            spf= new SimpleDateFormat("MMM - yyyy");
            String formatted = spf.format(c.getTime());
            month_name.setText(formatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
