/*
 * Simulated access terminal, standing in for the real device; written for this project, not the
 * device's firmware. One record of the terminal's log (an access, or a user enrolled), in the
 * layout the app's log screen reads: the 32-byte LogPacket of kind 1 or the 64-byte TLogPacket of
 * the text-ID kinds.
 */
package com.pelsato.stubs.terminal;

import com.pelsato.unis_b_ble.common.packet.LogPacket;
import com.pelsato.unis_b_ble.common.packet.TLogPacket;
import com.pelsato.unis_b_ble.common.packet.TimeInfoPacket;

import java.util.Calendar;

final class TerminalLog {
    /** TLogPacket categories: an authentication, a user change, a mobile-key access. */
    static final int CATEGORY_ACCESS = 1, CATEGORY_USER = 2, CATEGORY_MOBILE = 10;
    static final int EVENT_ENROLLED = 1;

    final Calendar time;
    final String userId;
    final int method;
    final int result;
    int category = CATEGORY_ACCESS;
    String phone = "";
    String country = "";

    TerminalLog(Calendar time, String userId, int method, int result) {
        this.time = time;
        this.userId = userId;
        this.method = method;
        this.result = result;
    }

    /** Whether the record's day lies in the request's range, both ends included. */
    boolean within(int from, int to) {
        int day = time.get(Calendar.YEAR) * 10000 + (time.get(Calendar.MONTH) + 1) * 100 + time.get(Calendar.DAY_OF_MONTH);
        return day >= from && day <= to;
    }

    byte[] encode(int index, boolean textIds) {
        TimeInfoPacket when = new TimeInfoPacket();
        when.setYear(time.get(Calendar.YEAR));
        when.setMonth(time.get(Calendar.MONTH) + 1);
        when.setDay(time.get(Calendar.DAY_OF_MONTH));
        when.setHour(time.get(Calendar.HOUR_OF_DAY));
        when.setMin(time.get(Calendar.MINUTE));
        when.setSec(time.get(Calendar.SECOND));
        when.setDayOfWeek(time.get(Calendar.DAY_OF_WEEK));
        if (!textIds) {
            LogPacket packet = new LogPacket();
            packet.setUID(userId.isEmpty() ? 0 : Integer.parseInt(TerminalUser.key(userId)));
            packet.setTimeInfo(when);
            packet.setMatchingType(method);
            packet.setResult(result);
            packet.setPhoneNum(phone);
            return packet.getBytes();
        }
        TLogPacket packet = new TLogPacket();
        packet.setIndex(index);
        boolean mobile = category == CATEGORY_ACCESS && method == SimulatedTerminal.ACCESS_MOBILE;
        packet.setCategory(mobile ? CATEGORY_MOBILE : category);
        packet.setEvent(category == CATEGORY_USER ? EVENT_ENROLLED : event());
        packet.setResult(result);
        packet.setUserID(userId);
        packet.setTimeInfo(when);
        packet.setCountryCode(country);
        packet.setPhone(phone);
        return packet.getBytes();
    }

    /** The TLogPacket event of an authentication: 1 fingerprint, 4 card, 2 password. */
    private int event() {
        switch (method) {
            case SimulatedTerminal.ACCESS_CARD:
                return 4;
            case SimulatedTerminal.ACCESS_PASSWORD:
                return 2;
            default:
                return 1;
        }
    }
}
