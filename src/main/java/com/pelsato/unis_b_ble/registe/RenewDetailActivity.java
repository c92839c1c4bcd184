/*
 * Loads one mobile key's detail from the server by the key number in the launching intent. It
 * shows the key's start, end and proposed renewal times with its phone number and country code,
 * and sends a renewal once the issue button's checks pass. onCreate must bind the views and reset
 * endCal and renewCal before the detail request, because the response callback writes into both.
 * Server errors arrive as string codes: "501" and "502" start a token recovery chain that ends by
 * reloading the detail with the kept request, and other codes show a failure dialog on the main
 * thread.
 */
package com.pelsato.unis_b_ble.registe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.login.CountryData;
import com.pelsato.unis_b_ble.login.CountryListActivity;
import com.pelsato.unis_b_ble.main.AppInfoActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.ServerResListener;
import com.pelsato.unis_b_ble.web.WebviewActivity;
import com.pelsato.virditechblemanager.Trace;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows one key's validity period and proposes a renewal end date. The proposed date is the key's
 * end date plus one year, at the end date's hour. The renewal is sent only after the date checks in
 * setEventAction pass.
 */
public class RenewDetailActivity extends TopBarActivity {
    private static final String TAG = RenewDetailActivity.class.getSimpleName();
    private Button mBtnIssue;
    private EditText mEdPhoneNumber;
    private TextView mTvLongTimeDate;
    private CustomDialog mCustomDialog;
    private TextView tvMobileKeyEndDate;
    private TextView tvMobileKeyRenewDate;
    /**
     * Fields of renewCal after the year is added, read back to build renewdt; mEndMonth stays
     * zero-based as Calendar returns it.
     */
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    private int mEndHour;
    private Button mBtnCountryCode;
    /**
     * Request code for CountryListActivity; onActivityResult acts only on a result carrying this
     * code.
     */
    private static final int GET_COUNTRY_CODE = 218;
    String keyno;
    /**
     * Holds the key's current end time parsed from evaliddt, with seconds and milliseconds kept at
     * zero from initContentView; the issue-button checks compare it by milliseconds.
     */
    Calendar endCal;

