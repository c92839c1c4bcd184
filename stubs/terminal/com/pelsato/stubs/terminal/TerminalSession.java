/*
 * Simulated access terminal, standing in for the real device; written for this project, not the
 * device's firmware. One GATT connection from the app: the terminal offers the service with the
 * characteristic the app writes (TX), the one it notifies (RX) and its CCCD, takes the place of
 * the app's callback in Robolectric's ShadowBluetoothGatt and hands every event on to it through
 * the main looper. It speaks the 20-byte frame protocol (flag 1 first / 2 middle / 4 last,
 * length, index, data, 8-bit sum; 6 ACK, 7 NACK): each frame the app writes is ACKed or NACKed
 * by a notification, a complete request is answered in frames, a reply is sent again when the
 * app NACKs it or does not ACK it in time. The session key of the 0xD7 key exchange lives here;
 * with it, replies of whole AES blocks carry an encrypted body (start 0x23).
 */
package com.pelsato.stubs.terminal;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.virditechblemanager.VirdiBLeBuffer;
import com.pelsato.virditechblemanager.VirdiBLeDataUtil;
import com.pelsato.virditechblemanager.VirdiGattAttributes;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

final class TerminalSession extends BluetoothGattCallback {
    static final int START_PLAIN = 0x21, START_ENCRYPTED = 0x23;
    private static final long REPLY_TIMEOUT_MS = 3000;
    private static final int MAX_RESENDS = 2;

    private final SimulatedTerminal terminal;
    private final BluetoothGatt gatt;
    private final BluetoothGattCallback app;
    private final BluetoothGattCharacteristic notifier;
    boolean connected;
    private boolean notifying;
    private final ByteArrayOutputStream request = new ByteArrayOutputStream();
    private int nextIndex;
    private byte[] reply;
    private int resends;
    boolean loggedIn;
    byte[] sessionKey;
    boolean loseFrame;
    int corruptReplies;

