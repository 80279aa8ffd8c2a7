package com.cynovio.android.ocr;

import android.util.Log;

/**
 * OCR 로그 보여주는 클래스.
 */
public class Logger {

    /**
     * 자세한 로그를 보여줄 때.
     */
    private static final int VERBOSE = 2;

    /**
     * 디버깅용 로그를 보여줄 때.
     */
    private static final int DEBUG = 3;

    /**
     * 정보용 로그를 보여줄 때.
     */
    private static final int INFO = 4;

    /**
     * 에러 로그를 보여줄 때.
     */
    private static final int ERROR = 6;

    /**
     * SDK가 로그를 보여주는 가장 낮은 로그 단계.<br/>
     * 이 값보다 낮은 단계의 로그는 보여지지 않음.
     */
    private static final int minLevel = 7;

    /**
     * 디버그 메시지를 보여줌.
     *
     * @param tag 로그 태그
     * @param message 메시지
     */
    public static void d(String tag, String message) {
        log(DEBUG, tag, message, null);
    }

    /**
     * 에러 메시지를 보여줌.
     *
     * @param tag 로그 태그
     * @param message 메시지
     */
    public static void e(String tag, String message) {
        log(ERROR, tag, message, null);
    }

    /**
     * 정보 메시지를 보여줌.
     *
     * @param tag 로그 태그
     * @param message 메시지
     */
    public static void i(String tag, String message) {
        log(INFO, tag, message, null);
    }

    /**
     * Levels match android.util.Log priorities because Log.println receives them directly.
     * minLevel 7 is above every level defined here, so this is false for all of them and nothing
     * is printed.
     */
    static boolean isLoggable(int level) {
        return level >= minLevel;
    }

    /**
     * 자세한 정보 메시지를 보여줌.
     *
     * @param tag 로그 태그
     * @param message 메시지
     */
    public static void v(String tag, String message) {
        log(VERBOSE, tag, message, null);
    }

    /**
     * 디버그 메시지를 throwable과 함께 보여줌
     *
     * @param tag 로그 태그
     * @param message 메시지
     * @param throwable throwable
     */
    public static void d(String tag, String message, Throwable throwable) {
        log(DEBUG, tag, message, throwable);
    }

    /**
     * 에러 메시지를 throwable과 함께 보여줌
     *
     * @param tag 로그 태그
     * @param message 메시지
     * @param throwable throwable
     */
    public static void e(String tag, String message, Throwable throwable) {
        log(ERROR, tag, message, throwable);
    }

    private static void log(int level, String tag, String message, Throwable throwable) {
        if (!isLoggable(level)) {
            return;
        }

        // Every line gets the prefix; a null message leaves only the prefix.
        String m = "[OCR] ";
        if (message != null) {
            m = m + message;
        }
        if (throwable != null) {
            // The stack trace goes on its own line after the message.
            m = m + "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(level, tag, m);
    }
}
