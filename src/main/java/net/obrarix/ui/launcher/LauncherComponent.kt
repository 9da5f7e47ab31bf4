/*
 * Dagger component that builds the launcher graph on AppComponent2 and injects LauncherActivity.
 */
package net.obrarix.ui.launcher

import app.di2.AppComponent2
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [LauncherModule::class])
interface LauncherComponent {
    fun inject(splashActivity: LauncherActivity?)
}
