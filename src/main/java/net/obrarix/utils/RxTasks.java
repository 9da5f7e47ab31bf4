package net.obrarix.utils;

import io.reactivex.a;

public class RxTasks {

    /**
     * Unlike the two methods below, this returns the chain and attaches no callbacks.
     */
    public static a fromRunnableOnIo(Runnable action) {
        return a.g(action).k(io.reactivex.w.a.c());
    }

    public static void runOnIoObserveIo(Runnable action) {
        // The value returned by i is discarded, so callers get no handle to the work.
        a.g(action).k(io.reactivex.w.a.c())
                .h(io.reactivex.w.a.c())
                .i(() -> {
                }, k.a.a::c);
    }

    public static void runOnIoObserveMain(Runnable action) {
        a.g(action).k(io.reactivex.q.b.a.a())
                .h(io.reactivex.q.b.a.a())
                .i(() -> {
                }, k.a.a::c);
    }
}
