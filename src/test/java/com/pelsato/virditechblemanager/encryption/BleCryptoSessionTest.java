/*
 * Checks the app's ECDH key agreement and AES against an independent BouncyCastle peer on
 * secp160r1. Before each test the peer makes a key pair, computes the shared x with the app's
 * public key, and hashes x with SHA-256 into the expected 32-byte key. One test derives the
 * session from the peer's key and decrypts data the peer encrypted. The other derives into
 * caller-supplied buffers and compares the ciphertext with AES/ECB over the zero-padded packet.
 */
package com.pelsato.virditechblemanager.encryption;

import static org.junit.Assert.assertArrayEquals;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.agreement.ECDHBasicAgreement;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.BigIntegers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session key exchange and AES of the native library, against a peer written with BouncyCastle. */
@RunWith(RobolectricTestRunner.class)
public class BleCryptoSessionTest {
    /**
     * secp160r1 coordinates are 20 bytes, so an uncompressed point is the 0x04 marker plus 40
     * bytes of X then Y.
     */
    private static final X9ECParameters CURVE = SECNamedCurves.getByName("secp160r1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE);

    private AsymmetricCipherKeyPair peer;
    private byte[] peerPublic40;
    private byte[] expectedKey;

    /** The terminal's side: its key pair, its 40-byte X||Y, and SHA-256 of the shared x. */
    @Before
    public void peerKeyExchange() throws Exception {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(DOMAIN, new SecureRandom()));
        peer = generator.generateKeyPair();
        // Byte 0 of the uncompressed encoding is the 0x04 marker, so bytes 1 to 40 are the
        // coordinates.
        byte[] encoded = ((ECPublicKeyParameters) peer.getPublic()).getQ().getEncoded(false);
        peerPublic40 = Arrays.copyOfRange(encoded, 1, 41);

        // The expected key comes from this instance's public key, while the secrets are derived by
        // other instances, so the tests pass only if those share the same key pair.
        byte[] appPublic = new VirdiEncryption().getECCPublickey();
        byte[] point = new byte[41];
        // Putting the 0x04 marker back lets decodePoint read the app's 40 bytes as an uncompressed
        // point.
        point[0] = 0x04;
        System.arraycopy(appPublic, 0, point, 1, 40);
        ECDHBasicAgreement agreement = new ECDHBasicAgreement();
        agreement.init(peer.getPrivate());
        BigInteger x = agreement.calculateAgreement(
                new ECPublicKeyParameters(CURVE.getCurve().decodePoint(point), DOMAIN));
        // x is left-padded to 20 bytes before hashing, so a value with leading zero bytes still
        // hashes as a full coordinate.
        expectedKey = MessageDigest.getInstance("SHA-256").digest(BigIntegers.asUnsignedByteArray(20, x));
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        // ECB without padding needs input in multiples of 16 bytes, which the 32-byte text and the
        // 48-byte padded packet are.
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /** As VirdiBLeConnectManager: the 0xD7 reply body derives the session, then a 0x23 body is decrypted. */
    @Test
    public void sessionDerivesPeerKeyAndDecryptsPeerData() throws Exception {
        BleCryptoSession session = new BleCryptoSession();
        // The 40 key bytes are padded with 8 zeros to a 48-byte body, and the derived key must
        // still match.
        byte[] replyBody = Arrays.copyOf(peerPublic40, 48);
        session.deriveAndStoreSecret(replyBody);
        assertArrayEquals(expectedKey, session.getSecretKeyCopy());

        // 32 ASCII characters, exactly two AES blocks.
        byte[] plain = "terminal reply, two AES blocks.!".getBytes("US-ASCII");
        assertArrayEquals(plain, session.decrypt(aes(Cipher.ENCRYPT_MODE, expectedKey, plain)));
    }

    /** As RegisterTerminalActivity: the key lands in a 32-byte buffer, a 35-byte packet in a 48-byte one. */
    @Test
    public void registerTerminalFillsOutBuffers() throws Exception {
        VirdiEncryption encryption = new VirdiEncryption();
        byte[] secretKey = new byte[32];
        encryption.getECCSecretKey(peerPublic40, secretKey);
        assertArrayEquals(expectedKey, secretKey);

        byte[] packet = new byte[35];
        for (int i = 0; i < packet.length; i++) packet[i] = (byte) (i * 7 + 1);
        byte[] enData = new byte[48];
        byte[] returned = encryption.getAesEencyptionData(packet, secretKey, enData);
        // The 35 bytes are zero-padded to 48 before encrypting, and both the filled buffer and the
        // return value must equal the result.
        byte[] expected = aes(Cipher.ENCRYPT_MODE, expectedKey, Arrays.copyOf(packet, 48));
        assertArrayEquals(expected, enData);
        assertArrayEquals(expected, returned);
    }
}
