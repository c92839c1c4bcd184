/*
 * Shows a searchable, date-filtered list of mobile keys fetched from the server and lets an
 * operator turn automatic renewal on or off for checked keys. onCreate and onResume request the
 * list through getRenewKeyList. The result replaces renewList, is sorted by end-validity, and is
 * drawn by the adapter; the checked flags on its KeyVo items drive the bulk actions. Turning
 * renewal on first sends keys that end today, with validity moved one year on, one at a time
 * through setRenewKey, and then sends the whole selection through setAutoRenewKeyList. Server
 * errors 501 and 502 trigger re-authentication, after which the list request is repeated with the
 * current reqRenewVo.
 */
package com.pelsato.unis_b_ble.registe;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.util.BackPressCloseHandler;
import com.pelsato.unis_b_ble.main.AppInfoActivity;
import com.pelsato.unis_b_ble.main.IntroActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.ServerResListener;
import com.pelsato.virditechblemanager.Trace;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as its own listener for button clicks, row taps and date picker results. Both pickers
 * report to the same onDateSet, so isStartDate records which one is open.
 */
public class RenewListActivity extends TopBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DatePickerDialog.OnDateSetListener {
    private static final String TAG = RenewListActivity.class.getSimpleName();

    Button btn_terminal_list, btn_auto_renew_on, btn_auto_renew_off, btn_search;
    RelativeLayout btn_start_date_picker, btn_end_date_picker;
    TextView btn_start_date_picker_text, btn_end_date_picker_text;
    ListView lvRenewList;
    RenewListAdapter renewListAdapter;
    /**
     * sdf formats dates for display as yyyy.MM.dd; sdfDate gives the compact yyyyMMdd form that
     * the request's date field is built from.
     */
    SimpleDateFormat sdf, sdfDate;
    /**
     * startCalendar and endCalendar hold the chosen search range. They start at today and one
     * month later and are changed only by onDateSet.
     */
    Calendar startCalendar, endCalendar, todayCalendar;
    /**
     * Backing list shared with renewListAdapter. It is changed in place with clear and addAll so
     * the adapter keeps the same reference, and each KeyVo's checked flag records its selection in
     * edit mode.
     */
    ArrayList<KeyVo> renewList;
    TextView txt_edit;
    boolean isEdit = false;
    CheckBox cb_sel_all;
    LinearLayout linear_submenu;
    EditText edit_Search;
    /**
     * True while the start-date picker is the one open, so onDateSet knows which calendar to
     * update.
     */
    boolean isStartDate = false;
    SimpleDateFormat sdf_file, sdf_year, sdf_month, sdf_day;
    /**
     * Year, month and day of both calendars as numbers. Only the search button fills them, to
     * rebuild yyyyMMdd integers for its range checks.
     */
    Integer save_year, save_month, save_day, save_year_end, save_month_end, save_day_end;
    /**
     * The last list query. onResume, the success dialog and every re-authentication path reuse it,
     * and only a search that passes its checks replaces it.
     */
    KeyVo reqRenewVo;
    DialogVo dialogVo;

    boolean existTodayRenewKey = false;
    /**
     * Keys that were checked when auto renewal was turned on. It is a field because the
     * setRenewKey chain sends it once its last step succeeds.
     */
    ArrayList<KeyVo> autoOnList = new ArrayList<KeyVo>();
    /**
     * Subset of autoOnList whose end-validity day is today. Both lists hold the same KeyVo
     * objects, so date changes made through this list also go out with autoOnList.
     */
    ArrayList<KeyVo> autoTodayOnList = new ArrayList<KeyVo>();

