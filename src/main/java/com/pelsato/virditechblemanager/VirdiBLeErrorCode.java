package com.pelsato.virditechblemanager;

/**
 * Why a BLE exchange failed; carried in the EXTRA_ERROR extra of ACTION_ERROR and
 * ACTION_GATT_DISCONNECTED. Nothing raises one.
 */
public enum VirdiBLeErrorCode {
}
