/*
 * Exercises MobilekeyServerManager against a MobilekeyServerStandIn that is started for each test
 * and reached through the JVM's proxy settings. The tests check how responses become SharedManager
 * values, TerminalInfoData and KeyVo, and how failures reach the caller as error codes. Every
 * request goes through call, which hands the manager a listener and blocks on a latch until one
 * callback fires, so the asynchronous API reads as sequential steps. logIn and registerTerminal
 * build the account and terminal state that later requests need.
 */
package com.pelsato.unis_b_ble.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelsato.stubs.server.MobilekeyServerStandIn;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.login.SignInData;
import com.pelsato.unis_b_ble.registe.KeyVo;
import com.pelsato.unis_b_ble.registe.TerminalInfoData;
import com.pelsato.virditechblemanager.VirdiBLeDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** The manager against the server stand-in, reached through the JVM's https proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class MobilekeyServerManagerTest {
    /**
     * The account and time zone used for sign-up, login and every terminal or key request.
     */
    private static final String EMAIL = "admin@mail.example", PASSWORD = "secret1", TIMEZONE = "GMT+09:00";

    private MobilekeyServerStandIn server;
    private MobilekeyServerManager manager;

    @Before
    public void startServer() throws Exception {
        AppRunner.newProcess();
        server = new MobilekeyServerStandIn();
        server.start();
        // Routes the manager's HTTPS requests to this server's port. The proxy is cleared after
        // each test, so no later test reaches a stopped server.
        MobilekeyServerStandIn.useProxy(server.port());
        manager = new MobilekeyServerManager(RuntimeEnvironment.getApplication());
        // Starts each test with no stored access token.
        SharedManager.setWebToken(null);
    }

    @After
    public void stopServer() {
        server.stop();
        MobilekeyServerStandIn.clearProxy();
    }

    @Test
    public void logInStoresTokensAndAccount() {
        logIn();
        // Both tokens are 32 characters, and the user number, sales flag and site code are stored
        // from the login.
        assertEquals(32, SharedManager.getWebToken().length());
        assertEquals(32, SharedManager.getWebRefreshToken().length());
        assertEquals("1", SharedManager.getUserNo());
        assertEquals("N", SharedManager.getRegsales());
        assertEquals("S0001", SharedManager.getSiteCode());
    }

    @Test
    public void terminalsMapToTerminalInfoData() {
        logIn();
        TerminalInfoData registered = registerTerminal();
        assertEquals("AABBCCDDEEFF", registered.getAddress());
        // The BLE name "S0001001" begins with the site code S0001 stored at login.
        assertEquals("S0001001", registered.getBlename());
        // The server key is hex that decodes to 16 bytes.
        assertEquals(16, VirdiBLeDataUtil.hexStringToByteArrayForMac(registered.getServerKey()).length);

        ok(l -> manager.requestModifyDeviceAlias("Gate", registered, registered.getId(), TIMEZONE, l));
        ArrayList<TerminalInfoData> list = (ArrayList<TerminalInfoData>) ok(l -> manager.getTerminalList(l));
        assertEquals(1, list.size());
        assertEquals(registered.getId(), list.get(0).getId());
        // The listed name is the site code S0001 followed by the terminal ID 00000042, and the
        // alias shows the rename to "Gate".
        assertEquals("S000100000042", list.get(0).getName());
        assertEquals("Gate", list.get(0).getAlias());
    }

    @Test
    public void keysMapToKeyVo() {
        logIn();
        // A terminal is registered and set as connected before the key is issued.
        SharedManager.setConnectedTerminalId(registerTerminal().getId());
        KeyVo request = new KeyVo();
        request.setKeytype("1");
        request.setUserid("7");
        request.setCountry("82");
        request.setMobile("1012345678");
        request.setBvaliddt("203001010000");
        request.setEvaliddt("203012312359");
        request.setTimezone(TIMEZONE);
        KeyVo issued = (KeyVo) ok(l -> manager.issueMobileKey(request, l));
        // The key code is 32 uppercase hex characters, and a first issue reports a count of "1".
        assertTrue(issued.getKeycode().matches("[0-9A-F]{32}"));
        assertEquals("1", issued.getIssuecnt());

        KeyVo detail = (KeyVo) ok(l -> manager.getKeyDetail2(issued, l));
        assertEquals(issued.getKeyno(), detail.getKeyno());
        assertEquals("203012312359", detail.getEvaliddt());
        assertEquals("1012345678", detail.getMobile());
        assertEquals("82", detail.getCountry());

        detail.setAutorenew("Y");
        ArrayList<KeyVo> selected = new ArrayList<KeyVo>();
        selected.add(detail);
        ok(l -> manager.setAutoRenewKeyList(selected, l));
        // The issue request is reused as the renewal query. Phone and auto-renew are cleared, and
        // the date holds start 20301201 followed by end 20301231. The query returns the one key,
        // ending 203012312359, with auto-renew "Y".
        request.setMobile("");
        request.setAutorenew("");
        request.setDate("2030120120301231");
        ArrayList<KeyVo> renewals = (ArrayList<KeyVo>) ok(l -> manager.getRenewKeyList(request, l));
        assertEquals(1, renewals.size());
        assertEquals("7", renewals.get(0).getUserid());
        assertEquals("Y", renewals.get(0).getAutorenew());
    }

    @Test
    public void errorsReachTheCallerAsCodes() {
        logIn();
        // A wrong password comes back as "504" through onErrorResponse, not as an exception.
        assertEquals("504", error(l -> manager.getAuthToken(EMAIL, "wrong", l)));

        String token = SharedManager.getWebToken();
        // Moving the server clock into the token's warning window makes the next request fail with
        // "502". After a refresh the token changes and the same request succeeds.
        server.advanceClock(MobilekeyServerStandIn.ACCESS_LIFE - MobilekeyServerStandIn.ACCESS_WARNING);
        assertEquals("502", error(l -> manager.getTerminalList(l)));
        ok(l -> manager.refreshAuthToken(l));
        assertNotEquals(token, SharedManager.getWebToken());
        ok(l -> manager.getTerminalList(l));

        // With the server stopped, the failed connection also reaches the caller, as "9999".
        server.stop();
        assertEquals("9999", error(l -> manager.getTerminalList(l)));
    }

    private void logIn() {
        SignInData data = new SignInData();
        data.setEmail(EMAIL);
        data.setPassWord(PASSWORD);
        data.setUserName("Admin");
        data.setCountry("82");
        data.setPhoneNumber("1012345678");
        data.setmClientName("Client");
        data.setmCountryName("kr");
        data.setmSelect(1);
        // Sign-up, token and admin login run in this order, each waiting for its reply before the
        // next starts.
        ok(l -> manager.adminSignin(data, l));
        ok(l -> manager.getAuthToken(EMAIL, PASSWORD, l));
        ok(l -> manager.adminLogin(EMAIL, PASSWORD, l));
    }

    private TerminalInfoData registerTerminal() {
        TerminalInfoData data = new TerminalInfoData("00000042", "AABBCCDDEEFF");
        data.setAlias("Door");
        data.setTimezone(TIMEZONE);
        return (TerminalInfoData) ok(l -> manager.registerTerminal(data, l));
    }

    private static Object ok(Consumer<ServerResListener> request) {
        Object[] result = call(request);
        // Success means no error was delivered, and the response is returned.
        assertNull("error code", result[1]);
        return result[0];
    }

    private static Object error(Consumer<ServerResListener> request) {
        Object[] result = call(request);
        // An error call must deliver no response.
        assertNull(result[0]);
        return result[1];
    }

    /** Sends the request and waits for its callback on the HTTP thread: {response, error}. */
    private static Object[] call(Consumer<ServerResListener> request) {
        // Slot 0 holds the response and slot 1 the error. The array lets the listener, running on
        // another thread, store results that a lambda could not assign to locals.
        Object[] result = new Object[2];
        // countDown after the write and await here make the written slot visible to the test
        // thread.
        CountDownLatch done = new CountDownLatch(1);
        request.accept(new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                result[0] = response;
                done.countDown();
            }

            @Override
            public void onErrorResponse(Object errorResponse) {
                result[1] = errorResponse;
                done.countDown();
            }
        });
        try {
            // Fails if neither callback fires within 20 seconds.
            assertTrue(done.await(20, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            // An interruption becomes a test failure.
            throw new AssertionError(e);
        }
        return result;
    }
}
