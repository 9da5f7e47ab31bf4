/*
 * Logs every RxJava error it is handed through Timber at error level.
 */
package net.obrarix.in_app_products.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t)
    }
}
