/*
 * Runs a Runnable as an RxJava Completable on the io pool or on the main thread. fromRunnableOnIo
 * returns the Completable unsubscribed, so nothing runs until the caller subscribes; the other two
 * subscribe at once and send any error to Timber.e.
 */
package net.obrarix.utils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class RxTasks {

    public static Completable fromRunnableOnIo(Runnable action) {
        return Completable.fromRunnable(action).subscribeOn(Schedulers.io());
    }

    public static void runOnIoObserveIo(Runnable action) {
        // The value returned by subscribe is discarded, so callers get no handle to the work.
        Completable.fromRunnable(action).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(() -> {
                }, Timber::e);
    }

    public static void runOnMain(Runnable action) {
        // The action is posted to the main looper, so it runs later even when this is called from
        // the main thread.
        Completable.fromRunnable(action).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, Timber::e);
    }
}
