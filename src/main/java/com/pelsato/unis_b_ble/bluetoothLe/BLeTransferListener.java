/*
 * Callback contract through which a BLE transfer reports either received response bytes or an
 * error code for a command.
 */
package com.pelsato.unis_b_ble.bluetoothLe;

import com.pelsato.virditechblemanager.VirdiBLeErrorCode;

public interface BLeTransferListener {
    void onResponseData(byte[] responseData, int size);
    void onError(int command, VirdiBLeErrorCode errorCode);
}
