/*
 * Base screen for terminal list activities. On create it cancels notification id 0, loads the
 * stored terminal through Preferences and records the screen height in the static baseHeight. It
 * offers two progress displays: a spinner popup held in m_ProgressDialog, and a horizontal bar in
 * mProgressDialog that onCreateDialog(11) builds and mProgressHandler advances in a
 * self-rescheduling message loop driven by stopCnt, isEnd and totalCnt. showAlertDialog picks a
 * dialog by type code, and both logout and the forced-disconnect dialog return to the admin or
 * user terminal list. showErrorMsg turns a four-character code string into a string resource and
 * delivers it either as a handler message or as a toast.
 */
package com.pelsato.unis_b_ble.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.model.TerminalVo;
import com.pelsato.unis_b_ble.common.popup.ProgressPopup;
import com.pelsato.unis_b_ble.common.util.Preferences;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.term.TerminalListActivity;
import com.pelsato.virditechblemanager.Trace;

public class BaseListActivity extends ListActivity implements BaseValues {
	/**
	 * Static, so it is shared by every instance; each onCreate overwrites it with the display
	 * height in pixels, and it stays 0 until the first onCreate runs.
	 */
	public static double baseHeight = 0;

	public TerminalVo terminalVo;
	public Preferences pf;

	private ProgressDialog mProgressDialog;

	/**
	 * Progress value at which the handler loop pauses and polls until setProgressEnd is called; it
	 * is set through setProgressData.
	 */
	int stopCnt;
	/**
	 * Handler-side counter, kept apart from the bar's own progress; initProgress resets it to 0.
	 */
	int mProgress;
	/**
	 * Maximum of the bar; showAlertDialog(11) sets it before showDialog, so onCreateDialog can
	 * read it.
	 */
	int totalCnt;
	String title;
	String msg;

	protected void onCreate(Bundle savedInstanceState) {
		Trace.d("onCreate");
		super.onCreate(savedInstanceState);
		
		try {
			// Any exception here is printed and ignored, so onCreate still goes on to load
			// preferences and metrics.
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pf = new Preferences(this);
		terminalVo = pf.getTerminalPf();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		baseHeight = dm.heightPixels;
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	public ProgressPopup m_ProgressDialog = null;
	/**
	 * Once true, the handler loop moves in steps of 30 and dismisses the bar when the counter
	 * reaches totalCnt.
	 */
	boolean isEnd = false;

	public void setProgressData(int cnt) {
		this.stopCnt = cnt;
	}

	public void setProgressEnd() {
		this.isEnd = true;
	}

	public void cancelProgress() {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	};

	public void incrementProgress() {
		// Adds 10 to the bar after 100 ms without touching mProgress, so the bar and the handler's
		// counter drift apart; mProgressDialog must exist by the time this runs.
		mProgressHandler.postDelayed(new Runnable() {
			public void run() {
				mProgressDialog.incrementProgressBy(10);
			}
		}, 100);
	}

	public void closeProgress() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	public void initProgress() {
		this.mProgress = 0;
		isEnd = false;
	}

	/**
	 * Example with totalCnt 100 and stopCnt 50: the counter goes 0 to 1, then gains 5 every 100 ms
	 * up to 51, then rechecks every 200 ms until isEnd; after that it goes 81 and 111, and at 111
	 * >= 100 it dismisses the bar.
	 */
	private Handler mProgressHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// At or past the total but not ended, it rechecks once a second and keeps the bar
			// showing at its maximum.
			if (mProgress >= totalCnt) {
				if (isEnd) {
					mProgressDialog.dismiss();
				} else {
					mProgressHandler.sendEmptyMessageDelayed(0, 1000);
				}

			} else {
				if (mProgress == 0) {
					// This first step moves only the counter, not the bar, so the bar trails
					// mProgress by 1.
					mProgress = 1;
				}
				if (isEnd) {
					mProgress += 30;
					mProgressDialog.incrementProgressBy(30);
					mProgressHandler.sendEmptyMessageDelayed(0, 100);
				} else {
					if (mProgress >= stopCnt) {
						mProgressHandler.sendEmptyMessageDelayed(0, 200);
					} else {
						mProgress += 5;
						mProgressDialog.incrementProgressBy(5);
						mProgressHandler.sendEmptyMessageDelayed(0, 100);
					}
				}
			}
		}
	};

