/*
 * Drives the login screen through AppRunner under Robolectric, as one user tapping and typing.
 * Each test starts from a fresh launch that has settled on AdminLoginActivity. It then chains
 * type, tap and waitFor calls and asserts on the screen text, the current activity and the values
 * SharedManager stored. Checks that run on the phone show their dialog as soon as the tap returns.
 * Outcomes that depend on the server are awaited with waitFor. Each error dialog is dismissed with
 * btnLeft before the next attempt, so every test reads as one continuous session.
 */
package com.pelsato.unis_b_ble.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.pelsato.unis_b_ble.Admin;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.main.IntroActivity;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The administrator account from the login screen: signing up (with the country pickers), logging in,
 * the hidden server switch, leaving the app. The stand-in holds the account Admin.EMAIL (site S0001).
 */
@RunWith(RobolectricTestRunner.class)
public class AdminAccountTest {
    @Rule
    public final Admin.Account account = new Admin.Account();
    private AppRunner app;

    @Before
    public void openLogin() throws Exception {
        // The idle gives the intro screen time to hand over, so that current() finds the login
        // screen on top.
        app = AppRunner.launch().idleFor(3000);
        app.current(AdminLoginActivity.class);
    }

    private AppRunner logIn(String email, String password) {
        return app.type(R.id.edEmail, email).type(R.id.edPassword, password).tap(R.id.btnLogin);
    }

    private void assertStatusBar(int color) {
        // getColor turns the colour resource into the ARGB int that getStatusBarColor returns, so
        // colour values are compared rather than resource ids.
        assertEquals(app.current().getColor(color), app.current().getWindow().getStatusBarColor());
    }

    /** Fills the fields every sign-up mode needs and taps Sign up; returns the text shown then. */
    private String submit(String email, String password, String confirm) {
        app.type(R.id.edName, "Site Admin").type(R.id.edEmail, email).type(R.id.edPhonenumber, "01012345678");
        // btnSignIn is the submit button on the sign-up screen. It is not btnSignin, the
        // login-screen button that opens sign-up. Callers must set the mode's own field (site code
        // or client name) before calling submit.
        app.type(R.id.edPassword, password).type(R.id.edConfirmPassword, confirm).tap(R.id.btnSignIn);
        // The text is read as soon as the tap returns, so it holds a validation dialog shown on
        // the spot. Replies from the server arrive later, and callers wait for those themselves.
        return app.visibleText();
    }

