/*
 * Implements press-back-twice-to-exit for one activity. The first press records the time and shows
 * a toast. A second press within 3000 ms opens IntroActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * KEY_FINISH set to true, finishes the current activity and cancels the toast.
 */
package com.pelsato.unis_b_ble.common.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.base.BaseValues;
import com.pelsato.unis_b_ble.main.IntroActivity;

public class BackPressCloseHandler implements BaseValues {

	private long backKeyPressedTime = 0;
	private Toast toast;
	private Activity activity;

	public BackPressCloseHandler(Activity context) {
		this.activity = context;
	}

	public void onBackPressed() {
		// backKeyPressedTime starts at 0, so the very first press always takes this branch.
		if (System.currentTimeMillis() > backKeyPressedTime + 3000) {
			backKeyPressedTime = System.currentTimeMillis();
			showGuide();
			return;
		}
		if (System.currentTimeMillis() <= backKeyPressedTime + 3000) {
			Intent intent = new Intent(activity, IntroActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(KEY_FINISH, true);
			this.activity.startActivity(intent);
			this.activity.finish();
			toast.cancel();
		}
	}

	private void showGuide() {
		toast = Toast.makeText(activity,
				R.string.back_key_preesed_app_close, Toast.LENGTH_SHORT);
		toast.show();
	}

}