    /**
     * The end time plus one year, with the end minute; the checks use this calendar, while renewdt
     * is built from its fields with minute 59.
     */
    Calendar renewCal;
    /**
     * renewkeyVo is the detail response object, later sent as the renewal; reqRenewVo is the
     * detail request, kept so token recovery can resend it.
     */
    KeyVo renewkeyVo;
    KeyVo reqRenewVo;
    /**
     * Empty until the detail response sets it from the key's mobile number; the renewal
     * confirmation message formats it in.
     */
    String phoneNum = "";
    private Button btnwebView;
    boolean isShowTimeSet = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renew_detail_activity);
        initTopbar(R.drawable.btn_sign_back, R.drawable.information);
        // Views and both calendars must exist before the request below, whose callback fills them;
        // setEventAction also needs mBtnIssue bound.
        initContentView();
        setEventAction();
        // getStringExtra returns null when the extra is missing, and that null then goes into the
        // request.
        keyno = getIntent().getStringExtra("keyno");
        reqRenewVo = new KeyVo();
        reqRenewVo.setKeyno(keyno);

        // The detail response and every error path that shows a failure dialog dismiss this
        // animation; it stays up through the "501"/"502" recovery chain.
        showLoadingAnimation();
        getRenewKeyDetail(reqRenewVo);
    }

    private void initContentView() {
        mEdPhoneNumber = (EditText) findViewById(R.id.edPhoneNumber);
        mBtnCountryCode = (Button) findViewById(R.id.btnCountryCode);
        mTvLongTimeDate = (TextView) findViewById(R.id.tvMobileKeyDate);

        tvMobileKeyEndDate = (TextView) findViewById(R.id.tvMobileKeyEndDate);
        tvMobileKeyRenewDate = (TextView) findViewById(R.id.tvMobileKeyRenewDate);

        mBtnIssue = (Button) findViewById(R.id.btnIssue);

        // Phone number and country code are display only on this screen; both are filled from the
        // key detail.
        mEdPhoneNumber.setEnabled(false);
        mEdPhoneNumber.setFocusable(false);
        mBtnCountryCode.setEnabled(false);

        // Zeroing minutes, seconds and milliseconds puts both calendars on the current hour until
        // the detail arrives; the response later sets the minute but leaves seconds and
        // milliseconds at zero.
        endCal = Calendar.getInstance();
        endCal.set(Calendar.MINUTE, 0);
        endCal.set(Calendar.SECOND, 0);
        endCal.set(Calendar.MILLISECOND, 0);

        // An independent copy, so setting fields on one calendar leaves the other unchanged.
        renewCal = (Calendar) endCal.clone();

        btnwebView = (Button) findViewById(R.id.btnwebView);
        tvMobileKeyRenewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        btnwebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RenewDetailActivity.this, WebviewActivity.class);
                startActivity(intent);
            }
        });

        // Until the detail response replaces it with the key's own country, the button shows the
        // saved country code, or "+1" when none is saved.
        if (!SharedManager.getUseCountryCode().equals("")) {
            mBtnCountryCode.setText("+" + SharedManager.getUseCountryCode());
        }
        else {
            mBtnCountryCode.setText("+1");
        }
    }
    /**
     * Turns a string starting with yyyyMMdd into the default locale's long date form. Strings
     * longer than nine characters are cut to their first eight, so a twelve-character yyyyMMddHHmm
     * value drops its hour and minute. A parse failure prints the stack trace and returns null.
     */
    public static String getConvertDispalyDate(String cdate) {
        if(cdate.length() > 9)
            cdate = cdate.substring(0, 8);

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        DateFormat df = SimpleDateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        String convertDate = null;
        try {
            date = sdf.parse(cdate);
            convertDate = df.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertDate;
    }


    @Override
    public CharSequence getTopbarTitle() {
        return getResources().getString(R.string.mobilekeyRenewal);
    }



    /**
     * Wires the issue button to three date checks run in order, each later check reached only when
     * the earlier ones pass, and the country button to the country picker.
     */
    private void setEventAction() {
        mBtnIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int errCode = 0; //0:​정상, 1:갱신일자가 종료일자보다 작지 않는경우 , 2:갱신 시작날짜가 오늘보다 작은경우 3:기간초과

                //종료일자가 갱신일자보다 큰경우 체크
                if(endCal.getTimeInMillis() > renewCal.getTimeInMillis()) {
                    errCode = 1;
                }
                else {
                    // Today's reference is the current time cut to the hour, so a renewal time
                    // earlier in the current hour still passes check 2; a key whose end lies more
                    // than a year back fails here.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);

                    //갱신일자가 당일보다 작은경우 체크
                    if(cal.getTimeInMillis() > renewCal.getTimeInMillis()) {
                        errCode = 2;
                    }
                    else {
                        //전체 기간 초과한경우 체크
                        Calendar fcal = (Calendar) endCal.clone();
                        // Check 3 needs renewCal inside the window from one hour after endCal to
                        // one year after endCal, both ends inclusive. The proposed value equals
                        // endCal plus one year exactly, so with an end at hour 18 minute 30 it is
                        // hour 18 minute 30 a year later and neither bound fails.
                        fcal.add(Calendar.YEAR, 1);
                        if(fcal.getTimeInMillis() < renewCal.getTimeInMillis()) {
                            errCode = 3;
                        }

                        fcal = (Calendar) endCal.clone();
                        fcal.add(Calendar.HOUR_OF_DAY,1);
                        if(fcal.getTimeInMillis() > renewCal.getTimeInMillis()) { //종료일자에서 1시간 후의 시간이 갱신일자보다 작은지 체크
                            errCode = 3;
                        }
                    }
                }


                // Only a clean pass asks for confirmation; the renewal is sent only from the
                // dialog's confirm button, with renewkeyVo carrying the renewdt built in the
                // detail response.
                if(errCode == 0) {
                    String msg = String.format(getResources().getString(R.string.msg_mobileKeyRenewalFrom), phoneNum);
                    mCustomDialog = CustomDialogUtil.getNotiTwoButtonUnionDialog(
                            RenewDetailActivity.this,
                            msg,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mCustomDialog.dismiss();
                                    setRenewKey(renewkeyVo);
                                }
                            });
                    mCustomDialog.show();
                }
                else if(errCode == 1) {
                    DialogVo dialogVo = new DialogVo();
                    dialogVo.setMsg(RenewDetailActivity.this.getString(R.string.msg_renewDateGreaterEndDate));
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);

                }
                else if(errCode == 2) {
                    DialogVo dialogVo = new DialogVo();
                    dialogVo.setMsg(RenewDetailActivity.this.getString(R.string.msg_startDateGreaterToday));
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                }
                else {
                    // errCode 3 from either window bound lands here with one shared message.
                    DialogVo dialogVo = new DialogVo();
                    dialogVo.setMsg(RenewDetailActivity.this.getString(R.string.msg_invalidDateOfRenewalKey));
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                }
            }
        });

        // The chosen country comes back through onActivityResult under GET_COUNTRY_CODE.
        mBtnCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent countryIntent = new Intent(RenewDetailActivity.this, CountryListActivity.class);
                startActivityForResult(countryIntent, GET_COUNTRY_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold, so a cancelled picker or missing data leaves the code as
        // it was. The chosen code is also saved, and initContentView shows it the next time this
        // screen opens.
        if (requestCode == GET_COUNTRY_CODE && resultCode == RESULT_OK && data != null) {
            CountryData cd = (CountryData) data.getSerializableExtra("CountryData");
            mBtnCountryCode.setText("+" + cd.getPhoneCode());
            SharedManager.setUseCountryCode(cd.getPhoneCode());
        }
    }

    @Override
    public void showAlertDialog(int actionId, DialogVo vo) {
        super.showAlertDialog(actionId, vo);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        switch (actionId) {
            case DIG_ERROR_MSG:
                dialog.setMessage(vo.getMsg());
                dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterFace, int arg1) {
                        dialogInterFace.dismiss();
                        // The renewal success response sets finish to true, so OK on that message
                        // closes the screen.
                        if(vo.isFinish()) {
                            finish();
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    protected void onTopBarLeftClick(View v) {
        finish();
    }

    @Override
    protected void onTopBarRightClick(View v) {
        startActivity(new Intent(this, AppInfoActivity.class));
    }

    /**
     * Sends vo to the server; success shows a message whose OK closes the screen. Codes "501" and
     * "502" enter the same token recovery as the detail request, and that chain ends by reloading
     * the key detail rather than resending the renewal, so the user presses issue again
     * afterwards.
     */
    private void setRenewKey(KeyVo vo) {
        MobilekeyServerManager smanager = new MobilekeyServerManager(this);
        smanager.setRenewKey(vo, new ServerResListener() {
            @Override
            public void onResponse(Object response) {

                RenewDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogVo vo = new DialogVo();
                        vo.setFinish(true);
                        vo.setMsg(RenewDetailActivity.this.getString(R.string.msg_successRenewMobileKeyIssue));
                        showAlertDialog(DIG_ERROR_MSG, vo);
                    }
                });
            }

            @Override
            public void onErrorResponse(Object response) {
                // Error responses are cast to String, so any other response type throws
                // ClassCastException here.
                String errorcode = (String)response;
                if("501".equals(errorcode)) {
                    getAutoToken();
                }
                else if("502".equals(errorcode)) {
                    getReAutoToken();
                }
                else {
                    dismissLoadingDailog();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showServerFailDialog(errorcode);
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the key detail for vo and fills the screen from it; both token recovery paths also
     * end here, resending reqRenewVo.
     */
    private void getRenewKeyDetail(KeyVo vo) {
        MobilekeyServerManager smanager = new MobilekeyServerManager(this);
        smanager.getKeyDetail(vo, new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                dismissLoadingDailog();
                // A dialog in mCustomDailog that is still showing is closed before the fresh
                // detail is displayed.
                if(mCustomDailog != null && mCustomDailog.isShowing()) {
                    mCustomDailog.dismiss();
                }
                // Stored before posting so the issue button and the renewal use this object; its
                // renewdt is set below.
                renewkeyVo = (KeyVo) response;

                RenewDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // bvaliddt and evaliddt must hold at least twelve digits as yyyyMMddHHmm:
                        // shorter strings throw on substring and non-digits throw on parseInt. A
                        // value ending in "1830" shows its time as 18:30.
                        String sdate = renewkeyVo.getBvaliddt();
                        mTvLongTimeDate.setText(sdate.substring(0, 4) + "." + sdate.substring(4, 6) + "." + sdate.substring(6, 8) + " " + sdate.substring(8, 10) + ":" + sdate.substring(10, 12));

                        sdate = renewkeyVo.getEvaliddt();
                        endCal.set(Calendar.YEAR, Integer.parseInt(sdate.substring(0, 4)));
                        // Calendar months are zero-based, so month "03" is stored as 2.
                        endCal.set(Calendar.MONTH, Integer.parseInt(sdate.substring(4, 6)) - 1);
                        endCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sdate.substring(6, 8)));
                        endCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sdate.substring(8, 10)));
                        endCal.set(Calendar.MINUTE, Integer.parseInt(sdate.substring(10, 12)));

                        // The renewal starts from the end date's day, hour and minute. A year
                        // is then added.
                        renewCal.set(Calendar.YEAR, Integer.parseInt(sdate.substring(0, 4)));
                        renewCal.set(Calendar.MONTH, Integer.parseInt(sdate.substring(4, 6)) - 1);
                        renewCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sdate.substring(6, 8)));
                        renewCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sdate.substring(8, 10)));
                        renewCal.set(Calendar.MINUTE, Integer.parseInt(sdate.substring(10, 12)));

                        // Calendar.add keeps month and day where it can; an end on February 29
                        // becomes February 28 when the next year has no such day.
                        renewCal.add(Calendar.YEAR, 1);
                        mEndYear = renewCal.get(Calendar.YEAR);
                        mEndMonth = renewCal.get(Calendar.MONTH);
                        mEndDay = renewCal.get(Calendar.DAY_OF_MONTH);
                        mEndHour = renewCal.get(Calendar.HOUR_OF_DAY);
                        tvMobileKeyEndDate.setText(sdate.substring(0, 4) + "." + sdate.substring(4, 6) + "." + sdate.substring(6, 8) + " " + sdate.substring(8, 10) + ":" + sdate.substring(10, 12));
                        // The minute is written as 59, not renewCal's minute, so renewdt always
                        // ends in minute "59". mEndMonth is turned back to a one-based month for the
                        // string.
                        sdate = String.format("%d%02d%02d%02d%02d", mEndYear, mEndMonth+1, mEndDay, mEndHour, 59);

                        // With an end hour of 18, renewdt ends in "1859" and shows 18:59 one year
                        // after the end date, while renewCal keeps the end minute for the checks.
                        renewkeyVo.setRenewdt(sdate);
                        tvMobileKeyRenewDate.setText(sdate.substring(0, 4) + "." + sdate.substring(4, 6) + "." + sdate.substring(6, 8) + " " + sdate.substring(8, 10) + ":" + sdate.substring(10, 12));

                        // Kept in phoneNum for the confirmation message as well as shown.
                        phoneNum = renewkeyVo.getMobile();
                        mEdPhoneNumber.setText(phoneNum);

                        String country = renewkeyVo.getCountry();

                        // The key's country replaces the code set in initContentView; the saved
                        // country code is left unchanged.
                        mBtnCountryCode.setText("+" + country);
                    }
                });
            }

            @Override
            public void onErrorResponse(Object response) {
                String errorcode = (String)response;
                if("501".equals(errorcode)) {
                    getAutoToken();
                }
                else if("502".equals(errorcode)) {
                    getReAutoToken();
                }
                else {
                    dismissLoadingDailog();

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showServerFailDialog(errorcode);
                        }
                    });
                }
            }
        });
    }



    /**
     * Handles "501": requests a new auth token with the stored login email and password, then on
     * success calls webLoginAction, which reloads the detail. A failure ends the chain with a
     * server failure dialog.
     */
    private void getAutoToken() {
        MobilekeyServerManager smanager = new MobilekeyServerManager(this);
        smanager.getAuthToken(SharedManager.getLoginData().getEmail(), SharedManager.getLoginData().getPassword(), new ServerResListener() {
            @Override
            public void onResponse(Object object) {

                RenewDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webLoginAction();

                    }
                });
            }

            @Override
            public void onErrorResponse(Object object) {
                dismissLoadingDailog();
                final String errorcode = (String)object;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showServerFailDialog(errorcode);
                    }
                });
            }
        });
    }

    /**
     * Handles "502": refreshes the auth token and on success reloads the key detail with
     * reqRenewVo; a failure shows a server failure dialog.
     */
    private void getReAutoToken() {
        MobilekeyServerManager serm = new MobilekeyServerManager(this);
        serm.refreshAuthToken(new ServerResListener() {
            @Override
            public void onResponse(Object object) {
                RenewDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getRenewKeyDetail(reqRenewVo);
                    }
                });
            }

            @Override
            public void onErrorResponse(Object object) {
                dismissLoadingDailog();
                final String errorcode = (String)object;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showServerFailDialog(errorcode);
                    }
                });
            }
        });
    }

    /**
     * Logs in with the stored credentials after a new token has been obtained, then reloads the
     * key detail; its own "501" or "502" codes go back into getAutoToken or getReAutoToken.
     */
    private void webLoginAction() {

        MobilekeyServerManager serm = new MobilekeyServerManager(this);
        serm.adminLogin(SharedManager.getLoginData().getEmail(), SharedManager.getLoginData().getPassword(), new ServerResListener() {
            @Override
            public void onResponse(Object object) {
                RenewDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getRenewKeyDetail(reqRenewVo);
                    }
                });
            }

            @Override
            public void onErrorResponse(Object object) {
                String errorcode = (String)object;
                if("501".equals(errorcode)) {
                    getAutoToken();
                }
                else if("502".equals(errorcode)) {
                    getReAutoToken();
                }
                else {
                    dismissLoadingDailog();
                    final String code = errorcode;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showServerFailDialog(code);
                        }
                    });
                }
            }
        });
    }

    /**
     * Caps the phone text at twelve characters. beforeTextChanged saves the text before each edit,
     * and an edit that reaches thirteen or more shows a size warning and restores the saved text
     * with the cursor at its end. A twelve-character number plus one typed digit reverts to those
     * twelve characters.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        String msg = "";
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            msg = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(charSequence.length()> 12) {
                DialogVo vo = new DialogVo();
                vo.setMsg(RenewDetailActivity.this.getString(R.string.msg_sizeOverflow));
                vo.setBtn_positive_Nm(RenewDetailActivity.this.getString(R.string.ok));
                showAlertDialog(DIG_ERROR_MSG, vo);
                // setText calls this watcher again, but when the saved text was within the cap no
                // second warning follows.
                mEdPhoneNumber.setText(msg);
                mEdPhoneNumber.setSelection(mEdPhoneNumber.length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
