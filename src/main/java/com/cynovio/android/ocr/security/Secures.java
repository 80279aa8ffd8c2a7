/*
 * Converts between SecureString and UTF-8 bytes, and clears the temporary char and byte copies it
 * makes along the way.
 */
package com.cynovio.android.ocr.security;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Conversions between SecureString and UTF-8 bytes.
 */
public final class Secures {

    private Secures() {
    }

    /**
     * Decodes the array's UTF-8 bytes; the array is left for the caller to clear.
     */
    public static SecureString asSecureString(SecureByteArray array) {
        return new SecureString(array.getBytes());
    }

    /**
     * @return the UTF-8 bytes of the string; the caller clears them after use
     */
    public static byte[] asBytes(SecureString value) {
        char[] chars = new char[value.length()];
        for (int index = 0; index < chars.length; index++) {
            chars[index] = value.charAt(index);
        }
        ByteBuffer encoded = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        // The encoder's backing array can be larger than its content, so only the range from
        // position to limit is copied; one three-byte Hangul character gives three bytes, however
        // large the array is.
        byte[] bytes = Arrays.copyOfRange(encoded.array(), encoded.position(), encoded.limit());
        Arrays.fill(chars, '\0');
        Arrays.fill(encoded.array(), (byte) 0);
        return bytes;
    }
}
