/*
 * Creates a new AES or RSA cipher wrapper per call, each with its own Cipher.
 */
package com.cynovio.android.ocr.crypto;

public class Ciphers {
    public static AESCipher aes() throws CipherException {
        return new AESCipher();
    }

    public static RSACipher rsa() throws CipherException {
        return new RSACipher();
    }
}
