/*
 * Exercises the BLE manager against a simulated terminal, all on Robolectric's main looper. setUp
 * starts a fresh app process, puts the terminal in range and hooks a listener onto the shared
 * manager. That listener records each response's command type and bytes, and the connect and
 * disconnect events. Each test connects, logs in with packets that send builds the way the screens
 * do, then checks login replies, the registration key exchange, decryption of encrypted replies,
 * and how lost or corrupt frames are recovered or end the link. Every send idles the looper, so
 * replies have arrived before the asserts run.
 */
package com.pelsato.virditechblemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelsato.stubs.terminal.SimulatedTerminal;
import com.pelsato.unis_b_ble.AppRunner;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.unis_b_ble.common.packet.SettingPacket;
import com.pelsato.unis_b_ble.common.packet.TerminalInfoWritePacket;
import com.pelsato.virditechblemanager.encryption.VirdiEncryption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TerminalTransportTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final SimulatedTerminal terminal = new SimulatedTerminal(1, MAC);
    /**
     * types and replies grow in step, one entry per onResponse, so index i of each belongs to the
     * same reply; after connectAndLogIn, index 0 is always the login.
     */
    private final List<Integer> types = new ArrayList<>();
    private final List<byte[]> replies = new ArrayList<>();
    private boolean connected;
    private boolean disconnected;
    private VirdiBLeConnectManager manager;

    @Before
    public void setUp() {
        AppRunner.newProcess();
        terminal.putInRange();
        manager = SharedManager.mVirdiBLeConnectManager;
        manager.setVirdiBLeListener(new VirdiBLeListener() {
            @Override
            public void onResponse(int commandType, byte[] data) {
                types.add(commandType);
                replies.add(data);
            }

            @Override
            public void onError(int commandType, VirdiBLeErrorCode errorCode) {
            }

            @Override
            public void onDeviceConnected(int status) {
                connected = true;
            }

            @Override
            public void onDeviceDisconnected() {
                disconnected = true;
            }
        });
    }

    /**
     * The manager comes from a static field, so the listener is detached rather than left pointing
     * at this test's lists.
     */
    @After
    public void tearDown() {
        manager.setVirdiBLeListener(null);
    }

    @Test
    public void connectsAndLogsInWithTheKeyExchange() {
        assertTrue(manager.connect(MAC));
        idle();
        assertTrue(connected);
        // The first attempt uses a password other than the 1234 that the settings reply later
        // reports, and is answered with error 5005. The second succeeds: its reply echoes command
        // 14 with byte 5 of param3 set to 1.
        login("1", "4321");
        login("1", "1234");
        assertEquals(Arrays.asList(2002, 2002), types);
        assertEquals("5005", new HeaderPacket(replies.get(0)).getErrorCode());
        HeaderPacket reply = new HeaderPacket(replies.get(1));
        assertEquals(14, reply.getCommand());
        assertEquals("0000", reply.getErrorCode());
        assertEquals(1, reply.getParam3()[5]);
    }

    @Test
    public void registrationExchangesItsOwnKeyAndWritesTheInfoEncrypted() {
        terminal.setRegisterMode(true);
        connectAndLogIn();
        VirdiEncryption encryption = new VirdiEncryption();
        byte[] publicKey = encryption.getECCPublickey();
        // Command 0xD7 carries the app's 40-byte public key. The reply body, bytes 32 to 72 after
        // the 32-byte header, holds the terminal's key, from which the 32-byte secret is derived
        // here.
        HeaderPacket header = header(0xD7, 0);
        send(header, publicKey, 2039);
        assertEquals(Arrays.asList(2002, 2039), types);
        byte[] secret = new byte[32];
        encryption.getECCSecretKey(Arrays.copyOfRange(replies.get(1), 32, 72), secret);

        TerminalInfoWritePacket info = new TerminalInfoWritePacket();
        info.setSiteCode("S0001");
        info.setTid("12300000");
        info.setMacAddress(VirdiBLeDataUtil.hexStringToByteArrayForMac(MAC));
        info.setServerKey(new byte[16]);
        // The info packet is AES-encrypted with that secret into 48 bytes, three 16-byte blocks.
        byte[] encrypted = new byte[48];
        encryption.getAesEencyptionData(info.getBytes(), secret, encrypted);
        // This header carries start byte 35 instead of the 33 set by header(), the value the
        // decryption test sees on encrypted replies. TID 42 ends up in the name zero-padded to
        // eight digits: S0001 + 00000042 = S000100000042.
        header = header(13, 1);
        header.setStart(35);
        header.setTID(42);
        send(header, encrypted, 2038);
        assertEquals("0000", new HeaderPacket(replies.get(2)).getErrorCode());
        assertEquals("S0001", terminal.getSiteCode());
        assertEquals("S000100000042", terminal.getName());
    }

    @Test
    public void anEncryptedReplyIsDecryptedByTheManager() {
        connectAndLogIn();
        // Command 70 is answered with start byte 0x23 (35), yet the body the listener gets parses
        // as plaintext: a SettingPacket whose getTpw() is the 1234 used at login.
        send(70, 0, 2012);
        HeaderPacket reply = new HeaderPacket(replies.get(1));
        assertEquals(0x23, reply.getStart());
        byte[] body = Arrays.copyOfRange(replies.get(1), 32, 32 + reply.getExtraDataLen());
        assertEquals("1234", new SettingPacket(body).getTpw());
    }

    @Test
    public void aReplyWithALostFrameIsNackedAndSentAgain() {
        connectAndLogIn();
        List<String> frames = new ArrayList<>();
        // Replacing the handler collects the manager's String log lines. A line starting
        // "<<receive : 01 " is a received frame with flag 1, the first of a reply, so a count of
        // two means the reply came again after the NACK.
        manager.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                frames.add((String) message.obj);
            }
        });
        terminal.loseFrameOfNextReply();
        send(13, 0, 2037);
        idle();
        assertEquals(Arrays.asList(2002, 2037), types);
        assertEquals(2, frames.stream().filter(frame -> frame.startsWith("<<receive : 01 ")).count());
    }

    @Test
    public void aHeaderWithAWrongChecksumIsAwaitedOnceThenTheLinkIsDropped() {
        connectAndLogIn();
        // With one corrupted header nothing reaches the listener at once, and five seconds of
        // looper time let the 2037 reply through. With two corrupted headers the wait ends with no
        // new response and the link drops.
        terminal.corruptNextReplies(1);
        send(13, 0, 2037);
        assertEquals(1, types.size());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(2002, 2037), types);

        terminal.corruptNextReplies(2);
        send(13, 0, 2037);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, types.size());
        assertTrue(disconnected);
    }

    /**
     * Leaves exactly one 2002 entry at index 0 of types and replies, which the other tests' use of
     * index 1 relies on.
     */
    private void connectAndLogIn() {
        manager.connect(MAC);
        idle();
        login("1", "1234");
    }

    private void send(int command, int param1, int type) {
        send(header(command, param1), new byte[0], type);
    }

    /**
     * The 33-byte body holds the id from offset 0 and the password from offset 21, zero-padded;
     * for example "1" fills byte 0 and "1234" fills bytes 21 to 24.
     */
    private void login(String id, String password) {
        HeaderPacket header = header(14, 0);
        header.setParam2(15);
        header.setParam3(new byte[]{0, 3});
        byte[] body = new byte[33];
        System.arraycopy(id.getBytes(), 0, body, 0, id.length());
        System.arraycopy(password.getBytes(), 0, body, 21, password.length());
        send(header, body, 2002);
    }

    /**
     * Every request starts with byte 33 and error code "0000"; the body length and checksums are
     * left for send.
     */
    private static HeaderPacket header(int command, int param1) {
        HeaderPacket header = new HeaderPacket();
        header.setStart(33);
        header.setCommand(command);
        header.setParam1(param1);
        header.setErrorCode("0000");
        return header;
    }

    /** As the screens send: checksums taken once the header is complete, then framed. */
    private void send(HeaderPacket header, byte[] body, int type) {
        // The length is set before the header checksum because that checksum sums getBytes(),
        // which includes the length field.
        header.setExtraDataLen(body.length);
        header.setHeaderCheckSum(VirdiBLeDataUtil.getCheckSum(header.getBytes()));
        header.setExtraCheckSum(VirdiBLeDataUtil.getCheckSum(body));
        // makeBlePacket cuts header and body into frames, and type is the command type the
        // response is reported under.
        manager.sendData(VirdiBLeDataUtil.makeBlePacket(header.getBytes(), body), type);
        idle();
    }

    /**
     * Runs the tasks that are due now without moving the clock; the checksum test advances time
     * with idleMainLooper instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
