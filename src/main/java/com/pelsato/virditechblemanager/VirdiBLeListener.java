package com.pelsato.virditechblemanager;

/**
 * Receives what VirdiBLeConnectManager hears from the connected terminal.
 */
public interface VirdiBLeListener {
    void onResponse(int commandType, byte[] data);

    void onError(int commandType, VirdiBLeErrorCode errorCode);

    void onDeviceConnected(int commandType);

    void onDeviceDisconnected();
}
