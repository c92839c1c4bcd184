/*
 * Lists the users stored on a connected terminal over BLE and lets an admin page through them,
 * search by ID or phone number, sort by either column, open one user for editing and delete
 * selected users or all of them. Requests are built as HeaderPacket frames, split by
 * VirdiBLeDataUtil.makeBlePacket and sent through the connection manager held in SharedManager.
 * Replies come back through the listener registered in onResume, are posted as messages to
 * mHandler and are parsed there. A reload first asks for the user count, and the count reply
 * triggers the first page request. Delete results pass through msgHandler into a dialog whose OK
 * reloads the list.
 */
package com.pelsato.unis_b_ble.admin.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.admin.AdminMainTabActivity;
import com.pelsato.unis_b_ble.base.BaseListActivity;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.model.UserVo;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.unis_b_ble.common.packet.TUserInfoPacket;
import com.pelsato.unis_b_ble.common.packet.UserInfoPacket;
import com.pelsato.unis_b_ble.common.util.Utils;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.term.TerminalListActivity;
import com.pelsato.virditechblemanager.Trace;
import com.pelsato.virditechblemanager.VirdiBLeBuffer;
import com.pelsato.virditechblemanager.VirdiBLeDataUtil;
import com.pelsato.virditechblemanager.VirdiBLeErrorCode;
import com.pelsato.virditechblemanager.VirdiBLeListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Extends BaseListActivity, from which it inherits terminalVo, the progress and alert dialog
 * helpers, showErrorMsg, isForceError and the command, dialog and flag constants used here; every
 * button click lands in the single onClick below.
 */
public class UsersListActivity extends BaseListActivity implements View.OnClickListener {

    private static final String TAG = UsersListActivity.class.getSimpleName();

    /**
     * Static flag written by the count reply: true when the terminal reported at least one user
     * and false when it reported zero.
     */
    public static boolean isUser = false;
    /**
     * Static request for a reload; onResume checks it, clears it and calls refresh() once.
     */
    public static boolean needRefresh = false;

    ListView listView;
    LinearLayout linear_submenu;

    EditText edit_Search;
    TextView text_title, text_uid, text_Name, text_more;
    CheckBox text_All;

    /**
     * userList backs the adapter and holds every row loaded so far. userTotalList is scratch space
     * that collects the rows parsed from one reply before they are appended to userList.
     */
    ArrayList<UserVo> userList, userTotalList;
    /**
     * UIDs of the checked rows as strings, filled by conTerminal before a selected delete and
     * consumed from the last index down by the chained delete replies.
     */
    ArrayList<String> uIdList;
    UsersListAdapter usersListAdapter;

    Button btn_edit;
    View moreView;

    /**
     * Sort toggles: true means the next tap on that header leaves the list ascending.
     * isUidAscending is set back to true after every page or search result, and each sort handler
     * resets the other column's flag.
     */
    boolean isUidAscending, isNameAscending;
    /**
     * isEdit shows the checkboxes, select-all box and delete submenu. isGetData is set while a
     * request started through conTerminal waits for its reply or error.
     */
    boolean isEdit, isAllChecked, isGetData;
    /**
     * count is shared by two flows. During paging it counts rows received since the last count
     * reply; during a selected delete it holds how many deletes are still to be sent. curPage is
     * the number of pages already received, and totalPage is derived from totalCount.
     */
    int count, checkCount, curPage, totalCount, totalPage;
    int reTryCount;
    /* 전화번호 검색 */
    private static final int PHONE_NUMBER = 0x01;
    /**
     * Search types passed to searchUserInfo and sent to the terminal as param1. searchUserInfo
     * takes the ID path only for ID and the phone path for any other value.
     */
    private static final int ID = 0x00;
    RadioButton rb_id, rb_phone;
    /**
     * Phone search limit in characters: used as the input filter in phone mode, as the truncation
     * length in searchUserInfo and as the bound of the byte-length check when a phone search is
     * started.
     */
    private static final int SEARCH_PHONE_NUMBER_LENGTH = 12;
    /* 전화번호 검색 */
    boolean isShowingDialog = false;

    /**
     * Read by the OK button of the refreshing result dialog. It is set true here in onCreate and
     * again after each such OK, so a reload runs whenever the flag is still true at that point.
     */
    boolean isReflesh; /* 데이터 리프레쉬가 필요할때만 리프레쉬 발생 */

    /**
     * Only builds the layout and sets isReflesh. Loading is left to onResume, which runs after
     * onCreate as part of the platform lifecycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");

        super.onCreate(savedInstanceState);

        initView();

        isReflesh = true;
    }

    @Override
    protected void onResume() {

        // The listener is registered on every resume because the connection manager is a static in
        // SharedManager that takes its listener through a setter. Registering here routes replies
        // to this screen's mHandler again after another screen has been in front.
        super.onResume();

        /* 응답 콜백 재등록 */
        initBLeConnectManager();
        // initData runs only when the tab state is 0 or 2, and initData sets the state to 3. Later
        // resumes therefore skip it until the state is set back to 0 or 2.
        if (AdminMainTabActivity.fisrtTabState == 0
                || AdminMainTabActivity.fisrtTabState == 2) {
            initData();
        }

