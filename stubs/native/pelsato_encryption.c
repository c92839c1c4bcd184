/*
 * Stand-in for the native library PelsatoEncryption (libPelsatoEncryption.so) that
 * com.pelsato.virditechblemanager.encryption.VirdiEncryption loads. It is a replacement written
 * for this project from the Java callers, not the maker's library, and it implements only the
 * natives the app calls, over OpenSSL's libcrypto:
 *   getECCPublickey      the process-wide secp160r1 public key as 40 bytes X||Y (big-endian)
 *   getECCSecretKey      ECDH with a peer's 40-byte X||Y; secret = SHA-256 of the shared x
 *   getAesEencyptionData AES-256-ECB, no padding, over the data zero-padded to 16 bytes
 *   getAesDescyptionData AES-256-ECB, no padding; null on failure
 * The curve and the key derivation are this project's choice; the simulated terminal in
 * stubs/terminal does the same.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/bn.h>
#include <openssl/core_names.h>
#include <openssl/evp.h>
#include <openssl/params.h>

#define CURVE "secp160r1"
#define COORD_LEN 20
#define PUB_LEN (2 * COORD_LEN)
#define SECRET_LEN 32
#define AES_BLOCK 16

static EVP_PKEY *own_key;
static pthread_once_t own_key_once = PTHREAD_ONCE_INIT;

static void make_own_key(void)
{
    own_key = EVP_PKEY_Q_keygen(NULL, NULL, "EC", CURVE);
}

static EVP_PKEY *get_own_key(void)
{
    pthread_once(&own_key_once, make_own_key);
    return own_key;
}

/* X||Y of a key, each coordinate left-padded to COORD_LEN bytes. */
static int public_xy(EVP_PKEY *key, unsigned char *out)
{
    BIGNUM *x = NULL, *y = NULL;
    int ok = EVP_PKEY_get_bn_param(key, OSSL_PKEY_PARAM_EC_PUB_X, &x)
        && EVP_PKEY_get_bn_param(key, OSSL_PKEY_PARAM_EC_PUB_Y, &y)
        && BN_bn2binpad(x, out, COORD_LEN) == COORD_LEN
        && BN_bn2binpad(y, out + COORD_LEN, COORD_LEN) == COORD_LEN;
    BN_free(x);
    BN_free(y);
    return ok;
}

/* A public key on the curve from X||Y; NULL if the point is not on it. */
static EVP_PKEY *peer_key(const unsigned char *xy)
{
    unsigned char point[1 + PUB_LEN];
    EVP_PKEY *key = NULL;
    EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new_from_name(NULL, "EC", NULL);
    OSSL_PARAM params[3];

    point[0] = 0x04; /* uncompressed */
    memcpy(point + 1, xy, PUB_LEN);
    params[0] = OSSL_PARAM_construct_utf8_string(OSSL_PKEY_PARAM_GROUP_NAME, CURVE, 0);
    params[1] = OSSL_PARAM_construct_octet_string(OSSL_PKEY_PARAM_PUB_KEY, point, sizeof(point));
    params[2] = OSSL_PARAM_construct_end();
    if (ctx == NULL || EVP_PKEY_fromdata_init(ctx) <= 0
            || EVP_PKEY_fromdata(ctx, &key, EVP_PKEY_PUBLIC_KEY, params) <= 0) {
        key = NULL;
    }
    EVP_PKEY_CTX_free(ctx);
    return key;
}

/* SHA-256 of the ECDH shared x-coordinate. */
static int shared_secret(const unsigned char *peer_xy, unsigned char *out)
{
    unsigned char x[COORD_LEN];
    size_t len = sizeof(x);
    EVP_PKEY *own = get_own_key();
    EVP_PKEY *peer = peer_key(peer_xy);
    EVP_PKEY_CTX *ctx = own != NULL && peer != NULL ? EVP_PKEY_CTX_new_from_pkey(NULL, own, NULL) : NULL;
    int ok = ctx != NULL
        && EVP_PKEY_derive_init(ctx) > 0
        && EVP_PKEY_derive_set_peer(ctx, peer) > 0
        && EVP_PKEY_derive(ctx, x, &len) > 0
        && len == COORD_LEN
        && EVP_Digest(x, len, out, NULL, EVP_sha256(), NULL);
    EVP_PKEY_CTX_free(ctx);
    EVP_PKEY_free(peer);
    return ok;
}

