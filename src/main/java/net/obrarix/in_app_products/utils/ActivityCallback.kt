package net.obrarix.in_app_products.utils

import androidx.appcompat.app.e_2

/**
 * Receives an activity that may be null, so implementations must handle null.
 */
interface ActivityCallback {
    fun call(activity: e_2?)
}
