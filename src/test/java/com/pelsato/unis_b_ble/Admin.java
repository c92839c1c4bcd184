package com.pelsato.unis_b_ble;

import com.pelsato.stubs.server.MobilekeyServerStandIn;
import com.pelsato.unis_b_ble.login.SignInData;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.registe.TerminalInfoData;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.ServerResListener;

import org.junit.rules.ExternalResource;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** An administrator's account on the server stand-in, and logging in to it through the login screen. */
public class Admin {
    /** As a rule: a new process and the server stand-in with the account, stopped after the test. */
    public static class Account extends ExternalResource {
        public MobilekeyServerStandIn server;

        @Override
        protected void before() throws Exception {
            AppRunner.newProcess();
            server = startServer();
            signUp();
        }

        @Override
        protected void after() {
            stop(server);
        }
    }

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
        call(listener -> new MobilekeyServerManager(null).adminSignin(data, listener));
    }

    /** Registers a terminal (MAC in hex, 8-digit name) on the account through the manager; returns its record. */
    public static TerminalInfoData registerTerminal(String mac, String name) throws Exception {
        MobilekeyServerManager manager = new MobilekeyServerManager(null);
        call(listener -> manager.getAuthToken(EMAIL, PASSWORD, listener));
        call(listener -> manager.adminLogin(EMAIL, PASSWORD, listener));
        TerminalInfoData terminal = new TerminalInfoData();
        terminal.setAddress(mac);
        terminal.setName(name);
        terminal.setAlias("Door " + name);
        terminal.setTimezone("GMT+09:00");
        return (TerminalInfoData) call(listener -> manager.registerTerminal(terminal, listener));
    }

    /** Sends one request of the manager and waits for its reply; a refusal fails with its code. */
    public static Object call(Consumer<ServerResListener> request) throws Exception {
        CompletableFuture<Object> reply = new CompletableFuture<>();
        request.accept(new ServerResListener() {
            @Override
            public void onErrorResponse(Object errorResponse) {
                reply.completeExceptionally(new AssertionError("refused: " + errorResponse));
            }

            @Override
            public void onResponse(Object response) {
                reply.complete(response);
            }
        });
        return reply.get(20, TimeUnit.SECONDS);
    }

    /** From the start: the login screen, EMAIL / PASSWORD, the registered terminal list (once the server has answered). */
    public static AppRunner logIn() {
        AppRunner app = AppRunner.launch().idleFor(3000);
        app.type(R.id.edEmail, EMAIL).type(R.id.edPassword, PASSWORD).tap(R.id.btnLogin);
        app.waitFor(() -> app.current() instanceof EditTerminalListActivity);
        return app.idleFor(1000).waitForServer();
    }
}
