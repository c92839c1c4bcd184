/*
 * Drives the Log tab of a simulated terminal through the real screens and checks what each log
 * screen shows and sends. Every test follows the same path: it builds a terminal with one enrolled
 * user, stamps accesses on it, then skips the admin login, connects, logs in to the terminal and
 * taps the second tab. The checks cover paging with a "More" footer, date ranges and their limits,
 * the user-ID filter, CSV export to a mail chooser, deleting every record, and how each record
 * layout turns into a row. The shared scenarios are static helpers that take the terminal kind, so
 * one scenario runs against each of the two log screens.
 */
package com.pelsato.unis_b_ble.admin.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pelsato.stubs.terminal.SimulatedTerminal;
import com.pelsato.stubs.terminal.TerminalUser;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The Log tab in terminal-only mode: LogListActivity for a terminal of kind 1 (32-byte records),
 * TLogListActivity for the other kinds (64-byte records, app_type "2").
 */
@RunWith(RobolectricTestRunner.class)
public class AccessLogsTest {
    /**
     * NUMERIC and TEXT_IDS are the terminal kinds that select the two log screens. CARD is an
     * access method and is passed to simulateAccess.
     */
    private static final int NUMERIC = 1, TEXT_IDS = 2, CARD = SimulatedTerminal.ACCESS_CARD;
    /**
     * Both log screens list their rows in the standard list view, so every row read uses this id.
     */
    private static final int LIST = android.R.id.list;

    @Before
    public void newProcess() {
        // A new process per test, so preferences and screen state from one test cannot reach the
        // next.
        AppRunner.newProcess();
    }

    /** A terminal with user 7 (finger and card enrolled). */
    private static SimulatedTerminal terminal(int kind) {
        // The kind digit ends the address, so kind 2 gives "00:11:22:33:44:02".
        SimulatedTerminal terminal = new SimulatedTerminal(kind, "00:11:22:33:44:0" + kind);
        terminal.setName("GATE0001");
        terminal.addUser("7", "Ann", TerminalUser.FINGERPRINT | TerminalUser.CARD, 0);
        return terminal;
    }

    /** Skip, log in to the terminal, tap the Log tab's indicator: today's logs load. */
    private static AppRunner openLogTab(SimulatedTerminal terminal) {
        terminal.putInRange();
        // Skip leaves terminal-only mode, and the pause lets the list fill with the terminal that
        // is in range.
        AppRunner app = AppRunner.launch().idleFor(3000).tap(R.id.btnSkip).idleFor(1000);
        // Row 0 is the only terminal in range, and its Connect button opens the terminal login
        // popup.
        app.tapInRow(R.id.lvTerminalList, 0, R.id.btnConnect);
        // Logs in with ID "1" and password "1234", the values every simulated terminal here
        // accepts. The wait lets the tabs load after the connection.
        app.type(R.id.id_edit, "1").type(R.id.password_edit, "1234").tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(2000);
        ((TabActivity) app.current()).getTabWidget().getChildTabViewAt(1).performClick();
        // The wait covers the download of today's records, which starts when the tab opens.
        return app.idleFor(2000);
    }

    /** Someone at the terminal with its clock at this time; the clock is then set back to now. */
    private static void accessAt(SimulatedTerminal terminal, Calendar when, String id, int method) {
        // Each access is stamped with the terminal's own clock, so the clock is moved first.
        terminal.setClock(when);
        terminal.simulateAccess(id, method);
        // The clock is reset so that later accesses and "today" on the terminal match the device
        // date again.
        terminal.setClock(Calendar.getInstance());
    }

    private static Calendar day(int fromToday) {
        // Relative to the current date, so day(-3) is three days back and keeps the current time
        // of day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, fromToday);
        return day;
    }

    private static Calendar date(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        // clear() zeroes every field, including the time, so the result is midnight of that date.
        date.clear();
        // Calendar months start at 0, so date(2024, 3, 10) becomes month 2, which is March 10.
        date.set(year, month - 1, day);
        return date;
    }

    /** The day as a row shows it. */
    private static String shown(Calendar day) {
        // Rows begin with the date in this form, so a row can be matched with startsWith.
        return new SimpleDateFormat("yyyy/MM/dd").format(day.getTime());
    }

    /** The day as a date picker's button shows it. */
    private static String label(Calendar day) {
        // The picker buttons use dots, so their label differs from the row format.
        return new SimpleDateFormat("yyyy.MM.dd").format(day.getTime());
    }

