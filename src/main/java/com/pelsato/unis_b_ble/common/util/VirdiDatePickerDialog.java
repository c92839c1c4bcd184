/*
 * Wraps the platform date picker dialog so that, when it is built with a limit calendar, each date
 * the user scrolls to is clamped before the picker shows it. The second constructor keeps a
 * midnight copy of the limit and two mode flags. onDateChanged rebuilds the picked day on that
 * copy, clamps it, and passes the result to the superclass. If the first constructor is used,
 * calendar stays null and the dialog acts like the plain one.
 */
package com.pelsato.unis_b_ble.common.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

public class VirdiDatePickerDialog extends DatePickerDialog {
    Calendar calendar;
    boolean isStart;
    boolean isTodayLimit;

    public VirdiDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
                                 int dayOfMonth) {
        super(context, 0, callBack, year, monthOfYear, dayOfMonth);
    }
    int vYear;
    int vMonthOfYear;
    int vDayOfMonth;


    public VirdiDatePickerDialog(Context context, OnDateSetListener callBack, Calendar cal, Calendar limiCal, boolean isStart, boolean isTodayLimit) {
        super(context, 0, callBack, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

        // Cloning stops later changes to the caller's calendar from moving the limit, and zeroing
        // the time lets the comparisons below work by day alone.
        calendar = (Calendar) limiCal.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        this.isStart = isStart;
        this.isTodayLimit = isTodayLimit;


    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        if (calendar == null) {
            super.onDateChanged(view, year, month, dayOfMonth);
            return;
        }
        // Starting from the zeroed limit copy means cal and calendar differ only in their date
        // fields.
        Calendar cal = (Calendar) calendar.clone();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, dayOfMonth);

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);


        // Start mode caps the date at the limit and, with isTodayLimit, raises it to at least
        // today; for example, limit 10 March and pick 12 March gives 10 March. End mode floors the
        // date at the limit and caps it at today. The today check runs second, so it wins when the
        // two bounds conflict.
        if (isStart) {
            if (cal.getTimeInMillis() > calendar.getTimeInMillis()) cal = (Calendar) calendar.clone();
            if (isTodayLimit && cal.getTimeInMillis() < today.getTimeInMillis()) cal = (Calendar) today.clone();
        } else {
            if (cal.getTimeInMillis() < calendar.getTimeInMillis()) cal = (Calendar) calendar.clone();
            if (isTodayLimit && cal.getTimeInMillis() > today.getTimeInMillis()) cal = (Calendar) today.clone();
        }


        super.onDateChanged(view, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

    }

}
