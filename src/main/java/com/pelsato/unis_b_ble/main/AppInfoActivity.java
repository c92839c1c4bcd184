/*
 * Shows the information screen and runs the admin web logout from it. Taps route to closing,
 * opening InfoActivity, viewing an installation guide, or a logout confirmation dialog; the logout
 * entry is visible only while SharedManager reports a web login. If a terminal is connected when
 * logout is confirmed, the activity sets logoutRequested and asks the shared BLE manager to
 * disconnect. The disconnect callback then runs webLogoutAction. Otherwise webLogoutAction runs at
 * once. It calls the server logout and then, whatever the result, returns to IntroActivity with
 * the logout extra set.
 */
package com.pelsato.unis_b_ble.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.databinding.AppInfoActivityBinding;
import com.pelsato.unis_b_ble.registe.TopBarActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.ServerResListener;
import com.pelsato.virditechblemanager.Trace;
import com.pelsato.virditechblemanager.VirdiBLeErrorCode;
import com.pelsato.virditechblemanager.VirdiBLeListener;

/**
 * 앱 정보를 표시 하는 액티비티
 */
public class AppInfoActivity extends TopBarActivity implements View.OnClickListener {

    /**
     * View binding inflated in onCreate; every view lookup and click registration goes through it,
     * so it must be set before any listener is attached.
     */
    private AppInfoActivityBinding binding;

    /**
     * Set when the user confirms logout with a terminal connected.
     */
    private boolean logoutRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AppInfoActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Trace.d("onCreate");

        binding.ivBack.setOnClickListener(this);
        binding.tvVersionTitle.setOnClickListener(this);
        binding.tvQuick.setOnClickListener(this);
        binding.tvLogout.setOnClickListener(this);

        // Logout is offered only to a web-logged-in session; webLogoutAction clears that flag, so
        // the entry will be hidden the next time this screen is created.
        binding.tvLogout.setVisibility(SharedManager.isWebLogin() ? View.VISIBLE : View.GONE);

        // Installs this activity's listener on the shared connect manager so the disconnect that a
        // logout requests is delivered here.
        initBLeConnectManager();
    }

    private void initBLeConnectManager() {
        // Only the disconnect callback does work; connect, response and error events are ignored
        // on this screen.
        SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {
            @Override
            public void onDeviceConnected(int i) {
            }
            @Override
            public void onDeviceDisconnected() {
                // Any disconnect marks the terminal as gone and closes the manager, whether or not
                // it came from a logout request.
                SharedManager.setIsConnectTeminal(false);
                SharedManager.mVirdiBLeConnectManager.close();
                if (logoutRequested) {
                    // The flag is cleared before logging out, so a later disconnect does not start
                    // a second logout.
                    logoutRequested = false;
                    webLogoutAction();
                }
            }

            @Override
            public void onResponse(int i, byte[] bytes) {
            }

            @Override
            public void onError(int i, VirdiBLeErrorCode virdiBLeErrorCode) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewid = v.getId();
        if (viewid == R.id.ivBack) {
            finish();
        } else if (viewid == R.id.tvQuick) {
                // ACTION_VIEW on the guide address needs an app that can open it; if none is
                // found, startActivity throws, the exception is printed and the screen stays as it
                // was.
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.vendor.example/NCard/InstallationGuide.pdf"));
                    startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                }
        } else if (viewid == R.id.tvLogout) {
            DialogVo dVo = new DialogVo();
            dVo.setMsg(getResources().getString(R.string.msg_logout));
            dVo.setBtn_positive_Nm(getResources().getString(R.string.ok));
            dVo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
            // Alert type DIG_WEB_LOGOUT must match the case handled in showAlertDialog. Any other value shows
            // no dialog here.
            showAlertDialog(DIG_WEB_LOGOUT,dVo);
        } else if (viewid == R.id.tvVersionTitle) {
            Intent intent = new Intent(this, InfoActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an InfoActivity already in the task and drops the
            // activities above it, instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onTopBarLeftClick(View v) {
        finish();
    }
    @Override
    protected void onTopBarRightClick(View v) {
    }

    @Override
    public CharSequence getTopbarTitle() {
        return getResources().getString(R.string.information);
    }

    @Override
    public void showAlertDialog(int alertType, DialogVo dialogVo) {
        // The superclass handling runs first; this override then builds its own AlertDialog only
        // for DIG_WEB_LOGOUT.
        super.showAlertDialog(alertType, dialogVo);

        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        switch (alertType) {
            case DIG_WEB_LOGOUT:
                ad.setTitle(dialogVo.getTitle());
                ad.setMessage(dialogVo.getMsg());
                ad.setPositiveButton(dialogVo.getBtn_positive_Nm(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a terminal connected, logout is deferred until the disconnect
                        // callback; with none, the server logout starts immediately.
                        if(SharedManager.isConnectTeminal()) {
                            logoutRequested = true;
                            SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                        }else{
                            webLogoutAction();
                        }
                    }
                });
                ad.setNegativeButton(dialogVo.getBtn_negitive_Nm(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog, so no flag is changed and no disconnect
                        // is requested.
                        dialog.dismiss();
                    }
                });
                ad.show();
                break;
        }
    }

    /**
     * Shows the loading animation and sends adminLogOut for the stored login email. Both the
     * success and error callbacks hide the loading view and clear the web-login flag, then open
     * IntroActivity with KEY_LOGOUT and finish, so a failed server logout still logs out locally.
     */
    private void webLogoutAction() {
        showLoadingAnimation();
        MobilekeyServerManager serverManager = new MobilekeyServerManager(this);
        serverManager.adminLogOut(SharedManager.getLoginData().getEmail(), new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                dismissLoadingDailog();
                SharedManager.setIsWebLogin(false);
                Intent intent = new Intent(AppInfoActivity.this, IntroActivity.class);
                // CLEAR_TOP removes the activities above an existing IntroActivity. IntroActivity
                // reads the KEY_LOGOUT extra to skip auto-login and open the admin login screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(KEY_LOGOUT, true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onErrorResponse(Object response) {
                dismissLoadingDailog();
                SharedManager.setIsWebLogin(false);
                Intent intent = new Intent(AppInfoActivity.this, IntroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(KEY_LOGOUT, true);
                startActivity(intent);
                finish();
            }
        });
    }
}
