package com.cynovio.android.ocr.security;

import java.util.Arrays;

/**
 * 데이터가 더이상 필요하지 않을 때 원본 데이터를 제거하기 위한 ByteArray
 */
public class SecureByteArray {
    private final byte[] bytes;

    SecureByteArray(byte[] array) {
        this.bytes = array;
    }

    /**
     * 주어진 원본에 대한 참조를 내부에 저장하는 ByteArray 를 반환한다.
     * <p>
     * 원본 배열은 복사되지 않으므로 clear() 를 호출하면 원본도 함께 0 으로 채워진다.
     *
     * @param array ByteArray 생성에 이용될 원본
     * @return 주어진 원본에 대한 참조를 내부에 저장하는 ByteArray
     */
    public static SecureByteArray wrap(byte[] array) {
        return new SecureByteArray(array);
    }

    /**
     * 모든 바이트 값을 0(zero) 값으로 채운다.
     */
    public void clear() {
        Arrays.fill(bytes, (byte) 0);
    }

    @Override
    protected void finalize() throws Throwable {
        // If clear() was not called earlier, the bytes are zeroed when the object is collected, at
        // a time that is not fixed.
        clear();
        super.finalize();
    }

    /**
     * 지정된 위치에 있는 바이트 값을 반환한다.
     *
     * @param index 읽을 바이트의 위치
     * @return 지정된 위치의 바이트
     */
    public byte get(int index) {
        // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
        return bytes[index];
    }

    /**
     * 바이트 배열을 반환한다.
     * 바이트 배열이 처리가 모두 끝났을 경우 SecureByteArray.clear() 를 꼭 호출해야 한다.
     *
     * @return 바이트 배열
     */
    public byte[] getBytes() {
        // This returns the stored array itself, so writes through it change this object and
        // clear() zeroes it.
        return bytes;
    }

    /**
     * 지정된 위치에 바이트 값을 설정한다.
     *
     * @param index 바이트를 쓰기 위한 위치
     * @param value 지정된 위치에 설정될 값
     */
    public void set(int index, byte value) {
        bytes[index] = value;
    }

    /**
     * 바이트 값의 개수를 반환한다.
     *
     * @return 읽을 바이트의 개수
     */
    public int size() {
        return bytes.length;
    }
}
