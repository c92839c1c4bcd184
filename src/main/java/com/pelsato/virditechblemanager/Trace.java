/*
 * A logging facade whose five methods all have empty bodies, so any call does nothing. Callers
 * still build their message strings before calling.
 */
package com.pelsato.virditechblemanager;

public class Trace {
    private static final String TAG = "MobileCard";
    private static final boolean isUserBuild = false;
    private static Exception exception;
    private static StackTraceElement element;

    public static void i(String msg) {
    }

    public static void d(String msg) {
    }

    public static void v(String msg) {
    }

    public static void w(String msg) {
    }

    public static void e(String msg) {
    }

}
