/*
 * An error callback that only logs the throwable through Timber, so the stream's failure is not
 * rethrown.
 */
package app.auth2

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable)
    }
}
