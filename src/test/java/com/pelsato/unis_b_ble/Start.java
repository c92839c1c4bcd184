package com.pelsato.unis_b_ble;

import com.pelsato.stubs.server.MobilekeyServerStandIn;
import com.pelsato.stubs.terminal.SimulatedTerminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): starts the server stand-in, puts one simulated terminal in range, launches
 * the app from the manifest's launcher intent, grants what it asks for as a user would, and prints
 * the screen it reaches with that screen's visible text. -Dpress=id,id,... taps those views (by
 * id name) one after another and prints each screen reached. Not a test of a job: surefire runs it
 * only when named (-Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        MobilekeyServerStandIn server = new MobilekeyServerStandIn();
        server.start();
        MobilekeyServerStandIn.useProxy(server.port());
        new SimulatedTerminal(2, "00:1B:2C:3D:4E:5F").putInRange();
        try {
            AppRunner app = AppRunner.launch().idleFor(3000);
            print(app);
            for (String id : System.getProperty("press", "").split(",")) {
                if (!id.isEmpty()) {
                    app.tap(RuntimeEnvironment.getApplication().getResources()
                            .getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName()));
                    print(app.idleFor(3000));
                }
            }
        } finally {
            server.stop();
            MobilekeyServerStandIn.clearProxy();
        }
    }

    private static void print(AppRunner app) {
        System.out.println("Screen: " + app.current().getClass().getSimpleName());
        System.out.println("Text: " + app.visibleText());
    }
}
