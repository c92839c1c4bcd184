/*
 * Lets the user choose which auth types a user record requires (fp, card, mobile, password, face
 * and fp_card) and whether they combine by AND or OR, then returns the choice as two property
 * bytes. The launching Intent supplies the current bytes, fpCnt, cardCnt, mobileFlag and a "from"
 * tag. onCreate decodes the bits into the boxes, then disables boxes that the terminal kind, edit
 * mode or mobile-key settings rule out. While boxes change, the check-box listener keeps typeCount
 * in step and can refuse a new pick via isRealTimeCheck, and the radio, fp and card listeners
 * recompute oneToN. Confirm re-validates in checkAuthType and on success returns RESULT_OK with
 * rebuilt "userProperty" and "userPropertyEx" extras.
 */
package com.pelsato.unis_b_ble.admin.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.base.BaseActivity;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.virditechblemanager.Trace;

public class AuthTypeActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Number of type boxes currently checked. The check-box listener keeps it up to date and
     * isRealTimeCheck reads it before a new box is counted; checkAuthType recounts it from
     * scratch.
     */
    int typeCount = 0;
    Button btn_close, btnConfirm;
    RadioGroup rgAuthTypeList; // 'and' or 'or'
    RadioButton rbOr;
    RadioButton rbAnd;
    CheckBox fp;
    CheckBox card;
    CheckBox mobile;
    CheckBox password;
    CheckBox face;
    CheckBox fp_card;
    CheckBox oneToN;

    /**
     * Bit sets received from the caller and rebuilt on confirm. userProperty carries the AND,
     * card, password, fp_card, fp and one-to-N bits; userPropertyEx carries the mobile and face
     * bits.
     */
    byte userProperty = 0;
    byte userPropertyEx = 0;

    /**
     * Counts from the caller; in "mod" mode a zero clears and disables the matching box, so a type
     * with nothing enrolled cannot be selected.
     */
    int fpCnt = 0;
    int cardCnt = 0;
    int mobileFlag = 0;

    /**
     * Only the value "mod" changes behaviour; getStringExtra returns null when the extra is
     * absent, which "mod".equals(from) treats as not editing.
     */
    String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.auth_type_activity);
        btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);

        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        rgAuthTypeList = (RadioGroup) findViewById(R.id.rgAuthTypeList);
        rgAuthTypeList.setOnCheckedChangeListener(this);
        rbOr = (RadioButton) findViewById(R.id.rbOr);
        rbAnd = (RadioButton) findViewById(R.id.rbAnd);

        fp = (CheckBox) findViewById(R.id.fp);
        fp.setOnCheckedChangeListener(this);
        card = (CheckBox) findViewById(R.id.card);
        card.setOnCheckedChangeListener(this);
        mobile = (CheckBox) findViewById(R.id.mobile);
        mobile.setOnCheckedChangeListener(this);
        password = (CheckBox) findViewById(R.id.password);
        password.setOnCheckedChangeListener(this);
        face = (CheckBox) findViewById(R.id.face);
        face.setOnCheckedChangeListener(this);
        fp_card = (CheckBox) findViewById(R.id.fp_card);
        fp_card.setOnCheckedChangeListener(this);
        // oneToN has no listener; only code sets its state.
        oneToN = (CheckBox) findViewById(R.id.oneToN);


        Intent intent = getIntent();
        userProperty = intent.getByteExtra("userProperty", (byte) 0);
        userPropertyEx = intent.getByteExtra("userPropertyEx", (byte) 0);
        fpCnt = intent.getIntExtra("fpCnt", 0);
        cardCnt = intent.getIntExtra("cardCnt", 0);
        mobileFlag = intent.getIntExtra("mobileFlag", 0);
        from = intent.getStringExtra("from");

        // setChecked fires onCheckedChanged only when the state actually changes, so each box
        // turned on here also raises typeCount through the listener.
        if ((userProperty & TYPE_AND) != TYPE_AND) {
            rbOr.setChecked(true);
        } else {
            rbAnd.setChecked(true);
        }

        if ((userProperty & TYPE_CARD) == TYPE_CARD) {
            card.setChecked(true);
        } else {
            card.setChecked(false);
        }
        if ((userPropertyEx & TYPE_MOBILE) == TYPE_MOBILE) {
            mobile.setChecked(true);
        } else {
            mobile.setChecked(false);
        }
        // The oneToN values set in this block are overridden below by the one-to-N bit itself.
        if ((userProperty & TYPE_FP) == TYPE_FP) {
            fp.setChecked(true);

            if ((userProperty & TYPE_AND) != TYPE_AND) {
                oneToN.setChecked(true);
            } else {
                oneToN.setChecked(true);
            }
        } else {
            fp.setChecked(false);
            oneToN.setChecked(true);
        }

        if ((userPropertyEx & TYPE_FACE) == TYPE_FACE) {
            face.setChecked(true);
        } else {
            face.setChecked(false);
        }
        if ((userProperty & TYPE_PW) == TYPE_PW) {
            password.setChecked(true);
        } else {
            password.setChecked(false);
        }
        if ((userProperty & TYPE_FP_CARD) == TYPE_FP_CARD) {
            fp_card.setChecked(true);
        } else {
            fp_card.setChecked(false);
        }

        if ((userProperty & TYPE_ONE_TO_N) != TYPE_ONE_TO_N) {
            oneToN.setChecked(false);
        } else {
            oneToN.setChecked(true);
        }

        Trace.d("TerminalKind:" + SharedManager.getTerminalKind());

        // disable the auth types the connected terminal kind does not support
        switch (SharedManager.getTerminalKind()) {
            // Kind 0 disables password but keeps its restored check, kinds 1, 2 and 7 also clear
            // it, and kinds 4 and 5 are the only ones that disable fp.
            case 0:
                face.setEnabled(false);
                face.setChecked(false);
                fp_card.setEnabled(false);
                fp_card.setChecked(false);
                password.setEnabled(false);
                break;
            case 1:
            case 2:
            case 7:
                face.setEnabled(false);
                face.setChecked(false);
                fp_card.setEnabled(false);
                fp_card.setChecked(false);
                password.setEnabled(false);
                password.setChecked(false);
                break;
            case 3:
                face.setEnabled(false);
                face.setChecked(false);
                fp_card.setEnabled(false);
                fp_card.setChecked(false);
                break;
            case 4:
            case 5:
                fp.setEnabled(false);
                fp.setChecked(false);
                face.setEnabled(false);
                face.setChecked(false);
                fp_card.setEnabled(false);
                fp_card.setChecked(false);
                break;
            default:
                break;
        }

        // edit
        Trace.d("mod - cardCnt :" + cardCnt + "  mobileFlag : " + mobileFlag);
        // In edit mode, clearing fp first runs the listener, which turns oneToN off; the explicit
        // setChecked(true) after it therefore leaves oneToN on.
        if ("mod".equals(from)) {
            if (fpCnt == 0) {
                fp.setChecked(false);
                oneToN.setChecked(true);
                fp.setEnabled(false);
            }

            if (cardCnt == 0) {
                card.setChecked(false);
                card.setEnabled(false);
            }

            if (mobileFlag == 0) {
                mobile.setChecked(false);
                mobile.setEnabled(false);
            }
        }


        // Mobile stays enabled only when isMobilekeyAdmin() is true and it is not the case that
        // server mode is on with app_type "2". For example, an admin in server mode with app_type
        // "2" gets mobile disabled.
        if (!(SharedManager.isMobilekeyAdmin() && !((SharedManager.isServerMode() && "2".equals(getString(R.string.app_type)))))) {
            mobile.setEnabled(false);
        }
    }

    /**
     * Called before a newly checked box is counted. It returns true, after showing an error, when
     * the box must be refused. For app_type "2" on any terminal kind but 1 it never refuses.
     * Otherwise a checked fp_card blocks every other type, and typeCount already at 3 rejects a
     * fourth: with fp, card and mobile on, tapping password shows the three-types message.
     */
    public boolean isRealTimeCheck() {
        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
            return false;
        } else {
            if (fp_card.isChecked()) {
                DialogVo vo = new DialogVo();
                vo.setMsg(getString(R.string.msg_onlyFpCardUsed));
                showAlertDialog(DIG_ERROR_MSG, vo);
                return true;
            } else if (typeCount >= 3) {
                DialogVo vo = new DialogVo();
                vo.setMsg(getString(R.string.msg_typeSelectedOnlyThree)); // alertDialog
                showAlertDialog(DIG_ERROR_MSG, vo);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConfirm:
                checkAuthType();
                break;
            case R.id.btn_close:
                finish();
                break;
        }
    }

    /**
     * Only DIG_ERROR_MSG builds a dialog here, showing vo's message with an OK button that just
     * dismisses it; other types reach only the base call.
     */
    @Override
    public void showAlertDialog(int type, DialogVo vo) {
        super.showAlertDialog(type, vo);
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        switch (type) {
            case DIG_ERROR_MSG:
                dlg.setMessage(vo.getMsg());
                dlg.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                dlg.show();
                break;
        }
    }

    /**
     * Recounts the selected types instead of trusting the running typeCount. It then tests the
     * combination rules in order, so only the first failing rule's message appears and the
     * activity stays open.
     */
    public void checkAuthType() {
        Trace.d("checkAuthType");
        typeCount = 0;
        userProperty = 0;
        userPropertyEx = 0;

        // Only zero versus non-zero matters; each non-zero value tags which rule failed.
        int flag = 0;
        DialogVo vo = new DialogVo();
        if (fp.isChecked()) {
            typeCount++;
        }
        if (card.isChecked()) {
            typeCount++;
        }
        if (mobile.isChecked()) {
            typeCount++;
        }
        if (password.isChecked()) {
            typeCount++;
        }
        if (face.isChecked()) {
            typeCount++;
        }
        if (fp_card.isChecked()) {
            typeCount++;
        }

        // For app_type "2" on a terminal kind other than 1, card with mobile is always rejected
        // and the password limit under OR is not applied. Elsewhere card plus mobile passes when
        // SharedManager.isSupportedMix is set.
        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
            if (typeCount == 0) {
                vo.setMsg(getString(R.string.msg_selectType));
                flag = 1;
            } else if (typeCount == 1 && rbAnd.isChecked()) {
                vo.setMsg(getString(R.string.msg_oneTypeCannotAndCombination));
                flag = 2;
            } else if (card.isChecked() && mobile.isChecked()) {
                vo.setMsg(getString(R.string.msg_cardNotUseAsMobile));
                flag = 3;
            } else if (rbAnd.isChecked() && mobile.isChecked()) {
                vo.setMsg(getString(R.string.msg_mobileOnlyOr));
                flag = 4;
            }
        } else {
            if (typeCount == 0) {
                vo.setMsg(getString(R.string.msg_selectType));
                flag = 1;
            } else if (typeCount == 1 && rbAnd.isChecked()) {
                vo.setMsg(getString(R.string.msg_oneTypeCannotAndCombination));
                flag = 2;
            } else if (card.isChecked() && mobile.isChecked() && !SharedManager.isSupportedMix) {
                vo.setMsg(getString(R.string.msg_cardNotUseAsMobile));
                flag = 3;
            } else if (rbOr.isChecked() && password.isChecked() && typeCount >= 3) {
                vo.setMsg(getString(R.string.msg_passwordOrOnlyTwo));
                flag = 5;
            } else if (rbAnd.isChecked() && mobile.isChecked()) {
                vo.setMsg(getString(R.string.msg_mobileOnlyOr));
                flag = 4;
            }
        }

        if (flag > 0) {
            showAlertDialog(DIG_ERROR_MSG, vo);
        } else {

            // Both bytes were reset to zero above, so unchecked types drop out. For example, AND
            // with fp and card sets TYPE_AND, TYPE_CARD and TYPE_FP, plus TYPE_ONE_TO_N only if
            // oneToN is checked.
            if (oneToN.isChecked()) {
                userProperty |= TYPE_ONE_TO_N;
            }
            if (rbAnd.isChecked()) {
                userProperty |= TYPE_AND;
            }

            if (card.isChecked()) {
                userProperty |= TYPE_CARD;
            }
            if (password.isChecked()) {
                userProperty |= TYPE_PW;
            }
            if (fp_card.isChecked()) {
                userProperty |= TYPE_FP_CARD;
            }
            if (fp.isChecked()) {
                userProperty |= TYPE_FP;
            }

            // user property ex
            if (mobile.isChecked()) {
                userPropertyEx |= TYPE_MOBILE;
            }
            if (face.isChecked()) {
                userPropertyEx |= TYPE_FACE;
            }

            // The bytes go back under the same extra keys onCreate read, so the caller can pass
            // them in again unchanged.
            Intent intent = new Intent();
            intent.putExtra("userProperty", userProperty);
            intent.putExtra("userPropertyEx", userPropertyEx);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Same oneToN rule as after fp or card changes: off without fp, on with fp under OR, and under
     * AND off when card is also chosen and on otherwise. It is enabled only on terminal kind 3 and
     * only while checked, so elsewhere the user cannot change it.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (!fp.isChecked()) {
            oneToN.setChecked(false);
        } else {
            if (rbOr.isChecked()) {
                oneToN.setChecked(true);
            } else {
                if (card.isChecked()) {
                    oneToN.setChecked(false);
                } else {
                    oneToN.setChecked(true);
                }
            }
        }

        if (3 == SharedManager.getTerminalKind()) {
            oneToN.setEnabled(oneToN.isChecked() ? true : false);
        } else {
            oneToN.setEnabled(false);
        }
    }

    /**
     * Each type box moves typeCount by one per change. A new check goes through isRealTimeCheck
     * first; when refused, the box is set back to unchecked and the method returns before counting
     * it.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.fp:
                if (!b) {
                    typeCount--;
                } else {
                    if (isRealTimeCheck()) {
                        fp.setChecked(false);
                        return;
                    }

                    typeCount++;
                }

                // fp and card both feed the oneToN rule, so it is recomputed after either one
                // changes.
                if (!fp.isChecked()) {
                    oneToN.setChecked(false);
                } else {
                    if (rbOr.isChecked()) {
                        oneToN.setChecked(true);
                    } else {
                        if (card.isChecked()) {
                            oneToN.setChecked(false);
                        } else {
                            oneToN.setChecked(true);
                        }
                    }
                }

                if (3 == SharedManager.getTerminalKind()) {
                    oneToN.setEnabled(oneToN.isChecked() ? true : false);
                } else {
                    oneToN.setEnabled(false);
                }

                break;
            case R.id.card:
                if (!b) {
                    typeCount--;
                } else {
                    if (isRealTimeCheck()) {
                        card.setChecked(false);
                        return;
                    }

                    typeCount++;
                }

                if (!fp.isChecked()) {
                    oneToN.setChecked(false);
                } else {
                    if (rbOr.isChecked()) {
                        oneToN.setChecked(true);
                    } else {
                        if (card.isChecked()) {
                            oneToN.setChecked(false);
                        } else {
                            oneToN.setChecked(true);
                        }
                    }
                }

                if (3 == SharedManager.getTerminalKind()) {
                    oneToN.setEnabled(oneToN.isChecked() ? true : false);
                } else {
                    oneToN.setEnabled(false);
                }

                break;
            // Mobile, password and face only affect the count; they play no part in the oneToN
            // rule.
            case R.id.mobile:
                if (!b) {
                    typeCount--;
                } else {
                    if (isRealTimeCheck()) {
                        mobile.setChecked(false);
                        return;
                    }

                    typeCount++;
                }
                break;
            case R.id.password:
                if (!b) {
                    typeCount--;
                } else {
                    if (isRealTimeCheck()) {
                        password.setChecked(false);
                        return;
                    }

                    typeCount++;
                }
                break;
            case R.id.face:
                if (!b) {
                    typeCount--;
                } else {
                    if (isRealTimeCheck()) {
                        face.setChecked(false);
                        return;
                    }

                    typeCount++;
                }
                break;
            // fp_card is exclusive and skips isRealTimeCheck. Checking it unchecks every other
            // type, and each of those changes re-enters this listener to decrement typeCount
            // before fp_card adds its own one.
            case R.id.fp_card:
                if (!b) {
                    typeCount--;
                } else {
                    fp.setChecked(false);
                    card.setChecked(false);
                    mobile.setChecked(false);
                    password.setChecked(false);
                    face.setChecked(false);
                    typeCount++;
                }
                break;
            default:
                break;
        }
    }
}
