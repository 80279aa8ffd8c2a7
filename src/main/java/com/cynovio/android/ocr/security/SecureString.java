package com.cynovio.android.ocr.security;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 데이터가 더이상 필요하지 않을 때 원본 데이터를 제거하기 위한 CharSequence
 * <p>
 * 내부 문자열 정보는 난수화되어 저장되며, 내부 사용을 위한 접근 시에는 실제 문자열이 복원된다.
 * 더이상 이 객체에서 사용하는 문자열 정보가 필요하지 않을 경우 내부 저장 공간을 비우기 위해서 clear() 메서드를 이용해야 한다.
 */
public class SecureString implements CharSequence {
    /**
     * Each char is stored XOR'd with its own random int key. For example, 'A' (65) with key 3 is
     * stored as 66, and 66 ^ 3 gives 65 back.
     */
    private final int[] maskedChars;
    private final int[] keys;

    private SecureString(int[] maskedChars, int[] keys) {
        this.maskedChars = maskedChars;
        this.keys = keys;
    }

    private char[] toCharArray() {
        char[] chars = new char[length()];
        for (int index = 0; index < length(); ++index) {
            chars[index] = charAt(index);
        }
        return chars;
    }

    @Override
    public char charAt(int index) {
        int key = keys[index];
        // The cast keeps the low 16 bits and drops the key's upper bits that the XOR left in
        // maskedChars.
        return (char) (maskedChars[index] ^ key);
    }

    /**
     * 내부 문자열 저장 공간을 '\0'(zero) 으로 채운다.
     */
    public void clear() {
        // After clear() every char reads as '\0', since 0 ^ 0 is 0; length() is unchanged.
        Arrays.fill(maskedChars, 0);
        Arrays.fill(keys, 0);
    }

    /**
     * 다른 String 을 연결한다.
     *
     * @param str the String that is concatenated.
     * @return a string of this SecureString followed by the string argument.
     */
    public SecureString concat(SecureString str) {
        int leftSize = length();
        int rightSize = str.length();
        // Both arrays are copied, so clearing the result does not clear either operand, and
        // clearing an operand does not clear the result.
        int[] newMasked = Arrays.copyOf(maskedChars, leftSize + rightSize);
        int[] newKeys = Arrays.copyOf(keys, leftSize + rightSize);
        System.arraycopy(str.maskedChars, 0, newMasked, leftSize, rightSize);
        System.arraycopy(str.keys, 0, newKeys, leftSize, rightSize);
        return new SecureString(newMasked, newKeys);
    }

    @Override
    protected void finalize() throws Throwable {
        clear();
        super.finalize();
    }

    public boolean isEmpty() {
        return maskedChars.length == 0;
    }

    @Override
    public int length() {
        return maskedChars.length;
    }

    public SecureString[] split(char token) {
        List<SecureString> result = new ArrayList<>();

        int marker = 0;
        for (int index = 0; index < length(); ++index) {
            char ch = charAt(index);
            // Adjacent, leading or trailing tokens give empty pieces: "a,,b" splits into "a", "",
            // "b". A string with no token gives one piece.
            if (ch == token) {
                result.add(substring(marker, index));
                marker = index + 1;
            }
        }

        result.add(substring(marker, length()));

        return result.toArray(new SecureString[0]);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        CharBuffer charBuffer = CharBuffer.wrap(toCharArray(), start, end - start);
        int[] maskedChars = new int[charBuffer.remaining()];
        int[] keys = new int[charBuffer.remaining()];
        fillMasked(maskedChars, keys, charBuffer);
        // This zeroes the whole temporary char array, including chars outside the start..end
        // window.
        Arrays.fill(charBuffer.array(), '\0'); // safe-clear
        return new SecureString(maskedChars, keys);
    }

    public SecureString substring(int beginIndex) {
        // This returns this instead of a copy, so clear() on the result also clears this string.
        // trim() and the full-range substring behave the same way.
        if (beginIndex == 0) {
            return this;
        }

        return substring(beginIndex, length());
    }

    public SecureString trim() {
        // Chars up to ' ' (space and control chars) are trimmed from both ends.
        int start = 0;
        int end = length();

        while (start < end && charAt(start) <= ' ') ++start;
        while (start < end && charAt(end - 1) <= ' ') --end;

        if (start <= 0 && end >= length()) {
            return this;
        }

        return substring(start, end);
    }

    public SecureString substring(int beginIndex, int endIndex) {
        if (beginIndex < 0) {
            throw new StringIndexOutOfBoundsException(beginIndex);
        }

        if (endIndex > length()) {
            throw new StringIndexOutOfBoundsException(endIndex);
        }

        int subLen = endIndex - beginIndex;
        if (subLen < 0) {
            throw new StringIndexOutOfBoundsException(subLen);
        }

        if (beginIndex == 0 && endIndex == length()) {
            return this;
        }

        int[] newMasked = new int[subLen];
        int[] newKeys = new int[subLen];
        System.arraycopy(maskedChars, beginIndex, newMasked, 0, subLen);
        System.arraycopy(keys, beginIndex, newKeys, 0, subLen);
        return new SecureString(newMasked, newKeys);
    }

    /**
     * UTF-8 인코딩 형식의 바이트 데이터를 이용해 SecureString 를 생성한다.
     *
     * @param data       바이트 데이터
     * @param beginIndex 읽기 시작할 위치
     * @param length     읽을 바이트의 길이
     * @see StandardCharsets#UTF_8
     */
    SecureString(byte[] data, int beginIndex, int length) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data, beginIndex, length);
        CharBuffer charBuffer = StandardCharsets.UTF_8.decode(byteBuffer);
        maskedChars = new int[charBuffer.remaining()];
        keys = new int[charBuffer.remaining()];
        fillMasked(maskedChars, keys, charBuffer);
        // The decoder's buffer still holds the plain text, so it is zeroed once the masked copy
        // exists.
        Arrays.fill(charBuffer.array(), '\0'); // safe-clear
    }

    private static void fillMasked(int[] maskedChars, int[] keys, CharBuffer charBuffer) {
        // Each char gets a fresh key, so identical chars are stored differently.
        Random random = new SecureRandom();
        final int length = charBuffer.remaining();
        for (int index = 0; index < length; ++index) {
            int key = random.nextInt();
            keys[index] = key;
            maskedChars[index] = charBuffer.get() ^ key;
        }
    }

    /**
     * UTF-8 인코딩 형식의 바이트 데이터를 이용해 SecureString 를 생성한다.
     *
     * @param data 바이트 데이터
     */
    SecureString(byte[] data) {
        this(data, 0, data.length);
    }

    /**
     * 빈 보안 문자열를 생성한다.
     */
    public SecureString() {
        this(new int[0], new int[0]);
    }
}
