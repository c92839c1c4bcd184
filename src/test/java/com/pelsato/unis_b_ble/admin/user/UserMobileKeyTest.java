/*
 * Runs mobile-key and authentication-method scenarios twice, once for each terminal kind, against
 * a simulated terminal with three users that is registered through the app's own server client.
 * call wraps one request of that client in a future, so a test can block until the reply or the
 * error code arrives. issueKey puts a key both on the server and on the terminal user. deleteKey
 * then opens that user's credentials screen and starts the deletion, and the tests check the
 * dialogs, the terminal user and the server's key list.
 */
package com.pelsato.unis_b_ble.admin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.pelsato.stubs.server.MobilekeyServerStandIn;
import com.pelsato.stubs.terminal.SimulatedTerminal;
import com.pelsato.stubs.terminal.TerminalUser;
import com.pelsato.unis_b_ble.Admin;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.registe.KeyVo;
import com.pelsato.unis_b_ble.registe.TerminalInfoData;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.MobilekeyServerResponse.KeyData;
import com.pelsato.unis_b_ble.web.ServerResListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/**
 * Mobile keys of terminal users and the authentication-method pickers, for an administrator
 * connected to a terminal registered on the server stand-in, in numeric-ID mode (kind 1) and
 * string-ID mode (kind 2).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class UserMobileKeyTest {
    /**
     * Each row becomes the constructor argument, so every test runs once with kind 1 and once with
     * kind 2.
     */
    @Parameters(name = "terminal kind {0}")
    public static List<Object[]> kinds() {
        return Arrays.asList(new Object[][]{{1}, {2}});
    }

    private final int kind;
    @Rule
    public final Admin.Account account = new Admin.Account();
    private SimulatedTerminal terminal;
    private AppRunner app;

    public UserMobileKeyTest(int kind) {
        this.kind = kind;
    }

    /** Carl (fingerprint), Dan (fingerprint, mobile key for 1012345678) and Joe (only a mobile key) on a registered terminal. */
    @Before
    public void connectAsAdministrator() throws Exception {
        terminal = new SimulatedTerminal(kind, "00:11:22:33:44:55");
        // Six is the width that id() pads string IDs to: 7 becomes 000007.
        terminal.setMaxIdLength(6);
        terminal.addUser("12", "Carl", TerminalUser.FINGERPRINT, 0);
        terminal.addUser("7", "Dan", TerminalUser.FINGERPRINT, 0).giveMobileKey("00112233445566778899AABBCCDDEEFF", "82", "1012345678");
        terminal.addUser("3", "Joe", 0, 0);
        app = Admin.logIn();
        TerminalInfoData door = new TerminalInfoData("00000001", "001122334455");
        door.setAlias("Door");
        door.setTimezone("GMT+09:00");
        // Registering through the app's client puts the terminal on the server; the simulated
        // terminal then takes its name from the reply before it is put in range.
        terminal.setName(((TerminalInfoData) call((manager, reply) -> manager.registerTerminal(door, reply))).getName());
        terminal.putInRange();
        // rlTopbarRight2 refreshes the list, and the wait ends once the single registered terminal
        // is listed.
        app.tap(R.id.rlTopbarRight2).waitFor(() -> app.rows(R.id.lvTerminalList).size() == 1).idleFor(1000);
        app.tapInRow(R.id.lvTerminalList, 0, R.id.btnConnect);
        // The terminal login is ID 1 with password 1234; the idle time lets the connection reach
        // the users list, which the assertion checks.
        app.type(R.id.id_edit, "1").type(R.id.password_edit, "1234").tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(2000);
        assertTrue(app.foreground() instanceof UsersListActivity);
    }

    /** A request of the app's server client, answered on its HTTP thread: the reply, or the error code. */
    private static Object call(BiConsumer<MobilekeyServerManager, ServerResListener> request) throws Exception {
        // The listener completes the same future on success and on error, so the caller gets
        // either the reply object or the error code and must cast it or compare it; get throws a
        // TimeoutException if neither arrives within 20 seconds.
        CompletableFuture<Object> reply = new CompletableFuture<>();
        request.accept(new MobilekeyServerManager(RuntimeEnvironment.getApplication()), new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                reply.complete(response);
            }

            @Override
            public void onErrorResponse(Object error) {
                reply.complete(error);
            }
        });
        return reply.get(20, TimeUnit.SECONDS);
    }

    private String id(int number) {
        // Kind 1 keeps the plain number; kind 2 pads it to six digits, so 7 gives 000007.
        return kind == 1 ? String.valueOf(number) : String.format("%06d", number);
    }

    private void assertShows(String message) {
        // The visible text is used as the failure message, so a mismatch shows what was on screen.
        assertTrue(app.visibleText(), app.visibleText().startsWith(message));
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private String label(int view) {
        return ((TextView) app.find(view)).getText().toString();
    }

    @Test
    public void aMobileKeyIssuedByTheServerIsWrittenToTheTerminal() {
        // Row 0 is user 12, which has no key yet, so the button offers Add.
        app.tapRow(android.R.id.list, 0).tap(R.id.btn_add_del_auth_type).current(AddDelAuthTypeActivity.class);
        assertEquals(text(R.string.add), label(R.id.btn_add_del_mobilekey));
        // Dan's phone is taken
        app.type(R.id.edPhoneNumber, "01012345678").tap(R.id.btn_add_del_mobilekey);
        // The refusal names the phone's owner in the list's ID form: (ID:7) in kind 1 and
        // (ID:000007) in kind 2.
        assertShows(text(R.string.msg_existPhoneNum) + "(ID:" + id(7) + ")");
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        app.type(R.id.edPhoneNumber, "01099998888").tap(R.id.btn_add_del_mobilekey);
        // The result dialog appears only after the request finishes, so the test waits for it.
        app.waitFor(() -> app.dialog() instanceof AlertDialog);
        assertShows(text(R.string.msg_successRegisterAddition));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(text(R.string.delete), label(R.id.btn_add_del_mobilekey));
        TerminalUser carl = terminal.findUser("12");
        // The terminal stores the number without its leading zero.
        assertEquals("1099998888", carl.getPhone());
        // The mask isolates the MOBILE bit, so other extended flags do not affect the check.
        assertEquals(TerminalUser.MOBILE, carl.getUserFlagEx() & TerminalUser.MOBILE);
    }

    /** A key issued on the server for the user, and its block on the terminal, as the app leaves them. */
    private KeyVo issueKey(int user, String phone) throws Exception {
        KeyVo key = new KeyVo();
        // Key type 1 is given a fixed validity span and the terminal's time zone; in kind 2 the
        // user ID is the padded form.
        key.setKeytype("1");
        key.setUserid(id(user));
        key.setCountry("82");
        key.setMobile(phone);
        key.setBvaliddt("202501010000");
        key.setEvaliddt("202601012359");
        key.setTimezone("GMT+09:00");
        KeyVo issued = (KeyVo) call((manager, reply) -> manager.issueMobileKey(key, reply));
        // Writing the returned key code onto the terminal user leaves both sides holding the key,
        // so deletion can be tested without issuing the key through the screens.
        terminal.findUser(String.valueOf(user)).giveMobileKey(issued.getKeycode(), "82", phone);
        return issued;
    }

    /** Opens the row's credentials screen, with its key loaded from the server, and taps Delete there. */
    private void deleteKey(int row, String phone) {
        app.tapRow(android.R.id.list, row);
        // text_imkey reads Y while the terminal user holds a mobile key.
        assertEquals("Y", label(R.id.text_imkey));
        // The phone field is filled only once the key arrives from the server, so this wait proves
        // the load finished before the Delete label is checked.
        app.tap(R.id.btn_add_del_auth_type).waitFor(() -> label(R.id.edPhoneNumber).equals(phone));
        assertEquals(text(R.string.delete), label(R.id.btn_add_del_mobilekey));
        app.tap(R.id.btn_add_del_mobilekey);
    }

    @Test
    public void aMobileKeyDeletedOnTheServerIsDeletedOnTheTerminal() throws Exception {
        KeyVo dans = issueKey(7, "1012345678");
        deleteKey(1, "1012345678");
        assertShows(text(R.string.msg_deleteKey));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).waitFor(() -> app.dialog() instanceof AlertDialog);
        assertShows(text(R.string.msg_successDelete));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(text(R.string.add), label(R.id.btn_add_del_mobilekey));
        assertEquals("", terminal.findUser("7").getPhone());
        // Asked for the deleted key's detail, the server answers through the error path with 301.
        assertEquals("301", call((manager, reply) -> manager.getKeyDetail2(dans, reply)));
        if (kind != 1) {
            // string IDs: a user with nothing but the key goes with it
            issueKey(3, "1055556666");
            // Two backs leave the credentials screen and the user screen; user 3 is row 2, after
            // users 12 and 7.
            app.back().back().idleFor(500);
            deleteKey(2, "1055556666");
            // A user whose only method was the key gets the delete-user prompt instead of the
            // delete-key prompt, and afterwards the app returns to the users list.
            assertShows(text(R.string.msg_deleteUser2));
            app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).waitFor(() -> app.dialog() instanceof AlertDialog);
            assertShows(text(R.string.msg_successDelete));
            app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
            assertTrue(app.foreground() instanceof UsersListActivity);
            assertNull(terminal.findUser("3"));
        }
    }

    /** An expired token (501) on opening the screen, then one near expiry (502) on the delete: each request runs again after the token. */
    @Test
    public void aKeyIsLoadedAndDeletedAfterTheTokenIsRenewed() throws Exception {
        issueKey(7, "1012345678");
        // Advancing the server clock by a full access lifetime expires the login token before the
        // credentials screen loads the key.
        account.server.advanceClock(MobilekeyServerStandIn.ACCESS_LIFE);
        deleteKey(1, "1012345678");
        assertShows(text(R.string.msg_deleteKey));
        // The token renewed on the load is now exactly ACCESS_LIFE minus ACCESS_WARNING old, so
        // the delete request gets the near-expiry answer.
        account.server.advanceClock(MobilekeyServerStandIn.ACCESS_LIFE - MobilekeyServerStandIn.ACCESS_WARNING);
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).waitFor(() -> app.dialog() instanceof AlertDialog);
        assertShows(text(R.string.msg_successDelete));
        // An empty key list on the server and a cleared phone on the terminal show that both the
        // retried load and the delete took effect.
        assertTrue(account.server.keys().isEmpty());
        assertEquals("", terminal.findUser("7").getPhone());
    }

    @Test
    public void aKeyIssuedFromTheAddFormIsFoundAndDeletedOnTheCredentialsScreen() {
        app.tap(R.id.btn_add).tap(R.id.tvAuthType).tap(R.id.mobile);
        // Kind 1 ticks fingerprint for a new user, so adding mobile beside it needs OR.
        if (kind == 1) {
            app.tap(R.id.rbOr);
        }
        app.tap(R.id.btnConfirm);
        // an ID shorter than the terminal's six characters: string IDs are padded for the server too
        app.type(R.id.edit_uid, "72").type(R.id.edit_name, "Kim").type(R.id.edPhoneNumber, "01077776666").tap(R.id.btn_submit);
        app.waitFor(() -> app.idleFor(100).visibleText().startsWith(text(R.string.msg_successAddUser)));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).idleFor(1000);
        assertEquals(id(72), account.server.keys().get(0).get(KeyData.USERID));
        // The new user is row 3, after the three users added during setup.
        deleteKey(3, "1077776666");
        // The credentials screen also shows the validity dates loaded with the key.
        assertFalse(label(R.id.tvMobileKeyDate).isEmpty() || label(R.id.tvMobileKeyEndDate).isEmpty());
        assertShows(text(R.string.msg_deleteKey));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE).waitFor(() -> app.dialog() instanceof AlertDialog);
        assertShows(text(R.string.msg_successDelete));
        assertTrue(account.server.keys().isEmpty());
        assertEquals("", terminal.findUser("72").getPhone());
    }

    /** Ticks and taps in the picker, then confirm: refused with this message. */
    private void refused(int message, int... taps) {
        // Each view is checked as enabled before it is tapped, so a disabled one fails here
        // instead of taking a tap to no effect; ticks persist between calls, so each call starts
        // from the state the previous one left.
        for (int view : taps) {
            assertTrue(app.find(view).isEnabled());
            app.tap(view);
        }
        app.tap(R.id.btnConfirm);
        assertShows(text(message));
        app.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void methodPickersRefuseWhatTheTerminalCannotCombine() {
        app.tap(R.id.btn_add).tap(R.id.tvAuthType);
        if (kind == 1) {
            // kind 1 has no face, fingerprint card or password; fingerprint is ticked for a new user
            assertFalse(app.find(R.id.password).isEnabled() || app.find(R.id.face).isEnabled() || app.find(R.id.fp_card).isEnabled());
            // Fingerprint starts ticked in kind 1, so this tap clears it and leaves nothing
            // chosen.
            refused(R.string.msg_selectType, R.id.fp);
            // Card alone with AND is one type under a combination.
            refused(R.string.msg_oneTypeCannotAndCombination, R.id.card, R.id.rbAnd);
            // Mobile is added beside the still ticked card.
            refused(R.string.msg_cardNotUseAsMobile, R.id.mobile);
            // Card is cleared and fingerprint ticked again, which leaves fingerprint and mobile
            // under AND; only OR is accepted, as the next line shows.
            refused(R.string.msg_mobileOnlyOr, R.id.card, R.id.fp);
            app.tap(R.id.rbOr).tap(R.id.btnConfirm);
            assertEquals("Fingerprint OR Mobile", label(R.id.tvAuthType));
        } else {
            // one type needs no combination: AND stays set and locked; a mobile key alone is enough
            assertFalse(app.find(R.id.rbOr).isEnabled() || app.find(R.id.rbAnd).isEnabled() || app.find(R.id.oneToN).isEnabled());
            refused(R.string.msg_selectType, R.id.fp);
            // In kind 2 mobile alone is accepted, and the label reads just Mobile.
            app.tap(R.id.mobile).tap(R.id.btnConfirm);
            assertEquals("Mobile", label(R.id.tvAuthType));
        }
        // The phone row appears on the add form once mobile is among the methods.
        assertTrue(app.find(R.id.rlPhoneNumber).isShown());
        // editing Carl: only what he is enrolled with can be chosen
        app.tap(R.id.btn_back).tapRow(android.R.id.list, 0).tap(R.id.btn_edit).tap(R.id.btn_type);
        assertTrue(app.find(R.id.fp).isEnabled());
        assertFalse(app.find(R.id.card).isEnabled() || app.find(R.id.mobile).isEnabled());
    }
}
