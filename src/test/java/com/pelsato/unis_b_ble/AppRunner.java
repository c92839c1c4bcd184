package com.pelsato.unis_b_ble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsato.unis_b_ble.admin.AdminMainTabActivity;
import com.pelsato.unis_b_ble.admin.set.Setting2Activity;
import com.pelsato.unis_b_ble.admin.set.Setting3Activity;
import com.pelsato.unis_b_ble.admin.set.SettingAC2000Activity;
import com.pelsato.unis_b_ble.admin.set.SettingActivity;
import com.pelsato.unis_b_ble.admin.set.TSettingActivity;
import com.pelsato.unis_b_ble.admin.user.UsersListActivity;
import com.pelsato.unis_b_ble.admin.user.UsersModActivity;
import com.pelsato.unis_b_ble.registe.CustomDialogUtil;
import com.pelsato.unis_b_ble.web.HttpCommunicationThread;
import com.pelsato.virditechblemanager.VirdiBLeService;
import com.pelsato.virditechblemanager.encryption.VirdiEncryption;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as the system and a user would: starts the launcher activity of the manifest,
 * grants what it asks for, starts each activity an activity starts (delivering results back),
 * resumes the one below when the top one finishes, and lets the user tap, type and press back.
 */
public class AppRunner {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** The app's classes with static fields that change while it runs. */
    private static final Class<?>[] STATEFUL = {SharedManager.class, AdminMainTabActivity.class,
            UsersListActivity.class, UsersModActivity.class, SettingActivity.class, Setting2Activity.class,
            Setting3Activity.class, SettingAC2000Activity.class, TSettingActivity.class, CustomDialogUtil.class,
            VirdiBLeService.class, VirdiEncryption.class};
    private static Map<Field, Object> firstState;

    /**
     * Gives the app the process-wide state a new process starts with. Robolectric makes a new
     * Application for each test but keeps static fields, so SharedManager's values, its first
     * context and the LocalBroadcastManager singleton (with every earlier BLE manager's receiver)
     * would otherwise carry over from earlier tests.
     */
    public static void newProcess() {
        try {
            if (firstState == null) {
                firstState = new HashMap<>();
                for (Class<?> type : STATEFUL) {
                    for (Field field : type.getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                            field.setAccessible(true);
                            firstState.put(field, field.get(null));
                        }
                    }
                }
            }
            for (Map.Entry<Field, Object> field : firstState.entrySet()) {
                field.getKey().set(null, field.getValue());
            }
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            Field shared = SharedManager.class.getDeclaredField("sSharedContext");
            shared.setAccessible(true);
            shared.set(null, null);
            RuntimeEnvironment.getApplication().onCreate();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the manifest's launcher intent names, granting its permission requests. */
    public static AppRunner launch() {
        Context app = RuntimeEnvironment.getApplication();
        AppRunner runner = new AppRunner();
        runner.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return runner;
    }

    public Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> type) {
        settle();
        if (!type.isInstance(current())) {
            throw new AssertionError("on " + current().getClass().getSimpleName() + ", not " + type.getSimpleName()
                    + ": " + visibleText());
        }
        return (T) current();
    }

    /** Runs what is due on the main thread now, and follows the activities that it starts or finishes. */
    public AppRunner settle() {
        for (int round = 0; round < 50; round++) {
            ShadowLooper.idleMainLooper();
            if (!follow()) {
                return this;
            }
        }
        return this;
    }

