package net.obrarix.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Both scopes share one SupervisorJob, so one failing launch does not cancel the others.
 */
private val job = SupervisorJob()
private val mainScope = CoroutineScope(job + Dispatchers.Main)
private val backgroundScope = CoroutineScope(job + Dispatchers.IO)

/**
 * onPost runs on the IO thread, not main.
 */
fun <P> BACKGROUND(action: suspend () -> P, onPost: (P) -> Unit = {}) {
    backgroundScope.launch {
        onPost(action())
    }
}

fun MAIN(action: () -> Unit) {
    mainScope.launch {
        action()
    }
}

/** The name the billing code calls; the same as BACKGROUND. */
fun runInBackground(action: suspend () -> Unit) = BACKGROUND(action)

/** The name the payment screen calls; the same as MAIN. */
fun runOnMain(action: () -> Unit) = MAIN(action)
