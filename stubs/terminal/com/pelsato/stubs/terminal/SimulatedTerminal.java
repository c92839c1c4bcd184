/*
 * Simulated access terminal, standing in for the real device; written for this project, not the
 * device's firmware. It drives Robolectric's Bluetooth shadows: it turns the adapter on,
 * advertises on the main looper to the app's LE scans (its name, or REGIST_MODE in register
 * mode, and the service UUID), accepts the app's GATT connection (TerminalSession) and answers
 * its commands (TerminalCommands) from the state kept here: kind, name, MAC, admin ID and
 * password, server or stand-alone mode, users, logs, settings, clock, terminal info, serial and
 * firmware.
 *
 * Tests: new SimulatedTerminal(kind, mac) (admin "1" / "1234", TID 1, named "00000001", with a
 * serial, stand-alone), the setters before or after, then putInRange(); setRegisterMode(true) for
 * the registration screens; addUser (giveMobileKey on the user it returns) and simulateAccess to
 * prepare users and logs; enrolments answer after ENROL_MS (2 s), the time to place a finger or
 * present a card; the getters read what the app changed; loseFrameOfNextReply and
 * corruptNextReplies disturb the link.
 * Everything runs on the main looper: shadowOf(getMainLooper()).idle(), or idleFor for the
 * advertising interval and the reply timeout.
 */
