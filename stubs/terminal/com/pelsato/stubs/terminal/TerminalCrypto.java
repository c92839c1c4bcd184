/*
 * Simulated access terminal, standing in for the real device; written for this project, not the
 * device's firmware. This is the terminal's half of the BLE session: its own secp160r1 key pair
 * (public key = 40 bytes X||Y), the secret = SHA-256 of the ECDH x-coordinate, and AES-256-ECB
 * without padding over data zero-padded to 16 bytes: the same choices as stubs/native, the
 * app's half.
 */
package com.pelsato.stubs.terminal;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.math.ec.ECPoint;

final class TerminalCrypto {
    static final int PUBLIC_KEY_SIZE = 40;
    private static final int COORDINATE_SIZE = 20;
    private static final X9ECParameters CURVE = SECNamedCurves.getByName("secp160r1");

    private final BigInteger privateKey;
    private final byte[] publicKey;

    TerminalCrypto() {
        BigInteger d;
        do {
            d = new BigInteger(CURVE.getN().bitLength(), new SecureRandom());
        } while (d.signum() == 0 || d.compareTo(CURVE.getN()) >= 0);
        privateKey = d;
        ECPoint q = CURVE.getG().multiply(d).normalize();
        publicKey = new byte[PUBLIC_KEY_SIZE];
        System.arraycopy(q.getAffineXCoord().getEncoded(), 0, publicKey, 0, COORDINATE_SIZE);
        System.arraycopy(q.getAffineYCoord().getEncoded(), 0, publicKey, COORDINATE_SIZE, COORDINATE_SIZE);
    }

    byte[] publicKey() {
        return publicKey.clone();
    }

    /** The 32-byte session key shared with the owner of peer (X||Y); an invalid point throws. */
    byte[] sessionKey(byte[] peer) {
        ECPoint point = CURVE.getCurve().createPoint(
                new BigInteger(1, Arrays.copyOfRange(peer, 0, COORDINATE_SIZE)),
                new BigInteger(1, Arrays.copyOfRange(peer, COORDINATE_SIZE, PUBLIC_KEY_SIZE)));
        if (!point.isValid()) {
            throw new IllegalArgumentException("not a point of secp160r1");
        }
        byte[] x = point.multiply(privateKey).normalize().getAffineXCoord().getEncoded();
        try {
            return MessageDigest.getInstance("SHA-256").digest(x);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES-256-ECB over data zero-padded to a multiple of 16 bytes. */
    static byte[] aes(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(Arrays.copyOf(data, (data.length + 15) / 16 * 16));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
