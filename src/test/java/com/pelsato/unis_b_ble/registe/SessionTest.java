package com.pelsato.unis_b_ble.registe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.AlertDialog;
import android.widget.TextView;

import com.pelsato.stubs.server.MobilekeyServerStandIn;
import com.pelsato.unis_b_ble.Admin;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.login.AdminLoginActivity;
import com.pelsato.unis_b_ble.main.AppInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The administrator's session on the admin home screens: token renewal and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Rule
    public final Admin.Account account = new Admin.Account();
    private AppRunner app;

    @Before
    public void logIn() throws Exception {
        app = Admin.logIn();
    }

    /** Waits until the screen's server requests are done and nothing (no error) is shown over it. */
    private void waitForScreen(Class<?> screen) {
        app.waitFor(() -> screen.isInstance(app.current()) && app.dialog() == null);
    }

    @Test
    public void expiringAndExpiredTokensAreRenewedAndTheRequestRetried() {
        String refresh = SharedManager.getWebRefreshToken();
        account.server.advanceClock(MobilekeyServerStandIn.ACCESS_LIFE - MobilekeyServerStandIn.ACCESS_WARNING); // 502: refreshed
        app.tap(R.id.rlTopbarRight2);
        waitForScreen(EditTerminalListActivity.class);
        assertNotEquals(refresh, SharedManager.getWebRefreshToken());

        // 501: a new token and login with the stored e-mail and password, then the list again
        String token = SharedManager.getWebToken();
        account.server.advanceClock(MobilekeyServerStandIn.ACCESS_LIFE);
        app.tap(R.id.btn_imkey_renew);
        waitForScreen(RenewListActivity.class);
        assertNotEquals(token, SharedManager.getWebToken());
    }

    /** Logs out with the top-left button or the info screen's entry, confirming; ends on the login screen. */
    private void logOut(int button) {
        app.tap(button).tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        app.waitFor(() -> app.current() instanceof AdminLoginActivity);
        assertEquals("", ((TextView) app.find(R.id.edPassword)).getText().toString());
        assertEquals(Admin.EMAIL, ((TextView) app.find(R.id.edEmail)).getText().toString());
        assertEquals("", SharedManager.getLoginData().getPassword());
        assertFalse(SharedManager.isWebLogin());
    }

    private void logInAgain() {
        app.type(R.id.edPassword, Admin.PASSWORD).tap(R.id.btnLogin);
        waitForScreen(EditTerminalListActivity.class);
    }

    @Test
    public void logOutFromTheTerminalListTheRenewalListAndTheInfoScreen() {
        logOut(R.id.rlTopbarLeft);
        logInAgain();
        app.tap(R.id.btn_imkey_renew);
        waitForScreen(RenewListActivity.class);
        logOut(R.id.rlTopbarLeft);
        logInAgain();
        app.tap(R.id.rlTopbarRight).current(AppInfoActivity.class);
        logOut(R.id.tvLogout);
    }
}
