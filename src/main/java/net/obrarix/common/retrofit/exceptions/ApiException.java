/*
 * Exception for a failed request that records both the HTTP status code and a separate server
 * status code, in addition to the method, URL and action text kept by NetworkRequestException.
 */
package net.obrarix.common.retrofit.exceptions;

public class ApiException extends NetworkRequestException {
    private int httpStatusCode;
    private int serverStatusCode;

    public ApiException(Throwable cause, String restMethod,
                        String url, String action, int httpStatusCode,
                        int serverStatusCode){
        super(cause, restMethod, url, action);
        this.httpStatusCode = httpStatusCode;
        this.serverStatusCode = serverStatusCode;
    }

    public int getServerStatusCode() {
        return serverStatusCode;
    }

    /**
     * Adds each code on its own line below the parent text; httpStatusCode can only be read here
     * because it has no getter.
     */
    @Override
    public String toString() {
        return super.toString() +
                "\n" +
                "httpStatusCode: " +
                httpStatusCode +
                "\n" +
                "serverStatusCode: " +
                serverStatusCode;
    }
}
