/*
 * Runs the first screen. It reads the stored server choice and colors the status bar to match,
 * then requests any missing runtime permissions for the device's API level. Once the permissions
 * are settled, startActivity copies the bundled country databases from assets if they are missing.
 * It then routes to the terminal list for normal users, or, for an admin, to the login screen or
 * to auto-login. Auto-login chains getAuthToken, then adminLogin. Expired (501) or expiring (502)
 * token replies retry through a new or refreshed token. Other errors show the server-fail dialog,
 * whose callback opens the login screen.
 */
package com.pelsato.unis_b_ble.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.common.util.Preferences;
import com.pelsato.unis_b_ble.login.AdminLoginActivity;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.registe.TopBarActivity;
import com.pelsato.unis_b_ble.term.TerminalListActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.ServerResListener;
import com.pelsato.virditechblemanager.Trace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 인트로 화면
 */
public class IntroActivity extends TopBarActivity implements TopBarActivity.ShowServerFailListener {

    /**
     * Tags the permission request made in onCreate; onRequestPermissionsResult acts only on this
     * code.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Delay in milliseconds before the auto-login decision, so the intro layout stays visible for
     * about two seconds.
     */
    public static final int INTRO_DELAY_TIME = 2000;

    boolean hasPremission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);

        Preferences pref = new Preferences(this);
        // A true server preference selects the test server and paints the status bar red;
        // otherwise the real server is used with a black bar.
        if (pref.getServer()) {
            Trace.d("TEST SERVER");
            SharedManager.isTestServer = true;
            setStatusbar(R.color.red);
        } else {
            Trace.d("REAL SERVER");
            SharedManager.isTestServer = false;
            setStatusbar(R.color.black);
        }

        // Runtime permission checks run only from API 23; older devices go straight to routing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int sdkVersion = Build.VERSION.SDK_INT;
            // 체크 할 권한 목록을 저장하는 변수
            ArrayList<String> reqPermissions = new ArrayList<>();


            // Storage permissions are requested only below API 33: READ alone on API 30 to 32, and
            // both READ and WRITE below API 30.
            if (sdkVersion < Build.VERSION_CODES.TIRAMISU) {
                if (sdkVersion >= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        reqPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        reqPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        reqPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            // Fine location is requested only below API 31; from API 31 the Bluetooth scan and
            // connect permissions are requested instead.
            if (sdkVersion < Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    reqPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }

            if (sdkVersion >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED) {
                    reqPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED) {
                    reqPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
                }
            }

            // Phone state is checked on every level from API 23.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                reqPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            // If nothing is missing, routing starts now; otherwise it continues in
            // onRequestPermissionsResult after the user answers.
            if (!reqPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, reqPermissions.toArray(new String[0]), REQUEST_CODE);
            } else {
                startActivity();
            }
        } else { //Android6.0 미만 버전
            startActivity();
        }
    }

    /**
     * No-argument overload used as the routing step, separate from the framework
     * startActivity(Intent). It reads the KEY_LOGOUT and KEY_FINISH extras and copies any missing
     * country database before it navigates or finishes.
     */
    public void startActivity() {
        boolean isLogout = getIntent().getBooleanExtra(KEY_LOGOUT, false);
        boolean isFinish = getIntent().getBooleanExtra(KEY_FINISH, false);
        Trace.d("isLogout:" + isLogout);
        Trace.d("isFinish:" + isFinish);

        if (!hasCountryDB()) {
            dumpDB();
        }

        if (!hasCountryNameDB()) {
            dumpDB2();
        }

        // With KEY_FINISH set, the activity closes without opening another screen; the database
        // copies above still happen first.
        if (isFinish) {
            finish();
        } else {
            // Anyone not stored as a mobile-key admin is sent to the terminal list, and the intro
            // closes.
            if (!SharedManager.isMobilekeyAdmin()) { //일반 사용자 첫 화면
                SharedManager.setMobilekeyAdmin(false);
                Intent intent = new Intent(this, TerminalListActivity.class);
                startActivity(intent);
                finish();

            } else {  //관리자 화면
                if (isLogout) { // Logout 에 의해 이동 인경우. 자동 로그인 하지 않음.
                    // Keeps the email but stores an empty password, so later auto-login attempts
                    // fail the empty-password check and land on the login screen.
                    SharedManager.setLoginData(SharedManager.getLoginData().getEmail(), "");

                    Intent intent = new Intent(this, AdminLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // The Handler is created on the calling thread's looper; this method is called
                    // from onCreate or the permission callback on the main thread, so the delayed
                    // check runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Auto-login proceeds only when the auto-login flag is on, the stored
                            // email matches isEmail and the password is non-empty; failing any
                            // check opens the login screen.
                            if (SharedManager.getAutoLogin()) {
                                if (isEmail(SharedManager.getLoginData().getEmail())) {
                                    // The stored password field holds the login password, which is
                                    // sent as the password to getAuthToken and adminLogin.
                                    String password = SharedManager.getLoginData().getPassword();
                                    if (password == null || "".equals(password)) { // 아이디 /비밀번호 값이 없는경우 바로 로그인 화면으로 이동시킴.
                                        moveLoginActivity();
                                    } else {
                                        getAutoToken();
                                    }

                                } else {
                                    moveLoginActivity();
                                }
                            } else {
                                moveLoginActivity();
                            }
                        }
                    }, INTRO_DELAY_TIME);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        int sdkVersion = Build.VERSION.SDK_INT;
        switch (requestCode) {
            case REQUEST_CODE: {
                boolean result_location_permission = true;
                boolean result_storage_permission = true;
                // permissions and grantResults are parallel arrays, so index i pairs each
                // permission with its own result.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];

                    if (sdkVersion < Build.VERSION_CODES.S) {
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) { //위치
                            // Below API 31, the location grant alone decides the final result.
                            result_location_permission = grantResult == PackageManager.PERMISSION_GRANTED ? true : false;
                        }
                    }

                    if (sdkVersion <= Build.VERSION_CODES.S_V2) {
                        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) ||
                                Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) { //앱 내부 데이터 읽기
                            // Read and write results are ANDed. For example, READ granted and
                            // WRITE denied gives false, and once false it stays false.
                            result_storage_permission =
                                    result_storage_permission && grantResult == PackageManager.PERMISSION_GRANTED ?
                                            true : false;
                        }
                    }

                    if (sdkVersion >= Build.VERSION_CODES.S) {
                        // 주변 기기 블루투스 연결관련 권한
                        if (Manifest.permission.BLUETOOTH_SCAN.equals(permission)) {
                        } else if (Manifest.permission.BLUETOOTH_CONNECT.equals(permission)) {
                        }
                    }

                }
                // From API 31 result stays true, so routing continues whatever the Bluetooth and
                // phone-state answers were.
                boolean result = true;
                if (sdkVersion < Build.VERSION_CODES.S) {
                    result = result_location_permission;
                }
                if (result) {
                    startActivity();
                } else {
                    // Below API 31, a denied location permission closes the intro without routing.
                    finish();
                }
            }
            break;
        }
    }

    /**
     * Authorization secret key 를 자동반는다.
     */
    private void getAutoToken() {
        // Requests a token with the stored email and password. On success it goes on to
        // webLoginAction. On error it casts the response to String and posts the fail dialog to
        // the main looper.
        MobilekeyServerManager serverManager = new MobilekeyServerManager(this);
        serverManager.getAuthToken(SharedManager.getLoginData().getEmail(),
                SharedManager.getLoginData().getPassword(), new ServerResListener() {
                    @Override
                    public void onResponse(Object response) {
                        webLoginAction();
                    }

                    @Override
                    public void onErrorResponse(Object response) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showServerFailDialog((String) response, IntroActivity.this);
                            }
                        });
                    }
                });
    }

    /**
     * Authorization secret key 를 갱신한다.
     */
    private void getReAutoToken() {
        MobilekeyServerManager serverManager = new MobilekeyServerManager(this);
        serverManager.refreshAuthToken(new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                // The refresh success is moved to the UI thread before the login call; the error
                // path posts to the main looper the same way.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webLoginAction();
                    }
                });
            }

            @Override
            public void onErrorResponse(Object response) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showServerFailDialog((String) response, IntroActivity.this);
                    }
                });
            }
        });
    }

    private void webLoginAction() {
        MobilekeyServerManager serverManager = new MobilekeyServerManager(this);
        // On success, records the admin email, marks the user as mobile-key admin and
        // web-logged-in, then opens the terminal edit list.
        serverManager.adminLogin(SharedManager.getLoginData().getEmail(),
                SharedManager.getLoginData().getPassword(), new ServerResListener() {
                    @Override
                    public void onResponse(Object response) {
                        SharedManager.setAdminEmail(SharedManager.getLoginData().getEmail());
                        SharedManager.setMobilekeyAdmin(true);
                        SharedManager.setIsWebLogin(true);
                        Intent intent = new Intent(IntroActivity.this, EditTerminalListActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onErrorResponse(Object response) {
                        String errorNO = (String) response;
                        // An expired token (501) goes through the full getAuthToken exchange and
                        // then logs in again; an expiring one (502) is refreshed and then logs in
                        // again.
                        if ("501".equals(errorNO)) { //만료일 경우
                            getAutoToken();
                        } else if ("502".equals(errorNO)) { //만료예정인 토큰인경우.
                            getReAutoToken();
                        } else {
                            // Any other code is shown in the server-fail dialog; its callback in
                            // onResponse below opens the login screen.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    showServerFailDialog(errorNO, IntroActivity.this);
                                }
                            });
                        }
                    }
                });
    }

    private void moveLoginActivity() {
        // Clears the web-login flag before opening the admin login screen, so it can be called
        // after any failed auto-login step.
        SharedManager.setIsWebLogin(false);
        Intent intent = new Intent(this, AdminLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public static boolean isEmail(String email) {
        if (email == null) return false;
        else {
            return Pattern.matches("[\\w\\~\\-\\.]+@[\\w\\~\\-]+(\\.[\\w\\~\\-]+)+", email.trim());
        }
    }

    private boolean hasCountryDB() {
        // getDatabasePath resolves the name inside the app's databases directory, the same place
        // dumpDB writes to.
        File dbFile = getDatabasePath("country_code.db");    //내부 DB 저장 경로
        return dbFile.exists();
    }

    private boolean hasCountryNameDB() {
        File dbFile = getDatabasePath("country.db");    //내부 DB 저장 경로
        return dbFile.exists();
    }

    /**
     * Copies the asset db/country_code.db into the databases path in 1024-byte chunks. It creates
     * the parent directory first if needed. An IOException is printed, not thrown, so routing
     * continues.
     */
    public void dumpDB() {
        AssetManager assetManager = getAssets();
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        byte[] buff = new byte[1024];
        int len;

        try {
            File file = getDatabasePath("country_code.db");    //내부 DB 저장 경로
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            file.createNewFile();
            is = new BufferedInputStream(assetManager.open("db/country_code.db"));
            os = new BufferedOutputStream(new FileOutputStream(file));

            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            os.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Both streams are closed in finally, the output first, so the buffered bytes are
                // written even when the copy loop fails.
                if (os != null) os.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same copy as dumpDB, but from the asset db/country.db to the database file country.db.
     */
    public void dumpDB2() {
        AssetManager assetManager = getAssets();
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        byte[] buff = new byte[1024];
        int len;

        try {
            File file = getDatabasePath("country.db");    //내부 DB 저장 경로
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            file.createNewFile();
            is = new BufferedInputStream(assetManager.open("db/country.db"));
            os = new BufferedOutputStream(new FileOutputStream(file));

            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            os.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) os.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onTopBarLeftClick(View v) {
    }

    @Override
    protected void onTopBarRightClick(View v) {

    }

    public void setStatusbar(int color) {
        // The window must draw the system bar backgrounds, or the color set on the next line has
        // no effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(color));
    }


    @Override
    public CharSequence getTopbarTitle() {
        // Returns no title because the intro shows no top-bar title.
        return null;
    }

    /**
     * Called when the server-fail dialog is answered; whatever the error code, the user is sent to
     * the login screen.
     */
    @Override
    public void onResponse(String errorCode) {
        moveLoginActivity();
    }
}
