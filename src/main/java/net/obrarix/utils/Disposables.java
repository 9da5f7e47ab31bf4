/*
 * Disposes an RxJava Disposable or CompositeDisposable, does nothing for null, and prints any
 * exception thrown by dispose instead of rethrowing it. A disposed composite also disposes
 * anything added to it afterwards.
 */
package net.obrarix.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class Disposables {

    public static void disposeCompositeQuietly(CompositeDisposable compositeDisposable) {
        if (compositeDisposable != null) {
            try {
                compositeDisposable.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void disposeQuietly(Disposable disposable) {
        if (disposable != null) {
            try {
                disposable.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
