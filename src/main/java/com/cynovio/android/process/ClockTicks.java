/*
 * Supplies the system's clock ticks per second, the unit of ProcStat's CPU times, computed once
 * and cached in Holder. Dividing a tick count by perSecond gives seconds: utime 250 at 100 ticks
 * per second is 2.5 s.
 */
package com.cynovio.android.process;

import android.system.Os;
import android.system.OsConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ClockTicks {

    /**
     * Ticks per second used when sysconf reports zero or a negative value.
     */
    private static final long DEFAULT_PER_SECOND = 100L;

    /**
     * Reads _SC_CLK_TCK through android.system.Os; a zero or negative result is replaced by the
     * default, so callers can divide by the value without checking it.
     */
    private static long sysconfPerSecond(long defaultValue) {
        long value = Os.sysconf(OsConstants._SC_CLK_TCK);
        return value > 0 ? value : defaultValue;
    }

    // Reads a sysconf value through the hidden libcore API via reflection.
    private static long sysconf(String which, long defaultValue) {
        long ret = defaultValue;
        try {
            Object[] args = new Object[1];
            int id = Class.forName("libcore.io.OsConstants").getField(which).getInt(null);
            Class<?> c = Class.forName("libcore.io.Libcore");
            Class<?> c2 = Class.forName("libcore.io.Os");
            Object libcore = c.getField("os").get(null);
            Method m = c2.getMethod("sysconf", int.class);
            args[0] = id;
            ret = ((Long) m.invoke(libcore, args)).longValue();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Every call returns the same cached value, which is never zero or negative because
     * sysconfPerSecond replaces such values.
     */
    static long perSecond() {
        return Holder.PER_SECOND;
    }

    /**
     * Holder class. The JVM initializes it once, thread-safely, on the first call to perSecond(), so
     * sysconf runs a single time and the result is then reused.
     */
    private static class Holder {
        static final long PER_SECOND = sysconfPerSecond(DEFAULT_PER_SECOND);
    }
}
