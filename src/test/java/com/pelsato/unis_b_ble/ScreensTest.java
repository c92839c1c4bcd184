package com.pelsato.unis_b_ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import com.pelsato.unis_b_ble.databinding.AdminLoginActivityBinding;
import com.pelsato.unis_b_ble.databinding.IntroBinding;
import com.pelsato.unis_b_ble.databinding.LoginPopupBinding;
import com.pelsato.unis_b_ble.databinding.TerminalListActivityBinding;
import com.pelsato.unis_b_ble.login.AdminLoginActivity;
import com.pelsato.unis_b_ble.main.IntroActivity;
import com.pelsato.unis_b_ble.term.TerminalListActivity;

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

/** The screens open on the resources res/ packages, and those match the hand-kept R. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void grantPermissionsAndLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_PHONE_STATE);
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
            if (typeName.equals("styleable")) continue;
            for (Field f : type.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                int id = f.getInt(null);
                int byName = res.getIdentifier(f.getName(), typeName, "com.pelsato.unis_b_ble");
                String packaged;
                try {
                    packaged = res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id).replace('.', '_');
                } catch (Resources.NotFoundException e) {
                    packaged = null;
                }
                // Not defined under either its id or its name: nothing uses it, so res/ leaves it out.
                if (packaged == null && byName == 0) continue;
                if (!(typeName + "/" + f.getName()).equals(packaged) || (byName != 0 && byName != id)) {
                    bad.add(typeName + "." + f.getName() + "=0x" + Integer.toHexString(id) + " packaged as "
                            + packaged + ", by name 0x" + Integer.toHexString(byName));
                }
            }
        }
        assertTrue(bad.toString(), bad.isEmpty());
    }

    /** Launcher → login screen → Skip → terminal list, each on its own layout. */
    @Test
    public void startPathReachesTerminalListThroughSkip() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        IntroBinding.bind(content(intro));
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(AdminLoginActivity.class.getName(), next.getComponent().getClassName());

        AdminLoginActivity login = Robolectric.buildActivity(AdminLoginActivity.class, next).setup().get();
        AdminLoginActivityBinding.bind(content(login)).btnSkip.performClick();
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(TerminalListActivity.class.getName(), next.getComponent().getClassName());

        TerminalListActivity list = Robolectric.buildActivity(TerminalListActivity.class, next).setup().get();
        TerminalListActivityBinding b = TerminalListActivityBinding.bind(content(list));
        assertNotNull(b.lvTerminalList.getAdapter());
        LoginPopupBinding.inflate(list.getLayoutInflater());
    }

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
