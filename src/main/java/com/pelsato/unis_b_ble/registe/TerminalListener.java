/*
 * Row callbacks from the terminal list, each passing the row's position.
 */
package com.pelsato.unis_b_ble.registe;

public interface TerminalListener {
		void onChecked(boolean isChecked, int position);
		void onAddSelected(int position);
		void onConnectSelected(int position);
}
