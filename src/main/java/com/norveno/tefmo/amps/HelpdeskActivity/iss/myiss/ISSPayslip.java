/*
 * Lets the user pick a payslip month in a date picker and accepts only a month before the current
 * one, writing it to the field as yyyy/MM. On Next it passes the value, with and without the
 * slash, to ISSPayslipMonth through that screen's static fields, then starts it. An empty field
 * blocks navigation with a toast.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.myiss;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.norveno.tefmo.amps.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ISSPayslip extends Activity implements View.OnClickListener {
    public static boolean isEditPressed;
    private ImageView backbtn;
    private ListView month_list;
    private LinearLayout payslip;
    private EditText payslipyear;
    private Button next;
    private String[] spin_year = new String[]{
            "Select Year", "2017", "2016", "2015"
    };
    /**
     * Holds the result of the check for the latest pick and is overwritten on every pick.
     */
    private boolean validDate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_payslip_screen);

        initvar();
    }

    private void initvar() {
        payslipyear = (EditText) findViewById(R.id.payslip_year);
        payslipyear.setOnClickListener(this);
        month_list = (ListView) findViewById(R.id.list_payslip);

        payslip = (LinearLayout) findViewById(R.id.payslip);
        payslip.setOnClickListener(this);

        backbtn = (ImageView) findViewById(R.id.btn_back);
        backbtn.setOnClickListener(this);

        next = (Button) findViewById(R.id.btn_year);
        next.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isEditPressed = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.payslip_year:
                setDateField();
                break;
            case R.id.btn_year:
                gotoMonth();
                break;
        }
    }

    /**
     * Opens the picker at today's date. Only the chosen year and month are used; a month that is
     * not earlier than the current one clears the field and shows a toast.
     */
    private void setDateField() {
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                // DatePicker months start at zero, hence the +1: picking March gives "Y/3", and
                // convertformat pads it to "Y/03".
                payslipyear.setText(convertformat((selectedYear + "/" + (selectedMonth + 1))));

                // The check uses the unpadded string; the yyyy/MM pattern parses one-digit and
                // two-digit months alike.
                validDate = getValidFromDate(selectedYear + "/" + (selectedMonth + 1));

                if (!validDate) {
                    payslipyear.requestFocus();
                    payslipyear.setText("");
                    Toast.makeText(ISSPayslip.this, "Enter the Previous Month", Toast.LENGTH_SHORT).show();
                }
            }
        }, mYear, mMonth, mDay);
        mDatePicker.setTitle("Select date");
        mDatePicker.show();
    }

    /**
     * Parses with yyyy/MM and formats with the same pattern, which pads a one-digit month to two
     * digits; returns an empty string if parsing fails.
     */
    private String convertformat(String date) {
        DateFormat oldFormat = new SimpleDateFormat("yyyy/MM");
        DateFormat newFormat = new SimpleDateFormat("yyyy/MM");
        Date d = null;
        String formattedDate = "";
        try {
            d = oldFormat.parse(date);
            formattedDate = newFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (formattedDate);
    }

    /**
     * Calendar.MONTH starts at zero, so "year/" plus mMonth names the previous month in one-based
     * terms. In March, MONTH is 2 and gives February, and the chosen month must be February or
     * earlier. In January, "Y/0" is read leniently by SimpleDateFormat as December of the previous
     * year.
     */
    public boolean getValidFromDate(String date) {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        return dateConverter(mYear + "/" + mMonth) >= dateConverter(date);
    }

    /**
     * Returns epoch milliseconds for the first instant of that month in the default time zone, or
     * 0 on a parse failure, which compares as the earliest value.
     */
    public long dateConverter(String date) {
        DateFormat oldFormat = new SimpleDateFormat("yyyy/MM");
        Date d = null;
        try {
            d = oldFormat.parse(date);
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private String changeFormat(String date) {
        Date convertedDate = new Date();
        DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            convertedDate = originalFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetFormat.format(convertedDate);

    }

    /**
     * Sets toRefresh, monthYr as "Y/03" and month_yr as "Y03" before starting the screen, then
     * clears the field so that returning here shows an empty input.
     */
    private void gotoMonth() {
        if (payslipyear.getText().length()==0)
        {
            Toast.makeText(ISSPayslip.this, "Enter the month", Toast.LENGTH_SHORT).show();
        } else {
            ISSPayslipMonth.toRefresh=true;
            ISSPayslipMonth.monthYr = payslipyear.getText().toString();
            ISSPayslipMonth.month_yr = payslipyear.getText().toString().replace("/","");
            payslipyear.setText("");
            startActivity(new Intent(this, ISSPayslipMonth.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }
}
