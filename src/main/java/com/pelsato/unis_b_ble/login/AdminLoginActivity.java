/*
 * Admin sign-in screen that checks the email and password fields, then runs a two-step server
 * exchange. getAutoToken fetches an auth token, and webLoginAction then calls adminLogin. On
 * success it stores the login state in SharedManager and opens EditTerminalListActivity. Error
 * codes from the login step steer the flow: 501 restarts the token fetch, 502 refreshes the token
 * and retries, and any other code shows the server fail dialog. A skip button leaves admin mode
 * and opens TerminalListActivity. Repeated taps on vConverter flip the stored test/real server
 * choice and restart from IntroActivity; that choice also sets SharedManager.isTestServer and the
 * status bar color in onCreate.
 */
package com.pelsato.unis_b_ble.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.util.BackPressCloseHandler;
import com.pelsato.unis_b_ble.common.util.Preferences;
import com.pelsato.unis_b_ble.common.util.Utils;
import com.pelsato.unis_b_ble.main.AppInfoActivity;
import com.pelsato.unis_b_ble.main.IntroActivity;
import com.pelsato.unis_b_ble.registe.CustomDialogUtil;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.registe.TopBarActivity;
import com.pelsato.unis_b_ble.term.TerminalListActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.ServerResListener;
import com.pelsato.virditechblemanager.Trace;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdminLoginActivity extends TopBarActivity  implements TopBarActivity.ShowServerFailListener, View.OnClickListener {
    private EditText                mEdEmail;
    private EditText                mEdPassWord;
    private Button                  mBtnLogin;
    private CheckBox                mCbAutoLogin;
    /**
     * Kept so the anonymous listeners can pass this activity to Utils.requestGpsSetting.
     */
    private Activity mActivity;

    private BackPressCloseHandler   mBackPressCloseHandler;

    private ImageView ivInfor;

    //TestServer
    private View vConverter;
    /**
     * Tap threshold for vConverter: the dialog opens once clickCount is already above this value,
     * so with 5 it opens on the seventh tap.
     */
    private final int counting = 5;
    /**
     * Taps counted since the last time the server dialog opened; reset to 0 each time it opens.
     */
    private int clickCount = 0;


    @Override
    protected void onTopBarRightClick(View v) {
        Intent intent = new Intent(this, AppInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public CharSequence getTopbarTitle() {
        return getResources().getString(R.string.signIn);
    }

    @Override
    public void onResponse(String success) {}

    @Override
    protected void onTopBarLeftClick(View v) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Trace.d( "onCreate");
        setContentView(R.layout.admin_login_activity);
        mActivity = this;



        // The stored server flag is read on each creation: true selects the test server with a red
        // status bar, false selects the real server with a black one.
        Preferences pref = new Preferences(this);
        if(pref.getServer()) {
            Trace.d( "TEST SERVER" );
            SharedManager.isTestServer = true;

            // status Bar Color를 빨간색으로 바꿔준다
            setStatusbar( R.color.red );

        } else {
            Trace.d( "REAL SERVER" );
            SharedManager.isTestServer = false;
            // status Bar Color를 기존 검정색으로 바꿔준다
            setStatusbar( R.color.black );
        }


        mBackPressCloseHandler = new BackPressCloseHandler(this);

        initContentView();
        setEventAction();
    }

    /**
     * Marks the app as in admin mode every time this screen returns to the foreground; the skip
     * button clears the flag before it leaves.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedManager.setMobilekeyAdmin(true);
    }

    /**
     * Turns each pair of hex digits into one byte, high digit first. The input must have an even
     * length, because the loop reads charAt(i + 1). For example, "0A1F" gives {0x0A, 0x1F}.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // The first digit is shifted into the upper four bits and the second is added into the
            // lower four; for "1F" that is (1 << 4) + 15 = 31.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        Trace.d( "onClick");
        switch (v.getId()) {
            case R.id.vConverter: {
                // Taps 1 to 6 only raise clickCount to 6. Tap 7 finds 6 > 5 and shows the switch
                // dialog.
                if(clickCount>counting) {
                    final Preferences pref = new Preferences(this);
                    final boolean isTestServer = pref.getServer();
                    String msg;
                    if(isTestServer) {
                        msg = "Change Real server and logout";
                    }
                    else {
                        msg = "Change Test server and logout";
                    }

                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setCancelable(false);
                    alert.setMessage(msg)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Writes the opposite of the flag that was read when the
                                    // dialog was built, so OK always toggles between test and
                                    // real.
                                    if(isTestServer) {
                                        pref.setServer(false);
                                    }
                                    else {
                                        pref.setServer(true);
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }

                                    Intent intent = new Intent(AdminLoginActivity.this, IntroActivity.class);
                                    // Restarts from IntroActivity with CLEAR_TOP and finishes this
                                    // screen, so the app comes up again under the newly stored
                                    // server choice.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    // The counter is reset as soon as the dialog is shown, whether the user then
                    // picks OK or cancel.
                    clickCount = 0;
                }
                else{
                    clickCount++;
                }
            }
            break;
            case R.id.ivInfor : {
                Intent intent = new Intent(this, AppInfoActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an AppInfoActivity already on the stack instead
                // of adding a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Must run before setEventAction, which attaches a click listener to mBtnLogin and reads
     * mEdEmail; both are looked up here.
     */
    private void initContentView() {
        vConverter = findViewById(R.id.vConverter);
        vConverter.setOnClickListener(this);
        LoginData mLoginData = SharedManager.getLoginData();



        ivInfor = (ImageView) findViewById(R.id.ivInfor);
        ivInfor.setOnClickListener(this);

        mEdEmail = (EditText) findViewById(R.id.edEmail);
        mEdEmail.addTextChangedListener(emailTextWatcher);
        // Prefills the email from the saved login data. The watcher is already attached at this
        // point, so the 100-character limit applies to the prefilled value too.
        mEdEmail.setText(mLoginData.getEmail());

        mEdPassWord = (EditText) findViewById(R.id.edPassword);
        mEdPassWord.addTextChangedListener(pwdTextWatcher);

        mBtnLogin = (Button) findViewById(R.id.btnLogin);

        mCbAutoLogin = (CheckBox) findViewById(R.id.cbStateLogin);
        // Auto login starts checked; webLoginAction copies this state into SharedManager on
        // success.
        mCbAutoLogin.setChecked(true);

        // The password field always starts empty, even when an email was restored.
        mEdPassWord.setText("");
    }

    /**
     * Caps the email at 100 characters by restoring the text that was there before the edit.
     */
    TextWatcher emailTextWatcher = new TextWatcher() {

        String msg = "";
        public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            // Saves the text as it was before the edit, so an edit that goes too far can be
            // undone.
            msg = s.toString();
        }

        public void onTextChanged(CharSequence s, int start, int before,int count) {

            // When the new length is over 100, it shows the overflow message and puts back the old
            // text. Putting the text back calls this watcher again, but with the old length, which
            // is at most 100, so it stops there.
            if(s.length()>100) {
                DialogVo alertDialogVo = new DialogVo();
                alertDialogVo.setMsg(getString(R.string.msg_sizeOverflow));
                alertDialogVo.setBtn_positive_Nm(getString(R.string.ok));
                showAlertDialog(DIG_ERROR_MSG, alertDialogVo);

                mEdEmail.setText(msg);
                // Moves the cursor to the end, because setText would otherwise leave it at the
                // start.
                mEdEmail.setSelection(mEdEmail.length());
            }
        }

        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Same restore-on-overflow scheme as the email watcher, with a 20-character limit for the
     * password.
     */
    TextWatcher pwdTextWatcher = new TextWatcher() {

        String msg = "";
        public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            msg = s.toString();
        }

        public void onTextChanged(CharSequence s, int start, int before,int count) {

            if(s.length()>20) {
                DialogVo alertDialogVo = new DialogVo();
                alertDialogVo.setMsg(getString(R.string.msg_sizeOverflow));
                alertDialogVo.setBtn_positive_Nm(getString(R.string.ok));
                showAlertDialog(DIG_ERROR_MSG, alertDialogVo);

                mEdPassWord.setText(msg);
                mEdPassWord.setSelection(mEdPassWord.length());
            }
        }

        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Calls the parent version first, then adds its own plain dialog with an OK button, but only
     * for DIG_ERROR_MSG; other request codes get nothing extra here.
     */
    @Override
    public void showAlertDialog(int requestCode, DialogVo alertDialogVo) {
        super.showAlertDialog( requestCode, alertDialogVo );
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        if (requestCode == DIG_ERROR_MSG) {
            alert.setMessage(alertDialogVo.getMsg());
            alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * Wires the layout taps, the skip, sign-in and login buttons; it needs the views that
     * initContentView has already found.
     */
    private void setEventAction(){
        RelativeLayout rlMainLayout01 = (RelativeLayout) findViewById(R.id.rlMainLayout01);
        rlMainLayout01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdEmail.getWindowToken(), 0);
            }
        });

        Button btnSkip = (Button) findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 10 on, skipping requires the GPS provider. If it is off, the user
                // is sent to the GPS setting and stays on this screen.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    LocationManager locationManager = (LocationManager) AdminLoginActivity.this .getSystemService(Context.LOCATION_SERVICE);
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        Utils.requestGpsSetting(mActivity);
                    } else {
                        // Leaving through skip turns admin mode off before the terminal list
                        // opens.
                        SharedManager.setMobilekeyAdmin(false);

                        Intent intent = new Intent(AdminLoginActivity.this, TerminalListActivity.class);
                        startActivity(intent);
                        AdminLoginActivity.this.finish();
                    }
                }else{
                    SharedManager.setMobilekeyAdmin(false);

                    Intent intent = new Intent(AdminLoginActivity.this, TerminalListActivity.class);
                    startActivity(intent);
                    AdminLoginActivity.this.finish();
                }
            }
        });

        Button btnSignin = (Button) findViewById(R.id.btnSignin);
        btnSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminLoginActivity.this, SignInActivity.class);
                startActivity(intent);
            }
        });

        // The checks run in order (email format, empty email, empty password), and the first one
        // that fails stops the login.
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The trimmed email must match isEmail. If not, a notice dialog is shown, and
                // closing it returns focus and the keyboard to the email field.
                if (!isEmail(mEdEmail.getText().toString().trim())) {
                    mCustomDailog = CustomDialogUtil.getNotiUnionDialog(AdminLoginActivity.this, getResources().getString(R.string.msg_invalidEmailFormat)
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mCustomDailog.dismiss();

                                    Handler handler = new Handler();
                                    Runnable r1 = new Runnable() {
                                        public void run() {
                                            mEdEmail.requestFocus();
                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.showSoftInput(mEdEmail, InputMethodManager.SHOW_FORCED);
                                        }
                                    };
                                    // Focus and the keyboard come back 500 ms after the dialog is
                                    // dismissed, not at once.
                                    handler.postDelayed(r1, 500);
                                }
                            });
                    mCustomDailog.show();
                } else if ("".equals(mEdEmail.getText().toString())) {
                    mEdEmail.requestFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEdEmail, InputMethodManager.SHOW_FORCED);
                } else if ("".equals(mEdPassWord.getText().toString())) {
                    mEdPassWord.requestFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEdPassWord, InputMethodManager.SHOW_FORCED);
                } else {
                    // The loading animation stays up until a server callback dismisses it. Login
                    // always starts with the token step, not with adminLogin.
                    showLoadingAnimation();
                    getAutoToken();
                }
            }
        });

        findViewById(R.id.rlMainLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });
    }

    private void hideKeyboard() {
        if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Second step of the login, called only after a token request succeeds. It sends the trimmed
     * email and password to adminLogin.
     */
    private void webLoginAction() {
        new MobilekeyServerManager(this).adminLogin(mEdEmail.getText().toString().trim(), mEdPassWord.getText().toString().trim(), new ServerResListener() {

            @Override
            public void onResponse(Object response) {
                dismissLoadingDailog();

                // On success it sets admin mode, copies the auto-login checkbox, saves the login
                // data and admin email, and marks a web login. It then replaces this screen with
                // EditTerminalListActivity.
                SharedManager.setMobilekeyAdmin(true);
                if (mCbAutoLogin.isChecked()) {
                    SharedManager.setAutoLogin(true);
                } else {
                    SharedManager.setAutoLogin(false);
                }

                SharedManager.setLoginData(mEdEmail.getText().toString().trim(), mEdPassWord.getText().toString());
                SharedManager.setAdminEmail(mEdEmail.getText().toString().trim());
                SharedManager.setIsWebLogin(true);

                Intent intent = new Intent(AdminLoginActivity.this, EditTerminalListActivity.class);
                startActivity(intent);
                AdminLoginActivity.this.finish();
            }

            @Override
            public void onErrorResponse(final Object error) {
                Trace.d("webLoginAction onErrorResponse : " + error);
                dismissLoadingDailog();

                // The error object is cast to String here, so this path expects the server layer
                // to report codes as strings.
                final String errorCode = (String) error;

                // Code 501 starts again from getAutoToken, and code 502 goes through
                // getReAutoToken; both end by calling webLoginAction again on success.
                if("501".equals(errorCode)){
                    getAutoToken();
                } else if("502".equals(errorCode)) {
                    getReAutoToken();

                } else {
                    // Any other code is shown through showServerFailDialog, posted to the main
                    // looper so the dialog is built on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showServerFailDialog(errorCode, AdminLoginActivity.this);                            }
                    });
                }
            }
        });
    }

    /**
     * First step of the login: requests an auth token with the trimmed email and password, and
     * moves on to webLoginAction only on success.
     */
    private void getAutoToken() { new MobilekeyServerManager(this).getAuthToken(mEdEmail.getText().toString().trim(), mEdPassWord.getText().toString().trim(),new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                // webLoginAction is run on the UI thread so that its callbacks and the screen
                // change start from there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webLoginAction();
                    }
                });

            }

            @Override
            public void onErrorResponse(final Object error) {
                // Every error hides the loading animation, but only code 504 shows a dialog; other
                // codes leave the screen as it is with no message.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Trace.d("getAutoToken onErrorResponse : " + error);
                        dismissLoadingDailog();

                        if("504".equals(error)){
                            showServerFailDialog("504", AdminLoginActivity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * Used after a 502 from adminLogin: it refreshes the existing token without sending the
     * credentials again, then retries webLoginAction.
     */
    private void getReAutoToken() {
        new MobilekeyServerManager(this).refreshAuthToken(new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webLoginAction();
                    }
                });
            }
            @Override
            public void onErrorResponse(final Object error) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDailog();
                        // Unlike getAutoToken, every refresh error shows the server fail dialog
                        // with its code.
                        showServerFailDialog((String)error, AdminLoginActivity.this);
                    }
                });
            }
        });
    }

    /**
     * Returns false for null. Otherwise the trimmed text must match the whole pattern.
     */
    public static boolean isEmail(String str) {
        if (str == null) {
            return false;
        } else {
            Pattern emailPattern = Pattern.compile("[\\w\\~\\-\\.]+@[\\w\\~\\-]+(\\.[\\w\\~\\-]+)+");
            Matcher matcher = emailPattern.matcher(str.trim());
            return matcher.matches();
        }
    }

    @Override
    public void onBackPressed() {
        mBackPressCloseHandler.onBackPressed();
    }

    /**
     * Sets the status bar to the given color resource.
     */
    public void setStatusbar(int resId) {
        // The window must draw the system bar backgrounds, or setStatusBarColor has no visible
        // effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(resId));
    }
}