    /** Opens a date picker, moves it to this day as a user would and confirms it. */
    private static void pick(AppRunner app, int pickerId, Calendar day) {
        app.tap(pickerId);
        ((DatePickerDialog) app.dialog()).getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(1000);
    }

    /** The log rows shown; the last entry is the footer, "More" while older records remain. */
    private static List<String> rows(AppRunner app) {
        // Each entry is the row's visible text as AppRunner joins it. In these tests a footer of
        // "More |" means further records remain, and "" means none remain.
        return app.rows(LIST);
    }

    private static String text(AppRunner app, int id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    // today's logs five at a time, a chosen range, reload

    private static void downloadsTodayPageByPageARangeAndReloadsToday(int kind) {
        SimulatedTerminal terminal = terminal(kind);
        // One record three days back lies outside today's range; it is used later by the range
        // search.
        accessAt(terminal, day(-3), "7", CARD);
        for (int i = 0; i < 6; i++) {
            terminal.simulateAccess("7", CARD);
        }
        AppRunner app = openLogTab(terminal);
        assertEquals(label(day(0)), text(app, R.id.btn_start_date_picker_text));
        // Six records from today on pages of five: five rows plus the footer.
        assertEquals(6, rows(app).size());
        assertEquals("More |", rows(app).get(5));
        // Tapping the row itself must not load a page; only the text_more view inside it does.
        app.tapRow(LIST, 5);
        assertEquals(6, rows(app).size());
        // The next page holds today's sixth record, so there are 6 records plus an empty footer.
        app.tapInRow(LIST, 5, R.id.text_more).idleFor(2000);
        assertEquals(7, rows(app).size());
        assertEquals("", rows(app).get(6));

        // Only the start is moved, so the range runs from three days back to today and holds seven
        // records.
        pick(app, R.id.btn_start_date_picker, day(-3));
        app.tap(R.id.btn_search).idleFor(2000);
        assertEquals(label(day(-3)), text(app, R.id.btn_start_date_picker_text));
        // After the search the first page shows five records and More. More adds the last two,
        // giving 7 records plus the footer, which is 8 rows.
        app.tapInRow(LIST, 5, R.id.text_more).idleFor(2000);
        assertEquals(8, rows(app).size());
        // Newest first, so row 6 is the record from three days back.
        assertTrue(rows(app).get(6), rows(app).get(6).startsWith(shown(day(-3))));

        // Reload puts the start back on today and shows the first page again: five rows plus More.
        app.tap(R.id.btn_reload).idleFor(2000);
        assertEquals(label(day(0)), text(app, R.id.btn_start_date_picker_text));
        assertEquals(6, rows(app).size());
    }

    @Test
    public void logListDownloadsTodayPageByPageARangeAndReloadsToday() {
        downloadsTodayPageByPageARangeAndReloadsToday(NUMERIC);
    }

    /** A range of several days is accepted. */
    @Test
    public void tLogListDownloadsTodayPageByPageARangeAndReloadsToday() {
        // The text-ID screen runs the same scenario, including the three-day range.
        downloadsTodayPageByPageARangeAndReloadsToday(TEXT_IDS);
    }

    // filter by user ID

    private static void filtersByUserIdAndClears(int kind, String seven, String seventeen, String eight) {
        SimulatedTerminal terminal = terminal(kind);
        terminal.addUser("17", "Bo", TerminalUser.CARD, 0);
        terminal.addUser("8", "Cy", TerminalUser.CARD, 0);
        // The order of access decides the row order: 8 is newest and comes first, 7 is oldest.
        for (String id : new String[]{"7", "17", "8"}) {
            terminal.simulateAccess(id, CARD);
        }
        AppRunner app = openLogTab(terminal);
        // "7" matches both 17 and 7 but not 8: two rows plus the footer.
        app.type(R.id.edit_Search, "7");
        assertEquals(3, rows(app).size());
        // Rows are newest first, so 17, which accessed after 7, is above it.
        assertTrue(rows(app).get(0).contains(" | " + seventeen + " | "));
        assertTrue(rows(app).get(1).contains(" | " + seven + " | "));
        // The clear button is visible while the search box holds text.
        assertEquals(View.VISIBLE, app.find(R.id.btn_x).getVisibility());
        app.tap(R.id.btn_x);
        // With the filter cleared, all three records return with 8 on top: 3 rows plus the footer
        // is 4.
        assertEquals(4, rows(app).size());
        assertTrue(rows(app).get(0).contains(" | " + eight + " | "));
    }

    @Test
    public void logListFiltersByUserIdAndClears() {
        filtersByUserIdAndClears(NUMERIC, "7", "17", "8");
    }

    @Test
    public void tLogListFiltersByUserIdAndClears() {
        // The 64-byte layout shows IDs padded to eight digits with zeros.
        filtersByUserIdAndClears(TEXT_IDS, "00000007", "00000017", "00000008");
    }

    // CSV by mail

    @Test
    public void logListExportsCsvToAMailAppAndAnEmptyListGivesItsDialog() throws IOException {
        SimulatedTerminal terminal = terminal(NUMERIC);
        // Nothing has been recorded yet, so today's list is empty.
        AppRunner app = openLogTab(terminal);
        // Exporting an empty list gives the msg_noData dialog instead of a chooser.
        app.tap(R.id.btn_csv);
        assertTrue(app.visibleText().contains(app.current().getString(R.string.msg_noData)));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);

        accessAt(terminal, day(0), "7", CARD);
        // User 9 is not enrolled, so its record carries another result.
        accessAt(terminal, day(0), "9", CARD);
        // Reload fetches the two new records before the export.
        app.tap(R.id.btn_reload).idleFor(2000);
        app.find(R.id.btn_csv).performClick();
        // The export starts the chooser; the mail intent is wrapped inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // The mail app may read the file only through this grant.
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri csv = mail.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        // The file is exposed through the app's FileProvider authority, not by a file path.
        assertEquals("content://com.pelsato.unis_b_ble.provider/external_files/MobileCard/log_001_-.csv", csv.toString());
        // the mail app reads it through the provider (closing it needs reflection that Java 17 denies)
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(csv);
        // Each CSV line begins with today's date in yyyy-MM-dd followed by a comma.
        String today = new SimpleDateFormat("yyyy-MM-dd,").format(new Date());
        String[] lines = new String(in.readAllBytes(), "UTF-8").split("\n");
        assertEquals("Date,Time,User ID,Type,Result", lines[0]);
        // Lines are newest first. User 9 is unregistered and is written as ID 0.
        assertTrue(lines[1], lines[1].startsWith(today) && lines[1].endsWith(",0,Card,Unregistered user"));
        assertTrue(lines[2], lines[2].startsWith(today) && lines[2].endsWith(",7,Card,Success"));
        // One header and two records, with no extra lines.
        assertEquals(3, lines.length);
    }

