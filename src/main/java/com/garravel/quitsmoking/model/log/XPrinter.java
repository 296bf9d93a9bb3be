/*
 * Prints through Log.println and cuts messages longer than 3500 characters into consecutive
 * pieces. A line separator is worked out once, when the class loads.
 */
package com.garravel.quitsmoking.model.log;

import android.os.Build;
import android.util.Log;

public class XPrinter {
    static final int MAX_LENGTH_OF_SINGLE_MESSAGE = 3500;
    public static String lineSeparator = lineSeparator();

    public static void println(int priority, String tag, String msg) {
        // A message of exactly 3500 characters goes out in one piece. For example, 8000 characters
        // print as 0–3500, 3500–7000 and 7000–8000. A null msg throws here.
        if (msg.length() > MAX_LENGTH_OF_SINGLE_MESSAGE) {
            // Split long messages into chunks that logcat can print
            int begin = 0;
            int end = MAX_LENGTH_OF_SINGLE_MESSAGE;
            int length = msg.length();
            while (begin < length) {
                printChunk(priority, tag, msg.substring(begin, end));
                begin = end;
                end = Math.min(end + MAX_LENGTH_OF_SINGLE_MESSAGE, length);
            }
        } else {
            printChunk(priority, tag, msg);
        }
    }

    private static void printChunk(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    /**
     * Uses System.lineSeparator on KITKAT and later and "\n" otherwise. It also falls back to "\n"
     * if looking up android.os.Build throws.
     */
    private static String lineSeparator() {
        String lineSeparator = "";
        try {
            Class.forName("android.os.Build");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                lineSeparator = System.lineSeparator();
            } else {
                lineSeparator = "\n";
            }
        } catch (Exception e) {
            lineSeparator = "\n";
        }
        return lineSeparator;
    }
}
