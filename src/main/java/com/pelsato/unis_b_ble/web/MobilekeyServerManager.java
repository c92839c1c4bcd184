package com.pelsato.unis_b_ble.web;

import android.content.Context;

import com.pelsato.unis_b_ble.login.SignInData;
import com.pelsato.unis_b_ble.registe.KeyVo;
import com.pelsato.unis_b_ble.registe.TerminalInfoData;

import java.util.ArrayList;

/** TEMPORARY SKELETON - being replaced. */
public class MobilekeyServerManager {
    public MobilekeyServerManager(Context context) {}
    public void getAuthToken(String email, String pwd, ServerResListener l) {}
    public void refreshAuthToken(ServerResListener l) {}
    public void adminLogin(String email, String pwd, ServerResListener l) {}
    public void adminLogOut(String email, ServerResListener l) {}
    public void adminSignin(SignInData d, ServerResListener l) {}
    public void getTerminalList(ServerResListener l) {}
    public void registerTerminal(TerminalInfoData d, ServerResListener l) {}
    public void deleteTeminal(String no, ServerResListener l) {}
    public void requestModifyDeviceAlias(String alias, TerminalInfoData d, String no, String tz, ServerResListener l) {}
    public void requestModifyTID(String name, String no, String tz, ServerResListener l) {}
    public void registeSalesManager(String userNo, String serialNo, ServerResListener l) {}
    public void issueMobileKey(KeyVo k, ServerResListener l) {}
    public void deleteMobileKey(String keyno, ServerResListener l) {}
    public void getKeyDetail(KeyVo k, ServerResListener l) {}
    public void getKeyDetail2(KeyVo k, ServerResListener l) {}
    public void getRenewKeyList(KeyVo k, ServerResListener l) {}
    public void setRenewKey(KeyVo k, ServerResListener l) {}
    public void setAutoRenewKeyList(ArrayList<KeyVo> k, ServerResListener l) {}
}