	public boolean isForceError = false;

	/**
	 * With a terminal connected, it only flags isForceError and asks the manager to disconnect,
	 * staying on this screen; otherwise it opens the admin or user list with CLEAR_TOP and
	 * finishes.
	 */
	public void logout() {
		if (SharedManager.isConnectTeminal()) {
			isForceError = true;
			SharedManager.mVirdiBLeConnectManager.requestDisconnect();

		} else {
			if (SharedManager.isMobilekeyAdmin()) {
				Intent i = new Intent(BaseListActivity.this, EditTerminalListActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				Intent i = new Intent(BaseListActivity.this, TerminalListActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}

			finish();
		}
	}

	protected void showProgressDialog() {
		// A new popup is built only when none is showing, so repeated calls don't stack spinners;
		// if show fails, the error is printed and the reference is kept.
		if (m_ProgressDialog == null || !m_ProgressDialog.isShowing()) {
			m_ProgressDialog = null;
			m_ProgressDialog = new ProgressPopup(this, getResources().getDrawable(R.drawable.loading));
			try {
				m_ProgressDialog.setCancelable(true);
				m_ProgressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void closeProgressDialog() {
		if (m_ProgressDialog != null) {
			if (m_ProgressDialog.isShowing())
				m_ProgressDialog.dismiss();
			// Clearing the reference makes the next showProgressDialog build a fresh popup.
			m_ProgressDialog = null;
		}
	}

	/**
	 * num is a delay in milliseconds; the popup closed is whichever one is referenced when the
	 * runnable runs, not the one present at call time.
	 */
	protected void closeProgressDialog(int num) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (m_ProgressDialog != null) {
					if (m_ProgressDialog.isShowing())
						m_ProgressDialog.dismiss();
					m_ProgressDialog = null;
				}
			}
		}, num);
	}

	/**
	 * A managed dialog is created only on the first showDialog(11) and then reused, so later
	 * values of title, msg and totalCnt are applied again in showAlertDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 11:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgress(0);
			mProgressDialog.setTitle(title);
			mProgressDialog.setMessage(msg);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setMax(totalCnt);
			mProgressDialog.setCancelable(false);
			return mProgressDialog;
		default:
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Like cancelProgress, it dismisses the bar without checking whether it is showing.
	 */
	public void closeTnaAlertDialog() {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}

	/**
	 * Type 1 shows an info box whose OK does nothing, 11 shows the progress bar, 6 asks for
	 * confirmation before logout, and 10000 reports a forced disconnect; any other type shows
	 * nothing.
	 */
	public void showAlertDialog(int type, DialogVo dialogVo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (type) {

		case 1:
			builder.setTitle(dialogVo.getTitle());
			builder.setMessage(dialogVo.getMsg());
			builder.setPositiveButton(dialogVo.getBtn_positive_Nm(), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.show();
			break;
		// mProgressDialog is created in onCreateDialog(11) by the first showDialog(11) below; a
		// finishing activity shows nothing, so it stops here if none was created.
		// mProgress is not reset here, so call initProgress() before showing again.
		case 11:
			if (mProgressDialog == null && isFinishing())
				return;
			msg = dialogVo.getMsg();
			title = dialogVo.getTitle();
			totalCnt = dialogVo.getTotalCnt();
			if (!isFinishing()) {
				showDialog(11);
			}
			// Settings are applied again because the reused dialog would otherwise keep the title,
			// message and maximum from its first creation.
			mProgressDialog.setProgress(0);
			mProgressDialog.setTitle(title);
			mProgressDialog.setMessage(msg);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setMax(totalCnt);
			mProgressDialog.setCancelable(false);
			// This starts the handler loop; a call while a loop is already running adds a second
			// chain of messages that also steps mProgress.
			mProgressHandler.sendEmptyMessage(0);
			break;
		case 6:
			builder.setMessage(dialogVo.getMsg());
			builder.setPositiveButton(dialogVo.getBtn_positive_Nm(), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					logout();
				}
			});

			builder.setNegativeButton(dialogVo.getBtn_negitive_Nm(), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.show();
			break;

		// FORCE DISCONNECT
		case 10000:
			builder.setMessage(getString(R.string.msg_disconnect));
			builder.setPositiveButton(getResources().getString(R.string.ok), new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Waits 100 ms after the alert is dismissed before it closes the spinner,
					// opens the list chosen by the admin flag and finishes.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							closeProgressDialog();
							if (SharedManager.isMobilekeyAdmin()) {
								Intent i = new Intent(BaseListActivity.this, EditTerminalListActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							} else {
								Intent i = new Intent(BaseListActivity.this, TerminalListActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							}

							finish();
						}
					}, 100L);
				}
			});
			builder.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Ten seconds with one-second ticks that do nothing; it closes the spinner on finish and runs
	 * only once a caller starts it.
	 */
	public CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {

		public void onTick(long millisUntilFinished) {

		}

		public void onFinish() {
			closeProgressDialog();
		}
	};

