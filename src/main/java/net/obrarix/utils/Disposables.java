package net.obrarix.utils;

import io.reactivex.disposables.a;

public class Disposables {

    /**
     * Null is ignored, and any exception raised while disposing is printed, never rethrown.
     */
    public static void disposeCompositeQuietly(a compositeDisposable) {
        if (compositeDisposable != null) {
            try {
                compositeDisposable.d();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same rules apply to a single disposable.
     */
    public static void disposeQuietly(io.reactivex.disposables.b disposable) {
        if (disposable != null) {
            try {
                disposable.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
