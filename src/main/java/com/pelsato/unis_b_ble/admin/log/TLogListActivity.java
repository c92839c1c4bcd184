/*
 * Shows a BLE terminal's access logs for a chosen date range, with a text filter over user IDs, a
 * delete-all action and a CSV export that is shared by email. initData sets both dates to today
 * and starts a chain of requests. getLogCount sends the range, and mHandler reads the total from
 * the reply. It then asks getLogData for pages of five records, starting at the highest index and
 * moving down. Replies come from the listener installed in onResume and are posted to mHandler on
 * the main thread. Each page is appended to totalLogList (everything fetched) and to logList (the
 * filtered view bound to the adapter). bleDataTransferEnabled is false while a chain is running,
 * and reload or search do nothing during that time.
 */
package com.pelsato.unis_b_ble.admin.log;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.admin.AdminMainTabActivity;
import com.pelsato.unis_b_ble.admin.user.UsersModActivity;
import com.pelsato.unis_b_ble.base.BaseListActivity;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.model.LogVo;
import com.pelsato.unis_b_ble.common.packet.DateZonePacket;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.unis_b_ble.common.packet.TLogPacket;
import com.pelsato.unis_b_ble.common.util.Utils;
import com.pelsato.unis_b_ble.common.util.VirdiDatePickerDialog;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.term.TerminalListActivity;
import com.pelsato.virditechblemanager.Trace;
import com.pelsato.virditechblemanager.VirdiBLeBuffer;
import com.pelsato.virditechblemanager.VirdiBLeDataUtil;
import com.pelsato.virditechblemanager.VirdiBLeErrorCode;
import com.pelsato.virditechblemanager.VirdiBLeListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class TLogListActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        DatePickerDialog.OnDateSetListener {

    ListView listView;
    LogListAdapter logListAdapter;
    /**
     * List shown by the adapter. The search box's text watcher rebuilds it from totalLogList, so
     * it can hold fewer entries than were fetched.
     */
    ArrayList<LogVo> logList;
    /**
     * Every record fetched for the current range, in display order. It is the source the filter
     * copies from.
     */
    ArrayList<LogVo> totalLogList;

    TextView text_title;

    /**
     * Footer row holding the "more" text. Tapping that text requests the next page at
     * mLogRequestIdx/mLogRequestCount.
     */
    View moreView;
    TextView text_more;

    EditText edit_Search;
    int position;

    LinearLayout btn_start_date_picker;
    LinearLayout btn_end_date_picker;
    TextView btn_start_date_picker_text;
    TextView btn_end_date_picker_text;

    Button btn_delete_all_log;

    /**
     * Range picked in the date dialogs. Both start at today's midnight, and onDateSet changes only
     * the year, month and day.
     */
    Calendar start_cal;
    Calendar end_cal;
    SimpleDateFormat sdf;
    SimpleDateFormat sdf_file;
    SimpleDateFormat sdf_year;
    SimpleDateFormat sdf_month;
    SimpleDateFormat sdf_day;

    /**
     * Snapshot of the range taken by getLogCount and the search button. getLogData reuses it, so
     * every page of a chain asks for the same range as the count did.
     */
    Integer save_year;
    Integer save_month;
    Integer save_day;
    Integer save_year_end;
    Integer save_month_end;
    Integer save_day_end;

    private static final String TAG = "TLogListActivity";

    String file_path;
    String file_name;
    String file_name2;

    /**
     * Record count reported by the last count reply. Once the cursor falls below five, totalCount
     * % 5 sizes the final short page.
     */
    int totalCount;
    /**
     * True when no request chain is in progress. It is cleared when a chain starts and set again
     * when the chain ends, fails or hits a BLE error.
     */
    boolean bleDataTransferEnabled = true;
    /**
     * Failed page requests resent in a row. It is reset to 0 on each successful page.
     */
    int reTryCount = 0;

    /**
     * Index of the next page to request. After the first page it is always congruent to totalCount
     * modulo 5.
     */
    private int mLogRequestIdx = 0;
    private int mLogRequestCount = 0;

    /**
     * Cleared when the error dialog built in this class is dismissed.
     */
    boolean isShowingDialog = false;

    /**
     * Tells onDateSet which calendar the open picker edits.
     */
    boolean isStartDate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData binds listeners and text to the
        // views it finds.
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // The BLE listener is installed again on every resume, so responses go to this screen's
        // handler even after another screen has replaced it.
        super.onResume();
        initBLeConnectManager();
    }

    public void initView() {

        setContentView(R.layout.log_list);
        moreView = getLayoutInflater().inflate(R.layout.more_item, null, false);
        this.text_title = (TextView) findViewById(R.id.text_title);
        this.listView = (ListView) findViewById(android.R.id.list);

        edit_Search = (EditText) findViewById(R.id.edit_Search);

        findViewById(R.id.btn_reload).setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);

        // CSV 버튼 영역은 숨김
        findViewById(R.id.btn_csv).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rlCsvButtonLayout)).setVisibility(Button.INVISIBLE);

        btn_start_date_picker = (LinearLayout) findViewById(R.id.btn_start_date_picker);
        btn_start_date_picker.setOnClickListener(this);
        btn_end_date_picker = (LinearLayout) findViewById(R.id.btn_end_date_picker);
        btn_end_date_picker.setOnClickListener(this);
        btn_start_date_picker_text = (TextView) findViewById(R.id.btn_start_date_picker_text);
        btn_end_date_picker_text = (TextView) findViewById(R.id.btn_end_date_picker_text);

        btn_delete_all_log = (Button) findViewById(R.id.btn_delete_all_log);
        btn_delete_all_log.setOnClickListener(this);

        // 검색 버튼 추가
        findViewById(R.id.btn_search).setOnClickListener(this);
        // 필터창 제거 버튼 추가
        findViewById(R.id.btn_x).setOnClickListener(this);

        // The clear-filter button stays hidden until text is typed; afterTextChanged then toggles
        // it between VISIBLE and INVISIBLE.
        findViewById(R.id.btn_x).setVisibility(View.GONE);

    }

    public void initData() {

        // The CSV export folder is created under external storage on first use. file_path keeps
        // its absolute path.
        String save_path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(save_path, getString(R.string.app_brand));
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        file_path = file.getAbsolutePath();
        position = 0;
        totalCount = 0;

        // An empty or null name falls back to the MAC in parentheses. A name longer than five
        // characters loses its first five, e.g. "ABCDEFGH" shows as "FGH".
        String tName = terminalVo.gettName();
        if (tName == null || tName.equals("")) {
            tName = "(" + terminalVo.getMac() + ")";
        } else if (tName.length() > 5) {
            tName = tName.substring(5);
        }
        text_title.setText(tName);

        // Both ends of the range start at today's midnight, so the first load covers a single day.
        start_cal = Calendar.getInstance();
        start_cal.set(Calendar.HOUR_OF_DAY, 0);
        start_cal.set(Calendar.MINUTE, 0);
        start_cal.set(Calendar.SECOND, 0);
        start_cal.set(Calendar.MILLISECOND, 0);

        end_cal = Calendar.getInstance();
        end_cal.set(Calendar.HOUR_OF_DAY, 0);
        end_cal.set(Calendar.MINUTE, 0);
        end_cal.set(Calendar.SECOND, 0);
        end_cal.set(Calendar.MILLISECOND, 0);

        logList = new ArrayList<LogVo>();
        totalLogList = new ArrayList<LogVo>();
        sdf = new SimpleDateFormat("yyyy.MM.dd");
        sdf_file = new SimpleDateFormat("");
        sdf_year = new SimpleDateFormat("yyyy");
        sdf_month = new SimpleDateFormat("MM");
        sdf_day = new SimpleDateFormat("dd");

        btn_start_date_picker_text.setText(sdf.format(start_cal.getTime()));
        btn_end_date_picker_text.setText(sdf.format(end_cal.getTime()));

        edit_Search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (edit_Search.getText().toString().length() == 0) {
                    findViewById(R.id.btn_x).setVisibility(View.INVISIBLE);

                } else {
                    findViewById(R.id.btn_x).setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Rebuilds logList from totalLogList, keeping entries whose UID contains the typed
            // text, case-insensitively (typing "ab" keeps UID "XAB1"). Entries with UID "-1" match
            // only while the query is empty.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                logList.clear();

                for (int i = 0; i < totalLogList.size(); i++) {
                    String str1 = totalLogList.get(i).getmUid().toUpperCase();
                    String str2 = s.toString().toUpperCase();
                    if (str1.contains(str2)) {
                        if (s.toString().length() > 0 && totalLogList.get(i).getmUid().equals("-1")) {
                            continue;
                        }
                        logList.add(totalLogList.get(i));
                    }
                }
                logListAdapter.notifyDataSetChanged();
            }
        });

        edit_Search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Swallowing Enter keeps the search box on one line. Filtering runs on each
                // change, so no submit is needed.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        if (AdminMainTabActivity.fisrtTabState == 1) {
            AdminMainTabActivity.fisrtTabState = 2;
        }

        logListAdapter = new LogListAdapter(this, R.layout.log_item, logList);

        // The footer is added before setListAdapter. Older Android versions reject addFooterView
        // once an adapter is set.
        listView.addFooterView(moreView);

        setListAdapter(logListAdapter);

        listView.setOnItemClickListener(this);

        text_more = (TextView) moreView.findViewById(R.id.text_more);
        text_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cursor was already moved forward by the previous page's reply, so this asks
                // for the next older page.
                showProgressDialog();
                getLogData(mLogRequestIdx, mLogRequestCount);
            }
        });

        // The flag is cleared before the first count request, so reload and search are ignored
        // until the chain ends.
        bleDataTransferEnabled = false;
        conTerminal(COMMAND_TCP_GET_LOG_COUNT);

    }

    private void initBLeConnectManager() {
        // The callbacks may run off the main thread. onResponse only forwards the bytes through
        // mHandler, with the request code as msg.what, and all parsing and UI work happens there.
        SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {

            @Override
            public void onResponse(int requestCode, byte[] data) {
                Message msg = Message.obtain();
                msg.what = requestCode;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(int requestCode, VirdiBLeErrorCode error) {
                // A failed request ends the chain. Re-enabling the flag lets reload and search
                // start a new one.
                closeProgressDialog();
                bleDataTransferEnabled = true;
            }

            @Override
            public void onDeviceDisconnected() {
                closeProgressDialog();
                SharedManager.setIsConnectTeminal(false);
                SharedManager.mVirdiBLeConnectManager.close();
                TLogListActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (isForceError) {
                            if (SharedManager.isMobilekeyAdmin()) {
                                Intent intent = new Intent(TLogListActivity.this, EditTerminalListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(TLogListActivity.this, TerminalListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            DialogVo dialog = new DialogVo();
                            showAlertDialog(DIG_DISCONNECT_MSG, dialog);
                        }
                    }
                });
            }

            @Override
            public void onDeviceConnected(int status) {
            }
        });
    }

    // 로그 개수를 요청한다.
    public void conTerminal(int command) {
        // Only the log-count command starts anything here. Any other value is ignored.
        if (command == COMMAND_TCP_GET_LOG_COUNT) {
            showProgressDialog();
            getLogCount();
        }
    }

    /**
     * Sends the count request with a DateZonePacket as extra data; the reply's param2 holds the
     * total. The header checksum is computed before the extra checksum is set, so keep that order
     * when editing the header.
     */
    public void getLogCount() {

        HeaderPacket hp = new HeaderPacket();
        hp.setStart(33);
        hp.setCommand(22);
        hp.setParam3(new byte[]{});
        hp.setErrorCode("0000");
        hp.setExtraDataLen(DateZonePacket.PACKET_SIZE);
        hp.setHeaderCheckSum(Utils.getCheckSum(hp.getBytes()));

        // The "MM" format yields a 1-based month, e.g. March gives 3, which matches what the
        // terminal is sent here.
        save_year = Integer.parseInt(sdf_year.format(start_cal.getTime()));
        save_month = Integer.parseInt(sdf_month.format(start_cal.getTime()));
        save_day = Integer.parseInt(sdf_day.format(start_cal.getTime()));

        save_year_end = Integer.parseInt(sdf_year.format(end_cal.getTime()));
        save_month_end = Integer.parseInt(sdf_month.format(end_cal.getTime()));
        save_day_end = Integer.parseInt(sdf_day.format(end_cal.getTime()));

        DateZonePacket dp = new DateZonePacket();
        dp.setStartYear(save_year);
        dp.setStartMonth(save_month);
        dp.setStartDay(save_day);
        dp.setEndYear(save_year_end);
        dp.setEndMonth(save_month_end);
        dp.setEndDay(save_day_end);
        hp.setExtraCheckSum(Utils.getCheckSum(dp.getBytes()));

        // Sent to BLE PACKET

        ArrayList<VirdiBLeBuffer> arrVirdiBLeBuffers =
                VirdiBLeDataUtil.makeBlePacket(hp.getBytes(), dp.getBytes());

        // Sent to BLE
        SharedManager.mVirdiBLeConnectManager.sendData(arrVirdiBLeBuffers, COMMAND_TCP_GET_LOG_COUNT);

    }

    /**
     * Sends the same header command as getLogCount, with param1 as the first record index and
     * param2 as the record count. It reuses the saved range and does not read the calendars, so
     * dates changed in the pickers do not affect a chain that is already running.
     */
    public void getLogData(int mLogRequestIdx, int mLogRequestCount) {

        HeaderPacket hp = new HeaderPacket();
        hp.setStart(33);
        hp.setCommand(22);
        hp.setParam1(mLogRequestIdx);
        hp.setParam2(mLogRequestCount);
        hp.setParam3(new byte[]{});
        hp.setErrorCode("0000");
        hp.setExtraDataLen(DateZonePacket.PACKET_SIZE);
        hp.setHeaderCheckSum(Utils.getCheckSum(hp.getBytes()));

        DateZonePacket dp = new DateZonePacket();
        dp.setStartYear(save_year);
        dp.setStartMonth(save_month);
        dp.setStartDay(save_day);
        dp.setEndYear(save_year_end);
        dp.setEndMonth(save_month_end);
        dp.setEndDay(save_day_end);
        hp.setExtraCheckSum(Utils.getCheckSum(dp.getBytes()));

        // Sent to BLE PACKET

        ArrayList<VirdiBLeBuffer> arrVirdiBLeBuffers =
                VirdiBLeDataUtil.makeBlePacket(hp.getBytes(), dp.getBytes());

        // Sent to BLE

        SharedManager.mVirdiBLeConnectManager.sendData(arrVirdiBLeBuffers, COMMAND_TCP_GET_LOGLIST, 16000);

    }

    // 로그 전체 삭제하기
    public void deleteAllLog() {
        // Same header command as the count, but with no extra data and no range. On success
        // mHandler calls refresh.
        HeaderPacket hp = new HeaderPacket();
        hp.setStart(33);
        hp.setCommand(22);
        hp.setParam3(new byte[]{});
        hp.setErrorCode("0000");
        hp.setHeaderCheckSum(Utils.getCheckSum(hp.getBytes()));

        ArrayList<VirdiBLeBuffer> arrVirdiBLeBuffer =
                VirdiBLeDataUtil.makeBlePacket(hp.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(arrVirdiBLeBuffer, COMMAND_TCP_DELETE_ALL_LOG);

    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply starts with a HeaderPacket; error code "0000" means success.
            byte[] data = (byte[]) msg.obj;
            byte[] headerpacket = Utils.getbytes(data, 0, HeaderPacket.PACKET_SIZE);
            HeaderPacket hp = new HeaderPacket(headerpacket);
            String err_code = hp.getErrorCode();

            switch (msg.what) {

                // Log count
                case COMMAND_TCP_GET_LOG_COUNT:
                    if ("0000".equals(err_code)) {

                        // A new count starts a new chain, so both lists are emptied before any
                        // page arrives.
                        logList.clear();
                        totalLogList.clear();
                        logListAdapter.notifyDataSetChanged();

                        totalCount = hp.getParam2();

                        // With no records the chain ends here and no page is requested.
                        if (totalCount <= 0) {
                            // Log value is 0
                            bleDataTransferEnabled = true;
                            closeProgressDialog();
                            return;
                        }

                        // The first page is the newest five indexes. For a total of 12 it asks for
                        // index 7, count 5 (records 7 to 11); for a total of 3 it asks for index
                        // 0, count 3.
                        if (totalCount >= 5) {
                            mLogRequestIdx = totalCount - 5;
                            mLogRequestCount = 5;
                        } else {
                            mLogRequestIdx = 0;
                            mLogRequestCount = totalCount % 5;

                        }

                        getLogData(mLogRequestIdx, mLogRequestCount);

                    } else {
                        closeProgressDialog();
                        showErrorMsg(SHOW_ERROR_DIG, err_code, msgHandler, msg.what);
                        bleDataTransferEnabled = true;
                    }
                    break;
                // Log data
                case COMMAND_TCP_GET_LOGLIST:
                    if ("0000".equals(err_code)) {

                        // On success the progress dialog is closed with a 1500 argument instead of
                        // at once.
                        closeProgressDialog(1500);

                        reTryCount = 0;
                        // 바이트 배열에서 HeaderPacket 길이 만큼 뺀 데이터 만 가져옵니다.
                        byte[] mergeBytes = Utils.getbytes(data, HeaderPacket.PACKET_SIZE, hp.getExtraDataLen());

                        // Moves the cursor to the next older page before parsing; a failed reply
                        // leaves it unchanged, so a retry asks for the same page. For a total of
                        // 12, index 7 becomes 2 with count 5, then index 0 with count 12 % 5 = 2.
                        // For a total of 10, index 5 becomes 0, then count 0.
                        if (mLogRequestIdx >= 5) {
                            mLogRequestIdx = mLogRequestIdx - 5;
                            mLogRequestCount = 5;
                        } else {
                            mLogRequestCount = totalCount % 5;
                            mLogRequestIdx = 0;
                        }

                        ArrayList<LogVo> arrLogList = new ArrayList<LogVo>();
                        // The reply's param2 gives how many records were sent. Record i sits at
                        // offset (i-1) × TLogPacket.PACKET_SIZE after the header.
                        int printCount = hp.getParam2();

                        if (printCount > 0) {
                            for (int i = 1; i <= printCount; i++) {
                                byte[] logBuffer = Utils.getbytes(mergeBytes, (i - 1) * TLogPacket.PACKET_SIZE, TLogPacket.PACKET_SIZE);
                                arrLogList.add(new LogVo(TLogListActivity.this, 0, logBuffer));
                            }

                            // Pages arrive from the highest index downward. Reversing each one
                            // makes the whole list run from the highest index to the lowest.
                            Collections.reverse(arrLogList);

                            logList.addAll(arrLogList);
                            totalLogList.addAll(arrLogList);

                            // "More" stays visible only after a full page while the cursor still
                            // points at records. For a total of 10, the second page leaves index 0
                            // with count 0, so the footer hides.
                            if (printCount == 5 && (mLogRequestIdx != 0 || mLogRequestCount != 0)) {
                                text_more.setVisibility(View.VISIBLE);
                            } else {
                                text_more.setVisibility(View.GONE);
                            }

                            setProgressEnd();

                            logListAdapter.notifyDataSetChanged();

                            bleDataTransferEnabled = true;
                        } else {
                            text_more.setVisibility(View.GONE);
                            setProgressEnd();
                            logListAdapter.notifyDataSetChanged();
                            bleDataTransferEnabled = true;
                        }

                    } else {
                        // A failed page is resent up to three times before the error is shown. The
                        // chain stays marked busy while retrying.
                        if (reTryCount >= 3) {
                            closeProgressDialog();
                            cancelProgress();
                            showErrorMsg(SHOW_ERROR_DIG, err_code, msgHandler, msg.what);
                            bleDataTransferEnabled = true;
                            text_more.setVisibility(View.GONE);
                        } else {
                            bleDataTransferEnabled = false;
                            getLogData(mLogRequestIdx, mLogRequestCount);
                            reTryCount++;
                        }
                    }
                    break;
                // Log delete
                case COMMAND_TCP_DELETE_ALL_LOG:

                    if ("0000".equals(err_code)) {
                        // After deleting, refresh resets the range to today and reloads, which
                        // should report no records.
                        refresh();
                    } else {
                        closeProgressDialog();
                        showErrorMsg(SHOW_ERROR_DIG, err_code, msgHandler, msg.what);
                    }
                    break;

                // Device Error
                case COMMAND_TCP_ERROR:
                    // A device error ends any running chain and shows the reported code.
                    closeProgressDialog();
                    cancelProgress();
                    showErrorMsg(SHOW_ERROR_DIG, err_code, msgHandler, msg.what);
                    break;
            }
        }
    };

    /**
     * Receives the dialog data for failed commands and shows it as an error alert. It casts
     * msg.obj to DialogVo for every handled code.
     */
    public Handler msgHandler = new Handler() {
        DialogVo dialogVo = null;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case COMMAND_TCP_GET_LOG_COUNT:
                case COMMAND_TCP_GET_LOGLIST:
                case COMMAND_TCP_DELETE_ALL_LOG:
                case COMMAND_TCP_ERROR:
                    dialogVo = (DialogVo) msg.obj;
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    break;
            }
        }
    };

    @Override
    public void showAlertDialog(int alertID, DialogVo dialog) {
        super.showAlertDialog(alertID, dialog);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        switch (alertID) {
            case DIG_ERROR_MSG:
                alertDialog.setMessage(dialog.getMsg());
                alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isShowingDialog = false;
                    }
                });
                alertDialog.show();
                break;
        }
    }

    /**
     * Writes logList (the filtered view) as CSV to file_path. Row 0 is a header built from
     * localized strings, and each later row is one record. Columns run date, time, terminal name,
     * UID, name, two blank columns, mode, type, result and two more blanks. An I/O failure is only
     * printed, so sendEmail still attaches whatever path it builds.
     */
    private void onWriting() {
        try {

            file_name = "log_";
            file_name += sdf_file.format(start_cal.getTime());
            file_name += "-";
            file_name += sdf_file.format(end_cal.getTime());
            file_name += ".csv";

            File file = new File(file_path, file_name);
            // A file with the same name is removed first, so each export replaces the previous
            // one.
            if (file.exists() && file.isFile()) {
                file.delete();
            }

            FileOutputStream fos = new FileOutputStream(file);

            ArrayList<LogVo> arrList = new ArrayList<LogVo>();
            LogVo vo = new LogVo();

            String mWorkout_ = getResources().getString(R.string.workOut);
            String mTime_ = getResources().getString(R.string.time);
            String mTerminalName_ = getResources().getString(R.string.terminalName);
            String mUid_ = getResources().getString(R.string.uid);
            String mName_ = getResources().getString(R.string.name);
            String mEmployeeId_ = getResources().getString(R.string.employeeID);
            String mClass_ = getResources().getString(R.string.class_);
            String mType_ = getResources().getString(R.string.type);
            String mState_ = getResources().getString(R.string.status);
            String mResult_ = getResources().getString(R.string.result);
            String mMode_ = getResources().getString(R.string.mode);
            String mExceedpersons_ = getResources().getString(R.string.exceedPersons);

            vo.setmTid(mTerminalName_);
            vo.setmUid(mUid_);
            vo.setmName(mName_);
            vo.setmResult(mResult_);
            vo.setmMode(mMode_);
            vo.setmType(mType_);
            arrList.add(vo);
            for (int i = 0; i < logList.size(); i++) {
                arrList.add(logList.get(i));
            }

            StringBuffer file_data = new StringBuffer();

            for (int i = 0; i < arrList.size(); i++) {

                // Records need a date of at least 14 digits: characters 0–3 are the year, 4–5 the
                // month, 6–7 the day, 8–9 the hour, 10–11 the minutes and 12–13 the seconds. These
                // become "yyyy-MM-dd" and "HH:mm:ss" columns. The header row's date is read but
                // not used.
                String unformatLogDate = arrList.get(i).getmDate();

                // ex) 2013-09-05 14:47:46
                if (i == 0) {
                    file_data.append(mWorkout_);
                    file_data.append(",");
                    file_data.append(mTime_);
                } else {
                    String logDateYear = unformatLogDate.substring(0, 4);
                    String logDateMonth = unformatLogDate.substring(4, 6);
                    String logDateDay = unformatLogDate.substring(6, 8);
                    String logTimeHour = unformatLogDate.substring(8, 10);
                    String logTimeMin = unformatLogDate.substring(10, 12);
                    String logTimeSec = unformatLogDate.substring(12, 14);

                    String formatLogDate = logDateYear + "-" +
                            logDateMonth + "-" +
                            logDateDay;
                    String formatLogTime = logTimeHour + ":" +
                            logTimeMin + ":" +
                            logTimeSec;

                    file_data.append(formatLogDate);
                    file_data.append(",");
                    file_data.append(formatLogTime);

                }
                file_data.append(",");
                if (i == 0) {
                    file_data.append(arrList.get(i).getmTid());
                } else {
                    // Data rows take the terminal name from terminalVo rather than from the
                    // record.
                    file_data.append(terminalVo.gettName());
                }
                file_data.append(",");
                file_data.append(arrList.get(i).getmUid());
                file_data.append(","); // get name
                file_data.append(arrList.get(i).getmName());
                file_data.append(",");
                if (i == 0) {
                    file_data.append(mEmployeeId_);
                    file_data.append(",");
                    file_data.append(mClass_);
                } else {
                    file_data.append("");
                    file_data.append(",");
                    file_data.append("");
                }

                file_data.append(",");
                file_data.append(arrList.get(i).getmMode());
                file_data.append(",");
                file_data.append(arrList.get(i).getmType());
                file_data.append(",");
                file_data.append(arrList.get(i).getmResult());
                file_data.append(",");
                if (i == 0) {
                    file_data.append(mState_);
                } else {
                    file_data.append("");
                }
                file_data.append(",");
                if (i == 0) {
                    file_data.append(mExceedpersons_);
                } else {
                    file_data.append("");
                }
                file_data.append("\n");
            }

            // The text is encoded with the platform's default charset.
            fos.write(file_data.toString().getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the CSV, then offers it through a chooser as an email attachment. The attachment is a
     * file URI built by joining file_path and file_name with "/".
     */
    public void sendEmail() {
        // Writing data on CSV file
        onWriting();

        // Email Send
        Intent emailActivity = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailActivity.addCategory(Intent.CATEGORY_DEFAULT);
        emailActivity.setType("plain/text");
        emailActivity.putExtra(android.content.Intent.EXTRA_SUBJECT, "iAccess_Plus");
        emailActivity.putExtra(android.content.Intent.EXTRA_TEXT, "iAccess_Plus " + getResources().getString(R.string.log) + " File");

        file_path = file_path.replace("", "");

        String[] filePathArray = {file_path, file_name};
        String fileUPath = "";
        for (int pArrayCnt = 0; pArrayCnt < filePathArray.length; pArrayCnt++) {
            if (pArrayCnt == filePathArray.length - 1) {
                fileUPath += filePathArray[pArrayCnt];
            } else {
                fileUPath += filePathArray[pArrayCnt] + "/";
            }
        }

        ArrayList<Uri> uris = new ArrayList<Uri>();
        Uri u = Uri.fromFile(new File(fileUPath));
        uris.add(u);

        emailActivity.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(emailActivity, "Choose Email Client"));
    }

    /**
     * Resets the range to today, forgets the current count and starts a new count chain. The
     * adapter is notified when the count reply clears the lists again.
     */
    public void refresh() {
        start_cal = Calendar.getInstance();
        start_cal.set(Calendar.HOUR_OF_DAY, 0);
        start_cal.set(Calendar.MINUTE, 0);
        start_cal.set(Calendar.SECOND, 0);
        start_cal.set(Calendar.MILLISECOND, 0);

        end_cal = Calendar.getInstance();
        end_cal.set(Calendar.HOUR_OF_DAY, 0);
        end_cal.set(Calendar.MINUTE, 0);
        end_cal.set(Calendar.SECOND, 0);
        end_cal.set(Calendar.MILLISECOND, 0);

        totalCount = 0;

        logList.clear();
        totalLogList.clear();

        btn_start_date_picker_text.setText(sdf.format(start_cal.getTime()));
        btn_end_date_picker_text.setText(sdf.format(end_cal.getTime()));

        bleDataTransferEnabled = false;
        conTerminal(COMMAND_TCP_GET_LOG_COUNT);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (isStartDate) {
            start_cal.set(Calendar.YEAR, year);
            start_cal.set(Calendar.MONTH, monthOfYear);
            start_cal.set(Calendar.DATE, dayOfMonth);

            btn_start_date_picker_text.setText(sdf.format(start_cal.getTime()));
        } else {
            end_cal.set(Calendar.YEAR, year);
            end_cal.set(Calendar.MONTH, monthOfYear);
            end_cal.set(Calendar.DATE, dayOfMonth);

            btn_end_date_picker_text.setText(sdf.format(end_cal.getTime()));
        }
    }

    public void onClick(View v) {

        // Clear the search filter
        edit_Search.setText("");

        switch (v.getId()) {

            /** Terminal Reload */
            case R.id.btn_reload:
                // Reload is ignored while a chain is running.
                if (bleDataTransferEnabled == false) {
                    return;
                }
                refresh();
                break;
            case R.id.btn_back:
                final DialogVo dialog6 = new DialogVo();
                dialog6.setTitle(getResources().getString(R.string.disconnect));
                dialog6.setMsg(getResources().getString(R.string.msg_moveTerminalScreen));
                dialog6.setBtn_positive_Nm(getResources().getString(R.string.ok));
                dialog6.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
                showAlertDialog(DIG_LOGOUT, dialog6);

                break;
            case R.id.btn_csv:
                // Exporting an empty list shows a no-data message and writes no file.
                if (logList.size() == 0) {
                    DialogVo dialog4 = new DialogVo();
                    dialog4.setBtn_positive_Nm(getResources().getString(R.string.ok));
                    dialog4.setMsg(getResources().getString(R.string.msg_noData));
                    showAlertDialog(DIG_SINGLE_COMMON, dialog4);
                } else {

                    sendEmail();
                }

                break;
            case R.id.btn_search:
                // Validates the picked range before loading. Years are compared, then months, then
                // days. If the start is later than the end (same year, start month 5 and end month
                // 4), or the end is after today, an error is shown and nothing is sent.
                save_year = Integer.parseInt(sdf_year.format(start_cal.getTime()));
                save_month = Integer.parseInt(sdf_month.format(start_cal.getTime()));
                save_day = Integer.parseInt(sdf_day.format(start_cal.getTime()));

                save_year_end = Integer.parseInt(sdf_year.format(end_cal.getTime()));
                save_month_end = Integer.parseInt(sdf_month.format(end_cal.getTime()));
                save_day_end = Integer.parseInt(sdf_day.format(end_cal.getTime()));

                if (save_year > save_year_end) {
                    final DialogVo dialog2 = new DialogVo();

                    dialog2.setMsg(getString(R.string.msg_endDateGreaterStartDate));
                    showAlertDialog(DIG_ERROR_MSG, dialog2);
                    return;
                }

                if (save_year.equals(save_year_end)) {
                    if (save_month > save_month_end) {
                        final DialogVo dialog2 = new DialogVo();

                        dialog2.setMsg(getString(R.string.msg_endDateGreaterStartDate));
                        showAlertDialog(DIG_ERROR_MSG, dialog2);
                        return;
                    }
                    if (save_month.equals(save_month_end) && save_day > save_day_end) {
                        final DialogVo dialog2 = new DialogVo();

                        dialog2.setMsg(getString(R.string.msg_endDateGreaterStartDate));
                        showAlertDialog(DIG_ERROR_MSG, dialog2);
                        return;
                    }
                    if (save_month.equals(save_month_end) && save_day > save_day_end) {
                        final DialogVo dialog2 = new DialogVo();

                        dialog2.setMsg(getString(R.string.msg_endDateGreaterStartDate));
                        showAlertDialog(DIG_ERROR_MSG, dialog2);
                        return;
                    }
                }

                Calendar today_cal = Calendar.getInstance();
                if (save_year_end > today_cal.get(Calendar.YEAR)) {
                    final DialogVo dialog2 = new DialogVo();

                    dialog2.setMsg(getString(R.string.today_limit));
                    showAlertDialog(DIG_ERROR_MSG, dialog2);
                    return;
                } else if (save_year_end == today_cal.get(Calendar.YEAR)) {
                    // Calendar.MONTH is 0-based while the saved month is 1-based, so one is added
                    // before comparing.
                    if (save_month_end > today_cal.get(Calendar.MONTH) + 1) {
                        final DialogVo dialog2 = new DialogVo();

                        dialog2.setMsg(getString(R.string.today_limit));
                        showAlertDialog(DIG_ERROR_MSG, dialog2);
                        return;
                    }
                    if (save_month_end == today_cal.get(Calendar.MONTH) + 1 && save_day_end > today_cal.get(Calendar.DATE)) {
                        final DialogVo dialog2 = new DialogVo();

                        dialog2.setMsg(getString(R.string.today_limit));
                        showAlertDialog(DIG_ERROR_MSG, dialog2);
                        return;
                    }
                    if (save_month_end == today_cal.get(Calendar.MONTH) + 1 && save_day_end > today_cal.get(Calendar.DATE)) {
                        final DialogVo dialog2 = new DialogVo();

                        dialog2.setMsg(getString(R.string.today_limit));
                        showAlertDialog(DIG_ERROR_MSG, dialog2);
                        return;
                    }
                }

                // The new count chain starts only when no chain is running. Otherwise the click
                // does nothing.
                if (bleDataTransferEnabled == true) {
                    text_more.setVisibility(View.GONE);
                    totalCount = 0;
                    bleDataTransferEnabled = false;
                    conTerminal(COMMAND_TCP_GET_LOG_COUNT);
                }
                break;

            case R.id.btn_start_date_picker:
                // Records which calendar the shared onDateSet callback should update.
                isStartDate = true;
                new VirdiDatePickerDialog(TLogListActivity.this, TLogListActivity.this, start_cal, end_cal, true, false).show();
                break;

            case R.id.btn_end_date_picker:
                isStartDate = false;
                new VirdiDatePickerDialog(TLogListActivity.this, TLogListActivity.this, end_cal, start_cal, false, true).show();
                break;

            case R.id.btn_x:
                edit_Search.setText("");
                break;

            case R.id.btn_delete_all_log:
                // Deleting every log on the terminal asks for confirmation first. Only OK shows
                // progress and sends the delete.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                alertDialog.setMessage(getResources().getString(R.string.msg_deleteAllLog));
                alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        showProgressDialog();
                        deleteAllLog();
                    }
                });
                alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();

                break;
        }
    }

    @Override
    public void onBackPressed() {
        final DialogVo dialog6 = new DialogVo();
        dialog6.setMsg(getResources().getString(R.string.msg_moveTerminalScreen));
        dialog6.setBtn_positive_Nm(getResources().getString(R.string.ok));
        dialog6.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
        showAlertDialog(DIG_LOGOUT, dialog6);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // the footer row ("More") comes after the last log
        if (pos >= logList.size()) {
            return;
        }
        // The UID is trimmed before being passed on. Only entries that report isUser open the user
        // edit screen.
        LogVo vo = logList.get(pos);
        String user_id = vo.getmUid().trim();

        if (vo.isUser()) {
            Intent intent = new Intent(getBaseContext(), UsersModActivity.class);
            intent.putExtra("uid", user_id);
            startActivity(intent);
        }
    }
}
