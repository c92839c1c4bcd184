/*
 * Lets the user choose how a user authenticates (fingerprint, card, password, face, mobile) and
 * whether several methods combine by OR or AND, starting from two property bytes passed in the
 * intent. onCreate decodes those bytes into the check boxes, applies limits by terminal kind and,
 * for "mod", by what is enrolled, then syncs the flags and typeCount from the boxes. onClick keeps
 * typeCount in step as boxes toggle and allows the OR/AND choice only when at least two methods
 * are on. checkAuthType rereads the boxes, encodes them back into the two bytes and returns them
 * as the activity result.
 */
package com.pelsato.unis_b_ble.admin.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.base.BaseActivity;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.virditechblemanager.Trace;

public class NitgenAuthTypeActivity extends BaseActivity implements View.OnClickListener {
	Button btnConfirm;
	CheckBox fp, card, password, oneToN, face, mobile;
	RadioButton rbOr, rbAnd;
	Button btn_close;
	/**
	 * Count of checked methods among fingerprint, card, password and face; mobile is never
	 * counted. It decides whether the OR/AND radios can be used.
	 */
	int typeCount = 0;
	boolean isOr = true;
	boolean isFp = true;
	boolean isCard = false;
	boolean isMobile = false;
	boolean isPw = false;
	boolean isFace = false;
	boolean isOneToN = false;
	/**
	 * userProperty carries the AND, card, fingerprint, password and 1:N bits; userPropertyEx
	 * carries the face and mobile bits.
	 */
	byte userProperty = 0;
	byte userPropertyEx = 0;
	/**
	 * Read only when from is "mod": a zero here unchecks and disables the matching box.
	 */
	int fpCnt = 0;
	int cardCnt = 0;
	int mobileFlag = 0;

	String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Trace.d("onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nitgen_auth_type_activity);

		btn_close = (Button) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);

		rbOr = (RadioButton) findViewById(R.id.rbOr);
		rbAnd = (RadioButton) findViewById(R.id.rbAnd);
		fp = (CheckBox) findViewById(R.id.fp);
		fp.setOnClickListener(this);
		card = (CheckBox) findViewById(R.id.card);
		card.setOnClickListener(this);
		mobile = (CheckBox) findViewById(R.id.mobile);
		mobile.setOnClickListener(this);
		password = (CheckBox) findViewById(R.id.password);
		password.setOnClickListener(this);
		face = (CheckBox) findViewById(R.id.face);
		face.setOnClickListener(this);
		oneToN = (CheckBox) findViewById(R.id.oneToN);

		Intent intentExtra = getIntent();
		userProperty = intentExtra.getByteExtra("userProperty", (byte) 0);
		userPropertyEx = intentExtra.getByteExtra("userPropertyEx", (byte) 0);
		fpCnt = intentExtra.getIntExtra("fpCnt", 0);
		cardCnt = intentExtra.getIntExtra("cardCnt", 0);
		mobileFlag = intentExtra.getIntExtra("mobileFlag", 0);
		typeCount = 0;
		
		// May be null when the extra is absent; the later "mod".equals(from) check still works
		// then.
		from = intentExtra.getStringExtra("from");

		// 0x20: AND 인증
		if ((userProperty & TYPE_AND) != TYPE_AND) {
			rbOr.setChecked(true);
		} else {
			rbAnd.setChecked(true);
		}

		if ((userProperty & TYPE_CARD) == TYPE_CARD) {
			isCard = true;
			card.setChecked(true);
			typeCount++;
		} else {
			isCard = false;
			card.setChecked(false);
		}

		if ((userProperty & TYPE_FP) == TYPE_FP) {
			isFp = true;
			fp.setChecked(true);
			// The 1:N box only mirrors fingerprint; it is disabled below, so the user never sets
			// it directly.
			oneToN.setChecked(true);
			typeCount++;
		} else {
			isFp = false;
			fp.setChecked(false);
			oneToN.setChecked(false);
		}

		if ((userPropertyEx & TYPE_FACE) == TYPE_FACE) {
			isFace = true;
			face.setChecked(true);
			typeCount++;
		} else {
			isFace = false;
			face.setChecked(false);
		}

