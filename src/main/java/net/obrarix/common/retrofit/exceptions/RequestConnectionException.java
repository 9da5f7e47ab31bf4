/*
 * Request failure subtype that adds nothing to its parent, so handlers can tell it apart by its
 * class alone.
 */
package net.obrarix.common.retrofit.exceptions;

public class RequestConnectionException extends NetworkRequestException {
    public RequestConnectionException(Throwable cause, String restMethod,
                                      String url, String action){
        super(cause, restMethod, url, action);
    }
}