    // delete all

    private static void deletesAllLogs(int kind) {
        SimulatedTerminal terminal = terminal(kind);
        terminal.simulateAccess("7", CARD);
        terminal.simulateAccess("9", CARD);
        AppRunner app = openLogTab(terminal);
        app.tap(R.id.btn_delete_all_log);
        assertTrue(app.visibleText().contains(app.current().getString(R.string.msg_deleteAllLog)));
        // Negative cancels, so both records stay on the terminal.
        app.tapDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, terminal.getLogCount());
        // Positive deletes everything on the terminal, and the list reloads.
        app.tap(R.id.btn_delete_all_log).tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(2000);
        assertEquals(0, terminal.getLogCount());
        // Only the footer remains, and it is empty because there is nothing more to load.
        assertEquals(Arrays.asList(""), rows(app));
    }

    @Test
    public void logListDeletesAllLogs() {
        deletesAllLogs(NUMERIC);
    }

    @Test
    public void tLogListDeletesAllLogs() {
        deletesAllLogs(TEXT_IDS);
    }

    // Record parsing: time, user, method and result of each layout

    /** Accesses at 09:30 today by user 7 (finger, card, password and mobile key) and by an unknown 9 (card). */
    private static void showsTimeUserMethodAndResult(int kind, String... rows) {
        SimulatedTerminal terminal = terminal(kind);
        // The same 09:30:00 stamp for every access, so every row has the same date and time
        // prefix.
        Calendar morning = day(0);
        morning.set(Calendar.HOUR_OF_DAY, 9);
        morning.set(Calendar.MINUTE, 30);
        morning.set(Calendar.SECOND, 0);
        // Four methods for user 7, then a card from unknown user 9: five records, newest last.
        for (int method : new int[]{SimulatedTerminal.ACCESS_FINGERPRINT, CARD, SimulatedTerminal.ACCESS_PASSWORD, SimulatedTerminal.ACCESS_MOBILE}) {
            accessAt(terminal, morning, "7", method);
        }
        accessAt(terminal, morning, "9", CARD);
        List<String> list = rows(openLogTab(terminal));
        for (int i = 0; i < rows.length; i++) {
            // A row is the date, a line break, then "time | ID | method | result |".
            assertEquals(shown(morning) + "\n09:30:00 | " + rows[i] + " |", list.get(i));
        }
        // The five records plus the footer.
        assertEquals(rows.length + 1, list.size());
    }

    @Test
    public void logListShowsTimeUserMethodAndResultOf32ByteRecords() {
        // Expected newest first. In the 32-byte layout the unknown card shows ID 0, and only
        // fingerprint and card show Success for user 7.
        showsTimeUserMethodAndResult(NUMERIC, "0 | Card | Unregistered user", "7 | Mobile key | Unregistered user",
                "7 | Password | Unregistered user", "7 | Card | Success", "7 | 1:N fingerprint | Success");
    }

    @Test
    public void tLogListShowsTimeUserMethodAndResultOf64ByteRecords() {
        // The 64-byte layout shows an unknown user as "Unknown", pads IDs, shows password as
        // "Unknown" and uses Pass/Fail.
        showsTimeUserMethodAndResult(TEXT_IDS, "Unknown | Card | Fail", "00000007 | Mobile key | Fail",
                "00000007 | Unknown | Fail", "00000007 | Card | Pass", "00000007 | Fingerprint | Pass");
    }

    // Date-range checks

    private static void searchGives(AppRunner app, int message) {
        // A refused search shows a message dialog, which OK closes.
        app.tap(R.id.btn_search);
        assertTrue(app.visibleText(), app.visibleText().contains(app.current().getString(message)));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    /** An end after today, or before the start, is refused; also across months. */
    @Test
    public void logListRefusesAnEndBeforeTheStartOrAfterToday() {
        SimulatedTerminal terminal = terminal(NUMERIC);
        // A record dated 20 February 2024, found later by a range that spans two months.
        accessAt(terminal, date(2024, 2, 20), "7", CARD);
        AppRunner app = openLogTab(terminal);
        // the pickers keep the end at most today and the start at most the end
        pick(app, R.id.btn_end_date_picker, day(1));
        pick(app, R.id.btn_start_date_picker, day(1));
        assertEquals(label(day(0)), text(app, R.id.btn_end_date_picker_text));
        assertEquals(label(day(0)), text(app, R.id.btn_start_date_picker_text));

        // The dates are set on the screen's fields directly, skipping the pickers' clamping, so
        // the search's own checks are reached.
        LogListActivity screen = (LogListActivity) app.foreground();
        // An end on March 9 before a start on March 10 is refused.
        screen.start_cal = date(2024, 3, 10);
        screen.end_cal = date(2024, 3, 9);
        searchGives(app, R.string.msg_endDateGreaterStartDate);
        // Today is set to March 5, so an end on March 6 is past today and gets today_limit, even
        // though the start lies in February.
        screen.today_cal = date(2024, 3, 5);
        screen.start_cal = date(2024, 2, 1);
        screen.end_cal = date(2024, 3, 6);
        searchGives(app, R.string.today_limit);
        // February 1 to 20 is valid and includes the record on the 20th.
        screen.end_cal = date(2024, 2, 20);
        app.tap(R.id.btn_search).idleFor(2000);
        assertTrue(rows(app).get(0), rows(app).get(0).startsWith("2024/02/20"));
    }

    /** An end before the start, or an end after today, is refused. */
    @Test
    public void tLogListRefusesAnEndBeforeTheStartOrAfterToday() {
        SimulatedTerminal terminal = terminal(TEXT_IDS);
        accessAt(terminal, date(2024, 2, 1), "7", CARD);
        AppRunner app = openLogTab(terminal);
        TLogListActivity screen = (TLogListActivity) app.foreground();
        screen.start_cal = date(2024, 3, 10);
        screen.end_cal = date(2024, 3, 9);
        searchGives(app, R.string.msg_endDateGreaterStartDate);
        // This screen compares against the real today, so an end on tomorrow is refused.
        screen.start_cal = day(0);
        screen.end_cal = day(1);
        searchGives(app, R.string.today_limit);
        // January 20 to February 10 spans a month boundary and includes the February 1 record.
        screen.start_cal = date(2024, 1, 20);
        screen.end_cal = date(2024, 2, 10);
        app.tap(R.id.btn_search).idleFor(2000);
        assertTrue(rows(app).get(0), rows(app).get(0).startsWith("2024/02/01"));
    }
}
