/*
 * Exercises the administrator's terminal list against simulated BLE terminals and the account's
 * server. Two SimulatedTerminal fields, door and gate, have fixed kinds and MAC addresses, and
 * door is put in range before each login. registerDoorAndGate creates their server records
 * directly, bypassing the in-app registration flow, and then reloads the list. waitForRows polls
 * with short idles so that terminals can advertise between checks. Registration tests instead go
 * through the add button, and their assertions read both the screen and the server's stored
 * terminal records.
 */
package com.pelsato.unis_b_ble.registe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.pelsato.stubs.terminal.SimulatedTerminal;
import com.pelsato.unis_b_ble.Admin;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.admin.AdminMainTabActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.MobilekeyServerResponse.TerminalResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The administrator's registered terminals: list, search, connect, register, rename and delete. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredTerminalsTest {
    /**
     * These are row texts without the Connect button, which is appended only while a terminal is
     * in range. Door and gate differ in TID, bracketed code and manage name.
     */
    private static final String DOOR_ROW = "00000007(S0001001) | Front door | Temporary mobile key |";
    private static final String GATE_ROW = "00000008(S0001002) | (no manage name) | Temporary mobile key |";
    /**
     * The kinds and MAC addresses are what each terminal reports. register() is given the same
     * MACs without colons.
     */
    private final SimulatedTerminal door = new SimulatedTerminal(4, "00:11:22:33:44:0A");
    private final SimulatedTerminal gate = new SimulatedTerminal(2, "00:11:22:33:44:0B");
    @Rule
    public final Admin.Account account = new Admin.Account();
    private AppRunner app;

    @Before
    public void logIn() throws Exception {
        // The door is in range from the start, so its row gets Connect as soon as it is listed.
        door.putInRange();
        app = Admin.logIn();
    }

    /** Door (TID 7, "Front door") and gate (TID 8, no manage name) registered from another phone; the list refreshed. */
    private void registerDoorAndGate() throws Exception {
        // setName makes the terminal advertise the name the server gave its record.
        door.setName(register("00112233440A", "00000007", "Front door"));
        // A null alias is what gives the gate row its no-manage-name text.
        gate.setName(register("00112233440B", "00000008", null));
        // rlTopbarRight2 makes the list fetch again, so the two records made outside the app
        // appear.
        app.tap(R.id.rlTopbarRight2);
        waitForRows(DOOR_ROW + " Connect |", GATE_ROW);
    }

    /** Registers the record as the registration screen does; returns the name the terminal then advertises. */
    private static String register(String mac, String name, String alias) throws Exception {
        TerminalInfoData terminal = new TerminalInfoData();
        terminal.setAddress(mac);
        terminal.setName(name);
        terminal.setAlias(alias);
        // Admin.call supplies the listener and returns what the request delivered: the record as
        // the server filled it in, with its assigned name.
        return ((TerminalInfoData) Admin.call(listener -> new MobilekeyServerManager(null).registerTerminal(terminal, listener))).getName();
    }

    /** Waits for the terminal list to show these rows, letting the terminals advertise meanwhile. */
    private void waitForRows(String... rows) {
        // Each poll idles 100 ms first so that scans and replies can run. It then requires the
        // list screen and exactly these rows, in order.
        app.waitFor(() -> app.idleFor(100).current() instanceof EditTerminalListActivity
                && app.rows(R.id.lvTerminalList).equals(Arrays.asList(rows)));
    }

    /** The terminal in register mode, the model tapped after the list's "+", the terminal's admin in the login popup. */
    private AppRunner connectToRegister(SimulatedTerminal terminal, int model) {
        // The terminal is put in register mode and in range before the model is tapped. The
        // one-second idle lets the login popup appear.
        terminal.setRegisterMode(true);
        terminal.putInRange();
        app.tap(R.id.rlAddButtonLayout).tap(model).idleFor(1000);
        app.type(R.id.id_edit, "1").type(R.id.password_edit, "1234");
        // The three-second idle after confirming lets connection and login finish. Callers then
        // check which screen resulted.
        return app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(3000);
    }

    private AppRunner typeAndRegister(String name, String alias) {
        return app.type(R.id.edTerminaName, name).type(R.id.edTerminaAlias, alias).tap(R.id.btn_Register);
    }

    @Test
    public void theListShowsMyTerminalsAndConnectOnThoseInRange() throws Exception {
        registerDoorAndGate(); // only door in range: only door has Connect
        // Bringing the gate in range and reloading adds Connect to its row as well.
        gate.putInRange();
        app.tap(R.id.rlTopbarRight2);
        waitForRows(DOOR_ROW + " Connect |", GATE_ROW + " Connect |");
    }

    @Test
    public void searchKeepsTheTerminalsWhoseNameContainsTheText() throws Exception {
        registerDoorAndGate();
        gate.putInRange();
        // "00008" matches only the gate. The idle gives the search time to filter the list.
        app.type(R.id.edSearchTerminal, "00008").idleFor(1000);
        assertEquals(Collections.singletonList(GATE_ROW + " Connect |"), app.rows(R.id.lvTerminalList));
        // the row found is the terminal that Connect reaches
        app.tapInRow(R.id.lvTerminalList, 0, R.id.btnConnect);
        // Tapping Connect already stores the chosen terminal's server number, before the login
        // popup that NEGATIVE then cancels.
        assertEquals(account.server.terminals(Admin.EMAIL).get(1).get(TerminalResponse.TERMINAL_NO), SharedManager.getConnectedTerminalId());
        app.tapDialogButton(AlertDialog.BUTTON_NEGATIVE);
        // Lower-case "s0001" still keeps both rows.
        app.type(R.id.edSearchTerminal, "s0001");
        assertEquals(2, app.rows(R.id.lvTerminalList).size());
    }

    @Test
    public void connectingLogsInWithWhatTheTerminalReports() throws Exception {
        registerDoorAndGate();
        // Server mode set on the door is expected to appear in SharedManager after the login.
        door.setServerMode(true);
        app.tapInRow(R.id.lvTerminalList, 0, R.id.btnConnect);
        app.type(R.id.id_edit, "1").type(R.id.password_edit, "1234").tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(2000);
        app.current(AdminMainTabActivity.class);
        assertTrue(door.isConnected());
        // The kind, server mode and maximum ID length all come from what the door reports once it
        // is connected.
        assertEquals(4, SharedManager.getTerminalKind());
        assertTrue(SharedManager.isServerMode());
        assertEquals(8, SharedManager.getMaxIdLength());
        assertTrue("kind 4 with version 0x13 0 takes card and mobile key together", SharedManager.isSupportedMix);
        // Index 0 is the door's record, the first one created.
        assertEquals(account.server.terminals(Admin.EMAIL).get(0).get(TerminalResponse.TERMINAL_NO), SharedManager.getConnectedTerminalId());
    }

    @Test
    public void aRegisteredTerminalAppearsOnTheList() {
        connectToRegister(gate, R.id.rl_ac2200).current(RegisterTerminalActivity.class);
        // The registration screen shows the MAC in lower case and terminal ID 1.
        assertTrue(app.visibleText(), app.visibleText().contains("00:11:22:33:44:0b | Terminal ID | 1 |"));
        // Name "8" is listed as 00000008 in the row awaited below.
        typeAndRegister("8", "Back gate");
        String done = app.current().getString(R.string.msg_successTerminalRegister);
        app.waitFor(() -> app.visibleText().contains(done));
        app.tap(R.id.btnLeft);
        waitForRows("00000008(S0001001) | Back gate | Temporary mobile key | Connect |");
        // what the encrypted info write left in the terminal
        assertEquals("S0001", gate.getSiteCode());
        assertEquals("S000100000008", gate.getName());
        // The terminal is no longer connected once registration has finished.
        assertFalse(gate.isConnected());
    }

    @Test
    public void aModelThatMayNotBeRegisteredIsRefusedAfterItsLogin() {
        // Kind 0 reached through the rl_t1 model is refused only after its login succeeds.
        SimulatedTerminal t1 = new SimulatedTerminal(0, "00:11:22:33:44:0C");
        connectToRegister(t1, R.id.rl_t1).current(ConnectTerminalActivity.class);
        assertTrue(app.visibleText(), app.visibleText().contains(app.current().getString(R.string.msg_unauthorizedTerminal)));
        // Confirming the refusal returns to model selection.
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(1000);
        app.current(SelectTerminalActivity.class);
        assertNull("no connection error follows the refusal", app.dialog());
        assertFalse(t1.isConnected());
        assertTrue(t1.isRegisterMode());
        // No server record is made, and the terminal stays in register mode and disconnected.
        assertTrue(account.server.terminals(Admin.EMAIL).isEmpty());
    }

    @Test
    public void aNameOutOfRangeIsRefusedAndADisconnectBeforeTheLastStepDeletesTheServerRecord() throws Exception {
        SimulatedTerminal ac2000 = new SimulatedTerminal(7, "00:11:22:33:44:0D");
        connectToRegister(ac2000, R.id.rl_ac2000).current(RegisterTerminalActivity.class);
        typeAndRegister("2001", "Side door");
        // 2001 lies outside the range 1-2000 that the error names, so nothing is registered yet.
        assertTrue(app.visibleText(), app.visibleText().contains(String.format(app.current().getString(R.string.rangeError), "1-2000")));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);

        RegisterTerminalActivity screen = app.current(RegisterTerminalActivity.class);
        synchronized (account.server) { // the server answers once the serial is read: the main looper has nothing left to do
            typeAndRegister("2000", "Side door");
        }
        // Polls up to 2000 times at 10 ms, about 20 seconds, and stops as soon as registedComplete
        // is set.
        for (int wait = 0; !screen.registedComplete && wait < 2000; wait++) { // the record is made, the key exchange sent
            Thread.sleep(10);
        }
        assertEquals(1, account.server.terminals(Admin.EMAIL).size());
        // Dropping the terminal before the final step must delete the record just made and return
        // the app to the list.
        ac2000.goOutOfRange();
        app.waitFor(() -> app.current() instanceof EditTerminalListActivity && account.server.terminals(Admin.EMAIL).isEmpty());
        assertTrue(ac2000.isRegisterMode());
    }

    @Test
    public void renamingTakesExactlyOneTickedTerminalAndAtMost100Bytes() throws Exception {
        registerDoorAndGate();
        // Modify with nothing ticked only shows a prompt to tick a terminal.
        app.tap(R.id.rlEditButtonLayout).tap(R.id.btnModify);
        assertEquals(app.current().getString(R.string.msg_selectTerminalChangeManageName) + " | OK |", app.visibleText());
        // With both rows ticked, Modify asks for exactly one. Unticking the second row below
        // leaves only the door.
        app.tap(R.id.btnLeft).tapInRow(R.id.lvTerminalList, 0, R.id.cbCheckBox).tapInRow(R.id.lvTerminalList, 1, R.id.cbCheckBox);
        app.tap(R.id.btnModify);
        assertEquals(app.current().getString(R.string.msg_selectOneTerminal) + " | OK |", app.visibleText());
        app.tap(R.id.btnLeft).tapInRow(R.id.lvTerminalList, 1, R.id.cbCheckBox).tap(R.id.btnModify);
        // 101 characters is one over the limit. The assertion below expects the screen to still
        // show "Front door" afterwards.
        app.type(R.id.alias_edit, new String(new char[101]).replace('\0', 'x'));
        assertTrue(app.visibleText(), app.visibleText().contains("Front door"));
        app.type(R.id.alias_edit, "Lobby").tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // the success dialog shows at once; its OK reloads the list, so wait for the server first
        app.waitFor(() -> "Lobby".equals(account.server.terminals(Admin.EMAIL).get(0).get(TerminalResponse.TERMINAL_ALIAS)));
        assertTrue(app.visibleText().contains(app.current().getString(R.string.msg_successChangeManageNameTerminal)));
        app.tap(R.id.btnLeft);
        // Only the door's row changes; the gate keeps its placeholder.
        waitForRows("00000007(S0001001) | Lobby | Temporary mobile key | Connect |", GATE_ROW);
    }

    @Test
    public void deletingRemovesTheTickedTerminals() throws Exception {
        registerDoorAndGate();
        app.tap(R.id.rlEditButtonLayout).tap(R.id.btnDelete);
        // Delete with nothing ticked only shows a prompt.
        assertEquals(app.current().getString(R.string.msg_selectTerminalDeleted) + " | OK |", app.visibleText());
        // The door is ticked and deleted, and btnLeft closes the result dialog. Afterwards only
        // the gate remains, both on screen and on the server.
        app.tap(R.id.btnLeft).tapInRow(R.id.lvTerminalList, 0, R.id.cbCheckBox).tap(R.id.btnDelete);
        app.tap(R.id.btnLeft);
        waitForRows(GATE_ROW);
        assertEquals(1, account.server.terminals(Admin.EMAIL).size());
    }
}
