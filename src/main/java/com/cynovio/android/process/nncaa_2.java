/*
 * Builds a list of the processes found under /proc, each with its pid and command line, then fills
 * in CPU times from each process's stat data, converted from clock ticks to milliseconds. The
 * public nncaa gathers the list through readProcDirectory and updates the entries in place; an
 * entry whose stat read fails keeps its times at 0.
 */
package com.cynovio.android.process;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class nncaa_2 {

    public static List<nncaa_3> nncaa(Context context) {
        final List<nncaa_3> processes = listProcesses(context);
        if (processes == null || processes.isEmpty()) {
            // An empty listing yields null rather than an empty list, so callers must check for
            // null.
            return null;
        }
        for (nncaa_3 process : processes) {
            try {
                final ProcStat procStat = ProcStat.read(process.nncab());
                process.cutime = ticksToMillis(procStat.cutime());
                process.stime = ticksToMillis(procStat.stime());
                process.utime = ticksToMillis(procStat.utime());
            } catch (Exception e) {
                e.printStackTrace();
                // continue without stat
            }
        }
        return processes;
    }

    private static List<nncaa_3> listProcesses(Context context) {
        // The process list is built from the /proc directory.
        return readProcDirectory();
    }

    private static long ticksToMillis(long ticks) {
        // Multiplying before dividing keeps sub-second precision: at 100 ticks per second, 250
        // ticks give 250 * 1000 / 100 = 2500 ms, where dividing first would give 2000.
        return ticks * 1000 / ClockTicks.perSecond();
    }

    private static List<nncaa_3> readProcDirectory() {
        File[] files = new File("/proc").listFiles();
        List<nncaa_3> processes = new ArrayList<>();

        for (File file : files) {
            if (!file.isDirectory()) {
                continue;
            }
            try {
                // Non-numeric entries such as self throw here and the catch skips them, as it
                // skips processes whose command line cannot be read.
                int procNo = Integer.parseInt(file.getName());
                ProcCmdLine procCmdLine = ProcCmdLine.read(procNo);
                nncaa_3 process = new nncaa_3(procNo);
                process.commandLine = procCmdLine.commandLine();
                processes.add(process);
            } catch (Exception e) {
                // not a process directory or its command line is unreadable
            }
        }

        return processes;
    }

    public static class nncaa_3 {

        private final int pid;
        private long cutime;
        private long stime;
        private long utime;
        private String commandLine;

        nncaa_3(int pid) {
            this.pid = pid;
        }

        public long nncad() {
            return stime;
        }

        public long nncae() {
            return cutime;
        }

        public int nncab() {
            return pid;
        }

        public long nncac() {
            return utime;
        }

        public String nncaa() {
            return commandLine;
        }
    }
}
