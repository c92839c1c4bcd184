/*
 * Runs the Users tab scenarios twice, once for each terminal kind, against a simulated terminal
 * with seven users, with the app reached through Skip, without an account. The tests drive the
 * list, search, add form, user screen, credentials screen and deletion through the app, and then
 * check both the rows on screen and the users held by the terminal. ids pulls the first column
 * from the user rows; details joins the user screen's fields into one string. The setup method
 * leaves the users list showing its first five rows.
 */
package com.pelsato.unis_b_ble.admin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsato.stubs.terminal.SimulatedTerminal;
import com.pelsato.stubs.terminal.TerminalUser;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.admin.AdminMainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Users tab on a terminal reached in terminal-only mode (Skip), in numeric-ID mode (kind 1)
 * and string-ID mode (kind 2, IDs padded to the terminal's six digits).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class UsersTest {
    @Parameters(name = "terminal kind {0}")
    public static List<Object[]> kinds() {
        return Arrays.asList(new Object[][]{{1}, {2}});
    }

    private final int kind;
    private SimulatedTerminal terminal;
    private AppRunner app;

    public UsersTest(int kind) {
        this.kind = kind;
    }

    /** Seven users, in this order on the terminal; Dan has a mobile key, Ann is a master with card AND fingerprint. */
    @Before
    public void connect() {
        AppRunner.newProcess();
        terminal = new SimulatedTerminal(kind, "00:11:22:33:44:55");
        terminal.setName("DOOR0001");
        // A maximum ID length of six makes kind 2 pad IDs to six digits, and it bounds ID searches
        // in kind 2 to 0-999999.
        terminal.setMaxIdLength(6);
        terminal.addUser("5", "Eve", TerminalUser.FINGERPRINT, 0);
        terminal.addUser("12", "Carl", TerminalUser.FINGERPRINT, 0);
        terminal.addUser("40", "Ann", TerminalUser.MASTER | TerminalUser.AND | TerminalUser.CARD | TerminalUser.FINGERPRINT, 0);
        terminal.addUser("7", "Dan", TerminalUser.FINGERPRINT, 0).giveMobileKey("00112233445566778899AABBCCDDEEFF", "82", "1012345678");
        terminal.addUser("100", "Bob", TerminalUser.CARD, 0);
        terminal.addUser("33", "Fay", TerminalUser.FINGERPRINT, 0);
        terminal.addUser("2", "Gus", TerminalUser.FINGERPRINT, 0);
        terminal.putInRange();
        // Launching and tapping Skip reaches the terminal list without an account; the idle times
        // let the launch and the scan finish before Connect is tapped.
        app = AppRunner.launch().idleFor(3000).tap(R.id.btnSkip).idleFor(1000);
        app.tapInRow(R.id.lvTerminalList, 0, R.id.btnConnect);
        app.type(R.id.id_edit, "1").type(R.id.password_edit, "1234").tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(2000);
        assertTrue(app.foreground() instanceof UsersListActivity);
    }

    /** The ID as the list shows it: numeric, or padded to the terminal's ID length. */
    private String id(int number) {
        return kind == 1 ? String.valueOf(number) : String.format("%06d", number);
    }

    /** The first column of the list's user rows. */
    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (String row : app.rows(android.R.id.list)) {
            // User rows separate their columns with " | ", but the More row reads "More |" with no
            // space after the bar, so it is skipped; a row starting "12 | " contributes 12.
            if (row.contains(" | ")) {
                ids.add(row.substring(0, row.indexOf(" | ")));
            }
        }
        return ids;
    }

    private void assertShows(int message) {
        assertShows(text(message));
    }

    private void assertShows(String message) {
        assertTrue(app.visibleText(), app.visibleText().startsWith(message));
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void listShowsUsersFiveAtATimeWithTheirMethodsAndAuthority() {
        List<String> rows = app.rows(android.R.id.list);
        // Only the first five users are listed, in the terminal's order, and row 5 is the More
        // row.
        assertEquals(Arrays.asList(id(5), id(12), id(40), id(7), id(100)), ids());
        assertEquals("More |", rows.get(5));
        // Tapping the More row itself loads nothing, so the list stays at six rows; only text_more
        // loads the rest.
        assertEquals(6, app.tapRow(android.R.id.list, 5).rows(android.R.id.list).size());
        assertEquals(id(40) + " | Ann | Card AND Fingerprint | Administrator |", rows.get(2));
        // Kind 1 lists the mobile key as a method joined by OR; kind 2 shows it in brackets before
        // the enrolled method.
        assertEquals(id(7) + " | Dan | " + (kind == 1 ? "Mobile OR Fingerprint" : "[Mobile] Fingerprint") + " | User |", rows.get(3));
        app.tap(R.id.text_more);
        assertEquals(Arrays.asList(id(5), id(12), id(40), id(7), id(100), id(33), id(2)), ids());
        assertFalse(app.visibleText().contains(text(R.string.more)));
    }

    @Test
    public void headerTapsSortByIdAndByName() {
        // All users are loaded first, so each sort covers all seven.
        app.tap(R.id.text_more);
        app.tap(R.id.text_uid);
        // IDs sort as numbers: 100 comes last even in kind 1, where text order would put 100
        // before 12. The second tap reverses the order.
        assertEquals(Arrays.asList(id(2), id(5), id(7), id(12), id(33), id(40), id(100)), ids());
        app.tap(R.id.text_uid);
        assertEquals(Arrays.asList(id(100), id(40), id(33), id(12), id(7), id(5), id(2)), ids());
        app.tap(R.id.text_Name);
        // The name sort is alphabetical, which gives the IDs in the order 40, 100, 12, 7, 5, 33,
        // 2.
        assertEquals(Arrays.asList(id(40), id(100), id(12), id(7), id(5), id(33), id(2)), ids());
    }

    @Test
    public void searchFindsAUserByIdOrPhoneAndSaysWhenNoneMatches() {
        // An ID search matches the whole ID: 12 lists only user 12, not 100.
        app.type(R.id.edit_Search, "12").tap(R.id.btn_search);
        assertEquals(Arrays.asList(id(12)), ids());
        app.type(R.id.edit_Search, "99").tap(R.id.btn_search);
        assertShows(R.string.msg_noSearchThisCase);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        app.type(R.id.edit_Search, "abc").tap(R.id.btn_search);
        assertShows(R.string.msg_noSearchThisCase);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // The phone is typed with its leading zero and still finds user 7, whose number is stored
        // as 1012345678.
        app.tap(R.id.rb_phone).type(R.id.edit_Search, "01012345678").tap(R.id.btn_search);
        assertEquals(Arrays.asList(id(7)), ids());
        // the ID field allows eight characters again; string IDs longer than the terminal's six are refused
        app.tap(R.id.rb_id).type(R.id.edit_Search, "1234567").tap(R.id.btn_search);
        // Seven digits are within kind 1's range and simply match no one; kind 2 refuses them
        // against the six-character limit and shows it as 0-999999.
        if (kind == 1) {
            assertShows(R.string.msg_noSearchThisCase);
        } else {
            assertShows(String.format(text(R.string.rangeError), "0-999999"));
        }
    }

    /** With string IDs names are UTF-16LE: a character whose low byte is zero after an ASCII one ends nothing. */
    @Test
    public void aNameWithHangulIsShownWhole() {
        // The user is added after the list was loaded, so the search result has to come from the
        // terminal.
        terminal.addUser("9", "Jo 가", TerminalUser.FINGERPRINT, 0);
        app.type(R.id.edit_Search, "9").tap(R.id.btn_search);
        assertEquals(id(9) + " | Jo 가 | Fingerprint | User |", app.rows(android.R.id.list).get(0));
    }

    @Test
    public void addingAUserPromptsForTheFingerAndStoresTheUserOnTheTerminal() {
        app.tap(R.id.btn_add).current(UsersFormActivity.class);
        // numeric IDs: the terminal proposes its lowest free ID
        assertEquals(kind == 1 ? "1" : "", ((EditText) app.find(R.id.edit_uid)).getText().toString());
        app.type(R.id.edit_uid, "8").type(R.id.edit_name, "Zoë").tap(R.id.btn_submit);
        assertShows(R.string.msg_inputFP);
        // The idle time lets the simulated fingerprint enrolment finish before the success message
        // is checked.
        app.idleFor(2500);
        assertShows(R.string.msg_successAddUser);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        app.current(AdminMainTabActivity.class);
        TerminalUser zoe = terminal.findUser("8");
        assertEquals("Zoë", zoe.getName());
        // In kind 2 the terminal holds the padded ID 000008, while findUser takes the unpadded 8
        // in both kinds.
        assertEquals(id(8), zoe.getId());
        assertEquals(1, zoe.getFingerprintCount());
        app.tap(R.id.text_more);
        // The new user comes after the seven earlier ones, so it is row 7 once all users are
        // loaded.
        assertEquals(id(8) + " | Zoë | Fingerprint | User |", app.rows(android.R.id.list).get(7));
    }

    @Test
    public void addFormChecksItsFieldsAndTheTerminalRefusesADuplicateId() {
        app.tap(R.id.btn_add).type(R.id.edit_uid, "").type(R.id.edit_name, "Ivy").tap(R.id.btn_submit);
        // An empty ID is refused with no dialog, and focus moves to the ID field.
        assertTrue(app.find(R.id.edit_uid).isFocused());
        // numeric IDs start at 1; a string ID of zeros goes to the terminal, which refuses it
        app.type(R.id.edit_uid, "0").tap(R.id.btn_submit);
        // Kind 1 checks the range 1-999999999 in the app; kind 2 sends the ID to the terminal and
        // shows its 5001 refusal.
        assertShows(kind == 1 ? String.format(text(R.string.rangeError), "1-999999999") : text(R.string.msg_termianlError5001));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        if (kind == 1) {
            app.type(R.id.edit_uid, "abc").tap(R.id.btn_submit);
            assertShows(String.format(text(R.string.rangeError), "1-999999999"));
            app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        }
        app.type(R.id.edit_uid, "12").type(R.id.edit_name, "").tap(R.id.btn_submit);
        assertTrue(app.find(R.id.edit_name).isFocused());
        // a name in 16 bytes (numeric IDs, UTF-8) or 58 bytes (string IDs, UTF-16)
        app.type(R.id.edit_name, "Ivy Abcdefghijklmnopqrstuvwxyz").tap(R.id.btn_submit);
        // The name has 30 characters, which is 30 UTF-8 bytes against kind 1's limit of 16, or 60
        // UTF-16 bytes against kind 2's limit of 58; the message shows the bytes used over the
        // limit.
        assertShows(text(R.string.msg_sizeOverflow) + "\n" + (kind == 1 ? "30/16bytes" : "60/58bytes"));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        if (kind != 1) {
            // the password method with no password goes no further (the field is read-only with string IDs)
            app.tap(R.id.tvAuthType).tap(R.id.password).tap(R.id.btnConfirm);
            app.type(R.id.edit_name, "Ivy").tap(R.id.btn_submit);
            assertNull(app.dialog());
            app.tap(R.id.tvAuthType).tap(R.id.password).tap(R.id.btnConfirm);
        }
        // Nothing has reached the terminal so far: it still holds seven users.
        assertEquals(7, terminal.getUsers().size());
        app.type(R.id.edit_name, "Ivy").tap(R.id.btn_submit).idleFor(2500);
        // ID 12 already exists; the terminal's 5003 refusal keeps the form open, and user 12 keeps
        // its name.
        assertShows(R.string.msg_termianlError5003);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).current(UsersFormActivity.class);
        assertEquals("Carl", terminal.findUser("12").getName());
    }

    @Test
    public void chosenMethodsAreTheOnesTheUserIsEnrolledWith() {
        app.tap(R.id.btn_add).tap(R.id.tvAuthType);
        // Kind 1 opens AuthTypeActivity; kind 2 opens a different picker activity.
        assertEquals(kind == 1 ? AuthTypeActivity.class : NitgenAuthTypeActivity.class, app.current().getClass());
        // Fingerprint starts ticked for a new user, so ticking card and AND gives Card AND
        // Fingerprint.
        app.tap(R.id.card).tap(R.id.rbAnd).tap(R.id.btnConfirm);
        assertEquals("Card AND Fingerprint", ((TextView) app.find(R.id.tvAuthType)).getText().toString());
        app.type(R.id.edit_uid, "9").type(R.id.edit_name, "Ivy").tap(R.id.btn_submit);
        // Both enrolments are asked for in one numbered message: the card first, then the
        // fingerprint.
        assertShows("1." + text(R.string.msg_inputCard) + "\n2." + text(R.string.msg_inputFP));
        app.idleFor(2500).tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        TerminalUser ivy = terminal.findUser("9");
        int methods = TerminalUser.AND | TerminalUser.CARD | TerminalUser.FINGERPRINT;
        // The mask also includes PASSWORD and MASTER, so the check requires those bits to be clear
        // while other flags are ignored.
        assertEquals(methods, ivy.getUserFlag() & (methods | TerminalUser.PASSWORD | TerminalUser.MASTER));
        assertEquals(1, ivy.getCardCount());
        assertEquals(1, ivy.getFingerprintCount());
    }

    @Test
    public void aUserOpensFromItsRowAndFromALogRow() {
        app.tapRow(android.R.id.list, 2).current(UsersModActivity.class);
        assertEquals(id(40) + " | Ann | Administrator | Card AND Fingerprint | 1 | 1 | N", details());
        app.back();
        // An access by user 12 adds a log row; the tab at index 1 holds the log, and tapping its
        // row 0 opens that user.
        terminal.simulateAccess("12", SimulatedTerminal.ACCESS_FINGERPRINT);
        ((TabActivity) app.current()).getTabWidget().getChildTabViewAt(1).performClick();
        app.idleFor(1000).tapRow(android.R.id.list, 0).current(UsersModActivity.class);
        assertEquals(id(12) + " | Carl | User | Fingerprint | 1 | 0 | N", details());
    }

    /** The user screen's ID, name, authority, methods, fingerprint and card counts and mobile key. */
    private String details() {
        String[] shown = new String[7];
        int[] views = {R.id.edit_uid, R.id.edit_name, R.id.spin_master, R.id.btn_type, R.id.text_fp, R.id.text_cd, R.id.text_imkey};
        for (int i = 0; i < views.length; i++) {
            View view = app.find(views[i]);
            // The authority is a Spinner and is read from its selected item; the other views are
            // read as text, in the order of views.
            shown[i] = view instanceof Spinner ? ((Spinner) view).getSelectedItem().toString() : ((TextView) view).getText().toString();
        }
        return String.join(" | ", shown);
    }

    @Test
    public void editingChangesNameMethodsAndPassword() {
        app.tapRow(android.R.id.list, 2).tap(R.id.btn_edit).type(R.id.edit_name, "Anna");
        if (kind == 1) {
            // The password is edited only in kind 1; in kind 2 the terminal's password stays
            // empty.
            app.type(R.id.edit_password, "4321");
        }
        // Choosing OR replaces AND, so the terminal clears the AND bit; the second btn_edit tap
        // saves the changes.
        app.tap(R.id.btn_type).tap(R.id.rbOr).tap(R.id.btnConfirm).tap(R.id.btn_edit);
        assertShows(R.string.msg_successEditUser);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(id(40) + " | Anna | Administrator | Card OR Fingerprint | 1 | 1 | N", details());
        TerminalUser ann = terminal.findUser("40");
        assertEquals("Anna", ann.getName());
        assertEquals(0, ann.getUserFlag() & TerminalUser.AND);
        assertEquals(kind == 1 ? "4321" : "", ann.getPassword());
    }

    /** On Carl's credentials screen: the button, the terminal's prompt until someone acts, the count shown then. */
    private String enrolExtra(int button, int prompt, int count) {
        // Row 1 is user 12 in the terminal's order, enrolled with one fingerprint and no card.
        app.tapRow(android.R.id.list, 1).tap(R.id.btn_add_del_auth_type).current(AddDelAuthTypeActivity.class);
        assertFalse("no mobile keys without an administrator account", app.find(R.id.btn_add_del_mobilekey).isEnabled());
        app.tap(button);
        assertShows(prompt);
        // The idle time lets the simulated enrolment at the terminal finish before success is
        // shown.
        app.idleFor(2500);
        assertShows(R.string.msg_successRegisterAddition);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        return ((TextView) app.find(count)).getText().toString();
    }

    @Test
    public void anExtraFingerprintIsEnrolledAtTheTerminal() {
        assertEquals("2", enrolExtra(R.id.btn_add_FP, R.string.msg_inputFP, R.id.text_addfp));
        assertEquals(2, terminal.findUser("12").getFingerprintCount());
    }

    @Test
    public void anExtraCardIsRegisteredAtTheTerminal() {
        assertEquals("1", enrolExtra(R.id.btn_add_CD, R.string.msg_inputCard, R.id.text_addcd));
        assertEquals(1, terminal.findUser("12").getCardCount());
        app.back().current(UsersModActivity.class);
        // Back on the user screen the counts reload: one fingerprint and one card.
        assertEquals(id(12) + " | Carl | User | Fingerprint | 1 | 1 | N", details());
    }

    @Test
    public void tickedUsersAreDeletedAndNoneTickedIsRefused() {
        // The first btn_edit tap lets rows be ticked; deleting with nothing ticked is refused.
        app.tap(R.id.btn_edit).tap(R.id.btn_delete);
        assertShows(R.string.msg_selectUserDelete);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Rows 0 and 1 are users 5 and 12; the remaining users keep their order.
        app.tapInRow(android.R.id.list, 0, R.id.chk_ckbox).tapInRow(android.R.id.list, 1, R.id.chk_ckbox).tap(R.id.btn_delete);
        assertShows(R.string.msg_deleteUser);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertShows(R.string.msg_successDeleteUser);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(id(40), id(7), id(100), id(33), id(2)), ids());
        assertNull(terminal.findUser("5"));
        assertNull(terminal.findUser("12"));
    }

    @Test
    public void deleteAllEmptiesTheTerminal() {
        app.tap(R.id.btn_edit).tap(R.id.btn_all_delete);
        assertShows(R.string.msg_deleteAllUser);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertShows(R.string.msg_successDeleteUser);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, ids().size());
        assertEquals(0, terminal.getUsers().size());
        // With no users left, the delete-all button can no longer be tapped.
        assertFalse(app.find(R.id.btn_all_delete).isClickable());
    }
}
