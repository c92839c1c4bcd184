/*
 * Shows a list of terminal rows and opens ConnectTerminalActivity for the row tapped, passing an
 * integer type under KEY_TERMINAL_TYPE. onCreate inflates the layout and sets up the top bar. It
 * then makes this activity the click listener of every row, so all taps arrive at onClick. The top
 * bar's left button closes the screen and its right button opens AppInfoActivity.
 */
package com.pelsato.unis_b_ble.registe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.main.AppInfoActivity;
import com.pelsato.virditechblemanager.Trace;

public class SelectTerminalActivity extends TopBarActivity implements View.OnClickListener {

    private static final String TAG = "SelectTerminalActivity";

    RelativeLayout rl_fmd;
    RelativeLayout rl_t1;
    RelativeLayout rl_ac2200;
    RelativeLayout rl_ac5000;
    RelativeLayout rl_cr100;
    RelativeLayout rl_encardi;
    RelativeLayout rl_ac2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_terminal_activity);

        initTopbar(R.drawable.btn_sign_back, R.drawable.information);

        // Each row must be registered here, because a row left out of this list never reaches
        // onClick.
        rl_fmd = (RelativeLayout) findViewById(R.id.rl_fmd);
        rl_fmd.setOnClickListener(this);
        rl_t1 = (RelativeLayout) findViewById(R.id.rl_t1);
        rl_t1.setOnClickListener(this);
        rl_ac2200 = (RelativeLayout) findViewById(R.id.rl_ac2200);
        rl_ac2200.setOnClickListener(this);
        rl_ac5000 = (RelativeLayout) findViewById(R.id.rl_ac5000);
        rl_ac5000.setOnClickListener(this);
        rl_cr100 = (RelativeLayout) findViewById(R.id.rl_cr100);
        rl_cr100.setOnClickListener(this);
        rl_encardi = (RelativeLayout) findViewById(R.id.rl_encardi);
        rl_encardi.setOnClickListener(this);
        rl_ac2000 = (RelativeLayout) findViewById(R.id.rl_ac2000);
        rl_ac2000.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onTopBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onTopBarRightClick(View v) {
        Intent intent = new Intent(this, AppInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public CharSequence getTopbarTitle() {
        return getResources().getString(R.string.terminalSelection);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ConnectTerminalActivity.class);
        switch (v.getId()) {
            // Type values do not follow row order: rl_fmd sends 1, rl_t1 sends 0 and rl_ac2000
            // sends 7, and no row sends 6.
            case R.id.rl_fmd:
                intent.putExtra(KEY_TERMINAL_TYPE, 1);
                break;
            case R.id.rl_t1:
                intent.putExtra(KEY_TERMINAL_TYPE, 0);
                break;
            case R.id.rl_ac2200:
                intent.putExtra(KEY_TERMINAL_TYPE, 2);
                break;
            case R.id.rl_ac5000:
                intent.putExtra(KEY_TERMINAL_TYPE, 3);
                break;
            case R.id.rl_cr100:
                intent.putExtra(KEY_TERMINAL_TYPE, 4);
                break;
            case R.id.rl_encardi:
                intent.putExtra(KEY_TERMINAL_TYPE, 5);
                break;
            case R.id.rl_ac2000:
                intent.putExtra(KEY_TERMINAL_TYPE, 7);
                break;
            default:
                // Nothing to do
                break;
        }
        startActivity(intent);
    }
}
