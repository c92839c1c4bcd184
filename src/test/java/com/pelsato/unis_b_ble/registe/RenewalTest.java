/*
 * Drives the key-renewal list and detail screens against the account's server and checks both what
 * the screens show and what the server then stores. Before each test, one terminal is registered
 * and made the connected one. Five regular keys for users 5 to 9 are then issued through the
 * server API, with ends from today to 60 days on, and the admin opens the renewal list. Helpers
 * format dates as yyyyMMdd and yyyy.MM.dd, reduce list rows to user ID plus auto-renew state,
 * drive the date pickers and search, and look keys up on the server by number.
 */
package com.pelsato.unis_b_ble.registe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;

import com.pelsato.unis_b_ble.Admin;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.MobilekeyServerResponse.KeyData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The keys due for renewal, auto-renew on and off, renewing one key by hand. */
@RunWith(RobolectricTestRunner.class)
public class RenewalTest {
    @Rule
    public final Admin.Account account = new Admin.Account();
    private AppRunner app;
    /**
     * Key numbers returned by issue, used to find those keys on the server after the app changes
     * them.
     */
    private String endsToday, endsAtNoon, endsIn10Days;

    @Before
    public void openRenewalList() throws Exception {
        // Registers a terminal and sets it as connected before the keys below are issued.
        SharedManager.setConnectedTerminalId(Admin.registerTerminal("001122334455", "00000042").getId());
        // Ends in days from today are 10 for user 7, 3 for user 8, 5 at noon for user 6, 60 for
        // user 9 and 0 for user 5. Only the 60-day key stays off the list checked below, which
        // shows the other four ordered by end: 5, 8, 6, 7.
        endsIn10Days = issue("7", "1011112222", 10, "2359");
        issue("8", "1033334444", 3, "2359");
        endsAtNoon = issue("6", "1055556666", 5, "1200");
        issue("9", "1099990000", 60, "2359");
        endsToday = issue("5", "1077778888", 0, "2359");
        app = Admin.logIn().tap(R.id.btn_imkey_renew);
        app.current(RenewListActivity.class);
        // the screen asks for its list twice (onCreate, onResume): rows ticked before the second reply would be replaced
        app.waitForServer();
    }

