package com.pelsato.unis_b_ble.login;

import com.pelsato.unis_b_ble.base.BaseActivity;

/** TEMPORARY SKELETON - being replaced. */
public class CountryListActivity2 extends BaseActivity {
}
