package com.meta.movio.utils;

/**
 * This is a simple wrapper around Log to avoid printing ugly code everywhere.
 *
 */
public class Log {
    /**
     * Have to disable debug logging with this var.
     */
    static final boolean LOG = false;

    public static void i(String tag, String string) {
        // LOG is a constant false, so every method here prints nothing. Callers still build their
        // message strings before calling.
        if (LOG)
            android.util.Log.i(tag, string);
    }

    public static void e(String tag, String string, Exception e) {
        if (LOG)
            android.util.Log.e(tag, string, e);
    }

    public static void e(String tag, String string) {
        if (LOG)
            android.util.Log.e(tag, string);
    }

    public static void d(String tag, String string) {
        if (LOG)
            android.util.Log.d(tag, string);
    }

    public static void v(String tag, String string) {
        if (LOG)
            android.util.Log.v(tag, string);
    }

    public static void w(String tag, String string) {
        if (LOG)
            android.util.Log.w(tag, string);
    }

    public static void w(String tag, String string, Exception e) {
        if (LOG)
            android.util.Log.w(tag, string, e);
    }
}
