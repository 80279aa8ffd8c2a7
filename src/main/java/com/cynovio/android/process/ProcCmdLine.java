/*
 * Takes a snapshot of the command line when read is called; later changes to the process are not
 * seen.
 */
package com.cynovio.android.process;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A process's /proc/[pid]/cmdline, its NUL-separated arguments joined by spaces.
 */
class ProcCmdLine {

    private final String commandLine;

    private ProcCmdLine(String commandLine) {
        this.commandLine = commandLine;
    }

    static ProcCmdLine read(int pid) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get("/proc", String.valueOf(pid), "cmdline"));
        // Each argument ends in NUL, so "app\0-v\0" becomes "app -v " and trim drops the trailing
        // space; an empty file gives an empty string.
        return new ProcCmdLine(new String(bytes, StandardCharsets.UTF_8).replace('\0', ' ').trim());
    }

    String commandLine() {
        return commandLine;
    }
}
