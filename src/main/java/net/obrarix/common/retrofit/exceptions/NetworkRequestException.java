/*
 * Base unchecked exception for failed requests that holds the REST method, the URL and an action
 * text; the subclasses pass all three through the four-argument constructor.
 */
package net.obrarix.common.retrofit.exceptions;

public class NetworkRequestException extends RuntimeException {
    private String restMethod;
    private String url;
    private String userFriendlyErrorMessage;

    public NetworkRequestException(Throwable cause, String restMethod,
                                   String url, String action){
        super(cause);
        this.restMethod = restMethod;
        this.url = url;
        userFriendlyErrorMessage = action;
    }


    public String getUserFriendlyErrorMessage() {
        return userFriendlyErrorMessage;
    }

    /**
     * For this class the message is "method url", for example "GET /songs", and the cause's own
     * message is left out.
     */
    @Override
    public String getMessage() {
        return restMethod + " " + url;
    }

    /**
     * This constructor leaves the method, URL and action null.
     */
    public NetworkRequestException(String message) {
        super(message);
    }

}
