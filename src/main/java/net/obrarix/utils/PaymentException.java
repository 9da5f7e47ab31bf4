/*
 * Checked exception for payment failures, carrying a message and optionally the underlying cause.
 */
package net.obrarix.utils;

public class PaymentException extends Exception {
    public PaymentException(String detailMessage) {
        super(detailMessage);
    }

    public PaymentException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
