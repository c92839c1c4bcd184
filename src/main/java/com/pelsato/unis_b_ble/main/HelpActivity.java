/*
 * Static help screen that inflates its layout, sets up the top bar with a back button, and closes
 * when that button is tapped.
 */
package com.pelsato.unis_b_ble.main;

import android.os.Bundle;
import android.view.View;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.registe.TopBarActivity;
import com.pelsato.virditechblemanager.Trace;

/**
 * 메인 액티비티 - 도움말
 *
 */
public class HelpActivity extends TopBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        // The back drawable goes on the left; TOP_BUTTON_GONE hides the right-side image.
        initTopbar(R.drawable.btn_sign_back, TOP_BUTTON_GONE);
    }

    @Override
    protected void onTopBarLeftClick(View v) {
        // The left top-bar button is the back drawable set in onCreate, so it simply closes the
        // screen.
        finish();
    }
    @Override
    protected void onTopBarRightClick(View v) {
    }

    @Override
    public CharSequence getTopbarTitle() {
        // Shares its title string with the app information screen.
        return getResources().getString(R.string.information);
    }
}
