/*
 * Shows the connected terminal's access logs over BLE. It first asks the terminal how many records
 * fall in a chosen date range, then pulls them five at a time from the highest index downward and
 * decodes each fixed-size record into a LogVo. Requests go out through the shared
 * SharedManager.mVirdiBLeConnectManager, whose listener (set in onResume) forwards every reply to
 * mHandler; mHandler dispatches on the command code and moves on to the next page, a retry or an
 * error dialog. totalLogList keeps every fetched record, while logList, the adapter's list, holds
 * the subset that matches the UID search box. bleDataTransferEnabled marks whether a transfer is
 * in flight, and the save_* fields pin the range that every page request reuses. The loaded list
 * can be exported as CSV and shared by email, and all logs on the terminal can be deleted.
 */
package com.pelsato.unis_b_ble.admin.log;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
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

import androidx.core.content.FileProvider;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.admin.AdminMainTabActivity;
import com.pelsato.unis_b_ble.admin.user.UsersModActivity;
import com.pelsato.unis_b_ble.base.BaseListActivity;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.model.LogVo;
import com.pelsato.unis_b_ble.common.packet.DateZonePacket;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.unis_b_ble.common.packet.LogPacket;
import com.pelsato.unis_b_ble.common.packet.TimeInfoPacket;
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

/**
 * terminalVo, isForceError, the COMMAND_TCP_* and DIG_* constants and the progress and error
 * helpers are not declared here, so they come from BaseListActivity; the activity itself serves as
 * the click, list-item and date-set listener for its own views.
 */
