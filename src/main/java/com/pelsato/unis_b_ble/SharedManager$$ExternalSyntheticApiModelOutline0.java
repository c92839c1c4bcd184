/*
 * Empty final class with no fields or methods; it holds no state.
 */
package com.pelsato.unis_b_ble;

public final class SharedManager$$ExternalSyntheticApiModelOutline0 {
}