    /** yyyyMMdd of the day this many days from today. */
    private static String day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // %tY, %tm and %td give the year, zero-padded month and day, and the < flag reuses the
        // same Calendar for each part. For example, 5 January 2030 gives "20300105".
        return String.format("%tY%<tm%<td", day);
    }

    /** A yyyyMMdd day as the screens show it, yyyy.MM.dd. */
    private static String shown(String day) {
        // Example: "20300105" becomes "2030.01.05".
        return day.substring(0, 4) + "." + day.substring(4, 6) + "." + day.substring(6);
    }

    /** Issues a regular key (type 1) through the server API, valid from today 00:00 to the day and time; returns its number. */
    private static String issue(String userId, String phone, int endDays, String endTime) throws Exception {
        KeyVo key = new KeyVo();
        key.setKeytype("1");
        key.setUserid(userId);
        key.setCountry("82");
        key.setMobile(phone);
        // The key begins today at 00:00 and ends on the given day at the HHmm time. For example,
        // 10 days with "2359" ends at 23:59 ten days on.
        key.setBvaliddt(day(0) + "0000");
        key.setEvaliddt(day(endDays) + endTime);
        // Admin.call returns the listener's response, here the issued KeyVo, of which only the key
        // number is kept.
        return ((KeyVo) Admin.call(listener -> new MobilekeyServerManager(null).issueMobileKey(key, listener))).getKeyno();
    }

    private Map<String, String> key(String keyNo) {
        // Reads the keys as the server holds them, so assertions see stored values rather than the
        // screen's.
        for (Map<String, String> key : account.server.keys()) {
            if (key.get(KeyData.KEYNO).equals(keyNo)) {
                return key;
            }
        }
        // A missing key fails the test instead of returning null.
        throw new AssertionError("no key " + keyNo);
    }

    /** The user ID and auto-renew state of each row. */
    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (String row : app.rows(R.id.lvRenewList)) {
            // Take the row "7 | ... | 1011112222 | Off |". It keeps the text before the first
            // space and the text from the last " | ", searching back from three characters before
            // the end, which gives "7 | Off |".
            ids.add(row.substring(0, row.indexOf(' ')) + row.substring(row.lastIndexOf(" | ", row.length() - 3)));
        }
        return ids;
    }

    /** Picks the day this many days from today in the date picker the button opens. */
    private void pickDay(int pickerId, int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.MONTH is zero-based, like the month updateDate takes, so the fields pass
        // straight through below.
        day.add(Calendar.DATE, days);
        app.idleFor(1000).tap(pickerId);
        ((DatePickerDialog) app.dialog()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    private void search(String phone, String... rows) {
        app.type(R.id.edit_Search, phone).tap(R.id.btn_search);
        // Polls rather than asserting once, since the list is refilled only after the server
        // answers the search.
        app.waitFor(() -> ids().equals(Arrays.asList(rows)));
    }

    @Test
    public void listShowsKeysEndingWithinAMonthByExpiryAndSearchFiltersByPhoneAndDates() {
        // User 9's key, ending in 60 days, is not listed, and the rest follow their ends: today,
        // then 3, 5 and 10 days.
        assertEquals(Arrays.asList("5 | Off |", "8 | Off |", "6 | Off |", "7 | Off |"), ids());
        // Row 3 is user 7: start and end on two lines around "~", then the phone and the
        // auto-renew state.
        assertEquals("7 | " + shown(day(0)) + " 00:00\n~\n" + shown(day(10)) + " 23:59 | 1011112222 | Off |", app.rows(R.id.lvRenewList).get(3));

        // "3333" matches only user 8's phone, 1033334444.
        search("3333", "8 | Off |");
        pickDay(R.id.btn_start_date_picker, 4);
        // With the phone cleared and the start at today+4, the keys ending today and in 3 days
        // drop out, leaving the ends at 5 and 10 days.
        search("", "6 | Off |", "7 | Off |");
        pickDay(R.id.btn_end_date_picker, 7);
        // An end of today+7 then drops the key ending in 10 days.
        search("", "6 | Off |");
    }

    @Test
    public void searchRefusesAStartBeforeTodayOrAnEndBeforeTheStart() {
        pickDay(R.id.btn_start_date_picker, -1);
        // A start of yesterday is refused with a dialog when searching.
        assertEquals("The start date must not be in the past. | OK |", app.tap(R.id.btn_search).visibleText());
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        pickDay(R.id.btn_start_date_picker, 5);
        pickDay(R.id.btn_end_date_picker, 2);
        // A start at today+5 with an end at today+2 is refused too, and the list keeps its four
        // rows.
        assertEquals("The start date must be before the end date. | OK |", app.tap(R.id.btn_search).visibleText());
        assertEquals(4, ids().size());
    }

    /** The yyyyMMdd day a year after the one this many days from today, as the app moves it (the year only). */
    private static String aYearAfter(int days) {
        // Only the year is raised, e.g. "20300105" becomes "20310105".
        return (Integer.parseInt(day(days).substring(0, 4)) + 1) + day(days).substring(4);
    }

    /** Ticks the rows in edit mode and taps the button; returns to the list the OK of its success dialog reloads. */
    private void setAutoRenew(int buttonId, int... rows) {
        for (int row : rows) {
            app.tapInRow(R.id.lvRenewList, row, R.id.cb_sel);
        }
        // The success dialog comes only after the server replies, so the tap waits for its text.
        app.tap(buttonId).waitFor(() -> app.visibleText().equals("The settings were saved. | OK |"));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void autoRenewTurnsOnAndOffForTheTickedKeys() {
        // Entering edit mode and tapping On with nothing ticked shows a prompt instead of saving.
        app.tap(R.id.rlEditButtonLayout).tap(R.id.btn_auto_renew_on);
        assertEquals("Select the keys to change. | OK |", app.visibleText());
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Rows 1 and 3 are users 8 and 7.
        setAutoRenew(R.id.btn_auto_renew_on, 1, 3);
        app.waitFor(() -> ids().equals(Arrays.asList("5 | Off |", "8 | On |", "6 | Off |", "7 | On |")));
        // The server stores auto-renew as "Y" when on and "N" when off.
        assertEquals("Y", key(endsIn10Days).get(KeyData.AUTORENEW));
        // In edit mode a row tap stays on the list rather than opening the detail screen.
        app.tapRow(R.id.lvRenewList, 3).current(RenewListActivity.class);

        app.tap(R.id.rlEditButtonLayout);
        setAutoRenew(R.id.btn_auto_renew_off, 3);
        app.waitFor(() -> ids().equals(Arrays.asList("5 | Off |", "8 | On |", "6 | Off |", "7 | Off |")));
        assertEquals("N", key(endsIn10Days).get(KeyData.AUTORENEW));
    }

    @Test
    public void autoRenewOnFirstRenewsAKeyEndingTodayByAYear() {
        app.tap(R.id.rlEditButtonLayout);
        setAutoRenew(R.id.btn_auto_renew_on, 0);
        // Turning auto-renew on for the key ending today renews it at once, so it leaves the list
        // and three rows remain.
        app.waitFor(() -> ids().size() == 3);
        // Both begin and end move a year on, keeping their 00:00 and 23:59 times.
        assertEquals(aYearAfter(0) + "0000", key(endsToday).get(KeyData.BVALIDDT));
        assertEquals(aYearAfter(0) + "2359", key(endsToday).get(KeyData.EVALIDDT));
        assertEquals("Y", key(endsToday).get(KeyData.AUTORENEW));
    }

    @Test
    public void renewingAKeyByHandMovesItsEndAYearOn() {
        // Outside edit mode a row tap opens the detail screen, here for user 7.
        app.tapRow(R.id.lvRenewList, 3).current(RenewDetailActivity.class);
        app.waitFor(() -> app.visibleText().contains("1011112222"));
        // The detail shows the current start and end, plus a proposed renewal end one year after
        // the current end at the same time.
        assertEquals("Mobile key renewal | Phone number | +82 | 1011112222 | Start date | " + shown(day(0)) + " 00:00 | End date | "
                + shown(day(10)) + " 23:59 | Renewal | " + shown(aYearAfter(10)) + " 23:59 | Renewal | Purchase |", app.visibleText());
        app.tap(R.id.btnIssue);
        assertEquals("Renew the mobile key of 1011112222? | OK | Cancel |", app.visibleText());
        // btnLeft is the OK of the confirm popup.
        app.tap(R.id.btnLeft).waitFor(() -> app.visibleText().equals("The mobile key was renewed. | OK |"));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).current(RenewListActivity.class);
        // Once renewed, the key ends beyond the list's window, so three rows remain.
        app.waitFor(() -> ids().size() == 3);
        assertEquals(aYearAfter(10) + "2359", key(endsIn10Days).get(KeyData.EVALIDDT));
    }

    @Test
    public void aKeyEndingBeforeElevenAtNightIsRenewedAYearOnAtItsOwnHour() {
        app.tapRow(R.id.lvRenewList, 2).current(RenewDetailActivity.class);
        app.waitFor(() -> app.visibleText().contains("1055556666"));
        // For a key ending at 12:00, the proposed renewal is 12:59 a year on: the hour is kept and
        // the minutes become 59, while the 23:59 keys keep their time.
        assertTrue(app.visibleText(), app.visibleText().contains("| Renewal | " + shown(aYearAfter(5)) + " 12:59 |"));
        app.tap(R.id.btnIssue);
        assertEquals("Renew the mobile key of 1055556666? | OK | Cancel |", app.visibleText());
        app.tap(R.id.btnLeft).waitFor(() -> app.visibleText().equals("The mobile key was renewed. | OK |"));
        // The server stores the same 1259 end that the screen proposed.
        assertEquals(aYearAfter(5) + "1259", key(endsAtNoon).get(KeyData.EVALIDDT));
    }
}
