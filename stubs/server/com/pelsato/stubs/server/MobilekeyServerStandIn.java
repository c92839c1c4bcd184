/*
 * Stand-in for the mobile-key web server, written for this project; it is not the real server.
 * It serves the endpoints MobilekeyServerManager calls, and the firmware file the settings screen
 * downloads, from in-memory state on the loopback address and an ephemeral port. The app keeps its
 * own https URLs: useProxy points the JVM's https proxy at a small CONNECT proxy here, which pipes
 * each tunnel to an https server with a self-signed certificate for the app's hosts (made by the
 * JDK's keytool, SunJSSE on both ends); requests are answered by path, whatever the host.
 *
 * Replies are JSON with "errcode" ("000" = success; HTTP 200, 401 for 5xx codes, else 400):
 * 010 value missing, 020 value malformed or not the caller's, 101 e-mail already registered,
 * 103 unknown site code, 201 no such terminal on the account, 202 MAC already registered,
 * 208 terminal name already used, 211 serial registered by another account, 301 no such key on
 * the account, 403 validity not later than before, 501 access token expired, 502 access token about
 * to expire, 503 refresh token unknown or expired, 504 wrong e-mail or password, 599 no valid
 * access token.
 */
package com.pelsato.stubs.server;

import static com.pelsato.unis_b_ble.web.MobilekeyServerResponse.*;

