/*
 * Runs a screen for issuing a temporary mobile key. The user enters a phone number, picks a
 * country calling code, and picks start and end date-times. The issue button checks the validity
 * window, then a confirmation dialog sends reqKeyVo through MobilekeyServerManager. Picking a date
 * is two-stage: a label click sets isStartDate and opens a date picker, onDateSet stores the date
 * and opens a time picker, and onTimeSet writes a yyyyMMddHHmm string into reqKeyVo and the label.
 * Success ends the screen with RESULT_OK; failure shows the server error dialog.
 */
package com.pelsato.unis_b_ble.admin.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.util.VirdiTimePickerDialog;
import com.pelsato.unis_b_ble.login.CountryData;
import com.pelsato.unis_b_ble.login.CountryListActivity;
import com.pelsato.unis_b_ble.main.AppInfoActivity;
import com.pelsato.unis_b_ble.registe.CustomDialog;
import com.pelsato.unis_b_ble.registe.CustomDialogUtil;
import com.pelsato.unis_b_ble.registe.KeyVo;
import com.pelsato.unis_b_ble.registe.TopBarActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.ServerResListener;
import com.pelsato.unis_b_ble.web.WebviewActivity;
import com.pelsato.virditechblemanager.Trace;

import java.util.Calendar;

public class TempUserAddActivity extends TopBarActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    private static final String TAG = TempUserAddActivity.class.getSimpleName();

    /**
     * Chooses which side the next onDateSet and onTimeSet calls write to. Each date label's click
     * handler sets it before its picker opens.
     */
    boolean isStartDate = true;
    /**
     * True while a time picker opened by onDateSet is pending. It stops a repeated onDateSet from
     * opening a second picker, and it tells the dismiss listener whether onTimeSet has run yet.
     */
    boolean isShowTimeSet = false;
    private Button mBtnCountryCode;
    /**
     * Request code used by both routes to CountryListActivity and matched in onActivityResult.
     */
    private static final int GET_COUNTRY_CODE = 218;

    private EditText mEdPhoneNumber;
    private TextView mTvLongTimeDate;
    private TextView tvMobileKeyEndDate;
    private Button mBtnIssue;
    private Button btnwebView;

    private MobilekeyServerManager mUnionServerManager;
    private CustomDialog mCustomDialog;
    /**
     * Request filled step by step: validity strings are set at setup and on each time pick, while
     * country, mobile and key type are set only when an issue click passes validation.
     * issueMobileKey sends whatever it holds at that moment.
     */
    private KeyVo reqKeyVo;

    /**
     * Months hold 0-based Calendar values and get +1 when formatted. Minutes picked in the time
     * dialog are kept in mStartMinute and mEndMinute and count in validation.
     */
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mStartHour;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    private int mEndHour;
    private int mStartMinute;
    private int mEndMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Trace.d("onCreate");

        setContentView(R.layout.mobile_key_issue_activity);
        initTopbar(R.drawable.btn_sign_back, R.drawable.information);

        // Created before initContentView because that method already writes the default validity
        // strings into it.
        reqKeyVo = new KeyVo();

        initContentView();
        setEventAction();
    }

    @Override
    protected void onPause() {
        hideKeyboard();
        super.onPause();
    }

    /**
     * Does nothing when no view has focus or the focused view has no window token.
     */
    private void hideKeyboard() {
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void initContentView() {

        mEdPhoneNumber = (EditText) findViewById(R.id.edPhoneNumber);
        mBtnCountryCode = (Button) findViewById(R.id.btnCountryCode);
        mTvLongTimeDate = (TextView) findViewById(R.id.tvMobileKeyDate);
        tvMobileKeyEndDate = (TextView) findViewById(R.id.tvMobileKeyEndDate);
        mBtnIssue = (Button) findViewById(R.id.btnIssue);

        Calendar c = Calendar.getInstance();

        mStartYear = c.get(Calendar.YEAR);
        mStartMonth = c.get(Calendar.MONTH);
        mStartDay = c.get(Calendar.DAY_OF_MONTH);
        mStartHour = c.get(Calendar.HOUR_OF_DAY);
        // Default start is the current hour, with mStartMinute left at 0. Month is 0-based, so the
        // format adds 1: month index 2, day 5 and hour 9 give MM=03, dd=05 and HH=09, and the
        // appended "00" makes a twelve-character yyyyMMddHHmm string.
        String datetime = String.format("%d%02d%02d%02d", mStartYear, mStartMonth + 1, mStartDay, mStartHour) + "00";
        reqKeyVo.setBvaliddt(datetime);

        // Default end is exactly one day after the start at the same hour. That is the longest
        // window the issue check accepts, so the defaults pass it.
        c.add(Calendar.DAY_OF_MONTH, 1);

        mEndYear = c.get(Calendar.YEAR);
        mEndMonth = c.get(Calendar.MONTH);
        mEndDay = c.get(Calendar.DAY_OF_MONTH);
        mEndHour = c.get(Calendar.HOUR_OF_DAY);
        String enddate = String.format("%d%02d%02d%02d", mEndYear, mEndMonth + 1, mEndDay, mEndHour) + "00";
        reqKeyVo.setEvaliddt(enddate);

        btnwebView = (Button) findViewById(R.id.btnwebView);

        // Cuts the string into yyyy.MM.dd HH and appends a fixed ":00", matching the zero default
        // minute.
        mTvLongTimeDate.setText(datetime.substring(0, 4) + "." + datetime.substring(4, 6) + "." + datetime.substring(6, 8) + " " + datetime.substring(8, 10) + ":00");
        mTvLongTimeDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Points onDateSet and onTimeSet at the start fields and opens the picker on the
                // stored start date.
                isStartDate = true;

                int year = mStartYear;

                int month = mStartMonth;

                int day = mStartDay;

                DatePickerDialog datePickerDialog = new DatePickerDialog(TempUserAddActivity.this, TempUserAddActivity.this, year, month, day);
                datePickerDialog.show();
            }
        });

        tvMobileKeyEndDate.setText(enddate.substring(0, 4) + "." + enddate.substring(4, 6) + "." + enddate.substring(6, 8) + " " + enddate.substring(8, 10) + ":00");
        tvMobileKeyEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Same flow as the start label, aimed at the end fields.
                isStartDate = false;

                int year = mEndYear;

                int month = mEndMonth;

                int day = mEndDay;

                DatePickerDialog datePickerDialog = new DatePickerDialog(TempUserAddActivity.this, TempUserAddActivity.this, year, month, day);
                datePickerDialog.show();
            }
        });

        // Reuses the last code chosen in onActivityResult, which is saved in SharedManager. With
        // none stored, the button shows +1.
        if (!SharedManager.getUseCountryCode().equals("")) {
            mBtnCountryCode.setText("+" + SharedManager.getUseCountryCode());
        } else {
            mBtnCountryCode.setText("+1");
        }

        btnwebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TempUserAddActivity.this, WebviewActivity.class);
                startActivity(intent);

            }
        });
    }


    private void setEventAction() {
        mBtnIssue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty phone field gets focus and the keyboard. An empty or bare "+" country
                // code opens the country list. In either case this click stops before any
                // validation or sending.
                if ("".equals(mEdPhoneNumber.getText().toString())) {
                    mEdPhoneNumber.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEdPhoneNumber, InputMethodManager.SHOW_FORCED);
                    return;
                } else if (("".equals(mBtnCountryCode.getText().toString()) ||
                        "+".equals(mBtnCountryCode.getText().toString()))) {
                    Intent intent = new Intent(getApplicationContext(), CountryListActivity.class);
                    startActivityForResult(intent, GET_COUNTRY_CODE);
                    return;
                }

                // Rebuilds the start from the stored fields, including the picked minute, with
                // seconds and milliseconds zeroed.
                Calendar bCal = Calendar.getInstance();
                bCal.set(Calendar.YEAR, mStartYear);
                bCal.set(Calendar.MONTH, mStartMonth);
                bCal.set(Calendar.DAY_OF_MONTH, mStartDay);
                bCal.set(Calendar.HOUR_OF_DAY, mStartHour);
                bCal.set(Calendar.MINUTE, mStartMinute);
                bCal.set(Calendar.SECOND, 0);
                bCal.set(Calendar.MILLISECOND, 0);

                // Cloning keeps the end's seconds and milliseconds at zero as well.
                Calendar eCal = (Calendar) bCal.clone();
                eCal.set(Calendar.YEAR, mEndYear);
                eCal.set(Calendar.MONTH, mEndMonth);
                eCal.set(Calendar.DAY_OF_MONTH, mEndDay);
                eCal.set(Calendar.HOUR_OF_DAY, mEndHour);
                eCal.set(Calendar.MINUTE, mEndMinute);
                // Set to true when any window rule fails: the start must not be after the end,
                // must not be before the current hour, and the end must fall between one hour and
                // one day after the start.
                boolean isDataborder = false;
                Calendar bTodayCal = null;

                if (bCal.getTimeInMillis() > eCal.getTimeInMillis()) {
                    isDataborder = true;
                } else {

                    // Current time cut to the hour, so a start inside the current hour is still
                    // accepted. At 14:25, a start of 14:00 today passes and one of 13:00 fails.
                    bTodayCal = Calendar.getInstance();
                    bTodayCal.set(Calendar.MINUTE, 0);
                    bTodayCal.set(Calendar.SECOND, 0);
                    bTodayCal.set(Calendar.MILLISECOND, 0);

                    // The key must start no earlier than the current hour and last between one hour and one day
                    if (bTodayCal.getTimeInMillis() > bCal.getTimeInMillis()) {
                        isDataborder = true;
                    } else {
                        Calendar bDayPlusCal = (Calendar) bCal.clone();
                        bDayPlusCal.add(Calendar.DATE, 1);
                        // With a start of 10:00, an end of 10:00 the next day passes and 10:01 the
                        // next day fails.
                        if (bDayPlusCal.getTimeInMillis() < eCal.getTimeInMillis()) {
                            isDataborder = true;
                        }

                        bDayPlusCal = (Calendar) bCal.clone();
                        bDayPlusCal.add(Calendar.HOUR_OF_DAY, 1);
                        // With a start of 10:00, an end of 11:00 passes and 10:30 fails. Both
                        // length checks run, but no window can fail both.
                        if (bDayPlusCal.getTimeInMillis() > eCal.getTimeInMillis()) {
                            isDataborder = true;
                        }
                    }
                }

                if (!isDataborder) {
                    String countryCode = mBtnCountryCode.getText().toString();
                    // Strips the '+', so "+82" is stored as "82".
                    countryCode = countryCode.replaceAll("\\+", "");
                    reqKeyVo.setCountry(countryCode);

                    // Only one leading 0 is removed. The check looks at the trimmed text.
                    String phoneNum = mEdPhoneNumber.getText().toString().trim();
                    if (phoneNum.startsWith("0")) {
                        phoneNum = phoneNum.substring(1);
                    }
                    reqKeyVo.setMobile(phoneNum);
                    Trace.d("phoneNum : " + phoneNum);

                    reqKeyVo.setKeytype("0");

                    // The message uses the phone field as typed, not the trimmed number without
                    // its leading 0 that goes into reqKeyVo.
                    String msg = String.format(getResources().getString(R.string.msg_mobileKeyIssueFrom), mEdPhoneNumber.getText().toString());
                    mCustomDialog = CustomDialogUtil.getNotiTwoButtonUnionDialog(TempUserAddActivity.this, msg, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Here mCustomDialog still refers to this confirmation dialog;
                            // issueMobileKey later reassigns it to the success dialog.
                            mCustomDialog.dismiss();
                            issueMobileKey();
                        }
                    });
                    mCustomDialog.show();
                } else {
                    // Picks the message by repeating the checks in the same order. bTodayCal is
                    // null only when the start is after the end, and the first test catches that
                    // case, so the second test never reads null.
                    if (eCal.getTimeInMillis() < bCal.getTimeInMillis()) {
                        DialogVo dialogVo = new DialogVo();
                        dialogVo.setMsg(getString(R.string.msg_endDateGreaterStartDate));
                        showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    } else if (bTodayCal.getTimeInMillis() > bCal.getTimeInMillis()) {
                        DialogVo dialogVo = new DialogVo();
                        dialogVo.setMsg(getString(R.string.msg_startDateGreaterToday));
                        showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    } else {
                        DialogVo dialogVo = new DialogVo();
                        dialogVo.setMsg(getString(R.string.msg_invalidDateOfIssueTempKey));
                        showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    }
                }
            }
        });
        mBtnCountryCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TempUserAddActivity.this, CountryListActivity.class);
                startActivityForResult(intent, GET_COUNTRY_CODE);
            }
        });
    }

    private void issueMobileKey() {
        // The progress dialog stays up until one of the two callbacks closes it.
        showProgressDialog();

        mUnionServerManager = new MobilekeyServerManager(this);
        mUnionServerManager.issueMobileKey(reqKeyVo, new ServerResListener() {

            @Override
            public void onResponse(final Object response) {
                // Posted with runOnUiThread so the dialog work runs on the UI thread, whichever
                // thread delivers the response. Pressing OK returns RESULT_OK to the caller.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        closeProgressDialog();
                        mCustomDialog = CustomDialogUtil.getNotiUnionDialog(TempUserAddActivity.this,
                                getResources().getString(R.string.msg_successTempMobileKeyIssue), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        mCustomDialog.dismiss();
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                        mCustomDialog.show();

                    }
                });

            }

            @Override
            public void onErrorResponse(final Object error) {
                // The error is cast to String, so the server manager has to report failures as
                // string codes for showServerFailDialog.
                final String errorCode = (String) error;

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        closeProgressDialog();
                        showServerFailDialog(errorCode);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case GET_COUNTRY_CODE:
                // A cancelled pick or missing data leaves the button unchanged. A pick updates the
                // button and saves the code for the next time the screen opens.
                if (resultCode == RESULT_OK && data != null) {
                    CountryData countryData = (CountryData) data.getSerializableExtra("CountryData");
                    mBtnCountryCode.setText("+" + countryData.getPhoneCode());
                    SharedManager.setUseCountryCode(countryData.getPhoneCode());
                }

                break;
        }
    }

    /**
     * DIG_ERROR_MSG (9999) is the only dialog type this screen builds; other types only reach the
     * superclass.
     */
    @Override
    public void showAlertDialog(int dialogType, DialogVo dialogVo) {
        super.showAlertDialog(dialogType, dialogVo);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch (dialogType) {
            case DIG_ERROR_MSG:
                builder.setMessage(dialogVo.getMsg());

                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    protected void onTopBarLeftClick(View view) {
        finish();
    }

    @Override
    protected void onTopBarRightClick(View view) {
        Intent intent = new Intent(TempUserAddActivity.this, AppInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public CharSequence getTopbarTitle() {
        return getResources().getString(R.string.tempMobileKeyIssue);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields change here; reqKeyVo and the label keep their old text until
        // onTimeSet runs.
        if (isStartDate) {
            mStartYear = year;
            mStartMonth = monthOfYear;
            mStartDay = dayOfMonth;
        } else {
            mEndYear = year;
            mEndMonth = monthOfYear;
            mEndDay = dayOfMonth;
        }


        if (!isShowTimeSet) {
            VirdiTimePickerDialog timePickerDialog;
            if (isStartDate) {
                // Opens on the stored hour with minute 0, in 24-hour mode.
                timePickerDialog = new VirdiTimePickerDialog(this, this, mStartHour, 0, true);
            } else {
                timePickerDialog = new VirdiTimePickerDialog(this, this, mEndHour, 0, true);
            }
            timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // If the picker closes while isShowTimeSet is still true, onTimeSet has not
                    // run, so the stored hour and minute are applied. This way a date picked
                    // before a cancelled time pick still reaches reqKeyVo and the label.
                    if (isShowTimeSet) {
                        if (isStartDate) {
                            onTimeSet(null, mStartHour, mStartMinute);
                        } else {
                            onTimeSet(null, mEndHour, mEndMinute);
                        }
                    }
                }
            });
            timePickerDialog.show();
            // Set after show(), so the dismiss listener sees true until onTimeSet clears it.
            isShowTimeSet = true;
        }

    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Cleared first, so the dismiss listener that follows does not apply the time a second
        // time.
        isShowTimeSet = false;
        if (isStartDate) {
            mStartHour = hourOfDay;
            mStartMinute = minute;
            // Builds yyyyMMddHHmm with the picked minute. The label shows it as yyyy.MM.dd HH:mm,
            // so hour 9 and minute 5 display as 09:05.
            String datetime = String.format("%d%02d%02d%02d%02d", mStartYear, mStartMonth + 1, mStartDay, mStartHour, minute);
            reqKeyVo.setBvaliddt(datetime);
            mTvLongTimeDate.setText(datetime.substring(0, 4) + "." + datetime.substring(4, 6) + "." + datetime.substring(6, 8) + " " + datetime.substring(8, 10) + ":" + datetime.substring(10, 12));
        } else {
            mEndHour = hourOfDay;
            mEndMinute = minute;
            String enddate = String.format("%d%02d%02d%02d%02d", mEndYear, mEndMonth + 1, mEndDay, mEndHour, minute);
            reqKeyVo.setEvaliddt(enddate);
            tvMobileKeyEndDate.setText(enddate.substring(0, 4) + "." + enddate.substring(4, 6) + "." + enddate.substring(6, 8) + " " + enddate.substring(8, 10) + ":" + enddate.substring(10, 12));
        }
    }

}
