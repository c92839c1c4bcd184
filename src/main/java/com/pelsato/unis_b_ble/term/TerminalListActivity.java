/*
 * Finds Bluetooth LE terminals that advertise the RX service UUID, shows them together with
 * terminals stored in the local database, and logs in to the one the user picks. A scan started by
 * scanLeDevice feeds scanCallback, which merges each hit into mTerminalList through
 * searchScanedTerminal or searchScanedTerminalNewAdd, depending on isNewAdd. Picking a row stops
 * the scan and opens a login dialog. Its OK button connects through the shared SharedManager
 * connect manager and arms a 15 s timeout. onDeviceConnected sends the login packet, and replies
 * come back through the listener into mHandler, which stores the terminal settings and opens the
 * admin tab screen on success. isShowDialog and isForceError decide whether a disconnect shows the
 * generic 9999 error.
 */
package com.pelsato.unis_b_ble.term;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.admin.AdminMainTabActivity;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.unis_b_ble.common.packet.TimeInfoPacket;
import com.pelsato.unis_b_ble.common.util.BackPressCloseHandler;
import com.pelsato.unis_b_ble.common.util.Preferences;
import com.pelsato.unis_b_ble.common.util.Utils;
import com.pelsato.unis_b_ble.common.util.WatCher;
import com.pelsato.unis_b_ble.login.AdminLoginActivity;
import com.pelsato.unis_b_ble.registe.TerminalListener;
import com.pelsato.unis_b_ble.registe.TopBarActivity;
import com.pelsato.virditechblemanager.Trace;
import com.pelsato.virditechblemanager.VirdiBLeBuffer;
import com.pelsato.virditechblemanager.VirdiBLeDataUtil;
import com.pelsato.virditechblemanager.VirdiBLeErrorCode;
import com.pelsato.virditechblemanager.VirdiBLeListener;
import com.pelsato.virditechblemanager.VirdiGattAttributes;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TerminalListActivity extends TopBarActivity implements TerminalListener {
    /**
     * Receives every back press, because onBackPressed delegates to it instead of finishing the
     * activity directly.
     */
    private BackPressCloseHandler mBackPressCloseHandler;

    /**
     * Rebuilt on every showAlertDialog call, so it only ever holds the dialog currently being
     * built.
     */
    private AlertDialog.Builder mDialogBuilder;

    /**
     * MAC of the row the user picked; passed to connect() and saved as the connected address once
     * login succeeds.
     */
    private String mBleAddress;
    /**
     * Room name of the picked row; stored as the terminal name in preferences after a successful
     * login.
     */
    private String mBleName;

    /**
     * Loaded from the database in onCreate and handed to the adapter; scan merging and refresh
     * change this list and then notify the adapter.
     */
    private ArrayList<TerminalData> mTerminalList;
    private TerminalListAdapter mTerminalListAdapter;
    private ListView mLvTerminalList;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Request code for the enable-Bluetooth intent; onActivityResult only starts a scan for this
     * code with RESULT_OK.
     */
    private static final int REQ_ENABLE_BT = 10;
    private BluetoothDevice mBluetoothDevice;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * The same instance must go to both startScan and stopScan, since stopScan matches the scan by
     * its callback.
     */
    private ScanCallback scanCallback;
    /**
     * Carries mScanTimeOutRunnable, which ends each scan 10000 ms after it starts.
     */
    private Handler mScanHandler;

    private TerminalDBHelper mTerminalDB;

    /**
     * Filled from the login dialog when OK is pressed; read later by login() and saved to
     * preferences after a successful login.
     */
    private String password;
    private String uid;
    private EditText edit_id;
    private EditText edit_password;

    /**
     * True while an error dialog is pending, so the disconnect callback and the failed-connect
     * path do not stack a second 9999 dialog; the dialog buttons reset it.
     */
    boolean isShowDialog = false;

    /**
     * Chooses the merge path for scan hits: false keeps stored rows and adds unseen ones only in
     * memory; true, set by the refresh button after wiping the list, saves each new device to the
     * database.
     */
    private boolean isNewAdd = false;

    /**
     * Holds mTimeRunnable, posted 15000 ms after a connect starts and removed once
     * onDeviceConnected fires.
     */
    private Handler timeOutHandler = new Handler();

    // Connection timeout: drop the link if connected, otherwise report the failure
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // isForceError is cleared so that the onDeviceDisconnected this triggers shows the
            // generic 9999 error dialog.
            if (SharedManager.isConnectTeminal()) {
                isForceError = false;
                SharedManager.mVirdiBLeConnectManager.requestDisconnect();
            } else {
                closeProgressDialog();
                showErrorMsg(SHOW_ERROR_DIG, "9999", msgHandler, 9999);
            }
        }
    };

    /**
     * Builds the list from stored terminals, then either asks the user to enable Bluetooth, in
     * which case the scan starts in onActivityResult, or starts a list-mode scan at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terminal_list_activity);
        initTopbar(R.drawable.btn_sign_back,R.drawable.btn_log_reflash);
        mScanHandler = new Handler();
        mBackPressCloseHandler = new BackPressCloseHandler(this);
        mTerminalDB = new TerminalDBHelper(this);
        mTerminalList = mTerminalDB.getAllTerminals();
        mLvTerminalList = (ListView)findViewById(R.id.lvTerminalList);
        mTerminalListAdapter = new TerminalListAdapter(mTerminalList,adapterHandler);
        mLvTerminalList.setAdapter(mTerminalListAdapter);
        // scanCallback must exist before scanLeDevice passes it to startScan.
        initCallbackLollipop();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            final Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBTIntent, REQ_ENABLE_BT);
        }else{
            isNewAdd = false;
            scanLeDevice(true);
        }
        setEventAction();
    }

    /**
     * Each result is checked again for RX_SERVICE_UUID among the UUIDs parsed from its raw scan
     * record, even though the scan filter already requests that service. Matches are then routed
     * by isNewAdd. Batch results and scan failures get no handling beyond the superclass.
     */
    private void initCallbackLollipop() {
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                Trace.d( "onLeScan");
                byte[] scanRecord = result.getScanRecord().getBytes();
                if (VirdiGattAttributes.parseUUIDs(scanRecord).contains(VirdiGattAttributes.RX_SERVICE_UUID)) {
                    if(isNewAdd){
                        searchScanedTerminalNewAdd(result.getDevice());
                    }else {
                        searchScanedTerminal(result.getDevice());
                    }
                }

            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);

            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);

            }
        };
    }

    /**
     * Applies the same UUID check and isNewAdd routing as scanCallback, using the older
     * BluetoothAdapter.LeScanCallback interface.
     */
    private void initScanCallbackSupport() {
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
                Trace.d( "onLeScan");
                if (VirdiGattAttributes.parseUUIDs(scanRecord).contains(VirdiGattAttributes.RX_SERVICE_UUID)) {
                    if(isNewAdd){
                        searchScanedTerminalNewAdd(device);
                    }else {
                        searchScanedTerminal(device);
                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered again on every resume, so the shared connect manager reports
        // to this activity's handlers whenever it comes back to the front.
        initBLeConnectManager();
    }

    private void initBLeConnectManager() {
        // Responses become Messages for mHandler, with what set to the function id and obj set to
        // the raw bytes. mHandler was created on the main thread, so parsing happens there.
        SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {
            @Override
            public void onResponse(int functionId, byte[] data) {
                Message msg = Message.obtain(mHandler);
                msg.what = functionId;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDeviceConnected(int functionId) {
                // Cancels the 15 s connect timeout so it cannot tear down a link that is already
                // up.
                timeOutHandler.removeCallbacks(mTimeRunnable);
                SharedManager.setIsConnectTeminal(true);
                // Login is always the first command sent on a new connection; its reply is handled
                // in the COMMAND_TCP_LOGIN case of mHandler.
                conTerminal(COMMAND_TCP_LOGIN);
            }

            @Override
            public void onError(int functionId, VirdiBLeErrorCode errorCode) {
                closeProgressDialog();
            }

            @Override
            public void onDeviceDisconnected() {
                closeProgressDialog();
                SharedManager.setIsConnectTeminal(false);
                // The connection flag is reset and the manager closed before the next connect
                // attempt made from the login dialog.
                SharedManager.mVirdiBLeConnectManager.close();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isForceError is true when this activity asked for the disconnect after a
                        // failed login reply, which either already showed its own error or needs
                        // none. It is false when the 9999 dialog should appear.
                        if(isShowDialog == false) {
                            isShowDialog = true;
                            if(!isForceError) {
                                showErrorMsg(SHOW_ERROR_DIG,"9999", msgHandler, 9999);
                            }
                        }
                    }
                });
            }
        });
    }

    private void setEventAction() {
        final TextView tvTermainlClear = (TextView)findViewById(R.id.tvTermainlClear);
        // The clear action stops scanning first, so no scan hit can re-add rows while the database
        // and adapter data are being emptied.
        tvTermainlClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanLeDevice(false);
                mTerminalDB.deleteAllTerminal();
                mTerminalListAdapter.removeAllTerminalData();
                mTerminalListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Merges one scan hit in list mode. A row with the same MAC gets the live BluetoothDevice and
     * the scanned flag. Otherwise a new row is built from the device name, an empty second field,
     * the address and "1", and it is appended to the list only, not the database. For example,
     * with stored MAC A, a hit for A updates that row, while a hit for B adds a second row that
     * disappears on the next launch.
     */
    private void searchScanedTerminal(BluetoothDevice device) {
        Trace.d("장치 리스트 추가 시도: " + device.getAddress() + " / " + device.getName());
        boolean isExist = false;
        for (int i = 0; i < mTerminalList.size(); i++) {
            if (mTerminalList.get(i).getMac().equals(device.getAddress())) {
                mTerminalList.get(i).setBluetoothDevice(device);
                mTerminalList.get(i).setIsScaned(true);
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            TerminalData terminalData = new TerminalData(device.getName(), "", device.getAddress(), "1");
            terminalData.setBluetoothDevice(device);
            terminalData.setIsScaned(true);
            mTerminalList.add(terminalData);
        }
        // The adapter notification is posted to the UI thread because this method is entered from
        // the scan callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTerminalListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Merges one scan hit in refresh mode. A MAC already in the list is ignored, and an unseen one
     * is saved to the database and appended. Unlike list mode, no BluetoothDevice is attached to
     * the row. The method is synchronized so that two hits for the same device cannot both pass
     * the existence check.
     */
    private synchronized void searchScanedTerminalNewAdd(BluetoothDevice device) {
        boolean isExist = false;
        for (int i = 0; i < mTerminalList.size(); i++) {
            if (mTerminalList.get(i).getMac().equals(device.getAddress())) {
                isExist = true;
            }
        }

        if (!isExist) {
            TerminalData terminalData = new TerminalData(device.getName(), "", device.getAddress(), "1");
            terminalData.setIsScaned(true);
            mTerminalDB.addTerminal(terminalData);
            mTerminalList.add(terminalData);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTerminalListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Runs 10000 ms after a scan starts. It stops the scan and refreshes the list once more.
     */
    private Runnable mScanTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the same scanCallback instance that was passed to startScan.
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            closeProgressDialog();
            mTerminalListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Starts or stops the filtered scan. Any pending timeout is removed first, so a restart gets a
     * fresh 10000 ms window instead of being cut short by the previous one.
     */
    private void scanLeDevice(final boolean enable) {
        Trace.d("scanLeDevice : "+enable);
        if(mScanHandler != null) {
            mScanHandler.removeCallbacks(mScanTimeOutRunnable);
        }
        if (enable) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final LocationManager manager = (LocationManager)getSystemService( Context.LOCATION_SERVICE );
                // On Android 10 and later the scan only starts when the GPS provider is on.
                // Otherwise the user is sent to the location settings through
                // Utils.requestGpsSetting, and neither a timeout nor a scan is started.
                if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                    Utils.requestGpsSetting(this);
                }else {
                    // The timeout is posted before startScan, so the scan is stopped even if no
                    // result ever arrives.
                    mScanHandler.postDelayed(mScanTimeOutRunnable, 10000);
                    ScanFilter scanFilter = new ScanFilter.Builder()
                            .setServiceUuid(new ParcelUuid(VirdiGattAttributes.RX_SERVICE_UUID))
                            .build();
                    List<ScanFilter> filters = new ArrayList<ScanFilter>();
                    filters.add(scanFilter);
                    // Low-latency mode, combined with the RX_SERVICE_UUID filter, reports only
                    // matching terminals as fast as the scanner allows.
                    ScanSettings settings = new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                            .build();
                    mBluetoothAdapter.getBluetoothLeScanner().startScan(filters, settings, scanCallback);
                }
            }else {
                mScanHandler.postDelayed(mScanTimeOutRunnable, 10000);
                ScanFilter scanFilter = new ScanFilter.Builder()
                        .setServiceUuid(new ParcelUuid(VirdiGattAttributes.RX_SERVICE_UUID))
                        .build();
                List<ScanFilter> filters = new ArrayList<ScanFilter>();
                filters.add(scanFilter);
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();
                mBluetoothAdapter.getBluetoothLeScanner().startScan(filters,settings,scanCallback);
            }
        } else {
            if(mScanHandler != null) {
                mScanHandler.removeCallbacks(mScanTimeOutRunnable);
            }
            // getBluetoothLeScanner returns null while Bluetooth is off, so stopping is skipped in
            // that state instead of throwing.
            if(mBluetoothAdapter.getBluetoothLeScanner() != null) {
                mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            }
        }
    }

    /**
     * Estimates a distance from the ratio rssi/txPower, using a power law below a ratio of 1.0 and
     * a fitted curve from 1.0 up. With txPower -59, an rssi of -59 gives ratio 1.0 and 0.89976 +
     * 0.111 ≈ 1.011. An rssi of -30 gives 0.508^10 ≈ 0.0011, and an rssi of -80 gives ratio ≈
     * 1.356 and about 9.5.
     */
    public double calculateAccuracy(int txPower, double rssi) {
        if (rssi == 0) {
            return -1.0; // if we cannot determine accuracy, return -1.
        }

        Trace.d( "calculateAccuracy txPower : " + txPower);
        double ratio = rssi * 1.0 / txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        } else {
            double accuracy = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
            return accuracy;
        }
    }

    private void scanRecord(byte[] scanRecord, int rssi) {
        // Reads fixed offsets: a 16-byte uuid at 9–24, major at 25–26, minor at 27–28 and txPower
        // at 29. A record shorter than 30 bytes throws ArrayIndexOutOfBoundsException.
        String s1 = String.format("uuid:%02X%02X%02X%02X-%02X%02X-%02X%02X-%02X%02X-%02X%02X%02X%02X%02X%02X", scanRecord[9], scanRecord[10], scanRecord[11],
                scanRecord[12], scanRecord[13], scanRecord[14], scanRecord[15], scanRecord[16], scanRecord[17],scanRecord[18], scanRecord[19],
                scanRecord[20], scanRecord[21], scanRecord[22], scanRecord[23], scanRecord[24]);

        String s2 = String.format("major:%02X%02X", scanRecord[25], scanRecord[26]);
        String s3 = String.format("minor:%02X%02X", scanRecord[27], scanRecord[28]);
        String s4 = String.format("txPower:%02X", scanRecord[29]);
        // The txPower byte is passed as a signed value, so 0xC5 arrives as -59, which keeps the
        // rssi/txPower ratio positive.
        String s5 = String.format("distance:%f m",calculateAccuracy(scanRecord[29], rssi));

        Trace.d("uuid : " + s1);
        Trace.d("txPower : " + s4);
        Trace.d("distance : " + s5);
    }

    private void showTerminalConnectionDialog() {
        DialogVo vo = new DialogVo();
        vo.setTitle(getResources().getString(R.string.connect));
        vo.setBtn_positive_Nm(getResources().getString(R.string.ok));
        vo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
        // Goes through this class's showAlertDialog override, whose DIG_LOGIN branch builds the id
        // and password popup.
        showAlertDialog(DIG_LOGIN, vo);
    }

    /**
     * Parses the first HeaderPacket.PACKET_SIZE bytes of each reply and dispatches on the function
     * id that sendData was given. Only the login, set-time and error ids are handled.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            byte[] packet = Utils.getbytes((byte[])msg.obj, 0, HeaderPacket.PACKET_SIZE);

            HeaderPacket headerPacket = new HeaderPacket(packet);
            String errorCode = headerPacket.getErrorCode();
            switch (msg.what){
                case COMMAND_TCP_LOGIN:
                    // 14 is the command id login() sends. Any other command in the reply drops the
                    // link with isForceError set, so no error dialog appears.
                    if(headerPacket.getCommand() == 14) {
                        if ("0000".equals(errorCode)) {
                            // Preferences are written twice: first the auth byte and MAC, then
                            // they are reread at the end of this branch and the name, password and
                            // uid are added on top.
                            Preferences pref = new Preferences(TerminalListActivity.this);

                            byte[] authBuf = headerPacket.getParam3();
                            // Byte 1 of param3 carries the auth level, stored as its decimal
                            // string. Bytes 4, 5 and 6 are read below as the serial flag, the
                            // terminal kind and the mode.
                            byte auth = authBuf[1];

                            terminalVo.setAuth(""+auth);
                            if(mBluetoothDevice != null) {
                                terminalVo.setMac(mBluetoothDevice.getAddress());
                            }
                            pref.setTerminalPf(terminalVo);

                            byte[] param3 = headerPacket.getParam3();
                            SharedManager.setExistSerialNumber(param3[4] & 0xFF);
                            SharedManager.setTerminalKind(param3[5] & 0xFF);
                            if("2".equals(getString(R.string.app_type))) {
                                int rMaxIDLength = headerPacket.getParam2();
                                // For app type "2" the terminal's limit is used, with 0 or
                                // anything above 20 clamped to 20. For example, 15 stays 15, while
                                // 0 or 32 become 20. Other app types always use 8.
                                if(rMaxIDLength > 20 || rMaxIDLength == 0){
                                    rMaxIDLength = 20;
                                }
                                SharedManager.setMaxIdLength(rMaxIDLength);
                            }else{
                                SharedManager.setMaxIdLength(8);
                            }
                            // A zero in param3 byte 6 selects server mode; any other value selects
                            // standalone mode.
                            if(param3[6] == 0) {
                                SharedManager.setIsServerMode(true);
                            }else{
                                SharedManager.setIsServerMode(false);
                            }

                            closeProgressDialog();
                            SharedManager.setConnectedBleAddress(mBleAddress);
                            terminalVo = pref.getTerminalPf();
                            terminalVo.settName(mBleName);
                            terminalVo.setPw(password);
                            terminalVo.setUid(uid);
                            pref.setTerminalPf(terminalVo);
                            Intent intent = new Intent(TerminalListActivity.this, AdminMainTabActivity.class);
                            intent.putExtra(KEY_INTENT_TAB, 0);
                            // The admin screen is started in a new task and this activity
                            // finishes, so back does not return to the terminal list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            closeProgressDialog();
                            if(SharedManager.isConnectTeminal()) {
                                // isForceError is set before disconnecting, so the callback stays
                                // silent and only the terminal's own error code is shown.
                                isForceError = true;
                                SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                            }
                            showErrorMsg(SHOW_ERROR_DIG,errorCode, msgHandler, msg.what);
                        }
                    }else{
                        isForceError = true;
                        SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                    }
                    break;
                // Handles a set-time reply. It stores the same terminal details through pf as the
                // login path does, and on a non-zero error code shows that code before dropping
                // the link.
                case COMMAND_TCP_SET_TIME:
                    closeProgressDialog();
                    if ("0000".equals(errorCode)) {
                        SharedManager.setConnectedBleAddress(mBleAddress);
                        terminalVo = pf.getTerminalPf();
                        terminalVo.settName(mBleName);
                        terminalVo.setPw(password);
                        terminalVo.setUid(uid);
                        pf.setTerminalPf(terminalVo);
                        Intent intent = new Intent(TerminalListActivity.this, AdminMainTabActivity.class);
                        intent.putExtra(KEY_INTENT_TAB, 0);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        showErrorMsg(SHOW_ERROR_DIG,errorCode, msgHandler, msg.what);

                        if(SharedManager.isConnectTeminal()) {
                            isForceError = true;
                            SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                        }
                    }
                    break;
                case COMMAND_TCP_ERROR:
                    // A transport error drops the link with isForceError cleared, so
                    // onDeviceDisconnected shows the generic 9999 dialog.
                    closeProgressDialog();
                    if(SharedManager.isConnectTeminal()) {
                        isForceError = false;
                        SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                    }
                    break;
            }
        }
    };

    /**
     * showErrorMsg is given this handler together with a function id or 9999. Each handled case
     * shows the DialogVo in msg.obj as an error dialog, and other ids are ignored.
     */
    public Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DialogVo vo = (DialogVo)msg.obj;
            switch (msg.what) {
                case COMMAND_TCP_LOGIN:
                    showAlertDialog(DIG_ERROR_MSG,vo);
                    break;
                case COMMAND_TCP_SET_TIME:
                case 9999:
                    showAlertDialog(DIG_ERROR_MSG,vo);
                    break;
            }
        }
    };

    /**
     * Builds either the login popup (DIG_LOGIN) or a one-button error dialog (DIG_ERROR_MSG).
     * Exceptions while building or showing are printed and swallowed, so a failure leaves no
     * dialog on screen.
     */
    @Override
    public void showAlertDialog(final int type, DialogVo vo) {
        super.showAlertDialog( type, vo);
        try{
            mDialogBuilder = new AlertDialog.Builder(this);
            if(type == DIG_LOGIN) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View loginLayout = inflater.inflate(R.layout.login_popup, null);
                edit_id = (EditText)loginLayout.findViewById(R.id.id_edit);
                edit_password = (EditText)loginLayout.findViewById(R.id.password_edit);
                // App type "1" limits both fields through WatCher to 8; the other app types allow
                // 20 for the id and 12 for the password. These limits sit within login()'s 21- and
                // 12-byte buffers.
                if("1".equals(getString(R.string.app_type))) {
                    edit_id.addTextChangedListener(new WatCher(8, edit_id, 0));
                    edit_password.addTextChangedListener(new WatCher(8, edit_password, 0));
                }else{
                    edit_id.addTextChangedListener(new WatCher(20, edit_id, 0));
                    edit_password.addTextChangedListener(new WatCher(12, edit_password, 0));
                }

                // The fields are prefilled from the stored terminal preferences and the cursor is
                // placed at the end of each.
                edit_id.setText(terminalVo.getUid());
                edit_password.setText(terminalVo.getPw());
                edit_id.setSelection(edit_id.length());
                edit_password.setSelection(edit_password.length());

                mDialogBuilder.setTitle(vo.getTitle());
                mDialogBuilder.setView(loginLayout);
                mDialogBuilder.setMessage(getResources().getString(R.string.msg_login));
                // The positive button gets no builder listener, because such a listener would
                // dismiss the dialog on every click. Its real handler is attached in onShow, so
                // invalid input can keep the dialog open.
                mDialogBuilder.setPositiveButton(vo.getBtn_positive_Nm(), null);
                mDialogBuilder.setNegativeButton(vo.getBtn_negitive_Nm(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        isShowDialog = false;
                    }
                });
                final AlertDialog dialog = mDialogBuilder.create();
                // Opens the soft keyboard together with the dialog.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                uid = edit_id.getText().toString();
                                password = edit_password.getText().toString();
                                // Input is rejected only when the id is empty and a password is
                                // given. Both empty passes, as does an id without a password,
                                // which login() then sends with the no-password flag.
                                if (!(uid.length() == 0 && password.length() > 0)){
                                    isShowDialog = false;
                                    dialog.dismiss();
                                    // When connect() accepts the address, a progress dialog shows
                                    // and the 15000 ms timeout is armed. When it refuses, the 9999
                                    // error shows at once, unless one is already pending.
                                    if(SharedManager.mVirdiBLeConnectManager.connect(mBleAddress)) {
                                        showProgressDialog();
                                        timeOutHandler.postDelayed(mTimeRunnable, 15000);
                                    }else{
                                        if (isShowDialog == false) {
                                            isShowDialog = true;
                                            showErrorMsg(SHOW_ERROR_DIG, "9999", msgHandler, 9999);
                                        }
                                    }
                                } else {
                                    edit_id.requestFocus();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(edit_id, InputMethodManager.SHOW_FORCED);

                                }
                            }
                        });
                    }
                });

                // Showing a dialog on a finishing activity would fail, so the login popup is
                // skipped in that state.
                if(!isFinishing()) {
                    dialog.show();
                }
            } else if(type == DIG_ERROR_MSG) {
                mDialogBuilder.setMessage(vo.getMsg());
                mDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isShowDialog = false;
                        dialog.dismiss();
                    }
                });
                mDialogBuilder.show();
            }
        }catch( NullPointerException e) {
            e.printStackTrace();
        }catch( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and sends the login packet. The uid is written as one byte per char into a
     * zero-padded 21-byte buffer, and the trimmed password as UTF-8 into a zero-padded 12-byte
     * buffer. Longer input throws BufferOverflowException. The reply reaches mHandler as
     * COMMAND_TCP_LOGIN.
     */
    public void login() {
        boolean isValidId = false;
        boolean isValidPassword = false;
        if (uid.length() > 0) {
            isValidId = true;
        }
        if (password.length() > 0) {
            isValidPassword = true;
        }
        ByteBuffer bufUID = ByteBuffer.allocate(21);
        bufUID.order(ByteOrder.LITTLE_ENDIAN);
        bufUID.position(0);
        for(int i = 0 ; i < uid.length(); i ++) {
            bufUID.put((byte)uid.charAt(i));
        }

        ByteBuffer bufPassword = null;
        try {
            bufPassword = ByteBuffer.allocate(12);
            bufPassword.order(ByteOrder.LITTLE_ENDIAN);
            bufPassword.position(0);
            bufPassword.put(password.trim().getBytes("UTF-8"), 0, password.trim().getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(14);
        if("1".equals(getString(R.string.app_type))) {
            // App type "1" also sends the uid as a numeric terminal id, so a non-numeric uid there
            // throws NumberFormatException. An empty uid sends 0.
            headerPacket.setTID(isValidId ? Integer.parseInt(uid) : 0 );
        }
        headerPacket.setParam2(15);
        // The first param3 byte is 0 when a password is given and 1 when it is not; the second
        // byte is always 0x03.
        if (isValidPassword == true) {
            headerPacket.setParam3(new byte[]{0x00, 0x03});
        } else {
            headerPacket.setParam3(new byte[]{0x01, 0x03});
        }
        headerPacket.setErrorCode("0000");
        ArrayList<VirdiBLeBuffer> data;
        // The extra data length is 33 (21 + 12) when both id and password are given, and 21 when
        // only the uid buffer is sent. The length is set before the header checksum is taken from
        // getBytes, and the extra checksum covers exactly the buffers that follow.
        if (isValidId && isValidPassword) {
            headerPacket.setExtraDataLen(33);
            headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
            headerPacket.setExtraCheckSum(Utils.getCheckSum(bufUID.array(), bufPassword.array()));
            data = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), bufUID.array(), bufPassword.array());
        } else {
            headerPacket.setExtraDataLen(21);
            headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
            headerPacket.setExtraCheckSum(Utils.getCheckSum(bufUID.array()));
            data = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), bufUID.array());
        }

        // 16000 is handed to the manager as the third sendData argument, alongside the function id
        // that mHandler later switches on.
        SharedManager.mVirdiBLeConnectManager.sendData(data , COMMAND_TCP_LOGIN, 16000);
    }

    /**
     * Sends command 8 with the phone's current local time. Calendar.MONTH is zero-based, so 0
     * becomes month 1, and DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday). The header checksum is
     * taken only after the time info and error code are set.
     */
    public void setTime() {
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(8);

        Calendar now = Calendar.getInstance();
        Integer year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int min = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);

        TimeInfoPacket timeInfo = new TimeInfoPacket();
        timeInfo.setYear(year);
        timeInfo.setMonth(month);
        timeInfo.setDay(day);
        timeInfo.setHour(hour);
        timeInfo.setMin(min);
        timeInfo.setSec(second);
        timeInfo.setDayOfWeek(dayOfWeek);
        headerPacket.setTimeInfo(timeInfo);
        headerPacket.setErrorCode("0000");
        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
        ArrayList<VirdiBLeBuffer> data = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(data , COMMAND_TCP_SET_TIME);
    }

    /**
     * Maps a function id to the packet it sends; unknown ids do nothing. onDeviceConnected always
     * passes COMMAND_TCP_LOGIN.
     */
    public void conTerminal(int functionId) {
        switch (functionId) {
            case COMMAND_TCP_LOGIN:
                login();
                break;
            case COMMAND_TCP_SET_TIME:
                setTime();
                break;
            default:
                break;
        }

    }

    /**
     * Receives row taps from the adapter with msg.what holding the row position, and does the same
     * as onConnectSelected. The scan stops first so no further hits change the list while the
     * login dialog is open.
     */
    Handler adapterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            scanLeDevice(false);
            int position = msg.what;
            mBleAddress = mTerminalList.get(position).getMac();
            mBleName = mTerminalList.get(position).getRoomName();
            showTerminalConnectionDialog();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_ENABLE_BT) {
            // A declined request leaves the list without a scan until the user refreshes.
            if(resultCode == Activity.RESULT_OK) {
                isNewAdd = false;
                scanLeDevice(true);
            }
        }
    }

    /**
     * Walks advertising data as a chain of fields, each made of a length byte, a type byte and
     * length−1 data bytes, and returns the first field of type 0x08 or 0x09 as a string in the
     * default charset. For example, 02 01 06 05 09 41 42 43 44 skips the first field, then reads 4
     * bytes, giving "ABCD". Null is returned when no name field exists.
     */
    static String parseName(byte[] data) {
        int index = 0;
        while (index < data.length - 2) {
            int field_length = data[index++] & 0xFF;
            if (field_length == 0) break; // there is a length=0 field after last data

            int field_type = data[index++] & 0xFF;
            if (field_type == 0x08 || field_type == 0x09) { // Local Name or Complete Local Name
                byte[] bytes = new byte[field_length - 1];
                int bytePos = 0;
                while (bytePos < field_length - 1)
                        bytes[bytePos++] = data[index++];
                return new String(bytes);
            } else {
                index += field_length - 1;
            }
        }
        return null;
    }
    @Override
    protected void onDestroy() {
        // Stopping here also removes the pending scan timeout, so it cannot run against a
        // destroyed activity.
        scanLeDevice(false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        mBackPressCloseHandler.onBackPressed();
    }

    @Override
    protected void onTopBarLeftClick(View v) {
        // The left top-bar button returns to the admin login screen and closes this list.
        startActivity(new Intent(TerminalListActivity.this, AdminLoginActivity.class));
        finish();
    }

    /**
     * The right top-bar button rescans from scratch. With Bluetooth off it only asks to enable it,
     * and onActivityResult then scans in list mode. With Bluetooth on it wipes the database and
     * the list, sets isNewAdd, and rescans so that each terminal found is saved again.
     */
    @Override
    protected void onTopBarRightClick(View v) {
        if (!mBluetoothAdapter.isEnabled()) {
            final Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBTIntent, REQ_ENABLE_BT);
        } else {
            scanLeDevice(false);
            mTerminalDB.deleteAllTerminal();
            mTerminalList.clear();
            mTerminalListAdapter.notifyDataSetChanged();
            isNewAdd = true;
            scanLeDevice(true);
        }
    }

    @Override
    public void onChecked(boolean ischeck, int position) {

    }

    @Override
    public CharSequence getTopbarTitle() {
        return getResources().getString(R.string.terminalList);
    }

    @Override
    public void onConnectSelected(int position) {
        // The scan stops before the chosen row's address and name are taken, so later hits cannot
        // change the list while the user logs in.
        scanLeDevice(false);
        mBleAddress = mTerminalList.get(position).getMac();
        mBleName = mTerminalList.get(position).getRoomName();
        showTerminalConnectionDialog();
    }

    @Override
    public void onAddSelected(int position) {

    }
}
