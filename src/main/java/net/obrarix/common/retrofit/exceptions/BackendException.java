/*
 * Request failure that adds nothing to NetworkRequestException, so catch blocks can tell it apart
 * by its class alone.
 */
package net.obrarix.common.retrofit.exceptions;

public class BackendException extends NetworkRequestException {
    public BackendException(Throwable cause, String restMethod,
                            String url, String action){
        super(cause, restMethod, url, action);
    }
}
