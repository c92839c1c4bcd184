/*
 * TextWatcher that polices an EditText according to type. Type 0 restores the previous text when
 * the trimmed text exceeds defSize bytes, and type 1 clears the field when it parses above 255.
 * Type 2, chosen by the four-argument constructor, pulls the number into the range min to max
 * after each edit. beforeTextChanged saves the text before every change so type 0 has something to
 * restore.
 */
package com.pelsato.unis_b_ble.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class WatCher implements TextWatcher {

    /*
    0 : defSize 바이트를 넘으면 이전 값으로 되돌린다.
    1 : 255보다 큰 숫자가 들어가면 지운다.
    2 : min ~ max 범위로 맞춘다.
     */

    int defSize, type, min, max, value;
    String previousText;
    EditText editText;

    public WatCher(int defSize, EditText editText, int type) {
        this.defSize = defSize;
        this.editText = editText;
        this.type = type;
    }

    public WatCher(int defSize, EditText editText, int min, int max) {
        this.defSize = defSize;
        this.editText = editText;
        this.type = 2;
        this.max = max;
        this.min = min;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (type) {
            case 0:
                // Bytes are counted in the default charset, which is UTF-8 on Android, so a Hangul
                // syllable counts as 3; after the restore the cursor goes back to the end.
                if(s.toString().trim().getBytes().length  > defSize) {
                    editText.setText(previousText);
                    editText.setSelection(editText.length());
                }
                break;
            case 1:
                try {
                    value = Integer.parseInt(s.toString());
                } catch (Exception e) {
                    value = 0;
                }
                if ((value > 255)) {
                    editText.setText("");
                }
                break;

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (type == 2) {

            try {
                value = Integer.parseInt(s.toString());
            } catch (Exception e) {
                value =  1;
            }

            if (value > max) {
                editText.setText( max + "");
            }
            if (value < min) {
                editText.setText( min + "");
            }
        }
    }
}
