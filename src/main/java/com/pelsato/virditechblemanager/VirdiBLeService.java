/*
 * Runs a bound Android service that holds a Bluetooth LE GATT link to one device and exchanges
 * framed request and reply packets over it. The set-up steps run in a fixed order: connect, then
 * service discovery in the connection callback, then enableTXNotification, then a descriptor write
 * whose success broadcasts ACTION_GATT_SERVICES_DISCOVERED; only after that are the transfer
 * characteristics set, so writeRXCharacteristic can send. Outgoing requests are lists of fragments
 * sent one at a time, each advanced by the write callback or by an ACK notification from the
 * device. Incoming fragments are gathered in VirdiBLeDataUtil, checked against header and body
 * checksums, acknowledged, and handed to the app as local broadcasts. A single posted runnable is
 * the timeout for every wait, and when it fires it calls requestDisconnect.
 */
package com.pelsato.virditechblemanager;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelsato.virditechblemanager.encryption.VirdiEncryption;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.virditechblemanager.packet.HeaderPacket16;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class VirdiBLeService extends Service {
    private final static String TAG = VirdiBLeService.class.getSimpleName();

    public final static String ACTION_GATT_CONNECTED =
            "com.pelsato.virditechblemanager.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED =
            "com.pelsato.virditechblemanager.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED =
            "com.pelsato.virditechblemanager.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_RECEIVED_DATA =
            "com.pelsato.virditechblemanager.ACTION_RECEIVED_DATA";
    public final static String ACTION_RECEIVED_BULK_DATA =
            "com.pelsato.virditechblemanager.ACTION_RECEIVED_BULK_DATA";
    public final static String ACTION_ERROR =
            "com.pelsato.virditechblemanager.ACTION_ERROR";
    public final static String DEVICE_DOES_NOT_SUPPORT_UART =
            "com.pelsato.virditechblemanager.DEVICE_DOES_NOT_SUPPORT_UART";
    /**
     * EXTRA_DATA carries the characteristic's byte value and COMMAND_TYPE carries the caller's
     * command type; broadcastUpdate adds each one only when a characteristic is given or the type
     * is not -1.
     */
    public final static String EXTRA_DATA =
            "com.pelsato.virditechblemanager.EXTRA_DATA";
    public final static String COMMAND_TYPE =
            "com.pelsato.virditechblemanager.COMMAND_TYPE";
    public final static String EXTRA_ERROR =
            "com.pelsato.virditechblemanager.EXTRA_ERROR";

    /**
     * Chooses between HeaderPacket16 and HeaderPacket parsing, both for incoming replies and for
     * bulk transfers; the one-argument constructor sets the 32-byte type.
     */
    private VirdiBLeConnectManager.HeaderType headerType;

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;

    private int mConnectionState = STATE_DISCONNECTED;
    /**
     * Set by the first instance constructed and never replaced by later ones, so SharedContext()
     * returns that first instance, or null before any exists.
     */
    private static VirdiBLeService sSharedContext;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice mBluetoothDevice;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattService mBluetoothGattService;

    private BluetoothGattCharacteristic mTransferCharacteristic;
    private BluetoothGattCharacteristic mReceiverCharacteristic;

    /**
     * Holds the fragment list of the current request; mBleDataCount is the index of the fragment
     * last sent and starts at -1, so the first advance sends index 0.
     */
    private ArrayList<VirdiBLeBuffer> mBleDataArray;
    private static final int CONN_INTERVAL = 87;
    private static final int SUPERVISION_TIMEOUT = 3;
    private int mBleDataCount = 0;
    /**
     * Counts resends after failed GATT writes or after NACK-type notifications; an ACK from the
     * device resets it to 0.
     */
    private int mSendFailCount = 0;

    /**
     * The caller's tag for the current request, echoed in every broadcast so that receivers can
     * match a reply to its request.
     */
    private int mCommandType;
    /**
     * Used for getSystemService and connectGatt, while broadcasts go through the service's own
     * context.
     */
    private Context mContext;

    /**
     * Reply timeout in milliseconds; 0 means that the first setTimeOutHandler() call replaces it
     * with 11000.
     */
    private int mResponseMaxTime = 0;

    /**
     * Bulk-transfer state: the total size comes from the header's param1, the received size is the
     * sum of each part's extra data length, and mBulkPacket holds the concatenated bodies.
     */
    private int mBulkDataTotalSize = 0;
    private int mBulkDataReceivedSize = 0;
    private byte[] mBulkPacket = null;

    /**
     * A Handler created with no Looper argument binds to the Looper of the thread that constructs
     * the service, so that thread must have one.
     */
    private Handler mTimeOutHandler = new Handler();


    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public VirdiBLeService getService() {
            return VirdiBLeService.this;
        }
    }

    /**
     * The given Context, not the service itself, supplies the Bluetooth system service and the
     * GATT connection.
     */
    public VirdiBLeService(Context pContext) {

        mContext = pContext;

        if (sSharedContext == null) {
            sSharedContext = this;
        }

        headerType = VirdiBLeConnectManager.HeaderType.TYPE_32BYTE_HEADER;
    }

    /**
     * Same as the one-argument constructor, with the header layout chosen by the caller.
     */
    public VirdiBLeService(Context pContext, VirdiBLeConnectManager.HeaderType headerType) {

        mContext = pContext;

        if (sSharedContext == null) {
            sSharedContext = this;
        }

        this.headerType = headerType;
    }

    public static VirdiBLeService SharedContext() {
        return sSharedContext;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Tears down the link when clients unbind: disconnect is requested first, then close releases
     * the GATT handle and sets the state to disconnected.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        requestDisconnect();
        close();
        return super.onUnbind(intent);
    }

    /**
     * Optional; when set, it receives a hex dump of each frame sent and received as a Message with
     * what 0.
     */
    Handler testHandler;

    public void setHandler(Handler pHandler) {
        testHandler = pHandler;
    }

    /**
     * retried records that the current reply already caused one resend; a second consecutive
     * failed check disconnects instead of resending.
     */
    String finalAddress = "";
    boolean retried = false;

    /**
     * Returns true once a connection attempt has started, not once it succeeds; the outcome
     * arrives in onConnectionStateChange. For the same address with a live GATT handle it
     * reconnects that handle, and otherwise it opens a new one with autoConnect false. This
     * overload arms no timeout.
     */
    public boolean connect(String pAddress) {
        Trace.d("connect pAddress : " + pAddress);
        finalAddress = pAddress;
        try {
            if (mBluetoothAdapter == null) {
                mBluetoothAdapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            }

            if (mBluetoothAdapter == null) {
                return false;
            }

            // Any ongoing device discovery is stopped before the connection is opened.
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }

            if (mBluetoothDevice != null && pAddress.equals(mBluetoothDevice.getAddress()) && mBluetoothGatt != null) {
                if (mBluetoothGatt.connect()) {
                    mConnectionState = STATE_CONNECTING;
                    return true;
                } else {
                    return false;
                }
            }

            mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(pAddress);
            mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, mBluetoothGattCallback);
            mConnectionState = STATE_CONNECTING;
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same as connect(String), and it also arms the timeout for timeOut milliseconds. If
     * STATE_CONNECTED has not arrived by then, mTimeRunnable calls requestDisconnect. The timeout
     * is cleared when the connection comes up.
     */
    public boolean connect(String pAddress, int timeOut) {
        finalAddress = pAddress;
        try {
            if (mBluetoothAdapter == null) {
                mBluetoothAdapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            }

            if (mBluetoothAdapter == null) {
                return false;
            }

            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }

            if (mBluetoothDevice != null && pAddress.equals(mBluetoothDevice.getAddress()) && mBluetoothGatt != null) {
                if (mBluetoothGatt.connect()) {
                    mConnectionState = STATE_CONNECTING;
                    setTimeOutHandler(timeOut);
                    return true;
                } else {
                    return false;
                }
            }

            mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(pAddress);
            mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, mBluetoothGattCallback);
            mConnectionState = STATE_CONNECTING;
            setTimeOutHandler(timeOut);
            return true;

        } catch (Exception e) {
            removeTimeOutHandler();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clearing the service makes sendData and sendDataNoResponse do nothing from now on. With a
     * GATT handle the disconnect broadcast comes later from the state callback; without one it is
     * sent here at once, so listeners still see a disconnect event.
     */
    public void requestDisconnect() {
        mBluetoothGattService = null;
        mTransferCharacteristic = null;
        mReceiverCharacteristic = null;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        } else {
            removeTimeOutHandler();
            broadcastUpdate(ACTION_GATT_DISCONNECTED, -1, null);
        }
    }



    /**
     * After close, connect() always takes the full connectGatt path, because mBluetoothGatt is
     * null.
     */
    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mConnectionState = STATE_DISCONNECTED;
    }


    /**
     * Stores the fragment list and command type, resets the index to -1, and sends the first
     * fragment; the remaining fragments go out from the callbacks. It returns false when there is
     * no GATT handle, when the list is empty, or when sending throws.
     */
    public boolean writeRXCharacteristic(ArrayList<VirdiBLeBuffer> pBleDataArray, int pCommandType) {
        try {
            if (mBluetoothGatt == null) {
                Trace.d("writeRXCharacteristic() mBluetoothGatt == null ");
                return false;
            }
            mBleDataArray = new ArrayList<VirdiBLeBuffer>();
            // The caller's list itself is stored, not a copy, so it must not change while the
            // request is in flight.
            mBleDataArray = pBleDataArray;
            mCommandType = pCommandType;
            mBleDataCount = -1;
            return sendCharateristic(false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * With pReStart false it advances to the next fragment; with true it resends the fragment at
     * the current index, which is how retries work. It returns true only when a write was issued,
     * and false once the index passes the end of the list.
     */
    private boolean sendCharateristic(boolean pReStart) {
        try {
            if (!pReStart) {
                mBleDataCount += 1;
            }
            if (mBleDataArray != null && mBleDataArray.size() > mBleDataCount) {
                VirdiBLeBuffer vbb = mBleDataArray.get(mBleDataCount);

                byte[] frameBytes = vbb.getBytes();
                if(frameBytes!=null&& frameBytes.length>HeaderPacket.PACKET_SIZE)
                {
                    // packets longer than the 32-byte header are sent with an AES-encrypted body
                    byte[] pSecretKey = VirdiEncryption.getSecretKey();
                    if(pSecretKey!=null)
                    {

                        // Marks the fragment's start field before the body is taken from it.
                        vbb.setStart(35);
                        // The body is every byte after the header, up to the fragment's length.
                        byte[] tTemp = vbb.getExtra(HeaderPacket.PACKET_SIZE, vbb.getLenght());
                        int nAESPacket_size = tTemp.length;
                        byte[] tAESPacket = new byte[nAESPacket_size];
                        new VirdiEncryption().getAesEencyptionData(tTemp, pSecretKey, tAESPacket);

                        // The rebuilt frame keeps the plain header and puts the encrypted body
                        // after it, at the same length as the plaintext body.
                        byte[] tAESPacketAll = new byte[HeaderPacket.PACKET_SIZE + nAESPacket_size];

                        System.arraycopy(vbb.getBytes(), 0, tAESPacketAll, 0, HeaderPacket.PACKET_SIZE); // head
                        System.arraycopy(tAESPacket, 0, tAESPacketAll, HeaderPacket.PACKET_SIZE, nAESPacket_size); // body

                        // The reply timeout restarts before the encrypted frame is written;
                        // without a secret key the code falls through and sends the plain frame.
                        removeTimeOutHandler();
                        setTimeOutHandler();
                        mTransferCharacteristic.setValue(tAESPacketAll);

                        mTransferCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                        mBluetoothGatt.writeCharacteristic(mTransferCharacteristic);

                        Trace.e("암호화");
                        return true;
                    }
                    else
                    {
                        Trace.e("secretKey 없음");
                    }
                }
                else
                {
                    Trace.e("유지");
                }
                if (vbb != null) {
                    // Builds a hex dump for the log and testHandler; for example, bytes 0x02 and
                    // 0xAB become "02 AB ".
                    StringBuilder result = new StringBuilder(vbb.getBytes().length);
                    for(byte b : vbb.getBytes())
                        result.append(String.format("%02X ", b));

                    Trace.d("send : " +" "+ result);

                    if(testHandler!=null) {
                        Message tmsg = Message.obtain();
                        tmsg.what = 0;
                        tmsg.obj = ">>send : " +result.toString();
                        testHandler.sendMessage(tmsg);
                    }
                }

                // A FLAG_LAST fragment and any non-middle fragment restart the timeout. A
                // FLAG_MIDDLE fragment posts another timeout without removing the earlier ones, so
                // any timeout already posted stays armed.
                int nState = vbb.getStart();

                if(nState == VirdiBLeDataUtil.FLAG_LAST){
                    removeTimeOutHandler();
                    setTimeOutHandler();
                }
                else if(nState == VirdiBLeDataUtil.FLAG_MIDDLE) {
                    setTimeOutHandler();
                } else {
                    removeTimeOutHandler();
                    setTimeOutHandler();
                }

                // The write uses the default write type, which requests a response, so
                // onCharacteristicWrite reports its status and can drive the next fragment.
                mTransferCharacteristic.setValue(vbb.getBytes());
                mTransferCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                mBluetoothGatt.writeCharacteristic(mTransferCharacteristic);
                return true;
            }
            if (retried) {
                // A reply failed its check and the whole request is sent: the wait for the reply
                // to come again ends after the response time, as any other wait does.
                removeTimeOutHandler();
                setTimeOutHandler();
            }
            return false;

        } catch (Exception e) {
            removeTimeOutHandler();
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Time in milliseconds; 0 restores the 11000 default on the next setTimeOutHandler() call.
     */
    public void setResponseMaxTime(int time) {
        mResponseMaxTime = time;
    }

    /**
     * The 11000 default is stored back into mResponseMaxTime, so later calls keep using it until
     * setResponseMaxTime changes it.
     */
    public void setTimeOutHandler() {
        if (mResponseMaxTime == 0) {
            mResponseMaxTime = 11000;
        }
        mTimeOutHandler.postDelayed(mTimeRunnable, mResponseMaxTime);
    }

    /**
     * Uses pTime only for this post and leaves mResponseMaxTime unchanged; the connect timeout
     * uses this form.
     */
    public void setTimeOutHandler(int pTime) {
        mTimeOutHandler.postDelayed(mTimeRunnable, pTime);
    }

    /**
     * Removes every pending post of mTimeRunnable, including stacked ones.
     */
    private void removeTimeOutHandler() {
        if (mTimeOutHandler != null) {
            mTimeOutHandler.removeCallbacks(mTimeRunnable);
        }
    }

    /**
     * The timeout action: it disconnects, which in turn produces the ACTION_GATT_DISCONNECTED
     * broadcast.
     */
    private Runnable mTimeRunnable = new Runnable() {
        public void run() {
            requestDisconnect();
        }
    };


    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Trace.d("onConnectionStateChange : " + newState + " " + status);
            // Once connected, the connect timeout is cancelled and service discovery starts;
            // discovery finishes in onServicesDiscovered.
            if (newState == gatt.STATE_CONNECTED) {
                removeTimeOutHandler();
                mConnectionState = STATE_CONNECTED;
                mBluetoothGatt.discoverServices();

            } else if (newState == gatt.STATE_DISCONNECTED) {
                mConnectionState = STATE_DISCONNECTED;
                removeTimeOutHandler();
                broadcastUpdate(ACTION_GATT_DISCONNECTED, -1, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // A failed discovery produces no broadcast here.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                enableTXNotification();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // Success means notifications are now enabled, so the link is ready and the current
            // mCommandType, 0 before any request, is broadcast with it. On failure the device
            // cache is refreshed through reflection and the link is dropped, so a later connect
            // discovers the services again.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                removeTimeOutHandler();
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, mCommandType, null);

            } else {
                Log.e(TAG, "GATT write operation is not permitted");
                if (refreshDeviceCache(gatt)) {
                    Log.e(TAG, "refreshDeviceCache success");
                } else {
                    Log.e(TAG, "refreshDeviceCache fail");
                }
                requestDisconnect();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // When the frame just written starts with FLAG_ACK, it was this side's acknowledgement
            // of a reply, so the gathered reply is delivered now or, for command 182, the next
            // bulk part is requested. Any other frame was a request fragment, so the next fragment
            // is sent.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (characteristic.getValue()[0] == VirdiBLeDataUtil.FLAG_ACK) {
                    if (headerType == VirdiBLeConnectManager.HeaderType.TYPE_16BYTE_HEADER) {
                        // Reads the first header-size bytes of the reply gathered in
                        // VirdiBLeDataUtil.
                        byte[] tempPacket = VirdiBLeDataUtil.extraBleData(HeaderPacket16.PACKET_SIZE);
                        HeaderPacket16 response = new HeaderPacket16(tempPacket);

                        // bulk transfer: collect the bodies and request the next part until all data is received
                        if (response.getCommand() == 182) {
                            // Example: with a total of 1000 and parts of 400, 400 and 200, the
                            // received count goes 400, 800, 1000. The first two parts are less
                            // than the total, so the next part is requested; at 1000 the data is
                            // delivered.
                            mBulkDataTotalSize = response.getParam1();
                            mBulkDataReceivedSize += response.getExtraDataLen();

                            byte[] tempPacket1 = VirdiBLeDataUtil.extraBleData(VirdiBLeDataUtil.getTotalLenght());
                            // The body is every gathered byte after the header, not limited to the
                            // header's extra data length.
                            int tempLength = tempPacket1.length - HeaderPacket16.PACKET_SIZE;
                            byte[] tt = new byte[tempLength];
                            System.arraycopy(tempPacket1, HeaderPacket16.PACKET_SIZE, tt, 0, tempLength);

                            // Appends by copying into a new array of the combined length; for
                            // example, 400 stored bytes plus a 400-byte part give an 800-byte
                            // array.
                            if (mBulkPacket == null || mBulkPacket.length <= 0) {
                                mBulkPacket = new byte[tempLength];
                                System.arraycopy(tt, 0, mBulkPacket, 0, tt.length);
                            } else {
                                int currentLength = mBulkPacket.length;
                                byte[] keepBulkpacket = new byte[currentLength];
                                System.arraycopy(mBulkPacket, 0, keepBulkpacket, 0, mBulkPacket.length);

                                mBulkPacket = new byte[currentLength + tempLength];

                                System.arraycopy(keepBulkpacket, 0, mBulkPacket, 0, currentLength);
                                System.arraycopy(tt, 0, mBulkPacket, currentLength, tempLength);
                            }
                            if (mBulkDataTotalSize > mBulkDataReceivedSize) {
                                // Requests the next part by reusing the received header with its
                                // extra length and checksums set to zero. The header checksum is
                                // then recomputed over the whole header, whose checksum field is
                                // zero, and the frame is split into BLE fragments and sent under
                                // the same command type.
                                response.setExtraDataLen(0);
                                response.setExtraCheckSum(0);
                                response.setHeaderCheckSum(0);
                                response.setHeaderCheckSum(getCheckSum(response.getBytes()));

                                ArrayList<VirdiBLeBuffer> splitPacket = VirdiBLeDataUtil.makeBlePacket(response.getBytes());
                                writeRXCharacteristic(splitPacket, mCommandType);
                            } else {
                                // When the transfer is complete, the counters reset and EXTRA_DATA
                                // carries a copy of the concatenated bodies only, with no header;
                                // clearing mBulkPacket lets the next transfer start empty.
                                mBulkDataReceivedSize = 0;

                                byte[] copyBulkPacket = new byte[mBulkPacket.length];
                                System.arraycopy(mBulkPacket, 0, copyBulkPacket, 0, mBulkPacket.length);
                                mBulkPacket = null;

                                characteristic.setValue(copyBulkPacket);
                                broadcastUpdate(ACTION_RECEIVED_DATA, mCommandType, characteristic);
                            }
                        } else {
                            // A reply that is not a bulk transfer clears the bulk state and is
                            // delivered whole, header and body together.
                            mBulkDataReceivedSize = 0;
                            mBulkPacket = null;

                            characteristic.setValue(VirdiBLeDataUtil.extraBleData(VirdiBLeDataUtil.getTotalLenght()));
                            broadcastUpdate(ACTION_RECEIVED_DATA, mCommandType, characteristic);
                        }
                    } else {
                        // Follows the same flow as the 16-byte branch, using HeaderPacket sizes.
                        byte[] tempPacket = VirdiBLeDataUtil.extraBleData(HeaderPacket.PACKET_SIZE);
                        HeaderPacket response = new HeaderPacket(tempPacket);

                        if (response.getCommand() == 182) {
                            mBulkDataTotalSize = response.getParam1();
                            mBulkDataReceivedSize += response.getExtraDataLen();

                            byte[] tempPacket1 = VirdiBLeDataUtil.extraBleData(VirdiBLeDataUtil.getTotalLenght());
                            int tempLength = tempPacket1.length - HeaderPacket.PACKET_SIZE;
                            byte[] tt = new byte[tempLength];
                            System.arraycopy(tempPacket1, HeaderPacket.PACKET_SIZE, tt, 0, tempLength);

                            if (mBulkPacket == null || mBulkPacket.length <= 0) {
                                mBulkPacket = new byte[tempLength];
                                System.arraycopy(tt, 0, mBulkPacket, 0, tt.length);
                            } else {
                                int currentLength = mBulkPacket.length;
                                byte[] keepBulkpacket = new byte[currentLength];
                                System.arraycopy(mBulkPacket, 0, keepBulkpacket, 0, mBulkPacket.length);

                                mBulkPacket = new byte[currentLength + tempLength];

                                System.arraycopy(keepBulkpacket, 0, mBulkPacket, 0, currentLength);
                                System.arraycopy(tt, 0, mBulkPacket, currentLength, tempLength);
                            }
                            if (mBulkDataTotalSize > mBulkDataReceivedSize) {
                                response.setExtraDataLen(0);
                                response.setExtraCheckSum(0);
                                response.setHeaderCheckSum(0);
                                response.setHeaderCheckSum(getCheckSum(response.getBytes()));

                                ArrayList<VirdiBLeBuffer> splitPacket = VirdiBLeDataUtil.makeBlePacket(response.getBytes());
                                writeRXCharacteristic(splitPacket, mCommandType);
                            } else {
                                mBulkDataReceivedSize = 0;

                                byte[] copyBulkPacket = new byte[mBulkPacket.length];
                                System.arraycopy(mBulkPacket, 0, copyBulkPacket, 0, mBulkPacket.length);
                                mBulkPacket = null;

                                characteristic.setValue(copyBulkPacket);
                                broadcastUpdate(ACTION_RECEIVED_DATA, mCommandType, characteristic);
                            }
                        } else {
                            mBulkDataReceivedSize = 0;
                            mBulkPacket = null;

                            characteristic.setValue(VirdiBLeDataUtil.extraBleData(VirdiBLeDataUtil.getTotalLenght()));
                            broadcastUpdate(ACTION_RECEIVED_DATA, mCommandType, characteristic);
                        }
                    }

                } else {
                    // A request fragment's write completed; once the last fragment is past,
                    // sendCharateristic returns false and the device's reply is awaited under the
                    // timeout.
                    sendCharateristic(false);
                }
            } else if (mSendFailCount < 3) {
                mSendFailCount += 1;
                if (characteristic.getValue()[0] == VirdiBLeDataUtil.FLAG_ACK) {
                    sendDataNoResponse(VirdiBLeDataUtil.getACKPacket());
                } else {
                    sendCharateristic(true);
                }
            } else {
                mSendFailCount = 0;
                requestDisconnect();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            receivedData(characteristic);
        }
    };

    /**
     * Synchronized, so notifications are handled one at a time. The first byte decides the path:
     * FLAG_ACK means the device accepted a fragment, a data fragment is gathered into a reply, and
     * FLAG_NACK or 8 leads to a resend. An empty value skips the dump and then throws on
     * packet[0], which the catch turns into a disconnect.
     */
    private synchronized void receivedData(BluetoothGattCharacteristic characteristic) {
        try {

            // 데이터를 출력해 보기위한 부분 아래#2
             byte[] frameBytes = characteristic.getValue();
             if(frameBytes!=null&& frameBytes.length>0)
             {
                 StringBuilder result = new StringBuilder(frameBytes.length);
                 for(byte b : frameBytes)
                     result.append(String.format("%02X ", b));

                 Trace.d("response : " +" "+result);

                 if(testHandler!=null) {
                     Message tmsg = Message.obtain();
                     tmsg.what = 0;
                     tmsg.obj = "<<receive : " +result.toString();
                     testHandler.sendMessage(tmsg);
                 }
             }

            byte[] packet = characteristic.getValue();
            if (packet[0] == VirdiBLeDataUtil.FLAG_ACK) {
                mSendFailCount = 0;
                sendCharateristic(false);
            }
            else if(packet[0] != VirdiBLeDataUtil.FLAG_NACK && packet[0] != 8) {
                // Each fragment is added to VirdiBLeDataUtil's buffer, and its start flag then
                // decides the next step.
                if (headerType == VirdiBLeConnectManager.HeaderType.TYPE_16BYTE_HEADER) {
                    VirdiBLeBuffer receivedPacket = new VirdiBLeBuffer(packet);
                    VirdiBLeDataUtil.addBlePacket(receivedPacket);

                    // In 16-byte mode the header is checked as soon as the first fragment arrives.
                    // A header that is too short or fails its checksum gets one retry, then a
                    // disconnect.
                    if (receivedPacket.getStart() == VirdiBLeDataUtil.FLAG_FIRST) {
                        removeTimeOutHandler();

                        if (VirdiBLeDataUtil.getTotalLenght() < HeaderPacket16.PACKET_SIZE) {
                            retried = true;
                            sendCharateristic(false);
                            return;
                        }

                        byte[] bytesArray = VirdiBLeDataUtil.getBytesArray();

                        HeaderPacket16 headerPacket = new HeaderPacket16(bytesArray);

                        // The bytes past IDX_HEADER_CHECKSUM in this 30-byte buffer stay zero and
                        // add nothing to the sum. The result therefore equals the checksum of the
                        // bytes before the checksum field; for example, 0x10, 0x20 and 0xF0 give
                        // 0x120 & 0xFF = 0x20.
                        byte[] tempHeader = new byte[30];
                        System.arraycopy(headerPacket.getBytes(), 0, tempHeader, 0, HeaderPacket16.IDX_HEADER_CHECKSUM);

                        if (headerPacket.getHeaderCheckSum() != VirdiBLeDataUtil.getCheckSum(tempHeader)) {
                            if (retried) {
                                requestDisconnect();
                            } else {
                                retried = true;
                                sendCharateristic(false);
                            }
                            return;
                        }
                        retried = false;

                        // response
                        sendDataNoResponse(VirdiBLeDataUtil.getACKPacket());

                    } else if (receivedPacket.getStart() == VirdiBLeDataUtil.FLAG_LAST) {
                        // On the last fragment, VirdiBLeDataUtil reports any fragment index error.
                        // In that case a NACK is sent with a write that asks for a response, so
                        // its completion goes through onCharacteristicWrite.
                        removeTimeOutHandler();
                        if (VirdiBLeDataUtil.hasIndexErrorData()) {
                            retried = true;
                            sendData(VirdiBLeDataUtil.getNACKPacket());
                            return;
                        }

                        if (VirdiBLeDataUtil.getTotalLenght() < HeaderPacket16.PACKET_SIZE) {
                            retried = true;
                            sendCharateristic(false);
                            return;
                        }

                        byte[] bytesArray = VirdiBLeDataUtil.getBytesArray();

                        HeaderPacket16 headerPacket = null;
                        byte[] bodyPacket = null;

                        if (bytesArray.length == HeaderPacket16.PACKET_SIZE) {
                            headerPacket = new HeaderPacket16(bytesArray);
                        } else {
                            byte[] tempHeader = new byte[HeaderPacket16.PACKET_SIZE];
                            System.arraycopy(bytesArray, 0, tempHeader, 0, tempHeader.length);
                            headerPacket = new HeaderPacket16(tempHeader);

                            int extraDataLen = headerPacket.getExtraDataLen();
                            // Guards the copy below against reading past the gathered bytes. For
                            // example, if the header plus 10 body bytes arrived but the extra data
                            // length says 12, the reply is rejected, retried once, and then
                            // dropped.
                            if (extraDataLen < 0 || extraDataLen > bytesArray.length - HeaderPacket16.PACKET_SIZE) {
                                if (retried) {
                                    requestDisconnect();
                                } else {
                                    retried = true;
                                    sendCharateristic(false);
                                }
                                return;
                            }

                            bodyPacket = new byte[headerPacket.getExtraDataLen()];
                            System.arraycopy(bytesArray, HeaderPacket16.PACKET_SIZE, bodyPacket, 0, headerPacket.getExtraDataLen());
                        }

                        // Here the body was cut to exactly the extra data length, so trailing
                        // bytes beyond it are ignored and the length test holds.
                        if ((bodyPacket != null && headerPacket.getExtraDataLen() == bodyPacket.length) || bodyPacket == null) {
                            byte[] tempForChecksum = new byte[30];
                            System.arraycopy(headerPacket.getBytes(), 0, tempForChecksum, 0, HeaderPacket16.IDX_HEADER_CHECKSUM);

                            if (headerPacket.getHeaderCheckSum() == VirdiBLeDataUtil.getCheckSum(tempForChecksum)) {
                                if (bodyPacket != null) {
                                    // A body checksum that matches is acknowledged; a mismatch
                                    // gets one retry while retried is false, then a disconnect.
                                    if (headerPacket.getExtraCheckSum() == VirdiBLeDataUtil.getCheckSum(bodyPacket)) {
                                        retried = false;
                                        // response
                                        sendDataNoResponse(VirdiBLeDataUtil.getACKPacket());
                                    } else if (retried) {
                                        requestDisconnect();
                                    } else {
                                        retried = true;
                                        sendCharateristic(false);
                                    }
                                } else {
                                    retried = false;
                                    // response
                                    sendDataNoResponse(VirdiBLeDataUtil.getACKPacket());
                                }
                            } else if (retried) {
                                requestDisconnect();
                            } else {
                                retried = true;
                                sendCharateristic(false);
                            }
                        } else if (retried) {
                            requestDisconnect();
                        } else {
                            retried = true;
                            sendCharateristic(false);
                        }
                    } else if (receivedPacket.getStart() == VirdiBLeDataUtil.FLAG_MIDDLE) {
                        // Middle and unflagged fragments only restart the reply timeout while more
                        // fragments are awaited.
                        removeTimeOutHandler();
                        setTimeOutHandler();
                    } else {
                        removeTimeOutHandler();
                        setTimeOutHandler();
                    }
                } else {
                    // In 32-byte mode nothing is checked until the last fragment. The body is
                    // every byte after the header and must equal the extra data length exactly, or
                    // the reply is retried once and then dropped.
                    VirdiBLeBuffer receivedPacket = new VirdiBLeBuffer(packet);
                    VirdiBLeDataUtil.addBlePacket(receivedPacket);

                    if (receivedPacket.getStart() == VirdiBLeDataUtil.FLAG_LAST) {
                        removeTimeOutHandler();
                        if (VirdiBLeDataUtil.hasIndexErrorData()) {
                            retried = true;
                            sendData(VirdiBLeDataUtil.getNACKPacket());
                            return;
                        }

                        if (VirdiBLeDataUtil.getTotalLenght() < HeaderPacket.PACKET_SIZE) {
                            retried = true;
                            sendCharateristic(false);
                            return;
                        }

                        byte[] bytesArray = VirdiBLeDataUtil.getBytesArray();

                        HeaderPacket headerPacket = null;
                        byte[] bodyPacket = null;

                        if (bytesArray.length == HeaderPacket.PACKET_SIZE) {
                            headerPacket = new HeaderPacket(bytesArray);
                        } else {
                            byte[] tempHeader = new byte[HeaderPacket.PACKET_SIZE];
                            System.arraycopy(bytesArray, 0, tempHeader, 0, tempHeader.length);
                            headerPacket = new HeaderPacket(tempHeader);

                            bodyPacket = new byte[bytesArray.length - HeaderPacket.PACKET_SIZE];
                            System.arraycopy(bytesArray, HeaderPacket.PACKET_SIZE, bodyPacket, 0, bytesArray.length - HeaderPacket.PACKET_SIZE);
                        }

                        if ((bodyPacket != null && headerPacket.getExtraDataLen() == bodyPacket.length) || bodyPacket == null) {
                            // The header checksum covers only the bytes before
                            // IDX_HEADER_CHECKSUM.
                            byte[] tempForChecksum = new byte[HeaderPacket.IDX_HEADER_CHECKSUM];
                            System.arraycopy(headerPacket.getBytes(), 0, tempForChecksum, 0, tempForChecksum.length);

                            if (headerPacket.getHeaderCheckSum() == VirdiBLeDataUtil.getCheckSum(tempForChecksum)) {
                                if (bodyPacket != null) {
                                    if (headerPacket.getExtraCheckSum() == VirdiBLeDataUtil.getCheckSum(bodyPacket)) {
                                        retried = false;
                                        // response
                                        sendDataNoResponse(VirdiBLeDataUtil.getACKPacket());
                                    } else if (retried) {
                                        requestDisconnect();
                                    } else {
                                        retried = true;
                                        sendCharateristic(false);
                                    }
                                } else {
                                    retried = false;
                                    // response
                                    sendDataNoResponse(VirdiBLeDataUtil.getACKPacket());
                                }
                            } else if (retried) {
                                requestDisconnect();
                            } else {
                                retried = true;
                                sendCharateristic(false);
                            }
                        } else if (retried) {
                            requestDisconnect();
                        } else {
                            retried = true;
                            sendCharateristic(false);
                        }
                    } else if (receivedPacket.getStart() == VirdiBLeDataUtil.FLAG_MIDDLE) {
                        removeTimeOutHandler();
                        setTimeOutHandler();
                    } else {
                        removeTimeOutHandler();
                        setTimeOutHandler();
                    }
                }
            }
            else {
                // resend the current packet, giving up after three attempts
                if (mSendFailCount == 3) {
                    // The count grows after each resend, so three resends happen and the fourth 7
                    // or 8 only resets it. The count is also reset when the device accepts a
                    // fragment.
                    mSendFailCount = 0;
                    return;
                }
                sendCharateristic(true);
                mSendFailCount += 1;
            }
        } catch (Exception e) {
            // Any exception, including one from a null or empty value, ends the link.
            removeTimeOutHandler();
            requestDisconnect();
            e.printStackTrace();
        }
    }

    /**
     * Writes with the default type, so the completion comes back through onCharacteristicWrite;
     * this path sends the NACK. It does nothing after requestDisconnect has cleared the service.
     */
    private void sendData(VirdiBLeBuffer vbb) {
        if (mBluetoothGatt != null && mBluetoothGattService != null) {
            mTransferCharacteristic.setValue(vbb.getBytes());
            mTransferCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            mBluetoothGatt.writeCharacteristic(mTransferCharacteristic);
        }
    }

    /**
     * Writes without asking for a response; this path sends the ACK, and it also does nothing once
     * the service is cleared.
     */
    private void sendDataNoResponse(VirdiBLeBuffer vbb) {
        if (mBluetoothGatt != null && mBluetoothGattService != null) {
            mTransferCharacteristic.setValue(vbb.getBytes());
            mTransferCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            mBluetoothGatt.writeCharacteristic(mTransferCharacteristic);
        }
    }

    /**
     * LocalBroadcastManager delivers the intent only inside this app's process. The
     * characteristic's value is read at the moment of the call, so later setValue calls do not
     * change what was sent.
     */
    private void broadcastUpdate(final String action, int pCommandType, BluetoothGattCharacteristic pCharacteristic) {
        final Intent intent = new Intent(action);

        if (pCharacteristic != null) {
            intent.putExtra(EXTRA_DATA, pCharacteristic.getValue());
        }
        if (pCommandType != -1) {
            intent.putExtra(COMMAND_TYPE, pCommandType);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends ACTION_ERROR, adding the command type only when it is not -1 and the error code only
     * when it is not null.
     */
    private void broadcastUpdateError(int pCommandType, VirdiBLeErrorCode errorCode) {
        final Intent intent = new Intent(ACTION_ERROR);

        if (pCommandType != -1) {
            intent.putExtra(COMMAND_TYPE, pCommandType);
        }
        if (errorCode != null) {
            intent.putExtra(EXTRA_ERROR, errorCode);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Looks up the service by RX_SERVICE_UUID, then the transfer characteristic by TX_CHAR_UUID
     * and the receive characteristic by RX_CHAR_UUID, and returns false if any is missing. With no
     * GATT handle it opens a new connection and returns false, and the caller then broadcasts
     * DEVICE_DOES_NOT_SUPPORT_UART.
     */
    private boolean initGattCharacteristic() {
        if (mBluetoothGatt == null) {
            mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, mBluetoothGattCallback);
            return false;
        } else {
            mBluetoothGattService = mBluetoothGatt.getService(VirdiGattAttributes.RX_SERVICE_UUID);
            if (mBluetoothGattService == null) {
                return false;
            }
            mTransferCharacteristic = mBluetoothGattService.getCharacteristic(VirdiGattAttributes.TX_CHAR_UUID);
            if (mTransferCharacteristic == null) {
                return false;
            }
            mReceiverCharacteristic = mBluetoothGattService.getCharacteristic(VirdiGattAttributes.RX_CHAR_UUID);
            if (mReceiverCharacteristic == null) {
                return false;
            }
            return true;
        }
    }

    /**
     * Enables notifications locally, then writes ENABLE_NOTIFICATION_VALUE to the CCCD descriptor
     * so the device starts sending; completion arrives in onDescriptorWrite. A missing descriptor
     * is broadcast as DEVICE_DOES_NOT_SUPPORT_UART.
     */
    private void enableTXNotification() {
        if (!initGattCharacteristic()) {
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART, -1, null);
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(mReceiverCharacteristic, true);

        BluetoothGattDescriptor descriptor = mReceiverCharacteristic.getDescriptor(VirdiGattAttributes.CCCD);
        if (descriptor == null) {
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART, -1, null);
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mBluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * Computes an 8-bit additive checksum over the bytes read as unsigned values, modulo 256. For
     * example, 0xFF and 0x02 give 257 & 0xFF = 1. Null or empty input gives 0.
     */
    public static int getCheckSum(byte[] pData) {
        int checksum = 0;
        if (pData != null) {
            for (int i = 0; i < pData.length; i++) {
                checksum += pData[i] & 0XFF;
                checksum &= 0xFF;
            }
        }
        return checksum;
    }

    byte[] value = {0x57, 0x0, 0x57, 0x0, 0x0, 0x0, 0x3, 0x0};

    /**
     * Finds a public no-argument method named refresh by reflection and calls it, unboxing its
     * boolean result. Any lookup or invocation failure is logged and returns false.
     */
    public boolean refreshDeviceCache(BluetoothGatt bluetoothGatt) {
        try {
            Method refresh = bluetoothGatt.getClass().getMethod("refresh");
            if (refresh != null) {
                boolean success = (boolean) refresh.invoke(bluetoothGatt);
                if (success) {
                    Log.d(TAG, "Bluetooth refresh cache");
                }
                return success;
            }
        } catch (Exception e) {
            Log.e(TAG, "An exception occurred while refreshing device");
        }
        return false;
    }
}
