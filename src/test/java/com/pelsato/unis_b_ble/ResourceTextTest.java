package com.pelsato.unis_b_ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceTextTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    /** The strings the code passes to String.format, each with the String argument its callers give. */
    @Test
    public void formatStringsShowTheirArgument() {
        int[] ids = {R.string.rangeError, R.string.msg_mobileKeyIssueFrom,
                R.string.msg_mobileKeyRenewalFrom, R.string.msg_containInvalidCharacter};
        for (int id : ids) {
            assertTrue(res.getResourceEntryName(id), String.format(res.getString(id), "1-65535").contains("1-65535"));
        }
    }

    /** Every string and array R names resolves; spinners whose positions the code maps to values have that many items. */
    @Test
    public void stringsAndArraysResolveAndSpinnersHoldTheMappedPositions() throws Exception {
        for (Field f : R.string.class.getFields()) res.getString(f.getInt(null));
        for (Field f : R.array.class.getFields()) assertTrue(f.getName(), res.getStringArray(f.getInt(null)).length > 0);
        int[][] sizes = {
                {R.array.arr_t_card_format, 9}, {R.array.arr_t_doormon, 3}, {R.array.arr_t_dhcp_use, 2}, // TSetting
                {R.array.arr_doormon2, 3}, {R.array.lockfunction, 3}, {R.array.ring_volume, 2}, // Setting (FMD)
                {R.array.arr_doormon2_ac2000, 7}, {R.array.arr_lfd_level, 4}, {R.array.arr_wiegand_out, 3}, // AC2000
                {R.array.arr_extdevice_ac2000, 3}, {R.array.arr_lock_controller, 4}, {R.array.arr_use, 2},
                {R.array.authority, 2}};
        for (int[] s : sizes) assertEquals(res.getResourceEntryName(s[0]), s[1], res.getStringArray(s[0]).length);
    }
}
