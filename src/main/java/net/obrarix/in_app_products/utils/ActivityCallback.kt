package net.obrarix.in_app_products.utils

import androidx.appcompat.app.AppCompatActivity

/**
 * Receives the activity that runs the callback.
 */
interface ActivityCallback {
    fun call(activity: AppCompatActivity)
}
