/*
 * Checks across three launches that the stored login decides where the app opens.
 * AppRunner.newProcess starts each launch afresh, and the assertions rely on what was stored
 * surviving it. Admin.startServer and Admin.stop wrap the whole sequence in try/finally, so the
 * server stops even when an assertion fails.
 */
package com.pelsato.unis_b_ble.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelsato.stubs.server.MobilekeyServerStandIn;
import com.pelsato.unis_b_ble.Admin;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.login.AdminLoginActivity;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /** A later launch logs in with the stored login when "Keep me logged in" was checked, else shows the login. */
    @Test
    public void laterLaunchLogsInAutomaticallyOnlyWhenKeptLoggedIn() throws Exception {
        AppRunner.newProcess();
        MobilekeyServerStandIn server = Admin.startServer();
        try {
            Admin.signUp();
            // Tapping the box turns keep-logged-in off, so the second launch stops at the login
            // screen. The second login leaves the box alone, so the third launch goes straight to
            // the terminal list.
            AppRunner app = AppRunner.launch().idleFor(3000).tap(R.id.cbStateLogin);
            app.type(R.id.edEmail, Admin.EMAIL).type(R.id.edPassword, Admin.PASSWORD).tap(R.id.btnLogin);
            app.waitFor(() -> app.current() instanceof EditTerminalListActivity);

            AppRunner.newProcess();
            AppRunner second = AppRunner.launch().idleFor(3000);
            second.current(AdminLoginActivity.class);
            // The email is filled in on the second launch even without keep-logged-in; only the
            // password must be typed.
            assertEquals(Admin.EMAIL, ((TextView) second.find(R.id.edEmail)).getText().toString());
            second.type(R.id.edPassword, Admin.PASSWORD).tap(R.id.btnLogin); // kept logged in this time
            second.waitFor(() -> second.current() instanceof EditTerminalListActivity);

            AppRunner.newProcess();
            AppRunner third = AppRunner.launch().idleFor(2000);
            // Nothing is typed here: the third launch must reach the terminal list by itself.
            third.waitFor(() -> third.current() instanceof EditTerminalListActivity);
            assertTrue(SharedManager.isWebLogin());
            assertEquals(Admin.EMAIL, SharedManager.getAdminEmail());
        } finally {
            Admin.stop(server);
        }
    }
}
