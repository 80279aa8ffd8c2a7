/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS#5 padding. Each instance holds
 * one Cipher and re-initialises it on every call, so calls on one instance must not overlap. The
 * raw-byte overloads wrap the key and IV into specs and delegate to the spec overloads. Any
 * provider error becomes a CipherException.
 */
package com.cynovio.android.ocr.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCipher {
    private static final String transformation = "AES/CBC/PKCS5Padding";
    private static final String algorithm = "AES";
    private final Cipher cipher;

    AESCipher() throws CipherException {
        try {
            this.cipher = Cipher.getInstance(transformation);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    private static IvParameterSpec createIvSpec(byte[] iv) {
        return new IvParameterSpec(iv);
    }

    /**
     * The key must be 16, 24 or 32 bytes and the IV 16 bytes; otherwise cipher.init fails and
     * surfaces as CipherException.
     */
    private static SecretKey createSecretKey(byte[] key) {
        return new SecretKeySpec(key, algorithm);
    }

    public byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws CipherException {
        return decrypt(data, createSecretKey(key), createIvSpec(iv));
    }

    public byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws CipherException {
        return encrypt(data, createSecretKey(key), createIvSpec(iv));
    }

    public byte[] decrypt(byte[] data, SecretKey key, IvParameterSpec iv) throws CipherException {
        try {
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    /**
     * Padding rounds the output up to the next full 16-byte block and always adds at least one
     * byte, so 20 bytes become 32 and 16 bytes also become 32.
     */
    public byte[] encrypt(byte[] data, SecretKey key, IvParameterSpec iv) throws CipherException {
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }
}
