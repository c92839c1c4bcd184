/*
 * Connects a VirdiBLeService to a VirdiBLeListener. A local broadcast receiver turns the service's
 * connection, data and error broadcasts into listener calls, and sendData writes packet lists back
 * through the service. connect must run first, because it creates the service that sendData,
 * setHandler and the disconnect calls use. Start byte 0x21 marks a plain packet and 0x23 an
 * encrypted body, which is decrypted and put back behind its header. Command 0x0E starts a key
 * exchange: the packet is saved and an ECC public key is sent. When the device's reply arrives,
 * the session takes its key and the saved packet reaches the listener as COMMAND_TCP_LOGIN.
 */
package com.pelsato.virditechblemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelsato.virditechblemanager.encryption.BleCryptoSession;
import com.pelsato.virditechblemanager.encryption.VirdiEncryption;
import com.pelsato.virditechblemanager.packet.BaseValues;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;

import java.util.ArrayList;
import java.util.Arrays;

public class VirdiBLeConnectManager{
    private static final String TAG = VirdiBLeConnectManager.class.getSimpleName();

    public static enum HeaderType {
        TYPE_32BYTE_HEADER,
        TYPE_16BYTE_HEADER
    }

    /**
     * Passed to each VirdiBLeService that connect creates. Only the constructors change it.
     */
    private HeaderType headerType = HeaderType.TYPE_32BYTE_HEADER;

    private Context mContext;
    private VirdiBLeService mVirdiBLeService;

    private VirdiBLeListener mVirdiBLeListener;

    VirdiEncryption  virdiEncryption;
    /**
     * Holds a copy of the 0x0E packet that asked for a key exchange, kept until the key reply
     * arrives. It stays null until such a packet is seen.
     */
    byte[] tmpData;

    /**
     * There is one session per manager. It takes the key reply and then decrypts every later 0x23
     * body.
     */
    BleCryptoSession session = new BleCryptoSession();

    public VirdiBLeConnectManager(Context context, VirdiBLeListener listener) {
        this.mContext = context;
        this.mVirdiBLeListener = listener;
        initManager();
    }

    /**
     * Every constructor registers the receiver at once. Constructors that take no listener need
     * setVirdiBLeListener before events are delivered.
     */
    public VirdiBLeConnectManager(Context context, HeaderType type) {
        this.mContext = context;
        this.headerType = type;
        initManager();
    }

    public VirdiBLeConnectManager(Context context, HeaderType type, VirdiBLeListener listener) {
        this.mContext = context;
        this.mVirdiBLeListener = listener;
        this.headerType = type;
        initManager();
    }

    public VirdiBLeConnectManager(Context context) {
        this.mContext = context;
        initManager();
    }

    /**
     * null is accepted. Every listener callback is then skipped, while bulk data is still written
     * out through the service.
     */
    public void setVirdiBLeListener(VirdiBLeListener listener) {
        if (listener != null)
            Trace.e("Listener Registered by: " + listener.getClass().getName());
        this.mVirdiBLeListener = listener;
        Log.e(TAG, "LISTENER CHANGED");
    }

    private void initManager() {
        // Unregistering first lets connect call this method again without registering the same
        // receiver twice.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBleReceiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBleReceiver, makeGattUpdateIntentFilter());
    }

    public void setHandler(Handler handler)
    {
        // mVirdiBLeService is set only by connect, so calling this earlier throws
        // NullPointerException.
        mVirdiBLeService.setHandler(handler);
    }

