/*
 * Signals a failed billing library setup and puts the numeric error code in the message.
 */
package net.obrarix.exceptions

class BillingSetupException(errorCode: Int) :
    Throwable("Error initializing Billing library: $errorCode")
