/*
 * Single-method callback that the subscription dialogs invoke from their button handlers.
 */
package net.obrarix.in_app_products.ui

interface PaymentAction {
    fun call()
}
