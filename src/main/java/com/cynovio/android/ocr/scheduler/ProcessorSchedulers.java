/*
 * Pairs a main-thread scheduler with an I/O scheduler; the default constructor uses the Android
 * main looper and a pool of eight threads.
 */
package com.cynovio.android.ocr.scheduler;

public class ProcessorSchedulers implements Schedulers {
    private static final int ioThreadCount = 8;

    private final Scheduler mainScheduler;
    private final Scheduler ioScheduler;

    public ProcessorSchedulers() {
        this(new MainScheduler(), new ExecutorServiceScheduler(ioThreadCount));
    }

    @Override
    public Scheduler io() {
        return ioScheduler;
    }

    @Override
    public Scheduler main() {
        return mainScheduler;
    }

    /**
     * Accepts any two schedulers in place of the defaults.
     */
    public ProcessorSchedulers(Scheduler mainScheduler, Scheduler ioScheduler) {
        this.mainScheduler = mainScheduler;
        this.ioScheduler = ioScheduler;
    }
}