package com.pelsato.stubs.terminal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.pelsato.virditechblemanager.VirdiGattAttributes;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class SimulatedTerminal {
    /** Access methods for simulateAccess: the matching types of the 32-byte log record. */
    public static final int ACCESS_FINGERPRINT = 0, ACCESS_CARD = 3, ACCESS_PASSWORD = 4, ACCESS_MOBILE = 7;
    static final String REGISTER_MODE_NAME = "REGIST_MODE";
    private static final long ADVERTISING_INTERVAL_MS = 500;
    private static final int RSSI = -60;

    final int kind;
    final String mac;
    final Handler handler = new Handler(Looper.getMainLooper());
    /** The test's application; a terminal of an earlier test answers no more. */
    final Application application = RuntimeEnvironment.getApplication();
    final TerminalCrypto crypto = new TerminalCrypto();

    String name;
    String adminId = "1";
    String adminPassword = "1234";
    boolean serverMode;
    boolean registerMode;
    int tid = 1;
    int maxIdLength = 8;
    String serialNumber;
    String firmwareVersion = "1.00";
    /** param3[2], [3] of the login reply (a kind-4 terminal with 0x13, 0 takes card and mobile key together). */
    byte[] loginVersion = {0x13, 0x00};
    String siteCode = "";
    String infoTid = "";
    byte[] serverKey = new byte[16];
    long clockOffset;
    final List<TerminalUser> users = new ArrayList<>();
    final List<TerminalLog> logs = new ArrayList<>();
    byte[] settings;
    int firmwareBlockCount;
    int firmwareSize;
    int firmwareBlocks;
    final ByteArrayOutputStream firmware = new ByteArrayOutputStream();

    private boolean inRange;
    private BluetoothDevice device;
    TerminalSession session;

    /** kind: 0 T1, 1 FMD, 2 and 3 access controllers, 4 and 5 card readers, 7 AC2000 (as the app numbers them). */
    public SimulatedTerminal(int kind, String mac) {
        this.kind = kind;
        this.mac = mac;
        this.name = String.format("%08d", tid);
        this.serialNumber = "SN" + mac.replace(":", "");
    }

    /** Turns the adapter on, starts advertising and accepts GATT connections. */
    public void putInRange() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(advertisedName());
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        if (!inRange) {
            inRange = true;
            handler.post(advertiser);
        }
    }

    /** Stops advertising and drops a connection, as a terminal switched off or carried away. */
    public void goOutOfRange() {
        inRange = false;
        handler.removeCallbacks(advertiser);
        if (session != null) {
            session.drop();
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdmin(String id, String password) {
        adminId = id;
        adminPassword = password;
    }

    /** Server mode (login reply param3[6] = 0) or stand-alone. */
    public void setServerMode(boolean serverMode) {
        this.serverMode = serverMode;
    }

    /** The length text IDs are padded to (the login reply's param2). */
    public void setMaxIdLength(int length) {
        maxIdLength = length;
    }

    /** Null for firmware that reports no serial number. */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /** The register button on the device: advertises as REGIST_MODE until it is registered. */
    public void setRegisterMode(boolean registerMode) {
        this.registerMode = registerMode;
    }

    /** A user as if enrolled on the device itself; the flags are TerminalUser's bits. */
    public TerminalUser addUser(String id, String name, int userFlag, int userFlagEx) {
        TerminalUser user = new TerminalUser(textIds() ? String.format("%" + maxIdLength + "s", id).replace(' ', '0') : id, textIds());
        user.name = textIds() ? name.getBytes(StandardCharsets.UTF_16LE) : name.getBytes(StandardCharsets.UTF_8);
        user.enrol(userFlag, userFlagEx);
        users.add(user);
        return user;
    }

    /**
     * Someone authenticates at the terminal; a log record is kept. Granted only for a known user
     * with the credential used; returns whether the door opened.
     */
    public boolean simulateAccess(String userId, int method) {
        TerminalUser user = findUser(userId);
        boolean granted = user != null && TerminalCommands.hasCredential(user, method);
        TerminalLog log = new TerminalLog(now(), user == null ? "" : user.id, method, granted ? 0 : 1);
        log.phone = user == null ? "" : user.getPhone();
        log.country = user == null ? "" : user.country();
        logs.add(log);
        return granted;
    }

    public String getName() {
        return advertisedName();
    }

    public int getTid() {
        return tid;
    }

    public boolean isRegisterMode() {
        return registerMode;
    }

    public boolean isConnected() {
        return session != null && session.connected;
    }

    public List<TerminalUser> getUsers() {
        return new ArrayList<>(users);
    }

    public TerminalUser findUser(String id) {
        for (TerminalUser user : users) {
            if (user.hasId(id)) {
                return user;
            }
        }
        return null;
    }

    public int getLogCount() {
        return logs.size();
    }

    /** The settings block of this kind as the terminal holds it (the app's *SettingPacket layout). */
    public byte[] getSettings() {
        return settings().clone();
    }

    public Calendar getClock() {
        return now();
    }

    /** Sets the terminal's own clock, as on the device itself. */
    public void setClock(Calendar time) {
        clockOffset = time.getTimeInMillis() - System.currentTimeMillis();
    }

    public String getSiteCode() {
        return siteCode;
    }

    /** The firmware image received block by block. */
    public byte[] getFirmwareImage() {
        return firmware.toByteArray();
    }

    /** The next reply is sent without one of its frames, as if a notification was lost. */
    public void loseFrameOfNextReply() {
        session().loseFrame = true;
    }

    /** The next count replies go out with a wrong header checksum. */
    public void corruptNextReplies(int count) {
        session().corruptReplies = count;
    }

    /** Built from the state at first use, so the admin password and name set before are in it. */
    byte[] settings() {
        if (settings == null) {
            settings = TerminalSettings.defaults(this);
        }
        return settings;
    }

    boolean textIds() {
        return kind != 1;
    }

    Calendar now() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + clockOffset);
        return calendar;
    }

    String advertisedName() {
        return registerMode ? REGISTER_MODE_NAME : name;
    }

    private TerminalSession session() {
        if (session == null) {
            throw new IllegalStateException("the app is not connected");
        }
        return session;
    }

    private void accept(BluetoothGatt gatt) {
        if (session != null) {
            session.drop();
        }
        session = new TerminalSession(this, gatt);
        if (inRange) {
            handler.post(() -> shadowOf(gatt).notifyConnection(mac));
        }
    }

    private final Runnable advertiser = new Runnable() {
        @Override
        public void run() {
            if (!isConnected()) {
                advertise();
            }
            handler.postDelayed(this, ADVERTISING_INTERVAL_MS);
        }
    };

    private void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            return;
        }
        shadowOf(device).setName(advertisedName());
        byte[] record = scanRecord();
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, RSSI, record);
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), RSSI, SystemClock.elapsedRealtimeNanos());
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowOf(scanner).getActiveScans())) {
            if (scan.scanCallback() != null
                    && (scan.scanFilters().isEmpty() || scan.scanFilters().stream().anyMatch(filter -> filter.matches(result)))) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    /** Flags, complete local name, and the 128-bit service UUID (little-endian). */
    private byte[] scanRecord() {
        byte[] nameBytes = advertisedName().getBytes(StandardCharsets.US_ASCII);
        ByteBuffer record = ByteBuffer.allocate(3 + 2 + nameBytes.length + 18).order(ByteOrder.LITTLE_ENDIAN);
        record.put(new byte[]{2, 0x01, 0x06});
        record.put((byte) (nameBytes.length + 1)).put((byte) 0x09).put(nameBytes);
        record.put((byte) 17).put((byte) 0x07);
        record.putLong(VirdiGattAttributes.RX_SERVICE_UUID.getLeastSignificantBits());
        record.putLong(VirdiGattAttributes.RX_SERVICE_UUID.getMostSignificantBits());
        return record.array();
    }
}