/* AES-256-ECB without padding over len bytes (a multiple of 16) into out. */
static int aes_ecb(int encrypt, const unsigned char *key, const unsigned char *in, int len, unsigned char *out)
{
    int n = 0, tail = 0;
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int ok = ctx != NULL
        && EVP_CipherInit_ex(ctx, EVP_aes_256_ecb(), NULL, key, NULL, encrypt)
        && EVP_CIPHER_CTX_set_padding(ctx, 0)
        && EVP_CipherUpdate(ctx, out, &n, in, len)
        && EVP_CipherFinal_ex(ctx, out + n, &tail)
        && n + tail == len;
    EVP_CIPHER_CTX_free(ctx);
    return ok;
}

static jbyteArray new_array(JNIEnv *env, const unsigned char *data, jsize len)
{
    jbyteArray array = (*env)->NewByteArray(env, len);
    if (array != NULL) {
        (*env)->SetByteArrayRegion(env, array, 0, len, (const jbyte *) data);
    }
    return array;
}

/* Copies min(len, out's length) bytes into the caller's out buffer, if there is one. */
static void fill_out(JNIEnv *env, jbyteArray out, const unsigned char *data, jsize len)
{
    if (out != NULL) {
        jsize n = (*env)->GetArrayLength(env, out);
        (*env)->SetByteArrayRegion(env, out, 0, n < len ? n : len, (const jbyte *) data);
    }
}

/* Copies a Java key of at least 32 bytes; 0 if it is shorter. */
static int get_key(JNIEnv *env, jbyteArray key, unsigned char *out)
{
    if (key == NULL || (*env)->GetArrayLength(env, key) < SECRET_LEN) {
        return 0;
    }
    (*env)->GetByteArrayRegion(env, key, 0, SECRET_LEN, (jbyte *) out);
    return 1;
}

JNIEXPORT jbyteArray JNICALL
Java_com_pelsato_virditechblemanager_encryption_VirdiEncryption_getECCPublickey(JNIEnv *env, jobject self)
{
    unsigned char xy[PUB_LEN];
    EVP_PKEY *key = get_own_key();
    if (key == NULL || !public_xy(key, xy)) {
        return NULL;
    }
    return new_array(env, xy, PUB_LEN);
}

JNIEXPORT jbyteArray JNICALL
Java_com_pelsato_virditechblemanager_encryption_VirdiEncryption_getECCSecretKey(JNIEnv *env, jobject self,
        jbyteArray peer, jbyteArray out)
{
    unsigned char xy[PUB_LEN], secret[SECRET_LEN];
    if (peer == NULL || (*env)->GetArrayLength(env, peer) < PUB_LEN) {
        return NULL;
    }
    (*env)->GetByteArrayRegion(env, peer, 0, PUB_LEN, (jbyte *) xy);
    if (!shared_secret(xy, secret)) {
        return NULL;
    }
    fill_out(env, out, secret, SECRET_LEN);
    return new_array(env, secret, SECRET_LEN);
}

JNIEXPORT jbyteArray JNICALL
Java_com_pelsato_virditechblemanager_encryption_VirdiEncryption_getAesEencyptionData(JNIEnv *env, jobject self,
        jbyteArray data, jbyteArray key, jbyteArray out)
{
    unsigned char aes_key[SECRET_LEN];
    jsize len = data == NULL ? 0 : (*env)->GetArrayLength(env, data);
    jsize padded = (len + AES_BLOCK - 1) / AES_BLOCK * AES_BLOCK;
    unsigned char *plain, *cipher;
    jbyteArray result = NULL;

    if (!get_key(env, key, aes_key)) {
        return NULL;
    }
    plain = calloc(padded + 1, 1);
    cipher = malloc(padded + AES_BLOCK);
    if (plain != NULL && cipher != NULL) {
        if (len > 0) {
            (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) plain);
        }
        if (aes_ecb(1, aes_key, plain, padded, cipher)) {
            fill_out(env, out, cipher, padded);
            result = new_array(env, cipher, padded);
        }
    }
    free(plain);
    free(cipher);
    return result;
}

JNIEXPORT jbyteArray JNICALL
Java_com_pelsato_virditechblemanager_encryption_VirdiEncryption_getAesDescyptionData(JNIEnv *env, jobject self,
        jbyteArray enc, jbyteArray key)
{
    unsigned char aes_key[SECRET_LEN];
    jsize len = enc == NULL ? 0 : (*env)->GetArrayLength(env, enc);
    unsigned char *cipher, *plain;
    jbyteArray result = NULL;

    if (len % AES_BLOCK != 0 || !get_key(env, key, aes_key)) {
        return NULL;
    }
    cipher = malloc(len + 1);
    plain = malloc(len + AES_BLOCK);
    if (cipher != NULL && plain != NULL) {
        (*env)->GetByteArrayRegion(env, enc, 0, len, (jbyte *) cipher);
        if (aes_ecb(0, aes_key, cipher, len, plain)) {
            result = new_array(env, plain, len);
        }
    }
    free(cipher);
    free(plain);
    return result;
}
