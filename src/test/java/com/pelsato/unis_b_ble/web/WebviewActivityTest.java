/*
 * Drives the app from an admin login through the first terminal row's temporary-key button to the
 * web view. It checks that the page posts the admin's e-mail and password as a form to the login
 * URL. It then checks that the top bar's right button reloads the page once and that the left
 * button goes back to TempUserAddActivity.
 */
package com.pelsato.unis_b_ble.web;

import static org.junit.Assert.assertEquals;


import com.pelsato.unis_b_ble.Admin;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.HostShadows;
import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.admin.user.TempUserAddActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;


/** The purchase page, from the temporary key screen. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    @Rule
    public final Admin.Account account = new Admin.Account();

    @Test
    public void purchasePagePostsTheAdminsLoginAndReloads() throws Exception {
        // Registering a terminal first gives the terminal list the row 0 whose button is tapped
        // below.
        Admin.registerTerminal("001122334455", "00000042");
        AppRunner app = Admin.logIn().tapInRow(R.id.lvTerminalList, 0, R.id.btnTempMobilekey).tap(R.id.btnwebView);
        // The web view's shadow is a HostShadows.PostingWebView, which keeps the URL and data of
        // the last post and counts reloads for the asserts.
        HostShadows.PostingWebView page = Shadow.extract(app.current(WebviewActivity.class).findViewById(R.id.WebView1));
        assertEquals("https://test.service.example/web/enduser/login.do", page.postedUrl);
        assertEquals("j_username=" + Admin.EMAIL + "&j_password=" + Admin.PASSWORD, page.postedData);
        app.tap(R.id.rlTopbarRight);
        assertEquals(1, page.getReloadInvocations());
        app.tap(R.id.rlTopbarLeft).current(TempUserAddActivity.class);
    }
}
