/*
 * Wraps the standard JCE AES cipher in ECB mode with PKCS5 padding. The byte-array overloads
 * encrypt and decrypt raw bytes with a key the caller supplies. The String overloads turn key and
 * text into bytes with the platform default charset and carry ciphertext as lowercase hex through
 * the two private helpers. Each call builds a fresh Cipher, so an instance holds no state besides
 * TAG.
 */
package com.pelsato.virditechblemanager.encryption;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class VirdiCipherUtil {
    private static final String TAG = "VirdiCipherUtil";

    public byte[] encryptAES(byte[] pbRead, byte[] pbkey) throws Exception {
        byte[] asResult = null;

        try {

            // The key must be 16, 24 or 32 bytes long, or init throws InvalidKeyException; any
            // exception is printed and then rethrown to the caller.
            SecretKeySpec sks = new SecretKeySpec(pbkey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, sks);
            // PKCS5 always adds padding up to the next 16-byte multiple, so 16 input bytes give 32
            // output bytes and an empty input gives 16.
            asResult = cipher.doFinal(pbRead);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return asResult;
    }

    public byte[] decryptAES(byte[] pbRead, byte[] pbkey) throws Exception {
        byte[] asResult = null;

        try {
            SecretKeySpec sks = new SecretKeySpec(pbkey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, sks);
            // The input must be a whole number of 16-byte blocks that ends in valid padding, or
            // doFinal throws.
            asResult = cipher.doFinal(pbRead);


        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return asResult;
    }

    public String  encryptAES(String pbRead, String afKey) throws Exception {
        String asResult = null;

        try {

            // With 16 single-byte characters, the key string gives a 128-bit key.
            SecretKeySpec sks = new SecretKeySpec(afKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, sks);
            asResult = byteArrayToHex(cipher.doFinal(pbRead.getBytes()));

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return asResult;
    }

    public String  decryptAES(String pbRead, String afKey) throws Exception {
        String asResult = null;

        try {
            SecretKeySpec sks = new SecretKeySpec(afKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, sks);
            // An empty hex string becomes null in hexToByteArray, and doFinal then throws
            // IllegalArgumentException.
            asResult = new String(cipher.doFinal(hexToByteArray(pbRead)));

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return asResult;
    }

    private byte[] hexToByteArray(String hex) {
        if (hex == null || hex.length() == 0) {
            return null;
        }

        // An odd length drops the last character, so "abc" gives the one byte 0xab, and a non-hex
        // pair throws NumberFormatException.
        byte[] ba = new byte[hex.length() / 2];
        for (int i = 0; i < ba.length; i++) {
            ba[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }

        return ba;
    }

    private String byteArrayToHex(byte[] ba) {
        StringBuffer hex = new StringBuffer(ba.length * 2);

        for (int i = 0; i < ba.length; i++) {
            // This pads values below 16 with a zero, so 0x0a becomes "0a" and every byte yields
            // exactly two characters.
            if ((ba[i] & 0xFF) < 16) {
                hex.append("0");
            }

            hex.append(Long.toString((ba[i] & 0xFF), 16));
        }
        return hex.toString();
    }
}
