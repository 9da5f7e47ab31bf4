/*
 * Starts a suspending function with a receiver by creating its coroutine, intercepting it with the
 * context's dispatcher and resuming it cancellably; any exception thrown while starting reaches
 * the completion as a failure.
 */
package kotlinx.coroutines.k1

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.resumeCancellable

public fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>
) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellable(Unit)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
    }
}
