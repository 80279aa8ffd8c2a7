/*
 * Pairs an AES key with its IV as raw byte arrays, matching AESCipher's byte overloads. The arrays
 * are stored and returned as given, not copied.
 */
package com.cynovio.android.ocr.crypto;

import java.util.Arrays;

public class AESKey {
    private final byte[] key;
    private final byte[] iv;

    public AESKey(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "AESKey{" +
                "mKey=" + Arrays.toString(key) +
                ", mIv=" + Arrays.toString(iv) +
                '}';
    }
}