    private BackPressCloseHandler mBackPressCloseHandler;
    /**
     * Time of the last date picker opening, taken from elapsedRealtime, used to drop repeated taps
     * within one second.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renew_list_activity);

        // Topbar 설정
        initTopbar(R.drawable.btn_sign_back, R.drawable.information);

        // UI 초기화
        btn_terminal_list = (Button) findViewById(R.id.btn_terminal_list);
        btn_terminal_list.setOnClickListener(this);
        btn_auto_renew_on = (Button) findViewById(R.id.btn_auto_renew_on);
        btn_auto_renew_on.setOnClickListener(this);
        btn_auto_renew_off = (Button) findViewById(R.id.btn_auto_renew_off);
        btn_auto_renew_off.setOnClickListener(this);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        btn_start_date_picker = (RelativeLayout) findViewById(R.id.btn_start_date_picker);
        btn_start_date_picker.setOnClickListener(this);
        btn_end_date_picker = (RelativeLayout) findViewById(R.id.btn_end_date_picker);
        btn_end_date_picker.setOnClickListener(this);
        btn_start_date_picker_text = (TextView) findViewById(R.id.btn_start_date_picker_text);
        btn_end_date_picker_text = (TextView) findViewById(R.id.btn_end_date_picker_text);
        txt_edit = (TextView) findViewById(R.id.txt_edit);
        linear_submenu = (LinearLayout) findViewById(R.id.linear_submenu);
        edit_Search = (EditText) findViewById(R.id.edit_Search);
        cb_sel_all = (CheckBox) findViewById(R.id.cb_sel_all);
        // Select-all sets the checked flag of every loaded key to match the checkbox, then
        // redraws; with an empty list it only redraws.
        cb_sel_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selAll = cb_sel_all.isChecked();

                if (selAll) {
                    for (int i = 0; i < renewList.size(); i++) {
                        renewList.get(i).setChecked(true);
                    }
                } else {
                    for (int i = 0; i < renewList.size(); i++) {
                        renewList.get(i).setChecked(false);
                    }
                }
                renewListAdapter.notifyDataSetChanged();
            }
        });

        lvRenewList = (ListView) findViewById(R.id.lvRenewList);
        renewList = new ArrayList<KeyVo>();
        // The adapter is given the same renewList object, so later in-place changes only need
        // notifyDataSetChanged.
        renewListAdapter = new RenewListAdapter(this, R.layout.renew_item, renewList);

        // 리스트 이벤트 처리
        lvRenewList.setAdapter(renewListAdapter);
        lvRenewList.setOnItemClickListener(this);

        // 달력 데이터 셋팅
        startCalendar = Calendar.getInstance();    // 오늘
        endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.MONTH, 1);        // 한달 후
        sdf = new SimpleDateFormat("yyyy.MM.dd");
        sdfDate = new SimpleDateFormat("yyyyMMdd");
        btn_start_date_picker_text.setText(sdf.format(startCalendar.getTime()));
        btn_end_date_picker_text.setText(sdf.format(endCalendar.getTime()));

        mBackPressCloseHandler = new BackPressCloseHandler(this);

        // The edit toggle shows or hides the bulk-action submenu and the select-all checkbox, and
        // switches the label between edit and cancel. The adapter is told the new mode so rows can
        // show their checkboxes.
        findViewById(R.id.rlEditButtonLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isEdit) {
                    linear_submenu.setVisibility(View.GONE);
                    cb_sel_all.setVisibility(View.GONE);
                    txt_edit.setText(getString(R.string.edit));
                } else {
                    linear_submenu.setVisibility(View.VISIBLE);
                    cb_sel_all.setVisibility(View.VISIBLE);
                    txt_edit.setText(getString(R.string.cancel));
                }
                isEdit = !isEdit;
                renewListAdapter.setEditMode(isEdit);
                renewListAdapter.notifyDataSetChanged();
            }
        });

        // 키교체 리스트 요청
        reqRenewVo = new KeyVo();
        reqRenewVo.setMobile("");
        reqRenewVo.setAutorenew("");
        // The date field is the start day and the end day back to back in yyyyMMdd form: sixteen
        // digits with no separator.
        reqRenewVo.setDate(sdfDate.format(startCalendar.getTime()) + sdfDate.format(endCalendar.getTime()));

        // The Calendar's GMT zone does not reach the formatter, which uses the default zone, so
        // "Z" yields the device offset. The substrings then turn +0900 into GMT+09:00 and -0530
        // into GMT-05:30.
        java.util.Date d = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        String tz = new SimpleDateFormat("Z").format(d);
        String tmzone = "GMT" + tz.substring(0, 3) + ":" + tz.substring(3, 5);
        reqRenewVo.setTimezone(tmzone);

        // These formatters split a calendar into year, month and day strings for the search
        // button's checks.
        sdf = new SimpleDateFormat("yyyy.MM.dd");
        sdf_file = new SimpleDateFormat("yyyyMMdd");
        sdf_year = new SimpleDateFormat("yyyy");
        sdf_month = new SimpleDateFormat("MM");
        sdf_day = new SimpleDateFormat("dd");

        // First list request. onResume runs right after onCreate and sends the same request again,
        // that time with the loading animation shown.
        getRenewKeyList(reqRenewVo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so the list matches the server each time it comes
        // back. Whichever callback arrives clears the loading animation.
        showLoadingAnimation();

        getRenewKeyList(reqRenewVo);
    }

    /**
     * Sends the autorenew flag of each given key to the server; the caller has already set the
     * flags to Y or N on the objects. On success a dialog is posted to the main thread, and its OK
     * button resets edit mode and reloads the list.
     */
    private void setAutoRenewKeyList(ArrayList<KeyVo> autoOnList) {
        new MobilekeyServerManager(this).setAutoRenewKeyList(autoOnList, new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        DialogVo dialogVo = new DialogVo();
                        dialogVo.setMsg(getResources().getString(R.string.msg_successSetting));
                        showAlertDialog(DIG_SUCCESS_MSG, dialogVo);
                    }
                });
            }

            @Override
            public void onErrorResponse(Object response) {
                final String errorCode = (String) response;

                // 501 restarts login from the stored credentials and 502 refreshes the existing
                // token. Both paths end by reloading the list with reqRenewVo, not by resending
                // this request.
                if ("501".equals(errorCode)) {
                    getAutoToken();
                } else if ("502".equals(errorCode)) {
                    getReAutoToken();
                } else {
                    dismissLoadingDailog();
                    new Handler(Looper.getMainLooper()).post(new Runnable(){
                        @Override
                        public void run() {
                            showServerFailDialog(errorCode);
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the keys that match keyVo. List changes are posted with runOnUiThread because the
     * adapter and its list must only be touched on the UI thread.
     */
    private void getRenewKeyList(KeyVo keyVo) {
        new MobilekeyServerManager(this).getRenewKeyList(keyVo, new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                dismissLoadingDailog();

                // The custom dialog is checked for null and for being shown before it is
                // dismissed, since a response can arrive when no dialog is up.
                if ((mCustomDailog != null) && mCustomDailog.isShowing())
                    mCustomDailog.dismiss();

                // The list is replaced as a whole with the server result, sorted and shown, all on
                // the UI thread.
                final ArrayList<KeyVo> keyList = (ArrayList<KeyVo>) response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        renewList.clear();
                        renewList.addAll(keyList);
                        // Sorts in place by end-validity string with dateComparator before the
                        // adapter redraws.
                        Collections.sort(renewList, dateComparator);
                        renewListAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onErrorResponse(Object response) {
                final String errorCode = (String) response;

                // Same error routing as in setAutoRenewKeyList: 501 and 502 re-authenticate, and
                // any other code hides the loading indicator and shows the server error.
                if ("501".equals(errorCode)) {
                    getAutoToken();
                } else if ("502".equals(errorCode)) {
                    getReAutoToken();
                } else {
                    dismissLoadingDailog();
                    new Handler(Looper.getMainLooper()).post(new Runnable(){
                        @Override
                        public void run() {
                            showServerFailDialog(errorCode);
                        }
                    });
                }
            }
        });
    }

    /**
     * Gets a fresh auth token using the stored login email and password, then logs in again
     * through webLoginAction. A failure here only shows the server error and makes no further
     * retry.
     */
    private void getAutoToken() {
        new MobilekeyServerManager(this).getAuthToken(SharedManager.getLoginData().getEmail(), SharedManager.getLoginData().getPassword(), new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webLoginAction();
                    }
                });
            }

            @Override
            public void onErrorResponse(final Object response) {
                dismissLoadingDailog();
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run() {
                        showServerFailDialog((String) response);
                    }
                });
            }
        });
    }

    /**
     * Refreshes the current token and, on success, re-runs the list query with reqRenewVo. On
     * failure it hides the loading indicator and shows the error.
     */
    private void getReAutoToken() {
        new MobilekeyServerManager(this).refreshAuthToken(new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getRenewKeyList(reqRenewVo);
                    }
                });
            }

            @Override
            public void onErrorResponse(final Object response) {
                dismissLoadingDailog();
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run() {
                        showServerFailDialog((String) response);
                    }
                });
            }
        });
    }

    /**
     * Logs in with the stored credentials and then reloads the list. Its own 501 and 502 errors
     * route back into getAutoToken and getReAutoToken, like the other requests.
     */
    private void webLoginAction() {
        new MobilekeyServerManager(this).adminLogin(SharedManager.getLoginData().getEmail(), SharedManager.getLoginData().getPassword(), new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getRenewKeyList(reqRenewVo);
                    }
                });
            }

            @Override
            public void onErrorResponse(Object response) {
                final String errorCode = (String) response;

                if ("501".equals(errorCode)) {
                    getAutoToken();
                } else if ("502".equals(errorCode)) {
                    getReAutoToken();
                } else {
                    dismissLoadingDailog();
                    new Handler(Looper.getMainLooper()).post(new Runnable(){
                        @Override
                        public void run() {
                            showServerFailDialog(errorCode);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onTopBarLeftClick(View v) {
        showLogoutDialog();
    }

    private void showLogoutDialog() {
        DialogVo dialogVo = new DialogVo();
        dialogVo.setMsg(getResources().getString(R.string.msg_logout));
        dialogVo.setBtn_positive_Nm(getResources().getString(R.string.ok));
        dialogVo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
        showAlertDialog(DIG_WEB_LOGOUT, dialogVo);
    }

    @Override
    public void showAlertDialog(int type, DialogVo vo) {
        super.showAlertDialog(type, vo);
        try {
            switch (type) {
                case DIG_WEB_LOGOUT:
                    AlertDialog.Builder builderLogout = new AlertDialog.Builder(this);
                    builderLogout.setTitle(vo.getTitle());
                    builderLogout.setMessage(vo.getMsg());
                    // Confirming logs out on the server; cancel only closes the dialog.
                    builderLogout.setPositiveButton(vo.getBtn_positive_Nm(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            webLogoutAction();
                        }
                    });
                    builderLogout.setNegativeButton(vo.getBtn_negitive_Nm(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builderLogout.show();
                    break;
                case DIG_ERROR_MSG:
                    AlertDialog.Builder builderResult = new AlertDialog.Builder(this);
                    builderResult.setMessage(vo.getMsg());
                    builderResult.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builderResult.show();
                    break;
                case DIG_SUCCESS_MSG:
                    AlertDialog.Builder builderResult1 = new AlertDialog.Builder(this);
                    builderResult1.setMessage(vo.getMsg());
                    builderResult1.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // After a successful change, the list is emptied, edit mode is
                            // switched off, select-all is unchecked, and the list is reloaded so
                            // the rows show the server's current flags.
                            renewList.clear();
                            isEdit = false;
                            linear_submenu.setVisibility(View.GONE);
                            cb_sel_all.setVisibility(View.GONE);
                            cb_sel_all.setChecked(false);
                            txt_edit.setText(getString(R.string.edit));
                            renewListAdapter.setEditMode(isEdit);
                            renewListAdapter.notifyDataSetChanged();
                            getRenewKeyList(reqRenewVo);
                        }
                    });
                    builderResult1.show();
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the web session, with success and failure handled the same way. The local login flag is
     * cleared, IntroActivity is started with FLAG_ACTIVITY_CLEAR_TOP and KEY_LOGOUT set, and this
     * screen finishes.
     */
    private void webLogoutAction() {
        showLoadingAnimation();
        new MobilekeyServerManager(this).adminLogOut(SharedManager.getLoginData().getEmail(), new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                dismissLoadingDailog();

                SharedManager.setIsWebLogin(false);
                Intent intent = new Intent(RenewListActivity.this, IntroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(KEY_LOGOUT, true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onErrorResponse(Object response) {
                dismissLoadingDailog();

                SharedManager.setIsWebLogin(false);
                Intent intent = new Intent(RenewListActivity.this, IntroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(KEY_LOGOUT, true);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onTopBarRightClick(View v) {
        Intent intent = new Intent(this, AppInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public CharSequence getTopbarTitle() {
        return getResources().getString(R.string.imkeyRenewal);
    }

    @Override
    public void onBackPressed() {
        mBackPressCloseHandler.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_terminal_list:
                // Switching to the terminal list replaces this screen with no transition animation
                // and finishes it.
                startActivity(new Intent(this, EditTerminalListActivity.class));
                overridePendingTransition(0, 0);
                finish();
                break;
            case R.id.btn_auto_renew_on:
                // 자동 갱신 설정
                boolean selItem = false;
                // Both lists are cleared first so a second tap does not carry over keys from an
                // earlier selection.
                autoOnList.clear();
                autoTodayOnList.clear();

                for (int i = 0; i < renewList.size(); i++) {
                    if (renewList.get(i).isChecked()) {
                        selItem = true;
                        // Checked keys get autorenew Y on the local objects right away, before the
                        // server confirms.
                        renewList.get(i).setAutorenew("Y");
                        autoOnList.add(renewList.get(i));
                    }
                }

                if (selItem) {
                    for (int i = 0; i < autoOnList.size(); i++) {
                        String evaliddt = autoOnList.get(i).getEvaliddt();
                        // Each key's end-validity must hold at least eight characters. Its
                        // yyyyMMdd prefix is reformatted as yyyy.MM.dd so it can be compared with
                        // today's date in that same form.
                        String str_E_D = evaliddt.substring(0, 4) + "." + evaliddt.substring(4, 6) + "." + evaliddt.substring(6, 8);

                        long now = System.currentTimeMillis();
                        Date mDate = new Date(now);
                        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy.MM.dd");
                        String todayDate = simpleDate.format(mDate);

                        if (str_E_D.equals(todayDate)) {
                            autoTodayOnList.add(autoOnList.get(i));
                        }
                    }

                    if (!autoTodayOnList.isEmpty()) {
                        // 오늘 만료되는 키는 유효기간을 1년 연장해서 먼저 갱신
                        existTodayRenewKey = true;

                        for (int i = 0; i < autoTodayOnList.size(); i++) {
                            String bvaliddt = autoTodayOnList.get(i).getBvaliddt();
                            String evaliddt = autoTodayOnList.get(i).getEvaliddt();

                            // The begin date keeps its month and day, gains one year and becomes
                            // the start of that day. For year Y, month 03, day 15 the format gives
                            // (Y+1)031500, and the appended minutes make (Y+1)03150000, twelve
                            // digits as yyyyMMddHHmm.
                            bvaliddt = String.format("%d%02d%02d%02d", Integer.parseInt(bvaliddt.substring(0, 4)) + 1,
                                    Integer.parseInt(bvaliddt.substring(4, 6)),
                                    Integer.parseInt(bvaliddt.substring(6, 8)),
                                    0);
                            bvaliddt += "00";
                            autoTodayOnList.get(i).setBvaliddt(bvaliddt);

                            // The end date also moves one year on and becomes 23:59 of that day:
                            // year Y, month 03, day 15 gives (Y+1)031523 and then (Y+1)03152359.
                            evaliddt = String.format("%d%02d%02d%02d", Integer.parseInt(evaliddt.substring(0, 4)) + 1,
                                    Integer.parseInt(evaliddt.substring(4, 6)),
                                    Integer.parseInt(evaliddt.substring(6, 8)),
                                    23);
                            evaliddt += "59";
                            autoTodayOnList.get(i).setEvaliddt(evaliddt);
                        }

                        // index is the cursor shared with the setRenewKey chain. It is reset
                        // before the first call so the chain walks autoTodayOnList from its start.
                        index = 0;
                        setRenewKey(autoTodayOnList.get(0));
                    } else {
                        // 자동 갱신 등록/해지
                        existTodayRenewKey = false;
                        // No checked key ends today, so the flags are sent directly.
                        setAutoRenewKeyList(autoOnList);
                    }

                } else {
                    DialogVo dialogVo = new DialogVo();
                    dialogVo.setMsg(getResources().getString(R.string.msg_selectItemRenewal));
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                }
                break;
            case R.id.btn_auto_renew_off:
                // 자동 갱신 해지
                ArrayList<KeyVo> autoOffList = new ArrayList<KeyVo>();
                // selItem was declared in the previous case, and Java switch cases share one
                // scope, so here it is reassigned rather than declared again.
                selItem = false;

                for (int i = 0; i < renewList.size(); i++) {
                    if (renewList.get(i).isChecked()) {
                        selItem = true;
                        renewList.get(i).setAutorenew("N");
                        autoOffList.add(renewList.get(i));
                    }
                }

                if (selItem) {
                    setAutoRenewKeyList(autoOffList);
                } else {
                    DialogVo dialogVo = new DialogVo();
                    dialogVo.setMsg(getResources().getString(R.string.msg_selectItemRenewal));
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                }
                break;
            case R.id.btn_search:
                // Both calendars are split into numbers and rebuilt as yyyyMMdd integers so the
                // dates can be compared numerically.
                save_year = Integer.parseInt(sdf_year.format(startCalendar.getTime()));
                save_month = Integer.parseInt(sdf_month.format(startCalendar.getTime()));
                save_day = Integer.parseInt(sdf_day.format(startCalendar.getTime()));
                save_year_end = Integer.parseInt(sdf_year.format(endCalendar.getTime()));
                save_month_end = Integer.parseInt(sdf_month.format(endCalendar.getTime()));
                save_day_end = Integer.parseInt(sdf_day.format(endCalendar.getTime()));


                long now = System.currentTimeMillis();
                Date mDate = new Date(now);
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
                int todayDate = Integer.parseInt(simpleDate.format(mDate));

                String tempMonth = Integer.toString(save_month);
                String tempDay = Integer.toString(save_day);
                // Single-digit months and days get a leading zero, so month 3 and day 7 become 03
                // and 07. The built number keeps eight digits, which lets it order correctly, for
                // example ...0307 above ...0228.
                if (Integer.toString(save_month).length() == 1) {
                    tempMonth = 0 + Integer.toString(save_month);
                }
                if (Integer.toString(save_day).length() == 1) {
                    tempDay = 0 + Integer.toString(save_day);
                }
                int startDate_int = Integer.parseInt(Integer.toString(save_year) + tempMonth + tempDay);

                tempMonth = Integer.toString(save_month_end);
                tempDay = Integer.toString(save_day_end);
                if (Integer.toString(save_month_end).length() == 1) {
                    tempMonth = 0 + Integer.toString(save_month_end);
                }
                if (Integer.toString(save_day_end).length() == 1) {
                    tempDay = 0 + Integer.toString(save_day_end);
                }
                int endDate_int = Integer.parseInt(Integer.toString(save_year_end) + tempMonth + tempDay);

                // A start day before today is rejected, while today itself passes. Each failed
                // check shows an error, and break leaves the switch without sending any request.
                if (todayDate > startDate_int) {
                    dialogVo = new DialogVo();
                    dialogVo.setMsg(getString(R.string.msg_startDateGreaterToday));
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    break;
                }
                // An end day before the start day is rejected; an end equal to the start passes.
                if (endDate_int < startDate_int) {
                    dialogVo = new DialogVo();
                    dialogVo.setMsg(getString(R.string.msg_startDateSmallerEndDate));
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    break;
                }

                // The list is emptied at once so old rows are not shown while the new query runs.
                renewList.clear();
                renewListAdapter.notifyDataSetChanged();

                // 키교체 리스트 요청
                reqRenewVo = new KeyVo();
                reqRenewVo.setAutorenew("");
                // The search box text is sent as the mobile filter; an empty box sends an empty
                // string, as onCreate does.
                reqRenewVo.setMobile(edit_Search.getText().toString());

                // The timezone is worked out again at search time, in the same way as in onCreate.
                java.util.Date d = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
                String tz = new SimpleDateFormat("Z").format(d);
                String tmzone = "GMT" + tz.substring(0, 3) + ":" + tz.substring(3, 5);
                reqRenewVo.setTimezone(tmzone);
                reqRenewVo.setDate(sdfDate.format(startCalendar.getTime()) + sdfDate.format(endCalendar.getTime()));

                showLoadingAnimation();
                getRenewKeyList(reqRenewVo);
                break;
            case R.id.btn_start_date_picker:
            case R.id.btn_end_date_picker:
                // Which calendar to edit is recorded before the debounce check.
                if (view.getId() == R.id.btn_start_date_picker) {
                    isStartDate = true;
                } else {
                    isStartDate = false;
                }

                // A tap within one second of the last picker opening is ignored, so two pickers do
                // not open on top of each other.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                DatePickerDialog datePickerDialog;
                Calendar startTmpCalendar;
                long minTime;

                if (isStartDate) {
                    datePickerDialog = new DatePickerDialog(this, this, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                    startTmpCalendar = Calendar.getInstance();
                    minTime = startTmpCalendar.getTimeInMillis();
                    // The start picker cannot go before the current moment, which matches the
                    // search check that rejects past start days.
                    datePickerDialog.getDatePicker().setMinDate(minTime);
                } else {
                    datePickerDialog = new DatePickerDialog(this, this, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
                    // The end picker's lower bound is the chosen start, so an end before the start
                    // cannot be picked.
                    minTime = startCalendar.getTimeInMillis();
                    datePickerDialog.getDatePicker().setMinDate(minTime);
                }
                datePickerDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Position in autoTodayOnList of the key whose renewal is being sent. Only setRenewKey's
     * success callback advances it.
     */
    int index = 0;

    /**
     * Renews one key and, on success, sends the next key of autoTodayOnList, so the requests go
     * strictly one after another. After the last one, the full autoOnList goes through
     * setAutoRenewKeyList. With three keys ending today, onClick sends index 0, then 1 and 2
     * follow; at index 3 the size is reached and the flag update starts. A failure ends the chain:
     * 501 and 502 lead to re-authentication and a list reload, not to resending this key.
     */
    private void setRenewKey(KeyVo keyVo) {
        new MobilekeyServerManager(this).setRenewKey(keyVo, new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        index++;

                        if (index < autoTodayOnList.size()) {
                            setRenewKey(autoTodayOnList.get(index));
                        } else {
                            setAutoRenewKeyList(autoOnList);
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(Object response) {
                final String errorCode = (String) response;

                if ("501".equals(errorCode)) {
                    getAutoToken();
                } else if ("502".equals(errorCode)) {
                    getReAutoToken();
                } else {
                    dismissLoadingDailog();
                    new Handler(Looper.getMainLooper()).post(new Runnable(){
                        @Override
                        public void run() {
                            showServerFailDialog(errorCode);
                        }
                    });
                }
            }
        });
    }

    /**
     * Orders keys by their end-validity string using the default locale's Collator. It is static
     * and keeps no per-screen state.
     */
    private static final Comparator<KeyVo> dateComparator = new Comparator<KeyVo>() {
        private final Collator collator = Collator.getInstance();
        @Override
        public int compare(KeyVo ls, KeyVo rs) {
            return collator.compare(ls.getEvaliddt(), rs.getEvaliddt());
        }
    };

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (isStartDate) {
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, monthOfYear);
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            btn_start_date_picker_text.setText(sdf.format(startCalendar.getTime()));

            // If the new start falls after the current end, the end is moved to the same day so
            // the range stays in order.
            if (endCalendar.getTimeInMillis() < startCalendar.getTimeInMillis()) {
                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, monthOfYear);
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                btn_end_date_picker_text.setText(sdf.format(endCalendar.getTime()));
            }
        } else {
            // The end date is used as picked; the picker's minimum already keeps it at or after
            // the start.
            endCalendar.set(Calendar.YEAR, year);
            endCalendar.set(Calendar.MONTH, monthOfYear);
            endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            btn_end_date_picker_text.setText(sdf.format(endCalendar.getTime()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only keys whose autorenew is N open the detail screen, which is passed the key number;
        // tapping any other key does nothing.
        KeyVo item = renewList.get(position);
        if ("N".equals(item.getAutorenew())) {
            Intent i = new Intent(this, RenewDetailActivity.class);
            i.putExtra("keyno", item.getKeyno());
            startActivity(i);
        }
    }
}
