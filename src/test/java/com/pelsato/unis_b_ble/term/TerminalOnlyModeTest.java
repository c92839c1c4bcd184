/*
 * Runs the app without an account, after Skip on the login screen, against two SimulatedTerminal
 * objects that the tests move in and out of range. Each test starts a new process and lands on the
 * terminal list. The tests scan, refresh and clear that list, log in to DOOR0001 through its
 * Connect popup, and leave it by going back or by the terminal going out of range. Each step
 * checks the rows, dialogs, screens and the terminal's connection state.
 */
package com.pelsato.unis_b_ble.term;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.widget.ListView;

import com.pelsato.stubs.terminal.SimulatedTerminal;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.admin.AdminMainTabActivity;
import com.pelsato.unis_b_ble.admin.user.UsersListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Terminal-only mode (Skip on the login screen): find, clear, connect to and leave terminals. */
@RunWith(RobolectricTestRunner.class)
public class TerminalOnlyModeTest {
    /**
     * DOOR0001 is built with 2 as its first argument, the value getTerminalKind returns once it is
     * connected in the login test.
     */
    private final SimulatedTerminal door = new SimulatedTerminal(2, "00:11:22:33:44:01");
    private final SimulatedTerminal gate = new SimulatedTerminal(1, "00:11:22:33:44:02");
    private AppRunner app;

    @Before
    public void skipToTerminalList() {
        AppRunner.newProcess();
        door.setName("DOOR0001");
        gate.setName("GATE0002");
        door.putInRange();
        gate.putInRange();
        // Waits for start-up, taps Skip, then waits for the first scan to fill the list.
        app = AppRunner.launch().idleFor(3000).tap(R.id.btnSkip).idleFor(1000);
        app.current(TerminalListActivity.class);
    }

    /** Logs in to DOOR0001 through its Connect button and the login popup. */
    private static AppRunner logIn(AppRunner app, String id, String password) {
        // The row is found by its text, so the order the scan listed the terminals in does not
        // matter.
        app.tapInRow(R.id.lvTerminalList, app.rows(R.id.lvTerminalList).indexOf("DOOR0001 | Connect |"), R.id.btnConnect);
        app.type(R.id.id_edit, id).type(R.id.password_edit, password);
        // The pause lets the connection and terminal login finish before the caller checks the
        // screen.
        return app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(2000);
    }

    @Test
    public void scanListsTerminalsInRangeAndRefreshListsThemAgain() {
        assertTrue(app.rows(R.id.lvTerminalList).containsAll(Arrays.asList("DOOR0001 | Connect |", "GATE0002 | Connect |")));
        // Refreshes, then waits past the scan so the list is complete again.
        app.tap(R.id.rlTopbarRight).idleFor(10500);
        // Two rows, not four: a refresh does not list the same terminals twice.
        assertEquals(2, app.rows(R.id.lvTerminalList).size());
        assertTrue(app.rows(R.id.lvTerminalList).containsAll(Arrays.asList("DOOR0001 | Connect |", "GATE0002 | Connect |")));
    }

    @Test
    public void clearEmptiesTheSavedList() {
        app.tap(R.id.rlTopbarRight).idleFor(10500);
        app.tap(R.id.tvTermainlClear);
        assertEquals(0, app.rows(R.id.lvTerminalList).size());
        // nothing stays saved: the next start lists only what is in range
        door.goOutOfRange();
        gate.goOutOfRange();
        // Back to login and Skip again restarts the list. With both terminals out of range it
        // stays empty, so clearing removed the saved entries as well.
        app.tap(R.id.rlTopbarLeft).idleFor(1000).tap(R.id.btnSkip).idleFor(1000);
        assertEquals(0, app.rows(R.id.lvTerminalList).size());
    }

    @Test
    public void loggingInOpensTheUsersTabAndWrongOrIncompleteLoginsDoNot() {
        app.tapInRow(R.id.lvTerminalList, 0, R.id.btnConnect);
        app.type(R.id.id_edit, "").type(R.id.password_edit, "1234").tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // An empty ID with a password keeps the popup open, and Cancel then closes it.
        assertTrue("an empty id with a password keeps the popup open", app.dialog().isShowing());
        app.tapDialogButton(AlertDialog.BUTTON_NEGATIVE);

        // A wrong password leaves the app on the list with an error dialog containing 5005, which
        // OK dismisses.
        logIn(app, "1", "9999");
        app.current(TerminalListActivity.class);
        assertTrue(app.visibleText(), app.visibleText().contains("5005"));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);

        // The right password opens the tabs with the users tab in front and the door connected.
        logIn(app, "1", "1234");
        app.current(AdminMainTabActivity.class);
        assertTrue(app.foreground() instanceof UsersListActivity);
        assertTrue(door.isConnected());
        assertEquals(2, SharedManager.getTerminalKind());
    }

    @Test
    public void backFromTheTabsDisconnectsAndALinkLossShowsTheDisconnectDialog() {
        logIn(app, "1", "1234").current(AdminMainTabActivity.class);
        // Back asks for confirmation, and confirming disconnects the door and returns to the list.
        app.back();
        assertNotNull(app.dialog());
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(1000);
        app.current(TerminalListActivity.class);
        assertFalse(door.isConnected());

        logIn(app, "1", "1234").current(AdminMainTabActivity.class);
        // A link loss with no user action shows the disconnect message, and OK returns to the
        // list.
        door.goOutOfRange();
        app.idleFor(500);
        assertTrue(app.visibleText(), app.visibleText().contains(app.current().getString(R.string.msg_disconnect)));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(500);
        app.current(TerminalListActivity.class);
    }

    @Test
    public void clearWithBluetoothOffEmptiesTheList() {
        // the user turns Bluetooth off (no LE-only mode either)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With BLE scanning unavailable and the adapter off, clearing still empties the list.
        app.tap(R.id.tvTermainlClear);
        assertEquals(0, app.rows(R.id.lvTerminalList).size());
    }

    @Test
    public void refreshWithNothingInRangeShowsNoRows() {
        door.goOutOfRange();
        gate.goOutOfRange();
        app.tap(R.id.rlTopbarRight).idleFor(1000);
        // getChildCount counts the row views the ListView holds, so zero means no rows are drawn.
        assertEquals(0, ((ListView) app.find(R.id.lvTerminalList)).getChildCount());
    }
}
