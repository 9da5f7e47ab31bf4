/*
 * Unchecked exception that carries only a message and does not extend NetworkRequestException.
 */
package net.obrarix.common.retrofit.exceptions;

public class NoInternetException extends RuntimeException {

    public NoInternetException(String message) {
        super(message);
    }

}
