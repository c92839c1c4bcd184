/*
 * Drives the temporary-key issue screen, opened from the first row of the terminal list after a
 * terminal is registered and the administrator logs in, and checks what the server records. pick
 * sets one validity bound through the date picker and then the time picker, and returns it as
 * yyyyMMddHH00; shown turns that into the screen's format. issue chains two picks with the Issue
 * tap and closes whatever appears, so each validity case starts with no dialog open.
 */
package com.pelsato.unis_b_ble.admin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import com.pelsato.unis_b_ble.Admin;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerResponse.KeyData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

/** A temporary mobile key for a registered terminal, from its row on the terminal list. */
@RunWith(RobolectricTestRunner.class)
public class TempUserAddActivityTest {
    @Rule
    public final Admin.Account account = new Admin.Account();
    private String terminalNo;
    private AppRunner app;

    @Before
    public void openIssueScreen() throws Exception {
        // Kept to compare with the terminal number stored in the issued key.
        terminalNo = Admin.registerTerminal("001122334455", "00000042").getId();
        app = Admin.logIn().tapInRow(R.id.lvTerminalList, 0, R.id.btnTempMobilekey);
        app.current(TempUserAddActivity.class);
    }

    /** Taps a date text and picks, in its date and then its time picker, the day this many days from today at hour:00. */
    private String pick(int dateTextId, int days, int hour) {
        // Calendar.add rolls over month and year ends, and a negative count goes back in time.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        app.tap(dateTextId);
        ((DatePickerDialog) app.dialog()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        ((TimePickerDialog) app.dialog()).updateTime(hour, 0);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // The plain %tY and %02d take the calendar and then the hour, while %< reuses the
        // calendar; hour 9 gives the yyyyMMdd digits followed by 0900, and the minutes are always
        // 00 because updateTime sets them to 0.
        return String.format("%tY%<tm%<td%02d00", day, hour);
    }

    /** A yyyyMMddHHmm time as the screen shows it. */
    private static String shown(String time) {
        // Only the first ten digits are regrouped and the minutes pass through, so yyyyMMdd0900
        // becomes yyyy.MM.dd 09:00.
        return time.replaceFirst("(\\d{4})(\\d\\d)(\\d\\d)(\\d\\d)", "$1.$2.$3 $4:");
    }

    @Test
    public void issuingAKeyStoresItForTheTerminalAndReturnsToTheList() {
        // Tomorrow from 09:00 to 18:00 is nine hours, inside the one-hour to one-day window that
        // the other test checks.
        String start = pick(R.id.tvMobileKeyDate, 1, 9);
        String end = pick(R.id.tvMobileKeyEndDate, 1, 18);
        assertEquals("Temporary mobile key | Phone number | +1 | Start date | " + shown(start) + " | End date | " + shown(end)
                + " | Issue | Purchase |", app.visibleText());
        app.tap(R.id.btnCountryCode).type(R.id.etSearch, "korea").tap(R.id.btnSearch);
        // The country row is found by its text, so the test does not depend on its position in the
        // filtered list.
        app.tapRow(R.id.lvCountryList, app.rows(R.id.lvCountryList).indexOf("+82 | South Korea |"));
        app.type(R.id.edPhoneNumber, "01012345678").tap(R.id.btnIssue);
        assertEquals("Issue a mobile key to 01012345678? | OK | Cancel |", app.visibleText());
        // btnLeft confirms; issuing finishes later, so the test waits for the success message,
        // whose OK returns to the terminal list.
        app.tap(R.id.btnLeft).waitFor(() -> app.visibleText().equals("The temporary mobile key was issued. | OK |"));
        app.tap(R.id.btnLeft).current(EditTerminalListActivity.class);

        Map<String, String> key = account.server.keys().get(0);
        assertEquals("0", key.get(KeyData.KEYTYPE));
        assertEquals(terminalNo, key.get(KeyData.TERMINALNO));
        assertEquals("82", key.get(KeyData.COUNTRY));
        // The phone was typed with its leading zero, and the server holds it without that zero;
        // the country is held without its plus sign.
        assertEquals("1012345678", key.get(KeyData.MOBILE));
        assertEquals(start, key.get(KeyData.BVALIDDT));
        assertEquals(end, key.get(KeyData.EVALIDDT));
        assertEquals("N", key.get(KeyData.AUTORENEW));
    }

    /** Picks the validity (days from today, hour) and taps Issue; returns what shows, then closes it. */
    private String issue(int startDays, int startHour, int endDays, int endHour) {
        pick(R.id.tvMobileKeyDate, startDays, startHour);
        pick(R.id.tvMobileKeyEndDate, endDays, endHour);
        String shown = app.tap(R.id.btnIssue).visibleText();
        // Validation errors are AlertDialogs and are closed with their positive button; the
        // confirmation is a custom dialog, and its btnRight closes it without issuing, so no case
        // here stores a key.
        app.tap(app.dialog() instanceof AlertDialog ? android.R.id.button1 : R.id.btnRight);
        return shown;
    }

    @Test
    public void anEmptyPhoneOrAValidityOutsideOneHourToOneDayFromNowIssuesNothing() {
        app.tap(R.id.btnIssue);
        assertNull(app.dialog());
        assertTrue(app.find(R.id.edPhoneNumber).isFocused());

        app.type(R.id.edPhoneNumber, "1012345678");
        String tooShortOrLong = "A temporary key must be valid for at least 1 hour and at most 1 day. | OK |";
        // Cases in order: the end on day 1 comes before the start on day 2; a start yesterday is
        // in the past; equal bounds give zero length; 10:00 to 11:00 the next day is 25 hours;
        // 10:00 to 11:00 on the same day is exactly one hour, so only that case reaches the
        // confirmation.
        assertEquals("The end date must be after the start date. | OK |", issue(2, 10, 1, 10));
        assertEquals("The start date must not be in the past. | OK |", issue(-1, 10, 0, 1));
        assertEquals(tooShortOrLong, issue(1, 10, 1, 10));
        assertEquals(tooShortOrLong, issue(1, 10, 2, 11));
        assertEquals("Issue a mobile key to 1012345678? | OK | Cancel |", issue(1, 10, 1, 11));
        assertTrue(account.server.keys().isEmpty());
    }
}
