/*
 * Payment failure exception, built from an error text or from a message with a cause.
 */
package net.obrarix.exceptions

class PaymentException : Exception {

    constructor(error: String) : super("Payment error: $error")

    constructor(message: String?, cause: Throwable?) : super(message, cause)

}
