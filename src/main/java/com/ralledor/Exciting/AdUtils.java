/*
 * Renders a throwable's stack trace as a string, used as the failure detail in AdManager's log
 * reports.
 */
package com.ralledor.Exciting;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class AdUtils {

    public static String formatError(Throwable th) {
        StringWriter text = new StringWriter();
        th.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
