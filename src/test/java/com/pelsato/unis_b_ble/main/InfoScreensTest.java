/*
 * Covers the information screens reached from the terminal list after the administrator logs in.
 * Each test starts on AppInfoActivity. Links are not opened; instead assertViewed inspects
 * app.sentOut, the intents the app sent to other apps, and the newest one must be an ACTION_VIEW
 * of the expected address. The last test first starts a terminal registration, then checks that
 * the terminal leaving range while the info screen is on top keeps the web login.
 */
package com.pelsato.unis_b_ble.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelsato.stubs.terminal.SimulatedTerminal;
import com.pelsato.unis_b_ble.Admin;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.registe.RegisterTerminalActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** App information with its guide link, version information with its store link, help. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    @Rule
    public final Admin.Account account = new Admin.Account();
    private AppRunner app;

    @Before
    public void openAppInformation() throws Exception {
        // Admin.logIn leaves the app on the terminal list, whose top-right button opens app
        // information.
        app = Admin.logIn().tap(R.id.rlTopbarRight);
        app.current(AppInfoActivity.class);
    }

    /** The last intent the app sent to another app: an ACTION_VIEW of this address. */
    private void assertViewed(String address) {
        // Only the newest outward intent is checked, so earlier ones from the same test do not
        // affect the result.
        Intent view = app.sentOut.get(app.sentOut.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(address, view.getDataString());
    }

    @Test
    public void appInformationOpensTheInstallationGuideAndCloses() {
        // visibleText joins the screen's texts with " | ", so this pins the exact labels and their
        // order.
        assertEquals("Information | Version information | Quick guide | Log out |", app.visibleText());
        app.tap(R.id.tvQuick);
        assertViewed("http://www.vendor.example/NCard/InstallationGuide.pdf");
        app.tap(R.id.ivBack).current(EditTerminalListActivity.class);
    }

    @Test
    public void versionInformationShowsTheBuildOnTheTwelfthTapAndOpensTheStore() {
        app.tap(R.id.tvVersionTitle).current(InfoActivity.class);
        // Taps one to eleven show only the version name, and each uses the screen text as its
        // failure message. The twelfth tap adds the build number in brackets.
        for (int tap = 1; tap <= 11; tap++) {
            assertTrue(app.visibleText(), app.tap(R.id.tvVersion).visibleText().contains("2.1.3 |"));
        }
        assertTrue(app.visibleText(), app.tap(R.id.tvVersion).visibleText().contains("2.1.3(62) |"));
        app.tap(R.id.btn_app_download);
        assertViewed("market://details?id=com.pelsato.unis_b_ble");
        // btn_back returns to app information, not to the terminal list.
        app.tap(R.id.btn_back).current(AppInfoActivity.class);
    }

    /** Nothing in the app starts the help screen: it is started here directly. */
    @Test
    public void helpScreenOpensAndItsBackButtonClosesIt() {
        // setup() runs create, start and resume, so the views exist before they are read.
        ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
        assertEquals("Information", ((TextView) help.get().findViewById(R.id.tvTalkTopBarTitle)).getText().toString());
        help.get().findViewById(R.id.rlTopbarLeft).performClick();
        assertTrue(help.get().isFinishing());
    }

    @Test
    public void aTerminalDroppingWhileTheInfoScreenIsOpenLogsNobodyOut() {
        SimulatedTerminal gate = new SimulatedTerminal(2, "00:11:22:33:44:0B");
        // In register mode and in range, the gate can be found by the add flow that follows.
        gate.setRegisterMode(true);
        gate.putInRange();
        app.tap(R.id.ivBack).current(EditTerminalListActivity.class);
        app.tap(R.id.rlAddButtonLayout).tap(R.id.rl_ac2200).idleFor(1000);
        // The terminal's admin ID 1 and password 1234 go into the login popup that opens after the
        // model is chosen.
        app.type(R.id.id_edit, "1").type(R.id.password_edit, "1234");
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(3000).current(RegisterTerminalActivity.class);
        app.tap(R.id.rlTopbarRight).current(AppInfoActivity.class);
        // The gate drops while the info screen sits above the registration screen. Two seconds
        // later the info screen must still be current and the web login still set.
        gate.goOutOfRange();
        app.idleFor(2000);
        app.current(AppInfoActivity.class);
        assertTrue(SharedManager.isWebLogin());
    }
}