		if ((userProperty & TYPE_PW) == TYPE_PW) {
			isPw = true;
			password.setChecked(true);
			typeCount++;
		} else {
			isPw = false;
			password.setChecked(false);
		}

		if ((userPropertyEx & TYPE_MOBILE) == TYPE_MOBILE) {
			isMobile = true;
			mobile.setChecked(true);
		} else {
			isMobile = false;
			mobile.setChecked(false);
		}

		// These rules may uncheck boxes that the stored bits checked; typeCount, the flags and the
		// OR/AND state are taken from the boxes once they have run.
		switch (SharedManager.getTerminalKind()) {
		// Kind 5 unchecks fingerprint and face as well as disabling them; kind 0 only disables
		// face and password, so stored bits leave them checked but locked.
		case 5:
			// 지문 사용 안함
			fp.setEnabled(false);
			fp.setChecked(false);
			// 안면 인식 사용 안함
			face.setEnabled(false);
			face.setChecked(false);
			break;
		case 0:
			// 안면 인식 사용 안함
			face.setEnabled(false);
			// 비밀번호 사용 안함
			password.setEnabled(false);
			break;
		default:
			break;
		}
		
		if("mod".equals(from)){
			if (fpCnt == 0) {
				fp.setChecked(false);
				oneToN.setChecked(false);
				fp.setEnabled(false);
			}
			if (cardCnt == 0) {
				card.setChecked(false);
				card.setEnabled(false);
			}
			if(mobileFlag == 0) {
				mobile.setChecked(false);
				mobile.setEnabled(false);
			}			
		}

		isFp = fp.isChecked();
		isCard = card.isChecked();
		isPw = password.isChecked();
		isFace = face.isChecked();
		isMobile = mobile.isChecked();
		typeCount = (isFp ? 1 : 0) + (isCard ? 1 : 0) + (isPw ? 1 : 0) + (isFace ? 1 : 0);

		// With fewer than two methods, AND is forced and locked. Example: only card checked gives
		// typeCount 1, so rbAnd is checked, isOr becomes false in checkAuthType, and the TYPE_AND
		// bit is set.
		if (typeCount >= 2) {
			rbOr.setEnabled(true);
			rbAnd.setEnabled(true);
		} else {
			rbOr.setChecked(false);
			rbOr.setEnabled(false);
			rbAnd.setChecked(true);
			rbAnd.setEnabled(false);
		}

		// 1:N사용 안함
		oneToN.setEnabled(false);

