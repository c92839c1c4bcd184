/*
 * Integer codes for the two terminal kinds: server is 0 and stand-alone is 1.
 */
package com.pelsato.unis_b_ble.term;

public class TerminalTypeKind {
    public final static int TERMINAL_TYPE_SERVER=0;
    public final static int TERMINAL_TYPE_STAND_ALONE=1;
}