        // The flag is cleared before refresh() so a single request produces a single reload.
        if (needRefresh) {
            needRefresh = false;
            refresh();
        }
    }

    /**
     * Binds views and click listeners only; it does not create the lists or the adapter, which
     * initData does.
     */
    public void initView() {
        setContentView(R.layout.users_list);

        /* 제어 */
        listView = (ListView) findViewById(android.R.id.list);
        moreView = getLayoutInflater().inflate(R.layout.more_item, null, false);

        linear_submenu = (LinearLayout) findViewById(R.id.linear_submenu);

        btn_edit = (Button) findViewById(R.id.btn_edit);

        /* 메뉴 */
        text_All = (CheckBox) findViewById(R.id.text_All);
        edit_Search = (EditText) findViewById(R.id.edit_Search);

        // The search field allows 8 characters by default. For app type "2" with a terminal kind
        // other than 1, the limit follows SharedManager.getMaxIdLength(), the same width that
        // deleteData and searchUserInfo pad text IDs to.
        int searchLength = 8;
        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
            searchLength = SharedManager.getMaxIdLength();
        }

        InputFilter filArray[] = new InputFilter[1];
        filArray[0] = new InputFilter.LengthFilter(searchLength);
        edit_Search.setFilters(filArray);

        /* 타이틀 */
        text_title = (TextView) findViewById(R.id.text_title);
        text_uid = (TextView) findViewById(R.id.text_uid);
        text_Name = (TextView) findViewById(R.id.text_Name);

        btn_edit.setOnClickListener(this);

        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_all_delete).setOnClickListener(this);
        // With app type "2" in server mode, the delete-all button is disabled; its listener stays
        // attached.
        if ("2".equals(getString(R.string.app_type))) {
            if (SharedManager.isServerMode()) {
                findViewById(R.id.btn_all_delete).setEnabled(false);
            }
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_x).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_x).setVisibility(Button.INVISIBLE);

        /* 전화번호 검색 시나리오 */
        rb_id = (RadioButton) findViewById(R.id.rb_id);
        rb_id.setOnClickListener(this);
        // The selected radio button is made non-clickable so tapping it again does not clear the
        // search text. The rb_id and rb_phone cases in onClick swap clickability when the other
        // mode is chosen.
        rb_id.setChecked(true);
        rb_id.setClickable(false);
        rb_phone = (RadioButton) findViewById(R.id.rb_phone);
        rb_phone.setOnClickListener(this);
        rb_phone.setClickable(true);
        ((Button) findViewById(R.id.btnInfo)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rlEditButtonLayout)).setOnClickListener(this);
        /* 전화번호 검색 시나리오 */
    }

    /**
     * Resets sort and edit flags, builds a fresh userList and adapter, wires the footer,
     * select-all and header controls, and finally asks the terminal for its user count. The reply
     * to that request starts the page loading in mHandler.
     */
    public void initData() {

        isUidAscending = true;
        isNameAscending = true;
        String tName = "";

        // The title falls back to the MAC in parentheses when there is no name. A name longer than
        // five characters loses its first five; for example "ABCDEFront" is shown as "Front",
        // while a name of five or fewer characters is shown unchanged.
        if (terminalVo.gettName() == null || terminalVo.gettName().equals("")) {
            tName = "(" + terminalVo.getMac() + ")";
        } else {
            tName = terminalVo.gettName();
            if (tName.length() > 5) {
                tName = tName.substring(5);
            }
        }
        text_title.setText(tName);

        isEdit = false;
        isAllChecked = false;
        // Cleared here so the count request at the end of initData is not dropped by conTerminal.
        isGetData = false;

        userList = new ArrayList<UserVo>();
        userTotalList = new ArrayList<UserVo>();

        uIdList = new ArrayList<String>();
        // The adapter gets checkToggleHandler, so a row's checkbox change is reported back as a
        // message carrying that row's UserVo.
        usersListAdapter = new UsersListAdapter(this, R.layout.users_item, userList, checkToggleHandler);
        // The footer is added before setListAdapter. It sits after the last user row, which is why
        // onListItemClick ignores positions at or past userList.size().
        listView.addFooterView(moreView);

        setListAdapter(usersListAdapter);

        text_more = (TextView) moreView.findViewById(R.id.text_more);
        // Tapping More asks for the next page; searchUserList uses curPage * CNT_PER_PAGE as the
        // offset. The progress dialog opens before conTerminal, even when the call is dropped
        // because a request is already in flight.
        text_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                conTerminal(COMMAND_TCP_USERLIST);
            }
        });

        /* 모두선택 */
        text_All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles every loaded row together and mirrors the state on the checkbox. A
                // single row change later clears isAllChecked through checkToggleHandler.
                if (isAllChecked) {
                    isAllChecked = false;
                    for (int i = 0; i < userList.size(); i++) {
                        userList.get(i).setCheck(false);
                    }

                    text_All.setChecked(false);
                } else {
                    isAllChecked = true;
                    for (int i = 0; i < userList.size(); i++) {
                        userList.get(i).setCheck(true);
                    }
                    text_All.setChecked(true);
                }
                usersListAdapter.notifyDataSetChanged();
            }
        });

        /* 소트 */
        text_uid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting is posted to a handler on the main thread's queue. The handler sorts
                // userList in place and then posts to listRedrawHandler to redraw.
                uidSortHandler.sendEmptyMessage(0);
            }
        });
        text_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameSortHandler.sendEmptyMessage(0);
            }
        });

        // The edit button starts with the edit label and edit mode off, matching isEdit set above;
        // refresh and the search reply repeat the same four steps.
        TextView textview = (TextView) findViewById(R.id.tvEditTitle); /* 수정 쪽 */
        textview.setText(getResources().getString(R.string.edit));
        linear_submenu.setVisibility(View.GONE);
        text_All.setVisibility(View.GONE);
        usersListAdapter.setEdit(isEdit);

        // The count request goes through conTerminal, which sets isGetData until the reply arrives
        // in mHandler.
        conTerminal(COMMAND_TCP_USERLIST_COUNT);

        AdminMainTabActivity.fisrtTabState = 3;
    }

    /**
     * Final step of page loads, search results and both sorts: redraws the list and closes the
     * progress dialog. The name sort opens its dialog itself and relies on this handler to close
     * it.
     */
    Handler listRedrawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            usersListAdapter.notifyDataSetChanged();
            closeProgressDialog();
        }
    };

    /**
     * Connects the shared BLE manager to this screen. onResponse does no parsing; it wraps the
     * request type and the raw reply bytes in a Message so mHandler handles them on the main
     * thread.
     */
    private void initBLeConnectManager() {
        SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {
            @Override
            public void onResponse(int requestType, byte[] data) {
                Message msg = Message.obtain();
                // msg.what carries the request type, which selects the branch in mHandler, and
                // msg.obj carries the raw reply bytes.
                msg.what = requestType;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(int requestType, VirdiBLeErrorCode errCode) {

                // A failed request clears isGetData so conTerminal accepts the next call, and
                // closes the progress dialog without showing a message.
                isGetData = false;
                closeProgressDialog();
            }

            @Override
            public void onDeviceDisconnected() {
                closeProgressDialog();

                // The connection is marked as lost and closed before any UI work. The navigation
                // or dialog that follows runs through runOnUiThread.
                SharedManager.setIsConnectTeminal(false);
                SharedManager.mVirdiBLeConnectManager.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With isForceError set, the screen jumps back to a terminal list,
                        // choosing EditTerminalListActivity for a mobile-key admin and
                        // TerminalListActivity otherwise, clears the activities above it with
                        // FLAG_ACTIVITY_CLEAR_TOP and finishes. Otherwise it only shows the
                        // disconnect dialog.
                        if (UsersListActivity.this.isForceError)
                        {
                            if (SharedManager.isMobilekeyAdmin())
                            {
                                Intent intent = new Intent(UsersListActivity.this, EditTerminalListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            else
                            {
                                Intent intent = new Intent(UsersListActivity.this, TerminalListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            UsersListActivity.this.finish();
                        }
                        else
                        {
                            DialogVo dialogVo = new DialogVo();
                            showAlertDialog(DIG_DISCONNECT_MSG, dialogVo);
                        }
                    }
                });
            }

            @Override
            public void onDeviceConnected(int requestType) {
            }
        });
    }

    /**
     * 사용자 정보 리스트 다시 불러오기
     */
    public void refresh() {
        // Clears the rows, paging counters and edit mode, reselects ID search mode and asks for
        // the count again; the count reply then reloads from the first page. The request goes
        // through conTerminal, so it is subject to the isGetData guard.
        userList.clear();
        usersListAdapter.notifyDataSetChanged();
        isEdit = false;
        isAllChecked = false;
        totalCount = 0;
        curPage = 0;
        totalPage = 0;
        rb_id.setChecked(true);
        TextView textview = (TextView) findViewById(R.id.tvEditTitle);
        textview.setText(getResources().getString(R.string.edit));
        linear_submenu.setVisibility(View.GONE);
        text_All.setVisibility(View.GONE);
        usersListAdapter.setEdit(isEdit);
        conTerminal(COMMAND_TCP_USERLIST_COUNT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Both the add form and the edit screen are started with REQ_CODE_USERSLIST, so
            // RESULT_OK from either reloads the list.
            case REQ_CODE_USERSLIST:
                if (resultCode == RESULT_OK) {
                    refresh();
                }
                break;
        }
    }

    /**
     * Single entry point for the count, page and delete requests. Searches call searchUserInfo
     * directly and neither set nor check isGetData.
     */
    public void conTerminal(int work) {
        // At most one request is in flight. Further calls are dropped until a reply reaches
        // mHandler or an error is reported, or until the selected-delete path finds nothing to
        // delete. initData also
        // clears the flag.
        if (isGetData) return;
        else isGetData = true;
        switch (work) {
            // The page request opens no dialog here. The More footer and the count flow open one
            // before reaching this case, and the page reply closes it.
            case COMMAND_TCP_USERLIST: { /* 사용자 리스트 조회 */
                searchUserList();
            }
            break;
            case COMMAND_TCP_USERLIST_COUNT: { /* 사용자 수 조회 */
                showProgressDialog();
                searchUserListCount();
            }
            break;
            case COMMAND_TCP_DELETE_USER: { /* 선택 사용자 삭제 */
                // Rebuilds the selection from the current checks. count ends as the number of
                // checked rows and is then used as a countdown by deleteData and the delete reply.
                uIdList.clear();
                count = 0;

                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i).isCheck()) {
                        count++;
                        uIdList.add(userList.get(i).getUid() + "");
                    }
                }

                // With nothing checked, the flag is released and a toast is shown, so the next
                // request is not blocked.
                if (uIdList.size() == 0) {
                    isGetData = false;
                    Toast.makeText(UsersListActivity.this, getResources().getString(R.string.msg_selectTerminalDeleted), Toast.LENGTH_SHORT).show();
                } else {
                    showProgressDialog();
                    checkCount = count;
                    // Pre-decrement: with 3 checked rows, index 2 is sent first with count left at
                    // 2. The replies then send index 1 and then index 0, and the last one goes out
                    // with count 0, which deleteData marks as the final delete.
                    deleteData(uIdList.get(--count));
                }
            }
            break;
            case COMMAND_TCP_DELETE_ALL_USER: { /* 전체 사용자 삭제 */
                // Delete-all sends one request; its reply goes straight to the result dialog
                // through showErrorMsg.
                showProgressDialog();
                DeleteDataAll();
            }
            break;
        }
    }

    /**
     * Header-only request. It uses the same start and command values as the other requests and
     * differs in param3. The header checksum is computed from getBytes() after every other field
     * is set, so fields set afterwards would not be covered.
     */
    public void searchUserListCount() {

        Trace.d("searchUserListCount");
        HeaderPacket packet = new HeaderPacket();
        packet.setStart(33);
        packet.setCommand(39);
        packet.setParam3(new byte[]{3});
        packet.setErrorCode("0000");
        packet.setHeaderCheckSum(Utils.getCheckSum(packet.getBytes()));

        ArrayList<VirdiBLeBuffer> buffers = VirdiBLeDataUtil.makeBlePacket(packet.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(buffers, COMMAND_TCP_USERLIST_COUNT);
    }

    /**
     * Requests one page. param1 is the row offset and param2 the page size; for example, curPage 2
     * with a page size of 10 asks for rows starting at 20.
     */
    public void searchUserList() {

        Trace.d("searchUserList");
        HeaderPacket packet = new HeaderPacket();
        packet.setStart(33);
        packet.setCommand(39);
        packet.setParam1(curPage * CNT_PER_PAGE);
        packet.setParam2(CNT_PER_PAGE);
        packet.setParam3(new byte[]{7});
        packet.setErrorCode("0000");
        packet.setHeaderCheckSum(Utils.getCheckSum(packet.getBytes()));

        ArrayList<VirdiBLeBuffer> buffers = VirdiBLeDataUtil.makeBlePacket(packet.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(buffers, COMMAND_TCP_USERLIST);
    }

    /**
     * Sends one delete for uId and relies on the count field for the last-delete marker, so it is
     * meant to be called inside the countdown started by conTerminal and continued by the delete
     * reply.
     */
    public void deleteData(String uId) {

        Trace.d("deleteData");
        HeaderPacket packet = new HeaderPacket();
        packet.setStart(33);
        packet.setCommand(39);
        // A null or empty UID is sent as "0" so the parse and padding below have a value to work
        // with.
        if (uId == null || "".equals(uId)) {
            uId = "0";
        }
        // The UID goes into param1 as an integer only for app type "1" or terminal kind 1.
        // Integer.parseInt throws NumberFormatException for non-digit UIDs on that path. Other
        // terminals receive the UID as padded text in the extra data instead.
        if ("1".equals(getString(R.string.app_type))) {
            packet.setParam1(Integer.parseInt(uId));
        } else {
            if (SharedManager.getTerminalKind() == 1) {
                packet.setParam1(Integer.parseInt(uId));
            }
        }
        // param2 is 1 only for the final delete of the countdown, when count has reached 0, and 0
        // for every earlier delete.
        if (count > 0) {
            packet.setParam2(0);
        } else {
            packet.setParam2(1);
        }
        packet.setParam3(new byte[]{2});
        packet.setErrorCode("0000");

        // Fixed-size UID payload of SIZE_UID_NITGEN bytes, zero-filled on allocation. put throws
        // BufferOverflowException if the padded UID is longer than that size.
        ByteBuffer buffer = ByteBuffer.allocate(SIZE_UID_NITGEN);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer).position(0);

        // Left-pads to the terminal's maximum ID length with spaces, then turns every space into
        // '0'; with a maximum length of 6, "42" becomes "    42" and then "000042". Each char is
        // written as one byte.
        String sendUid = String.format("%" + SharedManager.getMaxIdLength() + "s", uId);
        sendUid = sendUid.replace(" ", "0");

        for (int i0 = 0; i0 < sendUid.length(); i0++) {
            buffer.put((byte) sendUid.charAt(i0));
        }

        // Text-ID terminals get the padded UID as extra data. The extra length is set before the
        // header checksum so the checksum covers it, and the payload has its own checksum.
        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
            packet.setExtraDataLen(buffer.array().length);
            packet.setHeaderCheckSum(Utils.getCheckSum(packet.getBytes()));
            packet.setExtraCheckSum(Utils.getCheckSum(buffer.array()));

            ArrayList<VirdiBLeBuffer> buffers = VirdiBLeDataUtil.makeBlePacket(packet.getBytes(), buffer.array());

            SharedManager.mVirdiBLeConnectManager.sendData(buffers, COMMAND_TCP_DELETE_USER);
        } else {
            packet.setHeaderCheckSum(Utils.getCheckSum(packet.getBytes()));

            ArrayList<VirdiBLeBuffer> buffers = VirdiBLeDataUtil.makeBlePacket(packet.getBytes());

            SharedManager.mVirdiBLeConnectManager.sendData(buffers, COMMAND_TCP_DELETE_USER);
        }
    }

    /**
     * Deletes every user with one header-only request: param1 is -1, param2 is 1 and param3 is the
     * same value as a single delete.
     */
    public void DeleteDataAll() {

        Trace.d("DeleteDataAll");
        HeaderPacket packet = new HeaderPacket();
        packet.setStart(33);
        packet.setCommand(39);
        packet.setParam1(-1);
        packet.setParam2(1);
        packet.setParam3(new byte[]{2});
        packet.setErrorCode("0000");

        packet.setHeaderCheckSum(Utils.getCheckSum(packet.getBytes()));

        ArrayList<VirdiBLeBuffer> buffers = VirdiBLeDataUtil.makeBlePacket(packet.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(buffers, COMMAND_TCP_DELETE_ALL_USER);
    }

    /**
     * Builds and sends a single-user search with type as param1. It is called directly from
     * onClick, so it does not touch isGetData; the reply is handled under
     * COMMAND_TCP_SEARCH_USER_INFO in mHandler.
     */
    public void searchUserInfo(int type, String val) {
        Trace.d("searchUserInfo type" + type + " val:" + val);
        HeaderPacket packet = new HeaderPacket();
        packet.setStart(33);
        packet.setCommand(39);
        packet.setParam1(type); /* 0 : ID로 검색, 1 : 전화번호로 검색 */
        packet.setParam3(new byte[]{8});
        packet.setErrorCode("0000");

        ByteBuffer buffer = null;
        ByteBuffer buffer2 = null;
        /* ID 검색 */
        if (type == ID) {
            // Text-ID terminals get the ID padded with leading zeros to the maximum ID length,
            // exactly as deleteData pads it, in a SIZE_UID_NITGEN buffer.
            if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
                buffer2 = ByteBuffer.allocate(SIZE_UID_NITGEN);
                buffer2.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer2).position(0);

                String sendUid = String.format("%" + SharedManager.getMaxIdLength() + "s", val);
                sendUid = sendUid.replace(" ", "0");

                for (int i0 = 0; i0 < sendUid.length(); i0++) {
                    buffer2.put((byte) sendUid.charAt(i0));
                }
            } else {
                // Numeric-ID terminals get a 4-byte little-endian int. Input longer than 8
                // characters is cut to its first 8, so "123456789" is searched as 12345678. Input
                // that does not parse closes the progress dialog, shows the no-result dialog and
                // returns without sending anything.
                buffer = ByteBuffer.allocate(4);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                if (val.length() > 8) {
                    val = val.substring(0, 8);
                }
                try {
                    buffer.putInt(Integer.parseInt(val));
                } catch (NumberFormatException e) {
                    closeProgressDialog();
                    DialogVo dv = new DialogVo();
                    dv.setMsg(getString(R.string.msg_noSearchThisCase));
                    showAlertDialog(DIG_ERROR_MSG, dv);
                    return;
                }
            }
        } else { /* type == PHONE_NUMBER 전화번호 검색 */
            // The phone number is cut to 12 characters and written with absolute puts into a
            // 13-byte zero-filled buffer, so at least the last byte stays zero and the buffer
            // position stays at 0.
            if (val.length() > SEARCH_PHONE_NUMBER_LENGTH) {
                val = val.substring(0, SEARCH_PHONE_NUMBER_LENGTH);
            }
            buffer = ByteBuffer.allocate(13);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            for (int i0 = 0; i0 < val.length(); i0++) {
                buffer.put(i0, (byte) val.charAt(i0));
            }
        }


        // The payload is buffer2 only on the text-ID search path; every other path uses buffer.
        // Both send SharedManager.SEARCH_USER_TIME as the third argument to sendData.
        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1 && type == ID) {
            packet.setExtraDataLen(buffer2.array().length);
            packet.setHeaderCheckSum(Utils.getCheckSum(packet.getBytes()));
            packet.setExtraCheckSum(Utils.getCheckSum(buffer2.array()));

            ArrayList<VirdiBLeBuffer> buffers = VirdiBLeDataUtil.makeBlePacket(packet.getBytes(), buffer2.array());

            SharedManager.mVirdiBLeConnectManager.sendData(buffers, COMMAND_TCP_SEARCH_USER_INFO, SharedManager.SEARCH_USER_TIME);
        } else {
            packet.setExtraDataLen(buffer.array().length);
            packet.setHeaderCheckSum(Utils.getCheckSum(packet.getBytes()));
            packet.setExtraCheckSum(Utils.getCheckSum(buffer.array()));

            ArrayList<VirdiBLeBuffer> buffers = VirdiBLeDataUtil.makeBlePacket(packet.getBytes(), buffer.array());

            SharedManager.mVirdiBLeConnectManager.sendData(buffers, COMMAND_TCP_SEARCH_USER_INFO, SharedManager.SEARCH_USER_TIME);
            ((Buffer) buffer).clear();
        }
    }

    /**
     * Handles every reply posted by the listener. The request type in msg.what picks the parser,
     * and msg.obj holds the header followed by any payload.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The first HeaderPacket.PACKET_SIZE bytes are the header. Any payload starts at that
            // offset, and its length comes from getExtraDataLen().
            byte buffer[] = (byte[]) msg.obj;

            /* 32바이트 헤더 */
            byte header[] = Utils.getbytes(buffer, 0, HeaderPacket.PACKET_SIZE);
            HeaderPacket packet = new HeaderPacket(header);
            String errorCode = packet.getErrorCode();
            // Cleared for every reply type before the switch, so a branch below can call
            // conTerminal again at once, as the count reply does to fetch the first page.
            isGetData = false;
            switch (msg.what) {
                case COMMAND_TCP_USERLIST_COUNT: { /* 사용자 수 조회 응답 */
                    if ("0000".equals(errorCode)) {
                        userList.clear();
                        // param2 of the count reply is the total number of users. With a page size
                        // of 10, a total of 25 gives 2 full pages, and the remainder of 5 adds one
                        // more, so totalPage is 3.
                        totalCount = packet.getParam2();
                        totalPage = totalCount / CNT_PER_PAGE;
                        curPage = 0;
                        count = 0;

                        if ((totalCount % CNT_PER_PAGE) > 0) {
                            totalPage++;
                        }
                        // With users present, the first page is requested right away and the
                        // progress dialog stays open until that page arrives. With none, the empty
                        // list is redrawn and the delete-all button stops accepting clicks.
                        if (totalCount > 0) {
                            isUser = true;
                            conTerminal(COMMAND_TCP_USERLIST);
                            findViewById(R.id.btn_all_delete).setClickable(true);
                        } else {
                            isUser = false;
                            usersListAdapter.notifyDataSetChanged();
                            closeProgressDialog();
                            findViewById(R.id.btn_all_delete).setClickable(false);
                        }
                    } else {
                        closeProgressDialog();
                        // Errors are handed to the base class's showErrorMsg with msgHandler as
                        // the target and the request type as the message type.
                        showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                    }
                }
                break;
                case COMMAND_TCP_USERLIST: { /* 사용자 리스트 조회 응답 */
                    if ("0000".equals(errorCode)) {

                        // Only this reply's rows are collected here; userList keeps the earlier
                        // pages and receives these at the end.
                        userTotalList.clear();

                        reTryCount = 0;
                        int sendSize = packet.getParam2();
                        byte tmp[] = Utils.getbytes(buffer, HeaderPacket.PACKET_SIZE, packet.getExtraDataLen());

                        // param2 is the number of records in this reply. Each record has a fixed
                        // size and starts at (i0 - 1) * PACKET_SIZE in the payload; for example,
                        // the third record starts at 2 * PACKET_SIZE.
                        for (int i0 = 1; i0 <= packet.getParam2(); i0++) {
                            count++;
                            // Text-ID terminals use TUserInfoPacket records and keep the UID as
                            // trimmed text; other terminals use UserInfoPacket. The two paths also
                            // order the method labels differently.
                            if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
                                try {
                                    byte tmp2[] = Utils.getbytes(tmp, (i0 - 1) * TUserInfoPacket.PACKET_SIZE, TUserInfoPacket.PACKET_SIZE);
                                    TUserInfoPacket uPacket = new TUserInfoPacket(tmp2);
                                    String sName = uPacket.getUName(UsersListActivity.this);
                                    byte userFlag = (byte) uPacket.getUserFlag();
                                    byte exFlag = (byte) uPacket.getUserFlagEX();
                                    // str_and is the word placed between method labels: the AND
                                    // text when the TYPE_AND bit is set in userFlag, otherwise the
                                    // OR text.
                                    String str_and = "";

                                    /* 0x20 : 인증수단 AND 조합 */
                                    if ((userFlag & TYPE_AND) != TYPE_AND) {
                                        str_and = getString(R.string.or);
                                    } else {
                                        str_and = getString(R.string.and);
                                    }
                                    // Method labels are appended in a fixed order: card,
                                    // fingerprint, face, password, then fingerprint-card. For
                                    // example, card and fingerprint with the AND bit set give
                                    // "<card> <and> <fp>".
                                    String sType;
                                    if ((userFlag & TYPE_CARD) == TYPE_CARD) {
                                        sType = getString(R.string.card);
                                    } else {
                                        sType = "";
                                    }
                                    if ((userFlag & TYPE_FP) == TYPE_FP) {
                                        if (!"".equals(sType)) {
                                            sType = String.format("%s %s %s", sType, str_and, getString(R.string.fp));
                                        } else {
                                            sType = getString(R.string.fp);
                                        }
                                    }
                                    if ((exFlag & TYPE_FACE) == TYPE_FACE) {
                                        if (!"".equals(sType)) {
                                            sType = String.format("%s %s %s", sType, str_and, getString(R.string.face));
                                        } else {
                                            sType = getString(R.string.face);
                                        }
                                    }
                                    if ((userFlag & TYPE_PW) == TYPE_PW) {
                                        if (!"".equals(sType)) {
                                            sType = String.format("%s %s %s", sType, str_and, getString(R.string.password));
                                        } else {
                                            sType = getString(R.string.password);
                                        }
                                    }
                                    if ((userFlag & TYPE_FP_CARD) == TYPE_FP_CARD) {
                                        if (!"".equals(sType)) {
                                            sType = String.format("%s %s %s", sType, str_and, getString(R.string.fpCard));
                                        } else {
                                            sType = getString(R.string.fpCard);
                                        }
                                    }
                                    // On this path mobile is not joined with the AND/OR word; it
                                    // is put in brackets in front of the other methods, for
                                    // example "[<mobile>] <card> <or> <fp>".
                                    if ((exFlag & TYPE_MOBILE) == TYPE_MOBILE) {
                                        if (!"".equals(sType)) {
                                            sType = String.format("[%s] %s", getString(R.string.mobile), sType);
                                        } else {
                                            sType = getString(R.string.mobile);
                                        }
                                    }

                                    /* cardPower 에 따라서 권한 정함 */
                                    String auth = "";
                                    // The authority label follows the binary length of the full
                                    // int flag. Length 8 means the value is 128 to 255, so bit 7
                                    // is the highest set bit: 0x81 gives "10000001" and
                                    // authority[1], while 0x05 gives "101" and authority[0].
                                    int binaryUserFlag = uPacket.getUserFlag();
                                    String binaryUserFlagStr = Integer.toBinaryString(binaryUserFlag);
                                    if (binaryUserFlagStr.length() == 8) { /* 최상위 비트가 켜진 경우 */
                                        auth = getResources().getStringArray(R.array.authority)[1];
                                    } else {
                                        auth = getResources().getStringArray(R.array.authority)[0];
                                    }

                                    UserVo uVo = new UserVo();
                                    uVo.setUid(uPacket.getUID().trim());
                                    uVo.setName(sName);
                                    uVo.setType(sType);
                                    uVo.setAuth(auth);
                                    userTotalList.add(uVo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // On this path, mobile is the second label, joined with the AND/OR
                                // word right after card, instead of a bracketed prefix.
                                byte tmp2[] = Utils.getbytes(tmp, (i0 - 1) * UserInfoPacket.PACKET_SIZE, UserInfoPacket.PACKET_SIZE);
                                UserInfoPacket uPacket = new UserInfoPacket(tmp2);
                                String sName = uPacket.getUName(UsersListActivity.this);
                                byte userFlag = (byte) uPacket.getUserFlag();
                                byte exFlag = (byte) uPacket.getUserFlagEX();
                                String str_and = "";

                                if ((userFlag & TYPE_AND) != TYPE_AND) {
                                    str_and = getString(R.string.or);
                                } else {
                                    str_and = getString(R.string.and);
                                }
                                String sType;
                                if ((userFlag & TYPE_CARD) == TYPE_CARD) {
                                    sType = getString(R.string.card);
                                } else {
                                    sType = "";
                                }
                                if ((exFlag & TYPE_MOBILE) == TYPE_MOBILE) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("%s %s %s", sType, str_and, getString(R.string.mobile));
                                    } else {
                                        sType = getString(R.string.mobile);
                                    }
                                }
                                if ((userFlag & TYPE_FP) == TYPE_FP) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("%s %s %s", sType, str_and, getString(R.string.fp));
                                    } else {
                                        sType = getString(R.string.fp);
                                    }
                                }
                                if ((exFlag & TYPE_FACE) == TYPE_FACE) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("%s %s %s", sType, str_and, getString(R.string.face));
                                    } else {
                                        sType = getString(R.string.face);
                                    }
                                }
                                if ((userFlag & TYPE_PW) == TYPE_PW) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("%s %s %s", sType, str_and, getString(R.string.password));
                                    } else {
                                        sType = getString(R.string.password);
                                    }
                                }
                                if ((userFlag & TYPE_FP_CARD) == TYPE_FP_CARD) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("%s %s %s", sType, str_and, getString(R.string.fpCard));
                                    } else {
                                        sType = getString(R.string.fpCard);
                                    }
                                }

                                /* cardPower 에 따라서 권한 정함 */
                                String auth = "";
                                int binaryUserFlag = uPacket.getUserFlag();
                                String binaryUserFlagStr = Integer.toBinaryString(binaryUserFlag);
                                if (binaryUserFlagStr.length() == 8) {   /* 최상위 비트가 켜진 경우 */
                                    auth = getResources().getStringArray(R.array.authority)[1];
                                } else {
                                    auth = getResources().getStringArray(R.array.authority)[0];
                                }

                                UserVo uVo = new UserVo();
                                // The UID from UserInfoPacket is turned into a string by
                                // concatenation instead of trimming.
                                uVo.setUid(uPacket.getUID() + "");
                                uVo.setName(sName);
                                uVo.setType(sType);
                                uVo.setAuth(auth);

                                userTotalList.add(uVo);
                            }
                        }
                        // A non-empty reply advances curPage. The More footer stays visible only
                        // while fewer than totalPage pages have arrived; with totalPage 3 it shows
                        // after pages 1 and 2 and hides after page 3.
                        if (sendSize > 0) {
                            curPage++;
                            if ((curPage) == totalPage) {
                                userList.addAll(userTotalList);
                                closeProgressDialog();
                                isUidAscending = true;
                                text_more.setVisibility(View.GONE);
                                listRedrawHandler.sendEmptyMessage(0);
                            } else {
                                userList.addAll(userTotalList);
                                closeProgressDialog();
                                isUidAscending = true;
                                text_more.setVisibility(View.VISIBLE);
                                listRedrawHandler.sendEmptyMessage(0);
                            }
                        } else {
                            // A reply with no records appends nothing new, hides the footer and
                            // still redraws, ending the paging.
                            userList.addAll(userTotalList);
                            closeProgressDialog();
                            isUidAscending = true;
                            text_more.setVisibility(View.GONE);
                            listRedrawHandler.sendEmptyMessage(0);
                        }
                    } else {
                        // The page counters are left unchanged on an error, so More asks for the
                        // same page again.
                        closeProgressDialog();
                        showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                    }
                }
                break;
                case COMMAND_TCP_SEARCH_USER_INFO: { /* 사용자 검색 응답 */
                    if ("0000".equals(errorCode)) {
                        // A successful search replaces the whole list: it clears the rows, paging
                        // counters and edit mode the same way refresh does, but sends no new count
                        // request.
                        userList.clear();
                        usersListAdapter.notifyDataSetChanged();
                        isEdit = false;
                        isAllChecked = false;
                        totalCount = 0;
                        curPage = 0;
                        totalPage = 0;
                        TextView textview = (TextView) findViewById(R.id.tvEditTitle);
                        textview.setText(getResources().getString(R.string.edit));
                        linear_submenu.setVisibility(View.GONE);
                        text_All.setVisibility(View.GONE);
                        usersListAdapter.setEdit(isEdit);

                        userTotalList.clear();
                        // Only the first record of the payload is parsed, so one user at most is
                        // shown. An empty payload means no match.
                        byte tmp3[] = Utils.getbytes(buffer, HeaderPacket.PACKET_SIZE, packet.getExtraDataLen());
                        if (tmp3.length > 0) {
                            if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
                                // Same label and authority rules as the page parser for text-ID
                                // terminals, applied to the single record at offset 0.
                                byte tmp2[] = Utils.getbytes(tmp3, 0, TUserInfoPacket.PACKET_SIZE);
                                TUserInfoPacket uPacket = new TUserInfoPacket(tmp2);
                                String sName = uPacket.getUName(UsersListActivity.this);
                                byte userFlag = (byte) uPacket.getUserFlag();
                                byte exFlag = (byte) uPacket.getUserFlagEX();
                                String str_and = "";

                                if ((userFlag & TYPE_AND) != TYPE_AND) {
                                    str_and = getString(R.string.or);
                                } else {
                                    str_and = getString(R.string.and);
                                }
                                String sType;
                                if ((userFlag & TYPE_CARD) == TYPE_CARD) {
                                    sType = getString(R.string.card);
                                } else {
                                    sType = "";
                                }
                                if ((userFlag & TYPE_FP) == TYPE_FP) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("%s %s %s", sType, str_and, getString(R.string.fp));
                                    } else {
                                        sType = getString(R.string.fp);
                                    }
                                }
                                if ((exFlag & TYPE_FACE) == TYPE_FACE) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("%s %s %s", sType, str_and, getString(R.string.face));
                                    } else {
                                        sType = getString(R.string.face);
                                    }
                                }
                                if ((userFlag & TYPE_PW) == TYPE_PW) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("%s %s %s", sType, str_and, getString(R.string.password));
                                    } else {
                                        sType = getString(R.string.password);
                                    }
                                }
                                if ((userFlag & TYPE_FP_CARD) == TYPE_FP_CARD) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("%s %s %s", sType, str_and, getString(R.string.fpCard));
                                    } else {
                                        sType = getString(R.string.fpCard);
                                    }
                                }
                                if ((exFlag & TYPE_MOBILE) == TYPE_MOBILE) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("[%s] %s", getString(R.string.mobile), sType);
                                    } else {
                                        sType = getString(R.string.mobile);
                                    }
                                }

                                String auth = "";
                                int binaryUserFlag = uPacket.getUserFlag();
                                String binaryUserFlagStr = Integer.toBinaryString(binaryUserFlag);
                                if (binaryUserFlagStr.length() == 8) { /* 최상위 비트가 켜진 경우 */
                                    auth = getResources().getStringArray(R.array.authority)[1];
                                } else {
                                    auth = getResources().getStringArray(R.array.authority)[0];
                                }

                                UserVo uVo = new UserVo();
                                uVo.setUid(uPacket.getUID().trim());
                                uVo.setName(sName);
                                uVo.setType(sType);
                                uVo.setAuth(auth);
                                userTotalList.add(uVo);
                                userList.addAll(userTotalList);
                                isUidAscending = true;
                                text_more.setVisibility(View.GONE);
                                listRedrawHandler.sendEmptyMessage(0);
                            } else {
                                // Same label and authority rules as the page parser for numeric-ID
                                // terminals, applied to the single record at offset 0.
                                byte tmp2[] = Utils.getbytes(tmp3, 0, UserInfoPacket.PACKET_SIZE);
                                UserInfoPacket uPacket = new UserInfoPacket(tmp2);
                                String sName = uPacket.getUName(UsersListActivity.this);
                                byte userFlag = (byte) uPacket.getUserFlag();
                                byte exFlag = (byte) uPacket.getUserFlagEX();
                                String str_and = "";

                                if ((userFlag & TYPE_AND) != TYPE_AND) {
                                    str_and = getString(R.string.or);
                                } else {
                                    str_and = getString(R.string.and);
                                }
                                String sType;
                                if ((userFlag & TYPE_CARD) == TYPE_CARD) {
                                    sType = getString(R.string.card);
                                } else {
                                    sType = "";
                                }
                                if ((exFlag & TYPE_MOBILE) == TYPE_MOBILE) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("%s %s %s", sType, str_and, getString(R.string.mobile));
                                    } else {
                                        sType = getString(R.string.mobile);
                                    }
                                }
                                if ((userFlag & TYPE_FP) == TYPE_FP) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("%s %s %s", sType, str_and, getString(R.string.fp));
                                    } else {
                                        sType = getString(R.string.fp);
                                    }
                                }
                                if ((exFlag & TYPE_FACE) == TYPE_FACE) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("%s %s %s", sType, str_and, getString(R.string.face));
                                    } else {
                                        sType = getString(R.string.face);
                                    }
                                }
                                if ((userFlag & TYPE_PW) == TYPE_PW) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("%s %s %s", sType, str_and, getString(R.string.password));
                                    } else {
                                        sType = getString(R.string.password);
                                    }
                                }
                                if ((userFlag & TYPE_FP_CARD) == TYPE_FP_CARD) {
                                    if (!"".equals(sType)) {
                                        sType = String.format("%s %s %s", sType, str_and, getString(R.string.fpCard));
                                    } else {
                                        sType = getString(R.string.fpCard);
                                    }
                                }

                                String auth = "";
                                int binaryUserFlag = uPacket.getUserFlag();
                                String binaryUserFlagStr = Integer.toBinaryString(binaryUserFlag);
                                if (binaryUserFlagStr.length() == 8) { /* 최상위 비트가 켜진 경우 */
                                    auth = getResources().getStringArray(R.array.authority)[1];
                                } else {
                                    auth = getResources().getStringArray(R.array.authority)[0];
                                }

                                UserVo uVo = new UserVo();
                                uVo.setUid(uPacket.getUID() + "");
                                uVo.setName(sName);
                                uVo.setType(sType);
                                uVo.setAuth(auth);
                                userTotalList.add(uVo);
                                userList.addAll(userTotalList);
                                isUidAscending = true;
                                text_more.setVisibility(View.GONE);
                                listRedrawHandler.sendEmptyMessage(0);
                            }
                        } else { /* 검색 결과 없음 */
                            // No match: the list has already been cleared above, so the screen
                            // stays empty with the no-result dialog on top.
                            DialogVo dv = new DialogVo();
                            dv.setMsg(getString(R.string.msg_noSearchThisCase));
                            showAlertDialog(DIG_ERROR_MSG, dv);
                            text_more.setVisibility(View.GONE);
                        }
                        // Closes the dialog on the success path whether or not a user was found;
                        // the error path closes it itself.
                        closeProgressDialog();
                    } else {
                        closeProgressDialog();
                        showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                    }
                }
                break;
                case COMMAND_TCP_DELETE_USER: { /* 선택 사용자 삭제 응답 */
                    if ("0000".equals(errorCode)) {
                        // Continues the countdown started in conTerminal. When count is already 0,
                        // the last delete has been acknowledged and the success result is shown;
                        // otherwise the next lower index in uIdList is sent.
                        if (count == 0) {
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        } else {
                            count--;
                            deleteData(uIdList.get(count));
                        }
                    } else {
                        // Any error stops the chain. The remaining UIDs are not sent, and the
                        // error dialog's OK reloads the list so it shows what was actually
                        // deleted.
                        showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                    }
                }
                break;
                case COMMAND_TCP_DELETE_ALL_USER: { /* 전체 사용자 삭제 응답 */
                    // The result of a delete-all is shown whatever its error code, and msgHandler
                    // picks the message from that code.
                    text_more.setVisibility(View.GONE);
                    showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                }
                break;
                case COMMAND_TCP_ERROR:
                    // The generic error reply closes both the progress dialog and the base class's
                    // progress state.
                    closeProgressDialog();
                    cancelProgress();
                    break;
            }
        }
    };

    /**
     * Receives a row's checkbox change from the adapter. It copies the check onto each row whose
     * getUid() compares == to the message's UID, clears select-all and redraws.
     */
    public Handler checkToggleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UserVo vo = (UserVo) msg.obj;
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getUid() == vo.getUid()) {
                    userList.get(i).setCheck(vo.isCheck());
                }
            }
            isAllChecked = false;
            text_All.setChecked(false);
            usersListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Target handed to showErrorMsg. It reads msg.obj as a DialogVo with an error code and shows a
     * dialog, choosing the plain or the refreshing kind by request type.
     */
    public Handler msgHandler = new Handler() {
        // One DialogVo field reused across messages; each case overwrites it before use.
        DialogVo dv = null;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMMAND_TCP_USERLIST_COUNT: /* 사용자리스트 카운트 받았는데 에러 */
                case COMMAND_TCP_USERLIST: { /* 사용자리스트 받았는데 에러 */
                    dv = (DialogVo) msg.obj;
                    showAlertDialog(DIG_ERROR_MSG, dv);
                }
                break;
                case COMMAND_TCP_UPLOAD_USER: {
                    dv = (DialogVo) msg.obj;
                    showAlertDialog(DIG_ERROR_MSG_REFRESH, dv);
                }
                break;
                case COMMAND_TCP_DELETE_USER:
                case COMMAND_TCP_DELETE_ALL_USER: {
                    dv = (DialogVo) msg.obj;
                    // For deletes, code "0000" replaces the message with the success text and
                    // "1005" with a terminal-specific text. Other codes keep the message already
                    // in the DialogVo. Both kinds of delete end in the refreshing dialog.
                    if ("0000".equals(dv.getErrorCode())) {
                        dv.setMsg(getString(R.string.msg_successDeleteUser));
                    } else if ("1005".equals(dv.getErrorCode())) {
                        dv.setMsg(getString(R.string.msg_termianlError5001Delete));
                    }
                    showAlertDialog(DIG_ERROR_MSG_REFRESH, dv);
                }
                break;
            }
        }
    };

    /**
     * The base implementation runs first for every type. Two types also get a dialog built here,
     * and every other type, such as DIG_LOGOUT, is left to the base class alone.
     */
    @Override
    public void showAlertDialog(int type, DialogVo dv) {
        super.showAlertDialog(type, dv);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (type) {
            case DIG_ERROR_MSG_REFRESH: { /* 삭제 결과 창, 확인 시 리프레쉬 */
                builder.setMessage(dv.getMsg());
                // Not cancelable, so the only way to close it is OK, which closes the progress
                // dialog and reloads the list when isReflesh is set.
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        closeProgressDialog();
                        if (isReflesh) refresh();
                        isReflesh = true;
                    }
                });
                builder.show();
            }
            break;
            case DIG_ERROR_MSG: { /* 사용자정보 조회 및 에러메세지에 따른 창 */
                builder.setMessage(dv.getMsg());
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
            break;
        }
    }

    @Override
    protected void onListItemClick(ListView ll, View v, int position, long id) {
        // Opens UsersModActivity with the row's UID; RESULT_OK from it reloads the list through
        // onActivityResult.
        super.onListItemClick(ll, v, position, id);
        // the footer row ("More") comes after the last user
        if (position >= userList.size()) {
            return;
        }
        Intent intent = new Intent(getBaseContext(), UsersModActivity.class);
        intent.putExtra("uid", userList.get(position).getUid());
        startActivityForResult(intent, REQ_CODE_USERSLIST);
    }

    @Override
    public void onClick(View v) {
        Trace.d("onClick");
        switch (v.getId()) {
            case R.id.btn_add: /* 사용자 추가 */
            {
                startActivityForResult(new Intent(this, UsersFormActivity.class), REQ_CODE_USERSLIST);
            }
            break;
            // Delete-all asks for confirmation first; OK goes through conTerminal, so it is
            // dropped while another request is in flight.
            case R.id.btn_all_delete: /* 전문삭제 */
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.msg_deleteAllUser))
                        .setPositiveButton(getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                conTerminal(COMMAND_TCP_DELETE_ALL_USER);
                            }
                        }).setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
            break;
            // The back button and the system back key both show the DIG_LOGOUT dialog handled by
            // the base class; the key version also sets a title.
            case R.id.btn_back: /* 백버튼 */
            {
                DialogVo dv = new DialogVo();
                dv.setMsg(getResources().getString(R.string.msg_moveTerminalScreen));
                dv.setBtn_positive_Nm(getResources().getString(R.string.ok));
                dv.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
                showAlertDialog(DIG_LOGOUT, dv);
            }
            break;
            case R.id.btn_delete: /* 선택삭제 */
            {
                // Collects the checked UIDs only to decide which dialog to show. conTerminal
                // collects them again after confirmation and starts the delete chain.
                uIdList.clear();

                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i).isCheck()) {
                        uIdList.add(userList.get(i).getUid() + "");
                    }
                }

                if (uIdList.size() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.msg_selectUserDelete))
                            .setPositiveButton(getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.msg_deleteUser))
                            .setPositiveButton(getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    conTerminal(COMMAND_TCP_DELETE_USER);
                                }
                            }).setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();

                }
            }
            break;
            // Toggles edit mode for both the button and its surrounding layout. Every check is
            // cleared in both directions, so leaving edit mode never keeps a hidden selection.
            case R.id.btn_edit: /* 편집 - 삭제하기 활성화, 비활성화 */
            case R.id.rlEditButtonLayout:
            {
                if (!isEdit) {
                    isEdit = true;
                    TextView textview = (TextView) findViewById(R.id.tvEditTitle);
                    textview.setText(getResources().getString(R.string.cancel));
                    linear_submenu.setVisibility(View.VISIBLE);
                    text_All.setVisibility(View.VISIBLE);
                } else {
                    isEdit = false;
                    TextView textview = (TextView) findViewById(R.id.tvEditTitle);
                    textview.setText(getResources().getString(R.string.edit));
                    linear_submenu.setVisibility(View.GONE);
                    text_All.setVisibility(View.GONE);
                }
                isAllChecked = false;
                for (int i = 0; i < userList.size(); i++) {
                    userList.get(i).setCheck(false);
                }

                text_All.setChecked(false);
                usersListAdapter.setEdit(isEdit);
                usersListAdapter.notifyDataSetChanged();
            }
            break;
            // Manual reload through refresh(), which goes back to ID mode and the first page.
            case R.id.btnInfo: { /* Reflesh */
                refresh();
            }
            break;
            case R.id.btn_x: /* X버튼 */
            {
                edit_Search.setText("");
            }
            break;
            case R.id.btn_search: { /* search버튼 (ID / 전화번호 검색) */

                // Reset on each search tap, so the overflow dialog below is shown at most once per
                // tap.
                isShowingDialog = false;
                String searchText = edit_Search.getText().toString().trim();
                // An empty search reloads the full list through the count request.
                if (searchText == null || "".equals(searchText)) {
                    /* 전체 리스트 갱신 */
                    conTerminal(COMMAND_TCP_USERLIST_COUNT);
                } else {
                    // Dots and spaces are removed and the cleaned text is written back to the
                    // field; for example "010 1234.5678" becomes "01012345678".
                    searchText = searchText.replace(".", ""); /* . 이 들어가면 무시한다. */
                    searchText = searchText.replace(" ", ""); /* 띄어쓰기를 무시한다. */
                    edit_Search.setText(searchText);

                    /* id시나리오 */
                    if (rb_id.isChecked()) {
                        // A text ID longer than the maximum length is rejected with a range hint
                        // built from nines; with a maximum length of 6, the message shows
                        // "0-999999". No request is sent in that case.
                        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1 && searchText.length() > SharedManager.getMaxIdLength()) {
                            int maxLength = SharedManager.getMaxIdLength();
                            StringBuffer maxBuffer = new StringBuffer();
                            for (int i0 = 0; i0 < maxLength; i0++) {
                                maxBuffer.append("9");
                            }
                            String msgId = "0" + "-" + maxBuffer.toString();
                            String rangeError = String.format(getResources().getString(R.string.rangeError), msgId);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(rangeError)
                                    .setPositiveButton(getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            showProgressDialog();
                            searchUserInfo(ID, searchText);
                        }
                    } else {
                        /* phone시나리오 */
                        String searchText2 = edit_Search.getText().toString().trim();

                        // One leading "0" is dropped before a phone search, so "01012345678" is
                        // searched as "1012345678".
                        if (searchText2.startsWith("0")) {
                            searchText2 = searchText2.substring("0".length());
                        }
                        Trace.d("phoneNum : " + searchText2);

                        if (searchText2.length() > SEARCH_PHONE_NUMBER_LENGTH) { /* SEARCH_PHONE_NUMBER_LENGTH 12바이트 */
                            // Over 12 characters, the byte length from
                            // Utils.LocalStringToByteArray decides whether the search is refused.
                            int phoneNumberLength = Utils.LocalStringToByteArray(this, searchText2).length;

                            if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
                                int buffOffset = 2;
                                if (SharedManager.getTerminalKind() == 2) {
                                    buffOffset = 3;
                                }
                            }

                            // On overflow, the dialog shows the byte length against the limit,
                            // such as "13/12", the cursor moves to the end and the keyboard is
                            // reopened.
                            if (phoneNumberLength > SEARCH_PHONE_NUMBER_LENGTH) /* 사이즈오버나는 상황 */
                            {
                                DialogVo dv = new DialogVo();
                                dv.setMsg(getString(R.string.msg_sizeOverflow) + "\n" + phoneNumberLength + "/" + SEARCH_PHONE_NUMBER_LENGTH);
                                dv.setBtn_positive_Nm(getString(R.string.ok));
                                if (!isShowingDialog) {
                                    showAlertDialog(DIG_ERROR_MSG, dv);
                                    isShowingDialog = true;
                                }
                                edit_Search.setSelection(edit_Search.length());

                                // The keyboard request is delayed 100 ms and posted to a new
                                // Handler on the main thread, after the dialog is shown.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        /* 키보드 보이게 하는 부분 */
                                        edit_Search.requestFocus();
                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        imm.showSoftInput(edit_Search, InputMethodManager.SHOW_FORCED);
                                    }
                                }, 100);
                                // Leaves the whole switch, so no phone search is sent after an
                                // overflow.
                                break;
                            }
                        }

                        // Phone searches reach searchUserInfo with the leading zero removed;
                        // searchUserInfo cuts the text to 12 characters again.
                        showProgressDialog();
                        searchUserInfo(PHONE_NUMBER, searchText2);
                    }
                }
            }
            break;
            // Switching to ID mode clears the field and restores the ID length filter. Setting the
            // new filter replaces the phone filter.
            case R.id.rb_id: {
                edit_Search.setText("");
                rb_id.setClickable(false);
                rb_phone.setClickable(true);

                int searchLength = 8;
                if ("2".equals(getString(R.string.app_type))
                        && SharedManager.getTerminalKind() != 1) {
                    // Unlike initView, terminal kind 2 keeps the default limit of 8 here; only
                    // other kinds except 1 use the maximum ID length.
                    if (SharedManager.getTerminalKind() != 2) {
                        searchLength = SharedManager.getMaxIdLength();
                    }
                }

                InputFilter filArray[] = new InputFilter[1];
                filArray[0] = new InputFilter.LengthFilter(searchLength);
                edit_Search.setFilters(filArray);
            }
            break;
            // Phone mode limits typing to 12 characters, the same limit used by the search checks.
            case R.id.rb_phone: {
                edit_Search.setText("");
                rb_id.setClickable(true);
                rb_phone.setClickable(false);

                int searchLength = SEARCH_PHONE_NUMBER_LENGTH;
                InputFilter filArray[] = new InputFilter[1];
                filArray[0] = new InputFilter.LengthFilter(searchLength);
                edit_Search.setFilters(filArray);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same DIG_LOGOUT dialog as the back button, with a title added; the default back
        // navigation does not run.
        DialogVo dv = new DialogVo();
        dv.setTitle(getResources().getString(R.string.disconnect));
        dv.setMsg(getResources().getString(R.string.msg_moveTerminalScreen));
        dv.setBtn_positive_Nm(getResources().getString(R.string.ok));
        dv.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
        showAlertDialog(DIG_LOGOUT, dv);
    }

    /**
     * Sorts userList ascending by UID first and then reverses it when needed. The header arrow
     * drawable uses one set in edit mode and another outside it.
     */
    Handler uidSortHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Comparator<UserVo> comparator = idComparator;
            Collections.sort(userList, comparator);
            // After each load isUidAscending is true, so the first tap leaves the list ascending
            // and sets the flag false; the next tap reverses to descending and sets it back.
            if (isUidAscending) {
                isUidAscending = false;
                if (isEdit) {
                    text_uid.setBackgroundResource(R.drawable.btn_login_arrow_05_up);
                } else {
                    text_uid.setBackgroundResource(R.drawable.btn_login_arrow_01_up);
                }
            } else {
                isUidAscending = true;
                Collections.reverse(userList);
                if (isEdit) {
                    text_uid.setBackgroundResource(R.drawable.btn_login_arrow_05_down);
                } else {
                    text_uid.setBackgroundResource(R.drawable.btn_login_arrow_01_down);
                }
            }

            // Resetting the name flag makes the next name-header tap start with ascending order.
            isNameAscending = true;
            listRedrawHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Used only by uidSortHandler. The app type and terminal kind choose between numeric and text
     * comparison on every call.
     */
    private Comparator<UserVo> idComparator = new Comparator<UserVo>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(UserVo vo1, UserVo vo2) {
            // App type "1" or terminal kind 1 compares UIDs as ints, so "9" sorts before "10".
            // Text IDs use a Collator for the default locale, which orders "10" before "9";
            // Integer.parseInt throws on non-digit UIDs in the numeric path.
            if ("1".equals(getString(R.string.app_type)) || SharedManager.getTerminalKind() == 1) { /* 숫자 ID 비교 */
                return (Integer.parseInt(vo1.getUid()) <= Integer.parseInt(vo2.getUid())) ? -1 : 1;
            } else { /* 문자열 ID 비교 */
                return collator.compare(vo1.getUid(), vo2.getUid());
            }
        }
    };

    /**
     * Name sort with the same toggle scheme as the UID sort. It also opens a progress dialog,
     * which listRedrawHandler closes after the redraw.
     */
    Handler nameSortHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog opened here is closed by listRedrawHandler after the list redraws.
            showProgressDialog();
            Comparator<UserVo> comparator = nameComparator;
            Collections.sort(userList, comparator);
            if (isNameAscending) {
                isNameAscending = false;
                if (isEdit) {
                    text_Name.setBackgroundResource(R.drawable.btn_login_arrow_06_up);
                } else {
                    text_Name.setBackgroundResource(R.drawable.btn_login_arrow_02_up);
                }
            } else {
                isNameAscending = true;
                Collections.reverse(userList);
                if (isEdit) {
                    text_Name.setBackgroundResource(R.drawable.btn_login_arrow_06_down);
                } else {
                    text_Name.setBackgroundResource(R.drawable.btn_login_arrow_02_down);
                }
            }

            // Resetting the UID flag makes the next UID-header tap start with ascending order.
            isUidAscending = true;
            listRedrawHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Compares names with a Collator for the default locale, so the order follows that locale's
     * rules instead of raw character codes.
     */
    private Comparator<UserVo> nameComparator = new Comparator<UserVo>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(UserVo vo1, UserVo vo2) {
            return collator.compare(vo1.getName(), vo2.getName());
        }
    };
}
