// Stand-in for Google Analytics v4 StandardExceptionParser: "Class (@where) {thread}" descriptions.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser implements ExceptionParser {
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    @Override
    public String getDescription(String threadName, Throwable t) {
        Throwable cause = t;
        while (cause != null && cause.getCause() != null) cause = cause.getCause();
        if (cause == null) return "null {" + threadName + "}";
        StackTraceElement[] trace = cause.getStackTrace();
        // Uses the root cause's top frame; the library prefers a frame in the app's packages.
        String where = trace.length == 0 ? "" : " (@" + trace[0].getClassName() + ":" + trace[0].getMethodName()
                + ":" + trace[0].getLineNumber() + ")";
        return cause.getClass().getSimpleName() + where + " {" + threadName + "}";
    }
}
