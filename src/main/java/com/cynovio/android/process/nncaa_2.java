package com.cynovio.android.process;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class nncaa_2 {

    /**
     * Returns null rather than an empty list when no process could be listed. A process whose stat
     * cannot be read stays in the list, with its three time fields left at zero.
     */
    public static List<nncaa_3> nncaa(Context context) {
        final List<nncaa_3> processes = nncab(context);
        if (processes == null || processes.isEmpty()) {
            return null;
        }
        for (nncaa_3 process : processes) {
            try {
                final ProcStat procStat = ProcStat.nncaa(process.nncab());
                process.nncac = nncaa(procStat.nncae());
                process.nncad = nncaa(procStat.nncad());
                process.nncae = nncaa(procStat.nncac());
            } catch (Exception e) {
                e.printStackTrace();
                // continue without stat
            }
        }
        return processes;
    }

    private static List<nncaa_3> nncab(Context context) {
        // The process list is built from the /proc directory.
        return nncaa();
    }

    /**
     * Converts clock ticks to milliseconds. At 100 ticks per second, 250 ticks become 250 * 1000 /
     * 100 = 2500 ms. Multiplying before dividing keeps the sub-second part that integer division
     * would otherwise drop.
     */
    private static long nncaa(long ticks) {
        return ticks * 1000 / nncab_2.nncaa();
    }

    private static List<nncaa_3> nncaa() {
        File[] files = new File("/proc").listFiles();
        List<nncaa_3> processes = new ArrayList<>();

        for (File file : files) {
            if (!file.isDirectory()) {
                continue;
            }
            try {
                // Only numerically named directories are process entries. Any other name throws
                // here and is skipped by the catch below.
                int procNo = Integer.parseInt(file.getName());
                ProcCmdLine procCmdLine = ProcCmdLine.nncaa(procNo);
                nncaa_3 psi = new nncaa_3(procNo);
                psi.nncab = procCmdLine.nncab();
                processes.add(psi);
            } catch (Exception e) {
                // not a process directory or its command line is unreadable
            }
        }

        return processes;
    }

    public static class nncaa_3 {

        private final int nncaa;
        private long nncac;
        private long nncad;
        private long nncae;
        private String nncab;

        nncaa_3(int pid) {
            this.nncaa = pid;
        }

        public long nncad() {
            return nncad;
        }

        public long nncae() {
            return nncac;
        }

        public int nncab() {
            return nncaa;
        }

        public long nncac() {
            return nncae;
        }

        public String nncaa() {
            return nncab;
        }
    }
}