    /** Lets time pass on the main thread (the app's delays and timeouts), following activities. */
    public AppRunner idleFor(long millis) {
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - step)));
            settle();
        }
        return this;
    }

    /** Waits, in real time, for work on other threads (server replies) that ends on the main thread. */
    public AppRunner waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + current().getClass().getSimpleName() + ": " + visibleText());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            settle();
        }
        return this;
    }

    /** Waits, in real time, until no request to the server is in flight and the screens have taken the replies. */
    public AppRunner waitForServer() {
        return waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(HttpCommunicationThread.class::isInstance)).settle();
    }

    /** Taps the view with this id in the dialog on top, else in the current activity. */
    public AppRunner tap(int id) {
        View view = find(id);
        if (view == null) {
            throw new AssertionError("no view " + name(id) + " on " + current().getClass().getSimpleName());
        }
        view.performClick();
        return settle();
    }

    public AppRunner type(int id, String text) {
        ((EditText) find(id)).setText(text);
        return settle();
    }

    /** Taps a button of the AlertDialog on top (AlertDialog.BUTTON_POSITIVE, ...). */
    public AppRunner tapDialogButton(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        return settle();
    }

    public AppRunner back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            foreground().onBackPressed();
        }
        return settle();
    }

    /** The visible text of each row of a list on the screen, as its adapter binds the row. */
    public List<String> rows(int listId) {
        AdapterView<?> list = (AdapterView<?>) find(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder text = new StringBuilder();
            collect(list.getAdapter().getView(i, null, list), text);
            rows.add(text.toString().trim());
        }
        return rows;
    }

    /**
     * Taps a view in the row at this position of a list: the row shown (a check box keeps its
     * state there), else the row as its adapter binds it.
     */
    public AppRunner tapInRow(int listId, int position, int viewId) {
        AdapterView<?> list = (AdapterView<?>) find(listId);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        (row != null ? row : list.getAdapter().getView(position, null, list)).findViewById(viewId).performClick();
        return settle();
    }

    /** Taps the row at this position of a list. */
    public AppRunner tapRow(int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) find(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        return settle();
    }

    /** The view in the dialog on top, else in the shown tab's screen (a window of its own), else in the current activity. */
    public View find(int id) {
        Dialog dialog = dialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        view = view != null ? view : foreground().findViewById(id);
        return view != null ? view : current().findViewById(id);
    }

    /** The dialog shown last that is still showing, if any. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The text a user sees: the dialog on top if one shows, else the current screen (a tab's screen in a tab activity). */
    public String visibleText() {
        Dialog dialog = dialog();
        StringBuilder text = new StringBuilder();
        collect(dialog != null ? dialog.getWindow().getDecorView() : foreground().getWindow().getDecorView(), text);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() > 0) {
                text.append(shown).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private String name(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    private boolean follow() {
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).destroy();
            }
        }
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        Activity foreground = foreground();
        if (foreground != top.get() && foreground.isFinishing() && !top.get().isFinishing()) {
            top.get().finishFromChild(foreground); // as an embedded (tab) screen's finish() does on a device
            return true;
        }
        ShadowActivity shadow = shadowOf(foreground);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        if (asked != null && answered.add(asked)) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            foreground.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            return true;
        }
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(next.getAction())) {
            // the system's prompt to turn Bluetooth on, which the user accepts
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            if (forResult != null) {
                shadow.callOnActivityResult(forResult.requestCode, Activity.RESULT_OK, null);
            }
            return true;
        } else if (next != null && next.getComponent() == null) {
            sentOut.add(next);
        } else if (next != null) {
            requestCodes.put(top.get(), forResult == null ? -1 : forResult.requestCode);
            resultTo.put(top.get(), foreground);
            top.pause();
            start(next);
            return true;
        }
        if (top.get().isFinishing() && stack.size() > 1) {
            stack.remove(stack.size() - 1);
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            ShadowActivity finished = shadowOf(top.get());
            top.pause().stop().destroy();
            Integer requestCode = requestCodes.remove(below.get());
            if (requestCode != null && requestCode >= 0) {
                shadowOf(resultTo.get(below.get())).callOnActivityResult(requestCode, finished.getResultCode(),
                        finished.getResultIntent());
            }
            below.restart().start().resume();
            return true;
        }
        return false;
    }

    /** The screen that has the user's input: the current activity, or the shown tab's screen in a tab activity. */
    public Activity foreground() {
        Activity top = current();
        if (top instanceof ActivityGroup && ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity() != null) {
            return ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity();
        }
        return top;
    }

    /** The intents the app started for other apps (no component of its own: a viewer, the store), in order. */
    public final List<Intent> sentOut = new ArrayList<>();
    private final Map<Activity, Activity> resultTo = new IdentityHashMap<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<Activity, Integer> requestCodes = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            if (component == null) {
                component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
            }
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop(type, intent)) {
                return;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with an activity of this class in the task: those above it finish, and
     * it takes the intent (FLAG_ACTIVITY_SINGLE_TOP, returns true) or finishes too.
     */
    private boolean clearTop(Class<? extends Activity> type, Intent intent) {
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get().getClass() == type) {
                boolean keep = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
                while (stack.size() > (keep ? i + 1 : i)) {
                    ActivityController<? extends Activity> cleared = stack.remove(stack.size() - 1);
                    cleared.get().finish();
                    cleared.destroy();
                    requestCodes.remove(cleared.get());
                }
                if (keep) {
                    stack.get(i).newIntent(intent).resume();
                }
                return keep;
            }
        }
        return false;
    }
}