	/**
	 * Codes are matched as exact strings; null, "9999" and any unlisted code all give the
	 * connect_fail_retry text. Position 1 sends a DialogVo holding the text and code to handler
	 * under msgId, so handler must then be non-null; position 2 shows a short toast; any other
	 * position does nothing.
	 */
	public void showErrorMsg(int position, String getErrorCode, Handler handler, int msgId) {
		String returnMsg = "";

		if ("0000".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.success);
		else if ("0201".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_terminalError1020);
		else if ("2201".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError1022);
		else if ("0301".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError1030);
		else if ("3002".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError2003);
		else if ("1003".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError3001);
		else if ("2003".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError3002);
		else if ("4003".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError3004);
		else if ("5003".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError3005);
		else if ("6003".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError3006);
		else if ("7003".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError3007);
		else if ("8003".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError3008);
		else if ("0403".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError3040);
		else if ("1403".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError3041);
		else if ("2403".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError3042);

		else if ("3005".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError5003);
		else if ("0004".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError4000);
		else if ("1005".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError5001);
		else if ("2005".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError5002);
		else if ("5005".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError5005);
		else if ("7005".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError5007);
		else if ("0303".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError3030);
		else if ("6005".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError5006);
		else if ("6007".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError7006);
		else if ("0001".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError1000);
		else if ("1001".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError1001);
		else if ("2001".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError1002);
		else if ("3001".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError1003);
		else if ("4001".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError1004);
		else if ("5001".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError1005);
		else if ("6001".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError1006);
		else if ("7001".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError1007);
		else if ("8001".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError1008);
		else if ("9001".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError1009);
		else if ("2203".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError3022);
		else if ("3203".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.msg_termianlError3023);
		else if ("9999".equals(getErrorCode))
			returnMsg = getResources().getString(R.string.connect_fail_retry);
		else
			returnMsg = getResources().getString(R.string.connect_fail_retry);

		if (position == 1) {
			// Message.obtain reuses a pooled message, and the handler receives the text and the
			// raw code together in obj.
			Message msg = Message.obtain();
			msg.what = msgId;
			DialogVo dialogVo = new DialogVo();
			dialogVo.setMsg(returnMsg);
			dialogVo.setErrorCode(getErrorCode);
			msg.obj = dialogVo;
			handler.sendMessage(msg);

		} else if (position == 2) {
			Toast.makeText(this, returnMsg, Toast.LENGTH_SHORT).show();
		}
	}

}