public class LogListActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Backing list handed to the adapter at creation; it is never reassigned, only cleared and
     * refilled in place, so the adapter always sees the same instance. It holds the records that
     * pass the current UID search.
     */
    ArrayList<LogVo> logList;
    LogListAdapter logListAdapter;
    /**
     * Every record fetched for the current range, in display order; the search watcher rebuilds
     * logList from it, so it must receive the same records whenever logList does.
     */
    ArrayList<LogVo> totalLogList;

    /**
     * sdf formats the picker labels; sdf_year, sdf_month and sdf_day turn a calendar into numeric
     * parts that are parsed back into Integers, with a one-based month, e.g. "03" becomes 3.
     */
    SimpleDateFormat sdf;
    SimpleDateFormat sdf_file;
    SimpleDateFormat sdf_year, sdf_month, sdf_day;

    /**
     * file_name is rebuilt by onWriting for each export; file_path is set once in initData.
     */
    String file_name, file_path, file_name2;

    private static final String TAG = "LogListActivity";

    ListView listView;
    View moreView;
    Button btn_delete_all_log;
    TextView text_title, text_more;
    EditText edit_Search;

    LinearLayout btn_start_date_picker, btn_end_date_picker;
    TextView btn_start_date_picker_text, btn_end_date_picker_text;
    /**
     * All three calendars are truncated to midnight so only their dates count; today_cal is the
     * upper bound that the search check enforces for the end date.
     */
    Calendar start_cal, end_cal, today_cal;
    /**
     * Boxed range sent with the count request; getLogData reuses these values, so every page of
     * one listing carries the same range even if the pickers change in between.
     */
    Integer save_year, save_month, save_day, save_year_end, save_month_end, save_day_end;

    /**
     * Record count the terminal reported for the range; the size of the final, partial page is
     * derived from it as totalCount % 5.
     */
    int totalCount;

    /**
     * Busy flag: false while a count or page request is outstanding and true once a reply or an
     * error ends it; reload and search only send a request while it is true.
     */
    boolean bleDataTransferEnabled = true;
    /**
     * Consecutive failed page replies; it is reset on a good reply, and once it reaches three the
     * error is shown instead of another resend.
     */
    int reTryCount = 0;

    /**
     * Start index and size of the next page; the count reply sets the first page, each good page
     * reply moves them down by five, and a failed reply leaves them unchanged so the same page can
     * be resent.
     */
    private int mLogRequestIdx = 0;
    private int mLogRequestCount = 0;
    /**
     * Cleared when the OK button of the error dialog is pressed.
     */
    boolean isShowingDialog = false;

    /**
     * Tells onDateSet which calendar the currently open picker edits.
     */
    boolean isStartDate = false;
    /**
     * Time of the last date-picker opening, used by the one-second double-tap guard.
     */
    private long mLastClickTime = 0;
    /**
     * Reset to 0 in initData; onItemClick works from its own parameter of the same name.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        // initView must run first, because initData writes into text_title and the picker labels,
        // attaches the adapter to listView and sends the first request right away.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Installs this screen's listener on the shared connect manager each time the activity
        // comes back to the foreground.
        initBLeConnectManager();
    }

    public void initView() {
        setContentView(R.layout.log_list);
        // The "more" row is inflated without a parent; initData adds it as the list footer.
        moreView = getLayoutInflater().inflate(R.layout.more_item, null, false);
        text_title = findViewById(R.id.text_title);
        listView = findViewById(android.R.id.list);
        edit_Search = findViewById(R.id.edit_Search);

        findViewById(R.id.btn_reload).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_csv).setOnClickListener(this);

        // Makes the CSV export button area visible on this screen.
        RelativeLayout rlCsvButtonLayout = findViewById(R.id.rlCsvButtonLayout);
        rlCsvButtonLayout.setVisibility(View.VISIBLE);

        btn_start_date_picker = findViewById(R.id.btn_start_date_picker);
        btn_start_date_picker.setOnClickListener(this); //시작일
        btn_end_date_picker = findViewById(R.id.btn_end_date_picker);
        btn_end_date_picker.setOnClickListener(this);

        btn_start_date_picker_text = findViewById(R.id.btn_start_date_picker_text);
        btn_end_date_picker_text = findViewById(R.id.btn_end_date_picker_text);

        btn_delete_all_log = findViewById(R.id.btn_delete_all_log); //로그삭제
        btn_delete_all_log.setOnClickListener(this);

        findViewById(R.id.btn_search).setOnClickListener(this);//검색
        findViewById(R.id.btn_x).setOnClickListener(this);
        // The clear-search button starts hidden; the text watcher shows it once the box has text.
        findViewById(R.id.btn_x).setVisibility(View.GONE);
    }

    public void initData() {

        // Makes sure a folder named after the app brand exists under external storage and keeps
        // its path in file_path.
        String SDpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File f = new File(SDpath, getString(R.string.app_brand));
        if (!f.isDirectory()) f.mkdirs();
        file_path = f.getAbsolutePath();

        position = 0;
        totalCount = 0;

        // The title is the terminal name with its first five characters dropped when it is longer
        // than five, so an 8-character name keeps its last 3. A null or empty name falls back to
        // the MAC in parentheses.
        String title = terminalVo.gettName();
        if (title == null || title.equals("")) {
            title = "(" + terminalVo.getMac() + ")";
        } else {
            if (title.length() > 5) title = title.substring(5);
        }

        text_title.setText(title);
        // Start, end and today all begin at today's midnight, so the first listing covers today
        // only.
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

        today_cal = Calendar.getInstance();
        today_cal.set(Calendar.HOUR_OF_DAY, 0);
        today_cal.set(Calendar.MINUTE, 0);
        today_cal.set(Calendar.SECOND, 0);
        today_cal.set(Calendar.MILLISECOND, 0);

        // Both lists must exist before the adapter is built, since the adapter is given logList
        // itself.
        logList = new ArrayList<>();
        totalLogList = new ArrayList<>();

        sdf = new SimpleDateFormat("yyyy.MM.dd");
        sdf_file = new SimpleDateFormat("");
        sdf_year = new SimpleDateFormat("yyyy");
        sdf_month = new SimpleDateFormat("MM");
        sdf_day = new SimpleDateFormat("dd");

        // Labels show the initial one-day range in the yyyy.MM.dd form.
        btn_start_date_picker_text.setText(sdf.format(start_cal.getTime()));
        btn_end_date_picker_text.setText(sdf.format(end_cal.getTime()));
        edit_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the visible list from totalLogList on every keystroke using a
                // case-insensitive substring match on the UID, so an empty box matches every
                // record. Once any text is typed, records whose UID is "-1" are dropped even if
                // they match; typing "1", for example, hides a "-1" row.
                logList.clear();
                for (int i = 0; i < totalLogList.size(); i++) {
                    if (totalLogList.get(i).getmUid().toUpperCase().contains(s.toString().toUpperCase()) && !(s.toString().length() > 0 && totalLogList.get(i).getmUid().equals("-1"))) {
                        logList.add(totalLogList.get(i));
                    }
                }
                logListAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // edit text 의 글자가 바뀔때마다 호출됩니다.
                if (s.toString().length() == 0) {
                    // INVISIBLE keeps the button's layout space reserved, unlike the GONE set in
                    // initView.
                    findViewById(R.id.btn_x).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(R.id.btn_x).setVisibility(View.VISIBLE);
                }
            }
        });

        edit_Search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes Enter for both key-down and key-up, so it neither adds a line break nor
                // triggers a default action; filtering already happens as the user types.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        // Moves the shared static tab state from 1 to 2; any other value is left as it is.
        if (AdminMainTabActivity.fisrtTabState == 1) {
            AdminMainTabActivity.fisrtTabState = 2;
        }

        logListAdapter = new LogListAdapter(this, R.layout.log_item, logList);
        // The footer is added before setListAdapter, since ListView on older platforms rejects
        // addFooterView once an adapter is set.
        listView.addFooterView(moreView);
        setListAdapter(logListAdapter);
        listView.setOnItemClickListener(this);

        text_more = moreView.findViewById(R.id.text_more);
        // The "more" footer requests the page already prepared in mLogRequestIdx and
        // mLogRequestCount by the previous page reply.
        text_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                getLogData(mLogRequestIdx, mLogRequestCount);
            }
        });

        // Marks a transfer in flight before the first count request, so reload and search are
        // ignored until the reply arrives.
        bleDataTransferEnabled = false;
        conTerminal(COMMAND_TCP_GET_LOG_COUNT);
    }

    private void initBLeConnectManager() {
        SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {
            @Override
            public void onDeviceConnected(int deviceIndex) {
            }

            @Override
            public void onResponse(int command, byte[] responseBytes) {
                // Replies are posted to mHandler, which is built as a field with the no-argument
                // Handler constructor and so runs on the thread that created the activity; all
                // decoding and view updates happen there.
                Message msg = Message.obtain();
                msg.what = command;
                msg.obj = responseBytes;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(int command, VirdiBLeErrorCode errorCode) {
                // An error ends any transfer: the progress dialog closes and the busy flag clears
                // so reload and search work again. The mLogRequest* fields stay as they are, so
                // "more" asks for the same page again.
                closeProgressDialog();
                bleDataTransferEnabled = true;
            }

            @Override
            public void onDeviceDisconnected() {
                // Marks the terminal as disconnected and closes the shared manager before any UI
                // work, which runOnUiThread moves to the main thread.
                closeProgressDialog();
                SharedManager.setIsConnectTeminal(false);
                SharedManager.mVirdiBLeConnectManager.close();
                runOnUiThread(new Runnable() {
                    public void run() {
                        // isForceError decides between leaving for the terminal list and staying.
                        // Leaving opens the admin or user variant with CLEAR_TOP and then finishes
                        // this screen; staying shows a disconnect notice through the base dialog.
                        if (isForceError) {
                            if (SharedManager.isMobilekeyAdmin()) {
                                //단말기 연결끊김 AMDIN
                                Intent intent = new Intent(LogListActivity.this, EditTerminalListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                //단말기 연결끊김 USER
                                Intent intent = new Intent(LogListActivity.this, TerminalListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            //단말기 연결메시지
                            DialogVo vo = new DialogVo();
                            showAlertDialog(DIG_DISCONNECT_MSG, vo);
                        }
                    }
                });
            }
        });
    }


    /**
     * Only the count command is handled here, and any other value does nothing. The progress
     * dialog opened here is closed by mHandler when the listing finishes or fails.
     */
    public void conTerminal(int command) {
        switch (command) {
            case COMMAND_TCP_GET_LOG_COUNT:
                showProgressDialog();
                getLogCount();
                break;
        }
    }

    public void getLogCount() {
        // Count request: a header without page parameters, followed by a DateZonePacket body whose
        // length the header declares. The header checksum is taken from the header as built so
        // far, before the body checksum is added.
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(22);
        headerPacket.setParam3(new byte[]{});
        headerPacket.setErrorCode("0000");
        headerPacket.setExtraDataLen(DateZonePacket.PACKET_SIZE);
        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));

        // Snapshots the picker range into save_*; every later page request of this listing reuses
        // these values.
        save_year = Integer.parseInt(sdf_year.format(start_cal.getTime()));
        save_month = Integer.parseInt(sdf_month.format(start_cal.getTime()));
        save_day = Integer.parseInt(sdf_day.format(start_cal.getTime()));

        save_year_end = Integer.parseInt(sdf_year.format(end_cal.getTime()));
        save_month_end = Integer.parseInt(sdf_month.format(end_cal.getTime()));
        save_day_end = Integer.parseInt(sdf_day.format(end_cal.getTime()));

        DateZonePacket dateZonePacket = new DateZonePacket();
        dateZonePacket.setStartYear(save_year);
        dateZonePacket.setStartMonth(save_month);
        dateZonePacket.setStartDay(save_day);
        dateZonePacket.setEndYear(save_year_end);
        dateZonePacket.setEndMonth(save_month_end);
        dateZonePacket.setEndDay(save_day_end);

        headerPacket.setExtraCheckSum(Utils.getCheckSum(dateZonePacket.getBytes()));
        // makeBlePacket packs the header and body bytes into the list of BLE buffers that sendData
        // transmits.
        ArrayList<VirdiBLeBuffer> sendDate = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), dateZonePacket.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(sendDate, COMMAND_TCP_GET_LOG_COUNT);
    }

    /**
     * Page request: the same command and date body as the count request, plus param1 as the first
     * index and param2 as the number of records. The totalCount parameter shadows the field and
     * holds the page size, not the overall total. The range comes from save_*, so getLogCount must
     * have run first.
     */
    public void getLogData(int firstNumber, int totalCount) {
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(22);
        headerPacket.setParam1(firstNumber);
        headerPacket.setParam2(totalCount);
        headerPacket.setParam3(new byte[]{});
        headerPacket.setErrorCode("0000");
        headerPacket.setExtraDataLen(DateZonePacket.PACKET_SIZE);
        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
        DateZonePacket dateZonePacket = new DateZonePacket();
        dateZonePacket.setStartYear(save_year);
        dateZonePacket.setStartMonth(save_month);
        dateZonePacket.setStartDay(save_day);
        dateZonePacket.setEndYear(save_year_end);
        dateZonePacket.setEndMonth(save_month_end);
        dateZonePacket.setEndDay(save_day_end);

        headerPacket.setExtraCheckSum(Utils.getCheckSum(dateZonePacket.getBytes()));
        ArrayList<VirdiBLeBuffer> sendDate = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), dateZonePacket.getBytes());

        // Unlike the count and delete requests, this one passes a third argument, 16000, to
        // sendData.
        SharedManager.mVirdiBLeConnectManager.sendData(sendDate, COMMAND_TCP_GET_LOGLIST, 16000);
    }

    /**
     * Delete request: a header only, so no body length or body checksum is set.
     */
    public void deleteAllLog() {
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(22);
        headerPacket.setParam3(new byte[]{});
        headerPacket.setErrorCode("0000");
        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
        ArrayList<VirdiBLeBuffer> sendDate = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(sendDate, COMMAND_TCP_DELETE_ALL_LOG);
    }

    // 2019: 로그 개수, 2014: 로그 목록, 2030: 로그 삭제, 9999: 통신 오류
    public Handler mHandler = new Handler() {
        // Each reply is read as a HeaderPacket.PACKET_SIZE header followed by optional extra data.
        // Error code "0000" means success for every command; any other code goes to showErrorMsg
        // together with msgHandler, which shows msg.obj as a DialogVo.
        public void handleMessage(android.os.Message msg) {
            HeaderPacket headerPacket = null;
            TimeInfoPacket timeInfoPacket = null;
            LogPacket logPacket = null;

            byte[] obj = (byte[]) msg.obj;
            byte[] headerPacketBytes = Utils.getbytes(obj, 0, HeaderPacket.PACKET_SIZE);
            headerPacket = new HeaderPacket(headerPacketBytes);
            String errorCode = headerPacket.getErrorCode();

            switch (msg.what) {
                case COMMAND_TCP_DELETE_ALL_LOG:
                    if ("0000".equals(errorCode)) {
                        // A successful delete goes through refresh, which resets the range to
                        // today and starts a new listing, so the progress dialog stays up until
                        // that listing ends.
                        refresh();
                    } else {
                        closeProgressDialog();
                        showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                    }
                    break;
                case COMMAND_TCP_GET_LOG_COUNT:
                    if ("0000".equals(errorCode)) {
                        // The count reply starts every listing (first load, reload, search and
                        // after a delete), so both lists are emptied and the view updated before
                        // paging begins.
                        logList.clear();
                        totalLogList.clear();
                        logListAdapter.notifyDataSetChanged();
                        // param2 of the count reply carries the total; zero or less ends the
                        // listing at once and hides "more".
                        totalCount = headerPacket.getParam2();
                        if (totalCount <= 0) { //로그카운트가 0개일때
                            bleDataTransferEnabled = true;
                            text_more.setVisibility(View.GONE); //더보기 선택안됨
                            closeProgressDialog();
                        } else {
                            // The first page covers the highest five indices. A total of 12 gives
                            // index 7 and count 5; a total of 3 gives index 0 and count 3 % 5 = 3.
                            if (totalCount >= 5) {
                                mLogRequestIdx = totalCount - 5;
                                mLogRequestCount = 5;
                            } else {
                                mLogRequestIdx = 0;
                                mLogRequestCount = totalCount % 5;
                            }
                            getLogData(mLogRequestIdx, mLogRequestCount);
                        }
                    } else {
                        // A failed count reply closes the progress dialog, shows the error and
                        // re-enables the buttons.
                        closeProgressDialog();
                        //정보가져오기실패
                        showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        bleDataTransferEnabled = true;
                    }
                    break;

                case COMMAND_TCP_GET_LOGLIST:
                    if ("0000".equals(errorCode)) {//로그정보 정상일시
                        closeProgressDialog(1500);
                        reTryCount = 0;
                        // The extra data starts right after the header, and its length is taken
                        // from the header's extra-data length field.
                        byte[] temp = Utils.getbytes(obj, HeaderPacket.PACKET_SIZE, headerPacket.getExtraDataLen());
                        // The next page is worked out before this one is decoded. With a total of
                        // 12, page (7,5) is followed by (2,5), then (0,2), and a repeat of (0,2)
                        // only if asked. With a total of 10, page (5,5) is followed by (0,5), then
                        // (0,0).
                        if (mLogRequestIdx >= 5) {
                            mLogRequestIdx = mLogRequestIdx - 5;
                            mLogRequestCount = 5;
                        } else {
                            mLogRequestCount = totalCount % 5;
                            mLogRequestIdx = 0;
                        }
                        ArrayList<LogVo> getLogList = new ArrayList<>();//로그정보 담을리스트
                        // param2 of a page reply is the number of records actually returned;
                        // record i (counting from 1) starts at (i-1) * LogPacket.PACKET_SIZE in
                        // the extra data.
                        int length = headerPacket.getParam2();
                        if (length > 0) {
                            for (int i = 1; i <= length; i++) {
                                LogVo logVo = new LogVo();
                                byte[] logData = Utils.getbytes(temp, (i - 1) * LogPacket.PACKET_SIZE, LogPacket.PACKET_SIZE);// 로그한개 임시로 저장
                                // Keeps the raw record bytes on the LogVo next to the decoded
                                // fields.
                                logVo.setFullByteArr(logData);
                                logPacket = new LogPacket(logData);// 로그한개 로그의 각항목으로 쪼개기
                                timeInfoPacket = logPacket.getTimeInfo();//시간별로 쪼개기

                                String year = timeInfoPacket.getYear() + "";
                                String month = timeInfoPacket.getMonth() + "";
                                String day = timeInfoPacket.getDay() + "";
                                String hour = timeInfoPacket.getHour() + "";
                                String min = timeInfoPacket.getMin() + "";
                                String sec = timeInfoPacket.getSec() + "";
                                String dayofWeek = timeInfoPacket.getDayOfWeek() + "";
                                // Pads each part to two digits, so the timestamp is the year
                                // followed by MMddHHmmss; month 3 and hour 9, for example, become
                                // "03" and "09". The CSV export cuts this string at fixed
                                // positions, which assumes a four-digit year.
                                if (month.length() == 1) month = "0" + month;
                                if (day.length() == 1) day = "0" + day;
                                if (hour.length() == 1) hour = "0" + hour;
                                if (min.length() == 1) min = "0" + min;
                                if (sec.length() == 1) sec = "0" + sec;
                                if (dayofWeek.length() == 1) dayofWeek = "0" + dayofWeek;

                                String timeStamp = year + month + day + hour + min + sec;
                                // The UID text "-1" gets special treatment later: search leaves it
                                // out, the CSV writes it as blank and a tap on it does nothing.
                                String uid = logPacket.getUID() + "";
                                String name = logPacket.getPhoneNum();

                                int result = logPacket.getResult();
                                // Matching-type codes map to localized labels in the switch below;
                                // code 7 also marks the record as a mobile key, which changes the
                                // wording of result 3, and unlisted codes get the unknown label.
                                int type = logPacket.getMatchingType();
                                boolean isMobilekey = false;

                                // The name becomes the unknown label only when the UID text is
                                // empty.
                                if ("".equals(uid)) {
                                    name = getString(R.string.unknown);
                                }
                                logVo.setmName(name);
                                logVo.setmUid(uid);
                                logVo.setmDate(timeStamp);
                                logVo.setmDayofWeek(dayofWeek);

                                // 인증 방식
                                switch (type) {
                                    case 0:
                                        logVo.setmType(getResources().getString(R.string.matching_oneToNFingerprint));
                                        break;
                                    case 1:
                                        logVo.setmType(getResources().getString(R.string.matching_ontToOneFingerprint));
                                        break;
                                    case 2:
                                        logVo.setmType(getResources().getString(R.string.matching_fingerprintCard));
                                        break;
                                    case 3:
                                        logVo.setmType(getResources().getString(R.string.matching_card));
                                        break;
                                    case 4:
                                        logVo.setmType(getResources().getString(R.string.matching_password));
                                        break;
                                    case 7:
                                        logVo.setmType(getResources().getString(R.string.matching_mobile));
                                        isMobilekey = true;
                                        break;
                                    case 16:
                                        logVo.setmType(getResources().getString(R.string.matching_forPeopleCount));
                                        break;
                                    default:
                                        logVo.setmType(getResources().getString(R.string.unknown));
                                }
                                // 인증 결과
                                String resultStr = "";
                                // Result codes map to labels; codes 1 and 37 share the
                                // unregistered-user text, and an unlisted code leaves the result
                                // empty.
                                switch (result) {
                                    case 0:
                                        resultStr = getResources().getString(R.string.result_success);
                                        break;
                                    case 1:
                                        resultStr = getResources().getString(R.string.result_unregisteredUsers);
                                        break;
                                    case 2:
                                        resultStr = getResources().getString(R.string.result_matchingFailure);
                                        break;
                                    case 3:
                                        if (isMobilekey) {//모바일키 무권한일때
                                            resultStr = getResources().getString(R.string.result_expiredKey);
                                        } else {//다른인증으로 무권한일때
                                            resultStr = getResources().getString(R.string.result_noAccessRights);
                                        }
                                        break;
                                    case 4:
                                        resultStr = getResources().getString(R.string.result_fingerprintFailure);
                                        break;
                                    case 5:
                                        resultStr = getResources().getString(R.string.result_duplicateMeal);
                                        break;
                                    case 6:
                                        resultStr = getResources().getString(R.string.result_antiPassbackError);
                                        break;
                                    case 7:
                                        resultStr = getResources().getString(R.string.result_networkFailure);
                                        break;
                                    case 8:
                                        resultStr = getResources().getString(R.string.result_serverBusy);
                                        break;
                                    case 9:
                                        resultStr = getResources().getString(R.string.result_faceDetectionError);
                                        break;
                                    case 10:
                                        resultStr = getResources().getString(R.string.result_blacklistAttempts);
                                        break;
                                    case 34:
                                        resultStr = getResources().getString(R.string.result_invalidIssueCnt);
                                        break;
                                    case 35:
                                        resultStr = getResources().getString(R.string.result_invalidTime);
                                        break;
                                    case 36:
                                        resultStr = getResources().getString(R.string.result_invalidPhone);
                                        break;
                                    case 37:
                                        resultStr = getResources().getString(R.string.result_unregisteredUsers);
                                        break;
                                    case 253:
                                        resultStr = getResources().getString(R.string.result_invaildData);
                                        break;
                                    case 254:
                                        resultStr = getResources().getString(R.string.result_invaildMac);
                                        break;
                                    default:
                                        break;
                                }
                                logVo.setmResult(resultStr);
                                // Every record is tagged with the MAC of the terminal it was read
                                // from.
                                logVo.setmMac(terminalVo.getMac());
                                getLogList.add(logVo);
                            }
                            // Reverses the page before appending it. Both lists get the same
                            // records in the same order, so the search filter can rebuild logList
                            // later.
                            Collections.reverse(getLogList);
                            logList.addAll(getLogList);
                            totalLogList.addAll(getLogList);
                            // "More" stays visible only after a full page with something left to
                            // ask for. The zero-count test matters when the total is a multiple of
                            // five: with 10, the second page leaves (0,0) and the button hides.
                            if (length == 5 && (mLogRequestIdx != 0 || mLogRequestCount != 0)) {// 로그데이터 5개가 차있을때 더보기 버튼보이게
                                text_more.setVisibility(View.VISIBLE);
                            } else {
                                text_more.setVisibility(View.GONE);
                            }
                            setProgressEnd();
                            logListAdapter.notifyDataSetChanged();
                            bleDataTransferEnabled = true;//버튼사용가능
                        } else {
                            // An empty page adds nothing, and "more" hides because there is
                            // nothing left to show.
                            text_more.setVisibility(View.GONE);
                            setProgressEnd();
                            logListAdapter.notifyDataSetChanged();
                            bleDataTransferEnabled = true;//버튼사용가능
                        }
                    } else {
                        // A failed page reply is resent up to three times with the unchanged
                        // mLogRequest* values, and the busy flag stays down while retrying.
                        if (reTryCount < 3) {
                            bleDataTransferEnabled = false;
                            getLogData(mLogRequestIdx, mLogRequestCount);//정보요청 중이었던 이전정보로 재시작
                            reTryCount++;
                        } else {
                            // After three failed resends the listing stops: the progress dialog
                            // closes, the error is shown, the buttons are re-enabled and "more"
                            // hides.
                            closeProgressDialog();
                            cancelProgress();
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                            bleDataTransferEnabled = true;
                            text_more.setVisibility(View.GONE);
                        }
                    }
                    break;

                // A generic error only closes the progress UI and shows the error; it leaves the
                // busy flag as it is.
                case COMMAND_TCP_ERROR:
                    closeProgressDialog();
                    cancelProgress();
                    showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                    break;
            }
        }
    };

    /**
     * Shows msg.obj, cast to DialogVo, as an error dialog for the four command codes; other codes
     * are ignored.
     */
    public Handler msgHandler = new Handler() {
        DialogVo dialogVo = null;

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case COMMAND_TCP_GET_LOGLIST:
                case COMMAND_TCP_GET_LOG_COUNT:
                case COMMAND_TCP_DELETE_ALL_LOG:
                case COMMAND_TCP_ERROR:
                    dialogVo = (DialogVo) msg.obj;
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    break;
            }
        }

    };

    @Override
    public void showAlertDialog(int value, DialogVo vo) {
        super.showAlertDialog(value, vo);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        switch (value) {
            case DIG_ERROR_MSG:
                dialog.setMessage(vo.getMsg());
                dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        isShowingDialog = false;
                    }
                });
                // Not cancelable, so the dialog can only be closed with OK, which also clears
                // isShowingDialog.
                dialog.setCancelable(false);
                dialog.show();
                break;
        }
    }

    /**
     * Writes the current logList to a CSV file under external storage and returns it, or returns
     * null if opening or writing fails. The first row is a header, and each later row holds the
     * date, time, UID, type and result.
     */
    private File onWriting() {
        Trace.d("onWriting");
        try {

            // The name is "log_", then the terminal name trimmed the same way as the title plus
            // "_", then the start and end dates formatted with sdf_file and joined by "-", then
            // ".csv".
            file_name = "log_";

            if (terminalVo != null) {
                String terminal_name = terminalVo.gettName();
                if (terminal_name != null && terminal_name.length() > 5) {
                    terminal_name = terminal_name.substring(5);
                }
                file_name += terminal_name + "_";
            }

            file_name += sdf_file.format(start_cal.getTime());
            file_name += "-";
            file_name += sdf_file.format(end_cal.getTime());

            file_name += ".csv";
            File dir = new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/MobileCard");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/MobileCard", file_name);

            // An older export with the same name is deleted so the new file starts empty.
            if (file.exists() && file.isFile()) {
                file.delete();
            }

            if (!file.createNewFile()) Trace.d("failed to create new file");

            FileOutputStream output = new FileOutputStream(file);
            ArrayList<LogVo> temp_logList = new ArrayList<>();
            // The header row is a LogVo carrying the column labels, so the same loop writes it;
            // its date column is handled on its own because the row has no timestamp.
            LogVo firstItem = new LogVo();
            String date, time, workout, uid, type, result;

            workout = getResources().getString(R.string.workOut);
            time = getResources().getString(R.string.time);
            uid = getResources().getString(R.string.uid);
            type = getResources().getString(R.string.type);
            result = getResources().getString(R.string.result);

            firstItem.setmUid(uid);
            firstItem.setmResult(result);
            firstItem.setmType(type);

            temp_logList.add(firstItem);
            for (int i = 0; i < logList.size(); i++) {
                temp_logList.add(logList.get(i));
            }

            StringBuffer sBuffer = new StringBuffer();

            for (int i = 0; i < temp_logList.size(); i++) {
                String dateLog = temp_logList.get(i).getmDate();

                // Row 0 writes the work and time labels in place of a date and time. Other rows
                // cut the 14-character timestamp: characters 0-3 become the year, 4-5 the month,
                // 6-7 the day and 8-13 the time, giving yyyy-MM-dd and HH:mm:ss.
                if (i == 0) {
                    sBuffer.append(workout);
                    sBuffer.append(",");
                    sBuffer.append(time);
                } else {
                    date = dateLog.substring(0, 4) + "-" + dateLog.substring(4, 6) + "-" + dateLog.substring(6, 8);
                    time = dateLog.substring(8, 10) + ":" + dateLog.substring(10, 12) + ":" + dateLog.substring(12, 14);
                    sBuffer.append(date);
                    sBuffer.append(",");
                    sBuffer.append(time);
                }
                sBuffer.append(",");
                String cardID = temp_logList.get(i).getmUid();
                // A UID of "-1" is written as an empty cell.
                if ("-1".equals(cardID)) cardID = "";
                sBuffer.append(cardID);
                sBuffer.append(",");
                String typeStr;
                typeStr = temp_logList.get(i).getmType();
                // Commas in the type label become "/" so a label cannot add a CSV column; the UID
                // and result are written unchanged.
                if (typeStr.contains(",")) {
                    typeStr = typeStr.replace(",", "/");
                }

                sBuffer.append(typeStr);
                sBuffer.append(",");
                sBuffer.append(temp_logList.get(i).getmResult());
                sBuffer.append("\n");
            }
            String appLocale = getResources().getConfiguration().locale.toString();
            if (appLocale.equals("")) {
                output.write(sBuffer.toString().getBytes(""));
            } else if (appLocale.equals("")) {
                output.write(sBuffer.toString().getBytes(""));
            } else if (appLocale.equals("")) {
                output.write(sBuffer.toString().getBytes(""));
            } else if (appLocale.equals("")) {
                output.write(sBuffer.toString().getBytes(""));
            } else if (appLocale.equals("")) {
                output.write(sBuffer.toString().getBytes("ISO-8859-1"));
            } else {
                output.write(sBuffer.toString().getBytes("utf-8"));
            }

            // The stream is closed before the file is returned to sendEmail.
            output.close();
            return file;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the CSV and, if that worked, offers it to an email app through a chooser, with the
     * app name as subject.
     */
    public void sendEmail() {
        File file = onWriting();
        Trace.d("sendEmail");
        if (file != null) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " " + getResources().getString(R.string.log) + " File");
            ArrayList<Uri> uris = new ArrayList<Uri>();
            Uri u;
            if (Build.VERSION.SDK_INT >= 24) {
                u = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            } else {
                u = Uri.fromFile(file);
            }
            uris.add(u);
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
        } else {
            Trace.e("File is null");
        }
    }


    /**
     * Resets the range to today, empties both lists and starts a new listing with the count
     * request; the adapter is refreshed when the count reply clears the lists again.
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

        today_cal = Calendar.getInstance();
        today_cal.set(Calendar.HOUR_OF_DAY, 0);
        today_cal.set(Calendar.MINUTE, 0);
        today_cal.set(Calendar.SECOND, 0);
        today_cal.set(Calendar.MILLISECOND, 0);

        totalCount = 0;
        logList.clear();
        totalLogList.clear();
        btn_start_date_picker_text.setText(sdf.format(start_cal.getTime()));
        btn_end_date_picker_text.setText(sdf.format(end_cal.getTime()));
        // The busy flag goes down before the request, just as in initData.
        bleDataTransferEnabled = false;
        conTerminal(COMMAND_TCP_GET_LOG_COUNT);
    }

    @Override
    public void onClick(View v) {
        Trace.d("onClick");
        // Every click first clears the search box, and the text watcher then refills logList with
        // all of totalLogList; so the CSV export below always covers the full listing, not a
        // filtered view.
        edit_Search.setText("");// 검색초기화
        switch (v.getId()) {
            case R.id.btn_back:
                // The back button asks for confirmation through the base class's DIG_LOGOUT
                // dialog.
                DialogVo vo = new DialogVo();
                vo.setTitle(getResources().getString(R.string.disconnect));
                vo.setMsg(getResources().getString(R.string.msg_moveTerminalScreen));
                vo.setBtn_positive_Nm(getResources().getString(R.string.ok));
                vo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
                showAlertDialog(DIG_LOGOUT, vo);
                break;
            case R.id.btn_reload:
                // Reload is ignored while a transfer is running.
                if (bleDataTransferEnabled) refresh();
                break;

            case R.id.btn_csv:
                // With nothing loaded, an informational dialog is shown instead of an empty
                // export.
                if (logList.size() == 0) {
                    vo = new DialogVo();
                    vo.setBtn_positive_Nm(getResources().getString(R.string.ok));
                    vo.setMsg(getResources().getString(R.string.msg_noData));
                    showAlertDialog(DIG_SINGLE_COMMON, vo);
                } else {
                    sendEmail();
                }
                break;

            case R.id.btn_search:
                // Recomputes the range fields to check them; getLogCount computes them again from
                // the same calendars.
                save_year = Integer.parseInt(sdf_year.format(start_cal.getTime()));
                save_month = Integer.parseInt(sdf_month.format(start_cal.getTime()));
                save_day = Integer.parseInt(sdf_day.format(start_cal.getTime()));
                save_year_end = Integer.parseInt(sdf_year.format(end_cal.getTime()));
                save_month_end = Integer.parseInt(sdf_month.format(end_cal.getTime()));
                save_day_end = Integer.parseInt(sdf_day.format(end_cal.getTime()));

                // The start date must not come after the end date, compared by year, then month,
                // then day. equals is used on the boxed Integers because == would compare
                // references, while > unboxes them.
                if (save_year > save_year_end) {
                    DialogVo dialogVo = new DialogVo();
                    dialogVo.setMsg(getString(R.string.msg_endDateGreaterStartDate));
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    return;
                } else {
                    if (save_year.equals(save_year_end)) {
                        if (save_month > save_month_end) {
                            DialogVo dialogVo = new DialogVo();
                            dialogVo.setMsg(getString(R.string.msg_endDateGreaterStartDate));
                            showAlertDialog(DIG_ERROR_MSG, dialogVo);
                            return;
                        } else {
                            if (save_month.equals(save_month_end)) {
                                if (save_day > save_day_end) {
                                    DialogVo dialogVo = new DialogVo();
                                    dialogVo.setMsg(getString(R.string.msg_endDateGreaterStartDate));
                                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                                    return;
                                }
                            }

                        }
                    }
                }

                // The end date must not be after today. Calendar.MONTH is zero-based, hence the +
                // 1 when comparing it with the one-based month parsed from sdf_month.
                if (save_year_end > today_cal.get(Calendar.YEAR)) {
                    DialogVo dialogVo = new DialogVo();
                    dialogVo.setMsg(getString(R.string.today_limit));
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    return;
                } else {
                    if (save_year_end.equals(today_cal.get(Calendar.YEAR))) {
                        if (save_month_end > today_cal.get(Calendar.MONTH) + 1) {
                            DialogVo dialogVo = new DialogVo();
                            dialogVo.setMsg(getString(R.string.today_limit));
                            showAlertDialog(DIG_ERROR_MSG, dialogVo);
                            return;
                        } else {
                            if (save_month_end == today_cal.get(Calendar.MONTH) + 1 && save_day_end > today_cal.get(Calendar.DAY_OF_MONTH)) {
                                DialogVo dialogVo = new DialogVo();
                                dialogVo.setMsg(getString(R.string.today_limit));
                                showAlertDialog(DIG_ERROR_MSG, dialogVo);
                                return;
                            }

                        }
                    }
                }
                // A new listing starts only when idle; a search pressed during a transfer passes
                // the checks but sends nothing.
                if (bleDataTransferEnabled) {
                    text_more.setVisibility(View.GONE);
                    totalCount = 0;
                    bleDataTransferEnabled = false;
                    conTerminal(COMMAND_TCP_GET_LOG_COUNT);
                }
                break;
            case R.id.btn_x:
                edit_Search.setText("");
                break;

            case R.id.btn_start_date_picker:
                // Records which calendar onDateSet should update. The picker does not open if one
                // was opened less than 1000 ms ago, so a double tap cannot stack two dialogs.
                isStartDate = true;
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                new VirdiDatePickerDialog(this, this, start_cal, end_cal, true, false).show();
                break;

            case R.id.btn_end_date_picker:
                isStartDate = false;
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                new VirdiDatePickerDialog(this, this, end_cal, start_cal, false, true).show();
                break;

            case R.id.btn_delete_all_log:
                // Delete-all asks for confirmation first. On OK the progress dialog is shown and
                // the delete request sent; mHandler then either reloads through refresh or reports
                // the error.
                android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
                dialog.setMessage(getResources().getString(R.string.msg_deleteAllLog));

                dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        showProgressDialog();
                        deleteAllLog();
                    }
                });

                dialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.show();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Same confirmation as the back button, but without a title.
        DialogVo vo = new DialogVo();
        vo.setMsg(getResources().getString(R.string.msg_moveTerminalScreen));
        vo.setBtn_positive_Nm(getResources().getString(R.string.ok));
        vo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
        showAlertDialog(DIG_LOGOUT, vo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the footer row ("More") comes after the last log
        if (position >= logList.size()) {
            return;
        }
        // logList is the adapter's list, so the clicked position indexes it directly; null, empty,
        // "-1" and "0" UIDs open nothing.
        String uid = logList.get(position).getmUid();
        Trace.d("onItemClick uid:" + uid);
        if (uid != null && !"".equals(uid) && !"-1".equals(uid) && !"0".equals(uid)) {
            Intent intent = new Intent(getBaseContext(), UsersModActivity.class);
            intent.putExtra("uid", uid);
            startActivity(intent);
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The picker reports a zero-based month, which matches Calendar.MONTH, so it is stored as
        // is and the time of day stays at midnight. The new range is only sent when search is
        // pressed.
        if (isStartDate) {
            start_cal.set(Calendar.YEAR, year);
            start_cal.set(Calendar.MONTH, month);
            start_cal.set(Calendar.DAY_OF_MONTH, day);
            btn_start_date_picker_text.setText(sdf.format(start_cal.getTime()));
        } else {
            end_cal.set(Calendar.YEAR, year);
            end_cal.set(Calendar.MONTH, month);
            end_cal.set(Calendar.DAY_OF_MONTH, day);
            btn_end_date_picker_text.setText(sdf.format(end_cal.getTime()));
        }
    }
}
