package com.pelsato.unis_b_ble.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.webkit.WebView;

import com.pelsato.stubs.server.MobilekeyServerStandIn;
import com.pelsato.unis_b_ble.Admin;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.admin.user.TempUserAddActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** H3: the purchase page, from the temporary key screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebviewActivityTest.PostingWebView.class)
public class WebviewActivityTest {
    private MobilekeyServerStandIn server;

    /** Keeps what a page posts: Robolectric's WebView loads nothing. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl, postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    @Before
    public void startServer() throws Exception {
        AppRunner.newProcess();
        server = Admin.startServer();
    }

    @After
    public void stopServer() {
        Admin.stop(server);
    }

    @Test
    public void purchasePagePostsTheAdminsLoginAndReloads() throws Exception {
        Admin.signUp();
        Admin.registerTerminal("001122334455", "00000042");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppRunner app = Admin.logIn().tapInRow(R.id.lvTerminalList, 0, R.id.btnTempMobilekey).tap(R.id.btnwebView);
        PostingWebView page = Shadow.extract(app.current(WebviewActivity.class).findViewById(R.id.WebView1));
        assertEquals("http://test.service.example/web/enduser/login.do", page.postedUrl);
        assertEquals("j_username=" + Admin.EMAIL + "&j_password=" + Admin.PASSWORD, page.postedData);
        app.tap(R.id.rlTopbarRight);
        assertEquals(1, page.getReloadInvocations());
        app.tap(R.id.rlTopbarLeft).current(TempUserAddActivity.class);
    }
}
