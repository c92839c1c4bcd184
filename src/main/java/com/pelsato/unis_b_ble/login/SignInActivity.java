/*
 * Registration screen that collects a user's details, checks them in a fixed order when the
 * sign-in button is pressed, and sends them to the server as a SignInData. The radio group
 * switches between two modes held in select: 0 asks for a site code, and 1 asks for a client name
 * plus a country picked from CountryListActivity2. The phone country code comes from
 * SharedManager, from the SIM's country matched against CountryDataDBHelper, or from
 * CountryListActivity. Both pickers return their results through onActivityResult under the two
 * request codes. A successful server reply shows a confirmation dialog whose button stores the
 * site code and closes the screen.
 */
package com.pelsato.unis_b_ble.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.main.AppInfoActivity;
import com.pelsato.unis_b_ble.registe.CustomDialogUtil;
import com.pelsato.unis_b_ble.registe.TopBarActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.ServerResListener;
import com.pelsato.virditechblemanager.Trace;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInActivity extends TopBarActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "SignInActivity";
    /**
     * Set by nameTextWatcher when it opens the error dialog and cleared by that dialog's OK button
     * in showAlertDialog, so only one such dialog shows at a time.
     */
    boolean isShowingDialog = false;
    private EditText mEtUserName, mEtEmail, mEtPhoneNmuber, mEtPassword, mEtConfirmPassword,
            mEtSitecode, mEtClientName;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell the
     * phone-code picker's result apart from the country-name picker's.
     */
    private static final int GET_COUNTRY_CODE = 218;
    private static final int GET_COUNTRY_NAME = 219;
    private Button mBtnCountryCode, mBtnSignButton, mEtCountry;
    private MobilekeyServerManager mUnionServerManager;


    private RadioGroup rg_select;
    private RadioButton rb_siteCode;
    private RadioButton rb_clientName;
    private RelativeLayout rl_sitecode_layout;
    private RelativeLayout rl_clientName_layout;
    private RelativeLayout rl_country_layout;
    /**
     * Registration mode, kept in step with the radio group by onCheckedChanged: 0 means site code,
     * 1 means client name and country. Both the validation chain and signInAction branch on it.
     */
    public int select = 0;
    
    TextWatcher nameTextWatcher = new TextWatcher() {
        String msg = "";
        
        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            if (s.toString().getBytes().length > 15) {
                DialogVo vo = new DialogVo();
                vo.setMsg(getString(R.string.msg_sizeOverflow));
                vo.setBtn_positive_Nm(getString(R.string.ok));
                if (!isShowingDialog) {
                    showAlertDialog(DIG_ERROR_MSG, vo);
                    isShowingDialog = true;
                }
                mEtUserName.setText(msg);
                mEtUserName.setSelection(mEtUserName.length());
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            msg = s.toString();
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Caps the client name at 100 bytes of UTF-8 rather than 100 characters. beforeTextChanged
     * keeps the text as it was, and any edit that pushes the encoded length past 100 is undone by
     * putting that text back. For example, 33 Hangul syllables take 99 bytes and are kept, while a
     * 34th makes 102 bytes and is rejected.
     */
    TextWatcher clientNameTextWatcher = new TextWatcher() {
        String msg = "";

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            try {
                int length = 0;

                String stringUtf8 = s.toString();
                byte[] ptext = stringUtf8.getBytes("UTF-8");
                length = ptext.length;
                if (length > 100) {
                    mEtClientName.setText(msg);
                    // Puts the cursor after the restored text so typing continues at the end.
                    mEtClientName.setSelection(mEtClientName.getText().toString().length());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            msg = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_activity);
        initTopbar(R.drawable.btn_sign_back, R.drawable.information);
        initContentView();
        setEventAction();
        mUnionServerManager = new MobilekeyServerManager(this);
        
    }
    
    /**
     * Looks up the form views and marks required fields with "* " hints. It fills the phone code
     * button from the stored code or, when none is stored, from the SIM via setCountryCode.
     */
    private void initContentView() {
        mEtUserName = (EditText) findViewById(R.id.edName);
        mEtUserName.setHint("* "+getString(R.string.name));
        mEtEmail = (EditText) findViewById(R.id.edEmail);
        mEtEmail.setHint("* "+getString(R.string.emailAddress));
        mBtnCountryCode = (Button) findViewById(R.id.bntCountryCode);
        mEtPhoneNmuber = (EditText) findViewById(R.id.edPhonenumber);
        mEtPhoneNmuber.setHint("* "+getString(R.string.phoneNumber));
        mEtPassword = (EditText) findViewById(R.id.edPassword);
        mEtPassword.setHint("* "+getString(R.string.password));
        mEtConfirmPassword = (EditText) findViewById(R.id.edConfirmPassword);
        mEtConfirmPassword.setHint("* "+getString(R.string.reEnterPassword));
        mEtSitecode = (EditText) findViewById(R.id.ed_sitecode);
        mEtSitecode.setHint("* "+getString(R.string.siteCode));
        mBtnSignButton = (Button) findViewById(R.id.btnSignIn);
        if (!SharedManager.getUseCountryCode().equals("")) {
            mBtnCountryCode.setText("+" + SharedManager.getUseCountryCode());
        } else {
            setCountryCode();
        }
        
        
        rg_select = (RadioGroup) findViewById(R.id.rg_select);
        rg_select.setOnCheckedChangeListener(this);
        rb_siteCode = (RadioButton) findViewById(R.id.rb_siteCode);
        rb_clientName = (RadioButton) findViewById(R.id.rb_clientName);
        rl_sitecode_layout = (RelativeLayout) findViewById(R.id.rl_sitecode_layout);
        rl_clientName_layout = (RelativeLayout) findViewById(R.id.rl_clientName_layout);
        rl_country_layout = (RelativeLayout) findViewById(R.id.rl_country_layout);
        mEtClientName = (EditText) findViewById(R.id.ed_clientName);
        mEtClientName.setHint("* "+getString(R.string.clientName));
        mEtClientName.addTextChangedListener(clientNameTextWatcher);
        mEtCountry = (Button) findViewById(R.id.ed_country);
        // The country name and full name are reset to the same fixed values each time the screen
        // is created, replacing any earlier pick stored in SharedManager.
        SharedManager.setUseCountryFullName("South Korea");
        SharedManager.setUseCountryName("kr");
        mEtCountry.setText(SharedManager.getUseCountryFullName());
        if (!SharedManager.getUseCountryName().equals("")) {
            mEtCountry.setText("" + SharedManager.getUseCountryFullName());
        } else {
            mEtCountry.setText("");
        }
    }
    
    @Override
    public void showAlertDialog(int type, DialogVo vo) {
        super.showAlertDialog(type, vo);
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        if (type == DIG_ERROR_MSG) {
            ad.setMessage(vo.getMsg());
            ad.setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    isShowingDialog = false;
                }
            });
            ad.setCancelable(false);
            ad.show();
        }
    }
    
    /**
     * Wires up the two country pickers, the sign-in button, and the background tap that hides the
     * keyboard.
     */
    private void setEventAction() {
        // 국가번호 뜨우는 이벤트
        mBtnCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent countryListIntent = new Intent(getApplicationContext(),
                        CountryListActivity.class);
                startActivityForResult(countryListIntent, GET_COUNTRY_CODE);
            }
        });
        mEtCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent countryListIntent = new Intent(getApplicationContext(),
                        CountryListActivity2.class);
                startActivityForResult(countryListIntent, GET_COUNTRY_NAME);
            }
        });
        mBtnSignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ("".equals(mEtEmail.getText().toString())) {
                    mEtEmail.requestFocus();
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mEtEmail,
                            InputMethodManager.SHOW_FORCED);
                } else if ("".equals(mEtPhoneNmuber.getText().toString())) {
                    mEtPhoneNmuber.requestFocus();
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mEtPhoneNmuber,
                            InputMethodManager.SHOW_FORCED);
                } else if ("".equals(mBtnCountryCode.getText().toString())||"+".equals(mBtnCountryCode.getText().toString())) {
                    Intent countryListIntent = new Intent(getApplicationContext(),
                            CountryListActivity.class);
                    startActivityForResult(countryListIntent, GET_COUNTRY_CODE);
                } else if ("".equals(mEtPassword.getText().toString())) {
                    mEtPassword.requestFocus();
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mEtPassword,
                            InputMethodManager.SHOW_FORCED);
                } else if ((mEtPassword.getText().toString()).contains(" ")) {
                    String Msg = getResources().getString(R.string.msg_contain_space);
                    mCustomDailog = CustomDialogUtil.getNotiUnionDialog(SignInActivity.this, Msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCustomDailog.dismiss();
                            // After the dialog closes, focus and the keyboard return to the
                            // password field after a 500 ms delay.
                            Handler mHandler = new Handler();
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    mEtPassword.requestFocus();
                                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput( mEtPassword, InputMethodManager.SHOW_FORCED);
                                }
                            }, 500);
                        }
                    });
                    mCustomDailog.show();
                } else if ("".equals(mEtConfirmPassword.getText().toString())) {
                    mEtConfirmPassword.requestFocus();
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mEtConfirmPassword,
                            InputMethodManager.SHOW_FORCED);
                } else if (!isEmail(mEtEmail.getText().toString().trim())) {
                    String Msg = getResources().getString(R.string.msg_invalidEmailFormat);
                    mCustomDailog = CustomDialogUtil.getNotiUnionDialog(SignInActivity.this, Msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCustomDailog.dismiss();
                            Handler mHandler = new Handler();
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    mEtEmail.requestFocus();
                                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput( mEtEmail, InputMethodManager.SHOW_FORCED);
                                }
                            }, 500);
                        }
                    });
                    mCustomDailog.show();
                } else if (select==0&&"".equals(mEtSitecode.getText().toString())) {
                    mEtSitecode.requestFocus();
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mEtSitecode,
                            InputMethodManager.SHOW_FORCED);
                } else if (select==1&&"".equals(mEtClientName.getText().toString())) {
                    mEtClientName.requestFocus();
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mEtClientName,
                            InputMethodManager.SHOW_FORCED);
                } else if (select==1&&"".equals(mEtCountry.getText().toString())) {
                    Intent countryListIntent = new Intent(
                            getApplicationContext(), CountryListActivity2.class);
                    startActivityForResult(countryListIntent, GET_COUNTRY_NAME);
                } else if (select==1&&getResources().getString(R.string.country).equals(mEtCountry.getText().toString())) {
                    Intent countryListIntent = new Intent(
                            getApplicationContext(), CountryListActivity2.class);
                    startActivityForResult(countryListIntent, GET_COUNTRY_NAME);
                } else if (!mEtPassword.getText().toString().equals(mEtConfirmPassword.getText().toString())) {
                    String Msg = getResources().getString(R.string.msg_noMatchPassword);
                    mCustomDailog = CustomDialogUtil.getNotiUnionDialog(SignInActivity.this, Msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCustomDailog.dismiss();
                            Handler mHandler = new Handler();
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    mEtPassword.setText("");
                                    mEtConfirmPassword.setText("");
                                    mEtPassword.requestFocus();
                                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput( mEtPassword, InputMethodManager.SHOW_FORCED);
                                }
                            }, 500);
                        }
                    });
                    mCustomDailog.show();
                } else {
                    signInAction();
                }
            }
        });
        // Tapping the background layout hides the keyboard.
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rlMainLayout01);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }
    
    /**
     * Does nothing when no view has focus or the focused view has no window token, so a null is
     * never dereferenced here.
     */
    private void hideKeyboard() {
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == GET_COUNTRY_CODE && resultCode == Activity.RESULT_OK && null != data) {
            CountryData countryData = (CountryData)data.getSerializableExtra("CountryData");
            mBtnCountryCode.setText("+" + countryData.getPhoneCode());
            SharedManager.setUseCountryCode(countryData.getPhoneCode());
        }
        if (requestCode == GET_COUNTRY_NAME && resultCode == Activity.RESULT_OK && null != data) {
            CountryData2 countryData = (CountryData2)data.getSerializableExtra("CountryData2");
            mEtCountry.setText("" + countryData.getCountry());
            SharedManager.setUseCountryName(countryData.getCountrycode());
            SharedManager.setUseCountryFullName(countryData.getCountry());
        }
    }
    
    /**
     * Shows the loading animation, copies the form into a SignInData and calls adminSignin. Both
     * server callbacks dismiss the loading dialog before showing a result.
     */
    private void signInAction() {
        showLoadingAnimation();
        SignInData signInData = new SignInData();
        signInData.setEmail(mEtEmail.getText().toString());
        signInData.setPassWord(mEtPassword.getText().toString());
        signInData.setUserName(mEtUserName.getText().toString());
        // The "+" is stripped, so a button reading "+82" sends "82".
        signInData.setCountry(mBtnCountryCode.getText().toString().replaceAll("\\+", ""));
        // One leading zero is dropped, so "01012345678" is sent as "1012345678".
        String phoneNum = mEtPhoneNmuber.getText().toString().trim();
        if (mEtPhoneNmuber.getText().toString().trim().startsWith("0")) {
            phoneNum = mEtPhoneNmuber.getText().toString().trim().substring(1);
        }
        signInData.setPhoneNumber(phoneNum);
        Trace.d("phoneNum : "+phoneNum);

        if(select==0){
            // Site codes are sent in upper case, so "ab12" goes out as "AB12".
            signInData.setmSitecode(mEtSitecode.getText().toString().toUpperCase());
        }else if(select==1){
            signInData.setmClientName(mEtClientName.getText().toString());
            // Sends the short country code stored by the country picker, not the full name shown
            // on the button.
            signInData.setmCountryName(SharedManager.getUseCountryName());
        }
        signInData.setmSelect(select);
        mUnionServerManager.adminSignin(signInData, new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                // runOnUiThread runs the dialog code on the main thread, whichever thread delivers
                // the reply.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDailog();
                        mCustomDailog = CustomDialogUtil.getNotiUnionDialog(SignInActivity.this, getResources().getString(R.string.msg_successRegister), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // In client-name mode, onCheckedChanged has already cleared the
                                // site code field, so an empty string is stored here.
                                SharedManager.setSiteCode(mEtSitecode.getText().toString().toUpperCase());
                                mCustomDailog.dismiss();
                                finish();
                            }
                        });
                        mCustomDailog.show();
                    }


                });
            }

            @Override
            public void onErrorResponse(Object error) {
                // Expects error to be a String message. The loading dialog is dismissed on the
                // calling thread, while the failure dialog is posted to the main looper.
                dismissLoadingDailog();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showServerFailDialog((String)error);
                    }
                });
            }
        });
    }
    
    public static boolean isEmail(String email) {
        if (email == null)
            return false;
        
        Pattern p = Pattern.compile("[\\w\\~\\-\\.]+@[\\w\\~\\-]+(\\.[\\w\\~\\-]+)+");
        Matcher m = p.matcher(email.trim());
        return m.matches();
    }
    
    @Override
    protected void onTopBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        finish();
    }

    @Override
    protected void onTopBarRightClick(View v) {
        // The right top-bar button opens AppInfoActivity on top of this screen.
        Intent intent = new Intent(SignInActivity.this, AppInfoActivity.class);
        startActivity(intent);
    }
    
    @Override
    public CharSequence getTopbarTitle() {
        return getResources().getString(R.string.register);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_siteCode:
                rl_sitecode_layout.setVisibility(View.VISIBLE);
                rl_clientName_layout.setVisibility(View.GONE);
                rl_country_layout.setVisibility(View.GONE);
                mEtClientName.setText("");
                mEtCountry.setText(""+SharedManager.getUseCountryFullName());
                select = 0;
                break;
            case R.id.rb_clientName:
                rl_sitecode_layout.setVisibility(View.GONE);
                rl_clientName_layout.setVisibility(View.VISIBLE);
                rl_country_layout.setVisibility(View.VISIBLE);
                mEtSitecode.setText("");
                select = 1;
                break;
        }
    }

    /**
     * Matches the SIM's country ISO code against each record's ISO codes, which are split on "/"
     * so one record can list several. Every match sets both the button and the stored code, so the
     * last matching record wins. The stored code drops "+" and spaces, while the button shows the
     * record's phone code unchanged.
     */
    void setCountryCode() {
        TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        String code = tm.getSimCountryIso();

        CountryDataDBHelper countryDataDBHelper = new CountryDataDBHelper(this);
        ArrayList<CountryData> countryDatas = countryDataDBHelper.getCountryData();

        for (CountryData data : countryDatas) {
            String[] strings = data.getIsoCode().split("/");
            for (String s : strings) {
                if (s.trim().toUpperCase().equals(code.toUpperCase())) {
                    mBtnCountryCode.setText("+" + data.getPhoneCode());
                    SharedManager.setUseCountryCode(data.getPhoneCode().replace("+", "").replace(" ",""));
                }
            }
        }

        // no matching country: fall back to +1
        if ("".equals(SharedManager.getUseCountryCode())) {
            mBtnCountryCode.setText("+1");
            SharedManager.setUseCountryCode("1");
        }
    }
}
