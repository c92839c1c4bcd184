package com.pelsato.unis_b_ble.admin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.pelsato.stubs.terminal.SimulatedTerminal;
import com.pelsato.stubs.terminal.TerminalUser;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.R;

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
        terminal.setMaxIdLength(6);
        terminal.addUser("5", "Eve", TerminalUser.FINGERPRINT, 0);
        terminal.addUser("12", "Carl", TerminalUser.FINGERPRINT, 0);
        terminal.addUser("40", "Ann", TerminalUser.MASTER | TerminalUser.AND | TerminalUser.CARD | TerminalUser.FINGERPRINT, 0);
        terminal.addUser("7", "Dan", TerminalUser.FINGERPRINT, 0).giveMobileKey("00112233445566778899AABBCCDDEEFF", "82", "1012345678");
        terminal.addUser("100", "Bob", TerminalUser.CARD, 0);
        terminal.addUser("33", "Fay", TerminalUser.FINGERPRINT, 0);
        terminal.addUser("2", "Gus", TerminalUser.FINGERPRINT, 0);
        terminal.putInRange();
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
            if (row.contains(" | ") && !row.startsWith(text(R.string.more))) {
                ids.add(row.substring(0, row.indexOf(" | ")));
            }
        }
        return ids;
    }

    private void assertShows(int message) {
        assertTrue(app.visibleText(), app.visibleText().startsWith(text(message)));
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void listShowsUsersFiveAtATimeWithTheirMethodsAndAuthority() {
        List<String> rows = app.rows(android.R.id.list);
        assertEquals(Arrays.asList(id(5), id(12), id(40), id(7), id(100)), ids());
        assertEquals("More |", rows.get(5));
        assertEquals(id(40) + " | Ann | Card AND Fingerprint | Administrator |", rows.get(2));
        assertEquals(id(7) + " | Dan | " + (kind == 1 ? "Mobile OR Fingerprint" : "[Mobile] Fingerprint") + " | User |", rows.get(3));
        app.tap(R.id.text_more);
        assertEquals(Arrays.asList(id(5), id(12), id(40), id(7), id(100), id(33), id(2)), ids());
        assertFalse(app.visibleText().contains(text(R.string.more)));
    }

    @Test
    public void headerTapsSortByIdAndByName() {
        app.tap(R.id.text_more);
        app.tap(R.id.text_uid);
        assertEquals(Arrays.asList(id(2), id(5), id(7), id(12), id(33), id(40), id(100)), ids());
        app.tap(R.id.text_uid);
        assertEquals(Arrays.asList(id(100), id(40), id(33), id(12), id(7), id(5), id(2)), ids());
        app.tap(R.id.text_Name);
        assertEquals(Arrays.asList(id(40), id(100), id(12), id(7), id(5), id(33), id(2)), ids());
    }

    @Test
    public void searchFindsAUserByIdOrPhoneAndSaysWhenNoneMatches() {
        app.type(R.id.edit_Search, "12").tap(R.id.btn_search);
        assertEquals(Arrays.asList(id(12)), ids());
        app.type(R.id.edit_Search, "99").tap(R.id.btn_search);
        assertShows(R.string.msg_noSearchThisCase);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        app.tap(R.id.rb_phone).type(R.id.edit_Search, "01012345678").tap(R.id.btn_search);
        assertEquals(Arrays.asList(id(7)), ids());
        // the ID field allows eight characters again; string IDs longer than the terminal's six are refused
        app.tap(R.id.rb_id).type(R.id.edit_Search, "1234567").tap(R.id.btn_search);
        if (kind == 1) {
            assertShows(R.string.msg_noSearchThisCase);
        } else {
            assertTrue(app.visibleText(), app.visibleText().startsWith(String.format(text(R.string.rangeError), "0-999999")));
        }
    }

    @Test
    public void addingAUserPromptsForTheFingerAndStoresTheUserOnTheTerminal() {
        app.tap(R.id.btn_add).current(UsersFormActivity.class);
        EditText idField = (EditText) app.find(R.id.edit_uid);
        // numeric IDs: the terminal proposes its lowest free ID
        assertEquals(kind == 1 ? "1" : "", idField.getText().toString());
        app.type(R.id.edit_uid, "8").type(R.id.edit_name, "Hal").tap(R.id.btn_submit);
        assertShows(R.string.msg_inputFP);
        app.idleFor(2500);
        assertShows(R.string.msg_successAddUser);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        app.current(com.pelsato.unis_b_ble.admin.AdminMainTabActivity.class);
        TerminalUser hal = terminal.findUser("8");
        assertEquals("Hal", hal.getName());
        assertEquals(id(8), hal.getId());
        assertEquals(1, hal.getFingerprintCount());
        app.tap(R.id.text_more);
        assertEquals(id(8), ids().get(7));
    }
}
