/*
 * Starts LauncherActivity from any context.
 */
package net.obrarix.ui.launcher

import android.content.Context
import android.content.Intent

object LauncherNavigator {
    @JvmStatic
    fun start(context: Context, flags: Int) {
        val intent = Intent(context, LauncherActivity::class.java)
        // Any non-zero value sets only FLAG_ACTIVITY_NEW_TASK; the passed bits themselves are not
        // applied.
        if (flags != 0) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
}
