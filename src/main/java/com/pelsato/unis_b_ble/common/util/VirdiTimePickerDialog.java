/*
 * Time picker dialog that holds the minute at 0 so only whole hours can be picked, and keeps the
 * last accepted hour in hourOfDay.
 */
package com.pelsato.unis_b_ble.common.util;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

public class VirdiTimePickerDialog extends TimePickerDialog {

    public VirdiTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute,
                                 boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);
        this.hourOfDay = hourOfDay;
    }
    int hourOfDay;



    public VirdiTimePickerDialog(Context context, int theme, OnTimeSetListener callBack, int hourOfDay, int minute,
                                 boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);
        this.hourOfDay = hourOfDay;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        // Minute 59 restores the stored hour, minute 1 keeps the shown hour and stores it, minute
        // 0 only stores it, and any other minute reverts to the stored hour. Every branch leaves
        // the minute at 0; for example, stored 9 with the picker at 10:01 gives 10:00 and stores
        // 10.
        if(minute == 59) {
            this.updateTime(hourOfDay,0);
        } else if(minute == 1) {
            this.updateTime(hour,0);
            hourOfDay = hour;
        } else if(minute == 0){
            hourOfDay = hour;
        } else {
            hour = hourOfDay;
            this.updateTime(hour,0);
        }
    }




}
