/*
 * Launches the app in a fresh process with nothing stored. It checks that the launcher lands on
 * the admin login, and that Skip moves to the terminal list without turning admin mode on.
 */
package com.pelsato.unis_b_ble;

import static org.junit.Assert.assertFalse;

import com.pelsato.unis_b_ble.login.AdminLoginActivity;
import com.pelsato.unis_b_ble.term.TerminalListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void newProcess() {
        // Runs before each test, so every launch in this class starts from AppRunner.newProcess.
        AppRunner.newProcess();
    }

    /** The launcher intent, permissions granted, nothing stored: the admin login; Skip: the terminal list. */
    @Test
    public void launcherReachesAdminLoginAndSkipReachesTerminalList() {
        AppRunner app = AppRunner.launch().idleFor(3000);
        app.current(AdminLoginActivity.class);
        app.tap(R.id.btnSkip);
        app.current(TerminalListActivity.class);
        // Skip has to leave the admin flag off; the flag is read only after the screen has
        // switched.
        assertFalse(SharedManager.isMobilekeyAdmin());
    }
}
