/*
 * Java side of the native PelsatoEncryption library. The static block loads it once and only logs
 * a failure, so any later native call then throws UnsatisfiedLinkError. getECCSecretKeyAndSave
 * copies the caller's secretKey array into a static that all instances share, and getSecretKey
 * returns that array without copying it.
 */
package com.pelsato.virditechblemanager.encryption;

import com.pelsato.virditechblemanager.Trace;

public class VirdiEncryption {
    private static byte[] mSecretKey = null;

    static {
        try {
            System.loadLibrary("PelsatoEncryption");
            Trace.d("success load library");
        } catch (UnsatisfiedLinkError e) {
            Trace.e("fail load library");
        }

    }

    public native VirdiEccData getVirdiEccData();
    public native byte[] getECCPrivatekey();
    public native byte[] getECCPublickey();

    //=============================================
    // 암호를 위한 변수 및 함수 설정
    public native byte[] getECCSecretKey(byte[] tmpKey, byte[] secretKey);
    public byte[] getECCSecretKeyAndSave(byte[] tmpKey, byte[] secretKey) {
        byte[] key = getECCSecretKey(tmpKey, secretKey);
        // Saves the secretKey argument as it stands after the native call, not the returned array.
        // A null argument leaves any earlier saved key in place.
        if (secretKey != null) {
            mSecretKey = new byte[secretKey.length];
            System.arraycopy(secretKey, 0, mSecretKey, 0, secretKey.length);
        }

        return key;
    }

    public static byte[] getSecretKey() {
        if (mSecretKey == null)
            Trace.e("getSecretKey() is NULL");
        else {
            Trace.e("getSecretKey() length: " + mSecretKey.length);
        }

        return mSecretKey;
    }

    public native byte[] getAesEencyptionData(byte[] data, byte[] key, byte[] encodeData);
    public native byte[] getAesDescyptionData(byte[] encdata, byte[] key);

    public native byte[] getSha1Key(byte[]  key);
}
