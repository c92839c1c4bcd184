package com.pelsato.virditechblemanager.encryption;

import java.util.Arrays;

public class BleCryptoSession {
    private final VirdiEncryption crypto = new VirdiEncryption();

    // ▼ 32바이트 공유 비밀과, 그 복사본인 AES-256 키
    private byte[] secret32;                 // 32B 공유 비밀
    private byte[] aesKey32;                 // secret32[0..31] 복사본

    private static final int AES_BLOCK = 16;
    private static final int AES_KEY_LEN = 32;     // 256-bit
    private static final int ECC_PUBLIC_LEN = 40;  // peerPublicRaw로부터 취할 공개키 길이
    private static final int ECC_SECRET_LEN = 32;  // 공유 비밀 길이

    /** 1) 상대 공개키로 공유 비밀을 구해 내부 보관 (파일 저장/로드 안 함) */
    public synchronized void deriveAndStoreSecret(byte[] peerPublicRaw) {
        if (peerPublicRaw == null || peerPublicRaw.length < ECC_PUBLIC_LEN) {
            throw new IllegalArgumentException("peerPublicRaw 길이 부족");
        }
        byte[] peerPub = Arrays.copyOf(peerPublicRaw, ECC_PUBLIC_LEN);

        // 공유 비밀 저장용 버퍼 32B 준비
        byte[] tmpSecret32 = new byte[ECC_SECRET_LEN];

        // 네이티브 호출
        byte[] shared32 = crypto.getECCSecretKey(peerPub, tmpSecret32);
        // 반환값이 null이거나 32B 미만이면 버퍼 내용을 사용
        if (shared32 == null || shared32.length < ECC_SECRET_LEN) {
            shared32 = tmpSecret32; // 이후 복사 과정에서 32B 보장
        }

        // ── 공유 비밀은 32B로 맞춰 보관, AES 키는 그 복사본 ──
        this.secret32 = Arrays.copyOf(shared32, ECC_SECRET_LEN);

        // AES 키는 반드시 32B
        this.aesKey32 = new byte[AES_KEY_LEN];
        System.arraycopy(this.secret32, 0, this.aesKey32, 0, AES_KEY_LEN);
    }

    /** 시크릿 복사본 반환(참조 유출 방지용) */
    public synchronized byte[] getSecretKeyCopy() {
        requireReady();
        return Arrays.copyOf(secret32, secret32.length);
    }

    /** 2) 데이터 암호화 (입력은 16바이트의 배수로 zero-pad) → 32B 키 사용 */
    public synchronized byte[] encrypt(byte[] plain) {
        requireReady();
        byte[] padded = zeroPad16(plain);
        // 패딩된 길이만큼 출력 버퍼 준비
        byte[] outBuf = new byte[padded.length];
        byte[] cipher = crypto.getAesEencyptionData(padded, aesKey32, outBuf);
        // cipher가 null이거나 길이가 다르면 outBuf 사용
        if (cipher == null || cipher.length != outBuf.length) cipher = outBuf;
        return cipher;
    }

    /** 3) 데이터 복호화 (cipher 길이는 16의 배수여야 함) → 32B 키 사용 */
    public synchronized byte[] decrypt(byte[] cipher) {
        requireReady();
        if (cipher == null || cipher.length % AES_BLOCK != 0) {
            throw new IllegalArgumentException("cipher 길이는 16바이트 배수여야 함");
        }
        byte[] plain = crypto.getAesDescyptionData(cipher, aesKey32);
        if (plain == null) throw new IllegalStateException("복호화 실패");
        return plain;
    }

    /** 4) 세션 종료: 키 메모리 소거 */
    public synchronized void clear() {
        if (secret32 != null) { Arrays.fill(secret32, (byte)0); }
        if (aesKey32 != null) { Arrays.fill(aesKey32, (byte)0); }
        secret32 = null;
        aesKey32 = null;
    }

    // ── 내부 유틸 ───────────────────────────────────────────────────────────────
    private static byte[] zeroPad16(byte[] data) {
        int len = (data == null) ? 0 : data.length;
        int padded = ((len + (AES_BLOCK - 1)) / AES_BLOCK) * AES_BLOCK;
        byte[] out = new byte[padded]; // 기본 0, 추가 패딩 없음
        if (len > 0) System.arraycopy(data, 0, out, 0, len);
        return out;
    }

    private void requireReady() {
        if (secret32 == null || aesKey32 == null)
            throw new IllegalStateException("시크릿키가 아직 생성되지 않음");
    }
}
