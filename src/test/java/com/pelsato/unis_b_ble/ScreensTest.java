/*
 * Robolectric tests that check the packaged resources and the screens built on them. The first
 * test compares each hand-kept R constant with what the resource table holds under that id and
 * under that name. The second opens each manifest screen straight through Robolectric with the
 * extras its callers pass, then binds its generated view binding to the root of the content view;
 * a layout missing a view the binding needs makes bind throw. The third inflates or binds the
 * popups and row layouts the code builds by hand. Before each test, AppRunner.newProcess resets
 * the app's static state.
 */
package com.pelsato.unis_b_ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsato.unis_b_ble.admin.AdminMainTabActivity;
import com.pelsato.unis_b_ble.admin.log.*;
import com.pelsato.unis_b_ble.admin.set.*;
import com.pelsato.unis_b_ble.admin.user.*;
import com.pelsato.unis_b_ble.databinding.*;
import com.pelsato.unis_b_ble.login.*;
import com.pelsato.unis_b_ble.main.*;
import com.pelsato.unis_b_ble.registe.*;
import com.pelsato.unis_b_ble.term.TerminalListActivity;
import com.pelsato.unis_b_ble.web.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/** The screens open on the resources res/ packages, and those match the hand-kept R. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void grantPermissionsAndLocation() {
        // Resets the static fields AppRunner lists to their first values, clears the
        // LocalBroadcastManager singleton and SharedManager's context, and reruns the
        // Application's onCreate, so values one test sets (such as the terminal kind below) do not
        // reach the next.
        AppRunner.newProcess();
        // Screens here are built directly rather than through AppRunner, so nothing answers a
        // permission request; granting these up front means screens that check them find them
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_PHONE_STATE);
        // Turns the GPS provider on for screens that check location.
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Every R constant that res/ defines is packaged under R.java's id, type and name. */
    @Test
    public void handKeptRMatchesPackagedResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> bad = new ArrayList<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            String typeName = type.getSimpleName();
            // Styleable fields are int arrays and attribute indexes, not resource ids, so they
            // cannot be looked up this way.
            if (typeName.equals("styleable")) continue;
            for (Field f : type.getDeclaredFields()) {
                // Only static int fields are ids; this also skips int[] fields.
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                int id = f.getInt(null);
                // getIdentifier returns 0 when no resource of this type has this name.
                int byName = res.getIdentifier(f.getName(), typeName, "com.pelsato.unis_b_ble");
                String packaged;
                try {
                    // Dots in resource names become underscores in R field names; for example, a
                    // style named A.B is field A_B, so the packaged name is rewritten the same way
                    // before the two are compared.
                    packaged = res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id).replace('.', '_');
                } catch (Resources.NotFoundException e) {
                    // The id is not in the resource table.
                    packaged = null;
                }
                // Not defined under either its id or its name: nothing uses it, so res/ leaves it out.
                if (packaged == null && byName == 0) continue;
                // Two cases fail. Either the id resolves to a different type or name, for example
                // R.string.foo's id packaged as string/bar. Or the name resolves to a different
                // id, for example string/foo packaged under 0x7f0e0002 while R holds 0x7f0e0001.
                if (!(typeName + "/" + f.getName()).equals(packaged) || (byName != 0 && byName != id)) {
                    bad.add(typeName + "." + f.getName() + "=0x" + Integer.toHexString(id) + " packaged as "
                            + packaged + ", by name 0x" + Integer.toHexString(byName));
                }
            }
        }
        // Collects every mismatch first, so one failure reports them all.
        assertTrue(bad.toString(), bad.isEmpty());
    }

    /** Each screen of the manifest opens with the extras its callers pass and shows its layout. */
    @Test
    public void everyScreenOpensOnItsLayout() {
        open(IntroActivity.class, IntroBinding::bind); // copies the country databases the sign-up screen reads
        open(SignInActivity.class, SigninActivityBinding::bind);
        // These two screens open with no binding to check.
        open(CountryListActivity.class, null);
        open(CountryListActivity2.class, null);
        open(EditTerminalListActivity.class, EditTerminalListActivityBinding::bind);
        open(SelectTerminalActivity.class, SelectTerminalActivityBinding::bind);
        open(ConnectTerminalActivity.class, ConnectTerminalActivityBinding::bind, "KEY_TERMINAL_TYPE", 2);
        open(RegisterTerminalActivity.class, RegisterTerminalActivityBinding::bind,
                "KEY_TERMINAL_TYPE", 1, "terminal_address", "00:11:22:33:44:55");
        open(RenewListActivity.class, RenewListActivityBinding::bind);
        open(RenewDetailActivity.class, RenewDetailActivityBinding::bind, "keyno", "1");
        // The screens below run after a terminal login, which leaves the terminal's kind and ID length.
        SharedManager.setTerminalKind(2);
        SharedManager.setMaxIdLength(20);
        open(UsersListActivity.class, UsersListBinding::bind, "isMainTab", false);
        open(UsersFormActivity.class, UsersFormBinding::bind);
        open(UsersModActivity.class, UsersModBinding::bind, "uid", "1");
        // The (byte) casts matter: open chooses the putExtra overload by the value's runtime type,
        // so a bare 1 would go in as an int extra.
        Object[] authExtras = {"userProperty", (byte) 1, "userPropertyEx", (byte) 0, "fpCnt", 1, "cardCnt", 0,
                "mobileFlag", 0, "from", "mod"};
        open(AuthTypeActivity.class, AuthTypeActivityBinding::bind, authExtras);
        open(NitgenAuthTypeActivity.class, NitgenAuthTypeActivityBinding::bind, authExtras);
        open(AddDelAuthTypeActivity.class, AddDelAuthTypeBinding::bind, "pwd", "", "cardCnt", 0, "fpCnt", 1,
                "faceFlag", 0, "mobileFlag", 0, "mobileUUID", "", "uid", "1");
        open(TempUserAddActivity.class, MobileKeyIssueActivityBinding::bind);
        open(LogListActivity.class, LogListBinding::bind);
        open(TLogListActivity.class, LogListBinding::bind);
        open(SettingActivity.class, SettingBinding::bind);
        open(Setting2Activity.class, Setting2Binding::bind);
        open(Setting3Activity.class, Setting3Binding::bind);
        open(SettingAC2000Activity.class, SettingAc2000Binding::bind);
        open(TSettingActivity.class, TSettingActivityBinding::bind);
        open(AppInfoActivity.class, AppInfoActivityBinding::bind);
        open(InfoActivity.class, InfoBinding::bind);
        open(HelpActivity.class, HelpActivityBinding::bind);
        open(WebviewActivity.class, ActivityWebviewBinding::bind);

        AdminMainTabActivity tabs = open(AdminMainTabActivity.class, AdminMainTabBinding::bind, "TAB", 0);
        // The count is 4 only because HostShadows lets the real TabHost add its tabs to the
        // TabWidget.
        assertEquals(4, tabs.getTabWidget().getTabCount());
        // Only the first tab's screen has been started during setup; the other tabs' screens exist
        // only after setCurrentTab starts them through the LocalActivityManager.
        UsersListBinding.bind(content(tabs.getLocalActivityManager().getActivity("user")));
        tabs.getTabHost().setCurrentTab(1);
        LogListBinding.bind(content(tabs.getLocalActivityManager().getActivity("log")));
        tabs.getTabHost().setCurrentTab(2);
        Setting2Binding.bind(content(tabs.getLocalActivityManager().getActivity("set"))); // kind 2
    }

    /** The popups and rows that the screens inflate by hand. */
    @Test
    public void popupsAndRowsInflate() {
        // A plain activity supplies the inflater and the context for the dialogs below.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = a.getLayoutInflater();
        LoginPopupBinding.inflate(inflater);
        ModifyPopupBinding.inflate(inflater);
        MoreItemBinding.inflate(inflater);
        // The two constructors show different layouts, each bound to its own binding.
        CustomDialogBinding.bind(content(new CustomDialog(a)));
        CustomDialogLoadingBinding.bind(content(new CustomDialog(a, true)));
        for (Function<LayoutInflater, ?> row : List.<Function<LayoutInflater, ?>>of(LogItemBinding::inflate,
                UsersItemBinding::inflate, RenewItemBinding::inflate, TerminalListRowBinding::inflate,
                WebTerminalListRowBinding::inflate, CountryListRowBinding::inflate, MaintabIcon1Binding::inflate,
                MaintabIcon2Binding::inflate, MaintabIcon4Binding::inflate, MaintabIcon3Binding::inflate,
                // layouts that only their Binding names
                FileListBinding::inflate, TransferListBinding::inflate, FirmwarePopupBinding::inflate,
                LogListForUserBinding::inflate, TermListBinding::inflate, TermItemBinding::inflate,
                AuthTypeDialogBinding::inflate, DatePickerBinding::inflate, CommonPopupBinding::inflate)) {
            // Each generated inflate throws if the layout lacks a view its binding requires.
            row.apply(inflater);
        }
        // The spinner adapters look their text up by id in either item layout.
        for (int item : new int[] {R.layout.spinner_item, R.layout.spinner_item2}) {
            assertNotNull(inflater.inflate(item, null).findViewById(R.id.tv_spitem));
        }
    }

    /**
     * The extras are key and value pairs in turn. Integer, Byte and Boolean values use their own
     * putExtra overloads, and any other value is cast to String. An odd count of extras throws
     * when the last key has no value.
     */
    private static <T extends Activity> T open(Class<T> screen, Function<View, ?> bind, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) v);
            else if (v instanceof Byte) intent.putExtra((String) extras[i], (byte) (Byte) v);
            else if (v instanceof Boolean) intent.putExtra((String) extras[i], (boolean) (Boolean) v);
            else intent.putExtra((String) extras[i], (String) v);
        }
        // setup runs the whole launch sequence through resume, so anything the screen does while
        // opening runs before the binding check.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        if (bind != null) bind.apply(content(activity));
        return activity;
    }

    /**
     * The first child of the content frame is the root view that setContentView inflated, which is
     * what bind expects.
     */
    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Same as above for a dialog, whose content must already be set by its constructor.
     */
    private static View content(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }
}
