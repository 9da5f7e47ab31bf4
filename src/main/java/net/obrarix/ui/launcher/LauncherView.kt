/*
 * Contract the presenter uses to reach the launcher screen: retry control, context, launch intent,
 * subscription results and the two ways of finishing.
 */
package net.obrarix.ui.launcher

import android.app.Application
import android.content.Intent
import android.net.Uri
import io.reactivex.subjects.ReplaySubject

interface LauncherView {
    fun showRetry()
    fun hideRetry()
    val onFinishSubject: ReplaySubject<Pair<Boolean, String?>?>
    val appContext: Application
    fun finishWithRingtone(result: Uri?)
    fun finishWithCancel()
    val launchIntent: Intent?
}
