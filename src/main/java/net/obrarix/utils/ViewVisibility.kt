package net.obrarix.utils

import android.view.View

/**
 * INVISIBLE counts as hidden and becomes VISIBLE; VISIBLE always becomes GONE.
 */
fun View.switchVisibility() {
    this.visibility = if (this.visibility == View.VISIBLE) View.GONE else View.VISIBLE
}

/** The name the payment screen calls; the same as switchVisibility. */
fun View.toggleVisibility() = switchVisibility()
