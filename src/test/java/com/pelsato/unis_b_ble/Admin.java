package com.pelsato.unis_b_ble;

import com.pelsato.stubs.server.MobilekeyServerStandIn;
import com.pelsato.unis_b_ble.login.SignInData;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.ServerResListener;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** An administrator's account on the server stand-in, and logging in to it through the login screen. */
public class Admin {
    public static final String EMAIL = "admin@site.example";
    public static final String PASSWORD = "secret12";

    /** Starts the server stand-in and points the app's URLs at it; stop it with stop(). */
    public static MobilekeyServerStandIn startServer() throws Exception {
        MobilekeyServerStandIn server = new MobilekeyServerStandIn();
        server.start();
        MobilekeyServerStandIn.useProxy(server.port());
        return server;
    }

    public static void stop(MobilekeyServerStandIn server) {
        server.stop();
        MobilekeyServerStandIn.clearProxy();
    }

    /** Signs up EMAIL / PASSWORD as a new site (client-name mode), as the sign-up screen would. */
    public static void signUp() throws Exception {
        SignInData data = new SignInData();
        data.setEmail(EMAIL);
        data.setPassWord(PASSWORD);
        data.setUserName("Site Admin");
        data.setCountry("82");
        data.setPhoneNumber("1012345678");
        data.setmClientName("Site");
        data.setmCountryName("kr");
        data.setmSelect(1);
        CompletableFuture<Object> reply = new CompletableFuture<>();
        new MobilekeyServerManager(null).adminSignin(data, new ServerResListener() {
            @Override
            public void onErrorResponse(Object errorResponse) {
                reply.completeExceptionally(new AssertionError("sign-up refused: " + errorResponse));
            }

            @Override
            public void onResponse(Object response) {
                reply.complete(response);
            }
        });
        reply.get(20, TimeUnit.SECONDS);
    }

    /** From the start: the login screen, EMAIL / PASSWORD, the registered terminal list. */
    public static AppRunner logIn() {
        AppRunner app = AppRunner.launch().idleFor(3000);
        app.type(R.id.edEmail, EMAIL).type(R.id.edPassword, PASSWORD).tap(R.id.btnLogin);
        app.waitFor(() -> app.current() instanceof EditTerminalListActivity);
        return app.idleFor(1000);
    }
}