    TerminalSession(SimulatedTerminal terminal, BluetoothGatt gatt) {
        this.terminal = terminal;
        this.gatt = gatt;
        this.app = shadowOf(gatt).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(VirdiGattAttributes.RX_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic writer = new BluetoothGattCharacteristic(VirdiGattAttributes.TX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifier = new BluetoothGattCharacteristic(VirdiGattAttributes.RX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifier.addDescriptor(new BluetoothGattDescriptor(VirdiGattAttributes.CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(writer);
        service.addCharacteristic(notifier);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notifier);
        shadowOf(gatt).setGattCallback(this);
    }

    /** The terminal ends the link (out of range). */
    void drop() {
        if (connected) {
            shadowOf(gatt).notifyDisconnection(terminal.mac);
        }
        end();
    }

    /**
     * A connection left over from an earlier test (its app objects stay registered in a static
     * LocalBroadcastManager) hears nothing more: that terminal is gone.
     */
    private boolean stale() {
        return terminal.application != RuntimeEnvironment.getApplication();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
        if (stale()) {
            return;
        }
        if (state == BluetoothProfile.STATE_CONNECTED) {
            connected = true;
        } else {
            end();
        }
        terminal.handler.post(() -> app.onConnectionStateChange(g, status, state));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        if (stale()) {
            return;
        }
        terminal.handler.post(() -> app.onServicesDiscovered(g, status));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        if (stale()) {
            return;
        }
        byte[] value = descriptor.getValue();
        notifying = Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        terminal.handler.post(() -> {
            descriptor.setValue(value);
            app.onDescriptorWrite(g, descriptor, status);
        });
    }

    /** A write of the app: its result goes back first, then the terminal acts on the frame. */
    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        if (stale()) {
            return;
        }
        byte[] value = characteristic.getValue().clone();
        terminal.handler.post(() -> {
            characteristic.setValue(value);
            app.onCharacteristicWrite(g, characteristic, status);
        });
        if (connected) {
            received(value);
        }
    }

    private void received(byte[] value) {
        int flag = value[0];
        if (flag == VirdiBLeDataUtil.FLAG_ACK) {
            replied();
            return;
        }
        if (flag == VirdiBLeDataUtil.FLAG_NACK || flag == 8) {
            if (reply != null && resends++ < MAX_RESENDS) {
                transmit(reply);
            }
            return;
        }
        if (flag != VirdiBLeDataUtil.FLAG_FIRST && flag != VirdiBLeDataUtil.FLAG_MIDDLE && flag != VirdiBLeDataUtil.FLAG_LAST) {
            return;
        }
        VirdiBLeBuffer frame = new VirdiBLeBuffer(value);
        if (flag == VirdiBLeDataUtil.FLAG_FIRST) {
            request.reset();
            nextIndex = 0;
        }
        int length = frame.getLenght();
        if (length < 1 || length > VirdiBLeBuffer.DATA_PACKET_MAX_SIZE || frame.getIndex() != (nextIndex & 0xFF)
                || VirdiBLeDataUtil.getCheckSum(frame.getExtra(VirdiBLeBuffer.IDX_DATA, length))
                        != (value[VirdiBLeBuffer.IDX_DATA + length] & 0xFF)) {
            send(VirdiBLeDataUtil.getNACKPacket().getBytes());
            return;
        }
        request.write(value, VirdiBLeBuffer.IDX_DATA, length);
        nextIndex++;
        send(VirdiBLeDataUtil.getACKPacket().getBytes());
        if (flag == VirdiBLeDataUtil.FLAG_LAST) {
            byte[] packet = request.toByteArray();
            request.reset();
            nextIndex = 0;
            if (packet.length >= HeaderPacket.PACKET_SIZE) {
                answer(packet);
            }
        }
    }

    /** Checks and decrypts a request, lets TerminalCommands answer it and sends the reply. */
    private void answer(byte[] packet) {
        HeaderPacket header = new HeaderPacket(packet);
        byte[] body = Arrays.copyOfRange(packet, HeaderPacket.PACKET_SIZE, packet.length);
        int tid = terminal.tid;
        TerminalCommands.Reply result;
        if (header.getHeaderCheckSum() != VirdiBLeDataUtil.getCheckSum(Arrays.copyOf(packet, HeaderPacket.IDX_HEADER_CHECKSUM))
                || header.getExtraDataLen() != body.length
                || (body.length > 0 && header.getExtraCheckSum() != VirdiBLeDataUtil.getCheckSum(body))) {
            result = TerminalCommands.Reply.error(TerminalCommands.COMMUNICATION_ERROR);
        } else if (header.getStart() == START_ENCRYPTED && sessionKey == null) {
            result = TerminalCommands.Reply.error(TerminalCommands.KEY_ERROR);
        } else if (header.getStart() == START_ENCRYPTED && body.length % 16 != 0) {
            result = TerminalCommands.Reply.error(TerminalCommands.AES_LENGTH_ERROR);
        } else {
            if (header.getStart() == START_ENCRYPTED) {
                body = TerminalCrypto.aes(Cipher.DECRYPT_MODE, sessionKey, body);
            }
            result = new TerminalCommands(terminal, this).answer(header, body);
        }
        byte[] answer = encode(header, tid, result);
        terminal.handler.postDelayed(() -> transmit(answer), result.delay);
    }

    /**
     * The reply packet: the request's command and CID, the TID the terminal had when the request
     * came (a settings write that changes it is seen so by the app). Once a key is shared a body
     * of whole AES blocks goes encrypted; others stay plain, as zero padding would change the
     * length the app reads.
     */
    private byte[] encode(HeaderPacket request, int tid, TerminalCommands.Reply result) {
        byte[] body = result.body;
        boolean encrypt = sessionKey != null && body.length > 0 && body.length % 16 == 0 && !result.plain;
        if (encrypt) {
            body = TerminalCrypto.aes(Cipher.ENCRYPT_MODE, sessionKey, body);
        }
        HeaderPacket header = new HeaderPacket();
        header.setStart(encrypt ? START_ENCRYPTED : START_PLAIN);
        header.setCommand(request.getCommand());
        header.setCID(request.getCID());
        header.setTID(tid);
        header.setParam1(result.param1);
        header.setParam2(result.param2);
        header.setParam3(Arrays.copyOf(result.param3, 8));
        header.setErrorCode(result.errorCode);
        header.setExtraDataLen(body.length);
        header.setHeaderCheckSum(VirdiBLeDataUtil.getCheckSum(header.getBytes()));
        header.setExtraCheckSum(VirdiBLeDataUtil.getCheckSum(body));
        byte[] packet = Arrays.copyOf(header.getBytes(), HeaderPacket.PACKET_SIZE + body.length);
        System.arraycopy(body, 0, packet, HeaderPacket.PACKET_SIZE, body.length);
        return packet;
    }

    /** Sends a reply in frames, one notification per main-looper task, and waits for the app's ACK. */
    private void transmit(byte[] packet) {
        reply = packet;
        byte[] sent = packet.clone();
        if (corruptReplies > 0) {
            corruptReplies--;
            sent[HeaderPacket.IDX_HEADER_CHECKSUM] ^= (byte) 0xFF;
        }
        List<VirdiBLeBuffer> frames = VirdiBLeDataUtil.makeBlePacketNoInit(sent);
        for (int i = 0; i < frames.size(); i++) {
            if (loseFrame && i == 1) {
                loseFrame = false;
                continue;
            }
            send(frames.get(i).getBytes().clone());
        }
        terminal.handler.removeCallbacks(timeout);
        terminal.handler.postDelayed(timeout, REPLY_TIMEOUT_MS);
    }

    private final Runnable timeout = () -> {
        if (reply != null && connected && resends++ < MAX_RESENDS) {
            transmit(reply);
        }
    };

    private void replied() {
        reply = null;
        resends = 0;
        terminal.handler.removeCallbacks(timeout);
    }

    private void send(byte[] frame) {
        terminal.handler.post(() -> {
            if (connected && notifying) {
                notifier.setValue(frame);
                app.onCharacteristicChanged(gatt, notifier, frame);
            }
        });
    }

    private void end() {
        connected = false;
        notifying = false;
        loggedIn = false;
        sessionKey = null;
        replied();
    }
}