    private String text(int id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void logInReachesTheTerminalListAndWrongLoginsDoNot() {
        // The malformed address is rejected with no wait. The wrong password on the next attempt
        // needs waitFor because its message comes back later.
        assertTrue(logIn("admin@site", Admin.PASSWORD).visibleText().contains("email address is not valid"));
        app.tap(R.id.btnLeft);
        logIn(Admin.EMAIL, "wrong1").waitFor(() -> app.visibleText().contains("password is incorrect"));
        // After the dialog is dismissed, current() confirms that the failed attempt left the user
        // on the login screen.
        app.tap(R.id.btnLeft).current(AdminLoginActivity.class);

        logIn(Admin.EMAIL, Admin.PASSWORD).waitFor(() -> app.current() instanceof EditTerminalListActivity);
        // A successful login sets the web-login flag and automatic login, and stores the
        // credentials used. The credentials are compared as one string so that a mismatch shows
        // both values.
        assertTrue(SharedManager.isWebLogin() && SharedManager.getAutoLogin());
        assertEquals(Admin.EMAIL + " " + Admin.PASSWORD, SharedManager.getLoginData().getEmail() + " "
                + SharedManager.getLoginData().getPassword());
    }

    /** Taps the hidden view seven times (no dialog before the seventh), confirms, and returns the dialog's text. */
    private String switchServer() {
        // Taps one to six must leave no dialog. Only the seventh tap, below, asks for
        // confirmation.
        for (int tap = 1; tap < 7; tap++) {
            assertNull(app.tap(R.id.vConverter).dialog());
        }
        String asked = app.tap(R.id.vConverter).visibleText();
        // Confirming logs out and reopens the login screen. The three-second idle lets that happen
        // before current() checks it.
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(3000).current(AdminLoginActivity.class);
        return asked;
    }

    @Test
    public void seventhHiddenTapSwitchesToTheTestServerAndBack() {
        // The status bar is black on the real server and red on the test server, so its colour
        // shows on screen which server is in use.
        assertStatusBar(R.color.black);
        assertTrue(switchServer().contains("Change Test server and logout"));
        assertStatusBar(R.color.red);
        logIn(Admin.EMAIL, Admin.PASSWORD).waitFor(() -> app.current() instanceof EditTerminalListActivity);
        // lastHost proves that the login request really went to the other host, not just that the
        // colour changed.
        assertEquals("test.mobilekey.example", account.server.lastHost());

        // The top bar's left button logs out once its dialog is confirmed. This returns to the
        // login screen, where the hidden view can be tapped again.
        app.tap(R.id.rlTopbarLeft).tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        app.waitFor(() -> app.current() instanceof AdminLoginActivity);
        assertTrue(switchServer().contains("Change Real server and logout"));
        assertStatusBar(R.color.black);
        logIn(Admin.EMAIL, Admin.PASSWORD).waitFor(() -> app.current() instanceof EditTerminalListActivity);
        assertEquals("mobilekey.example", account.server.lastHost());
    }

    @Test
    public void twoPressesOfBackCloseTheApp() {
        // The first back press only shows the close-warning toast and stays on the login screen.
        app.back().current(AdminLoginActivity.class);
        assertEquals(app.current().getString(R.string.back_key_preesed_app_close), ShadowToast.getTextOfLatestToast());
        app.back();
        // After the second press, the runner is expected to report IntroActivity as the current
        // activity, and it must be finishing.
        assertTrue(app.current() instanceof IntroActivity && app.current().isFinishing());
    }

    @Test
    public void signUpOpensASiteByClientNameAndJoinsItBySiteCode() {
        // The client-name radio button switches sign-up from joining a site by code to opening a
        // new site under the typed client name.
        app.tap(R.id.btnSignin).tap(R.id.rb_clientName).type(R.id.ed_clientName, "Acme");
        submit("first@site.example", "secret12", "secret12");
        app.waitFor(() -> app.visibleText().contains(app.current().getString(R.string.msg_successRegister)));
        app.tap(R.id.btnLeft).current(AdminLoginActivity.class);

        // The lower-case code still joins the site, and the login below stores it in upper case.
        app.tap(R.id.btnSignin).type(R.id.ed_sitecode, "s0002"); // the site the first account opened
        submit("second@site.example", "secret34", "secret34");
        app.waitFor(() -> app.visibleText().contains(app.current().getString(R.string.msg_successRegister)));
        app.tap(R.id.btnLeft).current(AdminLoginActivity.class);

        logIn("second@site.example", "secret34").waitFor(() -> app.current() instanceof EditTerminalListActivity);
        assertEquals("3", SharedManager.getUserNo());
        assertEquals("S0002", SharedManager.getSiteCode());
    }

    @Test
    public void signUpChecksStopAtTheFirstFailingOneAndATakenEmailGetsTheServerError() {
        // Submitting with every field empty shows no dialog and moves focus to the email field
        // instead.
        app.tap(R.id.btnSignin).tap(R.id.btnSignIn);
        assertNull(app.dialog());
        assertTrue(app.find(R.id.edEmail).isFocused());

        // The site code is typed once and stays in place for every submit below. Each of those
        // submits breaks one rule, and its message names that rule.
        app.type(R.id.ed_sitecode, "S0001");
        // Both password fields hold the same spaced text, so the space check is the one that must
        // fire.
        assertTrue(submit("new@site.example", "with space", "with space").contains("must not contain spaces"));
        app.tap(R.id.btnLeft);
        assertTrue(submit("new@site", "secret12", "secret12").contains("email address is not valid"));
        app.tap(R.id.btnLeft);
        assertTrue(submit("new@site.example", "secret12", "secret13").contains("passwords do not match"));
        // The idle gives the screen time to clear both password fields after the mismatch. The
        // next assertion expects both to be empty.
        app.tap(R.id.btnLeft).idleFor(500);
        assertEquals("", text(R.id.edPassword) + text(R.id.edConfirmPassword));

        // Admin.EMAIL already exists, so every local check passes and only the server's refusal
        // text is awaited.
        submit(Admin.EMAIL, "secret12", "secret12");
        app.waitFor(() -> app.visibleText().contains(app.current().getString(R.string.msg_serverError101)));
    }

    @Test
    public void pickedDialCodeAndCountryComeBackAndAreStored() {
        // bntCountryCode opens the dial-code list, and the search then narrows it to a single row.
        app.tap(R.id.btnSignin).tap(R.id.bntCountryCode).current(CountryListActivity.class);
        app.type(R.id.etSearch, "japan").tap(R.id.btnSearch);
        // rows() renders each row as its texts joined by " | ". Here that is a single row holding
        // the dial code and the country name.
        assertEquals("[+81 | Japan |]", app.rows(R.id.lvCountryList).toString());
        app.tapRow(R.id.lvCountryList, 0).current(SignInActivity.class);
        assertEquals("+81", text(R.id.bntCountryCode));

        // Client-name mode shows the country field. Its picker is the second list, keyed by
        // two-letter country code.
        app.tap(R.id.rb_clientName).tap(R.id.ed_country).current(CountryListActivity2.class);
        // This list is not searched first, so the row is found by its text rather than by a fixed
        // position.
        int japan = app.rows(R.id.lvCountryList).indexOf("jp | Japan |");
        app.tapRow(R.id.lvCountryList, japan).current(SignInActivity.class);
        assertEquals("Japan", text(R.id.ed_country));
        // Picking stores the dial code without its plus sign, the two-letter code and the full
        // name. The three are read back as one string.
        assertEquals("81 jp Japan", SharedManager.getUseCountryCode() + " " + SharedManager.getUseCountryName()
                + " " + SharedManager.getUseCountryFullName());

        app.back().tap(R.id.btnSignin); // the stored dialling code is offered again
        assertEquals("+81", text(R.id.bntCountryCode));
    }
}
