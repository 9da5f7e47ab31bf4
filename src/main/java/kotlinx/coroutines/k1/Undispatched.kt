/*
 * Runs a suspending function with a receiver directly on the calling thread, without dispatching,
 * until it first suspends. The completion's context is installed on the thread around the call and
 * restored afterwards, even if the call throws. A thrown exception resumes the completion with
 * that failure, and an immediate result resumes it with the value.
 */
package kotlinx.coroutines.k1

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

internal fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    probeCoroutineCreated(completion)
    var result: Any? = null
    try {
        val context = completion.context
        val oldState = updateThreadContext(context, null)
        try {
            @Suppress("UNCHECKED_CAST")
            result = (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, completion)
        } finally {
            restoreThreadContext(context, oldState)
        }
    } catch(e: Throwable) {
        completion.resumeWithException(e)
        return
    }
    // A suspended function resumes the completion itself later, so it must not also be resumed
    // here.
    if (result != COROUTINE_SUSPENDED)
        @Suppress("UNCHECKED_CAST")
        completion.resume(result as T)
}
