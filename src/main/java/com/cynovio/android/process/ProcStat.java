/*
 * Parses /proc/[pid]/stat once in read and returns the CPU time fields on demand;
 * ClockTicks.perSecond converts their ticks to seconds.
 */
package com.cynovio.android.process;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A process's /proc/[pid]/stat: its user, system and waited-for children's user CPU times, in
 * clock ticks.
 */
class ProcStat {

    private final String[] fields;

    private ProcStat(String[] fields) {
        this.fields = fields;
    }

    /**
     * The command name in parentheses may hold spaces, so fields are counted from after its
     * closing parenthesis, where field 3 (state) starts.
     */
    static ProcStat read(int pid) throws IOException {
        String stat = new String(Files.readAllBytes(Paths.get("/proc", String.valueOf(pid), "stat")),
                StandardCharsets.UTF_8);
        // lastIndexOf finds the final ')', even when the name itself holds one, and +2 skips it
        // and the space after it; trim drops the trailing newline.
        return new ProcStat(stat.substring(stat.lastIndexOf(')') + 2).trim().split(" "));
    }

    private long field(int number) {
        // fields[0] is field 3, so field 14 is fields[11]; text that is not a number makes
        // parseLong throw NumberFormatException.
        return Long.parseLong(fields[number - 3]);
    }

    /** utime (field 14) */
    long utime() {
        return field(14);
    }

    /** stime (field 15) */
    long stime() {
        return field(15);
    }

    /** cutime (field 16) */
    long cutime() {
        return field(16);
    }
}
