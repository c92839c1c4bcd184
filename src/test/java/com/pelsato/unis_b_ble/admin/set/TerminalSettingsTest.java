package com.pelsato.unis_b_ble.admin.set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsato.stubs.server.MobilekeyServerStandIn;
import com.pelsato.stubs.terminal.SimulatedTerminal;
import com.pelsato.unis_b_ble.Admin;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.registe.TerminalInfoData;
import com.pelsato.unis_b_ble.term.TerminalListActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.ServerResListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Settings tab, the third after a terminal login: the screen the terminal's kind selects, and
 * each of its jobs. The checks read the terminal's settings block at the offsets of its packet
 * layout (SettingPacket 64 bytes, Setting2Packet and Setting3Packet 100, Setting2Packet2000 126,
 * TSettingPacket 81).
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalSettingsTest {
    /**
     * Every terminal here uses this address, and the expected serial "SN001122334455" is built
     * from its digits.
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * Each test rebuilds the terminal and the app; the helpers below read these fields.
     */
    private SimulatedTerminal terminal;
    private AppRunner app;
    /**
     * Null unless a test starts the server, which decides whether stopServer has anything to do.
     */
    private MobilekeyServerStandIn server;

    @Before
    public void newProcess() {
        // A fresh process per test, so a saved login or mode cannot leak between tests.
        AppRunner.newProcess();
    }

    @After
    public void stopServer() {
        // Only tests that called Admin.startServer have a server to stop.
        if (server != null) {
            Admin.stop(server);
        }
    }

    /** A terminal of this kind in range, the terminal list in terminal-only mode, and its Settings tab. */
    private void open(int kind) {
        terminal = new SimulatedTerminal(kind, MAC);
        // The kind selects both the settings packet layout and the screen that opens.
        openPrepared();
    }

    private void openPrepared() {
        // The terminal must be in range before launch so that the list finds it.
        terminal.putInRange();
        app = AppRunner.launch().idleFor(3000).tap(R.id.btnSkip).idleFor(1000);
        // "1234" is the terminal password before any test changes it.
        connect("1234");
    }

    /** From a terminal list: Connect, the admin login popup, then the third tab. */
    private void connect(String password) {
        app.tapInRow(R.id.lvTerminalList, 0, R.id.btnConnect);
        // The wait lets the connection and the tabs come up before a tab is chosen.
        app.type(R.id.id_edit, "1").type(R.id.password_edit, password).tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(2000);
        ((TabActivity) app.current()).getTabWidget().getChildTabViewAt(2).performClick();
        // Tab index 2 is the Settings tab. settle plus the pause let the screen read the block
        // from the terminal.
        app.settle().idleFor(500);
    }

    private String text(int id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The octets shown in an address row (llServerIp, llTerminalIp, ...). */
    private String address(int rowId) {
        StringBuilder octets = new StringBuilder();
        for (int id : new int[]{R.id.etIPOne, R.id.etIPTwo, R.id.etIPThree, R.id.etIPFour}) {
            octets.append(octets.length() > 0 ? "." : "").append(((TextView) app.find(rowId).findViewById(id)).getText());
        }
        return octets.toString();
    }

    private void typeOctet(int rowId, int octetId, String value) {
        ((EditText) app.find(rowId).findViewById(octetId)).setText(value);
        app.settle();
    }

    private int position(int spinnerId) {
        return ((Spinner) app.find(spinnerId)).getSelectedItemPosition();
    }

    private void select(int spinnerId, int position) {
        ((Spinner) app.find(spinnerId)).setSelection(position);
        app.idleFor(100);
    }

    /** The dialog on top shows this text; OK closes it. */
    private void ok(String message) {
        assertTrue(app.visibleText(), app.visibleText().contains(message));
        // OK closes the dialog; the pause lets whatever follows it, such as a disconnect, take
        // place.
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(1000);
    }

    private void ok(int messageId) {
        ok(app.current().getString(messageId));
    }

    private String range(String values) {
        // The message is rangeError with the allowed values put in, for example "1-60".
        return app.current().getString(R.string.rangeError, values);
    }

    /** A success dialog whose OK disconnects and returns to the list. */
    private void okAndBackTo(int messageId, Class<? extends Activity> list) {
        ok(messageId);
        app.current(list);
        // Success on a write ends the connection, so the terminal must no longer be connected.
        assertFalse(terminal.isConnected());
    }

    /** Logs in again, checks the form shows what was written, then resets the settings (back to the list). */
    private void readBackAndReset(String password, Class<? extends Activity> list, Runnable shown) {
        // Logging in again with the password just written proves the password was stored.
        connect(password);
        shown.run();
        // Settings reset is confirmed first, then its own success dialog sends the app back to the
        // list.
        confirm(R.id.btn_parameter_initialize, R.string.msg_initializeSettings);
        okAndBackTo(R.string.mag_successInitializeSetting, list);
    }

    /** Taps a button whose confirmation asks first, and confirms. */
    private void confirm(int buttonId, int questionId) {
        app.tap(buttonId);
        ok(questionId);
    }

    private ByteBuffer block() {
        // Reads a fresh copy of the block each time, in little-endian order to match the packets.
        return ByteBuffer.wrap(terminal.getSettings()).order(ByteOrder.LITTLE_ENDIAN);
    }

    private String textAt(int offset, int size) {
        // Fixed-width text fields are padded, so the value is trimmed before comparing.
        return new String(terminal.getSettings(), offset, size, StandardCharsets.UTF_8).trim();
    }

    private int u8(int offset) {
        // The mask gives 0-255, so a byte such as 200 does not turn negative.
        return block().get(offset) & 0xFF;
    }

    // ---- SettingActivity (kind 1), SettingPacket: name 0, beep 32, IS 33, VS 34, password 35,
    // door monitors 53/54, door open 55, RS485 59, bell 63.

    @Test
    public void settingReadsTheBlockVersionAndSerial() {
        open(1);
        // SettingPacket is 64 bytes.
        assertEquals(64, terminal.getSettings().length);
        assertEquals(textAt(35, 16), text(R.id.edit_pass));
        assertEquals("" + u8(33), text(R.id.edit_islevel));
        assertEquals("" + u8(34), text(R.id.edit_vslevel));
        assertEquals("" + u8(55), text(R.id.edit_door_open_duration));
        assertEquals("" + u8(63), text(R.id.edit_bell_duration));
        // Version and serial come from the terminal, not from the block.
        assertEquals("1.00", text(R.id.edit_version));
        assertEquals("SN001122334455", text(R.id.tvFwSerial));
        // Fields stay disabled until btn_edit switches the form into edit mode.
        assertFalse("read-only until Edit", app.find(R.id.edit_pass).isEnabled());
    }

    @Test
    public void settingChecksRangesWritesTheBlockReadsItBackAndResetsIt() {
        open(1);
        // The block before any write, used to check that the reset restores it.
        byte[] defaults = terminal.getSettings();
        // The first btn_edit enters edit mode and the second saves. A door-open time of 61 is
        // outside 1-60.
        app.tap(R.id.btn_edit).type(R.id.edit_door_open_duration, "61").tap(R.id.btn_edit);
        ok(range("1-60"));
        // Touch debounce allows 0 or 100-5000, so 50 is refused.
        app.type(R.id.edit_door_open_duration, "7").type(R.id.edit_touch_debounce, "50").tap(R.id.btn_edit);
        ok(range("0,100-5000"));
        app.type(R.id.edit_touch_debounce, "200").type(R.id.edit_islevel, "8")
                .type(R.id.edit_vslevel, "2").type(R.id.edit_pass, "ab12");
        // The spinner at position 1 is written as 3 at offset 54, as checked below.
        select(R.id.spin_doormon2, 1);
        app.tap(R.id.btn_edit).idleFor(500);
        okAndBackTo(R.string.msg_successSetting, TerminalListActivity.class);
        assertEquals(7, u8(55));
        assertEquals(8, u8(33));
        assertEquals(2, u8(34));
        assertEquals(3, u8(54));
        // Touch debounce is a 16-bit value at offset 51.
        assertEquals(200, block().getShort(51));
        assertEquals("ab12", textAt(35, 16));

        // Reconnecting needs the new password "ab12".
        readBackAndReset("ab12", TerminalListActivity.class, () -> {
            assertEquals("7", text(R.id.edit_door_open_duration));
            assertEquals(1, position(R.id.spin_doormon2));
        });
        // After the reset, door open and IS match their defaults and door monitor 2 is 0 again.
        assertEquals(defaults[55], block().get(55));
        assertEquals(defaults[33], block().get(33));
        assertEquals(0, u8(54));
    }

    @Test
    public void settingUpgradesTheFirmwareInBlocksWithProgress() throws Exception {
        server = Admin.startServer();
        open(1);
        app.tap(R.id.btn_firmware_upgrade);
        // Waits until the progress dialog is showing before reading its maximum.
        app.waitFor(() -> firmwareProgress() != null);
        // The maximum is the image size divided by 512 plus one, so a 2048-byte image gives 5.
        assertEquals(MobilekeyServerStandIn.firmware().length / 512 + 1, firmwareProgress().getMax());
        // The pause lets every block reach the terminal before the success dialog.
        app.idleFor(3000);
        okAndBackTo(R.string.msg_successFwUpgrade, TerminalListActivity.class);
        // The terminal must hold exactly the server's image.
        assertArrayEquals(MobilekeyServerStandIn.firmware(), terminal.getFirmwareImage());
    }

    private ProgressDialog firmwareProgress() {
        // Returns the first ProgressDialog still showing, or null before one appears or after it
        // closes.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return (ProgressDialog) dialog;
            }
        }
        return null;
    }

    // ---- Jobs the screens share: the clock (not on Setting3 and TSetting) and the factory reset.

    private void setsTheClock(int kind, Class<? extends Activity> screen) {
        terminal = new SimulatedTerminal(kind, MAC);
        Calendar wrong = Calendar.getInstance();
        // The terminal clock is five hours behind, so a successful write is easy to tell apart.
        wrong.add(Calendar.HOUR_OF_DAY, -5);
        terminal.setClock(wrong);
        openPrepared();
        app.tap(R.id.btn_settime);
        ok(R.string.msg_successTimeSetting);
        // Unlike a settings write, setting the clock keeps the screen open.
        assertTrue(screen.isInstance(app.foreground()));
        // The terminal clock must end within two seconds of the device clock.
        assertTrue(Math.abs(terminal.getClock().getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) < 2000);
    }

    @Test
    public void settingSetsTheClock() {
        setsTheClock(1, SettingActivity.class);
    }

    @Test
    public void setting2SetsTheClock() {
        setsTheClock(3, Setting2Activity.class);
    }

    @Test
    public void settingAC2000SetsTheClock() {
        setsTheClock(7, SettingAC2000Activity.class);
    }

    /** A terminal with a user and an access record on it, and its Settings tab. */
    private void openWithAUserAndARecord(int kind) {
        terminal = new SimulatedTerminal(kind, MAC);
        // A user with no credential flags, plus one record, so there is something to clear.
        terminal.addUser("5", "Kim", 0, 0);
        terminal.simulateAccess("5", SimulatedTerminal.ACCESS_CARD);
        openPrepared();
    }

    /** Initialize clears the terminal's users and records. */
    private void factoryInitializes(int kind) {
        openWithAUserAndARecord(kind);
        confirm(R.id.btn_initialize, R.string.msg_initialize);
        okAndBackTo(R.string.msg_successInitialize, TerminalListActivity.class);
        // A factory initialize leaves no users and no records.
        assertTrue(terminal.getUsers().isEmpty());
        assertEquals(0, terminal.getLogCount());
    }

    @Test
    public void settingFactoryInitializes() {
        factoryInitializes(1);
    }

    @Test
    public void setting2FactoryInitializes() {
        // Kind 2 opens Setting2Activity.
        factoryInitializes(2);
    }

    @Test
    public void setting3FactoryInitializes() {
        // Kind 4 opens Setting3Activity.
        factoryInitializes(4);
    }

    @Test
    public void settingAC2000FactoryInitializes() {
        // Kind 7 opens SettingAC2000Activity.
        factoryInitializes(7);
    }

    @Test
    public void tSettingFactoryInitializes() {
        // Kind 0 opens TSettingActivity.
        factoryInitializes(0);
    }

    // ---- Setting2Activity (kinds 2, 3) and Setting3Activity (kinds 4, 5): TID 0, name 8, password
    // 40, DHCP 56, terminal IP 60, gateway 64, mask 68, server IP 72 (last octet first), port 76,
    // voice 80, beep 81; Setting3Packet adds the card format at 82.

    @Test
    public void setting2ReadsTheBlockVersionAndSerial() {
        open(2);
        // Setting2Packet is 100 bytes.
        assertEquals(100, terminal.getSettings().length);
        // TID is a 32-bit value at offset 0; the port is a 32-bit value at 76.
        assertEquals("" + block().getInt(0), text(R.id.edit_tid));
        assertEquals(textAt(40, 16), text(R.id.edit_pass));
        assertEquals("" + u8(80), text(R.id.edit_voice_vol));
        assertEquals("" + u8(81), text(R.id.edit_beep_vol));
        assertEquals("" + block().getInt(76), text(R.id.etPortNum));
        // DHCP is shown at position 0 with the default block.
        assertEquals(0, position(R.id.spDHCPUse));
        assertEquals("1.00", text(R.id.edit_version));
        assertEquals("SN001122334455", text(R.id.tvFwSerial));
    }

    @Test
    public void setting2ChecksRangesWritesTheBlockReadsItBackAndResetsIt() {
        open(2);
        // Beep 4 is outside 0-3 and is refused as it is typed, before any save; the field goes
        // back to "2".
        app.tap(R.id.btn_edit).type(R.id.edit_beep_vol, "4");
        ok(range("0-3"));
        assertEquals("2", text(R.id.edit_beep_vol));
        // An octet of 256 is refused at once, as is port 0, which reverts to 9870.
        typeOctet(R.id.llServerIp, R.id.etIPOne, "256");
        ok(range("0-255"));
        app.type(R.id.etPortNum, "0");
        ok(range("1-65535"));
        assertEquals("9870", text(R.id.etPortNum));
        // Spinner position 1 is written as 0 at offset 56.
        select(R.id.spDHCPUse, 1);
        typeOctet(R.id.llServerIp, R.id.etIPOne, "192");
        typeOctet(R.id.llServerIp, R.id.etIPTwo, "168");
        // The third octet is left as 0, giving 192.168.0.10.
        typeOctet(R.id.llServerIp, R.id.etIPFour, "10");
        typeOctet(R.id.llTerminalIp, R.id.etIPOne, "10");
        app.type(R.id.etPortNum, "7000").type(R.id.edit_voice_vol, "4").type(R.id.edit_pass, "ab12").tap(R.id.btn_edit);
        okAndBackTo(R.string.msg_successSetting, TerminalListActivity.class);
        assertEquals("ab12", textAt(40, 16));
        assertEquals(0, u8(56));
        // The terminal IP is stored last octet first from 60, so its first octet, 10, sits at 63.
        assertEquals(10, u8(63));
        assertEquals(Arrays.asList(10, 0, 168, 192), Arrays.asList(u8(72), u8(73), u8(74), u8(75)));
        assertEquals(7000, block().getInt(76));
        assertEquals(4, u8(80));

        readBackAndReset("ab12", TerminalListActivity.class, () -> {
            assertEquals("192.168.0.10", address(R.id.llServerIp));
            assertEquals("10.0.0.0", address(R.id.llTerminalIp));
            assertEquals("7000", text(R.id.etPortNum));
        });
        // The reset gives back DHCP 1, server-IP first octet 0 and voice 3.
        assertEquals(1, u8(56));
        assertEquals(0, u8(75));
        assertEquals(3, u8(80));
    }

    @Test
    public void setting3ReadsTheBlockAndVersion() {
        open(4);
        assertEquals(100, terminal.getSettings().length);
        assertEquals("" + block().getInt(0), text(R.id.edit_tid));
        assertEquals(textAt(40, 16), text(R.id.edit_pass));
        assertEquals("" + u8(80), text(R.id.edit_voice_vol));
        assertEquals("" + u8(81), text(R.id.edit_beep_vol));
        assertEquals(u8(82), position(R.id.spin_card_format));
        assertEquals("" + block().getInt(76), text(R.id.etPortNum));
        assertEquals("1.00", text(R.id.edit_version));
    }

    @Test
    public void setting3ChecksRangesWritesTheBlockReadsItBackAndResetsIt() {
        // Kind 5 shares Setting3Activity and Setting3Packet with kind 4.
        open(5);
        app.tap(R.id.btn_edit).type(R.id.etPortNum, "0");
        ok(range("1-65535"));
        // 300 is outside 0-255.
        typeOctet(R.id.llServerIp, R.id.etIPTwo, "300");
        ok(range("0-255"));
        // The first octet 172 is stored last, at offset 75.
        typeOctet(R.id.llServerIp, R.id.etIPOne, "172");
        select(R.id.spin_card_format, 2);
        app.type(R.id.etPortNum, "8080").type(R.id.edit_beep_vol, "5").tap(R.id.btn_edit);
        okAndBackTo(R.string.msg_successSetting, TerminalListActivity.class);
        assertEquals(172, u8(75));
        assertEquals(8080, block().getInt(76));
        assertEquals(5, u8(81));
        // The card format is the spinner position at offset 82.
        assertEquals(2, u8(82));

        // The password was not changed, so "1234" still logs in.
        readBackAndReset("1234", TerminalListActivity.class, () -> {
            assertEquals("172.0.0.0", address(R.id.llServerIp));
            assertEquals(2, position(R.id.spin_card_format));
        });
        // The reset returns card format 0 and port 9870.
        assertEquals(0, u8(82));
        assertEquals(9870, block().getInt(76));
    }

    // ---- SettingAC2000Activity (kind 7), Setting2Packet2000: TID 0, ID length 4, password 40,
    // DHCP 56, server IP 72, port 76, beep 80, IS 84, VS 86, door open 92, door-open alarm 96,
    // blocking time 100, door monitor 2 104, network error timeout 108.

    @Test
    public void settingAC2000ReadsTheBlockVersionAndSerial() {
        open(7);
        // Setting2Packet2000 is 126 bytes.
        assertEquals(126, terminal.getSettings().length);
        assertEquals("" + block().getInt(0), text(R.id.edit_tid));
        // The ID length is a 32-bit value at offset 4.
        assertEquals("" + block().getInt(4), text(R.id.et_uid_length));
        assertEquals(textAt(40, 16), text(R.id.edit_pass));
        assertEquals("" + u8(80), text(R.id.edit_beep_vol));
        assertEquals("" + u8(84), text(R.id.edit_islevel));
        assertEquals("" + u8(86), text(R.id.edit_vslevel));
        // Door open and the network error timeout are 32-bit values.
        assertEquals("" + block().getInt(92), text(R.id.et_open_duration));
        assertEquals("" + block().getInt(108), text(R.id.et_neterr_time));
        // a blocking time over the door-open alarm's 0-30 opens with no range dialog
        assertNull(app.dialog());
        assertEquals("120", text(R.id.et_blocking_time));
        assertEquals("15", text(R.id.et_open_alarm));
        assertEquals("" + block().getInt(76), text(R.id.etPortNum));
        assertEquals("1.00", text(R.id.edit_version));
        assertEquals("SN001122334455", text(R.id.tvFwSerial));
    }

    @Test
    public void settingAC2000InitializesOnlyTheRecords() {
        openWithAUserAndARecord(7);
        // Record initialize clears only records and keeps the screen open.
        confirm(R.id.btn_initialize_record, R.string.msg_record_initialize);
        ok(R.string.msg_success_record_initialize);
        assertTrue(app.foreground() instanceof SettingAC2000Activity);
        assertEquals(0, terminal.getLogCount());
        // The one user survives.
        assertEquals(1, terminal.getUsers().size());
    }

    @Test
    public void settingAC2000SendsAChangedTidToTheServerWritesTheBlockReadsItBackAndResetsIt() throws Exception {
        // Admin mode: the server is started, an admin signs up and logs in, and the terminal is
        // registered through the app's own server client.
        server = Admin.startServer();
        Admin.signUp();
        app = Admin.logIn();
        AtomicReference<Object> registered = new AtomicReference<>();
        new MobilekeyServerManager(app.current()).registerTerminal(new TerminalInfoData("00000001", "001122334455"),
                new ServerResListener() {
                    @Override
                    public void onResponse(Object response) {
                        registered.set(response);
                    }

                    @Override
                    public void onErrorResponse(Object error) {
                        registered.set(error);
                    }
                });
        // The listener sets the reference on either response or error, so the wait ends in both
        // cases.
        app.waitFor(() -> registered.get() != null);
        terminal = new SimulatedTerminal(7, MAC);
        // The terminal takes the name the server returned, so the admin list matches it to the
        // registration.
        terminal.setName(((TerminalInfoData) registered.get()).getBlename());
        terminal.putInRange();
        // The top-bar refresh scans until the terminal is the list's single row.
        app.tap(R.id.rlTopbarRight2).waitFor(() -> app.rows(R.id.lvTerminalList).size() == 1).idleFor(1000);
        connect("1234");
        // Door open 31 is outside 0-30, and beep 4 is outside 0-3.
        app.tap(R.id.btn_edit).type(R.id.et_open_duration, "31");
        ok(range("0-30"));
        app.type(R.id.edit_beep_vol, "4");
        ok(range("0-3"));
        app.type(R.id.edit_tid, "77").type(R.id.et_open_duration, "9").type(R.id.edit_islevel, "7");
        // Door monitor 2 at position 1 is written as 3 at offset 104.
        select(R.id.sp_doormon2, 1);
        // Saving also sends the new TID to the server, so the test waits for the success text.
        app.tap(R.id.btn_edit).waitFor(() -> app.visibleText().contains(app.current().getString(R.string.msg_successSetting)));
        // In admin mode the write returns to EditTerminalListActivity.
        okAndBackTo(R.string.msg_successSetting, EditTerminalListActivity.class);
        assertEquals(77, block().getInt(0));
        assertEquals(9, block().getInt(92));
        assertEquals(7, u8(84));
        assertEquals(3, u8(104));
        // The list shows the server's record with the TID padded to "00000077".
        app.waitFor(() -> app.rows(R.id.lvTerminalList).toString().contains("00000077(")).idleFor(1000);

        readBackAndReset("1234", EditTerminalListActivity.class, () -> {
            assertEquals("77", text(R.id.edit_tid));
            assertEquals(1, position(R.id.sp_doormon2));
        });
        assertEquals(0, u8(104));
        // The reset puts door open back to 3 and door monitor 2 to 0.
        assertEquals(3, block().getInt(92));
    }

    /** A terminal named with fewer than five characters: the changed TID is saved and reported as such. */
    @Test
    public void settingAC2000SavesAChangedTidOfATerminalWithAShortName() throws Exception {
        server = Admin.startServer();
        terminal = new SimulatedTerminal(7, MAC);
        // A four-character name, below the five characters named in the method comment.
        terminal.setName("GATE");
        openPrepared();
        // No admin login here, so the list it returns to is the terminal-only one.
        app.tap(R.id.btn_edit).type(R.id.edit_tid, "77").tap(R.id.btn_edit)
                .waitFor(() -> app.visibleText().contains(app.current().getString(R.string.msg_successSetting)));
        okAndBackTo(R.string.msg_successSetting, TerminalListActivity.class);
        assertEquals(77, block().getInt(0));
    }

    // ---- TSettingActivity (kind 0), TSettingPacket: name 0, IS 32, VS 33, password 34, door open
    // 53, node ID 58, DHCP 60, terminal IP 61, server IP 65, mask 69, network timeout 73, port 74,
    // gateway 76, ID length 80.

    @Test
    public void tSettingReadsTheBlockVersionAndSerial() {
        open(0);
        // TSettingPacket is 81 bytes.
        assertEquals(81, terminal.getSettings().length);
        assertEquals(textAt(0, 32), text(R.id.etTerminalName));
        assertEquals("" + u8(32), text(R.id.etIsLevel));
        assertEquals("" + u8(33), text(R.id.etVsLevel));
        assertEquals(textAt(34, 16), text(R.id.etPassword));
        assertEquals("" + u8(53), text(R.id.etDoorOpenDuration));
        // Node ID and port are 16-bit values at 58 and 74.
        assertEquals("" + block().getShort(58), text(R.id.etNodeId));
        assertEquals("" + u8(73), text(R.id.etNetTimeout));
        assertEquals("" + block().getShort(74), text(R.id.etPortNum));
        assertEquals("" + u8(80), text(R.id.etMaxIdLen));
        assertEquals("1.00", text(R.id.tvFwVersion));
        assertEquals("SN001122334455", text(R.id.tvFwSerial));
    }

    @Test
    public void tSettingChecksRangesWritesTheBlockReadsItBackAndResetsIt() {
        open(0);
        // On this screen rlTopbarRight both starts editing and saves. Door open 25 is outside
        // 1-20.
        app.tap(R.id.rlTopbarRight).type(R.id.etDoorOpenDuration, "25");
        ok(range("1-20"));
        app.type(R.id.etPortNum, "0");
        ok(range("1-65535"));
        // Network timeout 1 is outside 2-20; it is only reported when saving.
        app.type(R.id.etDoorOpenDuration, "9").type(R.id.etPortNum, "7000").type(R.id.etNetTimeout, "1").tap(R.id.rlTopbarRight);
        ok(range("2-20"));
        // Node ID 0 is outside 1-2000; it is also reported when saving.
        app.type(R.id.etNetTimeout, "6").type(R.id.etNodeId, "0").tap(R.id.rlTopbarRight);
        ok(range("1-2000"));
        // Here the server IP is stored in order, so the first octet 192 sits at offset 65.
        typeOctet(R.id.llServerIp, R.id.etIPOne, "192");
        app.type(R.id.etNodeId, "12").type(R.id.etTerminalName, "GATE").type(R.id.etIsLevel, "7").tap(R.id.rlTopbarRight);
        okAndBackTo(R.string.msg_successSetting, TerminalListActivity.class);
        assertEquals("GATE", textAt(0, 32));
        assertEquals(7, u8(32));
        assertEquals(9, u8(53));
        assertEquals(12, block().getShort(58));
        // Unlike the 100-byte packets, the first octet is at the lowest offset.
        assertEquals(192, u8(65));
        assertEquals(6, u8(73));
        assertEquals(7000, block().getShort(74));

        readBackAndReset("1234", TerminalListActivity.class, () -> {
            assertEquals("GATE", text(R.id.etTerminalName));
            assertEquals("192.0.0.0", address(R.id.llServerIp));
            assertEquals("7000", text(R.id.etPortNum));
        });
        // The reset restores the name "00000001" and a network timeout of 5.
        assertEquals("00000001", textAt(0, 32));
        assertEquals(5, u8(73));
    }

    /** A value past the int range gets the range dialog and the field its text back, as any other out of range. */
    @Test
    public void settingAC2000RefusesANumberPastTheIntRange() {
        open(7);
        // Eleven digits cannot fit in an int, yet the 0-86400 range dialog must still appear.
        app.tap(R.id.btn_edit).type(R.id.et_blocking_time, "99999999999");
        ok(range("0-86400"));
        // The field gets its earlier text "120" back.
        assertEquals("120", text(R.id.et_blocking_time));
    }

    /** A site code cleared while the Wiegand output is off (its row hidden) goes out as 0. */
    @Test
    public void tSettingSavesWithTheSiteCodeClearedWhileWiegandIsOff() {
        open(0);
        app.tap(R.id.rlTopbarRight);
        // Position 1 turns the Wiegand output on, so the site code row can be cleared.
        select(R.id.spWiegandOutput, 1);
        app.type(R.id.etSiteCode, "");
        // Position 0 turns it off again with the site code still empty, and the save must still
        // succeed.
        select(R.id.spWiegandOutput, 0);
        app.tap(R.id.rlTopbarRight);
        okAndBackTo(R.string.msg_successSetting, TerminalListActivity.class);
    }
}
