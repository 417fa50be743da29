package com.valrotra.lib.modules;

import android.content.Context;

/**
 * Records an uncaught exception in the DEBUG_EXCEPTION_CACHE preferences that MyController reads
 * on the next start, then passes it on to the previous handler.
 */
public class ExceptionManagerImpl extends Module implements IExceptionManager, Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler previous;

    @Override
    protected void onLoad(Parameter params) {
        // The old handler is saved before this one is installed, so crashes still reach it and
        // onDump can restore it.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    protected void onDump() {
        // Restores only if no other handler was installed since, so a later handler is left in
        // place.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Context context = kernel.getContext();
        if (context != null) {
            // commit writes synchronously, unlike apply, so the record reaches disk before the
            // process dies.
            context.getSharedPreferences("DEBUG_EXCEPTION_CACHE", Context.MODE_PRIVATE).edit()
                    .putBoolean("exception", true).putString("msg", String.valueOf(e)).commit();
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