import com.pelsato.unis_b_ble.web.MobilekeyServerRequest.LoginRequest;
import com.pelsato.unis_b_ble.web.MobilekeyServerRequest.MobileKeyRequest;
import com.pelsato.unis_b_ble.web.MobilekeyServerRequest.RegisteSalesManagerRequest;
import com.pelsato.unis_b_ble.web.MobilekeyServerRequest.SigninRequest;
import com.pelsato.unis_b_ble.web.MobilekeyServerRequest.TerminalRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class MobilekeyServerStandIn {
    /** An access token lasts an hour and is about to expire in its last five minutes. */
    public static final long ACCESS_LIFE = 3600_000L, ACCESS_WARNING = 300_000L, REFRESH_LIFE = 14 * 86400_000L;
    private static final String FIRMWARE_PATH = "/app/fmd/firm.bin";
    private static final String OK = "000", TERMINALS = "terminals", BLE_NAME = "blename", SERVER_KEY = "serverkey",
            RENEW_DATE = "renewdt", REFRESH_TOKEN = GetTokenResponse.REFRESH_TOKEN, USER_NO = LoginResponse.USER_NO,
            SITECODE = LoginRequest.SITECODE, TERMINAL_NO = TerminalRequest.TERMINAL_NO, KEYNO = KeyData.KEYNO;

    private static class Session {
        Map<String, String> account;
        String access, refresh;
        long issued;
    }

    private static final String HOSTS = "dns:mobilekey.example,dns:test.mobilekey.example,dns:www.firmware.example,dns:test.service.example";
    private static SSLContext tls;
    private static SSLSocketFactory previousFactory;
    private final HttpsServer server;
    private final ServerSocket proxy;
    private final SecureRandom random = new SecureRandom();
    private long clockOffset;
    private String lastHost;
    private int lastNo;
    // Records are maps under the reply's key names.
    private final Map<String, Map<String, String>> accounts = new HashMap<>();
    private final Map<String, Integer> siteTerminalCounts = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>(), refreshes = new HashMap<>();
    private final List<Map<String, String>> terminals = new ArrayList<>(), keys = new ArrayList<>();
    private final Map<String, String> salesSerials = new HashMap<>();
    private final Map<String, Integer> issueCounts = new HashMap<>();

    public MobilekeyServerStandIn() throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
    }

    public void start() {
        server.start();
        daemon(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client));
                }
            } catch (IOException e) {
                // stopped
            }
        });
    }

    public void stop() {
        server.stop(0);
        try {
            proxy.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** The port of the CONNECT proxy. */
    public int port() {
        return proxy.getLocalPort();
    }

    /** Sends every https:// request of this JVM to the stand-in's proxy on port, trusting its certificate. */
    public static void useProxy(int port) {
        System.setProperty("https.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(port));
        if (previousFactory == null) {
            previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public static void clearProxy() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        if (previousFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        }
    }

    /** SunJSSE with a self-signed certificate for the app's hosts, made once per JVM by keytool. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            File store = File.createTempFile("standin", ".p12");
            store.delete();
            store.deleteOnExit();
            char[] pass = "standin".toCharArray();
            try {
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(pass), "-alias", "server",
                        "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650", "-dname", "CN=mobilekey.example",
                        "-ext", "SAN=" + HOSTS).redirectErrorStream(true).start();
                String said = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool: " + said);
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, pass);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                keyManagers.init(keys, pass);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
                trustManagers.init(keys);
                SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
                context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
                tls = context;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /** Answers one CONNECT with 200 and pipes the tunnel's bytes both ways to the https server. */
    private void tunnel(Socket client) {
        try (Socket app = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = app.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                return;
            }
            app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                try {
                    in.transferTo(target.getOutputStream());
                    target.shutdownOutput();
                } catch (IOException e) {
                    // closed
                }
            });
            target.getInputStream().transferTo(app.getOutputStream());
        } catch (IOException e) {
            // the app or the server closed the connection
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
    }

    /** The terminal records of the account with this e-mail, under the reply's key names. */
    public synchronized List<Map<String, String>> terminals(String email) {
        return terminalsOf(accounts.get(email).get(USER_NO));
    }

    private List<Map<String, String>> terminalsOf(String userNo) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> t : terminals) {
            if (t.get(USER_NO).equals(userNo)) {
                list.add(new HashMap<>(t));
            }
        }
        return list;
    }

    /** Moves the stand-in's clock on, so tokens age (501 / 502 / 503). */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** The host the app addressed in its last request (the test or the real server). */
    public synchronized String lastHost() {
        return lastHost;
    }

    /** Copies of the mobile keys it holds, each under the reply's key names. */
    public synchronized List<Map<String, String>> keys() {
        List<Map<String, String>> copies = new ArrayList<>();
        for (Map<String, String> key : keys) {
            copies.add(new HashMap<>(key));
        }
        return copies;
    }

    /** The firmware file served at https://www.firmware.example/app/fmd/firm.bin: 4000 fixed bytes. */
    public static byte[] firmware() {
        byte[] data = new byte[4000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7 + i / 256);
        }
        return data;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            lastHost = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            if (request.equals("GET " + FIRMWARE_PATH)) {
                exchange.sendResponseHeaders(200, firmware().length);
                exchange.getResponseBody().write(firmware());
                return;
            }
            List<String[]> form = new ArrayList<>();
            Map<String, String> in = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.add(new String[] {URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8")});
                    in.putIfAbsent(form.get(form.size() - 1)[0], form.get(form.size() - 1)[1]);
                }
            }
            String bearer = exchange.getRequestHeaders().getFirst("Authorization");
            if (bearer != null && bearer.toLowerCase().startsWith("bearer ")) {
                bearer = bearer.substring(7);
            }
            JSONObject out = new JSONObject();
            String code = answer(request, in, form, sessions.get(bearer), out);
            if (code == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = out.put(ERROCODE, code).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(code.equals(OK) ? 200 : code.startsWith("5") ? 401 : 400, body.length);
            exchange.getResponseBody().write(body);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** Returns the errcode, or null for an unknown path. */
    private String answer(String request, Map<String, String> in, List<String[]> form, Session session, JSONObject out)
            throws JSONException {
        switch (request) {
            case "POST /api/admin/signup":
                return signUp(in, out);
            case "POST /api/auth/token":
                Map<String, String> account = accounts.get(in.get(LoginRequest.EMAIL));
                if (account == null || !account.get(LoginRequest.PWD).equals(in.get(LoginRequest.PWD))) {
                    return ERROCODE_504;
                }
                return newTokens(account, out);
            case "POST /api/auth/refresh":
                Session old = refreshes.remove(in.get(REFRESH_TOKEN));
                if (old == null || now() - old.issued >= REFRESH_LIFE) {
                    return ERROCODE_503;
                }
                sessions.remove(old.access);
                return newTokens(old.account, out);
        }
        if (session == null) {
            return ERROCODE_599;
        }
        long age = now() - session.issued;
        if (age >= ACCESS_LIFE) {
            return ERROCODE_501;
        } else if (age >= ACCESS_LIFE - ACCESS_WARNING) {
            return ERROCODE_502;
        }
        Map<String, String> me = session.account;
        String userNo = me.get(USER_NO);
        Map<String, String> terminal = find(terminals, userNo, TERMINAL_NO, in.get(TERMINAL_NO));
        Map<String, String> key = find(keys, userNo, KEYNO, in.get(KEYNO));
        switch (request) {
            case "POST /api/admin/login":
                if (!me.get(LoginRequest.EMAIL).equals(in.get(LoginRequest.EMAIL))
                        || !me.get(LoginRequest.PWD).equals(in.get(LoginRequest.PWD))) {
                    return ERROCODE_504;
                }
                JSONObject user = new JSONObject(me);
                user.remove(LoginRequest.PWD);
                out.put(LoginResponse.USER, user.put(LoginResponse.REGSALES, salesSerials.containsValue(userNo) ? "Y" : "N"));
                return OK;
            case "POST /api/admin/logout":
                if (!me.get(LoginRequest.EMAIL).equals(in.get(LoginRequest.EMAIL))) {
                    return ERROCODE_020;
                }
                sessions.remove(session.access);
                refreshes.remove(session.refresh);
                return OK;
            case "GET /api/terminals":
                out.put(TERMINALS, new JSONArray(terminalsOf(userNo)));
                return OK;
            case "POST /api/terminals":
                return registerTerminal(me, in, out);
            case "POST /api/terminals/delete":
                if (terminal == null) {
                    return ERROCODE_201;
                }
                terminals.remove(terminal);
                keys.removeIf(k -> k.get(TERMINAL_NO).equals(terminal.get(TERMINAL_NO)));
                return OK;
            case "POST /api/terminals/update":
                String name = in.get(TerminalRequest.TERMINAL_NAME);
                if (terminal == null) {
                    return ERROCODE_201;
                } else if (name != null && !name.matches("[0-9A-Z]{5}\\d{8}")) {
                    return ERROCODE_020;
                } else if (name != null && !name.equals(terminal.get(TerminalRequest.TERMINAL_NAME))
                        && find(terminals, null, TerminalRequest.TERMINAL_NAME, name) != null) {
                    return ERROCODE_208;
                }
                in.remove(TERMINAL_NO);
                terminal.putAll(in);
                return OK;
            case "POST /api/sales":
                String serial = in.get(RegisteSalesManagerRequest.SERIAL_NO);
                if (serial == null || serial.isEmpty()) {
                    return ERROCODE_010;
                } else if (!userNo.equals(in.get(RegisteSalesManagerRequest.USER_NO))) {
                    return ERROCODE_020;
                } else if (!userNo.equals(salesSerials.getOrDefault(serial, userNo))) {
                    return ERROCODE_211;
                }
                salesSerials.put(serial, userNo);
                return OK;
            case "POST /api/keys":
                return issueKey(userNo, terminal, in, out);
            case "POST /api/keys/delete":
                return key != null && keys.remove(key) ? OK : ERROCODE_301;
            case "POST /api/keys/detail":
                if (key == null && in.get(KeyData.KEYCODE) != null) {
                    for (Map<String, String> k : keys) {
                        if (k.get(USER_NO).equals(userNo) && k.get(KeyData.KEYCODE).equalsIgnoreCase(in.get(KeyData.KEYCODE))
                                && k.get(KeyData.USERID).equals(in.get(KeyData.USERID))) {
                            key = k;
                        }
                    }
                }
                if (key == null) {
                    return ERROCODE_301;
                }
                out.put(MobileKeyResponse.KEY, new JSONObject(key));
                return OK;
            case "POST /api/keys/renewal":
                return renewalList(userNo, in, out);
            case "POST /api/keys/renew":
                String start = in.getOrDefault(MobileKeyRequest.START_DATE, key == null ? null : key.get(KeyData.BVALIDDT));
                String end = in.getOrDefault(RENEW_DATE, in.get(MobileKeyRequest.END_DATE));
                if (key == null) {
                    return ERROCODE_301;
                } else if (!isDate(start) || !isDate(end)) {
                    return ERROCODE_020;
                } else if (end.compareTo(start) <= 0 || end.compareTo(key.get(KeyData.EVALIDDT)) <= 0) {
                    return ERROCODE_403;
                }
                key.put(KeyData.BVALIDDT, start);
                key.put(KeyData.EVALIDDT, end);
                return OK;
            case "POST /api/keys/autorenew":
                // Pairs of key number and flag, checked all before any is set.
                Map<Map<String, String>, String> flags = new IdentityHashMap<>();
                String keyNo = null;
                for (String[] pair : form) {
                    if (pair[0].equals(KEYNO)) {
                        keyNo = pair[1];
                    } else if (pair[0].equals(KeyData.AUTORENEW)) {
                        Map<String, String> k = find(keys, userNo, KEYNO, keyNo);
                        if (k == null) {
                            return ERROCODE_301;
                        } else if (!pair[1].matches("[YN]")) {
                            return ERROCODE_020;
                        }
                        flags.put(k, pair[1]);
                    }
                }
                flags.forEach((k, flag) -> k.put(KeyData.AUTORENEW, flag));
                return OK;
        }
        return null;
    }

    /** Site-code mode joins an existing site; client-name mode opens a new one. */
    private String signUp(Map<String, String> in, JSONObject out) throws JSONException {
        String email = in.get(SigninRequest.EMAIL), site = in.get(SITECODE);
        if (isEmpty(email) || isEmpty(in.get(SigninRequest.PWD)) || isEmpty(in.get(SigninRequest.MOBILE))
                || (site == null && isEmpty(in.get(SigninRequest.CLIENTNAME)))) {
            return ERROCODE_010;
        } else if (accounts.containsKey(email)) {
            return ERROCODE_101;
        } else if (site != null && !siteTerminalCounts.containsKey(site)) {
            return ERROCODE_103;
        } else if (site == null) {
            site = String.format("S%04d", siteTerminalCounts.size() + 1);
            siteTerminalCounts.put(site, 0);
        }
        Map<String, String> account = new HashMap<>(in);
        account.put(USER_NO, next());
        account.put(SITECODE, site);
        accounts.put(email, account);
        out.put(USER_NO, account.get(USER_NO)).put(SITECODE, site);
        return OK;
    }

    private String newTokens(Map<String, String> account, JSONObject out) throws JSONException {
        Session session = new Session();
        session.account = account;
        session.access = hex(16);
        session.refresh = hex(16);
        session.issued = now();
        sessions.put(session.access, session);
        refreshes.put(session.refresh, session);
        out.put(GetTokenResponse.ACCESS_TOKEN, session.access).put(GetTokenResponse.TOKEN_TYPE, "bearer")
                .put(REFRESH_TOKEN, session.refresh).put(GetTokenResponse.EXPIRES_IN, ACCESS_LIFE / 1000);
        return OK;
    }

    /**
     * The sent name (8 digits) gets the site code in front; the BLE name is the site code and the
     * site's terminal count; the server key is 16 random bytes in hex.
     */
    private String registerTerminal(Map<String, String> me, Map<String, String> in, JSONObject out) throws JSONException {
        String mac = in.get(TerminalRequest.MAC), name = in.get(TerminalRequest.TERMINAL_NAME), site = me.get(SITECODE);
        if (isEmpty(mac) || isEmpty(name)) {
            return ERROCODE_010;
        } else if (!mac.matches("[0-9A-Fa-f]{12}") || !name.matches("\\d{8}")) {
            return ERROCODE_020;
        } else if (!site.equals(in.get(SITECODE))) {
            return ERROCODE_103;
        } else if (find(terminals, null, TerminalRequest.MAC, mac.toUpperCase()) != null) {
            return ERROCODE_202;
        } else if (find(terminals, null, TerminalRequest.TERMINAL_NAME, site + name) != null) {
            return ERROCODE_208;
        }
        Map<String, String> terminal = new HashMap<>(in);
        terminal.put(TERMINAL_NO, next());
        terminal.put(TerminalRequest.MAC, mac.toUpperCase());
        terminal.put(TerminalRequest.TERMINAL_NAME, site + name);
        terminal.put(BLE_NAME, site + String.format("%03d", siteTerminalCounts.merge(site, 1, Integer::sum)));
        terminal.put(SERVER_KEY, hex(16));
        terminal.put(TerminalResponse.TERMINAL_REG_DATE, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())));
        terminal.put(USER_NO, me.get(USER_NO));
        terminals.add(terminal);
        for (Map.Entry<String, String> field : terminal.entrySet()) {
            out.put(field.getKey(), field.getValue());
        }
        return OK;
    }

    /** The issue count counts the keys the terminal has had for the phone number, this one included. */
    private String issueKey(String userNo, Map<String, String> terminal, Map<String, String> in, JSONObject out)
            throws JSONException {
        String country = in.get(MobileKeyRequest.USER_COUNTRY), phone = in.get(MobileKeyRequest.USER_PHONE);
        String start = in.get(MobileKeyRequest.START_DATE), end = in.get(MobileKeyRequest.END_DATE);
        if (terminal == null) {
            return ERROCODE_201;
        } else if (isEmpty(country) || isEmpty(phone) || isEmpty(in.get(MobileKeyRequest.KEY_TYPE))) {
            return ERROCODE_010;
        } else if (!isDate(start) || !isDate(end)) {
            return ERROCODE_020;
        } else if (end.compareTo(start) <= 0) {
            return ERROCODE_403;
        }
        Map<String, String> key = new HashMap<>();
        key.put(KEYNO, next());
        key.put(KeyData.KEYCODE, hex(16));
        key.put(KeyData.KEYTYPE, in.get(MobileKeyRequest.KEY_TYPE));
        key.put(KeyData.USERID, in.getOrDefault(MobileKeyRequest.USER_ID, ""));
        key.put(KeyData.COUNTRY, country);
        key.put(KeyData.MOBILE, phone);
        key.put(KeyData.BVALIDDT, start);
        key.put(KeyData.EVALIDDT, end);
        key.put(KeyData.TIMEZONE, in.getOrDefault(KeyData.TIMEZONE, terminal.getOrDefault(KeyData.TIMEZONE, "")));
        key.put(TERMINAL_NO, terminal.get(TERMINAL_NO));
        key.put(KeyData.TERMINALNAME, terminal.get(TerminalRequest.TERMINAL_NAME));
        key.put(KeyData.AUTORENEW, "N");
        key.put(KeyData.ISSUECNT, String.valueOf(issueCounts.merge(terminal.get(TERMINAL_NO) + "/" + country + phone, 1, Integer::sum)));
        key.put(USER_NO, userNo);
        keys.add(key);
        out.put(MobileKeyResponse.KEY, new JSONObject(key));
        return OK;
    }

    /** Regular keys (type 1) whose validity ends within the days, filtered by phone and flag. */
    private String renewalList(String userNo, Map<String, String> in, JSONObject out) throws JSONException {
        String days = in.get(KeyData.DATE), phone = in.getOrDefault(KeyData.MOBILE, "");
        String flag = in.getOrDefault(KeyData.AUTORENEW, "");
        if (days == null || !days.matches("\\d{16}")) {
            return ERROCODE_020;
        }
        JSONArray list = new JSONArray();
        for (Map<String, String> k : keys) {
            String endDay = k.get(KeyData.EVALIDDT).substring(0, 8);
            if (k.get(USER_NO).equals(userNo) && "1".equals(k.get(KeyData.KEYTYPE))
                    && endDay.compareTo(days.substring(0, 8)) >= 0 && endDay.compareTo(days.substring(8)) <= 0
                    && k.get(KeyData.MOBILE).contains(phone) && (flag.isEmpty() || flag.equals(k.get(KeyData.AUTORENEW)))) {
                list.put(new JSONObject(k));
            }
        }
        out.put(MobileKeyResponse.KEYS, list);
        return OK;
    }

    /** The record of the list whose field has the value, owned by userNo unless that is null. */
    private static Map<String, String> find(List<Map<String, String>> records, String userNo, String field, String value) {
        for (Map<String, String> record : records) {
            if (record.get(field).equals(value)
                    && (userNo == null || userNo.equals(record.get(USER_NO)))) {
                return record;
            }
        }
        return null;
    }

    private static boolean isDate(String value) {
        return value != null && value.matches("\\d{12}");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private String next() {
        return String.valueOf(++lastNo);
    }

    private String hex(int bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            text.append(String.format("%02X", random.nextInt(256)));
        }
        return text.toString();
    }
}
