/*
 * Formats log text and hands it to XPrinter. The json, xml, error and d/e message paths each run
 * the input through a LogFormat formatter, wrap the result with LogFormat.formatBorder, and print
 * it at a fixed or given priority. A null or empty tag falls back to TAG_ROOT. The static LOG flag
 * is checked before any formatting, so when it is false no formatting or printing happens.
 */
package com.garravel.quitsmoking.model.log;

import android.text.TextUtils;
import android.util.Log;

public class XLog {

    /**
     * Public and mutable, so any code can switch logging off at runtime. It is read on every call
     * rather than cached.
     */
    public static boolean LOG = true;
    public static String TAG_ROOT = "smoke_Net";

    public static void json(String jsonStr) {
        json(Log.DEBUG, null, jsonStr);
    }

    public static void json(int priority, String tag, String jsonStr) {
        if (LOG) {
            String logStr = LogFormat.formatJson(jsonStr);
            logStr = LogFormat.formatBorder(new String[]{logStr});
            XPrinter.println(priority, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, logStr);
        }
    }

    public static void xml(String xmlStr) {
        xml(Log.DEBUG, null, xmlStr);
    }

    public static void xml(int priority, String tag, String xmlStr) {
        if (LOG) {
            String logStr = LogFormat.formatXml(xmlStr);
            logStr = LogFormat.formatBorder(new String[]{logStr});
            XPrinter.println(priority, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, logStr);
        }
    }

    public static void error(Throwable tr) {
        error(null, tr);
    }

    public static void error(String tag, Throwable tr) {
        if (LOG) {
            String logStr = LogFormat.formatThrowable(tr);
            logStr = LogFormat.formatBorder(new String[]{logStr});
            XPrinter.println(Log.ERROR, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, logStr);
        }
    }

    /**
     * Private shared path for d and e, which only choose DEBUG or ERROR priority. The format and
     * args go to LogFormat.formatArgs.
     */
    private static void msg(int priority, String tag, String format, Object... args) {
        if (LOG) {
            String logStr = LogFormat.formatArgs(format, args);
            logStr = LogFormat.formatBorder(new String[]{logStr});
            XPrinter.println(priority, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, logStr);
        }
    }

    public static void d(String format, Object... args) {
        msg(Log.DEBUG, null, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        msg(Log.DEBUG, tag, format, args);
    }

    public static void e(String format, Object... args) {
        msg(Log.ERROR, null, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        msg(Log.ERROR, tag, format, args);
    }
}
