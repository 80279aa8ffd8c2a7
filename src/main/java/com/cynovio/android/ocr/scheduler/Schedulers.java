/*
 * Supplies two schedulers, one from io() and one from main().
 */
package com.cynovio.android.ocr.scheduler;

public interface Schedulers {
    Scheduler io();

    Scheduler main();
}