		// 모바일키를 발행할 수 없는 경우 모바일 체크박스 비활성화
		if (!(SharedManager.isMobilekeyAdmin())
				|| (SharedManager.isServerMode() && "2".equals(getString(R.string.app_type)))) {
			mobile.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			checkAuthType();
			break;
		case R.id.btn_close:
			finish();
			break;
		case R.id.fp:
			// The box has already flipped by the time this runs; isFp flips with it, which holds
			// only because the flags were synced from the boxes in onCreate.
			if (isFp) {
				isFp = false;
				typeCount = typeCount - 1;
				oneToN.setChecked(false);
			} else {
				isFp = true;
				typeCount = typeCount + 1;
				oneToN.setChecked(true);
			}
			// Example: fingerprint and card on (2), unchecking fingerprint drops to 1, so both
			// radios lock with AND checked.
			if (typeCount >= 2) {
				rbOr.setEnabled(true);
				rbAnd.setEnabled(true);
			} else {
				rbOr.setChecked(false);
				rbOr.setEnabled(false);
				rbAnd.setChecked(true);
				rbAnd.setEnabled(false);
			}
			break;
		case R.id.card:
			if (isCard) {
				isCard = false;
				typeCount = typeCount - 1;
			} else {
				isCard = true;
				typeCount = typeCount + 1;
			}
			if (typeCount >= 2) {
				rbOr.setEnabled(true);
				rbAnd.setEnabled(true);
			} else {
				rbOr.setChecked(false);
				rbOr.setEnabled(false);
				rbAnd.setChecked(true);
				rbAnd.setEnabled(false);
			}
			break;
		case R.id.password:
			if (isPw) {
				isPw = false;
				typeCount = typeCount - 1;
			} else {
				isPw = true;
				typeCount = typeCount + 1;
			}
			if (typeCount >= 2) {
				rbOr.setEnabled(true);
				rbAnd.setEnabled(true);
			} else {
				rbOr.setChecked(false);
				rbOr.setEnabled(false);
				rbAnd.setChecked(true);
				rbAnd.setEnabled(false);
			}
			break;
		case R.id.face:
			if (isFace) {
				isFace = false;
				typeCount = typeCount - 1;
			} else {
				isFace = true;
				typeCount = typeCount + 1;
			}
			if (typeCount >= 2) {
				rbOr.setEnabled(true);
				rbAnd.setEnabled(true);
			} else {
				rbOr.setChecked(false);
				rbOr.setEnabled(false);
				rbAnd.setChecked(true);
				rbAnd.setEnabled(false);
			}
			break;
		case R.id.mobile:
			// Mobile only flips its flag; it changes neither typeCount nor the radios.
			if (isMobile) {
				isMobile = false;
			} else {
				isMobile = true;
			}
			break;
		}
	}

	@Override
	public void showAlertDialog(final int what, DialogVo vo) {
		// Only DIG_ERROR_MSG builds a dialog here; other codes add nothing beyond the base class.
		super.showAlertDialog(what, vo);

		AlertDialog.Builder dialog = new AlertDialog.Builder(NitgenAuthTypeActivity.this);
		switch (what) {
		case DIG_ERROR_MSG:
			dialog.setMessage(vo.getMsg());
			dialog.setPositiveButton(this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			dialog.show();
			break;
		}
	}

	/**
	 * Builds the result from the box states alone, so any drift in the onClick flags or typeCount
	 * cannot reach the returned bytes.
	 */
	public void checkAuthType() {
		typeCount = 0;
		// Both bytes start from zero, so bits in the incoming bytes that have no box here are not
		// carried into the result.
		userProperty = 0;
		userPropertyEx = 0;
		DialogVo vo = new DialogVo();
		if (rbOr.isChecked()) {
			isOr = true;
		} else {
			isOr = false;
		}

		if (fp.isChecked()) {
			typeCount = typeCount + 1;
			isFp = true;
			isOneToN = true;
		} else {
			isFp = false;
			isOneToN = false;
		}
		if (card.isChecked()) {
			typeCount = typeCount + 1;
			isCard = true;
		} else {
			isCard = false;
		}
		if (password.isChecked()) {
			typeCount = typeCount + 1;
			isPw = true;
		} else {
			isPw = false;
		}
		if (face.isChecked()) {
			typeCount = typeCount + 1;
			isFace = true;
		} else {
			isFace = false;
		}
		if (mobile.isChecked()) {
			isMobile = true;
		} else {
			isMobile = false;
		}

		// Mobile alone is accepted; with no method and no mobile the error dialog appears and the
		// activity stays open.
		if (typeCount == 0 && !isMobile) {
			vo.setMsg(getString(R.string.msg_selectType));
			showAlertDialog(DIG_ERROR_MSG, vo);
		} else {
			// The 1:N bit is set exactly when fingerprint is checked.
			if (isOneToN) {
				userProperty = (byte) (userProperty | TYPE_ONE_TO_N);
			}
			if (!isOr) {
				userProperty = (byte) (userProperty | TYPE_AND);
			}
			if (isCard) {
				userProperty = (byte) (userProperty | TYPE_CARD);
			}
			if (isPw) {
				userProperty = (byte) (userProperty | TYPE_PW);
			}
			if (isFp) {
				userProperty = (byte) (userProperty | TYPE_FP);
			}
			if (isMobile) {
				userPropertyEx = (byte) (userPropertyEx | TYPE_MOBILE);
			}
			if (isFace) {
				userPropertyEx = (byte) (userPropertyEx | TYPE_FACE);
			}

			Intent intent = new Intent();
			intent.putExtra("userProperty", userProperty);
			intent.putExtra("userPropertyEx", userPropertyEx);
			// Closing with btn_close finishes without setting a result, so the caller gets no new
			// bytes.
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