    private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals("com.pelsato.virditechblemanager.ACTION_GATT_CONNECTED")) {
                // nothing to do until the services are discovered
            } else if (action.equals("com.pelsato.virditechblemanager.ACTION_GATT_SERVICES_DISCOVERED")) {
                // The Handler is bound to the thread running onReceive, so the listener is called
                // after onReceive returns rather than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mVirdiBLeListener != null)
                            mVirdiBLeListener.onDeviceConnected(intent.getIntExtra("com.pelsato.virditechblemanager.COMMAND_TYPE", -1));
                    }
                });

            } else if (action.equals("com.pelsato.virditechblemanager.ACTION_RECEIVED_DATA")) {
                int myCommandType = intent.getIntExtra("com.pelsato.virditechblemanager.COMMAND_TYPE", -1);
                final byte[] data = intent.getByteArrayExtra("com.pelsato.virditechblemanager.EXTRA_DATA");

                if (mVirdiBLeListener != null) {
                    // data must hold at least HeaderPacket.PACKET_SIZE bytes, or subBytes throws.
                    byte[] packet = subBytes(data, 0, HeaderPacket.PACKET_SIZE);
                    HeaderPacket headerPacket = new HeaderPacket(packet);


                    int start = headerPacket.getStart();
                    int command = headerPacket.getCommand();
                    int bodyLen = headerPacket.getExtraDataLen();

                    Trace.e("start: " + start + ", command: " + command + ", bodyLen: " + bodyLen);

                    byte[] extraData = null;

                    // The body is taken only when all of it is present. With the 32-byte header
                    // and bodyLen 16, a 48-byte array yields bytes 32 to 47, while a 40-byte array
                    // leaves extraData null.
                    if (bodyLen > 0 && data.length >= HeaderPacket.PACKET_SIZE + bodyLen) {
                        // 헤더 뒤에 데이터가 있으면 추출
                        extraData = subBytes(data, HeaderPacket.PACKET_SIZE, bodyLen);
                    }

                    // Packets with any other start byte reach no listener call.
                    if (start == 0x21 || start == 0x23) {
                        // 0x21 (33) : 평문, 0x23 (35) : 복문

                        //////////////////////////평문////////////////////////////
                        if (command == 0x0E) {
                            // Cloned so the saved packet does not share the intent's array.
                            tmpData = data.clone();
                            Trace.e("키교환");
                            // 키교환 요청. 공개키를 기기로 전송
                            syncPacketEnc();
                            // Returning here means the listener sees this packet only later, as
                            // COMMAND_TCP_LOGIN, once the key reply has arrived.
                            return;
                        }

                        ////////////////////////////키교환////////////////////////////
                        else if (headerPacket.getCommand() == BaseValues.COMMAND_KEY_EXHANGE && extraData != null && myCommandType == BaseValues.COMMAND_SET_ENCRYPTION) {
                            // **[BLE 암호화 프로토콜]

                            session.deriveAndStoreSecret(extraData);

                            // Reached only when the reply command is COMMAND_KEY_EXHANGE, the body
                            // is complete and the command type is COMMAND_SET_ENCRYPTION, the type
                            // syncPacketEnc sends under. tmpData is still null here if no 0x0E
                            // packet came first.
                            mVirdiBLeListener.onResponse(BaseValues.COMMAND_TCP_LOGIN, tmpData);
                            return;
                        }
                        ////////////////////////////////////////////////////////////////

                        else if(start == 0x23) {
                            //복호화 해야할 패킷일경우
                            if (extraData != null && extraData.length > 0) {

                                // 데이터 복호화 진행
                                final byte[] decryptedData = session.decrypt(extraData);

                                // 2. 복호화된 데이터를 박스화 (32바이트 헤더 + 복호화된 BODY)
                                // 기존 평문 HeaderPacket 구조에 맞춤
                                byte[] finalData = new byte[HeaderPacket.PACKET_SIZE + decryptedData.length];
                                // The header is copied unchanged, so its extra-data length still
                                // describes the encrypted body. Take the decrypted size from the
                                // array length: a 32-byte header with 10 decrypted bytes gives 42.
                                System.arraycopy(data, 0, finalData, 0, HeaderPacket.PACKET_SIZE); // 기존 헤더(32byte)
                                System.arraycopy(decryptedData, 0, finalData, HeaderPacket.PACKET_SIZE, decryptedData.length);

                                // 3. 복호화가 완료된 최종 데이터를 리스너로 전달
                                Trace.d("복호화 성공, 최종 패킷 전달 (길이: " + finalData.length + ")");
                                mVirdiBLeListener.onResponse(myCommandType, finalData);
                            } else {
                                //데이터 프레임이 없을경우 그대로 패스
                                mVirdiBLeListener.onResponse(myCommandType, data);
                            }
                            Trace.e("복호화");
                        }

                        // This is a separate if rather than an else, and start 0x23 fails it, so
                        // an encrypted packet is not delivered twice.
                        if(start == 0x21) {
                            Trace.e("평문");
                            mVirdiBLeListener.onResponse(myCommandType, data);
                        }
                    }
                }

            } else if (action.equals("com.pelsato.virditechblemanager.ACTION_RECEIVED_BULK_DATA")) {
                int myCommandType = intent.getIntExtra("com.pelsato.virditechblemanager.COMMAND_TYPE", -1);
                final byte[] data = intent.getByteArrayExtra("com.pelsato.virditechblemanager.EXTRA_DATA");
                // Bulk data is not given to the listener. It is split into VirdiBLeBuffer packets
                // and written out through the service under the same command type, with the
                // default timeout.
                ArrayList<VirdiBLeBuffer> out = VirdiBLeDataUtil.makeBlePacketNoInit(data);

                sendData(out, myCommandType);
            } else if (action.equals("com.pelsato.virditechblemanager.ACTION_GATT_DISCONNECTED")) {

                int myCommandType = intent.getIntExtra("com.pelsato.virditechblemanager.COMMAND_TYPE", -1);
                VirdiBLeErrorCode error = (VirdiBLeErrorCode) intent.getSerializableExtra("com.pelsato.virditechblemanager.EXTRA_ERROR");

                if (mVirdiBLeListener != null) {
                    mVirdiBLeListener.onDeviceDisconnected();
                }
            } else if (action.equals("com.pelsato.virditechblemanager.ACTION_ERROR")) {
                int myCommandType = intent.getIntExtra("com.pelsato.virditechblemanager.COMMAND_TYPE", -1);
                VirdiBLeErrorCode error = (VirdiBLeErrorCode) intent.getSerializableExtra("com.pelsato.virditechblemanager.EXTRA_ERROR");

                if (mVirdiBLeListener != null) {
                    // error is null when the intent carries no EXTRA_ERROR.
                    mVirdiBLeListener.onError(myCommandType, error);
                }
            }
        }
    };

    private void syncPacketEnc() {
        Trace.e("syncPacketEnc");

        virdiEncryption = new VirdiEncryption();
        byte[] publickey = virdiEncryption.getECCPublickey();

        Trace.e("publickey: " + Arrays.toString(publickey));

        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(0x21);
        headerPacket.setCommand(BaseValues.COMMAND_KEY_EXHANGE);
        headerPacket.setErrorCode("0000");
        headerPacket.setExtraDataLen(publickey.length);
        // The length must already be set here, because this checksum covers the header bytes as
        // they stand at this moment.
        headerPacket.setHeaderCheckSum(VirdiBLeDataUtil.getCheckSum(headerPacket.getBytes()));
        headerPacket.setExtraCheckSum(VirdiBLeDataUtil.getCheckSum(publickey));

        // The key-reply branch in onReceive accepts only a reply whose command type is
        // COMMAND_SET_ENCRYPTION, the type used here.
        sendData(VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), publickey), BaseValues.COMMAND_SET_ENCRYPTION);
    }

    /**
     * Lists exactly the six actions that onReceive handles, so a new action must be added in both
     * places.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.pelsato.virditechblemanager.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.pelsato.virditechblemanager.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.pelsato.virditechblemanager.ACTION_RECEIVED_DATA");
        intentFilter.addAction("com.pelsato.virditechblemanager.ACTION_RECEIVED_BULK_DATA");
        intentFilter.addAction("com.pelsato.virditechblemanager.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.pelsato.virditechblemanager.ACTION_ERROR");
        return intentFilter;
    }


    public boolean connect(String address) {
        initManager();
        // Each connect registers the receiver again, so the manager works after close. It also
        // replaces the service with a new one built with the current header type.
        mVirdiBLeService = new VirdiBLeService(mContext, this.headerType);
        return mVirdiBLeService.connect(address);
    }

    public boolean connect(String address, int interval) {
        initManager();
        mVirdiBLeService = new VirdiBLeService(mContext, this.headerType);
        return mVirdiBLeService.connect(address, interval);
    }

    public void requestDisconnect() {
        if (mVirdiBLeService != null)
            mVirdiBLeService.requestDisconnect();
    }

    public void close() {
        if (mVirdiBLeService != null)
            mVirdiBLeService.close();
        // After close, no broadcasts reach this manager until connect registers the receiver
        // again.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBleReceiver);
    }

    public boolean sendData(ArrayList<VirdiBLeBuffer> data, int commandType) {
        Trace.e("sendData");
        return sendData(data, commandType, 15000);
    }


    public boolean sendData(ArrayList<VirdiBLeBuffer> data, int commandType, int timeout) {
        // The timeout is handed to the service before the packets are written. Without a service
        // nothing is sent and false is returned.
        setResponseMaxTime(timeout);

        if (mVirdiBLeService != null)
            return mVirdiBLeService.writeRXCharacteristic(data, commandType);
        else
            return false;
    }


    private void setResponseMaxTime(int second) {
        if (mVirdiBLeService != null)
            mVirdiBLeService.setResponseMaxTime(second);
    }

    /**
     * A range past the end throws ArrayIndexOutOfBoundsException, so subBytes(data, 32, 16) needs
     * data.length of at least 48.
     */
    public byte[] subBytes(byte[] bytes, int startIndex, int length) {
        byte[] result = new byte[length];
        System.arraycopy(bytes, startIndex, result, 0, length);
        return result;
    }

}
