/*
 * Builds a fresh AESKey from 32 bytes of one shared SecureRandom on every call.
 */
package com.cynovio.android.ocr.utils;

import com.cynovio.android.ocr.crypto.AESKey;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Makes the AES keys of the server requests.
 */
public final class AESKeyGenerator {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AESKeyGenerator() {
    }

    /**
     * A random 256-bit key. Only the RSA-encrypted key travels, so the IV is the key's first 16
     * bytes.
     */
    public static AESKey generate() {
        byte[] key = new byte[32];
        RANDOM.nextBytes(key);
        // Arrays.copyOf gives the IV its own 16-byte array, separate from the key array.
        return new AESKey(key, Arrays.copyOf(key, 16));
    }
}
