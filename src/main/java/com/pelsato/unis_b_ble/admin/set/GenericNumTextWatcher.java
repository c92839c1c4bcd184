/*
 * Keeps an EditText holding an integer inside an inclusive range. beforeTextChanged saves the
 * field's text, then onTextChanged parses the new text as a BigInteger and, if it falls outside
 * the bounds, shows a non-cancelable alert and puts the saved text back.
 */
package com.pelsato.unis_b_ble.admin.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigInteger;

import com.pelsato.unis_b_ble.R;
import com.pelsato.virditechblemanager.Trace;

public class GenericNumTextWatcher implements TextWatcher {

    private Context context;
    private EditText view;
    private String beforeMsg = "";
    private int startValue = 0;
    /**
     * Both bounds start at 0, so until setRangNumber is called only a value of zero passes.
     */
    private int endValue = 0;

    public GenericNumTextWatcher(Context context, EditText view) {
        super();
        this.context = context;
        this.view = view;
    }

    public void setRangNumber(final int startValue, final int endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeMsg = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String value = s.toString();

        if (!"".equals(value)) {
            try {
                // Text that does not parse as an integer is only logged and stays in the field.
                BigInteger num = new BigInteger(value);
                Trace.d("onTextChanged value : " + num);

                // BigInteger lets overlong input compare without overflow. Example with range
                // 1-60: the field holds "7", typing "5" gives 75, which is above 60, so the alert
                // shows and "7" is restored.
                if (num.compareTo(BigInteger.valueOf(endValue)) > 0 || num.compareTo(BigInteger.valueOf(startValue)) < 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setMessage(String.format(context.getResources().getString(R.string.rangeError), startValue + "-" + endValue));
                    builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    // This setText runs the watcher again on the restored text, which passes the
                    // check if that text was in range.
                    view.setText(beforeMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
