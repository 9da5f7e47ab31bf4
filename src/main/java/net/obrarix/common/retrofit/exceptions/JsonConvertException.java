/*
 * Unchecked wrapper that keeps a JSON conversion failure as its cause.
 */
package net.obrarix.common.retrofit.exceptions;

public class JsonConvertException extends RuntimeException {
    public JsonConvertException(Throwable e) {
        super(e);
    }

}
