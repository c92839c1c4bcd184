/*
 * Base activity for the app's screens, supplying shared dialogs, progress indicators, text input
 * filters, error-message lookup and logout navigation. onCreate clears notification 0 and loads
 * the saved terminal into terminalVo through Preferences. Two separate progress UIs live here:
 * m_ProgressDialog, a ProgressPopup spinner opened by the showProgressDialog overloads and closed
 * by closeProgressDialog or countDownTimer; and mProgressDialog, a managed horizontal
 * ProgressDialog built through showAlertDialog(DIG_PROGRESS) and animated by mProgressHandler. The
 * animated bar expects this order: initProgress, then setProgressData to cap its simulated
 * advance, then showAlertDialog(DIG_PROGRESS), then setProgressEnd once data has arrived, and
 * cancelProgress to remove it. showErrorMsg maps four-character error codes to string resources
 * and either shows a toast or hands the text to a caller's Handler.
 */
package com.pelsato.unis_b_ble.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.model.TerminalVo;
import com.pelsato.unis_b_ble.common.popup.ProgressPopup;
import com.pelsato.unis_b_ble.common.util.Preferences;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.term.TerminalListActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends Activity implements BaseValues {

    /**
     * 当前连接状态
     */
    public static String CURRENT_CONNECT = "NONE";
    /**
     * 当前显示Activity表示
     */
    public static int CDFP;

    /**
     * Stored by showAlertDialog(DIG_PROGRESS) just before showDialog, so that onCreateDialog can
     * read them when it builds the bar dialog.
     */
    String msg, title;
    /**
     * Simulated bar position, in the same units as totalCnt. mProgressHandler advances it in steps
     * of 5 or 10, and initProgress resets it to 0.
     */
    int mProgress;
    /**
     * 锁待加载的最大数
     */
    int totalCnt;
    /**
     * 锁待加载停止数.
     */
    int stopCnt;
    /**
     * Created in onCreate, so it is null in a subclass until super.onCreate has run.
     */
    public Preferences pf;
    /**
     * 接收结束标志.
     */
    boolean isEnd = false;
    /**
     * 当前连接的锁具信息.
     */
    public TerminalVo terminalVo;
    /**
     * Spinner popup; it is set back to null on close, and a hidden instance is treated like null,
     * so each show builds a fresh popup.
     */
    public ProgressPopup m_ProgressDialog;
    /**
     * Assigned only in onCreateDialog and cleared by cancelProgress; the handler loop and
     * incrementProgress both act on it.
     */
    private ProgressDialog mProgressDialog;


    /**
     * 强制断开标志
     */
    public boolean isForceError = false;


    /**
     * 进度对话框控制，显示进度条的Handler
     */
    Handler mProgressHandler = new Handler() {
        // Each message posts the next one, so a single sendEmptyMessage starts a self-driving
        // loop. Trace with totalCnt 100 and stopCnt 60: 0 becomes 1, then +5 every 100 ms up to
        // 61, then it waits in 200 ms polls; after setProgressEnd it goes 71, 81, 91, 101 and the
        // next pass dismisses the dialog.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once cancelProgress has nulled the dialog, the message does nothing and posts no
            // successor, which ends the loop.
            if (mProgressDialog != null) {
                //进度条结束
                if (mProgress >= totalCnt) {
                    // The bar is full but the data is not yet marked ended, so the dialog stays
                    // open and is rechecked every second.
                    if (isEnd) {
                        //消息结束
                        mProgressDialog.dismiss();
                    } else {
                        //延时处理
                        mProgressHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    //进度条加载
                    if (mProgress == 0) {
                        mProgress = 1;
                    }
                    if (isEnd) {
                        //表示信息接收完毕继续加载进度条
                        mProgress = mProgress + 10;
                        mProgressDialog.incrementProgressBy(10);
                        mProgressHandler.sendEmptyMessageDelayed(0, 100);
                    } else {
                        // stopCnt caps the simulated advance while waiting for data, so the bar
                        // never fills before setProgressEnd is called.
                        if (mProgress >= stopCnt) {
                            //延时处理
                            mProgressHandler.sendEmptyMessageDelayed(0, 200);
                        } else {
                            mProgress = mProgress + 5;
                            mProgressDialog.incrementProgressBy(5);
                            mProgressHandler.sendEmptyMessageDelayed(0, 100);
                        }
                    }
                }
            }
        }
    };

    /**
     * 等待超时时间设定. 10S 后关闭进度条对话框
     */
    public CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
        // The ticks are ignored; the timer matters only for what happens when its 10 seconds are
        // up, and it only counts once some caller starts it.
        @Override
        public void onTick(long millisUntilFinished) {

        }

        // Closes only the spinner popup, not the horizontal bar dialog.
        @Override
        public void onFinish() {
            closeProgressDialog();
        }
    };

    /**
     * 文本过滤器 【仅能输入数字】
     */
    public InputFilter filterNum = new InputFilter() {
        // Under the InputFilter contract, returning an empty string drops the inserted text and
        // returning null accepts it unchanged. The whole source is matched rather than the
        // start..end range, so pasting 12a is rejected entirely instead of being trimmed to 12.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // The pattern is recompiled on every keystroke or paste.
            Pattern pattern = Pattern.compile("^[0-9]+$");
            Matcher matcher = pattern.matcher(source);
            if (!matcher.matches()) {
                return "";
            }

            return null;
        }
    };

    /**
     * 文本过滤器     字母、数字、下划线和“.”
     */
    public InputFilter filterAlphaNum = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // Accepts letters, digits, underscore and dot: a.b_1 is kept, while a-b is dropped
            // whole.
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9_.]+$");
            Matcher matcher = pattern.matcher(source);
            if (!matcher.matches()) {
                return "";
            }
            return null;

        }
    };

    /**
     * 文本过滤器
     * 仅字母和数字
     * 比上面的少下划线和“.”
     */
    public InputFilter filterAlphaNumForPass = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // Same as filterAlphaNum but without underscore and dot, so a_b is rejected.
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
            Matcher matcher = pattern.matcher(source);
            if (!matcher.matches()) {
                return "";
            }
            return null;

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 清除此程序ID为0的通知
        try {
            // Wrapped in try so that failing to cancel notification 0 only prints a trace and does
            // not stop the activity from being created.
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.cancel(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These run after super.onCreate, so a subclass must call super.onCreate before it reads
        // pf or terminalVo.
        pf = new Preferences(this);
        this.terminalVo = pf.getTerminalPf();
    }

    /**
     * 设置进度停止数
     *
     * @param cnt 进度停止数
     */
    public void setProgressData(int cnt) {

        // If cnt is zero or less, mProgress already meets stopCnt on the first pass, so the bar
        // holds at its start until setProgressEnd is called.
        stopCnt = cnt;
    }

    /**
     * 设置接收结束标志.
     */
    public void setProgressEnd() {
        // Lets the handler loop run the bar to totalCnt in steps of 10 and then dismiss it.
        isEnd = true;
    }

    /**
     * 关闭进度对话框.
     */
    public void cancelProgress() {
        if (mProgressDialog != null) {
            // removed, not only dismissed, so the next showDialog(DIG_PROGRESS) builds it again
            removeDialog(DIG_PROGRESS);
            mProgressDialog = null;
        }
    }


    /**
     * 增加进度条.
     */
    public void incrementProgress() {
        // Posted as a Runnable rather than a message, so it bypasses handleMessage: after 100 ms
        // it moves the bar by 10 without changing mProgress.
        mProgressHandler.postDelayed(new Runnable() {
            public void run() {
                // Update the progress bar
                mProgressDialog.incrementProgressBy(10);
            }
        }, 100);
    }


    /**
     * 初始化进度条.
     */
    public void initProgress() {
        // Call this before each DIG_PROGRESS run. Otherwise an isEnd left true by the previous run
        // makes the new bar race to full and close at once.
        this.mProgress = 0;
        isEnd = false;
    }


    /**
     * 退出登录.
     */
    public void logout() {
        // In the connected branch this only sets isForceError and requests the disconnect; it
        // neither navigates nor finishes here.
        if (SharedManager.isConnectTeminal()) {
            //若处于连接状态下需要执行断开连接的操作
            isForceError = true;
            SharedManager.mVirdiBLeConnectManager.requestDisconnect();
        } else {

            // Mobile-key admins go to EditTerminalListActivity and everyone else to
            // TerminalListActivity. CLEAR_TOP reuses an existing instance and clears the
            // activities above it, and finish closes this screen.
            if (SharedManager.isMobilekeyAdmin()) {
                Intent intent = new Intent(this, EditTerminalListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, TerminalListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            this.finish();
        }

    }


    /**
     * 显示进度条对话框.
     */
    protected void showProgressDialog() {
        // A popup that is already visible is reused rather than stacked. Because it is cancelable,
        // the back key can hide it while the field stays non-null; the isShowing check then treats
        // it as absent.
        if (m_ProgressDialog == null || !m_ProgressDialog.isShowing()) {
            m_ProgressDialog = new ProgressPopup(this, getResources().getDrawable(R.drawable.loading));
            // show is wrapped so that an exception, such as one raised for a finishing activity's
            // window, is printed instead of crashing the app.
            try {
                m_ProgressDialog.setCancelable(true);
                m_ProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示进度条对话框.
     *
     * @param delay 传给进度弹出框的参数
     */
    protected void showProgressDialog(int delay) {
        // Same guard as the no-argument overload; delay is only forwarded to the ProgressPopup
        // constructor.
        if (m_ProgressDialog == null || !m_ProgressDialog.isShowing()) {
            m_ProgressDialog = null;
            m_ProgressDialog = new ProgressPopup(this, getResources().getDrawable(R.drawable.loading), delay);
            try {
                m_ProgressDialog.setCancelable(true);
                m_ProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 显示进度条对话框.
     */
    protected void showProgressDialog(boolean isCancel) {
        // With isCancel false the back key cannot hide the popup, so only closeProgressDialog, or
        // countDownTimer when it has been started, closes it.
        if (m_ProgressDialog == null || !m_ProgressDialog.isShowing()) {
            m_ProgressDialog = null;
            m_ProgressDialog = new ProgressPopup(this, getResources().getDrawable(R.drawable.loading));
            try {
                m_ProgressDialog.setCancelable(isCancel);
                m_ProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 关闭进度条对话框.
     */
    protected void closeProgressDialog() {
        // The field is nulled even when the popup is already hidden, so the next
        // showProgressDialog always builds a new one.
        if (m_ProgressDialog != null) {
            if (m_ProgressDialog.isShowing()) {
                m_ProgressDialog.dismiss();
            }
            m_ProgressDialog = null;
        }
    }


    /**
     * 带进度条的对话框.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Activity.showDialog calls this only the first time an id is shown. It reads the title,
        // msg and totalCnt fields that showAlertDialog stored just before, and setMax(totalCnt)
        // puts the bar on the same scale as mProgress.
        switch (id) {
            case DIG_PROGRESS:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setProgress(0);
                mProgressDialog.setTitle(title);
                mProgressDialog.setMessage(msg);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setMax(totalCnt);
                // Not cancelable, so the bar is closed only by the handler's dismiss or by
                // cancelProgress.
                mProgressDialog.setCancelable(false);

                return mProgressDialog;
            default:
                // Ids other than DIG_PROGRESS fall through to the framework's default.
                return super.onCreateDialog(id);
        }
    }


    /**
     * 根据ID显示对应的弹出框
     */
    public void showAlertDialog(int dialogIdx, DialogVo dialogVo) {
        // A new builder is made on every call. An unmatched dialogIdx shows nothing, and
        // DIG_DISCONNECT_MSG never reads dialogVo.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch (dialogIdx) {
            case DIG_SINGLE_COMMON:
                builder.setTitle(dialogVo.getTitle());
                builder.setMessage(dialogVo.getMsg());
                builder.setPositiveButton(dialogVo.getBtn_positive_Nm(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case DIG_LOGOUT:

                builder.setMessage(dialogVo.getMsg());
                builder.setPositiveButton(dialogVo.getBtn_positive_Nm(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming runs logout; the negative listener is empty and relies on the
                        // AlertDialog's default dismissal.
                        logout();
                    }
                });
                builder.setNegativeButton(dialogVo.getBtn_negitive_Nm(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                break;
            case DIG_PROGRESS:
                msg = dialogVo.getMsg();
                title = dialogVo.getTitle();
                totalCnt = dialogVo.getTotalCnt();

                // The first showDialog(11) runs onCreateDialog synchronously, so mProgressDialog
                // is set here. Android caches managed dialogs by id, so later calls reuse that
                // dialog until cancelProgress removes it. The values below are applied again so
                // each run gets its own title, message and max.
                showDialog(DIG_PROGRESS);
                mProgressDialog.setProgress(0);
                mProgressDialog.setTitle(title);
                mProgressDialog.setMessage(msg);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setMax(totalCnt);
                mProgressDialog.setCancelable(false);

                // Starts the handler loop at once; from here, every later step is posted by
                // handleMessage itself.
                mProgressHandler.sendEmptyMessage(0);

                break;
            case DIG_FINISH:
                builder.setTitle(dialogVo.getTitle());
                builder.setMessage(dialogVo.getMsg());
                builder.setPositiveButton(dialogVo.getBtn_positive_Nm(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes the current activity after the user acknowledges the message.
                        finish();
                    }
                });
                builder.show();
                break;

            case DIG_DISCONNECT_MSG:
                // The text and button label come from app resources, not from dialogVo.
                builder.setMessage(getString(R.string.msg_disconnect));
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Navigation is posted 100 ms later instead of running inside the click.
                        // It then closes the spinner, opens the same list screen that logout would
                        // choose, and finishes this activity.
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeProgressDialog();
                                if (SharedManager.isMobilekeyAdmin()) {
                                    Intent intent = new Intent(BaseActivity.this, EditTerminalListActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(BaseActivity.this, TerminalListActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                                finish();
                            }

                        }, 100);
                    }
                });
                builder.show();
                break;
        }
    }


    /**
     * 错误信息显示.
     */
    public void showErrorMsg(int type, String error_code, Handler callbackHander, int viewId) {
        // This local msg shadows the field, so an error lookup never changes the message used by
        // the progress dialog.
        String msg;
        // Comparisons are exact and case-sensitive. A null error_code matches nothing and, like
        // any unlisted code or 9999, gets connect_fail_retry.
        if ("0000".equals(error_code)) {
            msg = getResources().getString(R.string.success);
        } else if ("0201".equals(error_code)) {
            msg = getResources().getString(R.string.msg_terminalError1020);
        } else if ("2201".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError1022);
        } else if ("0301".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError1030);
        } else if ("3002".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError2003);
        } else if ("1003".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError3001);
        } else if ("2003".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError3002);
        } else if ("4003".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError3004);
        } else if ("5003".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError3005);
        } else if ("6003".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError3006);
        } else if ("7003".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError3007);
        } else if ("8003".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError3008);
        } else if ("0403".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError3040);
        } else if ("1403".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError3041);
        } else if ("2403".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError3042);
        } else if ("3005".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError5003);
        } else if ("0004".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError4000);
        } else if ("1005".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError5001);
        } else if ("2005".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError5002);
        } else if ("5005".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError5005);
        } else if ("7005".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError5007);
        } else if ("0303".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError3030);
        } else if ("6005".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError5006);
        } else if ("6007".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError7006);
        } else if ("0001".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError1000);
        } else if ("1001".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError1001);
        } else if ("2001".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError1002);
        } else if ("3001".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError1003);
        } else if ("4001".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError1004);
        } else if ("5001".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError1005);
        } else if ("6001".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError1006);
        } else if ("7001".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError1007);
        } else if ("8001".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError1008);
        } else if ("9001".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError1009);
        } else if ("2203".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError3022);
        } else if ("3203".equals(error_code)) {
            msg = getResources().getString(R.string.msg_termianlError3023);
        } else if ("9999".equals(error_code)) {
            msg = getResources().getString(R.string.connect_fail_retry);
        } else {
            msg = getResources().getString(R.string.connect_fail_retry);
        }

        // SHOW_ERROR_DIG posts a message whose what is viewId and whose obj is a DialogVo carrying
        // the text and the raw code, so callbackHander must be non-null for it. SHOW_ERROR_TOAST
        // ignores the handler and viewId, and any other type shows nothing.
        switch (type) {
            case SHOW_ERROR_DIG:
                // obtain takes a message from the shared pool instead of allocating a new one.
                Message m = Message.obtain();
                m.what = viewId;
                DialogVo dialogVo = new DialogVo();
                dialogVo.setMsg(msg);
                //断开原因，根据错误编号进行后续操作
                dialogVo.setErrorCode(error_code);
                m.obj = dialogVo;
                callbackHander.sendMessage(m);
                break;
            case SHOW_ERROR_TOAST:
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 根据屏幕宽度调整图片大小
     *
     * @param view 要调整的图片
     */
    public void imageViewOnLinearLayout(ImageView view) {//根据分辨率调整图片大小

        // Picks one of three fixed pixel sizes by screen width: 720 gives 640x480, 600 gives
        // 480x320, and 400 gives 320x240.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        LinearLayout.LayoutParams lp;
        // This cast requires the view to sit directly inside a LinearLayout; any other parent's
        // params make it throw ClassCastException.
        lp = (LinearLayout.LayoutParams) view.getLayoutParams();


        if (width >= 640) {

            lp.width = 640;
            lp.height = 480;
        }
        else if (width >= 480) {
            lp.width = 480;

            lp.height = 320;

        } else {

            lp.width = 320;
            lp.height = 240;

        }
        view.setLayoutParams(lp);

    }
}
