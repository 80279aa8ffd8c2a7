/*
 * Reads the process list through nncaa_2.nncaa, finds this JVM's entry by its pid, and checks the
 * entry's string and its numbers.
 */
package com.cynovio.android.process;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import kr.co.cysator.android.AppHost;

public class ProcessListTest extends AppHost {

    @Test
    public void listsThisJvmWithItsCommandLineAndCpuTimes() {
        List<nncaa_2.nncaa_3> processes = nncaa_2.nncaa(RuntimeEnvironment.getApplication());

        assertNotNull(processes);
        // The entry whose nncab equals the current pid is this JVM; if no entry matches, the test
        // fails with an AssertionError.
        nncaa_2.nncaa_3 self = processes.stream()
                .filter(p -> p.nncab() == ProcessHandle.current().pid())
                .findFirst().orElseThrow(AssertionError::new);
        // The assertion message is nncaa itself, so a failure shows the value that was actually
        // found.
        assertTrue(self.nncaa(), self.nncaa().contains("java"));
        // This JVM has run for a while, so its user and system CPU times add up to more than zero.
        assertTrue(self.nncac() + self.nncad() > 0);
        assertTrue(self.nncae() >= 0);
    }
}
