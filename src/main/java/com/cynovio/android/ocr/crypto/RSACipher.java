/*
 * Encrypts with RSA public keys and decrypts with RSA private keys using PKCS#1 v1.5 padding. Each
 * instance holds one Cipher and re-initialises it on every call. Keys travel as bytes, public keys
 * in X.509 form and private keys in PKCS#8 form. The static encode methods produce those bytes and
 * the decode methods rebuild the keys, so the byte overloads of encrypt and decrypt accept what
 * encode returns. Every failure is rethrown as CipherException.
 */
package com.cynovio.android.ocr.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSACipher {
    private static final String algorithm = "RSA";
    private static final String transformation = algorithm + "/ECB/PKCS1Padding";
    private final Cipher cipher;

    RSACipher() throws CipherException {
        try {
            this.cipher = Cipher.getInstance(transformation);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    public static PrivateKey decodePrivateKey(byte[] data) throws CipherException {
        try {
            return KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(data));
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    public static PublicKey decodePublicKey(byte[] data) throws CipherException {
        try {
            return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(data));
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    public static byte[] encodePrivateKey(PrivateKey key) {
        return new PKCS8EncodedKeySpec(key.getEncoded()).getEncoded();
    }

    public static byte[] encodePublicKey(PublicKey key) {
        return new X509EncodedKeySpec(key.getEncoded()).getEncoded();
    }

    public byte[] decrypt(byte[] data, byte[] key) throws CipherException {
        return decrypt(data, decodePrivateKey(key));
    }

    public byte[] encrypt(byte[] data, byte[] key) throws CipherException {
        return encrypt(data, decodePublicKey(key));
    }

    public byte[] decrypt(byte[] data, PrivateKey key) throws CipherException {
        try {
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    /**
     * One call encrypts a single block. With a 2048-bit key the input may be at most 256 − 11 =
     * 245 bytes and the output is always 256 bytes; longer input makes doFinal fail.
     */
    public byte[] encrypt(byte[] data, PublicKey key) throws CipherException {
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }
}
