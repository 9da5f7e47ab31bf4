// Stand-in for Google Analytics v4 ExceptionReporter: an uncaught-exception handler that sends an exception hit, then hands the exception on.
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler original;
    private ExceptionParser parser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler, Context context) {
        this.tracker = tracker;
        this.original = originalHandler;
        this.parser = new StandardExceptionParser(context, null);
    }

    public void setExceptionParser(ExceptionParser parser) {
        this.parser = parser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        tracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(parser.getDescription(thread.getName(), throwable))
                .setFatal(true)
                .build());
        if (original != null) original.uncaughtException(thread, throwable);
    }
}
